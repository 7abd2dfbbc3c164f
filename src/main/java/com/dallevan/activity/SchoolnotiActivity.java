/*
 * Lists school notices and opens a chosen one in a web view. onCreate reads the session uid and
 * key, then a worker thread POSTs them. The main-thread handler parses the reply into a list of
 * SchoolNoticeBean and installs a NotiAdapter over it. A tap on a row looks up the same list by
 * position and starts MyWebView2 with the notice URL, id, key and a title. The list and the
 * adapter share the dataList field, so positions line up one to one.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallevan.adapter.NotiAdapter;
import com.dallevan.bean.SchoolNoticeBean;
import com.dallevan.tools.APIConnecter;
import com.dallevan.view.MyWebView2;

import java.util.List;

public class SchoolnotiActivity extends Activity {
	private static final String TAG = "SchoolnotiActivity";
	private SharedPreferences sp;
	private String uid;

	private String key;
	/**
	 * Filled only when the fetch succeeds; until then the ListView has no adapter, so no row can
	 * be tapped and this is not read.
	 */
	private List<SchoolNoticeBean> dataList;
	private ListView listView;
	private Handler handler;
	private OnClickListener myOnClickListener;	
	private NotiAdapter notiAdapter;
	private LinearLayout back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schoolnoti);
		sp = getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		uid = sp.getString("UID", "0");

		key = sp.getString("KEY", "");
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Code 1 parses a JSON array through a TypeToken, so Gson builds a List of
				// SchoolNoticeBean rather than raw maps. Any code other than 0 or 1 is ignored.
				switch (msg.what) {
				case 0:
					Log.e(TAG, "学校公告获取失败");
					Toast.makeText(SchoolnotiActivity.this, "学校公告获取失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Log.e(TAG, "学校公告获取成功");
					String json = (String) msg.obj;
					Gson gson = new Gson();
					dataList = gson.fromJson(json,
							new  TypeToken<List<SchoolNoticeBean>>() {
							}.getType());
					// A new adapter is made for each successful load, so the list always shows
					// just the latest reply.
					notiAdapter = new NotiAdapter(getApplicationContext(), dataList);
					listView.setAdapter(notiAdapter);
					break;
				}
				return false;
			}
		});
		getDataFromServer();
		initView();
	}
	 private void getDataFromServer(){
		 new Thread(new Runnable() {

				@Override
				public void run() {
					String result =new APIConnecter().getStringByPOST("https://www.school-cloud.example/m17/SchoolNotice/Index",  "uid", uid, "key", key);
					// A null reply becomes code 0 (failure toast), and any string becomes code 1.
					handler.obtainMessage(result==null?0:1, result).sendToTarget();
				}
			}).start();
	 }

	 private void initView(){
		 back = (LinearLayout) findViewById(R.id.back);
		 listView = (ListView) findViewById(R.id.lv);
		//注册事件
		myOnClickListener = new OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.back:
						finish();
						break;
					}
				}
			};
			back.setOnClickListener(myOnClickListener);
		// The position indexes dataList directly, for example a tap on the third row opens
		// dataList.get(2). The web view receives the notice URL and id plus the session key.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
					 SchoolNoticeBean schoolNoticeBean=dataList.get(position);
					 Intent intent=new Intent(SchoolnotiActivity.this,MyWebView2.class);
					 intent.putExtra("webtitle","学校公告");
					 intent.putExtra("web", schoolNoticeBean.getUrl());
					 intent.putExtra("key",key);
					 intent.putExtra("noticeid",schoolNoticeBean.getId());
					 startActivity(intent);
			}
		});
	 }

	
}
