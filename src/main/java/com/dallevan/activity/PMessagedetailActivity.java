/*
 * Shows one message-board question with its teacher reply, either from a MessageBoardBean passed
 * in the intent or by fetching it from the server by id. When the intent has no "askid" extra, the
 * bean comes from the "messageBoard" extra and is shown at once; otherwise getDataFromServer posts
 * the id on a worker thread. The handler then turns the JSON into the bean on the main thread and
 * calls setTextData. The shared messageBoard field is what setTextData reads, so it must be
 * assigned before each call.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dallevan.bean.MessageBoardBean;
import com.dallevan.tools.APIConnecter;

public class PMessagedetailActivity extends Activity {
	private static final String TAG = "PMessagedetailActivity";
	private SharedPreferences sp;
	private String uid;
	private String key;
	private LinearLayout back;
	private TextView id_title;
	private TextView id_teachername;
	private TextView id_time;
	private TextView id_content;
	private TextView id_replytime;
	private TextView id_replycontent;
	private TextView id_huifu;
	private OnClickListener myOnClickListener;
	private MessageBoardBean messageBoard;
	private Handler handler;
	private String askid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messagedetail);
		// Runs on the main thread. Code 1 carries the raw JSON reply and code 0 means the request
		// returned null, matching the choice made in getDataFromServer.
		handler = new Handler(new Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e(TAG, "获取数据失败1");
					Toast.makeText(PMessagedetailActivity.this, "获取数据失败",
							Toast.LENGTH_SHORT).show();
					break;
				case 1:
					Log.e(TAG, "进来了得到了1");
					String json = (String) msg.obj;
					Gson gson = new Gson();
					// Replaces messageBoard, so setTextData below always shows the fetched record
					// rather than any intent value.
					messageBoard = gson.fromJson(json, MessageBoardBean.class);
					setTextData();
					break;

				default:
					break;
				}
				return false;
			}
		});
		// The "isLogin" preferences hold the session; a missing KEY becomes an empty string, which
		// is still sent with requests.
		sp = getSharedPreferences("isLogin", MODE_PRIVATE);
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		// Views must be looked up before either branch below calls setTextData, which writes into
		// them.
		initView();
		askid = getIntent().getStringExtra("askid");

		// An id in the intent takes priority; the serialized bean is read only when no id is
		// given.
		if (askid == null) {
			messageBoard = (MessageBoardBean) getIntent().getSerializableExtra(
					"messageBoard");
			setTextData();
		} else {
			getDataFromServer(askid);
		}

	}

	/**
	 * Posts askid and the session key and sends the outcome to the handler, because the network
	 * call cannot run on the main thread.
	 */
	private void getDataFromServer(final String askid) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				String result = new APIConnecter()
						.getStringByPOST(
								"https://www.school-cloud.example/m17/TeacherAsk/getTeachAskById",
								"askid", askid, "key", key);
				// A null result becomes code 0 (failure toast); any string, even an empty one,
				// becomes code 1 and is parsed.
				handler.obtainMessage(result == null ? 0 : 1, result)
						.sendToTarget();
			}
		}).start();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		id_title = (TextView) findViewById(R.id.id_title);
		id_teachername = (TextView) findViewById(R.id.id_teachername);
		id_time = (TextView) findViewById(R.id.id_time);
		id_content = (TextView) findViewById(R.id.id_content);
		id_huifu = (TextView) findViewById(R.id.id_huifu);
		id_replytime = (TextView) findViewById(R.id.id_replytime);
		id_replycontent = (TextView) findViewById(R.id.id_replycontent);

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

	/**
	 * Needs a non-null messageBoard. The reply header is the teacher name plus a fixed suffix, so
	 * a teacher "Li" shows "Li的回复：".
	 */
	private void setTextData() {
		id_title.setText(messageBoard.getTitle());
		id_teachername.setText(messageBoard.getRealname());
		id_time.setText(messageBoard.getTime());
		id_content.setText(messageBoard.getContent());
		id_huifu.setText(messageBoard.getTeachername() + "的回复：");
		id_replytime.setText(messageBoard.getReplytime());
		id_replycontent.setText(messageBoard.getReplycontent());
	}

}
