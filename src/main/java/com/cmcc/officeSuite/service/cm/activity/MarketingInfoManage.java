/*
 * Lists the signed-in user's marketing activities in a pull-to-refresh list, and lets the user
 * search, open, create, refresh, edit and delete them. Every load goes through getMissionData,
 * which posts a "contacts.queryMarketingActivity" request. That request either replaces the list
 * (pull down, resume, or after a successful refresh or delete) or appends a page after the last
 * loaded id (pull up). mUnCompleteMissionBeanList holds everything loaded, while the adapter may
 * be showing only the search subset held in listTemp. Server replies arrive through AsyncRequest
 * callbacks, which close the progress dialog and the pull indicators. The static
 * DelectUtils.isdelect and DelectUtils.bean are read and reset on each resume to choose between a
 * reload and a delete.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.cm.adpater.MarkerInfoAdapter;
import com.cmcc.officeSuite.service.cm.bean.ActivityBean;
import com.cmcc.officeSuite.service.cm.widget.DelectUtils;
import com.cmcc.officeSuite.service.cm.widget.MyListDailog;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Type MarketingInfoManage
 * @Desc 营销信息管理页面
 */
public class MarketingInfoManage extends BaseActivity implements View.OnClickListener {

    // pullView
    private PullToRefreshListView mUnCompletePlv;
    /**
     * The inner ListView of the pull-to-refresh widget; it receives the adapter, the row click
     * handler and the search header.
     */
    private ListView mUnCompleteList;

    /**
     * Its data is switched by assignment() between the full loaded list and the search results,
     * and row positions from both click paths index into whichever list it holds at that moment.
     */
    private MarkerInfoAdapter mUnCompleteMissionAdapter;
    /**
     * Every bean loaded so far, in server order; the last entry's beanid is the cursor for the
     * next page, and the search filter always scans this list rather than the adapter's current
     * data.
     */
    private List<ActivityBean> mUnCompleteMissionBeanList;
    /**
     * Reused buffer for search matches: each text change clears and refills it, and the adapter
     * stays pointed at it until the next load reassigns the full list.
     */
    private List<ActivityBean> listTemp = new ArrayList<>();

    /**
     * Kept in a field so the dialog's own item listener, which is created before the dialog
     * exists, can dismiss it after handling a choice.
     */
    private Dialog itemDialog;

    /**
     * Used as the Context for showing and dismissing the progress dialog inside the network
     * callbacks, where this would refer to the anonymous listener.
     */
    private Context context = this;

    /**
     * Any view this listener is attached to must carry an Integer row index under the tag key
     * R.id._position, or the unboxing cast in onClick fails.
     */
    private View.OnClickListener mConfirmReceiverListener;  // 点击列表的弹出框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cm_marketinfo_activity);

        // findViewById
        bindOnClickListener(findViewById(R.id.mission_back_ll));

        // Pull-up loading is switched on here, so the widget raises onPullUpToRefresh when the
        // user drags past the end; the footer is then recoloured to match the list background.
        mUnCompletePlv = (PullToRefreshListView) findViewById(R.id.mission_mission_list_plv);
        // 底部loadingLayout背景，让该布局和listView一样
        mUnCompletePlv.setScrollLoadEnabled(true);
        ((FooterLoadingLayout) mUnCompletePlv.getFooterLoadingLayout()).getContent().setBackgroundColor(
                getResources().getColor(R.color.mission_bg));
        // Pull down restarts from the first page and replaces the list; pull up passes false so
        // getMissionData sends the last loaded id and appends. Both requests use type 1.
        mUnCompletePlv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMissionData(1, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                getMissionData(1, false);
            }
        });
        mUnCompleteList = mUnCompletePlv.getRefreshableView();
        // 设置列表的选择样式
        mUnCompleteList.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        // listView缓存区颜色
        mUnCompleteList.setCacheColorHint(getResources().getColor(R.color.transparent));
        // 设置FadingEdgeLength属性值，使listview在滚动时不会有渐变边框
        mUnCompleteList.setFadingEdgeLength(0);
        // 设置listview的背景颜色
        mUnCompleteList.setBackgroundColor(getResources().getColor(R.color.mission_bg));
        //设置不显示垂直滚动条
        mUnCompleteList.setVerticalScrollBarEnabled(false);

        // 点击列表的弹出框
        mConfirmReceiverListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row index is read from the clicked view's tag and captured as final so the
                // dialog callback below can still use it after this method returns.
                final int positiona = (Integer) v.getTag(R.id._position);
                String[] dataItem = {"刷新", "编辑", "删除"};
                int[] imaItem = {R.drawable.yingxiaolist_refresh, R.drawable.yingxiaolist_edit, R.drawable.yingxiaolist_del};
                itemDialog = MyListDailog.getListDialog(
                        MarketingInfoManage.this,
                        "", dataItem, imaItem,
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Positions follow the order of dataItem: 0 refreshes the activity
                                // on the server, 1 opens the editor with this bean, 2 deletes it;
                                // every branch dismisses the dialog afterwards.
                                switch (position) {
                                    case 0:
                                        refreshMarketActivity(mUnCompleteMissionAdapter.getdata().get(positiona));
                                        itemDialog.dismiss();
                                        break;
                                    case 1:
                                        // This row is read through the adapter's own data, which
                                        // is the list set by the search filter, as are refresh and
                                        // delete.
                                        ActivityBean bean = mUnCompleteMissionAdapter.getdata().get(positiona);
                                        // The bean is also stored in the static DelectUtils.bean,
                                        // which onResume reads on return and deletes if
                                        // DelectUtils.isdelect is nonzero by then.
                                        DelectUtils.bean = bean;
                                        Intent intent = new Intent(MarketingInfoManage.this, CreateMarketInfoActivity.class);
                                        intent.putExtra("smallTask", bean);
                                        startActivity(intent);

                                        itemDialog.dismiss();
                                        break;
                                    case 2:
                                        deleteMarketActivity(mUnCompleteMissionAdapter.getdata().get(positiona));
                                        itemDialog.dismiss();
                                        break;
                                }
                            }
                        });
                itemDialog.show();
            }
        };

        // init
        mUnCompleteMissionBeanList = new ArrayList<ActivityBean>();
        // The adapter starts on the empty full list; it is filled by the first load, which
        // onResume triggers because Android calls onResume after onCreate.
        mUnCompleteMissionAdapter = new MarkerInfoAdapter(this, mUnCompleteMissionBeanList,
                mConfirmReceiverListener, null);
        mUnCompleteList.setAdapter(mUnCompleteMissionAdapter);
        mUnCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position counts one leading row ahead of the beans, so one is
                // subtracted to reach the matching entry in the adapter's data.
                ActivityBean bean = mUnCompleteMissionAdapter.getdata().get(position - 1);
                LogUtil.e("bean", bean.contentType + "=====");
                // contentType 1 opens the native preview and 2 the web-view preview; any other
                // value, including the 0 that optInt yields when the key is missing, opens
                // nothing.
                if (bean.contentType == 1) {
                    Intent intent = new Intent(MarketingInfoManage.this, PreviewMarketInfoActivity.class);
                    intent.putExtra("smallTask", bean);
                    startActivity(intent);
                } else if (bean.contentType == 2) {
                    Intent intent = new Intent(MarketingInfoManage.this, PreviewMarketWebViewActivity.class);
                    intent.putExtra("smallTask", bean);
                    startActivity(intent);
                }
            }
        });

        // 搜索条目
        new SearchHeaderView(this, mUnCompleteList) {
            // Runs on every change of the search text and rebuilds the matches from the full
            // loaded list, so deleting characters widens the results again.
            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                listTemp.clear();
                for (int i = 0; i < mUnCompleteMissionBeanList.size(); i++) {
                    // A bean matches only when both title and content are non-null and either
                    // contains the text as a case-sensitive substring; an empty query therefore
                    // keeps every bean whose title and content are set and drops the rest.
                    if (mUnCompleteMissionBeanList.get(i).title != null
                            && mUnCompleteMissionBeanList.get(i).content != null
                            && (mUnCompleteMissionBeanList.get(i).title
                            .contains(charSequence.toString())
                            || mUnCompleteMissionBeanList.get(i).content
                            .contains(charSequence.toString()))) {
                        listTemp.add(mUnCompleteMissionBeanList.get(i));
                    }
                }
                // The adapter now holds listTemp, so row clicks and dialog actions index into the
                // filtered results until the next load reassigns the full list.
                mUnCompleteMissionAdapter.assignment(listTemp);
                mUnCompleteMissionAdapter.notifyDataSetChanged();
            }
        };

        // The add button opens the editor with no extra, unlike the edit action, which passes the
        // bean as "smallTask".
        ImageButton mission_add_ib = (ImageButton) findViewById(R.id.mission_add_ib);
        mission_add_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MarketingInfoManage.this, CreateMarketInfoActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A zero flag means a plain reload from the first page. Any other value deletes the bean
        // stored in DelectUtils.bean, which reloads on success, and falls back to a reload when no
        // bean is stored.
        if (DelectUtils.isdelect == 0) {
            // Closes any pull-down indicator still showing before the new load starts.
            if (mUnCompletePlv != null) {
                mUnCompletePlv.onPullDownRefreshComplete();
            }
            getMissionData(1, true);
        } else {
            if (DelectUtils.bean != null) {
                deleteMarketActivity(DelectUtils.bean);
            } else {
                getMissionData(1, true);
            }
        }

        // The flag is reset after every resume, so one delete request is not sent again on the
        // next resume; DelectUtils.bean is left as it is.
        DelectUtils.isdelect = 0;
    }

    /**
     * Registers the activity itself as the click listener for each view, so their clicks arrive in
     * onClick below and are told apart by view id.
     */
    private void bindOnClickListener(View... views) {
        for (View view : views) {
            view.setOnClickListener(this);
        }
    }

    /**
     * Each callback is empty, so any image load reporting to this listener triggers no action.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }

    };

    /**
     * @Desc 删除营销活动
     */
    private void deleteMarketActivity(ActivityBean bean) {
        // 构建数据
        JSONObject obj = new JSONObject();
        // The body has two keys, the owner's mobile and the activity's server id; a JSONException
        // is only printed, and the request is still sent with whatever keys were added.
        try {
            obj.put("mobile", bean.mobile);
            obj.put("id", bean.beanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求数据
        UtilMethod.showProgressDialog(context, "处理中");
        AsyncRequest.request(obj, "contacts.deleteMarketingActivity",
                new AsyncRequest.OnResponseListener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject resp) {
                        // The progress dialog is closed first, so it goes away whether or not the
                        // server reports success.
                        UtilMethod.dismissProgressDialog(context);
                        // A null response is ignored, leaving the list unchanged and showing no
                        // message.
                        if (resp != null) {
                            try {
                                // Success is the string "true" under biz.succ. On success the
                                // whole list is reloaded from the first page so the deleted row
                                // disappears; otherwise a failure toast is shown. A missing biz or
                                // succ key throws a JSONException, which is only printed.
                                if (resp.getJSONObject("biz").getString("succ")
                                        .equals("true")) {
                                    getMissionData(1, true);
                                } else {
                                    ToastUtil.longShow("删除失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                    }
                });
    }

    /**
     * @Desc 刷新营销活动
     */
    private void refreshMarketActivity(ActivityBean bean) {
        // 构建数据
        JSONObject obj = new JSONObject();
        // Sends the same mobile and id pair as the delete request, but shows no progress dialog of
        // its own.
        try {
            obj.put("mobile", bean.mobile);
            obj.put("id", bean.beanid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求数据
        AsyncRequest.request(obj, "contacts.flushActivity",
                new AsyncRequest.OnResponseListener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject resp) {
                        if (resp != null) {
                            try {
                                // On success a toast confirms the refresh and the list is reloaded
                                // from the first page, which shows getMissionData's progress
                                // dialog.
                                if (resp.getJSONObject("biz").getString("succ")
                                        .equals("true")) {
                                    ToastUtil.longShow("刷新成功");
                                    getMissionData(1, true);
                                } else {
                                    ToastUtil.longShow("刷新失败");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                    }
                });
    }

    /**
     * 获取任务数据
     */
    private void getMissionData(final int type, final boolean isRefresh) {
        // The dialog is opened before every load, including pull gestures, and is closed first
        // thing in onResponse.
        UtilMethod.showProgressDialog(context, "处理中");
        // 构建数据
        JSONObject obj = new JSONObject();
        // An empty startId asks for the first page. When appending it is the beanid of the last
        // loaded bean, so with ids A, B, C loaded a pull up sends C; an empty list also sends
        // empty, so the first append starts from the top.
        try {
            // 获取mobile
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            // 判断刷新
            if (isRefresh) {
                obj.put("startId", "");
            } else {
                if (mUnCompleteMissionBeanList.size() == 0) {
                    obj.put("startId", "");
                } else {
                    String smallTaskId = mUnCompleteMissionBeanList
                            .get(mUnCompleteMissionBeanList.size() - 1).beanid;
                    obj.put("startId", smallTaskId);
                }
            }
            // type is sent as a string; every call in this class passes 1, which goes out as "1".
            obj.put("type", "" + type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 请求数据
        AsyncRequest.request(obj, "contacts.queryMarketingActivity",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        UtilMethod.dismissProgressDialog(context);
                        // With no response the list is left untouched and only the indicator
                        // matching the request kind is closed, so the widget can accept the next
                        // pull.
                        if (resp == null) {
                            if (isRefresh) {
                                mUnCompletePlv.onPullDownRefreshComplete();
                            } else {
                                mUnCompletePlv.onPullUpRefreshComplete();
                            }
                        } else {
                            try {
                                // The beans sit under biz.list; if either key is missing, the
                                // catch below only prints the exception, so the list and the pull
                                // indicators are left as they were.
                                JSONArray ja = resp.getJSONObject("biz").getJSONArray("list");
                                // 数据
                                List<ActivityBean> data =
                                        new ArrayList<ActivityBean>();
                                for (int i = 0; i < ja.length(); i++) {
                                    JSONObject jo = ja.getJSONObject(i);
                                    ActivityBean bean = new ActivityBean();
                                    // Each text field is copied only when its key is present, so a
                                    // missing key leaves that field at whatever ActivityBean
                                    // starts with; contentType always gets a value, 0 when absent.
                                    if (jo.has("content")) {
                                        bean.content = (jo.getString("content"));
                                    }
                                    if (jo.has("title")) {
                                        bean.title = (jo.getString("title"));
                                    }
                                    if (jo.has("mobile")) {
                                        bean.mobile = (jo.getString("mobile"));
                                    }
                                    if (jo.has("readTime")) {
                                        bean.readTime = (jo.getString("readTime"));
                                    }
                                    if (jo.has("createTime")) {
                                        bean.createTime = (jo.getString("createTime"));
                                    }
                                    if (jo.has("showTime")) {
                                        bean.showTime = (jo.getString("showTime"));
                                    }
                                    if (jo.has("id")) {
                                        // optString is used for id, so a numeric id is stored in
                                        // its string form.
                                        bean.beanid = jo.optString("id");
                                    }
                                    bean.contentType = jo.optInt("contentType");
                                    // Only company entries carrying all three of companyId, id and
                                    // marketingActivityId are kept, so the three lists stay the
                                    // same length and index i refers to the same entry in each.
                                    // For example, three entries where the second lacks id give
                                    // three lists of two.
                                    if (jo.has("companyList")) {
                                        JSONArray companyList = jo.getJSONArray("companyList");
                                        List<String> companyIds = new ArrayList<String>();
                                        List<Integer> ids = new ArrayList<Integer>();
                                        List<Integer> marketingActivityIds = new ArrayList<Integer>();
                                        for (int j = 0; j < companyList.length(); j++) {
                                            JSONObject joList = companyList.getJSONObject(j);
                                            if (joList.has("companyId") && joList.has("id") && joList.has("marketingActivityId")) {
                                                companyIds.add(joList.getString("companyId"));
                                                ids.add(joList.getInt("id"));
                                                marketingActivityIds.add(joList.getInt("marketingActivityId"));
                                            }
                                        }
                                        bean.companyId = companyIds;
                                        bean.id = ids;
                                        bean.marketingActivityId = marketingActivityIds;
                                    }
                                    // Image entries without a path are skipped; the kept paths go
                                    // into photoUir in server order.
                                    if (jo.has("imgList")) {
                                        JSONArray imgList = jo.getJSONArray("imgList");
                                        List<String> list = new ArrayList<String>();
                                        for (int j = 0; j < imgList.length(); j++) {
                                            JSONObject joList = imgList.getJSONObject(j);
                                            if (joList.has("path")) {
                                                list.add(joList.getString("path"));
                                            }
                                        }
                                        bean.photoUir = list;
                                    }
                                    data.add(bean);
                                    // Logs the running count of parsed beans once per element.
                                    LogUtil.i("MarketInfo", "data = " + data.size());
                                }
                                // 刷新
                                if (isRefresh) {
                                    // The full list is cleared and refilled in place, and the
                                    // adapter is pointed back at it, which also drops any search
                                    // subset it was showing.
                                    mUnCompleteMissionBeanList.clear();
                                    mUnCompleteMissionBeanList.addAll(data);
                                    mUnCompleteMissionAdapter.assignment(mUnCompleteMissionBeanList);
                                    mUnCompleteMissionAdapter.notifyDataSetChanged();
                                    mUnCompletePlv.onPullDownRefreshComplete();
                                    // The server page is treated as 10 items. A reply of fewer
                                    // than 10 (say 7) marks the end, so pull up stops loading; a
                                    // full page of 10 keeps it on, and a later pull that returns 0
                                    // then turns it off.
                                    if (data.size() < 10) {
                                        mUnCompletePlv.setHasMoreData(false);
                                    } else {
                                        mUnCompletePlv.setHasMoreData(true);
                                    }
                                }
                                // 加载更多
                                else {
                                    // 更新数据
                                    mUnCompleteMissionBeanList.addAll(data);
                                    // Appending keeps earlier pages and adds the new ones at the
                                    // end, so the last bean, and with it the next startId, moves
                                    // forward with each page.
                                    mUnCompleteMissionAdapter.assignment(mUnCompleteMissionBeanList);
                                    mUnCompleteMissionAdapter.notifyDataSetChanged();
                                    // 刷新完成
                                    mUnCompletePlv.onPullUpRefreshComplete();
                                    if (data.size() < 10) {
                                        mUnCompletePlv.setHasMoreData(false);
                                    } else {
                                        mUnCompletePlv.setHasMoreData(true);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {

                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Only the back area is bound to this handler; its click closes the screen, and any other
        // id is ignored.
        switch (v.getId()) {
            case R.id.mission_back_ll:
                finish();
                break;
            default:
        }
    }

}
