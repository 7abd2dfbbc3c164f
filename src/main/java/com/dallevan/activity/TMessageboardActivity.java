/*
 * Shows a teacher's message board as two lists, sent and received, built from one JSON reply.
 * onStart starts a worker thread that posts a request with the stored uid and key and hands the
 * body to the main-thread handler. The handler parses it into both lists and binds an adapter to
 * the one named by nowFlag. The two tab views switch the same adapter between the lists. A tap on
 * an item opens one of two detail screens, chosen by the tab shown. When the REQUEST_FLAG extra is
 * present, only the unread feed is loaded and the tab strip is hidden.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.dallevan.adapter.MessageboardAdapter;
import com.dallevan.bean.MessageBoardBean;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyFactory;

import java.util.List;

public class TMessageboardActivity extends Activity {
    /**
     * Intent extra key. onStart only checks it for null, so any value selects the unread feed and
     * hides the tab strip.
     */
    public static final String REQUEST_FLAG = "REQUEST_FLAG";
    private static final String TAG = TMessageboardActivity.class.getName();
    private LinearLayout back;
    private RelativeLayout rl_Text_Title;
    private RelativeLayout rl_content;
    private LinearLayout llhuifu;
    private TextView yihuifu;
    private TextView weihuifu;
    private TextView tv_top;
    private ListView lv_board;
    private MessageboardAdapter messageboardAdapter;
    private View.OnClickListener myOnClickListener;

    private InputMethodManager inputManager;
    private Handler handler;

    private String uid;
    private String key;
    private SharedPreferences sp;
    private EditText etSearch;
    /**
     * dataList_send and dataList_receive hold the lists from the last load. dataList points at
     * whichever one the adapter shows, so item clicks index the visible rows.
     */
    private List<MessageBoardBean> dataList_send;
    private List<MessageBoardBean> dataList_receive;
    private List<MessageBoardBean> dataList;
    /**
     * Either "receive" or "send". initView sets it, the tab clicks change it, and initListData and
     * the item click read it. A reload therefore keeps the tab the user chose.
     */
    private String nowFlag;
    /**
     * Comes from a static field on MyFactory. Handler codes 2 and 3 call refreshDiscovery on it.
     */
    private TeacherActivity teacherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messageboard_t);

        // The credentials are read once here. A missing UID falls back to "0" and a missing KEY to
        // an empty string, and both go into every request.
        sp = getSharedPreferences("isLogin", MODE_PRIVATE);
        uid = sp.getString("UID", "0");
        key = sp.getString("KEY", "");
        teacherActivity = (TeacherActivity) MyFactory.teacherActivity;
        // Built in onCreate on the main thread, so messages that worker threads post run here and
        // may touch views. Codes 0 and 1 come from the list requests (null body or JSON text).
        // Codes 2 and 3 come from sendSignalToServer.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.e("XX", "获取留言失败");
                        Toast.makeText(TMessageboardActivity.this,"获取留言失败",Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        String jsonString = (String) msg.obj;
                        initListData(jsonString);
                        break;
                    case 2:
                        Log.e(TAG,"请求结果1");
                        teacherActivity.refreshDiscovery();
                        break;
                    case 3:
                        Log.e(TAG,"请求结果2");
                        teacherActivity.refreshDiscovery();
                        Log.e(TAG, (String) msg.obj);
                        break;
                }
                return false;
            }
        });
        initView();
    }

    /**
     * Expects a JSON object with "send" and "receive" arrays of MessageBoardBean. Every load
     * builds a fresh adapter: mode 0 for the received list and 1 for the sent list, the same modes
     * the tab clicks pass to setData. For example, if nowFlag is "send" when a reload arrives, the
     * sent list is bound and dataList follows it.
     */
    private void initListData(String jsonString) {
        Gson gson=new Gson();
        JsonParser parser=new JsonParser();
        JsonElement element=parser.parse(jsonString);
        JsonObject jsonObject=element.getAsJsonObject();
        JsonElement jsend = jsonObject.get("send");
        JsonElement jreceive=jsonObject.get("receive");

        dataList_send=gson.fromJson(jsend,new TypeToken<List<MessageBoardBean>>(){}.getType());
        dataList_receive=gson.fromJson(jreceive,new TypeToken<List<MessageBoardBean>>(){}.getType());
        if (nowFlag.equals("receive")){
            messageboardAdapter=new MessageboardAdapter(getApplicationContext(),dataList_receive,0);
            dataList=dataList_receive;
        }else {
            messageboardAdapter=new MessageboardAdapter(getApplicationContext(),dataList_send,1);
            dataList=dataList_send;
        }
        lv_board.setAdapter(messageboardAdapter);
        messageboardAdapter.notifyDataSetChanged();
    }

    /**
     * Status 1 posts to the full index endpoint and any other value to the unread endpoint. Both
     * run off the main thread, because Android does not allow network access there. Both post code
     * 1 with the body, or 0 when the connector returns null.
     */
    private void getDataFromServer(int status) {
        if (status==1){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonString= new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAsk/Index","uid",uid,"key",key);
                    handler.obtainMessage(jsonString != null ? 1 : 0, jsonString).sendToTarget();
                }
            }).start();

        }else{
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String jsonString= new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAsk/GetNoRead","uid",uid,"key",key);
                    handler.obtainMessage(jsonString != null ? 1 : 0, jsonString).sendToTarget();
                    Log.e(TAG,"https://www.edu-platform.example/m17/TeacherAsk/GetNoRead/uid/"+uid);
                    Log.e(TAG, "从发现点的留言");
                }
            }).start();
        }
    }

    /**
     * Must run before any data arrives. It finds lv_board, which initListData needs, and sets the
     * starting state: received tab, top_whf background, unread label in blue.
     */
    private void initView() {
        Log.e(TAG,"initView");
        nowFlag="receive";
        rl_Text_Title=(RelativeLayout)findViewById(R.id.rl_Text_Title);
        lv_board=(ListView)findViewById(R.id.lv_board);
        back=(LinearLayout)findViewById(R.id.back);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        llhuifu = (LinearLayout)findViewById(R.id.id_llhuifu);
        yihuifu = (TextView)findViewById(R.id.id_yihuifu);
        weihuifu = (TextView)findViewById(R.id.id_weihuifu);
        tv_top = (TextView)findViewById(R.id.tv_top);

        llhuifu.setBackgroundResource(R.drawable.top_whf);
        yihuifu.setTextColor(Color.WHITE);
        weihuifu.setTextColor(Color.parseColor("#40a5ed"));
        // One listener serves the back button and both tabs, switching on the view id.
        myOnClickListener=new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case R.id.back:
                        finish();
                        break;
                    case R.id.id_yihuifu:
                        if (messageboardAdapter == null) break; // 留言还没有加载
                        // Switching to the sent tab reuses the existing adapter with mode 1
                        // instead of building a new one. It also swaps the background and text
                        // colours so the other label is highlighted.
                        nowFlag="send";
                        dataList = dataList_send;
                        messageboardAdapter.setData(dataList_send,1);
                        messageboardAdapter.notifyDataSetChanged();
                        llhuifu.setBackgroundResource(R.drawable.top_yhf);
                        yihuifu.setTextColor(Color.parseColor("#40a5ed"));
                        weihuifu.setTextColor(Color.WHITE);
                        Log.e(TAG, "测试1");
                        break;
                    case R.id.id_weihuifu:
                        if (messageboardAdapter == null) break; // 留言还没有加载
                        nowFlag="receive";
                        dataList = dataList_receive;
                        messageboardAdapter.setData(dataList_receive,0);
                        messageboardAdapter.notifyDataSetChanged();
                        llhuifu.setBackgroundResource(R.drawable.top_whf);
                        yihuifu.setTextColor(Color.WHITE);
                        weihuifu.setTextColor(Color.parseColor("#40a5ed"));
                        Log.e(TAG,"测试2");
                        break;
                }

            }
        };
        back.setOnClickListener(myOnClickListener);
        yihuifu.setOnClickListener(myOnClickListener);
        weihuifu.setOnClickListener(myOnClickListener);
        // Returning false lets the ListView keep handling touches, so scrolling and item clicks
        // still work.
        lv_board.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        lv_board.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes dataList, which the tab clicks and initListData keep aligned
                // with the adapter's rows.
                MessageBoardBean messageBoardBean=dataList.get(position);

                // Sent items open TMessagedetailActivity, which shows the existing reply. Received
                // items open TMessagedetailActivity2, which offers a reply box. Both receive the
                // bean under "messageBoard", which those screens read when no "askid" extra is
                // given.
                if (nowFlag.equals("send")){
                    Intent intent = new Intent(TMessageboardActivity.this,TMessagedetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageBoard", messageBoardBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }else{
                    Intent intent = new Intent(TMessageboardActivity.this,TMessagedetailActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("messageBoard", messageBoardBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
    }

    /**
     * Posts an ask-status update with type "teacher". It posts code 3 when a body comes back and 2
     * when none does; both handler branches refresh the teacher screen.
     */
    private void sendSignalToServer(final String askid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString= new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAsk/UpdateAskStatus","askid",askid,"type","teacher",
                                                                                                    "key",key);
                handler.obtainMessage(jsonString != null ? 3 : 2, jsonString).sendToTarget();
            }
        }).start();
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Reloads on every start, including when the user returns from a detail screen, so a reply
     * sent there appears in the lists.
     */
    @Override
    protected void onStart() {
        super.onStart();
        Log.e(TAG,"onStart");
        String flag = getIntent().getStringExtra(REQUEST_FLAG);
        if(flag != null) {
            getDataFromServer(0);
            llhuifu.setVisibility(View.INVISIBLE);
            tv_top.setVisibility(View.VISIBLE);
        } else {
            getDataFromServer( 1);
        }
    }

}
