/*
 * Shows web pages in a full-screen web view, picking the start page from intent extras and opening
 * dial, SMS and mail links in system apps while keeping other links inside the view. A pop-up menu
 * on the top bar copies the current address or opens it in an outside browser. In web-shop mode,
 * one background task gets the page address from a server call; once that page loads, it starts a
 * second task that reports the visit and toasts the result. The back key walks back through the
 * view's history before leaving, and cookies are wiped when the activity is destroyed.
 */
package com.cmcc.officeSuite.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopAddView;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessHallFragment extends BaseActivity {

	private ImageButton top_more;
	private LinearLayout top_back;
	private ProgressBar bar;
	private LinkPopAddView addPopView;
	private WebView webView;

	/**
	 * The pop-up listener also reads isToSmallE, so in that mode copy and open use the fixed
	 * hotline address instead of the view's current address.
	 */
	boolean isToSmallE;
	boolean isWeb, isWebShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmt_businesshall_whut);
		top_more = (ImageButton) findViewById(R.id.top_more);
		top_back = (LinearLayout) this.findViewById(R.id.top_back);
		top_more.setOnClickListener(topClicklistener);
		top_back.setOnClickListener(topClicklistener);
		// The two labels (copy link, open in browser) map to positions 0 and 1, which are the
		// values onPopClick checks.
		addPopView = new LinkPopAddView(this, R.id.rl_top, new String[] { "复制链接", "在浏览器中打开" }, new int[] { 0, 0 }, true);

		addPopView.setOnAddClicklistener(addListener);
		bar = (ProgressBar) findViewById(R.id.myProgressBar);
		webView = (WebView) findViewById(R.id.web_view);
		final WebSettings webset = webView.getSettings();
		webset.setAllowFileAccess(true); // 设置可以访问文件
		// The two file-URL access setters exist only from API 16 on, hence the version check.
		if (Build.VERSION.SDK_INT >= 16) {
			webset.setAllowFileAccessFromFileURLs(false);
			webset.setAllowUniversalAccessFromFileURLs(false);
		}
		webset.setJavaScriptEnabled(true); // 设置支持JS
		webset.setSupportZoom(true); // 设置支持缩放
		webset.setBuiltInZoomControls(true);
		webset.setDisplayZoomControls(false);
		webset.setUseWideViewPort(true);
		webset.setDomStorageEnabled(true);
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webset.setLoadWithOverviewMode(true);
		webView.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				try {
					if (url == null)
						return false;
					if (url.startsWith("ctrip://")) {
						return true;
					} else if (url.startsWith("tel:")) {
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return true;
					} else if (url.startsWith("smsto:")) { // 发送短信
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return true;
					} else if (url.startsWith("mailto:")) { // 发送邮件
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent);
						return true;
					}
				} catch (Exception e) {
					// If starting the outside app throws, for example because no app handles the
					// intent, returning false lets the view try the URL instead.
					return false;
				}
				// All other schemes load in this same view, so navigation stays in the app and the
				// back key can retrace it.
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// The bar hides at 100 and reappears on any lower value, so a later page load
				// shows it again.
				if (progress == 100) {
					bar.setVisibility(View.GONE);
				} else {
					if (View.GONE == bar.getVisibility()) {
						bar.setVisibility(View.VISIBLE);
					}
					bar.setProgress(progress);
				}
				super.onProgressChanged(view, progress);
			}
		});

		// The extras are checked in priority order: isToSmallE, then isWebShop, then isWeb, else
		// the default home page. If several are true, only the first one counts.
		isToSmallE = this.getIntent().getBooleanExtra("isToSmallE", false);
		isWebShop = this.getIntent().getBooleanExtra("isWebShop", false);
		isWeb = this.getIntent().getBooleanExtra("isWeb", false);
		if (isToSmallE) {
			webView.loadUrl("http://wap.hb.10086.cn/csp-magent-client/mhotline.do?phoneNum=0etn1HDpJ43FZ2yFnnbRgA%253D%253D&channeId=01327");

			((TextView) this.findViewById(R.id.frame_title)).setText("小E服务");
		} else if (isWebShop) {
			// Nothing loads here. The page and its title appear only once TestWebShop gets back a
			// non-empty biz.url.
			TestWebShop webShop = new TestWebShop(this.getApplication(), SPUtil.getString(Constants.SP_CM_MOBILE));
			webShop.execute();
		} else if (isWeb) {
			// This mode reads the page address from the "url" extra and the title from the "title"
			// extra.
			webView.loadUrl(getIntent().getStringExtra("url"));
			((TextView) this.findViewById(R.id.frame_title)).setText(getIntent().getStringExtra("title"));
		} else {
			webView.loadUrl("http://wap.hb.10086.cn");
		}
	}

	View.OnClickListener topClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_back:
				finish();
				break;
			case R.id.top_more:
				addPopView.show();
				break;
			default:
				break;
			}
		}
	};

	@SuppressLint("NewApi")
	LinkPopAddView.LinkManAddClickListener addListener = new LinkPopAddView.LinkManAddClickListener() {
		@Override
		public void onPopClick(int postion) {
			// Position 0 copies and position 1 opens. Any other position does nothing.
			if (postion == 0) {
				ClipboardManager cManager;
				cManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
				if (isToSmallE) {
					cManager.setText("http://wap.hb.10086.cn/csp-magent-client/mhotline.do?phoneNum=0etn1HDpJ43FZ2yFnnbRgA%253D%253D&channeId=01327");
				} else {
					cManager.setText(webView.getUrl());
				}
				Toast.makeText(getApplicationContext(), "复制链接成功", Toast.LENGTH_SHORT).show();
			} else if (postion == 1) {
				Intent intent;
				if (isToSmallE) {
					intent = new Intent("android.intent.action.VIEW", Uri.parse("http://wap.hb.10086.cn/csp-magent-client/mhotline.do?phoneNum=0etn1HDpJ43FZ2yFnnbRgA%253D%253D&channeId=01327"));
				} else {
					intent = new Intent("android.intent.action.VIEW", Uri.parse(webView.getUrl()));
				}
				startActivity(intent);
			}
		}

	};

	/**
	 * When the server call throws, doInBackground returns the empty object it started with.
	 * onPostExecute then hits a JSONException on the missing "biz", which is caught, so nothing
	 * loads.
	 */
	class TestWebShop extends AsyncTask<String, Integer, JSONObject> {

		private ProgressDialog pdialog;
		private Context myContext;
		private String mobile;

		public TestWebShop(Context context, String mobile) {
			this.myContext = context;
			this.mobile = mobile;
		}

		protected JSONObject doInBackground(String... aurl) {
			JSONObject json = new JSONObject();
			try {
				json = InterfaceServlet_whut.webShop(mobile);
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					// The expected reply shape is {"biz":{"url":"..."}}.
					String url = result.getJSONObject("biz").getString("url");
					if (!TextUtils.isEmpty(url)) {
						webView.loadUrl(url);
						((TextView) findViewById(R.id.frame_title)).setText("我的微厅");
						// The visit is counted only after a usable URL has been loaded, so the two
						// tasks always run in sequence, never at the same time.
						MicroShopCount microShopCount = new MicroShopCount(BusinessHallFragment.this, SPUtil.getString(Constants.SP_CM_MOBILE));
						microShopCount.execute();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	class MicroShopCount extends AsyncTask<String, Integer, JSONObject> {

		private ProgressDialog pdialog;
		private Context myContext;
		private String mobile;

		public MicroShopCount(Context context, String mobile) {
			this.myContext = context;
			this.mobile = mobile;
		}

		protected JSONObject doInBackground(String... aurl) {
			JSONObject biz = new JSONObject();

			// The stored role picks the request key. -1 (unset) or 2 sends "mobile", and 1 sends
			// "mobile2", so role 1 with mobile "m" gives {"mobile2":"m"}. Any other role sends an
			// empty biz.
			int key = SPUtil.getInt(Constants.SP_ROLE_TYPE, -1);
			switch (key) {
			case -1:
			case 2:
				try {
					biz.put("mobile", mobile);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				try {
					biz.put("mobile2", mobile);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
			// RequestUtil wraps the payload under the method name "contacts.loginWebShop", and it
			// is posted to the BusinessServlet path under COMMON_PATH_SIX.
			JSONObject reqJson = RequestUtil.RequestProtocol("contacts.loginWebShop", biz);
			JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_SIX.concat("/cmhb/control/BusinessServlet"));
			return rdata;
		}

		@Override
		protected void onPreExecute() {
		}

		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					// Success requires biz.succ to be exactly the string "true", and any other
					// value toasts failure. A missing biz or succ throws, is caught, and shows no
					// toast at all.
					String s = result.getJSONObject("biz").getString("succ");
					if ("true".equals(s)) {
						ToastUtil.longShow("统计成功");
					} else {
						ToastUtil.longShow("统计失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is used up by the view's history first. Only when there is no page to
		// return to does the activity handle it.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回WebView的上一页面
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This wipes every cookie in the app's shared CookieManager, not just those set by this
		// view.
		clearCookies(BusinessHallFragment.this);
	}

	/**
	 * Clears all cookies of the web view.
	 * 
	 * @param context context
	 */
	public static void clearCookies(Context context) {
		// CookieSyncManager is created first, as older platform versions required this before
		// CookieManager could be used.
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}
}
