/*
 * Shows a received message and lets the teacher send a reply. The message loads the same way as in
 * the read-only detail screen: from the "messageBoard" extra, or fetched by "askid". Sending is a
 * chain through the handler. The AddAnswer request runs first; when it returns a body, code 3
 * starts the ask-status update. When that returns a body, code 5 refreshes the teacher screen and
 * closes this one. Codes 2 and 4 mark a null body at either step.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.dallevan.bean.MessageBoardBean;
import com.dallevan.teacher.TeacherActivity;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyFactory;

public class TMessagedetailActivity2 extends Activity {
    private LinearLayout back;
    private TextView id_title;
    private TextView id_teachername;
    private TextView id_time;
    private TextView id_content;
    private TextView id_huifu;
    private TextView tv_send;
    private EditText id_replycontent;
    private View.OnClickListener myOnClickListener;
    private Handler handler;
    private MessageBoardBean messageBoard;
    private static final String TAG = TMessagedetailActivity2.class.getName();
    private SharedPreferences sp;
    private String uid;
    private String key;
    private String flag;
    private String askid;
    private TeacherActivity teacherActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagedetail2);
        teacherActivity = (TeacherActivity) MyFactory.teacherActivity;
        Log.e(TAG, "进来了TMessagedetailActivity");
        // Codes 0 and 1 belong to loading the message. Codes 2 to 5 belong to the two-step reply
        // chain.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Log.e(TAG, "获取数据失败1");
                        Toast.makeText(TMessagedetailActivity2.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Log.e(TAG, "进来了得到了1");
                        String json = (String) msg.obj;

                        Gson gson = new Gson();
                        messageBoard = gson.fromJson(json, MessageBoardBean.class);
                        setTextData();
                        break;
                    case 2:
                        Log.e(TAG, "回复失败");
                        break;
                    case 3:
                        Log.e(TAG, "发送成功，正在发送标记");
                        Log.e(TAG, msg.obj.toString());
                        // Uses the bean's id, not the askid field, so the status update works
                        // whether the bean came from the Intent or from the server.
                        sendSignalToServer(messageBoard.getId());
                        break;
                    case 4:
                        Log.e(TAG, "回复失败：服务器错误");
                        Toast.makeText(TMessagedetailActivity2.this, "服务器错误", Toast.LENGTH_SHORT).show();
                        break;
                    case 5:
                        Log.e(TAG, "回复成功");
                        // Reached only after both requests have returned a body.
                        teacherActivity.refreshDiscovery();
                        Toast.makeText(TMessagedetailActivity2.this, "回复成功", Toast.LENGTH_SHORT).show();
                        finish();
                        break;
                }
                return false;
            }
        });
        initView();
        sp = getSharedPreferences("isLogin", MODE_PRIVATE);
        uid = sp.getString("UID", "0");
        key = sp.getString("KEY", "");
        askid = getIntent().getStringExtra("askid");
        if (askid == null) {
            messageBoard = (MessageBoardBean) getIntent().getSerializableExtra("messageBoard");
            setTextData();
        } else {
            getDataFromServer(askid);
        }
    }

    private void getDataFromServer(final String askid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAsk/getTeachAskById", "askid", askid, "key", key);
                handler.obtainMessage(json != null ? 1 : 0, json).sendToTarget();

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
        tv_send = (TextView) findViewById(R.id.tv_send);
        id_replycontent = (EditText) findViewById(R.id.id_replycontent);

        myOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back:
                        finish();
                        break;
                    case R.id.tv_send:
                        // Blank input is rejected after trimming. For example, "   " trims to
                        // length 0 and only shows the empty-content toast.
                        if (id_replycontent.getText().toString().trim().length() > 0) {
                            Intent intent = new Intent();
                            intent.setClass(TMessagedetailActivity2.this, TeacherActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//如果栈中存在该Activity，则将该Activity之上的所有Activity都销毁掉；
                            startActivity(intent);
                            // The answer request starts after TeacherActivity is brought forward.
                            // The code-3 and code-5 steps still arrive through this activity's
                            // handler.
                            sendAnswer();
                            Toast.makeText(TMessagedetailActivity2.this, "发送中", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(TMessagedetailActivity2.this, "内容为空!", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        back.setOnClickListener(myOnClickListener);
        tv_send.setOnClickListener(myOnClickListener);
    }

    /**
     * Fills only the message fields. The reply is typed into id_replycontent, so there is no
     * stored reply to show.
     */
    private void setTextData() {
        id_title.setText(messageBoard.getTitle());
        id_teachername.setText(messageBoard.getTeachername() + "老师：");
        id_time.setText(messageBoard.getTime());
        id_content.setText(messageBoard.getContent());
        id_huifu.setText("我的回复：");
    }

    /**
     * Sends the bean's id as "askid", the untrimmed reply text, uid and key. It posts code 3 with
     * the body, or 2 when none comes back.
     */
    private void sendAnswer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAnswer/AddAnswer", "askid"
                        , messageBoard.getId(), "content", id_replycontent.getText().toString(),
                        "uid", uid, "key", key);
                handler.obtainMessage(jsonString != null ? 3 : 2, jsonString).sendToTarget();
            }
        }).start();
    }

    /**
     * Second step of the reply chain. It marks the ask with type "teacher", then posts code 5 on a
     * body and 4 on none.
     */
    private void sendSignalToServer(final String askid) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonString = new APIConnecter().getStringByPOST("https://www.edu-platform.example/m17/TeacherAsk/UpdateAskStatus", "askid", askid, "type", "teacher",
                        "key", key);
                handler.obtainMessage(jsonString != null ? 5 : 4, jsonString).sendToTarget();
            }
        }).start();
    }

}
