/*
 * A forum post row. It holds text columns, up to six picture URLs in tp to tp6, and a pointer to
 * the author in duo beside copies of the author's name and avatar. getTime exposes BmobObject's
 * creation timestamp, so the class has no time column of its own.
 */
package com.PrileTix.data;

import cn.bmob.v3.BmobObject;

/**
 * 帖子：SH是板块的值(审核中的帖子是板块的审核码)，YZ为"true"时标题标红，
 * user是作者名，gj是作者头像地址，tp到tp6是图片地址，duo指向作者
 */
public class posts extends BmobObject {

	private String title;
	private String message;
	private String user;
	private String SH;
	private String YZ;
	private String gj;
	private String tp;
	private String tp2;
	private String tp3;
	private String tp4;
	private String tp5;
	private String tp6;
	private MyUser duo;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getuser() {
		return user;
	}

	public void setuser(String user) {
		this.user = user;
	}

	/**
	 * SH is written here but never read through this class.
	 */
	public void setSH(String SH) {
		this.SH = SH;
	}

	public String getYZ() {
		return YZ;
	}

	public void setYZ(String YZ) {
		this.YZ = YZ;
	}

	public String getgj() {
		return gj;
	}

	public void setgj(String gj) {
		this.gj = gj;
	}

	public String gettp() {
		return tp;
	}

	public void settp(String tp) {
		this.tp = tp;
	}

	public String gettp2() {
		return tp2;
	}

	public void settp2(String tp2) {
		this.tp2 = tp2;
	}

	public String gettp3() {
		return tp3;
	}

	public void settp3(String tp3) {
		this.tp3 = tp3;
	}

	public String gettp4() {
		return tp4;
	}

	public void settp4(String tp4) {
		this.tp4 = tp4;
	}

	public String gettp5() {
		return tp5;
	}

	public void settp5(String tp5) {
		this.tp5 = tp5;
	}

	public String gettp6() {
		return tp6;
	}

	public void settp6(String tp6) {
		this.tp6 = tp6;
	}

	public MyUser getduo() {
		return duo;
	}

	public void setduo(MyUser duo) {
		this.duo = duo;
	}

	/**
	 * Returns the server-set createdAt string unchanged.
	 */
	public String getTime() {
		return getCreatedAt();
	}
}
