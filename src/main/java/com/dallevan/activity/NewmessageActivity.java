/*
 * Composes a message from a parent to a teacher and sends it. The recipient comes from the "name"
 * and "teacherid" extras or from a contact picked in MyContactsActivity, and a null uidList means
 * none is chosen. Send checks the recipient, title and content, opens ParentsActivity in a cleared
 * task, and then posts the message on a worker thread. The posted values are the subject and
 * content text, the first recipient id, and the uid and key saved at login. A main-thread Handler
 * shows the result, and on success it finishes this screen.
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
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevan.parents.ParentsActivity;
import com.dallevan.tools.APIConnecter;

import java.util.ArrayList;
import java.util.Map;

public class NewmessageActivity extends Activity {

	private static final String TAG = NewmessageActivity.class.getName();
	private LinearLayout back;
	private TextView tv_send;
	private ImageView iv_select;
	private EditText zhuti;
	private EditText content;
	private TextView shoujianren;
	private OnClickListener myOnClickListener;
	private ArrayList<String> nameList;
	private ArrayList<String> uidList;
	/**
	 * Both come from the "isLogin" file written at login; they default to "0" and an empty string
	 * when missing.
	 */
	private String uid;
	private String key;
	private SharedPreferences sp;
	private Handler handler;
	private Map<String, String> map;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newmessage);
		sp = getSharedPreferences("isLogin", MODE_PRIVATE);
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		initView();
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					Log.e(TAG, "发送失败");
					Toast.makeText(NewmessageActivity.this, "发送失败", Toast.LENGTH_SHORT).show();
					break;
				}
				case 1: {
					Log.e(TAG, "发送成功");
					Log.e(TAG, (String) msg.obj);
					Toast.makeText(NewmessageActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
					NewmessageActivity.this.finish();
					break;
				}
				}
				return false;
			}
		});
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		tv_send = (TextView) findViewById(R.id.tv_send);
		iv_select = (ImageView) findViewById(R.id.iv_select);
		zhuti = (EditText) findViewById(R.id.zhuti);
		content = (EditText) findViewById(R.id.content);
		shoujianren = (TextView) findViewById(R.id.shoujianren);

		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		uidList = new ArrayList<String>();
		uidList.add(intent.getStringExtra("teacherid"));
		// A missing teacherid would otherwise leave a one-element list holding null, which would
		// pass the recipient check; setting it to null makes send ask for a recipient.
		if (intent.getStringExtra("teacherid") == null) uidList = null;
		shoujianren.setText(name);

		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					NewmessageActivity.this.finish();
					break;
				case R.id.tv_send:
					Log.e(TAG, "点击了发送");
					if (uidList == null) {
						Toast.makeText(NewmessageActivity.this, "请选择收件人", Toast.LENGTH_SHORT).show();
					} else if (zhuti.getText().toString().trim().length() == 0 || content.getText().toString().trim().length() == 0) {
						Toast.makeText(NewmessageActivity.this, "主题和内容不能为空", Toast.LENGTH_SHORT).show();
					} else {
						// ParentsActivity starts with NEW_TASK and CLEAR_TASK before sendMessage
						// runs. The worker thread still reads the fields of this instance, and the
						// handler finishes it on success.
						Intent intent = new Intent();
						intent.setClass(NewmessageActivity.this, ParentsActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(intent);
						sendMessage();
					}
					break;
				case R.id.iv_select:
					Intent intent1 = new Intent(NewmessageActivity.this, MyContactsActivity.class);
					// Request code 10 is the one onActivityResult matches to take the picked
					// contacts.
					startActivityForResult(intent1, 10);
					Log.e("XX123", "标记1");
					break;
				}
			}
		};

		back.setOnClickListener(myOnClickListener);
		tv_send.setOnClickListener(myOnClickListener);
		iv_select.setOnClickListener(myOnClickListener);
	}

	private void sendMessage() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Log.e(TAG, "sending");
				// Only the first id in uidList is sent, so when several contacts are picked, only
				// the first one receives the message.
				String result = new APIConnecter()
						.getStringByPOST(
								"https://api.school-cloud.example/m17/TeacherAsk/AddAsk",
								"title", zhuti.getText().toString(),
								"content", content.getText().toString(),
								"teacherid", uidList.get(0), "uid", uid, "key",
								key);
				// A non-null reply is message 1, which shows success and finishes; a null reply is
				// message 0, which shows failure.
				handler.obtainMessage(result != null ? 1 : 0, result)
						.sendToTarget();
				Log.e(TAG, "result:" + result);
			}
		}).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only result code 11 for request 10. The returned NameList and UidList replace
		// the current recipient, and each must hold at least one entry, since the first name is
		// shown and the first id is sent.
		if (requestCode == 10 && resultCode == 11) {
			Log.e("XX123", "标记3");
			Bundle bundle = data.getExtras();
			nameList = (ArrayList<String>) bundle.get("NameList");
			uidList = (ArrayList<String>) bundle.get("UidList");
			shoujianren.setText(nameList.get(0));
		}
	}
}
