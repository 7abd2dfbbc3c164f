/*
 * Shows one student's details: photo, sex, school, class and name. The student id arrives as the
 * "uid" intent extra, and the session key comes from the "isLogin" preferences. HttpTask fetches
 * the record off the main thread and hands the JSON to onPostExecute, which parses it with
 * fastjson and fills the views through initView. ButterKnife.bind must run before any of this so
 * that the annotated view fields are set.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dallevan.bean.StudentInfoDetails;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyImageLoder;
import com.dallevan.utils.ServersSideAPI;

import de.hdodenhof.circleimageview.CircleImageView;

public class StudentInfoActivity extends Activity {

    private String uid;
    private String key;
    @Bind(R.id.ibtn_tool_back)
    ImageButton ibtnToolBack;
    @Bind(R.id.iv_icon_details)
    CircleImageView ivIconDetails;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_student_name)
    TextView tvStudentName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info);
        ButterKnife.bind(this);

        init();
    }

    /**
     * Without a uid extra only a toast is shown and no request is made, so the views keep their
     * layout text.
     */
    private void init() {
        uid = getIntent().getStringExtra("uid");
        if (uid == null) {
            Toast.makeText(this, "学生ID为空", Toast.LENGTH_SHORT).show();
        } else {
            SharedPreferences sp = getSharedPreferences("isLogin", Context.MODE_PRIVATE);
            key = sp.getString("KEY", "");
            new HttpTask().execute(ServersSideAPI.getStudentInfoUrl());
        }
    }

    @OnClick(R.id.ibtn_tool_back)
    public void onClick() {
        finish();
    }

    class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The id goes into the URL path, so a base URL B and uid 42 give B/uid/42. Only the
            // key is sent as a POST field.
            String result = new APIConnecter().getStringByPOST(params[0] + "/uid/" + uid, "key", key);
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When parsing gives no object, a failure toast is shown and the views are left
            // unchanged.
            StudentInfoDetails studentInfoDetails = JSONObject.parseObject(s, StudentInfoDetails.class);
            if (studentInfoDetails == null) {
                Toast.makeText(StudentInfoActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                return;
            }
            initView(studentInfoDetails);
        }
    }

    private void initView(StudentInfoDetails details) {

        MyImageLoder.MyImageLoder(details.getHeadimg(), ivIconDetails);
        tvSex.setText(details.getSex());
        tvSchool.setText(details.getSchoolname());
        tvSubject.setText(details.getClassname());
        tvStudentName.setText(details.getRealname());
    }
}
