/*
 * Teacher discovery screen. On view creation it reads the login key and uid from the "isLogin"
 * preferences and posts them to the discover endpoint on a background thread. The reply goes to a
 * main-thread Handler, which parses it with Gson; the bean's notice title and its message and
 * notice counts then fill the text views. A null reply or a reply that does not parse ends in a
 * failure toast instead. One shared click listener opens the message board, the class notification
 * screen, the notice web page or the school notice screen, and the notice page needs the parsed
 * bean.
 */
package com.dallevan.teacher;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dallevan.activity.ClassnotificationActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.SchoolnotiActivity;
import com.dallevan.activity.TMessageboardActivity;
import com.dallevan.bean.TDiscoveryBean;
import com.dallevan.tools.APIConnecter;
import com.dallevan.view.MyWebView2;

public class TeacherDiscovery extends Fragment {
    private LayoutInflater inflater;
    private LinearLayout liuyan;
    private LinearLayout tongzhi;
    private LinearLayout school_notify;
    public TextView notifyMsg;
    public TextView num_liuyan;
    public TextView num_tongzhi;
    private TDiscoveryBean tDiscoveryBean;
    private View rootView;
    private String key;
    private String uid;
    private SharedPreferences sp1;

    private View.OnClickListener myOnClickListener;

    /**
     * The handler is created at field initialisation, so it binds to the looper of the thread that
     * constructs the fragment, normally the main thread. That lets the worker thread update views
     * only through messages to it.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (getActivity() == null) return false; // 已离开页面
            switch (msg.what){
                case 0:
                    Log.e("XX", "获取发现数据失败");
                    Toast.makeText(getActivity(), "获取发现数据失败", Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    // msg.obj is the reply string; what is 1 only when getDataFromServer saw a
                    // non-null reply.
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    try {
                        // fromJson can also return null instead of throwing, so both outcomes
                        // reach the null check below.
                        tDiscoveryBean  = gson.fromJson(json,TDiscoveryBean.class);
                    } catch (JsonParseException e) {
                        tDiscoveryBean = null;
                    }
                    if (tDiscoveryBean == null) { // 不是发现数据：按失败处理
                        // The parse failure is re-posted as message 0 so the failure toast lives
                        // in one branch; it runs on a later handler pass, not inline.
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    if (tDiscoveryBean.getNotice() != null) notifyMsg.setText(tDiscoveryBean.getNotice().getTitle());
                    num_liuyan.setText(tDiscoveryBean.getMessagenum());
                    num_tongzhi.setText(tDiscoveryBean.getNoticenum());
                    break;
            }
            return false;
        }
    });

    public TeacherDiscovery() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        rootView = inflater.inflate(R.layout.teacher_discovery, container, false);
        init();
        // Missing preference entries become empty strings; key and uid must be set before
        // getDataFromServer starts the worker that reads them.
        sp1 = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        key = sp1.getString("KEY","");
        uid = sp1.getString("UID","");
        getDataFromServer();
        return rootView;
    }

    public void getDataFromServer(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                APIConnecter apiConnecter = new APIConnecter();
                String url = "https://www.edu-platform.example/m17/Discover/Index";
                String jsonString = apiConnecter.getStringByPOST(url, "uid",uid,"key",key);
                // The message carries what 1 with the reply on success, or 0 when the connecter
                // returned null. sendToTarget hands it to the handler's thread, so views are never
                // touched from this worker.
                handler.obtainMessage((jsonString!=null)?1:0,jsonString).sendToTarget();
                Log.e("XX5","神奇！");
            }
        }).start();
    }

    private void init(){

        notifyMsg = (TextView) rootView.findViewById(R.id.dis_notify);
        liuyan = (LinearLayout) rootView.findViewById(R.id.liuyan);
        tongzhi = (LinearLayout) rootView.findViewById(R.id.tongzhi);
        num_liuyan = (TextView) rootView.findViewById(R.id.num_liuyan);
        num_tongzhi = (TextView) rootView.findViewById(R.id.num_tongzhi);
        school_notify = (LinearLayout) rootView.findViewById(R.id.school_notify);
        // One listener serves all four views and dispatches on the id of the clicked view.
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case (R.id.liuyan):
                        Intent intent = new Intent(getActivity(), TMessageboardActivity.class);
                        intent.putExtra("REQUEST_FLAG","");
                        startActivity(intent);
                        break;
                    case (R.id.tongzhi):
                        Intent intent1 = new Intent(getActivity(), ClassnotificationActivity.class);
                        intent1.putExtra("REQUEST_FLAG","");
                        startActivity(intent1);
                        break;
                    case (R.id.dis_notify):
                        // 数据尚未加载或没有公告时无公告可打开
                        if (tDiscoveryBean == null || tDiscoveryBean.getNotice() == null) {
                            break;
                        }
                        // The notice page opens in a web view screen with a fixed title, the
                        // notice URL, the login key and the notice id.
                        Intent intent2 = new Intent(getActivity(), MyWebView2.class);
                        intent2.putExtra("webtitle", "公告详情");
                        intent2.putExtra("web", tDiscoveryBean.getNotice().getUrl());
                        intent2.putExtra("key", key);
                        intent2.putExtra("noticeid", tDiscoveryBean.getNotice().getId());
                        startActivity(intent2);
                        break;

                    case R.id.school_notify:
                        Intent intent3 = new Intent(getActivity() , SchoolnotiActivity.class);
                        startActivity(intent3);
                        break;

                }
            }
        };

        liuyan.setOnClickListener(myOnClickListener);
        tongzhi.setOnClickListener(myOnClickListener);
        // The listener is attached to the notice title text itself, which is why its case uses
        // R.id.dis_notify.
        notifyMsg.setOnClickListener(myOnClickListener);
        school_notify.setOnClickListener(myOnClickListener);


    }

}
