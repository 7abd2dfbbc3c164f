/*
 * Lets the user pick a teacher contact and returns the choice to the calling screen.
 * getDataFromServer fetches the teacher list on a worker thread and posts the reply to the
 * handler. The handler parses it into PTeacherBean items for MyContactAdapter. Selection changes
 * arrive through setTotalCount, which updates the title count and replaces the selection map.
 * Pressing the confirm button calls setMessageTarget, which turns the map into two lists and
 * finishes with result code 11.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dallevan.adapter.MyContactAdapter;
import com.dallevan.bean.PTeacherBean;
import com.dallevan.tools.APIConnecter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyContactsActivity extends Activity {
	private static final String TAG = MyContactsActivity.class.getName();
	private LinearLayout cancel;
	private TextView sure, Text_Title;
	private ListView lv_contact;
	private Handler handler;
	private SharedPreferences sp;
	private String uid, key;
	private List<PTeacherBean> dataList;
	private MyContactAdapter myContactAdapter;
	private View.OnClickListener myOnClickListener;
	/**
	 * Parallel lists filled together in setMessageTarget, so the same index pairs a uid with its
	 * name.
	 */
	private ArrayList<String> uidList, nameList;
	/**
	 * Maps uid to name; empty after initView until setTotalCount supplies the current selection.
	 */
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_contacts);
		sp = this.getSharedPreferences("isLogin", Activity.MODE_PRIVATE);// 产生一个SharedPreferences对象
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		Toast.makeText(this, "暂时只支持单选", Toast.LENGTH_LONG).show();
		// 消息处理
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// A failed load is only logged, and the list stays without an adapter.
				case 0:
					Log.e(TAG, "联系人-老师获取失败");
					break;
				case 1:
					// JsonArray的字符串
					String data = (String) msg.obj;
					Gson gson = new Gson();
					dataList = gson.fromJson(data, new TypeToken<List<PTeacherBean>>() {
					}.getType());
					// 初始化适配器
					myContactAdapter = new MyContactAdapter(MyContactsActivity.this, dataList);
					lv_contact.setAdapter(myContactAdapter);
					break;
				}
				return false;
			}
		});
		// Calling this before initView is fine because the reply is handled on the main looper,
		// which can run only after onCreate returns and lv_contact is set.
		getDataFromServer();
		initView();
	}

	/**
	 * 拿到数据
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String returnText = new APIConnecter().getStringByPOST(
						"https://www.campus-portal.example/m17/UserTeacher/TeacherList", "uid", uid, "key", key);
				handler.obtainMessage(returnText != null ? 1 : 0, returnText).sendToTarget();
			}
		}).start();
	}

	private void initView() {
		cancel = (LinearLayout) findViewById(R.id.back);
		sure = (TextView) findViewById(R.id.sure);
		Text_Title = (TextView) findViewById(R.id.Text_Title);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		map = new HashMap<String, String>();
		uidList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		myOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.sure:
					// 确定
					setMessageTarget();
					break;
				}
			}
		};
		cancel.setOnClickListener(myOnClickListener);
		sure.setOnClickListener(myOnClickListener);
		Text_Title = (TextView) findViewById(R.id.Text_Title);
	}

	/**
	 * 更新已选择人数
	 * 
	 * @param count
	 * @param statusMap
	 */
	public void setTotalCount(int count, Map<String, String> statusMap) {
		// Example: count 1 shows "已选择1人" (1 person selected).
		Text_Title.setText("已选择" + count + "人");
		// The caller's map is kept by reference rather than copied into this activity's own map.
		this.map = statusMap;
	}

	/**
	 * 负责 不同列表之间数据的传递
	 */
	public void setMessageTarget() {
		// HashMap iteration order is unspecified, but each uid and its name are added in the same
		// step, so the two lists stay aligned; an empty map returns two empty lists.
		Set<String> keys = map.keySet();
		for (String key : keys) {
			uidList.add(key);
			nameList.add(map.get(key));
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("UidList", uidList);
		bundle.putStringArrayList("NameList", nameList);
		intent.putExtras(bundle);
		// Result code 11, with the lists under "UidList" and "NameList", is what the caller reads
		// back.
		this.setResult(11, intent);
		this.finish();
		Log.e("XX123", "标记2");

	}
}
