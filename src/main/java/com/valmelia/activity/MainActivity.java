package com.valmelia.activity;

import android.app.Activity;

/**
 * 主界面
 */
public class MainActivity extends Activity {

	/** 登录后主界面要刷新会员头像 */
	public static boolean is_refresh_head_img = false;
}
