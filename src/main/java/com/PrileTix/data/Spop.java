/*
 * A video row with getters only, so this class reads its columns but never fills them.
 */
package com.PrileTix.data;

import cn.bmob.v3.BmobObject;

/**
 * 视频：bt是标题，js是介绍，dy是封面地址，tp是视频链接
 */
public class Spop extends BmobObject {

	private String bt;
	private String js;
	private String dy;
	private String tp;

	public String getBt() {
		return bt;
	}

	public String getJs() {
		return js;
	}

	public String getDy() {
		return dy;
	}

	public String gettp() {
		return tp;
	}
}
