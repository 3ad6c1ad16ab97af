/*
 * Extends BmobUser, so login fields come from the SDK's _User table, and adds four columns. Icon
 * has only a getter, so this class never writes it.
 */
package com.PrileTix.data;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 用户(_User表)：vip是字符串"vip"或"false"，tx是头像地址，xb是性别，Icon是头像文件
 */
public class MyUser extends BmobUser {

	private String vip;
	private String tx;
	private String xb;
	private BmobFile Icon;

	public String getvip() {
		return vip;
	}

	public void setvip(String vip) {
		this.vip = vip;
	}

	public String gettx() {
		return tx;
	}

	public void settx(String tx) {
		this.tx = tx;
	}

	public String getxb() {
		return xb;
	}

	public void setxb(String xb) {
		this.xb = xb;
	}

	public BmobFile getIcon() {
		return Icon;
	}
}
