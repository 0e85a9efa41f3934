/*
 * Lists entitlement figures (a login count and an SMS count per entry) in a pull-to-refresh list.
 * onCreate binds the views and adapter, shows the refresh spinner, and requests the data once
 * right away and again on every pull. Each non-null reply is rebuilt into the shared rightBeanList
 * and handed to the adapter.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.ListViewForScrollView;
import com.cmcc.officeSuite.service.note.bean.RightBean;
import com.cmcc.officeSuite.service.notice.adapter.RightDetailAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RightDetailActivity extends BaseActivity {
	
	private Context context = this;
	/**
	 * Reused across requests and cleared for each non-null response before being refilled, so
	 * entries never pile up across refreshes.
	 */
	private List<RightBean> rightBeanList = new ArrayList<RightBean>();
	
	private RightDetailAdapter adapter;
	private LinearLayout llBack;
	private LinearLayout llLayout;
	private ListViewForScrollView listView;
	
	// 刷新
	private SwipeRefreshLayout refreshLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_right_detail);
		
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		llLayout = (LinearLayout) findViewById(R.id.ll_layout);
		listView = (ListViewForScrollView) findViewById(R.id.list_view);
		adapter = new RightDetailAdapter(context);
		listView.setAdapter(adapter);
		
		// 实现刚进入Activity即显示下拉刷新头
		refreshLayout.post(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(true);
			}
		});
		
		// 下拉刷新
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getQueryRight();
			}
		});
		// Called directly because setRefreshing(true) does not fire the OnRefreshListener, so the
		// first load would not happen otherwise.
		getQueryRight();
	}
	
	/**
	 * 权益查询
	 */
	public void getQueryRight() {
		// Sent with no parameters.
		JSONObject biz = new JSONObject();
		AsyncRequest.request(biz, "ann.smsqy.app", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				// Stopped first, so the spinner ends even when the request returns null.
				refreshLayout.setRefreshing(false);
				if (resp != null) {
					JSONObject biz = resp.optJSONObject("biz");
					rightBeanList.clear();
					if (biz != null && biz.optBoolean("succ")) {
						JSONArray list = biz.optJSONArray("list");
						// The adapter is updated only when at least one entry arrived.
						if (list != null && list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject data = list.optJSONObject(i);
								RightBean rightBean = new RightBean();
								// optString gives an empty string for a missing field, so a bean's
								// counts are never null.
								rightBean.qyLoginCount = data.optString("qyLoginCount");
								rightBean.qySmsCount = data.optString("qySmsCount");
								rightBeanList.add(rightBean);
							}
							adapter.setRightBeanList(rightBeanList);
						}
					}
				}
			}
			
			@Override
			public void onProgressUpdate(int progress) {
				
			}
		});
	}
	
}
