/*
 * A comment row that keeps copies of the commenter's name and avatar next to a pointer to the
 * commenter and a pointer to the post.
 */
package com.PrileTix.data;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * 评论：content是内容，name是评论者名，dz是评论者头像地址，duo指向评论者，
 * comment指向所评论的帖子(评论查询按这一列查)
 */
public class PlB extends BmobObject {

	private String content;
	private String name;
	private String dz;
	private BmobFile Icon;
	private MyUser duo;
	private posts comment;

	public String getcontent() {
		return content;
	}

	public void setcontent(String content) {
		this.content = content;
	}

	public String getname() {
		return name;
	}

	public void setname(String name) {
		this.name = name;
	}

	public String getdz() {
		return dz;
	}

	public void setdz(String dz) {
		this.dz = dz;
	}

	public void setIcon(BmobFile Icon) {
		this.Icon = Icon;
	}

	public MyUser getduo() {
		return duo;
	}

	public void setduo(MyUser duo) {
		this.duo = duo;
	}

	/**
	 * The setter is named post but writes the comment field, so queries must use the column name
	 * comment.
	 */
	public void setpost(posts post) {
		this.comment = post;
	}
}
