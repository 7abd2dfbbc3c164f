/*
 * Runs the parent home screen: a three-page pager (discovery, class, personal) with a bottom tab
 * bar, a left drawer listing the parent's classes, and a drop-down menu shown on the class page.
 * At startup a background thread fetches the sidebar data. The reply fills the drawer and then
 * builds the pages. Each class choice starts a seat request, and its reply fills the class page
 * with a grid of students and a row of teachers. Both threads report to one main-thread Handler by
 * message code. The static classIDtoServer carries the chosen class into the seat request, the
 * course-table URL and the notification screen.
 */
package com.dallevan.parents;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.dallevan.activity.PMessageboardActivity;
import com.dallevan.activity.R;
import com.dallevan.activity.StudentInfoActivity;
import com.dallevan.adapter.PRecyclerViewAdapter;
import com.dallevan.bean.HistoryClassBean;
import com.dallevan.bean.ParentSeat;
import com.dallevan.bean.TClass;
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

public class ParentsActivity extends FragmentActivity {
    /**
     * Parsed sidebar reply: it supplies the user name, the avatar, the default class and the
     * history class list.
     */
    private TClass cls;
    private Handler handler;
    /**
     * Written on the sidebar thread from Login_UID, or -1 when absent. Seat threads start only
     * after the sidebar reply is handled, so they see the stored value.
     */
    private int uid;
    private SharedPreferences sp;
    private TextView drawe_class;
    private ParentSeat parentSeat;
    private GridView gridView;
    private RecyclerView recyclerView;
    private ParentsClass parentsClass;
    private ParentsDiscovery parentsDiscovery;
    /**
     * Login key from the isLogin preferences, or an empty string when missing. It is sent with
     * both requests and passed to the course-table page.
     */
    private String key;
    /**
     * Static, so it outlives this instance. It is set from the sidebar reply and from drawer
     * clicks, read when a seat thread runs, and cleared in onDestroy.
     */
    public static String classIDtoServer = "";
    // tab相关View及数据
    ArrayList<Fragment> tabList = new ArrayList<Fragment>();
    private FragmentPagerAdapter fragmentAdapter;
    /**
     * Tab bars in pager order: 0 discovery, 1 class, 2 personal. fragmentinit attaches the tab
     * listener by these indices.
     */
    ArrayList<LinearLayout> tabLayouts = new ArrayList<LinearLayout>();
    private NoScrollViewPager viewPager;
    ImageView home_Image, myclass_Image, execise_Image, message_Image, my_Image;
    TextView home_Text, myclass_Text, execise_Text, message_Text, my_Text;
    private TextView Text_Title;
    //逻辑相关
    private View.OnClickListener tabClickListener;
    private DrawerLayout drawerLayout;
    CircleImageView photo_tl;
    /**
     * Class ids in the same order as classTitleList, so one drawer position indexes both lists.
     */
    public List classIdList;


    private SliderClassAapter sliderClassAapter;


    //parentactivity的主窗口
    RelativeLayout pop;
    private MorePopWindow morePopWindow;
    private RelativeLayout rl_banjikebiao, rl_banjitongzhi, rl_jiazhangliuyan;
    /**
     * Inflated once and given to every new MorePopWindow, so listeners set on its rows carry over
     * between openings.
     */
    private View contentView;
    private View.OnClickListener popWindowItemClickListener;

    private Long firstClickTime = 0l; // 首次按下时间

    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    RelativeLayout drawer;
    private BroadcastReceiver receiver;

    /**
     * Static, so one toast object is shared by every instance and reused by showTips.
     */
    private static TipsToast tipsToast;

    /**
     * True only between onResume and onPause.
     */
    public static boolean isForeground = false;
    private ListView drawer_listView;
    public List<String> classTitleList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, otherwise the call
        // throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.parants_main);
        Log.e("XX001", "ffffffff");
        // Finds the pager and tab views first; fragmentinit uses them later from the handler.
        initView();
        MyFactory.parentsActivity = this;
        key = getSharedPreferences("isLogin", MODE_PRIVATE).getString("KEY", "");
        // Built on the main thread, so callbacks run there and may touch views. Codes: 0 sidebar
        // failed, 1 sidebar JSON, 4 seat failed, 5 seat JSON.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if(msg.what == 0){
                    Toast.makeText(getApplicationContext(), "侧滑栏失败", Toast.LENGTH_SHORT).show();
                    // Builds the pages even without sidebar data so the tabs still work. In this
                    // case the drawer list and the seat request are never set up.
                    fragmentinit();

                }
                else if (msg.what == 1) {
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    cls = gson.fromJson(json, TClass.class);
                    TextView drawe_username = (TextView) drawer.findViewById(R.id.drawe_username);
                    drawe_class = (TextView) drawer.findViewById(R.id.drawe_class);
                    CircleImageView photo_drawer = (CircleImageView) drawer.findViewById(R.id.photo_drawer);
                    drawe_username.setText(cls.getRealname());
                    drawe_class.setText(cls.getClassname());
                    // The class from the reply is the default until the user picks another one in
                    // the drawer.
                    classIDtoServer = cls.getClassid();
                    // The seat reply comes back as message 5 on this same handler, so it is
                    // handled only after this branch returns. By then fragmentinit below has set
                    // gridView and recyclerView.
                    loadClassSeat();

                    MyImageLoder.MyImageLoder(cls.getHeadimg(), photo_drawer);
                    MyImageLoder.MyImageLoder(cls.getHeadimg(), photo_tl);

                    List<HistoryClassBean> historyClassList = cls.getClasslist();
                    classTitleList = new ArrayList<String>();
                    classIdList = new ArrayList();

                    // Fills two lists in the same order. For example, a class list [A, B] gives
                    // titles [A.name, B.name] and ids [A.id, B.id], so drawer position 1 selects
                    // B's id.
                    for (HistoryClassBean historyClass : historyClassList) {
                        classTitleList.add(historyClass.getClassname());
                        classIdList.add(historyClass.getId());
                    }
                    // Creates parentsClass, which the seat reply and the menu shade depend on.
                    fragmentinit();

                    sliderClassAapter = new SliderClassAapter(classTitleList, getApplicationContext());

                    drawer_listView = (ListView) drawer.findViewById(R.id.draw_listView);
                    drawer_listView.setAdapter(sliderClassAapter);
                    drawer_listView.performItemClick(
                            drawer_listView.getChildAt(0),
                            0,
                            drawer_listView.getItemIdAtPosition(0));

                    drawer_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Uses position to index the lists. The adapter's getItemId always
                            // returns 0, so the id argument carries nothing.
                            classIDtoServer = classIdList.get(position).toString();
                            Log.e("CC", "" + classIDtoServer);
                            // Changing to page 1 fires onPageSelected, which shows the menu
                            // anchor. The tab highlight is redone here by hand because the tab
                            // listener is not involved.
                            viewPager.setCurrentItem(1, false);
                            resetTab();
                            drawe_class.setText(classTitleList.get(position));
                            myclass_Image.setImageResource(R.drawable.tec_class_2);
                            myclass_Text.setTextColor(Color.parseColor("#266DE3"));
                            drawerLayout.closeDrawer(Gravity.LEFT);
                            // The new thread reads the classIDtoServer value just set above.
                            loadClassSeat();
                        }
                    });
                } else if (msg.what == 4) {
                    Toast.makeText(getApplicationContext(), "获取座位失败", Toast.LENGTH_SHORT).show();
                } else if (msg.what == 5) {
                    String json = (String) msg.obj;
                    Gson gson = new Gson();
                    parentSeat = gson.fromJson(json, ParentSeat.class);
                    // An empty student list keeps the previous adapter on screen and only shows a
                    // toast.
                    if (parentSeat.getStudentinfo().size()!=0)
                        refreshParentsClass();
                    else
                        Toast.makeText(ParentsActivity.this, "该班级没有数据", Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler's own handleMessage run as well, and for a
                // plain Handler that method does nothing.
                return false;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                // The uid comes from a different preference file than key.
                sp = getApplicationContext().getSharedPreferences("SomePreferences", MODE_PRIVATE);
                uid = sp.getInt("Login_UID", -1);
                try {
                    APIConnecter api = new APIConnecter();
                    // A blocking POST with uid and key. The code treats a null result as failure
                    // (code 0).
                    String result = api.getStringByPOST("https://www.school-portal.example/m17/UserSliderBar/Index", "uid", uid + "", "key", key);
                    Log.e("XX", " cls " + result);
                    // View.post runs the send on the main thread once the decor view is attached.
                    // initSeat, reached through fragmentinit, needs parentsClass.getView() to be
                    // non-null.
                    getWindow().getDecorView().post(handler.obtainMessage(result != null ? 1 : 0, result)::sendToTarget); // once laid out: the pages exist
                } catch (Exception e) {
                    // Only logs. No message is sent, so neither handler branch runs.
                    Log.e("AA", "这里出错了");
                }
            }
        }).start();
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        photo_tl = (CircleImageView) findViewById(R.id.photo_tl);
        drawer = (RelativeLayout) findViewById(R.id.drawer);
        // Giving the drawer a click listener makes it consume taps on its empty space, so they do
        // not reach the views beneath it.
        drawer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        photo_tl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the drawer from the avatar button, which is only visible on the class
                // tab.
                if (drawerLayout.isDrawerVisible(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);
                else
                    drawerLayout.openDrawer(Gravity.LEFT);
            }
        });
        // Inflated with a null root, so the rows take no layout parameters from a parent.
        contentView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.parent_popwin, null);
        rl_banjikebiao = (RelativeLayout) contentView.findViewById(R.id.banjikebiao);
        rl_banjitongzhi = (RelativeLayout) contentView.findViewById(R.id.banjitongzhi);
        rl_jiazhangliuyan = (RelativeLayout) contentView.findViewById(R.id.jiazhangliuyan);
        // 显示窗口
        pop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new window on every tap, sized 350 by 400 pixels and anchored below pop.
                morePopWindow = new MorePopWindow(ParentsActivity.this);
                int popheight = 400;
                int popwidth = 350;
                morePopWindow.setWidth(popwidth);
                morePopWindow.setHeight(popheight);
                morePopWindow.setContentView(contentView);
                // 设置好参数之后再show
                morePopWindow.showAsDropDown(pop);
                // Half-darkens the class page's shade while the menu is open; the dismiss listener
                // sets it back to 0.
                parentsClass.setRlalpha(0.5f);
                morePopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        parentsClass.setRlalpha(0f);
                    }
                });
                // Binds the same listeners to the shared contentView rows again on every opening.
                popWindowItemClick();
            }
        });
    }

    /**
     * Looks up the seat views through the fragment's root view, so it must run after the pager has
     * created ParentsClass's view.
     */
    private void initSeat() {
        gridView = (GridView) parentsClass.getView().findViewById(R.id.gridview);
        recyclerView = (RecyclerView) parentsClass.getView().findViewById(R.id.recycler_view);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ParentsActivity.this, StudentInfoActivity.class);
                // Position indexes the same student list that refreshParentsClass gave to the
                // grid's adapter.
                intent.putExtra("uid", parentSeat.getStudentinfo().get(position).getId());
                startActivity(intent);
            }
        });
        Log.e("XX001", "initSeat结束");
    }

    private void refreshParentsClass() {
        // Builds new adapters from the latest parentSeat: students in the grid, and teachers in a
        // horizontal row below.
        PSeatAdapter stuSeatAdapter = new PSeatAdapter(getApplicationContext(), parentSeat.getStudentinfo(), null);
        gridView.setAdapter(stuSeatAdapter);

        //加载老师界面
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        PRecyclerViewAdapter pRecyclerViewAdapter = new PRecyclerViewAdapter(this, parentSeat.getTeacherlist());
        recyclerView.setAdapter(pRecyclerViewAdapter);
    }


    /**
     * 加载班级的座位界面
     */
    private void loadClassSeat() {
        // classIDtoServer is read when the thread runs, not when this method is called. The reply
        // is message 5 with the JSON, or 4 if the result is null.
        new Thread(new Runnable() {
            @Override
            public void run() {
                APIConnecter api = new APIConnecter();
                String result = api.getStringByPOST("https://www.school-portal.example/m17/Seat/Index",
                        "uid", uid + "", "classid", classIDtoServer, "key", key);
                Log.e("CC", "" + result);
                handler.obtainMessage(result != null ? 5 : 4, result).sendToTarget();
            }
        }).start();
    }

    /**
     * 设置PopWindow各菜单项的点击事件
     */
    private void popWindowItemClick() {
        popWindowItemClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                // Dismissing first fires the dismiss listener, which clears the shade before the
                // next screen opens.
                morePopWindow.dismiss();
                switch (v.getId()) {
                    //PopWindow菜单响应
                    case R.id.banjikebiao:
                        Intent intent = new Intent(ParentsActivity.this, MyWebView.class);
                        // For example, uid 12 and class id 7 give a URL ending in
                        // /CourseTable/Index/uid/12/classid/7.
                        intent.putExtra("web", "https://www.school-portal.example/m17/CourseTable/Index/uid/" + uid + "/classid/" + classIDtoServer);
                        intent.putExtra("webtitle", "班级课表");
                        intent.putExtra("key", key);
                        startActivity(intent);
                        break;
                    case R.id.banjitongzhi:
                        Intent intent1 = new Intent(ParentsActivity.this, ClassnotificationActivity.class);
                        intent1.putExtra("classid",classIDtoServer);
                        startActivity(intent1);
                        break;
                    case R.id.jiazhangliuyan:
                        Intent intent2 = new Intent(ParentsActivity.this, PMessageboardActivity.class);
                        startActivity(intent2);
                        break;
                    default:
                        break;
                }
            }
        };
        //设置各菜单监听器
        rl_banjikebiao.setOnClickListener(popWindowItemClickListener);
        rl_banjitongzhi.setOnClickListener(popWindowItemClickListener);
        rl_jiazhangliuyan.setOnClickListener(popWindowItemClickListener);
    }

    /**
     * 初始fragment
     */
    private void fragmentinit() {
        // For each tab: grey out all tabs, highlight the tapped one and switch page without
        // animation. The drawer is unlocked, and its avatar button shown, only on the class page.
        tabClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTab();
                switch (v.getId()) {
                    case R.id.Home_Page://发现
                        Text_Title.setText("发现");
                        home_Image.setImageResource(R.drawable.home_main_ico01h);
                        home_Text.setTextColor(Color.parseColor("#40a5ed"));
                        viewPager.setCurrentItem(0, false);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        photo_tl.setVisibility(View.GONE);
                        break;
                    case R.id.Myclass_Page://班级
                        Text_Title.setText("班级");
                        myclass_Image.setImageResource(R.drawable.home_botom_icobh);
                        myclass_Text.setTextColor(Color.parseColor("#40a5ed"));
                        viewPager.setCurrentItem(1, false);
                        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        photo_tl.setVisibility(View.VISIBLE);
                        break;
                    case R.id.My_Page://我的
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

        // Indices 0 to 2 match the pager pages because initView added the tabs in page order.
        tabLayouts.get(0).setOnClickListener(tabClickListener);
        tabLayouts.get(1).setOnClickListener(tabClickListener);
        tabLayouts.get(2).setOnClickListener(tabClickListener);

        // Pager order must match the tab indices. Once set, parentsDiscovery is non-null, so
        // refreshDiscovery starts working.
        parentsDiscovery = new ParentsDiscovery();
        tabList.add(parentsDiscovery);

        parentsClass = new ParentsClass();
        tabList.add(parentsClass);

        tabList.add(new ParentsMy());
        Log.e("XX001", "tabList Add结束");

        fragmentAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabList.size();
            }

            @Override
            public Fragment getItem(int position) {
                return tabList.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;//告诉FragmentPagerAdapter数据集发生变化
            }

        };
        // With three pages, a limit of 3 covers every other page from any position. All fragments
        // stay created, so the views initSeat captured survive tab switches.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(fragmentAdapter);

        // Starting state: discovery page, drawer locked closed, avatar button hidden.
        Text_Title.setText("发现");
        home_Image.setImageResource(R.drawable.home_main_ico01h);
        home_Text.setTextColor(Color.parseColor("#266DE3"));
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        photo_tl.setVisibility(View.GONE);
        viewPager.setCurrentItem(0, false);
        // Attached after the initial setCurrentItem, so only later page changes reach it.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The menu is only offered on the class page, which is index 1.
                if (position != 0 && position != 2) {
                    pop.setVisibility(View.VISIBLE);
                    pop.setClickable(true);
                } else {
                    pop.setVisibility(View.INVISIBLE);
                    pop.setClickable(false);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs after setAdapter, once the pager has created the class fragment's view.
        initSeat();
    }

    /**
     * The order of tabLayouts here sets the tab indices that fragmentinit uses.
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
        Log.e("XX001", "initview结束");
    }

    /**
     * Puts all three tabs in their unselected icon and grey text; callers then highlight one.
     */
    private void resetTab() {
        home_Image.setImageResource(R.drawable.home_main_ico01n);
        myclass_Image.setImageResource(R.drawable.home_botom_icobn);
        my_Image.setImageResource(R.drawable.home_main_ico03n);

        home_Text.setTextColor(Color.parseColor("#8E908D"));
        myclass_Text.setTextColor(Color.parseColor("#8E908D"));
        my_Text.setTextColor(Color.parseColor("#8E908D"));


    }

    /**
     * 提示信息 图片
     */
    public void showTips(int iconResId, String tips) {
        // The first call creates the shared toast with the tip text; later calls reuse it. Below
        // Ice Cream Sandwich, a previous toast is cancelled before it is shown again.
        if (tipsToast != null) {
            //如果之前有一个显示在窗口上的话
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                tipsToast.cancel();
            }
        } else {
            tipsToast = TipsToast.makeText(getApplication().getBaseContext(), tips, Toast.LENGTH_SHORT);
        }
        tipsToast.show();
        // Set after show, so a toast already on screen updates its icon and text.
        tipsToast.setIcon(iconResId);
        tipsToast.setText(tips);
    }

    @Override
    public void onBackPressed() {
        // Exits only if this press comes within 2000 ms of the recorded one. For example, a press
        // at 10000 records the time and shows a toast; one at 11500 (a gap of 1500) exits; one at
        // 12500 (a gap of 2500) records the time again. The initial 0 makes the first press always
        // show the toast.
        if (System.currentTimeMillis() - firstClickTime <= 2000) {
            super.onBackPressed();
        } else {
            firstClickTime = System.currentTimeMillis();
            Toast.makeText(getApplicationContext(), "再按一次返回键退出应用",
                    Toast.LENGTH_SHORT).show();

        }
    }

    @Override
    protected void onRestart() {
        Log.e("ParentsActivity", "onRestart");
        super.onRestart();
        // Refetches the discovery data when the activity comes back from being stopped.
        refreshDiscovery();
    }

    @Override
    protected void onResume() {
        Log.e("ParentsActivity", "onResume");
        JPushInterface.onResume(this);
        // Set between the JPush resume and pause calls, so the flag matches the visible period.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.e("ParentsActivity", "onPause");
        JPushInterface.onPause(this);
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Clears the static field so a later instance does not start with this instance's class
        // id.
        classIDtoServer = "";
        super.onDestroy();
    }


    /**
     * Drawer list adapter over the class titles. Rows are recycled through a ViewHolder stored in
     * each view's tag.
     */
    private class SliderClassAapter extends BaseAdapter {
        LayoutInflater inflater;
        List data;

        public SliderClassAapter(List data, Context context) {
            this.data = data;
            inflater = LayoutInflater.from(context);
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

            // Always 0, so item ids cannot tell rows apart; the click handler uses position
            // instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row and caches its text view only when no recycled view is passed in.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.drawer_listview_item, null);
                viewHolder.item_textView = (TextView) convertView.findViewById(R.id.item_textView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // Items are stored untyped, so the title is shown through toString.
            viewHolder.item_textView.setText(data.get(position).toString());

            return convertView;
        }

        private class ViewHolder {
            TextView item_textView;
        }
    }
    public void refreshDiscovery() {
        if (parentsDiscovery != null) parentsDiscovery.getDataFromServer(); // 侧滑栏回应之前还没有页面
    }

}
