/*
 * Runs the member login screen in three ways. Account login posts the name and an MD5 of the
 * password through networkTask2 and SubmitPost2. WEIXIN and QQ authorise through UMShareAPI:
 * umAuthListener asks for the profile, and umAuthListener2 fills share_name, share_img and
 * share_id before networkTask3 posts them through SubmitPost3. Weibo goes through ShareSDK and
 * handler2 into the same networkTask3. A result of "0" saves the profile into the "user"
 * SharedPreferences, sets is_login and calls request_score, which closes the activity once the
 * score query ends.
 */
package com.valmelia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.valmelia.bean.ShareInfo;
import com.valmelia.bean.UpdateInfo;
import com.valmelia.parse.MyParse;
import com.valmelia.request.Myurl;
import com.valmelia.util.CustomDialog2;
import com.valmelia.util.CustomProgressDialog;
import com.valmelia.util.MD5util;
import com.valmelia.util.WebUtils;
import com.valmelia.xianpin.R;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

/**
 * 会员登录界面
 */
public class LoginXPActivity extends Activity implements View.OnClickListener {

	LinearLayout WX_login;
	TextView forget_pwd;
	TextView zhuce;
	Context mcontext = this;
	EditText name, password;
	CustomProgressDialog dialog;
	CustomDialog2.Builder builder;
	ShareInfo shareInfo;
	private TextView tx_name;
	private UMShareAPI mShareAPI = null;
	private BitmapUtils bitmapUtils;
	RelativeLayout denglu;
	private TextView chose_name;
	private ImageView img_logo;
	SHARE_MEDIA platform = null;
	/**
	 * share_name, share_img and share_id are filled by umAuthListener2 or handler2 just before
	 * networkTask3 starts, which reads them from its worker thread.
	 */
	String share_name = null;
	String share_img = null;
	String share_id = null;
	/**
	 * Set on the UI thread just before networkTask2 starts, so the worker thread reads a value
	 * that is already computed.
	 */
	String md5_password = null;
	private HashMap<String, Object> userInfo;
	/**
	 * Login category sent as vsInData5 and saved as "type": 1 for account login, 3 for QQ, 4 for
	 * WEIXIN and 5 for Weibo. It is set in onClick before each login path starts.
	 */
	int leibie_type = 0;
	
	/**
	 * Filled from the "js_jave" intent extra in onCreate and set to 0 when the extra is absent.
	 * Being public static, it can be read without an instance.
	 */
	public static int js_java = 0;
	/**
	 * Set true by SubmitPost2, SubmitPost3 and a successful score query, and set false when the
	 * score query returns a non-"0" result.
	 */
	public static boolean is_login = false;

	WebUtils utils = new WebUtils();
	protected UpdateInfo update;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginxp);
		js_java=getIntent().getIntExtra("js_jave", 0);
		Log.v("ceshi", "jave:"+js_java);

		// Registers the WEIXIN and QQ app credentials from string resources; the doOauthVerify
		// calls in onClick use them.
		PlatformConfig.setWeixin(getResources().getString(R.string.WX_id), getResources().getString(R.string.WX_key));
		PlatformConfig.setQQZone(getResources().getString(R.string.QQ_id), getResources().getString(R.string.QQ_key));
		mShareAPI = UMShareAPI.get(this);
		
		// ShareSDK must be initialised here because the Weibo branch of onClick calls
		// ShareSDK.getPlatform.
		ShareSDK.initSDK(this);
		
		init();
		// One shared builder serves every message dialog: each caller sets a message and then
		// calls create().show(), on the UI thread or on a worker thread.
		builder = new CustomDialog2.Builder(this);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		// A dialog created on a worker thread that called Looper.prepare delivers this callback on
		// that thread. Quitting its looper lets Looper.loop() in networkTask2 or networkTask3
		// return, so the thread ends once the user closes the error message. On the main thread
		// nothing is quit.
		builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// 提示框关闭后结束登录线程
				if (Looper.myLooper() != Looper.getMainLooper()) {
					Looper.myLooper().quit();
				}
			}
		});
		// Clears the UMeng Config dialog settings; the CustomProgressDialog created below is shown
		// around the OAuth calls instead.
		Config.dialogSwitch = false;
		Config.dialog = null;
		// onResume dismisses this dialog, and onResume runs after onCreate, so the dialog must
		// exist by the end of onCreate.
		dialog = new CustomProgressDialog(this);
	}

	/**
	 * Refills the name and password fields with the values the login branch of onClick last saved.
	 * It loads the logo and title from the same preferences and wires every button to onClick.
	 */
	public void init() {
		SharedPreferences preferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String xpUserName = preferences.getString("xpname", "");
		String xpPassWord = preferences.getString("xppassword", "");
		
		img_logo = findViewById(R.id.img_logo);
		chose_name = findViewById(R.id.title_name);
		tx_name = findViewById(R.id.tx_title);

		chose_name.setText("登录");
		bitmapUtils = new BitmapUtils(this);
		bitmapUtils.display(img_logo, preferences.getString("logo", ""));
		// If no "title_name" is stored, the default is the app name, because "" plus the app_name
		// string is the app name.
		tx_name.setText(preferences.getString("title_name", ""
				+ getResources().getString(R.string.app_name)));

		WX_login = findViewById(R.id.WX_login);
		forget_pwd = findViewById(R.id.forget_pwd);
		name = findViewById(R.id.name);
		name.setText(xpUserName);
		password = findViewById(R.id.password);
		password.setText(xpPassWord);
		zhuce = findViewById(R.id.zhuce);
		denglu = findViewById(R.id.denglu);

		WX_login.setOnClickListener(this);
		forget_pwd.setOnClickListener(this);
		zhuce.setOnClickListener(this);
		denglu.setOnClickListener(this);
		findViewById(R.id.QQ_login).setOnClickListener(this);
		findViewById(R.id.WB_login).setOnClickListener(this);
		
		// 输入时过滤账号中的非法字符
		name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String editable = name.getText().toString();
				String str = StringFilter(editable);
				if (!editable.equals(str)) {
					name.setText(str);
					name.setSelection(str.length());
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	/**
	 * The class holds / : * ? < > | " newline, tab and @ (the \\: pair is an escaped colon, not a
	 * backslash). Each match is removed and the result is trimmed, so " a:b@c " becomes "abc". The
	 * pattern is fixed, so the declared PatternSyntaxException is not thrown for it.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
        String regEx = "[/\\:*?<>|\"\n\t@]"; // 要过滤掉的字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	@Override
	public void onClick(View v) {
		// Every branch checks the network first and shows the no_net toast when it is down.
		switch (v.getId()) {
		case R.id.forget_pwd:
			if (utils.isNetworkConnected(mcontext)) {
				Intent its = new Intent(mcontext, Forgetpwd_Acitivy.class);
				// Request code 0; onActivityResult passes the result on to mShareAPI.
				startActivityForResult(its, 0);
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		// Password login: both fields must be non-empty. The raw name and password are saved so
		// init can refill them next time. The password is hashed on this thread before the worker
		// starts.
		case R.id.denglu:
			if (utils.isNetworkConnected(mcontext)) {
				leibie_type = 1;
				if (name.getText().toString().equals("")||name.getText().toString().length() == 0) {
					builder.setMessage("登录帐号不能为空");
					builder.create().show();
				} else if (password.getText().toString().equals("")||password.getText().toString().length() == 0) {
					builder.setMessage("登录密码不能为空");
					builder.create().show();
				}else {
					dialog.show();
					SharedPreferences preferences = getSharedPreferences("user", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("xpname",  name.getText().toString());
					editor.putString("xppassword",  password.getText().toString());
					editor.commit();
					md5_password = MD5util.md5(password.getText().toString());
					new Thread(networkTask2).start();
				}
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// WEIXIN login: the progress dialog stays up until umAuthListener reports any of its three
		// outcomes.
		case R.id.WX_login:
			if (utils.isNetworkConnected(mcontext)) {
				leibie_type = 4;
				dialog.show();
				platform = SHARE_MEDIA.WEIXIN;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.zhuce:
			if (utils.isNetworkConnected(mcontext)) {
				Intent it = new Intent(mcontext, Rejest_Acitivy.class);
				startActivityForResult(it, 0);
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.QQ_login:
			if (utils.isNetworkConnected(mcontext)) {
				leibie_type = 3;
				dialog.show();
				platform = SHARE_MEDIA.QQ;
				mShareAPI.doOauthVerify(this, platform, umAuthListener);
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}
			break;
		// Weibo login uses ShareSDK instead of UMShareAPI, with single sign-on turned off.
		case R.id.WB_login:
			if (utils.isNetworkConnected(mcontext)) {
				leibie_type = 5;
				Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
				weibo.SSOSetting(false);
				dialog.show();
				// Only ACTION_USER_INFOR results are forwarded, as message codes, to handler2.
				// handler2 was created on the main thread, so it updates the dialog and starts
				// networkTask3 from there. userInfo is stored for any completed action.
				weibo.setPlatformActionListener(new PlatformActionListener() {
	                @Override
	                public void onError(Platform platform, int action, Throwable t) {
	                	if (action == Platform.ACTION_USER_INFOR) {
	                		handler2.sendEmptyMessage(MSG_AUTH_ERROR);
	                	}
	                }
	                @Override
	                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
	                	userInfo = res;
	                	if (action == Platform.ACTION_USER_INFOR) {
	                		handler2.sendEmptyMessage(MSG_AUTH_COMPLETE);
	                	}
	                }
	                @Override
	                public void onCancel(Platform platform, int action) {
	                	if (action == Platform.ACTION_USER_INFOR){
	                		handler2.sendEmptyMessage(MSG_AUTH_CANCEL);
	                    }
	                }
	            });
				// Asks for the authorised user's own profile, which returns through onComplete
				// with ACTION_USER_INFOR.
				weibo.showUser(null);
				weibo.removeAccount(true);
			} else {
				Toast.makeText(mcontext, R.string.no_net, Toast.LENGTH_SHORT)
						.show();
			}
			break;

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Closes a progress dialog still showing after returning from an OAuth screen or a child
		// activity.
		dialog.dismiss();
		 // A flag set by the registration screen means login already happened there: it is cleared
		 // so later resumes don't close this screen, and the activity finishes.
		 if (Rejest_Acitivy.is_loging) {
			Rejest_Acitivy.is_loging = false;
			finish();
		}
		}

	 /**
	  * Appends "\n" after every line, so a body "a\nb" becomes "a\nb\n". Uses the platform default
	  * charset. On a read error it prints the error and returns what it read so far. The stream is
	  * closed in finally in every case.
	  */
	 public static String ConvertStreamToString(InputStream is) {
	        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        try {
	            while ((line = reader.readLine()) != null) {
	                sb.append(line + "\n");
	            }
	        } catch (IOException e) {
	            System.out.println("Error=" + e.toString());
	        } finally {
	            try {
	                is.close();
	            } catch (IOException e) {
	                System.out.println("Error=" + e.toString());
	            }
	        }
	        return sb.toString();
	    }
	/**
	 * 会员登录线程
	 */
	Runnable networkTask2 = new Runnable() {

		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Looper.prepare();
			try {
				SubmitPost2(
						name.getText().toString(), //会员登录名
						md5_password, // 登录密码
						Myurl.url + "interface=generalApp&vsDtype=2");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Looper.loop();
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the result to UMShareAPI so the WEIXIN or QQ authorisation started in onClick can
		// complete.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * A successful authorisation asks for the user's profile, which arrives in umAuthListener2.
	 * The progress dialog is closed in all three outcomes.
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			mShareAPI.getPlatformInfo(LoginXPActivity.this, platform, umAuthListener2);
			dialog.dismiss();
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			dialog.dismiss();
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			dialog.dismiss();
		}
	};
	/**
	 * Reads the profile by splitting the map's toString. For example "{nickname=Ann, openid=x1}"
	 * becomes the entries "nickname=Ann" and "openid=x1", giving share_name "Ann" and share_id
	 * "x1". Each entry goes to the first key it contains in this else-if order. A later entry for
	 * the same field overwrites an earlier one. A null map only logs, so no request is made.
	 */
	private UMAuthListener umAuthListener2 = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data1) {
			Log.d("auth callbacl", "getting data" + data1);
			if (data1 != null) {
				Log.d("auth callbacl", "getting data");
				System.out.println("data.toString():" + data1.toString());
				String[] entries = data1.toString().replace("{", "").replace("}", "").split(", ");
				for (int i = 0; i < entries.length; i++) {
					if (entries[i].contains("screen_name")) {
						System.out.println(entries[i]);
						share_name = entries[i].replace("screen_name=", "");
					}
					else if (entries[i].contains("profile_image_url")) {
						share_img = entries[i].replace("profile_image_url=", "");
					}
					else if (entries[i].contains("openid")) {
						share_id = entries[i].replace("openid=", "");
					}
					else if (entries[i].contains("uid")) {
						share_id = entries[i].replace("uid=", "");
					}
					else if (entries[i].contains("headimgurl")) {
						share_img = entries[i].replace("headimgurl=", "");
					}
					else if (entries[i].contains("nickname")) {
						share_name = entries[i].replace("nickname=", "");
					}
				}
				dialog.show();
				new Thread(networkTask3).start();
			}else{
				System.out.println("获取为空");
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/**
	 * Posts the third-party profile with Myurl.Area_id, leibie_type and an empty extra field to
	 * vsDtype=2001. It uses the same looper arrangement as networkTask2.
	 */
	Runnable networkTask3 = new Runnable() {
		@Override
		public void run() {
			// 在这里进行 http request.网络请求相关操作
			Looper.prepare();
			try {
				SubmitPost3(
						share_name, //会员登录名
						Myurl.Area_id+"",
						leibie_type+"",
						share_id,
						share_img,
						"",
						Myurl.url + "interface=generalApp&vsDtype=2001");
			} catch (IOException e) {
				e.printStackTrace();
			}
			Looper.loop();
		}
	};
	/**
	 * 微博登录结果消息
	 */
	
	 private static final int MSG_USERID_FOUND = 11;
	 private static final int MSG_LOGIN = 12;
	 /**
	  * Codes the Weibo listener sends to handler2.
	  */
	 private static final int MSG_AUTH_CANCEL = 13;
	 private static final int MSG_AUTH_ERROR = 14;
	 private static final int MSG_AUTH_COMPLETE = 15;
	/**
	 * Created with the no-argument Handler while the activity is built on the main thread, so it
	 * handles messages on the main looper.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case MSG_AUTH_ERROR:
				{
					dialog.dismiss();
				}
				break;
			case MSG_AUTH_CANCEL:
                {
                	dialog.dismiss();
                }
                break;
            case MSG_AUTH_COMPLETE:
            	{
            		dialog.dismiss();
	            	// Reads the Weibo profile keys id, name and profile_image_url from the map
	            	// saved in onComplete.
	            	share_id = userInfo.get("id").toString();
					share_name = userInfo.get("name").toString();
					share_img = userInfo.get("profile_image_url").toString();
					dialog.show();
					new Thread(networkTask3).start();
            	}
                break;
			}
		}
	};
	
	/**
	 * Runs on the networkTask2 thread. It sends the name as vsInData1 and the hashed password as
	 * vsInData3, UTF-8 form-encoded. The reply is parsed with MyParse.Parser_version, and a
	 * vnResult of "0" means success. A failure shows a message dialog created on this thread, and
	 * closing that dialog ends the thread through the dismiss listener.
	 */
	public void SubmitPost2(String userName, String userPassword, String url)
			throws IOException {
		// 创建HttpClient对象
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("vsInData1", userName));
		formparams.add(new BasicNameValuePair("vsInData3", userPassword));
		try {
			/* 将参数设置到实体中 */
			UrlEncodedFormEntity uefEntity;
			uefEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
			httppost.setEntity(uefEntity);
			/* 执行请求 */
			Log.v("ceshi", ">>>11111" + httppost.getURI());
			HttpResponse response = httpclient.execute(httppost);
			
			dialog.dismiss();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			InputStream instreams = entity.getContent();  
            String responseText = ConvertStreamToString(instreams); 
            Log.v("ceshi", ">>>>"+responseText.length());
            try {
				update = MyParse.Parser_version(responseText);
				// The null check sends a reply without a result to the else branch, which shows
				// the server's vsResultmsg.
				if (update.getVnResult()!=null&&update.getVnResult().equals("0")) {
					// 保存登录信息
					SharedPreferences preferences = getSharedPreferences("user",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putString("phone", update.getVsOutData2());//会员手机
					editor.putString("password", update.getVsOutData3());//密码
					editor.putString("name", update.getVsOutData1());//会员昵称
					editor.putString("imghead", update.getVsOutData15());//头像
					editor.putString("id", update.getVsOutData0());//注册id
					editor.putString("mine_tuijianma", update.getVsOutData7());//自己的推荐码
					editor.putString("other_tuijianma", update.getVsOutData8()+"");//别人的推荐码
					editor.putString("vs9", update.getVsOutData9());
					editor.putString("vs10", update.getVsOutData10());
					editor.putString("score", update.getVsOutData12());
					editor.commit();
					is_login = true;
					request_score(update.getVsOutData0(), "2");
					// Called before Looper.loop() in networkTask2 starts. A looper that has
					// already quit makes loop() return at once, so the thread ends after this
					// method.
					Looper.myLooper().quit();
				}else {
					System.out.println("update.getVsResultmsg():"+update.getVsResultmsg());
					builder.setMessage(""+update.getVsResultmsg());
					  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                        @Override  
	                        public void onClick(DialogInterface dialog, int which) {  
	                            dialog.dismiss();  
	                        }  
	                    });
					  builder.create().show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				builder.setMessage("登录失败");
				builder.create().show();
			}
			} else {
				Log.v("ceshi", "buxing");
				builder.setMessage("登录失败");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();  
					}
				});
				builder.create().show();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			dialog.dismiss();
			builder.setMessage("登录失败");
			builder.create().show();
		} finally {
			/* 关闭连接 , 释放资源 */
			if (httpclient != null) {
				// Runs on every path, including the caught exceptions, and releases the client's
				// connections.
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * Same request and response handling as SubmitPost2, for third-party logins. It sends
	 * nickname, area, category, openId, avatar URL and extra as vsInData1, 4, 5, 6, 15 and 8.
	 */
	public void SubmitPost3(String userName, String area, String type,String openId,String imgUrl,String extra, String url)
			throws IOException {
		// 创建HttpClient对象
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		formparams.add(new BasicNameValuePair("vsInData1", userName));//会员昵称
		formparams.add(new BasicNameValuePair("vsInData4", area));//帐号区域编号
		formparams.add(new BasicNameValuePair("vsInData5", type));//会员类别
		formparams.add(new BasicNameValuePair("vsInData6", openId));//会员openId
		formparams.add(new BasicNameValuePair("vsInData15", imgUrl));//会员头像地址
		formparams.add(new BasicNameValuePair("vsInData8", extra));
		try {
			/* 将参数设置到实体中 */
			UrlEncodedFormEntity uefEntity;
			uefEntity = new UrlEncodedFormEntity(formparams, "UTF-8");
			httppost.setEntity(uefEntity);
			/* 执行请求 */
			HttpResponse response = httpclient.execute(httppost);
			
			dialog.dismiss();
			HttpEntity entity = response.getEntity();
			if (entity != null) {
			InputStream instreams = entity.getContent();  
            String responseText = ConvertStreamToString(instreams); 
            Log.v("ceshi", "str:"+responseText.length());
            try {
				update = MyParse.Parser_version(responseText);
				if (update.getVnResult()!=null&&update.getVnResult().equals("0")) {
					// 保存登录信息
					SharedPreferences preferences = getSharedPreferences("user",
							Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					// The phone is stored as empty. Name and avatar come from the platform profile
					// rather than the server reply, and the login category is stored as an int
					// under "type".
					editor.putString("phone", "");//会员手机
					editor.putString("password", update.getVsOutData3());//密码
					editor.putString("name", share_name);//会员昵称
					editor.putString("imghead", share_img);//头像
					editor.putString("id", update.getVsOutData0());//注册id
					editor.putInt("type", leibie_type);//登录类别
					editor.putString("mine_tuijianma", update.getVsOutData7());//自己的推荐码
					editor.putString("other_tuijianma", update.getVsOutData8()+"");//别人的推荐码
					editor.putString("vs9", update.getVsOutData9());
					editor.putString("vs10", update.getVsOutData10());
					editor.putString("score", update.getVsOutData12());
					editor.commit();
					is_login = true;
					request_score(update.getVsOutData0(), "2");
					Looper.myLooper().quit();
				}else {
					  builder.setMessage(""+update.getVsResultmsg()); 
					  builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	                        @Override  
	                        public void onClick(DialogInterface dialog, int which) {  
	                            dialog.dismiss();  
	                        }  
	                    });
					  builder.create().show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				builder.setMessage("登录失败");
				builder.create().show();
			}
			} else {
				
				builder.setMessage("登录失败");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
                    @Override  
                    public void onClick(DialogInterface dialog, int which) {  
                        dialog.dismiss();  
                    }  
                });
				builder.create().show();
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			dialog.dismiss();
			builder.setMessage("登录失败");
			builder.create().show();
		} finally {
			/* 关闭连接 , 释放资源 */
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
	}
	/**
	 * Both login paths call this with type "2" and the new member id. The two values are sent in
	 * the URL query to vsDtype=100 rather than in a form body. Every outcome (network failure,
	 * success, parse error) finishes the activity, so the login screen closes only after this
	 * query.
	 */
	public void request_score(String id,String type){
		// time 为当月号数（如15号则time="15"）
				HttpUtils http_score = new HttpUtils();
				http_score.send(HttpRequest.HttpMethod.POST,
						Myurl.url
								+ "interface=generalApp&vsDtype=100&vsInData0=" + type + "&vsInData1="
								+ id, new RequestCallBack<String>() {
					// Holds the parsed score reply for use inside onSuccess.
					private UpdateInfo get_score;
					
					@Override
					public void onLoading(long total, long current, boolean isUploading) {
						System.out.println(""+current+"/"+total);
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						LoginXPActivity.this.finish();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// 保存登录信息
						SharedPreferences preferences = getSharedPreferences("user",
								Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = preferences.edit();
						Log.v("ceshi", "responseInfo.result:"+responseInfo.result);
						try {
							get_score = MyParse.Parser_version(responseInfo.result);
							// On "0", "score" is replaced with vsOutData0 and "get_score" is set
							// to vsOutData1. "time" is set to the day of the month, so on the 15th
							// it is "15". Any other result stores "get_score" as "0" and clears
							// is_login.
							if ("0".equals(get_score.getVnResult())) {
								editor.putString("score", get_score.getVsOutData0());
								editor.putString("get_score", get_score.getVsOutData1());
								Calendar c=Calendar.getInstance();  
								int days = c.get(Calendar.DAY_OF_MONTH);    //当前天数（30号）  
								String s_days = days+"";
								Log.v("ceshi", "time:"+s_days);
								editor.putString("time", s_days);
								editor.commit();
								is_login = true;
							}else{
								editor.putString("get_score", "0");
								editor.commit();
								is_login = false;
							}
							// Tells MainActivity to reload the avatar on every parsed reply,
							// whether or not the score query reported success.
							MainActivity.is_refresh_head_img = true;
							LoginXPActivity.this.finish();
						} catch (JSONException e) {
							e.printStackTrace();
							LoginXPActivity.this.finish();
						}
					}
				});
	}
}
