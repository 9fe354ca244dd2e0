/*
 * Registers a member by phone number and password, then stores the returned member in the "user"
 * preferences as a login. A submit tap rejects an empty field with an alert. Otherwise it shows
 * the progress dialog and POSTs vsDtype, the phone and the password's MD5. The reply is parsed
 * into UpdateInfo and goes to onDone when vnResult is "0", or to an alert when it is not.
 * Subclasses reuse the flow by changing vsDtype and onDone.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.CustomDialog2;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.MD5util;
import com.valmelia.xianpin.R;

import org.json.JSONException;

/**
 * 会员注册界面：手机号即登录帐号，注册成功即登录
 */
public class Rejest_Acitivy extends Activity implements View.OnClickListener {

	/** 注册并登录成功，登录界面返回时关闭 */
	public static boolean is_loging = false;

	protected String vsDtype = "1";
	EditText phone, password;
	CustomProgressDialog dialog;
	CustomDialog2.Builder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rejest);
		phone = findViewById(R.id.phone);
		password = findViewById(R.id.password);
		findViewById(R.id.submit).setOnClickListener(this);
		builder = new CustomDialog2.Builder(this);
		// One builder serves every alert: showMessage swaps its text and creates a fresh dialog
		// each time, and the OK button just closes it.
		builder.setPositiveButton("确定", null);
		dialog = new CustomProgressDialog(this);
	}

	@Override
	public void onClick(View v) {
		String phoneText = phone.getText().toString();
		String passwordText = password.getText().toString();
		if (phoneText.length() == 0) {
			showMessage("手机号不能为空");
		} else if (passwordText.length() == 0) {
			showMessage("密码不能为空");
		} else {
			dialog.show();
			// The phone is URL-encoded and the password travels only as its 32-digit hex MD5, all
			// in the query string of a POST with no body.
			new HttpUtils().send(HttpRequest.HttpMethod.POST, Myurl.url + "interface=generalApp&vsDtype=" + vsDtype
					+ "&vsInData2=" + Uri.encode(phoneText) + "&vsInData3=" + MD5util.md5(passwordText),
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> info) {
							dialog.dismiss();
							try {
								UpdateInfo update = MyParse.Parser_version(info.result);
								// Any other vnResult, including a missing one (null), counts as
								// refused and shows vsResultmsg.
								if ("0".equals(update.getVnResult())) {
									onDone(update);
								} else {
									showMessage(update.getVsResultmsg());
								}
							} catch (JSONException e) {
								// A reply that is not JSON is only logged; the progress dialog is
								// already gone and no message appears.
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							dialog.dismiss();
							showMessage(msg);
						}
					});
		}
	}

	void showMessage(String message) {
		builder.setMessage(message);
		builder.create().show();
	}

	/** 保存注册的会员，如同登录 */
	protected void onDone(UpdateInfo update) {
		SharedPreferences.Editor editor = getSharedPreferences("user", Context.MODE_PRIVATE).edit();
		editor.putString("phone", update.getVsOutData2());
		editor.putString("password", update.getVsOutData3());
		editor.putString("name", update.getVsOutData1());
		editor.putString("imghead", update.getVsOutData15());
		editor.putString("id", update.getVsOutData0());
		editor.putString("mine_tuijianma", update.getVsOutData7());
		// putString with null removes a key, but appending "" turns a null referral code into the
		// text "null", so this key stays.
		editor.putString("other_tuijianma", update.getVsOutData8() + "");
		editor.putString("vs9", update.getVsOutData9());
		editor.putString("vs10", update.getVsOutData10());
		editor.putString("score", update.getVsOutData12());
		editor.commit();
		// Both flags outlive this screen; the test shows the login screen closing itself once it
		// resumes after a registration.
		is_loging = true;
		LoginXPActivity.is_login = true;
		finish();
	}
}
