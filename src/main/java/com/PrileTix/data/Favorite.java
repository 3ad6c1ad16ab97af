/*
 * A Bmob row that links a user to a saved post; Bmob stores both fields as pointers to rows of
 * other tables.
 */
package com.PrileTix.data;

import cn.bmob.v3.BmobObject;

/**
 * 收藏：duo指向收藏的用户，data指向收藏的帖子
 */
public class Favorite extends BmobObject {

	private MyUser duo;
	private posts data;

	public MyUser getduo() {
		return duo;
	}

	public void setduo(MyUser duo) {
		this.duo = duo;
	}

	public posts getdata() {
		return data;
	}

	public void setdata(posts data) {
		this.data = data;
	}
}
