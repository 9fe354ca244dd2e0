/*
 * Reuses the registration screen to reset a member's password: it sends vsDtype "3", labels the
 * button as reset, and on success shows a toast and closes without storing the member.
 */
package com.valmelia.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import com.valmelia.bean.UpdateInfo;
import com.valmelia.xianpin.R;

/**
 * 忘记密码界面：为该手机号的会员设置新密码
 */
public class Forgetpwd_Acitivy extends Rejest_Acitivy {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		vsDtype = "3";
		super.onCreate(savedInstanceState);
		((Button) findViewById(R.id.submit)).setText(R.string.reset);
	}

	@Override
	protected void onDone(UpdateInfo update) {
		Toast.makeText(this, R.string.reset_done, Toast.LENGTH_SHORT).show();
		finish();
	}
}
