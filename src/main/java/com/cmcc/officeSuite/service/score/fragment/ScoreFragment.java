/*
 * Shows a paged list of point details in a pull-to-refresh list, fetched from the gateway ten rows
 * at a time. lazyLoad runs the first load once, when the view is ready and visible, by asking the
 * list widget to start a refresh. Pull-down resets page to 1 and replaces the adapter's rows,
 * while pull-up appends. Both paths go through queryIntegralDetail, whose handler ends the
 * matching refresh state and decides from the page size whether more rows exist.
 */
package com.cmcc.officeSuite.service.score.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.score.adapter.ScoreDetailsAdapter;
import com.cmcc.officeSuite.service.score.bean.IntegralDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreFragment extends BaseFragment {
	private View view;
	private PullToRefreshListView refreshlist;
	private ListView listView;
	private ScoreDetailsAdapter adapter;
	private boolean isPrepared;
	private int page = 1;
	private int pageCount = 0;
	private List<IntegralDetail> integralDetailList = new ArrayList<IntegralDetail>();
	private boolean mHasLoadedOnce = false;
	public int detailsType = 1;
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The inflated view is cached in the field, so later calls return the same view instance.
		if(view==null){
			view = inflater.inflate(R.layout.fragment_score_details, null);
		}
		// A cached view may still sit in its former container, and Android rejects adding a view
		// that already has a parent, so it is detached first.
		ViewGroup vg = (ViewGroup) view.getParent();
		if (vg != null) {
			vg.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView(view);
		// isPrepared must be set before lazyLoad runs, or its guard returns without loading.
		isPrepared = true;
		lazyLoad();
	}
	
	public void initView(View view) {
		// 初始化PullToRefreshListView
		refreshlist = (PullToRefreshListView) view.findViewById(R.id.list);
		refreshlist.setScrollLoadEnabled(true);
		listView = refreshlist.getRefreshableView();
		listView.setSelector(R.color.transparent);
		listView.setVerticalScrollBarEnabled(false);
		adapter = new ScoreDetailsAdapter(getActivity());
		listView.setAdapter(adapter);
		refreshlist.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				queryIntegralDetail(true,detailsType);
				adapter.type = detailsType;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page is raised before the request, and is lowered again if the request fails.
				page++;
				queryIntegralDetail(false,detailsType);
				adapter.type = detailsType;
			}
		});
	}

	/**
	 * 请求网关获取明细列表数据
	 * @param detailType : 1、任务所得，2、兑换礼品
	 */
	public void queryIntegralDetail(final boolean isRefresh,int detailType){
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "queryIntegralDetail");
			biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			biz.put("detailType", detailType);
			biz.put("pageNo", page);
			biz.put("pageSize", 10);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				// The response may arrive after the fragment is detached, so views and the adapter
				// are touched only while it is attached.
				if(isAdded()){
					if (resp==null) {
						if(isRefresh == true){
							refreshlist.onPullDownRefreshComplete();
						}else{
							page--;
							refreshlist.onPullUpRefreshComplete();
						}
					}else{
						// Rows are used only when biz exists, its succ flag is true and result is
						// an array; any other reply is handled like a null one.
						if(resp.optJSONObject("biz")!=null && resp.optJSONObject("biz").optBoolean("succ") && resp.optJSONObject("biz").optJSONArray("result")!=null){
							integralDetailList.clear();
							integralDetailList= GsonTools.changeGsonToList(resp.optJSONObject("biz").optJSONArray("result").toString(), IntegralDetail.class);
							if(isRefresh == true){
								adapter.detailList.clear();
								adapter.addDatas(integralDetailList);
								refreshlist.onPullDownRefreshComplete();
								// Pages hold 10 rows, so a short page marks the end. For example,
								// page 3 returning 7 rows turns off further pull-up loading, while
								// exactly 10 rows keeps it on.
								if(integralDetailList.size()<10){
						    		refreshlist.setHasMoreData(false);
								}else{
						    		refreshlist.setHasMoreData(true);
								}
							}else{
								adapter.addDatas(integralDetailList);
								refreshlist.onPullUpRefreshComplete();
								if(integralDetailList.size()<10){
						    		refreshlist.setHasMoreData(false);
								}else{
						    		refreshlist.setHasMoreData(true);
								}
							}
						}else{
							// 请求失败时结束刷新状态
							if(isRefresh == true){
								refreshlist.onPullDownRefreshComplete();
							}else{
								// Undoing the pull-up increment makes the next pull-up ask for the
								// same page again.
								page--;
								refreshlist.onPullUpRefreshComplete();
							}
						}
					}
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
	
	@Override
	protected void lazyLoad() {
		if (!isPrepared || !isVisible || mHasLoadedOnce) {
			return;
		}
		//被初始化的控键初始化后进行初始化数据等操作
		mHasLoadedOnce = true;
		NetworkUtil.checkNetworkState();
		// With no connection no refresh starts here. Because mHasLoadedOnce is already true, later
		// lazyLoad calls do not try again.
		if(NetworkUtil.isConnected()){//查询网络状态并自动更新
			refreshlist.doPullRefreshing(true, 300L);
		}
	}
	
}
