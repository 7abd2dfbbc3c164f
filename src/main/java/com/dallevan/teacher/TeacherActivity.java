/*
 * Main screen for the teacher role: a three-page pager (discovery, class, personal) driven by
 * bottom tabs, a left drawer listing the teacher's classes, and a popup menu of class pages.
 * onCreate builds the views and starts a background POST for the sidebar data, whose reply reaches
 * the main-thread handler as a message code. That handler fills the drawer and builds the pages
 * with fragmentinit, then starts the seat request, whose reply fills the class page's grid. The
 * static classIDtoServer holds the current class and is shared by the seat request, the drawer
 * list and the popup rows. initSeat must run inside fragmentinit before any seat reply is shown,
 * because refreshTeacherClass writes into the views it finds.
 */
package com.dallevan.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dallevan.activity.ClassnotificationActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.StudentInfoActivity;
import com.dallevan.activity.TMessageboardActivity;
import com.dallevan.bean.HistoryClassBean;
import com.dallevan.bean.TClass;
import com.dallevan.bean.TeacherSeat;
import com.dallevan.tools.APIConnecter;
import com.dallevan.tools.MorePopWindow;
import com.dallevan.tools.MyFactory;
import com.dallevan.tools.MyImageLoder;
import com.dallevan.util.TipsToast;
import com.dallevan.view.MyWebView;
import com.dallevan.view.NoScrollViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TeacherActivity extends FragmentActivity{
	/**
	 * Static flag set true in onResume and false in onPause and onDestroy, so it is true only
	 * while a screen of this class is resumed; being static, it is shared by every instance.
	 */
	public static boolean isForeground = false;
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	
	RelativeLayout drawer;// 侧滑菜单
	/**
	 * Id of the class whose seats and menu pages are shown. It is set from the sidebar reply and
	 * from drawer list clicks, read by loadClassSeat and the popup rows, and cleared in onDestroy
	 * because a static field outlives the activity.
	 */
	public static String classIDtoServer = "";
	ArrayList<Fragment> tabList = new ArrayList<Fragment>();
	ArrayList<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
	private FragmentPagerAdapter fragmentAdapter;
	private NoScrollViewPager viewPager;
	private DrawerLayout drawerLayout;
	TextView home_Text, myclass_Text, my_Text, message_Text, execise_Text;
	private TextView Text_Title;
	ImageView home_Image, myclass_Image, my_Image,message_Image,execise_Image;
	RelativeLayout pop;
	private SharedPreferences sp;
	private SlideClassAadapter slideClassAadapter;
	private ListView listView;
	CircleImageView photo_tl;// 取代顶部栏图片
	private TClass cls;
	/**
	 * Filled in the same loop as classTitleList, so index i of both lists describes the same class
	 * and a drawer list position can look up its id directly.
	 */
	public List classIdList;
	private TextView drawe_username,drawe_class, className;
	public List<String> classTitleList;
	private String key;
	String sLogin_UID;
	private Handler handler;
	private int uid;
	/**
	 * Time in milliseconds of the last back press that showed the exit hint; starting at 0 makes
	 * the first press always show the hint.
	 */
	private Long firstClickTime = 0L;
	private static TipsToast tipsToast;
	private MorePopWindow morePopWindow;
	private TextView stu_count;
	private View contentView;
	private TeacherClass teacherClass;
	private TeacherDiscovery teacherDiscovery;
	private RelativeLayout rl_banjikebiao,
			rl_banjitongzhi, rl_jiazhangliuyan;
	private View.OnClickListener popWindowItemClickListener;

	private GridView gridview;
	private TextView tec_count,tvHeadTeacherName;
	private ImageView tvHeadTeacherFace;
	private TeacherSeat teacherSeat;
	
	private BroadcastReceiver receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since a window feature cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.teacher_main);
		
		// Runs first because the listener on pop below and the handler's tab updates use the views
		// it looks up.
		initView();
		
		MyFactory.teacherActivity = this;

		// Read once here and sent with the sidebar, seat and course table requests.
		key = getSharedPreferences("isLogin", Context.MODE_PRIVATE).getString(
				"KEY", "");

		// Created on the main thread, so its callback runs on the UI thread; the worker threads
		// only send codes here: 0 sidebar failed, 1 sidebar JSON, 4 seat request failed, 5 seat
		// JSON. Returning false lets the Handler's own handleMessage run after the callback.
		handler = new Handler(new Handler.Callback() {
			@Override
			@SuppressWarnings("unchecked")
			public boolean handleMessage(Message msg) {
				if (msg.what == 0) {
					Toast.makeText(TeacherActivity.this.getApplicationContext(),
							"侧滑栏失败", Toast.LENGTH_SHORT).show();
					// The pages are still built on failure, so the tabs work without sidebar data.
					fragmentinit();
				} else if (msg.what == 1) {
					String json = (String) msg.obj;
					Gson gson = new Gson();
					cls = gson.fromJson(json, TClass.class);
					drawe_username = (TextView) drawer.findViewById(R.id.drawe_username);
					drawe_class = (TextView) drawer.findViewById(R.id.drawe_class);
					CircleImageView photo_drawer = (CircleImageView) drawer.findViewById(R.id.photo_drawer);
					drawe_username.setText(cls.getRealname());
					drawe_class.setText(cls.getClassname());
					classIDtoServer = cls.getClassid();
					Log.e("XX",classIDtoServer);
					
					// Starting the seat request before fragmentinit works because its reply
					// arrives as a new message on this same thread, so it is handled only after
					// this callback returns and initSeat has found the grid views.
					loadClassSeat();

					MyImageLoder.MyImageLoder(cls.getHeadimg(), photo_drawer);
					MyImageLoder.MyImageLoder(cls.getHeadimg(), photo_tl);

					List<HistoryClassBean> historyClassList = cls
							.getClasslist();
					classTitleList = new ArrayList<String>();
					classIdList =  new ArrayList<String>();
					for (HistoryClassBean historyClass : historyClassList) {
						classTitleList.add(historyClass.getClassname());
						classIdList.add(historyClass.getId());
					}
					
					fragmentinit();
					
					slideClassAadapter = new SlideClassAadapter(
							classTitleList,
							TeacherActivity.this.getApplicationContext());
					listView = (ListView) drawer
							.findViewById(R.id.draw_listView);
					listView.setAdapter(slideClassAadapter);
					if (!classTitleList.isEmpty()) listView.performItemClick(listView.getAdapter().getView(0, null, null), 0, listView.getItemIdAtPosition(0));
					// Position indexes classIdList and classTitleList, which were built in the
					// same order as the adapter's rows.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							classIDtoServer = classIdList.get(position).toString();
							Log.e("CC",""+classIDtoServer);
							// Switches to the class page without animation and marks its tab by
							// hand, since resetTab first clears all three tabs.
							viewPager.setCurrentItem(1, false);
							resetTab();
							drawe_class.setText(classTitleList.get(position));
							myclass_Image.setImageResource(R.drawable.tec_class_2);
							myclass_Text.setTextColor(Color.parseColor("#266DE3"));
							drawerLayout.closeDrawer(Gravity.LEFT);
							// loadClassSeat reads classIDtoServer when its thread runs, which is
							// why the new id is stored first.
							loadClassSeat();
						}
					});
				}else if(msg.what == 4){
					Toast.makeText(TeacherActivity.this.getApplicationContext(),
							"获取座位失败", Toast.LENGTH_SHORT).show();
				} else if(msg.what == 5){
					String json = (String) msg.obj;
					Gson gson = new Gson();
					teacherSeat = gson.fromJson(json, TeacherSeat.class);
					// Only a non-empty student list redraws the class page; teacherSeat is
					// replaced either way.
					if (teacherSeat.getStudentinfo().size()!=0) {
						refreshTeacherClass();
					}else {
						Toast.makeText(TeacherActivity.this, "该班级没有数据", Toast.LENGTH_SHORT).show();
					}
					
					
				 }
				return false;
			}
		});
			
		
		// Runs the sidebar request off the main thread; uid falls back to -1 when no login id is
		// stored, and loadClassSeat and the popup later read this same uid.
		new Thread(new Runnable() {
			@Override
			public void run() {
				sp = TeacherActivity.this.getApplicationContext()
						.getSharedPreferences("SomePreferences",
								Context.MODE_PRIVATE);
				uid = sp.getInt("Login_UID", -1);
				try {
					APIConnecter apicon = new APIConnecter();
					String result = apicon
							.getStringByPOST(
									"https://www.school-portal.example/m17/UserSliderBar/Index",
									"uid", "" + uid, "key", key);
					Log.e("XX", " cls " + result);
					// obtainMessage is evaluated at once, with code 1 for a reply or 0 for null,
					// and only sendToTarget is deferred.
					getWindow().getDecorView().post(handler.obtainMessage(result!=null?1:0, result)::sendToTarget); // once laid out: the pages exist
				} catch (Exception e) {
					Log.e("AA", "这里出错了");
				}
			}
		}).start();

		//大侧滑
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		photo_tl = (CircleImageView) findViewById(R.id.photo_tl);
		drawer = (RelativeLayout) findViewById(R.id.drawer);
		//消除侧滑点击事件
		drawer.setOnClickListener(new View.OnClickListener() {    
            @Override    
            public void onClick(View v) {    
            }    
        });  
		photo_tl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerVisible(Gravity.LEFT)) {
					drawerLayout.closeDrawer(Gravity.LEFT);
				} else {
					drawerLayout.openDrawer(Gravity.LEFT);
				}
			}
		});

		// PopWindow
		LayoutInflater mLayoutInflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated once and reused as the content of every popup window, so the listeners set in
		// popWindowItemClick stay on the same three rows.
		contentView = mLayoutInflater.inflate(R.layout.teacher_popwin, null);
		rl_banjikebiao = (RelativeLayout) contentView
				.findViewById(R.id.banjikebiao);
		rl_banjitongzhi = (RelativeLayout) contentView
				.findViewById(R.id.banjitongzhi);
		rl_jiazhangliuyan = (RelativeLayout) contentView
				.findViewById(R.id.jiazhangliuyan);
		pop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh 350 by 400 pixel popup below pop, calls
				// setRlalpha(0.5f) on the class page while it is open and 0f on dismiss, then
				// rebinds the rows so they dismiss this latest window.
				morePopWindow = new MorePopWindow(TeacherActivity.this);
				morePopWindow.setWidth(350);
				morePopWindow.setHeight(400);
				morePopWindow.setContentView(contentView);
				morePopWindow.showAsDropDown(pop);
				teacherClass.setRlalpha(0.5f);
				morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
							@Override
							public void onDismiss() {
								teacherClass.setRlalpha(0f);
							}
						});
				popWindowItemClick();
			}
		});
	}

	private void initSeat() {
		// Looks up the class page's header and grid inside teacherClass's view. Grid positions
		// match teacherSeat's student list because refreshTeacherClass builds the grid adapter
		// from that same list.
		className = (TextView) teacherClass.getView().findViewById(R.id.className);
		tvHeadTeacherName = (TextView) teacherClass.getView().findViewById(R.id.tvHeadTeacherName);
		tec_count = (TextView) teacherClass.getView().findViewById(R.id.tec_count);
		stu_count = (TextView) teacherClass.getView().findViewById(R.id.stu_count);
		tvHeadTeacherFace = (ImageView) teacherClass.getView().findViewById(R.id.tvHeadTeacherFace);
		gridview = (GridView)teacherClass.getView().findViewById(R.id.gridview);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(TeacherActivity.this,StudentInfoActivity.class);
				intent.putExtra("uid", teacherSeat.getStudentinfo().get(position).getId());
				startActivity(intent);
			}
		});
	}

	/**
	 * 刷新老师班的信息
	 */
	private void refreshTeacherClass(){
		// Builds a new grid adapter from the latest seat reply instead of updating the old one,
		// and fills the header fields found by initSeat.
		MyImageLoder.MyImageLoder(teacherSeat.getTeacherheadimg(), tvHeadTeacherFace);
		SeatAdapter stuSeatAdapter = new SeatAdapter(getApplicationContext(), teacherSeat.getStudentinfo(),null);
		gridview.setAdapter(stuSeatAdapter);
		className.setText(teacherSeat.getClassname());
		tvHeadTeacherName.setText(teacherSeat.getTeachername());
		tec_count.setText(teacherSeat.getTeachercount());
		stu_count.setText(teacherSeat.getStudentcount());
		
		
	}
	
	/**
	 * 从服务器上获得班级的座位安排
	 */
	private void loadClassSeat(){
		// Each call starts its own thread and posts code 5 with the JSON, or 4 when the reply is
		// null, using the class id current when the thread runs.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				String result = new	APIConnecter().getStringByPOST("https://www.school-portal.example/m17/Seat/Index", "uid", 
						uid+"", "classid", classIDtoServer, "key", key);
				Log.e("CC",""+result);
				
				handler.obtainMessage(result!=null?5:4,result).sendToTarget();
			}
		}).start();
	}
	
	/**
	 * PopWindow中设置点击行为及跳转页面
	 */
	private void popWindowItemClick() {
		// Dismisses the popup first, then opens the page for the tapped row. Example: with uid 42
		// and classIDtoServer "7", the course table address ends in /uid/42/classid/7.
		popWindowItemClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				morePopWindow.dismiss();
				Intent intent;
				switch (v.getId()) {
				case R.id.banjikebiao:
					intent = new Intent(TeacherActivity.this,
							MyWebView.class);
					intent.putExtra("web",
							"https://www.school-portal.example/m17/CourseTable/Index/uid/"
									+ uid + "/classid/" + classIDtoServer);
					intent.putExtra("webtitle", "班级课表");
					intent.putExtra("key", key);
					startActivity(intent);
					break;
				case R.id.banjitongzhi:
					intent = new Intent(TeacherActivity.this,
							ClassnotificationActivity.class);
					intent.putExtra("classid", classIDtoServer);
					startActivity(intent);
					break;
				case R.id.jiazhangliuyan:
					intent = new Intent(TeacherActivity.this,
							TMessageboardActivity.class);
					startActivity(intent);
					break;
				default:
					break;
				}
			}
		};
		rl_banjikebiao.setOnClickListener(popWindowItemClickListener);
		rl_banjitongzhi.setOnClickListener(popWindowItemClickListener);
		rl_jiazhangliuyan.setOnClickListener(popWindowItemClickListener);
	}

	// 初始化viewpager 侧边栏添加活动

	private void fragmentinit() {
		// Each tab click clears all highlights, marks the chosen tab, switches pages without
		// animation, and unlocks the drawer and shows the avatar button only on the class page.
		tabClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetTab();
				switch (v.getId()) {
				case R.id.Home_Page:
					Text_Title.setText("发现");
					home_Image.setImageResource(R.drawable.home_main_ico01h);
					home_Text.setTextColor(Color.parseColor("#40a5ed"));
					viewPager.setCurrentItem(0, false);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					photo_tl.setVisibility(View.GONE);
					break;
				case R.id.Myclass_Page:
					Text_Title.setText("我的班级");
					myclass_Image.setImageResource(R.drawable.home_botom_icobh);
					myclass_Text.setTextColor(Color.parseColor("#40a5ed"));
					viewPager.setCurrentItem(1, false);
					//兼容第二个fragment 导航
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
					photo_tl.setVisibility(View.VISIBLE);
					break;
				case R.id.My_Page:
					Text_Title.setText("个人信息");
					my_Image.setImageResource(R.drawable.home_main_ico03h);
					my_Text.setTextColor(Color.parseColor("#40a5ed"));
					viewPager.setCurrentItem(2, false);
					drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
					photo_tl.setVisibility(View.GONE);
					break;
				}
			}
		};
		// Indexes 0, 1 and 2 follow the order in which initView added Home_Page, Myclass_Page and
		// My_Page.
		tabLayouts.get(0).setOnClickListener(tabClickListener);
		tabLayouts.get(1).setOnClickListener(tabClickListener);
		tabLayouts.get(2).setOnClickListener(tabClickListener);
		// The order of tabList sets the pager indexes used throughout: 0 discovery, 1 class, 2
		// personal.
		teacherDiscovery = new TeacherDiscovery();
		tabList.add(teacherDiscovery);
		teacherClass = new TeacherClass();
		tabList.add(teacherClass);
		tabList.add(new TeacherMy()); // 我
		fragmentAdapter = new FragmentPagerAdapter(
				getSupportFragmentManager()) {
			@Override
			public int getCount() {
				return tabList.size();
			}

			@Override
			public Fragment getItem(int position) {
				return tabList.get(position);
			}
			/**
			 * 注:该方法一定要重写,否则notifyDataSetChange()不起刷新作用
			 * 官方的说明：
			 * Called when the host view is attempting to determine if an item's position has changed.
		     * Returns {@link #POSITION_UNCHANGED} if the position of the given item has not changed
		     * or {@link #POSITION_NONE} if the item is no longer present in the adapter.
			 */
			@Override
			public int getItemPosition(Object object) {
				return POSITION_NONE;
			}
		};
		//默认缓的Fragment页数
		viewPager.setOffscreenPageLimit(3);
		// With the offscreen limit at 3 and three pages, no page is dropped on tab switches, so
		// the views initSeat takes from the class page stay in use.
		viewPager.setAdapter(fragmentAdapter);

		// The initial state matches a click on the discovery tab: title, highlight, locked drawer
		// and hidden avatar button.
		Text_Title.setText("发现");
		home_Image.setImageResource(R.drawable.home_main_ico01h);
		home_Text.setTextColor(Color.parseColor("#40a5ed"));
		// 侧滑导航栏
		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		photo_tl.setVisibility(View.GONE);

		viewPager.setCurrentItem(0, false);
		// Attached after the initial setCurrentItem, so pop keeps its layout visibility until the
		// page first changes; the popup menu is then offered only on the class page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if(position == 0||position == 2){
					//发现和个人信息不设置pop
					pop.setVisibility(View.INVISIBLE);
					pop.setClickable(false);
				}else if(position ==1){
					pop.setVisibility(View.VISIBLE);
					pop.setClickable(true);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});
		
		//数据初始化
		initSeat();
	}

	private View.OnClickListener tabClickListener;

	/**
	 * The order of tabLayouts set here fixes the indexes fragmentinit uses to attach the tab
	 * listener.
	 */
	private void initView() { 
		viewPager = (NoScrollViewPager) findViewById(R.id.ViewPager_Main);
		tabLayouts.add((LinearLayout) findViewById(R.id.Home_Page));
		tabLayouts.add((LinearLayout) findViewById(R.id.Myclass_Page));
		tabLayouts.add((LinearLayout) findViewById(R.id.My_Page));
		home_Image = (ImageView) findViewById(R.id.Image_Home);
		myclass_Image = (ImageView) findViewById(R.id.Image_Myclass);
		my_Image = (ImageView) findViewById(R.id.Image_My);
		pop = (RelativeLayout) findViewById(R.id.main_pop);
		home_Text = (TextView) findViewById(R.id.Text_Home);
		myclass_Text = (TextView) findViewById(R.id.Text_Myclass);
		my_Text = (TextView) findViewById(R.id.Text_My);
		Text_Title = (TextView) findViewById(R.id.Text_Title);
	}

	/** 复位所有选项卡图标 */
	private void resetTab() {
		// Only icons and label colors change; callers highlight the chosen tab afterwards.
		home_Image.setImageResource(R.drawable.home_main_ico01n);
		myclass_Image.setImageResource(R.drawable.home_botom_icobn);
		my_Image.setImageResource(R.drawable.home_main_ico03n);
		home_Text.setTextColor(Color.parseColor("#8E908D"));
		myclass_Text.setTextColor(Color.parseColor("#8E908D"));
		my_Text.setTextColor(Color.parseColor("#8E908D"));
	}

	/**
	 * Adapter for the drawer's class list: one row per entry of the given list, each shown through
	 * toString.
	 */
	private class SlideClassAadapter extends BaseAdapter {

		List data = null;
		LayoutInflater inflater;

		public SlideClassAadapter(List data, Context mcontext) {
			this.data = data;
			this.inflater = LayoutInflater.from(mcontext);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so the drawer's click listener picks the class by position,
			// not by id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// 判断视图是否有没有缓存
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(
						R.layout.drawer_listview_item, null);
				holder.item_textView = (TextView) convertView
						.findViewById(R.id.item_textView);
				// 设置convertView的getTag数据
				convertView.setTag(holder);
			} else {
				// 获取convertView的getTag缓存数据
				holder = (ViewHolder) convertView.getTag();
			}
			holder.item_textView.setText(data.get(position).toString());

			return convertView;
		}

		private class ViewHolder {
			TextView item_textView;
		}
	}

	public void showTips(int iconResId, String tips) {
		// The shared toast is created on the first call with the given text; later calls reuse it,
		// cancelling it first only on releases below Ice Cream Sandwich, then show it and set the
		// icon and text.
		if (tipsToast != null) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) { // 14
				tipsToast.cancel();
			}
		} else {
			tipsToast = TipsToast.makeText(this.getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
		}
		tipsToast.show();
		tipsToast.setIcon(iconResId);
		tipsToast.setText(tips);
	}
	
	public void onBackPressed() {
		// Exits only when two presses fall within 2000 ms. Example: a press at 10000 records the
		// time and shows the hint, and one at 11500 differs by 1500 and exits; had it come at
		// 12500, the gap of 2500 would restart the wait.
		if (System.currentTimeMillis() - firstClickTime > 2000) { 
			firstClickTime = System.currentTimeMillis();
			Toast.makeText(this.getApplicationContext(), "再按一次返回键退出应用",
					Toast.LENGTH_SHORT).show();
		} else
			super.onBackPressed();
	}
    
	@Override
	protected void onRestart() {
		Log.e("TeacherActivity","onRestart");
		super.onRestart();
		// Refreshes the discovery page each time the screen returns from being stopped.
		refreshDiscovery();
	}
	@Override
	protected void onResume() {
		Log.e("TeacherActivity","onResume");
		// JPushInterface is told of resume and pause along with the isForeground flag.
		JPushInterface.onResume(this);
		isForeground = true;
		super.onResume();
	}
	@Override
	protected void onPause() {
		Log.e("TeacherActivity","onPause");
		JPushInterface.onPause(this);
		isForeground = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		classIDtoServer = "";
		super.onDestroy();
		isForeground = false;
	}

	public void refreshDiscovery() {
		if (teacherDiscovery != null) teacherDiscovery.getDataFromServer(); // 侧滑栏回应之前还没有页面
	}
}
