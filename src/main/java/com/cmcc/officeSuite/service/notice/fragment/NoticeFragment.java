/*
 * A list page of notices that is filled from the local database one page at a time. The "position"
 * argument picks the source: 0 is NoticeDao.notiseGetList, 1 is noticeSetList, and 2 is
 * recycleList. On pull-down, if the network is up, queryList fetches notices newer than the local
 * maximum time and saves them, and then LoadTask reloads page 1; when offline, it reloads locally
 * and shows a toast. Pull-up runs LoadTask for the next page. The listeners and LoadTask share
 * currentPage, isRefresh and list_mmt. A "noticeUpdateData" broadcast and the first visible load
 * both trigger a pull refresh.
 */
package com.cmcc.officeSuite.service.notice.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.notice.activity.NoticeDetailsActivity;
import com.cmcc.officeSuite.service.notice.adapter.NoticeListAdapter;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;
import com.cmcc.officeSuite.service.notice.dao.NoticeDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通知
 */
public class NoticeFragment extends BaseFragment {
    public View rootView;
    public PullToRefreshListView mPullToRefreshView;
    public NoticeListAdapter adapter;
    public ListView listView;
    /**
     * One-based page index. LoadTask resets it on refresh and increments it on load-more.
     */
    public int currentPage = 1;
    /**
     * Page size, and also the cut-off for deciding whether more data may follow.
     */
    public final int lineSize = 10;
    /**
     * Set by the refresh listener before each LoadTask starts. Both doInBackground and
     * onPostExecute read it to choose between reset-and-replace and next-page-and-append.
     */
    public boolean isRefresh = true;
    public int position = 0;
    /**
     * The page most recently loaded. It is written on the background thread and read back in
     * onPostExecute.
     */
    public List<NoticeBean> list_mmt = new ArrayList<>();
    public List<NoticeBean> noticeBeanList = new ArrayList<>();
    /**
     * Ensures the automatic first refresh happens at most once for each fragment instance.
     */
    private boolean mHasLoadedOnce;
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so setup, receiver registration and the first load run only
        // once even if the view is requested again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_order, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                position = bundle.getInt("position", 0);
            }
            initView(rootView);
            // Marked ready before lazyLoad so the first load can start right away if the page is
            // already visible.
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to an old container. Android throws if a view that
        // already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView(View rootView) {
        mPullToRefreshView = (PullToRefreshListView) rootView.findViewById(R.id.pull_list);
        mPullToRefreshView.setScrollLoadEnabled(true);
        ((FooterLoadingLayout) mPullToRefreshView.getFooterLoadingLayout()).getContent().setBackgroundColor(getResources().getColor(R.color.white));
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = true;
                if (getActivity() != null) {
                    // With the network down, the local data is still reloaded from page 1, so the
                    // pull-down indicator completes.
                    if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
                        queryList();
                    } else {
                        new LoadTask().execute();
                        ToastUtil.show("网络连接失败!");
                    }
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                isRefresh = false;
                new LoadTask().execute();
            }
        });
        listView = mPullToRefreshView.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.color.transparent));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setFadingEdgeLength(0);
        listView.setBackgroundColor(getResources().getColor(R.color.white));
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        adapter = new NoticeListAdapter(getActivity());
        // Only the position-1 list gets adapter status 1; every other position uses 0.
        if (position == 1) {
            adapter.status = 1;
        } else {
            adapter.status = 0;
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                // The clicked index reads directly from the adapter's list. Only the recycle-bin
                // page (position 2) adds the "del" flag.
                intent.putExtra("notice", adapter.noticeBeanList.get(i));
                if (position == 2) {
                    intent.putExtra("del", true);
                }
                startActivityForResult(intent, 200);
            }
        });
        registerReceiverMessage();
    }

    private final String NOTICE_UPDATE_DATA = "noticeUpdateData";
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (NOTICE_UPDATE_DATA.equals(action)) {
                // Requests a pull refresh of the list with a 300 delay argument.
                mPullToRefreshView.doPullRefreshing(true, 300L);
            }
        }
    };

    /**
     * 注册消息接收器
     */
    private void registerReceiverMessage() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(NOTICE_UPDATE_DATA);
        // Registered once, from initView, and paired with the unregister in onDestroy.
        getActivity().registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void lazyLoad() {
        // The load starts only when the view is built, the page is visible (the flag is kept by
        // the base class) and no load has run yet.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before the refresh starts, so later visibility changes do not reload.
        mHasLoadedOnce = true;
        mPullToRefreshView.doPullRefreshing(true, 0);
    }

    /**
     * 获取最新的信息
     */
    public void queryList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("optCode", "queryList");
            jsonObject.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            // A null local maximum means no notices are stored yet, so the epoch time is sent to
            // ask for everything.
            if (NoticeDao.getNoticeMaxTime() == null) {
                jsonObject.put("time", "1970-01-01 00:00:00");
            } else {
                jsonObject.put("time", NoticeDao.getNoticeMaxTime());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(jsonObject, "annto.query.app", new AsyncRequest.OnResponseListener<JSONObject>() {

            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onResponse(JSONObject jSONObject) {
                // Server data is saved only when biz.succ is true and a list is present. In every
                // case, including a null response, LoadTask reloads page 1 from the database, so
                // the refresh always finishes.
                if (jSONObject != null) {
                    if (jSONObject.optJSONObject("biz") != null && jSONObject.optJSONObject("biz").optBoolean("succ")) {
                        if (jSONObject.optJSONObject("biz").optJSONArray("list") != null) {
                            NoticeDao.saveNotice(jSONObject.optJSONObject("biz").optJSONArray("list"));
                        }
                    }
                    new LoadTask().execute();
                } else {
                    new LoadTask().execute();
                }
            }
        });
    }

    /**
     * 从本地数据库分页加载通知列表
     */
    public class LoadTask extends AsyncTask<String, Void, List<NoticeBean>> {

        @Override
        protected List<NoticeBean> doInBackground(String... params) {
            // The page is computed here: pull-down goes back to 1, and pull-up moves 1 to 2, 2 to
            // 3, and so on.
            if (isRefresh) {
                currentPage = 1;
            } else {
                currentPage++;
            }
            if (position == 0) {
                list_mmt = NoticeDao.notiseGetList(currentPage, lineSize);
            } else if (position == 1) {
                list_mmt = NoticeDao.noticeSetList(currentPage, lineSize);
            } else if (position == 2) {
                //回收站
                list_mmt = NoticeDao.recycleList(currentPage, lineSize);
            }
            // Returns the shared field, so result and list_mmt in onPostExecute are the same list.
            return list_mmt;
        }

        @Override
        protected void onPostExecute(List<NoticeBean> result) {
            // A refresh replaces the adapter's data, and load-more appends to it.
            if (isRefresh) {
                adapter.setNoticeBeanList(list_mmt);
                adapter.notifyDataSetChanged();
                mPullToRefreshView.onPullDownRefreshComplete();
                // A short page ends paging. For example, 7 rows with lineSize 10 turns more-data
                // off, while exactly 10 keeps it on. A later empty page then turns it off.
                if (result.size() < lineSize) {
                    mPullToRefreshView.setHasMoreData(false);
                } else {
                    mPullToRefreshView.setHasMoreData(true);
                }
            } else {
                adapter.addList(list_mmt);
                mPullToRefreshView.onPullUpRefreshComplete();
                if (result.size() < lineSize) {
                    mPullToRefreshView.setHasMoreData(false);
                } else {
                    mPullToRefreshView.setHasMoreData(true);
                }
            }
            super.onPostExecute(result);
        }
    }
}
