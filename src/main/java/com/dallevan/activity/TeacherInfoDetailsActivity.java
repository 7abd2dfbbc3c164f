/*
 * Shows one teacher's profile. The login key comes from shared preferences and the teacher's uid
 * from the launching intent. A background task posts both to the server and parses the JSON reply
 * into TeacherInfoDetails. Its UI-thread callback then fills the photo, sex, school, name and
 * subject views, or shows a failure toast. The ask button forwards the teacher's name and uid to
 * NewmessageActivity, but only after the reply has been parsed.
 */
package com.dallevan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dallevan.bean.TeacherInfoDetails;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyImageLoder;
import com.dallevan.utils.ServersSideAPI;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TeacherInfoDetailsActivity extends Activity {

    @Bind(R.id.ibtn_tool_back)
    ImageButton ibtnToolBack;
    @Bind(R.id.iv_icon_details)
    CircleImageView ivIconDetails;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_school)
    TextView tvSchool;
    @Bind(R.id.tv_subject)
    TextView tvSubject;
    @Bind(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @Bind(R.id.btn_ask_teacher)
    Button btnAskTeacher;

    private String TAG = "Teacher";
    private HttpTask asyncTask;
    private TeacherInfoDetails teacherInfoDetails;
    private String key;
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher_info_details);
        ButterKnife.bind(this);

        // Without a stored login key this is the empty string, and the request below is still sent
        // with it.
        key = getSharedPreferences("isLogin", Activity.MODE_PRIVATE).getString("KEY", "");
        init();
    }

    private void init() {
        uid = getIntent().getStringExtra("uid");

        // The task reads uid and key from this activity, so both must be set before execute.
        asyncTask = new HttpTask();
        asyncTask.execute(ServersSideAPI.getTeacherInfoUrl());
    }

    /**
     * Called only from onPostExecute on the UI thread, after teacherInfoDetails has been checked
     * for null.
     */
    private void initView() {
        MyImageLoder.MyImageLoder(teacherInfoDetails.getHeadimg(), ivIconDetails);
        tvSex.setText(teacherInfoDetails.getSex());
        tvSchool.setText(teacherInfoDetails.getSchoolname());
        tvTeacherName.setText(teacherInfoDetails.getRealname());

        List<TeacherInfoDetails.CourselistBean> courselist = teacherInfoDetails.getCourselist();
        StringBuffer sb=new StringBuffer();

        // Example: titles "Math" and "Art" build "Math , Art , ". Dropping the last two characters
        // then leaves "Math , Art ". With no courses, tvSubject keeps its layout text.
        for (TeacherInfoDetails.CourselistBean courselistBean : courselist) {
            sb.append(courselistBean.getTitle()+" , ");
        }

        // strip the trailing separator, if any course was appended
        if (sb.length() > 0) {
            tvSubject.setText(sb.substring(0,sb.length()-2));
        }
    }

    /**
     * Bound to both buttons through the generated ViewBinder. Any other view id falls through the
     * switch and does nothing.
     */
    @OnClick({R.id.ibtn_tool_back, R.id.btn_ask_teacher})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_tool_back:
                finish();
                break;
            case R.id.btn_ask_teacher:
                // teacherInfoDetails is set only once the task has finished: until then, or when it
                // failed, the tap does nothing. The next screen receives the name, and the uid under
                // the key "teacherid".
                if (teacherInfoDetails == null) {
                    break;
                }
                Intent intent = new Intent(this, NewmessageActivity.class);
                intent.putExtra("name",teacherInfoDetails.getRealname());
                intent.putExtra("teacherid",uid);
                startActivity(intent);
                break;
        }
    }

    /**
     * Inner class, so it reads the enclosing activity's uid and key and writes teacherInfoDetails
     * back to it.
     */
    class HttpTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            APIConnecter mAPIConnecter = new APIConnecter();
            // The uid goes into the URL path after "/uid/", and the login key is sent as a POST
            // parameter named "key". For example, uid "12" gives the base URL followed by
            // "/uid/12".
            String result = mAPIConnecter.getStringByPOST(strings[0] + "/uid/" + uid, "key", key);
            return result;
        }


        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // fastjson returns null for a null or empty response, and the check below turns that
            // into the failure toast. In that case teacherInfoDetails stays null, so the ask
            // button keeps doing nothing.
            teacherInfoDetails = JSONObject.parseObject(s, TeacherInfoDetails.class);
            if (teacherInfoDetails == null) {
                Toast.makeText(TeacherInfoDetailsActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                return;
            }
            initView();

        }
    }


}
