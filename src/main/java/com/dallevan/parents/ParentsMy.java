/*
 * Shows the signed-in parent's profile and offers the platform intro and logout. onCreateView
 * reads uid and key from the "isLogin" preferences, builds a main-thread Handler, starts a
 * background POST to the parent user-info endpoint, then binds the views. The worker returns the
 * reply as message 0 (null) or 1 (text), and the handler parses it into MyInfoBean and fills
 * photo, name, sex and school. Logout writes IS_LOGIN as "false" to the same preferences and
 * replaces the host activity with the login screen.
 */
package com.dallevan.parents;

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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.dallevan.activity.NewLoginActivity;
import com.dallevan.activity.R;
import com.dallevan.bean.MyInfoBean;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MyImageLoder;
import com.dallevan.view.MyWebView;

public class ParentsMy extends Fragment{
	private View rootView;
	private TextView name,sex,school,tvName,tVSchool;
	private ImageView photo;
	private RelativeLayout ll_ptjj,ll_qhzh;
	private View.OnClickListener myOnClickListener;
	private SharedPreferences sp,sp1;
	private String uid;
	private String key;
	private MyInfoBean parentinfo;
	private Handler handler;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		Log.e("XX000", "ParentsMy1");
		rootView = inflater.inflate(R.layout.teacher_my, container, false);
		sp = getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		// A missing UID is sent as "0" rather than as an empty string.
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		// The handler must exist before getDataFromServer runs, because the worker posts to this
		// field as soon as the reply arrives.
		handler = new Handler(new android.os.Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				if (getActivity() == null) return false; // 已离开页面
				switch (msg.what) {
					case 0:
						Log.e("XX", "获取个人信息失败");
						Toast.makeText(getActivity(), "获取个人信息失败", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						String json=(String)msg.obj;
						Gson gson=new Gson();
						try {
							parentinfo = gson.fromJson(json,MyInfoBean.class);
						} catch (JsonParseException e) {
							parentinfo = null;
						}
						if (parentinfo == null) { // 不是个人信息：按失败处理
							// A reply that throws while parsing or parses to null goes to the
							// failure toast by re-sending message 0.
							handler.sendEmptyMessage(0);
							break;
						}
						setData();
						break;
					default:
						break;
				}
				return false;
			}
		});
		// Same preferences file as sp; this reference is the one the logout editor uses.
		sp1= getActivity().getSharedPreferences("isLogin", Context.MODE_PRIVATE);
		getDataFromServer();
		// Binding the views after starting the request still works. The handler runs on this
		// thread only after onCreateView returns, and by then photo, name, sex and school are
		// assigned.
		initView();
		Log.e("XX000", "ParentsMy");
		return rootView;
	}
	private void setData(){
		// Runs only once parentinfo is non-null; the image loader places the head image into the
		// photo view.
		MyImageLoder.MyImageLoder(parentinfo.getHeadimg(), photo);
		name.setText(parentinfo.getRealname());
		sex.setText(parentinfo.getSex());
		school.setText(parentinfo.getSchoolname());
	}
	private void getDataFromServer(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				//查询附加数据
				APIConnecter apiConnecter = new APIConnecter();
				String json=apiConnecter.getStringByPOST("https://www.k12platform.example/m17/UserInfo/UserParent",
						"uid",uid,
						"key",key);
				Log.e("XX4", "https://www.k12platform.example/m17/UserInfo/UserInfo");
				Log.e("XX4", "uid:" + uid);
				// Null from the POST means no reply and becomes message 0; any text goes to the
				// parse step as message 1.
				int what = json==null?0:1;
				handler.obtainMessage(what, json).sendToTarget();
			}
		}).start();
	}
	/*
     * 
     * 视图实例化以及参数初始化
     */
	private void initView(){
		photo=(ImageView) rootView.findViewById(R.id.photo);
		name=(TextView) rootView.findViewById(R.id.name);
		sex=(TextView) rootView.findViewById(R.id.sex);
		ll_ptjj=(RelativeLayout) rootView.findViewById(R.id.ll_ptjj);
		ll_qhzh=(RelativeLayout) rootView.findViewById(R.id.ll_qhzh);
		school=(TextView) rootView.findViewById(R.id.school);
		tVSchool=(TextView) rootView.findViewById(R.id.tv_school);
		tVSchool.setText("孩子学校：");
		tvName=(TextView) rootView.findViewById(R.id.tv_name);
		tvName.setText("我的姓名：");
		myOnClickListener=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ll_ptjj:
					Intent intent=new Intent(getActivity(),MyWebView.class);
					intent.putExtra("web","https://www.k12platform.example/m17/PlatformIntro/Index");
					intent.putExtra("webtitle","平台简介");
					intent.putExtra("key",key);
					startActivity(intent);
					break;
				case R.id.ll_qhzh:
					SharedPreferences.Editor editor=sp1.edit();
					editor.putString("IS_LOGIN","false");
					// commit writes synchronously, so the flag is stored before the login screen
					// starts and this activity finishes.
					editor.commit();
					Toast.makeText(getContext(), "退出登录！", Toast.LENGTH_SHORT).show();
					Intent intent1=new Intent(getActivity(),NewLoginActivity.class);
					startActivity(intent1);
					// Finishing the host activity means Back from the login screen does not return
					// to it.
					getActivity().finish();
					break;
				default:
					break;
				}
			}
		};
		ll_ptjj.setOnClickListener(myOnClickListener);
		ll_qhzh.setOnClickListener(myOnClickListener);
	}
}
