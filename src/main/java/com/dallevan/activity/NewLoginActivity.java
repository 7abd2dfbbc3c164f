/*
 * Runs the login screen and saves the login state that the other screens read. A tap on the login
 * view sends the typed credentials from a worker thread. The reply goes to a main-thread Handler
 * as message 1 when it is non-null and as message 0 when it is null. On message 1 the Handler
 * parses the JSON into a LoginResult, where a negative uid means the login was rejected. Otherwise
 * it stores the uid, role flag, chat account and key, sets the push alias, starts the chat login,
 * opens the screen for the role and finishes. Whatever was typed is saved on every tap and put
 * back into the fields on the next launch.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.dallevan.bean.LoginResult;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;

import java.util.Set;

public class NewLoginActivity extends Activity {

	/**
	 * Holds the most recent parsed login reply; each message 1 replaces it.
	 */
	private LoginResult res;
	private EditText userName;
	private EditText password;
	private TextView login;
	private Handler handler;
	/**
	 * Chat account name and password come from the server reply, not from the typed fields; both
	 * are saved and used for the chat login.
	 */
	private String emeUser;
	private String emePwd;
	/**
	 * Backed by the "isLogin" file, whose UID and KEY entries the message screens read to
	 * authenticate their requests.
	 */
	private SharedPreferences loginPrefs;
	private SharedPreferences userInfoPrefs;
	// 用户输入的用户名和密码
	private String userNameValue, passwordValue;

	/**
	 * 
	 * 连接环信状态
	 */
	private static final String EMTAG = "连接环信状态：";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newlogin);
		// Must run before login(), which attaches to the view found here, and before the saved
		// fields are restored from userInfoPrefs at the end of onCreate.
		init();
		login();
		// This Handler is built on the main thread, so handleMessage runs there and can show
		// toasts and start activities. It is assigned before any tap can post to it.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					Toast("登录失败");
					break;
				}
				case 1: {
					String json = (String) msg.obj;
					Log.e("XX", json);
					Gson gson = new Gson();
					res = gson.fromJson(json, LoginResult.class);
					
					emeUser = res.getUser();
					emePwd = res.getPwd();
					Log.e(EMTAG, "emsUser:"+emeUser);
					// Only a negative uid counts as a rejection, so a uid of 0 goes down the
					// success path.
					if (res.getUid() < 0) {
						Toast("用户名和密码不正确");
					} else {
						// 保存UID
						SharedPreferences sp = getSharedPreferences(
								"SomePreferences", MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.putInt("Login_UID", res.getUid());
						editor.putString("Login_tab", res.getFlag());
						editor.putString("Ease_User", emeUser);
						editor.putString("Ease_Pwd", emePwd);
						editor.commit();
						// Reads back the uid just committed; it matches res.getUid(), and -1 is
						// only the default for a missing entry.
						int uid = sp.getInt("Login_UID", -1);
						String flag = res.getFlag();
						Toast("登录成功");
						loginPrefs = getSharedPreferences("isLogin", MODE_PRIVATE);
						Editor loginEditor = loginPrefs.edit();
						loginEditor.putString("IS_LOGIN", "true");
						loginEditor.putString("FLAG", flag);
						// Stored as text, so uid 42 becomes "42"; readers of this file default to
						// "0" when it is absent.
						loginEditor.putString("UID", String.valueOf(uid));
						loginEditor.putString("KEY", res.getKey());
						loginEditor.commit();
						// Sets the push alias to the uid text so pushes can reach this user; the
						// callback only logs the outcome.
						JPushInterface.setAlias(NewLoginActivity.this, String.valueOf(uid), new TagAliasCallback() {
							
							@Override
							public void gotResult(int state, String alias, Set<String> tags) {
								Log.e("NewLoginActivity", "状态码"+state+"   alias:"+alias+"   tags:"+tags);								
							}
						});
						
						try {
							// The chat login completes asynchronously and its result is only
							// logged, so navigation below does not wait for it.
							EMChatManager.getInstance().login(emeUser, emePwd, new EMCallBack() {

								@Override
								public void onSuccess() {
									Log.e(EMTAG, "聊天登录成功");
								}

								@Override
								public void onProgress(int progress, String status) {
								}

								@Override
								public void onError(int code, String message) {
									Log.e(EMTAG, "聊天登录失败");
								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						// "teacher" opens TeacherActivity and "parent" opens ParentsActivity.
						// "student" or any other flag starts nothing, yet the screen still
						// finishes below.
						if (!flag.equals("student")) {

							if (flag.equals("teacher")) {

								Intent intent = new Intent(NewLoginActivity.this,
										TeacherActivity.class);

								startActivity(intent);
							} else if (flag.equals("parent")) {

								Intent intent = new Intent(NewLoginActivity.this,
										ParentsActivity.class);

								startActivity(intent);
							}
						}
						// Removes the login screen from the back stack once the uid is accepted,
						// whatever the role.
						finish();
					}

					break;
				}
				}
				// Returning false lets the Handler's own handleMessage run as well after this
				// callback.
				return false;
			}
		});
		
		//显示上一次记录
		userName.setText(userInfoPrefs.getString("USER_NAME", ""));
		password.setText(userInfoPrefs.getString("PASSWORD", ""));
	}

	private void login() {
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					// Runs the network call off the main thread; the result comes back only
					// through the handler message.
					new Thread(new Runnable() {

						@Override
						public void run() {
							String username = userName.getText().toString();
							String password1 = password.getText().toString();
							String result = new APIConnecter()
									.getStringByPOST(
											"https://api.school-cloud.example/m17/Login/Index",
											"user", username, "pwd", password1);

							Log.e("XX", "这里啦啦啦啦啦啦" + result);
							// A null result becomes message 0 (failure toast); any non-null text
							// becomes message 1, even if the server rejected the credentials.
							handler.obtainMessage(result != null ? 1 : 0,
									result).sendToTarget();
						}
					}).start();
				} catch (Exception e) {
					e.printStackTrace();
				}
				//保存用户和密码
				userNameValue = userName.getText().toString();
				passwordValue = password.getText().toString();
				
				Editor editor = userInfoPrefs.edit();
				editor.putString("USER_NAME", userNameValue);
				editor.putString("PASSWORD", passwordValue);
				editor.commit();
			}
		});
	}

	/**
	 * Because this helper is named Toast, the widget class must be written fully qualified inside
	 * it.
	 */
	private void Toast(String str) {
		Toast toast = android.widget.Toast.makeText(getApplicationContext(),
				str, android.widget.Toast.LENGTH_SHORT);
		toast.show();
	}

	private void init() {
		userName = (EditText) findViewById(R.id.Loginusername);
		password = (EditText) findViewById(R.id.Loginpassword);
		login = (TextView) findViewById(R.id.User_login);
		userInfoPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
	}

}
