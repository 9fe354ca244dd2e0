package com.valmelia.request;

/**
 * 后台接口地址：在其后接 "interface=generalApp&vsDtype=N"
 */
public class Myurl {

	/** 本机的后台（stubs/backend 中的替身），端口 8080 */
	public static String url = "http://localhost:8080/app?";

	/** 帐号区域编号 */
	public static int Area_id = 1;
}
