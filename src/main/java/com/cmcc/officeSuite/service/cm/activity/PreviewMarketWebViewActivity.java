/*
 * Shows a marketing item whose content is HTML, rendered in a WebView, with the title and publish
 * time shown above it. The item arrives as a serialized `ActivityBean` under the "smallTask"
 * extra. Opening the screen reports the item as read through `contacts.readActivity`, and the
 * reply only closes the progress dialog.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PreviewMarketWebViewActivity extends BaseActivity {

	private ActivityBean bean;
	private WebView webView;
	private Context context=this;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_preview_webview);
		bean = (ActivityBean) getIntent().getSerializableExtra("smallTask");
		initTitle();
		initView();
		getReadPerson();
	}

	private void initTitle() {
		ImageButton back = (ImageButton) findViewById(R.id.topbar_ib_1);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView topName = (TextView) findViewById(R.id.topbar_tv);
		topName.setText("营销详情");
	}

	private void initView() {
		webView=(WebView)findViewById(R.id.web_view);
		// Settings are applied before any content is loaded into the WebView.
		showUrl();
		TextView textTitle=(TextView)findViewById(R.id.textTitle);
		textTitle.setText(bean.title);
		TextView textTime=(TextView)findViewById(R.id.textTime);
		textTime.setText("发布时间："+bean.showTime);
		// The HTML is loaded from a string with a null base URL, so relative links in the content
		// have no server to resolve against.
		webView.loadDataWithBaseURL(null,bean.content, "text/html","utf-8", null);
	}
	/**
	 * Configures the WebView with JavaScript on and zoom off. With wide viewport and overview mode
	 * off, the page is laid out at the WebView's own width without being scaled down to fit.
	 */
	public void showUrl() {
		WebSettings webSettings = webView.getSettings();
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 设置是否支持缩放
		webSettings.setSupportZoom(false);

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// 不使用宽视口
		webSettings.setUseWideViewPort(false);
		// 不按概览模式缩放
		webSettings.setLoadWithOverviewMode(false);
		//设置默认字体编码
		webSettings.setDefaultTextEncodingName("UTF-8");
	}
	private void getReadPerson() {
		UtilMethod.showProgressDialog(context, "处理中");
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", bean.beanid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "contacts.readActivity", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
			}

			@Override
			public void onProgressUpdate(int progress) {

			}
		});
	}


}
