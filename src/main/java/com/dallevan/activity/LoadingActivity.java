/*
 * Splash screen that decides where the app starts. onCreate reads the login state and role from
 * preferences and starts an update check. It then schedules a one-shot 3-second timer task. If the
 * user is logged in and online, the task opens either a push-notification target stacked on its
 * home screen or the role's home screen; otherwise it opens the login screen. The push SDK is
 * resumed and paused with the activity, and isForeground records whether the screen is visible.
 * onDestroy cancels the timer so a pending task cannot navigate after the screen is gone.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.update.UmengUpdateAgent;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.view.MyWebView3;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆显示页面，根据本地保存的flag判断进入哪个页面
 */
public class LoadingActivity extends Activity {
	// UI
	ImageView loadingImageView;
	// 标记
	private String flag;
	// SharedPreferences
	private SharedPreferences sp;
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	/**
	 * Static and public; true only between onResume and onPause of this screen.
	 */
	public static boolean isForeground = false;
	private static final String TAG = "LoadingActivity";
	private String isLogin;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 全屏并去掉标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadingpic);
		Log.e(TAG, "标记1");
		// Expected to be JSON text carrying "type" and "detailid" fields from a tapped push
		// notification; null when launched normally.
		push = getIntent().getStringExtra("flag1");
		Log.e(TAG, "标记2");
		sp = this.getSharedPreferences("isLogin", Activity.MODE_PRIVATE);// 产生一个SharedPreferences对象
		// Stored as the string "true" or "false", not as a boolean.
		isLogin = sp.getString("IS_LOGIN", "false");
		flag = sp.getString("FLAG", "");
		// Going offline only shows a toast; the timer is still scheduled, and the task checks the
		// network again before deciding.
		if (!isNetworkAvailable(this)) {
			Toast.makeText(getApplicationContext(), "当前没有可用网络！请先联网", Toast.LENGTH_LONG)
					.show();
		}
		// umen更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.update(this);

		// ui相应，3s显示页面
		Intent i = new Intent();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// 登陆状态 + 网络正常
				if (isLogin.equals("true") && isNetworkAvailable(LoadingActivity.this)) {
					Log.e(TAG, "进入了这里1");
					// Length above 5 filters out null and very short payloads such as "{}" (2
					// chars), which take the normal role-based route.
					if (push != null && push.length() > 5) {
						Log.e(TAG, "进入了这里2");
						String type = "";
						String id = "";
						JSONObject jsonObject;
						// On a parse error type stays "", no branch matches, i has no component,
						// and the screen just finishes.
						try {
							jsonObject = new JSONObject(push);
							type = jsonObject.getString("type");
							id = jsonObject.getString("detailid");

						} catch (JSONException e) {
							e.printStackTrace();
						}

						if (type.equals("classnotice")) {
							Intent webIntent = new Intent();
							webIntent.setClass(LoadingActivity.this, MyWebView3.class);
							webIntent.putExtra("webtitle", "班级通知");
							webIntent.putExtra("web", "https://www.campus-portal.example/m17/ClassNotice/NoticeDetail/noticeid/" + id);
							webIntent.putExtra("noticeid", id);

							// Starting both intents builds a back stack, so Back from the notice
							// returns to the home screen; any flag other than "parent" gets the
							// teacher home.
							Intent classnoticeIntent = new Intent(LoadingActivity.this, flag.equals("parent") ? ParentsActivity.class : TeacherActivity.class);
							Intent[] intentList={classnoticeIntent,webIntent};
							
							startActivities(intentList);
							finish();	
						} else if (type.equals("ask")) {
							Intent replyIntent = new Intent();
							replyIntent.setClass(LoadingActivity.this, TMessagedetailActivity2.class);
							replyIntent.putExtra("askid", id);
							
							Intent teacherIntent= new Intent(LoadingActivity.this, TeacherActivity.class);
							Intent[] intentList={teacherIntent,replyIntent};
							startActivities(intentList);
							finish();	
						} else if (type.equals("answer")) {
							Intent detailIntent = new Intent();
							detailIntent.setClass(LoadingActivity.this, PMessagedetailActivity.class);
							detailIntent.putExtra("askid", id);
	
							
							Intent parentIntent= new Intent(LoadingActivity.this, ParentsActivity.class);
							Intent[] intentList={parentIntent,detailIntent};
							startActivities(intentList);
							finish();	
						}

					} else {
						Log.e(TAG, "进入了这里3");
						Log.e(TAG, "这里哪2");
						// A student role leaves i without a component, so nothing is started.
						if (flag.equals("student")) {
							Log.e(TAG, "这里来了");
						} else if (flag.equals("teacher")) {
							i.setClass(LoadingActivity.this, TeacherActivity.class);
						} else if (flag.equals("parent")) {
							i.setClass(LoadingActivity.this, ParentsActivity.class);
						}

					}

				} else {
					// 登陆不正常，直接进入登陆界面
					i.setClass(LoadingActivity.this, NewLoginActivity.class);
				}
				// 未设置目标页面时不启动
				if (i.getComponent() != null) {
					startActivity(i);
				}
				// Reached on every path, so the splash screen never stays after the task runs.
				finish();
			}
		};
		// Runs once after 3000 ms on the Timer's own thread, not the UI thread.
		timer.schedule(task, 3000);
	}

	private String push;
	private Timer timer;

	@Override
	protected void onResume() {
		// 注册jpush
		JPushInterface.onResume(this);
		isForeground = true;
		super.onResume();
	}

	@Override
	protected void onPause() {
		// 解除注册jpush
		JPushInterface.onPause(this);
		isForeground = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// 离开后不再跳转
		timer.cancel();
		super.onDestroy();
	}

	/**
	 * 检查当前网络是否可用
	 * 
	 * @param activity
	 * @return
	 */

	public boolean isNetworkAvailable(Activity activity) {
		Context context = activity.getApplicationContext();
		// 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (connectivityManager == null) {
			return false;
		} else {
			// 获取NetworkInfo对象
			NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();

			// Returns true on the first network of any type in the CONNECTED state; a null or
			// empty array, or none connected, gives false.
			if (networkInfo != null && networkInfo.length > 0) {
				for (int i = 0; i < networkInfo.length; i++) {
					// 判断当前网络状态是否为连接状态
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}
}
