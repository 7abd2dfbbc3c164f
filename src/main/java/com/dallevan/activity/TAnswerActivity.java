/*
 * Lets a teacher reply to a student's message-board question. The question arrives as a serialized
 * MessageBoardBean in the "messageBoard" extra, and initView fills its fixed title and recipient
 * from it. Sending is a chain of two worker-thread POSTs that talk to the main-thread handler by
 * code. AddAnswer reports 0 or 1, and on 1 UpdateAskStatus marks the question answered and reports
 * 2 or 3. On 3, the shared TeacherActivity refreshes its discovery view, the message-board list
 * opens and this screen finishes.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dallevan.bean.MessageBoardBean;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyFactory;

public class TAnswerActivity extends Activity {
	private static final String TAG = TAnswerActivity.class.getName();
	private SharedPreferences sp;
	private LinearLayout back;
	private TextView shoujianren;
	private EditText zhuti;
	private EditText content;
	private OnClickListener myOnClickListener;
	private MessageBoardBean messageBoard;
	private Handler handler;
	private String key;
	private String uid;
	private TextView tv_send;
	/**
	 * Taken from a static reference held by MyFactory. It is used only after both requests
	 * succeed.
	 */
	private TeacherActivity teacherActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tanswer);
		// initView reads messageBoard, so it must be read from the intent first.
		teacherActivity = (TeacherActivity) MyFactory.teacherActivity;
		messageBoard = (MessageBoardBean) getIntent().getSerializableExtra(
				"messageBoard");
		sp = getSharedPreferences("isLogin", MODE_PRIVATE);
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		initView();

		// Made after initView, but it is used only once a send starts, which needs a click after
		// onCreate.
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e(TAG, "发送失败");
					Toast.makeText(TAnswerActivity.this, "发送失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					String json = (String) msg.obj;
					Log.e(TAG, json);
					// 发送信号给服务器
					sendSignalToServer(messageBoard.getId());
					break;
				case 2:
					Toast.makeText(TAnswerActivity.this, "服务器错误",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					// The case 3 steps run in order: the refresh happens before this screen closes
					// and the list screen takes its place.
					teacherActivity.refreshDiscovery();
					Intent intent = new Intent(TAnswerActivity.this,
							TMessageboardActivity.class);
					startActivity(intent);
					finish();
					break;
				default:
					break;
				}
				return false;
			}
		});

	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		tv_send = (TextView) findViewById(R.id.tv_send);
		zhuti = (EditText) findViewById(R.id.zhuti);
		content = (EditText) findViewById(R.id.content);
		shoujianren = (TextView) findViewById(R.id.shoujianren);

		// The subject is locked to the question's title, so a reply always keeps the original
		// subject.
		zhuti.setEnabled(false);
		zhuti.setText(messageBoard.getTitle());
		zhuti.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
		shoujianren.setText(messageBoard.getRealname());

		myOnClickListener = new OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					finish();
					break;
				case R.id.tv_send:
					// Trimming rejects blank input, so "   " shows the empty-content toast and
					// sends nothing.
					if (content.getText().toString().trim().length() == 0) {
						Toast.makeText(TAnswerActivity.this, "回复内容不能为空",
								Toast.LENGTH_SHORT).show();
					} else {
						sendAnswer();
					}

					break;
				}
			}
		};
		back.setOnClickListener(myOnClickListener);
		tv_send.setOnClickListener(myOnClickListener);
	}

	private void sendAnswer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Posts the question id, the reply text, the teacher's uid and the key.
				String result = new APIConnecter().getStringByPOST(
						"https://www.school-cloud.example/m17/TeacherAnswer/AddAnswer",
						"askid", messageBoard.getId(), "content", content
								.getText().toString(), "uid", uid, "key", key);
				handler.obtainMessage(result == null ? 0 : 1, result)
						.sendToTarget();
			}
		}).start();
	}

	private void sendSignalToServer(final String askid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new APIConnecter().getStringByPOST(
						"https://www.school-cloud.example/m17/TeacherAsk/UpdateAskStatus",
						"askid", askid, "type", "teacher", "key", key);
				// Uses codes 2 and 3 so the handler can tell this step's results from the first
				// request's 0 and 1.
				handler.obtainMessage(result == null ? 2 : 3, result)
						.sendToTarget();
			}
		}).start();

	}
}
