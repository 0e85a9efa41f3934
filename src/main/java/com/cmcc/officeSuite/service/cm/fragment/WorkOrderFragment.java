/*
 * Shows a paged list of work orders from the local WorkOrderDao store, chosen by the "position"
 * argument: 0 untreated, 1 registered, 2 archived. The first load goes through lazyLoad once the
 * view is built and the fragment is visible, and it starts a pull-down refresh. A pull-down both
 * fetches changes from the server with getOrder and reloads page 1 from the database; a pull-up
 * loads the next page. LoadTask and getOrder share currentPage, isRefresh and list_mmt, and
 * getOrder starts another LoadTask after it stores new records.
 */
package com.cmcc.officeSuite.service.cm.fragment;

import android.content.Intent;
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
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.cm.activity.WorkOrderDetailsActivity;
import com.cmcc.officeSuite.service.cm.adpater.WorkOrderAdapter;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;
import com.cmcc.officeSuite.service.cm.dao.WorkOrderDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkOrderFragment extends BaseFragment {


    /**
     * isPrepared turns true once the view exists, and mHasLoadedOnce once lazyLoad has started a
     * load; together with isVisible they limit the automatic first load to one run.
     */
    private boolean isPrepared;
    private boolean mHasLoadedOnce;

    /**
     * currentPage starts at 1 and lineSize is the page size passed to WorkOrderDao; isRefresh
     * tells LoadTask whether to restart at page 1 or advance.
     */
    public int currentPage = 1;
    public final int lineSize = 10;
    public boolean isRefresh = true;
    public View rootView;

    public WorkOrderAdapter adapter;
    public PullToRefreshListView mPullToRefreshView;
    public ListView listView;
    /**
     * Expected to be 0, 1 or 2; for any other value, LoadTask returns list_mmt unchanged.
     */
    public int position = 0;

    public List<WorkOrderBean> list_mmt = new ArrayList<WorkOrderBean>();
    public List<WorkOrderBean> workOrderBeanList = new ArrayList<WorkOrderBean>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused by later calls, so setup and the
        // first lazyLoad run only once.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_work_order, container, false);
            Bundle bundle = getArguments();
            if (bundle != null) {
                position = bundle.getInt("position", 0);
            }

            initView(rootView);
            isPrepared = true;
            lazyLoad();
        }

        // Detaches a reused view from its previous container before it is returned again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void initView(View view) {
        mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_list);
        mPullToRefreshView.setScrollLoadEnabled(true);
        ((FooterLoadingLayout) mPullToRefreshView.getFooterLoadingLayout()).getContent().setBackgroundColor(getResources().getColor(R.color.white));
        mPullToRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getOrder is asynchronous and the local load starts right away, so the list is
                // loaded again once the server's records are saved.
                getOrder();
                isRefresh = true;
                new LoadTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up reads only the next local page and does not contact the server.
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

        adapter = new WorkOrderAdapter(getActivity());
        adapter.position = position;
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The inner position is the clicked row; WorkOrderFragment.this.position is the
                // tab. Rows on tab 0 do not open details, and tab 1 also passes isShow.
                if (WorkOrderFragment.this.position != 0) {
                    Intent intent = new Intent(getActivity(), WorkOrderDetailsActivity.class);
                    // Reads from the adapter's own list, which holds all pages appended so far.
                    intent.putExtra("workOrder",adapter.workOrderBeanList.get(position));
                    if (WorkOrderFragment.this.position == 1){
                        intent.putExtra("isShow",true);
                    }
                    startActivityForResult(intent,200);
                }

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 200 with result code 500 starts a new pull-down refresh.
        if (requestCode == 200 && resultCode == 500) {
            mPullToRefreshView.doPullRefreshing(true, 300l);
        }
    }

    @Override
    protected void lazyLoad() {
        // Any call made before the view is prepared and the fragment is visible, or after the
        // first load has started, does nothing.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        mPullToRefreshView.doPullRefreshing(true, 0);
    }

    private class LoadTask extends AsyncTask<String, Void, List<WorkOrderBean>> {

        @Override
        protected List<WorkOrderBean> doInBackground(String... params) {
            // A refresh resets currentPage to 1, and a pull-up advances it, for example from 2 to
            // 3; the change happens on the background thread.
            if (isRefresh) {
                currentPage = 1;
            } else {
                currentPage++;
            }
            if (position == 0) {
                list_mmt = WorkOrderDao.getUntreatedWorkOrderList(currentPage, lineSize);
            } else if (position == 1) {
                list_mmt = WorkOrderDao.getRegisteredWorkOrderList(currentPage, lineSize);
            }else if (position == 2){
                list_mmt = WorkOrderDao.getArchivedWorkOrderList(currentPage, lineSize);
            }
            return list_mmt;
        }

        @Override
        protected void onPostExecute(List<WorkOrderBean> result) {
            // A refresh replaces the adapter's rows and a pull-up appends to them. In both cases a
            // page shorter than lineSize, such as 7 of 10, marks that there is no more data.
            if (isRefresh) {
                adapter.setWorkOrderBeanList(list_mmt);
                mPullToRefreshView.onPullDownRefreshComplete();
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

    public void getOrder() {

        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "getOrder");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            // Requests only changes after the newest stored time; when none is stored, the fixed
            // earliest timestamp below is sent instead.
            if (WorkOrderDao.queryLastTime() != null && !WorkOrderDao.queryLastTime().equals("")) {
                biz.put("lastUpdateTime", WorkOrderDao.queryLastTime());
            } else {
                biz.put("lastUpdateTime", "1970-01-01 00:00:00");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "customer.order.app", new AsyncRequest.OnResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null) {
                    JSONObject biz = resp.optJSONObject("biz");
                    // A missing biz counts as status 0, and only status 1 is processed.
                    int status = biz == null ? 0 : biz.optInt("status");
                    if (status == 1) {
                        workOrderBeanList.clear();
                        // The list is replaced right after the clear, so the clear only empties
                        // the previous list object.
                        workOrderBeanList = GsonTools.changeGsonToList(biz.optString("data"), WorkOrderBean.class);
                        if (workOrderBeanList.size() > 0) {
                            // When a stored time exists, records are saved one by one; on the
                            // first sync, the whole list goes through insertInfo.
                            if (WorkOrderDao.queryLastTime() != null && !WorkOrderDao.queryLastTime().equals("")) {
                                for (WorkOrderBean order : workOrderBeanList) {
                                    WorkOrderDao.saveWorkOrder(order);
                                }
                            } else {
                                if (WorkOrderDao.insertInfo(workOrderBeanList)) {
                                    // This result is overwritten by the LoadTask started below,
                                    // which queries again by tab.
                                    list_mmt = WorkOrderDao.getUntreatedWorkOrderList(currentPage, lineSize);

                                }
                            }
                            // Only a non-empty response reloads page 1; an empty one leaves the
                            // rows from the local load in place.
                            isRefresh = true;
                            new LoadTask().execute();
                        }


                    }
                }


            }

            @Override
            public void onProgressUpdate(int percent) {

            }
        });
    }
}
