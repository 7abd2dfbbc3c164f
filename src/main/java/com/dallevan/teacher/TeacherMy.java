/*
 * Teacher profile screen. It reads uid (default "0") and key from the "isLogin" preferences and
 * requests the teacher's info on a background thread. The reply is parsed with fastjson on the
 * main thread, and the avatar, name, sex and school are shown from it. A null or unparseable reply
 * shows a failure toast instead. One row opens the platform introduction in a web view; the other
 * marks the user logged out and replaces the host activity with the login screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.R;
import com.dallevan.bean.MyInfoBean;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyImageLoder;
import com.dallevan.utils.ServersSideAPI;
import com.dallevan.view.MyWebView;

import de.hdodenhof.circleimageview.CircleImageView;

public class TeacherMy extends Fragment{

    private SharedPreferences sp;
    private String uid;
    private String key;
    /**
     * This opens the same "isLogin" file as sp; only the logout click writes through it.
     */
    private SharedPreferences sp1;

    private View rootView;
    private CircleImageView photo;
    private TextView name;
    private TextView sex;
    private TextView school;
    private RelativeLayout ll_ptjj;
    private RelativeLayout ll_qhzh;

    private MyInfoBean teacherinfo;

    private Handler handler;

    private View.OnClickListener myOnClickListener;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.teacher_my, container, false);
        sp = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
        uid = sp.getString("UID", "0");
        key = sp.getString("KEY", "");

        // The handler is built on the main thread inside onCreateView, before getDataFromServer
        // starts the worker, so the worker never posts to a null handler.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (getActivity() == null) return false; // 已离开页面
                switch (msg.what){
                    case 0:
                        Log.e("XX", "获取个人信息失败");
                        Toast.makeText(getActivity(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        String json = (String) msg.obj;
                        try {
                            // parseObject can return null rather than throw, so both cases fall
                            // through to the null check below.
                            teacherinfo = JSONObject.parseObject(json, MyInfoBean.class);
                        } catch (JSONException e) {
                            teacherinfo = null;
                        }
                        if (teacherinfo == null) { // 不是个人信息：按失败处理
                            // The parse failure is re-posted as message 0 so the failure toast
                            // stays in one branch; it runs on a later handler pass.
                            handler.sendEmptyMessage(0);
                            break;
                        }
                        // setData needs the views bound by initView. That holds because this
                        // message can only be processed after onCreateView has returned on the
                        // main thread.
                        setData();


                        break;
                }
                return false;
            }
        });

        sp1 = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);

        // The request starts before initView. The order is harmless because the reply is handled
        // on the main thread only after onCreateView finishes.
        getDataFromServer();

        initView();
        return rootView;
    }

    private void setData(){
        MyImageLoder.MyImageLoder(teacherinfo.getHeadimg(), photo);
        name.setText(teacherinfo.getRealname());
        sex.setText(teacherinfo.getSex());
        school.setText(teacherinfo.getSchoolname());
    }

    private void getDataFromServer(){

        new Thread(new Runnable() {
            @Override
            public void run() {
                // uid is added as a path segment and key goes as a POST field. For example, uid 42
                // gives the teacher info URL followed by /uid/42, and with no stored uid the path
                // ends in /uid/0.
                String url = ServersSideAPI.getTeacherInfoUrl() + "/uid/" + uid;
                APIConnecter apiConnecter = new APIConnecter();
                String jsonString = apiConnecter.getStringByPOST(url, "key", key);
                Log.e("XX4", "https://www.edu-platform.example/m17/UserInfo/UserInfo");
                Log.e("XX4",  "uid:" + uid);
                handler.obtainMessage((jsonString!=null)?1:0,jsonString).sendToTarget();
            }
        }).start();
    }


    private void initView() {
        photo = (CircleImageView) rootView.findViewById(R.id.photo);
        name = (TextView) rootView.findViewById(R.id.name);
        sex = (TextView) rootView.findViewById(R.id.sex);
        ll_ptjj = (RelativeLayout) rootView.findViewById(R.id.ll_ptjj);
        ll_qhzh = (RelativeLayout) rootView.findViewById(R.id.ll_qhzh);
        school = (TextView) rootView.findViewById(R.id.school);
        myOnClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()){
                    case (R.id.ll_ptjj):
                        Intent intent = new Intent(getActivity(), MyWebView.class);
                        intent.putExtra("web", "https://www.edu-platform.example/m17/PlatformIntro/Index");
                        intent.putExtra("webtitle", "平台简介");
                        intent.putExtra("key", key);
                        startActivity(intent);
                        break;
                    case (R.id.ll_qhzh):
                        // IS_LOGIN is set to the string "false", while UID and KEY are kept.
                        // commit writes synchronously, so the flag is stored before the login
                        // screen starts.
                        SharedPreferences.Editor editor = sp1.edit();
                        editor.putString("IS_LOGIN", "false");
                        editor.commit();
                        Toast.makeText(getContext(), "退出登录！", Toast.LENGTH_SHORT).show();
                        Intent intent1 = new Intent(getActivity(), NewLoginActivity.class);
                        startActivity(intent1);
                        // Finishing the host activity removes it from the back stack, so pressing
                        // back on the login screen does not return here.
                        getActivity().finish();
                        break;
                }
            }
        };

        ll_ptjj.setOnClickListener(myOnClickListener);
        ll_qhzh.setOnClickListener(myOnClickListener);
    }
}
