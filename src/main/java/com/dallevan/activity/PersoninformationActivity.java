/*
 * Loads the signed-in user's profile and shows the head image, real name and sex. onCreate reads
 * uid and key from the "isLogin" preferences and starts a worker-thread POST. The handler, running
 * on the main thread, parses the JSON into a MyInfoBean and calls setData. initView is called
 * after the request starts, but the handler cannot run until onCreate returns on that same thread,
 * so the views are already found by the time setData uses them.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dallevan.bean.MyInfoBean;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyImageLoder;

/**
 * 这是个人信息的类
 */

public class PersoninformationActivity extends Activity {

	private SharedPreferences sp;
	private String uid;
	private String key;
	private LinearLayout back;
	private ImageView photo;
	private TextView name;
	private TextView sex;
	private Handler handler;
	/**
	 * Set only by a successful reply; setData reads it, so it stays null until code 1 arrives.
	 */
	private MyInfoBean teacherinfo;
	private OnClickListener myOnClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_my);
		sp = this.getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		// Code 0 means the request returned null. Code 1 carries the JSON string, which is parsed
		// into the profile bean.
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e("XX", "获取个人信息失败");
					Toast.makeText(PersoninformationActivity.this, "获取个人信息失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:

					String json = (String) msg.obj;
					Gson gson = new Gson();
					teacherinfo = gson.fromJson(json, MyInfoBean.class);
					setData();

					break;
				default:
					break;
				}
				return false;
			}

			
		});
		getDataFromServer();
		initView();

	}

	private void setData() {
		// The head image is handed to the project's loader together with the target ImageView, so
		// it is filled in through that helper.
		MyImageLoder.MyImageLoder(teacherinfo.getHeadimg(), photo);
		name.setText(teacherinfo.getRealname());
		sex.setText(teacherinfo.getSex());
	}

	/**
	 * Sends uid and key and reports null as code 0 and any other string as code 1. The two log
	 * lines only record the endpoint and uid that were used.
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new APIConnecter().getStringByPOST(
						"https://www.school-cloud.example/m17/UserInfo/UserInfo", "uid",
						uid, "key", key);
				Log.e("XX4", "https://www.school-cloud.example/m17/UserInfo/UserInfo");
				Log.e("XX4", "uid" + ":" + uid);
				handler.obtainMessage(result == null ? 0 : 1, result)
						.sendToTarget();
			}
		}).start();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		photo = (ImageView) findViewById(R.id.photo);
		name = (TextView) findViewById(R.id.name);
		sex = (TextView) findViewById(R.id.sex);

		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;

				default:
					break;
				}
			}
		};
		back.setOnClickListener(myOnClickListener);
	}
}
