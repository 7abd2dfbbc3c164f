/*
 * Activity that shows the page named by the launching intent's "web" extra in a WebView, with a
 * title bar, a back button and a "next" button. Pages on the configured server's host are loaded
 * by POST carrying the saved login key, and other pages by plain GET. The next button fetches JSON
 * on a background thread and passes it through a Handler to the main thread, which replaces url
 * and noticeid and loads the new page. File-upload requests from the page open a system image
 * picker, and its result returns through onActivityResult to the stored callback.
 */
package com.dallevan.view;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallevan.activity.R;
import com.dallevan.tools.APIConnecter;
import com.dallevan.utils.ServersSideAPI;

import org.apache.http.util.EncodingUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网页的显示
 */
public class MyWebView2 extends Activity {

	WebView wv;
	ProgressBar progressBar;
	private String url;
	/**
	 * Pending upload callback from the page; it is set when the picker opens and cleared once a
	 * result has been delivered.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final int FILECHOOSER_RESULTCODE = 1;
	private SharedPreferences sp;
	View videoView;
	private String uid, key; // uid是用户id key是用户登录秘钥
	private String postData; // 去网页的数据
	TextView next;
	LinearLayout back ;
	TextView webTitle;
	private Handler handler;
	private String noticeid;
	private static final String TAG = "MyWebView2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		// The Handler is created in onCreate, so it runs on the main thread, where loadPage may
		// touch the WebView; what 0 means no response and 1 means a non-null JSON string.
		handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					Log.e(TAG, "错误");
					break;
				case 1:
					Log.e(TAG, "成功");
					String json = (String) msg.obj;
					try {
						JSONObject jsonObject = new JSONObject(json);
						// If "url" is missing, getString throws before anything changes; if only
						// "id" is missing, url is already replaced but the page is not loaded,
						// because the throw comes before loadPage.
						url = jsonObject.getString("url");
						noticeid = jsonObject.getString("id");
						loadPage(url);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run as well; that method
				// does nothing by default.
				return false;
			}
		});

		wv = (WebView) findViewById(R.id.wv);
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		next = (TextView) findViewById(R.id.next_one);
		next.setVisibility(View.VISIBLE);
		webTitle = (TextView) findViewById(R.id.web_Title);
		back = (LinearLayout) findViewById(R.id.web_back);
		progressBar.setVisibility(View.VISIBLE);
		wv.requestFocus();
		wv.requestFocusFromTouch();

		WebSettings webSettings = wv.getSettings();

		/******** 下面是处理网页手机屏幕整屏显示的问题 *********/
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setSupportZoom(true); // 支持缩放
        // 设置网页内可用带缩放功能
		webSettings.setBuiltInZoomControls(true); // 设置是否出现缩放工具
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

		wv.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		wv.getSettings().setLoadWithOverviewMode(true);
		/***********************************************************/

		Intent intent = getIntent();
		url = intent.getStringExtra("web");
		String title = intent.getStringExtra("webtitle");
		noticeid = intent.getStringExtra("noticeid");
		sp = getSharedPreferences("isLogin", MODE_PRIVATE);
		// With no saved login, uid becomes "0" and the key posted to server pages is empty.
		uid = sp.getString("UID", "0");
		key = sp.getString("KEY", "");
		postData = "key=" + key;

		loadPage(url);
		webTitle.setText(title);

		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("XXXXXX", url);
				view.loadUrl(url);

				return true;
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {

			@Override
			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType, String capture) {
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
				MyWebView2.this.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg,
					String acceptType) {
				// 这是android调用系统内部的 文件选择器
				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*"); // 打开相册查找数据，如果是任意类型的话，image/*改为
										// “*/*”

				// 启动文件选择器
				MyWebView2.this.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);

			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {

				mUploadMessage = uploadMsg;
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.addCategory(Intent.CATEGORY_OPENABLE);
				i.setType("image/*");
				MyWebView2.this.startActivityForResult(
						Intent.createChooser(i, "完成操作需要使用"),
						FILECHOOSER_RESULTCODE);

			}

			@Override
			public void onProgressChanged(WebView webView, int newProgress) {
				super.onProgressChanged(webView, newProgress);

				Log.e(TAG, "进来这里1");
				// The bar is hidden at 100 and never shown again, so later navigations show no
				// progress.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);
				}

			}

		});

		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.e(TAG, "进来2");
				getDataFromServer();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				MyWebView2.this.finish();
			}
		});
	}

	private void loadPage(String url) {
		// Only server pages receive the login key, sent as key=<key> form data; any other address
		// is fetched by GET, so the key does not go there.
		if (isServerUrl(url)) {
			wv.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
		} else {
			wv.loadUrl(url);
		}
	}

	/**
	 * Matches only http or https URLs whose host equals the server host, ignoring case; null,
	 * relative or host-less URLs give false. Ports and paths are not compared, so the same host on
	 * another port still matches.
	 */
	private static boolean isServerUrl(String url) {
		if (url == null) {
			return false;
		}
		Uri target = Uri.parse(url);
		Uri server = Uri.parse(ServersSideAPI.SERVERS_ADDRESS);
		String scheme = target.getScheme();
		String host = target.getHost();
		return scheme != null && host != null
				&& ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
				&& host.equalsIgnoreCase(server.getHost());
	}

	/**
	 * The path of the "next" call: the next school notice here; MyWebView3 overrides it.
	 */
	protected String nextPath() {
		return ServersSideAPI.NEXT_SCHOOL_NOTICE;
	}

	/**
	 * 功能：请求下一条校园通知的数据
	 */
	private void getDataFromServer() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// With uid 42 and noticeid 7, the URL ends in /uid/42/noticeid/7; a null noticeid
				// is inserted as the text "null".
				String nextUrl = ServersSideAPI.SERVERS_ADDRESS
						+ nextPath() + "/uid/" + uid
						+ "/noticeid/" + noticeid;
				APIConnecter apiConnecter = new APIConnecter();
				//获取服务器返回的json串
				String result = apiConnecter.getStringByPOST(nextUrl, "key", key);
				// what 1 only means a non-null body; malformed JSON is caught later in the
				// handler.
				int flag = 0;
				if (result != null) {
					flag = 1;//连接成功标志
				}
				// obtainMessage(what, obj) carries flag and result to the main-thread handler.
				Message msg = handler.obtainMessage(flag, result);
				msg.sendToTarget();
			}
		}).start();

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Delivers one value, which is null on cancel or when there is no data, then clears the
		// callback so a later result cannot reach a stale one.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage) {
				return;
			}

			Uri result = intent == null || resultCode != RESULT_OK ? null
					: intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps through the WebView history first; only when there is no history does
		// it fall through to the default key handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {

			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
