/*
 * Shows a list of class notices loaded from the server, either for one class or as the user's
 * unread notices, depending on how the screen was opened. onStart picks the request and
 * getDataFromServer runs it on a worker thread, which posts the raw reply to the main-thread
 * handler. The handler then parses the reply into the list adapter. Tapping a notice marks it read
 * in the background and opens it in MyWebView3. A successful mark-read refreshes the teacher or
 * parent home screen, chosen by the stored role flag.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dallevan.adapter.NotificationListAdapter;
import com.dallevan.bean.ClassNotificationBean;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyFactory;
import com.dallevan.utils.ServersSideAPI;
import com.dallevan.view.MyWebView3;

import java.util.List;

public class ClassnotificationActivity extends Activity {
	private static final String TAG = ClassnotificationActivity.class.getName();

	private ParentsActivity parentsActivity;
	private TeacherActivity teacherActivity;
	/**
	 * REQUEST_FLAG:表示哪个页面进入到此界面
	 */
	public static final String REQUEST_FLAG = "REQUEST_FLAG";
	private LinearLayout back;
	private RelativeLayout rl_add;
	private ListView lv_notify;
	private SharedPreferences sp;
	private View.OnClickListener myOnClickListener;
	/**
	 * flag, uid and key come from the "isLogin" preferences in onCreate; classid is set only in
	 * onStart, and only when the screen was opened without REQUEST_FLAG.
	 */
	private String classid, uid, key, flag;
	/**
	 * Built in onCreate on the main thread, so messages posted from the worker threads are handled
	 * on the UI thread.
	 */
	private Handler handler;
	// 适配器
	private NotificationListAdapter notifyListAdapter;
	// 数据
	private List<ClassNotificationBean> dataList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classnotify);
		sp = this.getSharedPreferences("isLogin", Activity.MODE_PRIVATE);// 产生一个SharedPreferences对象
		flag = sp.getString("FLAG", "");
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		// 消息处理
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Codes 0/1 are list-load failure/success and 2/3 are mark-read failure/success,
				// matching the obtainMessage calls below.
				switch (msg.what) {
				case 0:
					Log.e(TAG, "获取班级通知失败");
					Toast.makeText(ClassnotificationActivity.this, "获取班级通知失败", Toast.LENGTH_SHORT).show();

					break;
				case 1:
					// JsonArray的字符串
					Log.e(TAG, "获取班级通知成功");
					String data = (String) msg.obj;

					// Each load replaces dataList and builds a new adapter, so click positions
					// always index the same list the adapter shows.
					dataList = JSON.parseArray(data, ClassNotificationBean.class);
					// 初始化适配器
					notifyListAdapter = new NotificationListAdapter(ClassnotificationActivity.this, dataList);
					lv_notify.setAdapter(notifyListAdapter);
					break;
				case 2:
					Log.e(TAG, "请求信号失败");
					break;
				case 3:
					Log.e(TAG, "请求结果2");
					// Only "teacher" or "parent" trigger a refresh; any other stored flag,
					// including the empty default, does nothing.
					if (flag.equals("teacher")) {
						// 老师的刷新界面
						teacherActivity = (TeacherActivity) MyFactory.teacherActivity;
						teacherActivity.refreshDiscovery();
					} else if (flag.equals("parent")) {
						// 家长的刷新界面
						parentsActivity = (ParentsActivity) MyFactory.parentsActivity;
						parentsActivity.refreshDiscovery();
					}
					break;

				}
				return false;
			}
		});
		initView();
	}

	/**
	 * 拿到数据
	 * 
	 * @param status
	 *            1：按班级获取通知（从窗口进入），其他：获取未读通知（从发现进入）
	 */
	private void getDataFromServer(int status) {
		// Status 1 fetches notices for classid; any other value fetches unread notices for uid.
		if (status == 1) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = ServersSideAPI.getClassNotificationUrl();
					// classid and uid are appended as path segments, while key travels as a POST
					// field.
					String returnText = new APIConnecter().getStringByPOST(url+"/classid/"+classid+"/uid/"+uid, "key", key);
					// Any non-null reply counts as success (code 1), even an empty one; a null
					// reply gives code 0 and a toast.
					handler.obtainMessage(returnText != null ? 1 : 0, returnText).sendToTarget();
					Log.e("XX5", "https://www.campus-portal.example/m17/ClassNotice/GetClassNotice/classid/" + classid);
					Log.e("XX5", "从窗口点的通知");
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String returnText = new APIConnecter().getStringByPOST(
							"https://www.campus-portal.example/m17/ClassNotice/GetNoRead", "uid", uid, "key", key);
					handler.obtainMessage(returnText != null ? 1 : 0, returnText).sendToTarget();
					Log.e("XX5", "https://www.campus-portal.example/m17/ClassNotice/GetNoRead" + "/uid/" + uid);
					Log.e("XX5", "从发现点的通知");
				}
			}).start();
		}

	}

	private void initView() {
		lv_notify = (ListView) findViewById(R.id.lv_classnotify);
		rl_add = (RelativeLayout) findViewById(R.id.main_pop);
		back = (LinearLayout) findViewById(R.id.back);
		// 监听
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();// 模拟返回键
					break;

				}
			}
		};
		// 监听器
		back.setOnClickListener(myOnClickListener);
		rl_add.setOnClickListener(myOnClickListener);

		// The read signal is sent asynchronously and the web page opens at once, without waiting
		// for the server's answer.
		lv_notify.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.e(TAG, dataList.get(position).getId());
				sendSignalToServer(dataList.get(position).getId());
				ClassNotificationBean notificationBean = dataList.get(position);
				Intent intent = new Intent(ClassnotificationActivity.this, MyWebView3.class);
				intent.putExtra("webtitle", "班级通知");
				intent.putExtra("web", notificationBean.getUrl());
				intent.putExtra("key", key);
				intent.putExtra("noticeid", notificationBean.getId());
				startActivity(intent);
			}

		});
	}

	/**
	 * 表示已阅读
	 */
	private void sendSignalToServer(String noticeid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returnText = new APIConnecter().getStringByPOST(
						"https://www.campus-portal.example/m17/ClassNotice/UpdateNoticeStatus", "noticeid", noticeid, "uid", uid,
						"key", key);
				// Code 3 triggers the home-screen refresh; code 2 is only logged.
				handler.obtainMessage(returnText != null ? 3 : 2, returnText).sendToTarget();
			}
		}).start();
	}

	@Override
	protected void onStart() {
		// onStart runs again whenever the screen becomes visible, for example after returning from
		// MyWebView3, so the list is reloaded each time.
		super.onStart();
		// Only the presence of REQUEST_FLAG matters; its value is never read.
		if (getIntent().getStringExtra(REQUEST_FLAG) != null) { // 从发现点的通知
			getDataFromServer(0);
		} else { // 从窗口点的通知
			classid = getIntent().getStringExtra("classid");
			getDataFromServer(1);
		}

	}
}
