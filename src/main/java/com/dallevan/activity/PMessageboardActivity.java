/*
 * Shows a parent's message board, with received and sent messages in one list. Each visible start
 * fetches the data from the server on a worker thread, and a main-thread Handler passes the reply
 * to initListData. That method splits the reply into "receive" and "send" lists and binds one of
 * them, chosen by nowFlag, to MessageboardAdapter_P. Two header tabs switch nowFlag, dataList and
 * the adapter between the lists. Tapping a received item first posts a status update for it, and
 * the reply to that update refreshes ParentsActivity through MyFactory. Every item tap then opens
 * the detail screen.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dallevan.adapter.MessageboardAdapter_P;
import com.dallevan.bean.MessageBoardBean;
import com.dallevan.parents.ParentsActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyFactory;

import java.util.List;

public class PMessageboardActivity extends Activity {

	private static final String TAG = PMessageboardActivity.class.getName();
	private LinearLayout back;
	private ImageView iv_new;
	private ListView lv_board;
	private RelativeLayout rl_Text_Title;
	private EditText etSearch;
	private OnClickListener myOnClickListener;
	private OnClickListener myPopwinClickListner;
	private MessageboardAdapter_P messageboardAdapter;
	private Handler handler;
	private String uid;
	private String key;
	private SharedPreferences sp;
	private RelativeLayout rl_content;
	private InputMethodManager inputManager;
	private TextView Text_Title;
	private LinearLayout llhuifu;
	private TextView yihuifu;
	private TextView weihuifu;
	/**
	 * dataList is whichever of the two lists is on screen, and item taps index into it by
	 * position; the other two keep both halves of the last reply.
	 */
	private List<MessageBoardBean> dataList;
	private List<MessageBoardBean> dataList_send;
	private List<MessageBoardBean> dataList_receive;
	private ParentsActivity parentsActivity;
	private TextView tv_top;
	/**
	 * Holds "receive" or "send"; it picks the list for a reload and decides whether an item tap
	 * sends a status update.
	 */
	private String nowFlag = "receive";
	public static final String REQUEST_FLAG = "REQUEST_FLAG";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_messageboard_p);
		// Shared reference to the parent screen, reached through MyFactory and used to refresh it
		// after status updates.
		parentsActivity = (ParentsActivity) MyFactory.parentsActivity;
		sp = getSharedPreferences("isLogin", Activity.MODE_PRIVATE);
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		// Messages 0 and 1 come from list fetches (null or non-null reply); 2 and 3 come from
		// sendSignalToServer (null or non-null reply).
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0: {
					Log.e(TAG, "获取留言失败");
					Toast.makeText(PMessageboardActivity.this, "获取留言失败", Toast.LENGTH_SHORT).show();
					break;
				}
				case 1: {
					Log.e(TAG, "获取留言成功");
					String jsonString = (String) msg.obj;
					initListData(jsonString);
					break;
				}
				case 2: {
					Log.e(TAG, "请求结果1");
					parentsActivity.refreshDiscovery();
					break;
				}
				case 3: {
					Log.e(TAG, "请求结果2");
					parentsActivity.refreshDiscovery();
					// The reply text is logged only in case 3, because case 2 carries a null
					// object.
					Log.e(TAG, (String) msg.obj);
					break;
				}
				}
				return false;
			}
		});

		initView();
	}

	/**
	 * Expects a JSON object with "send" and "receive" arrays of MessageBoardBean. A new adapter is
	 * built from the current nowFlag on each load, so a reload keeps the tab the user had chosen.
	 */
	private void initListData(String jsonString) {
		Gson gson = new Gson();
		JsonElement jelement = new JsonParser().parse(jsonString);
		JsonObject jobject = jelement.getAsJsonObject();
		JsonElement dataElement_send = jobject.get("send");
		JsonElement dataElement_receive = jobject.get("receive");
		dataList_send = gson.fromJson(dataElement_send,
				new TypeToken<List<MessageBoardBean>>() {
				}.getType());
		dataList_receive = gson.fromJson(dataElement_receive,
				new TypeToken<List<MessageBoardBean>>() {
				}.getType());
		if (nowFlag.equals("receive")) {
			// The mode passed to the adapter is 0 for received and 1 for sent, the same values the
			// tab handlers pass to setData.
			messageboardAdapter = new MessageboardAdapter_P(getApplicationContext(), dataList_receive, 0);
			dataList = dataList_receive;
		} else {
			messageboardAdapter = new MessageboardAdapter_P(getApplicationContext(), dataList_send, 1);
			dataList = dataList_send;
		}
		lv_board.setAdapter(messageboardAdapter);
		messageboardAdapter.notifyDataSetChanged();
	}
	
	/**
	 * A status of 1 requests the full Index list, and any other value requests GetNoRead. Both
	 * replies end in message 1 and initListData, so both are parsed as the same send/receive
	 * object.
	 */
	private void getDataFromServer(int status) {
		if (status == 1) {
			// 获取留言列表数据
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = new APIConnecter().getStringByPOST("https://api.school-cloud.example/m17/TeacherAsk/Index", "uid", uid, "key", key);
					handler.obtainMessage(result != null ? 1 : 0, result).sendToTarget();
				}
			}).start();
		} else {
			new Thread(new Runnable() {
				@Override
				public void run() {
					String result = new APIConnecter().getStringByPOST("https://api.school-cloud.example/m17/TeacherAsk/GetNoRead", "uid", uid, "key", key);
					handler.obtainMessage(result != null ? 1 : 0, result).sendToTarget();
				}
			}).start();
		}
	}

	private void initView() {
		// Starts on the received tab, matching the header style set just below.
		nowFlag = "receive";
		rl_Text_Title = (RelativeLayout) findViewById(R.id.rl_Text_Title);
		lv_board = (ListView) findViewById(R.id.lv_board);
		back = (LinearLayout) findViewById(R.id.back);
		Text_Title = (TextView) findViewById(R.id.Text_Title);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		iv_new = (ImageView) findViewById(R.id.iv_new);
		llhuifu = (LinearLayout) findViewById(R.id.id_llhuifu);
		yihuifu = (TextView) findViewById(R.id.id_yihuifu);
		weihuifu = (TextView) findViewById(R.id.id_weihuifu);
		tv_top = (TextView) findViewById(R.id.tv_top);
		
		llhuifu.setBackgroundResource(R.drawable.top_yhf);
		yihuifu.setTextColor(Color.parseColor("#40a5ed"));
		weihuifu.setTextColor(Color.WHITE);

		myOnClickListener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.back:
					PMessageboardActivity.this.finish();
					break;
				case R.id.id_yihuifu:
					if (messageboardAdapter == null) break; // 留言还没有加载
					nowFlag = "receive";
					dataList = dataList_receive;
					// The tab handlers reuse the existing adapter through setData instead of
					// building a new one the way initListData does.
					messageboardAdapter.setData(dataList_receive, 0);
					messageboardAdapter.notifyDataSetChanged();
					llhuifu.setBackgroundResource(R.drawable.top_yhf);
					yihuifu.setTextColor(Color.parseColor("#40a5ed"));
					weihuifu.setTextColor(Color.WHITE);
					Log.e(TAG, "测试1");
					break;
				case R.id.id_weihuifu:
					if (messageboardAdapter == null) break; // 留言还没有加载
					nowFlag = "send";
					dataList = dataList_send;
					messageboardAdapter.setData(dataList_send, 1);
					messageboardAdapter.notifyDataSetChanged();
					llhuifu.setBackgroundResource(R.drawable.top_whf);
					yihuifu.setTextColor(Color.WHITE);
					weihuifu.setTextColor(Color.parseColor("#40a5ed"));
					Log.e(TAG, "测试2");
					break;
				case R.id.iv_new:
					Intent intent = new Intent(PMessageboardActivity.this, NewmessageActivity.class);
					startActivity(intent);
					break;
				}
			}
		};

		back.setOnClickListener(myOnClickListener);
		iv_new.setOnClickListener(myOnClickListener);
		yihuifu.setOnClickListener(myOnClickListener);
		weihuifu.setOnClickListener(myOnClickListener);

		lv_board.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 不消费触摸事件，交给列表自身处理
				return false;
			}
		});
		lv_board.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only received items post a status update, using the item's id as askid; sent
				// items just open the detail screen.
				if (nowFlag.equals("receive")) {
					sendSignalToServer(dataList.get(position).getId());
				}
				MessageBoardBean mb = dataList.get(position);
				Intent intent = new Intent(PMessageboardActivity.this, PMessagedetailActivity.class);
				Bundle bundle = new Bundle();
				// The bean travels as a Serializable extra, so the detail screen receives a copy
				// of it, not this list's object.
				bundle.putSerializable("messageBoard", mb);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	/**
	 * Nothing happens here beyond the base call; the refresh on return is done in onStart, which
	 * follows onRestart.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	
	/**
	 * Runs after onCreate and on every return to this screen, so the list is fetched again from
	 * the server each time it becomes visible.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = this.getIntent();
		// Any non-null REQUEST_FLAG extra switches to the unread fetch and hides the tabs. nowFlag
		// stays "receive", so the received half of that reply is shown.
		if (intent.getStringExtra(REQUEST_FLAG) != null) {
			getDataFromServer(0);
			llhuifu.setVisibility(View.GONE);
			tv_top.setVisibility(View.VISIBLE);
		} else {
			getDataFromServer(1);
		}
	}

	/**
	 * Posts the askid with type "parent" and the saved key, but no uid. Message 3 follows a
	 * non-null reply and 2 a null one, and both refresh the parent screen.
	 */
	private void sendSignalToServer(final String askid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new APIConnecter().getStringByPOST("https://api.school-cloud.example/m17/TeacherAsk/UpdateAskStatus", "askid", askid, "type", "parent", "key", key);
				handler.obtainMessage(result != null ? 3 : 2, result).sendToTarget();
			}
		}).start();
	}

}
