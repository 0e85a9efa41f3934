/*
 * Shows one tab of the user's teleconference records, fetched page by page from the
 * "teleconference.queryTelList" server call and filtered by the tab index passed in the arguments.
 * The first load runs once, through lazyLoad, after initView has built the list. Later loads come
 * from the list's pull-down (reload) and pull-up (append) gestures. The fragment also follows a
 * chain of SDK broadcasts (create, list, detail) to rebuild a meeting chosen in the adapter. It
 * then records that meeting on the server with createTel. adapter.metting is the shared marker of
 * a pending rebuild, and mettingInfos holds every loaded row for paging.
 */
package com.cmcc.officeSuite.service.mettings.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.mettings.activity.MettingDetailActivity;
import com.cmcc.officeSuite.service.mettings.adapter.MeetingListAdapter;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfoGroup;
import com.cmcc.officeSuite.service.mettings.widget.PullToRefreshView;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingListItemBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lifecycle order matters: onCreateView builds the view once and sets isPrepared, then onResume
 * calls lazyLoad, which needs both the view and visibility.
 */
public class MeetingFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {

    private ListView listView;
    public PullToRefreshListView mPullToRefreshView;

    public MeetingListAdapter adapter;

    private TextView tvEmpty;

    /**
     * Every row fetched so far, before the tab filter, kept so the next page can start from the
     * smallest id; the adapter only gets the rows that pass the filter.
     */
    private List<MettingInfo> mettingInfos = new ArrayList<>();
    private List<MettingInfoGroup> mMettingGroups = new ArrayList<>();
    private View rootView;
    /**
     * Tab index from the arguments: 0 and 1 split rows by TimeUtil.DateCompare against now, and 2
     * keeps all rows.
     */
    private int position = 0;
    private boolean isPrepared;//标志位，标志已经初始化完成
    private boolean  mHasLoadedOnce=false;//是否已被加载过一次
    private MessageReceiver messageReceiver = new MessageReceiver();
    /**
     * SIP identity of the logged-in user, built once in initView from the stored mobile number and
     * passed to every SDKService query.
     */
    private String holder;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so initView runs once per fragment instance, which also
        // keeps the receiver from being registered twice.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.metting_detail_fragment, null);
            initView(rootView);
        }
        // A cached view can still be attached to the previous container, and Android rejects
        // adding a view that already has a parent, so it is detached first.
        ViewGroup parent=(ViewGroup) rootView.getParent();
        if(parent!=null){
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume retries the first load, and lazyLoad's flags make it happen only once.
        lazyLoad();
    }

    public void initView(View view) {
        // The arguments must carry "position", because getArguments() is dereferenced directly.
        position = getArguments().getInt("position");

        mPullToRefreshView = (PullToRefreshListView) view.findViewById(R.id.pull_list);

        mPullToRefreshView.setScrollLoadEnabled(true);

        FooterLoadingLayout footerLoadingLayout = (FooterLoadingLayout) mPullToRefreshView
                .getFooterLoadingLayout();
        footerLoadingLayout.getContent().setBackgroundColor(getResources().getColor(R.color.mission_bg));
        mPullToRefreshView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                       // Pull-down reloads from the first page, while pull-up asks for the page
                       // after the smallest id loaded.
                       getMetttingsData(true);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        getMetttingsData(false);
                    }
                });
        listView = mPullToRefreshView.getRefreshableView();
        listView.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        listView.setCacheColorHint(getResources().getColor(R.color.transparent));
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setBackgroundColor(getResources().getColor(R.color.mission_bg));
        listView.setVerticalScrollBarEnabled(false);
        adapter = new MeetingListAdapter(getActivity());
        // The adapter gets the same tab index as this fragment.
        adapter.position = position;
        listView.setAdapter(adapter);
        // From here on lazyLoad may drive mPullToRefreshView.
        isPrepared=true;
        holder = String.format("sip:+86%s_e@ims.ge.chinamobile.com", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        IntentFilter filter = new IntentFilter();
        filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CREATE);
        filter.addAction(SDKMSGCommand.SDK_BC_MEETING_LIST);
        filter.addAction(SDKMSGCommand.SDK_BC_MEETING_DETAIL);
        // Registered on the host activity and unregistered in onDestroy; the three actions are the
        // create, list and detail steps handled by MessageReceiver.
        getActivity().registerReceiver(messageReceiver, filter);


    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    /** 历史会议里发起的会议建成后查出它的会议号和密码，连同原会议的主题和参会人记到服务器，再重新列出会议 */
    private class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // adapter.metting is non-null only while a meeting picked from this list is being
            // rebuilt, so broadcasts outside that window are ignored.
            if (adapter.metting == null) {
                return; // a meeting another screen started
            }
            // A false result at any step ends the chain: the pending meeting is cleared so later
            // broadcasts are ignored, the progress dialog closes, and the SDK error is shown.
            if (!intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false)) {
                adapter.metting = null;
                UtilMethod.dismissProgressDialog(context);
                ToastUtil.show("创建会议失败," + intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG));
            } else if (SDKMSGCommand.SDK_BC_MEETING_CREATE.equals(intent.getAction())) {
                // Step one succeeded, so the user's meeting list is requested (with 1 as the
                // second argument) to learn the id of the new meeting.
                SDKService.getMeetingList(holder, 1);
            } else if (SDKMSGCommand.SDK_BC_MEETING_LIST.equals(intent.getAction())) {
                List<MeetingListItemBean> list = (List<MeetingListItemBean>) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
                // Step two: the first entry of the returned list is taken as the new meeting, and
                // its details are requested.
                SDKService.getMeetingDetailInfo(holder, list.get(0).meetingId);
            } else {
                // Step three: with this filter, the only remaining action is the detail broadcast,
                // which carries the host and attendee passwords.
                createTel((MeetingDetailBean) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_DETAIL));
            }
        }
    }

    /**
     * Sends "teleconference.createTel" with the user's mobile and name, the chosen meeting's title
     * and participants, the current time as start, the new meeting id, and the host and attendee
     * passwords as meetingPassword and meetingPassword2.
     */
    private void createTel(MeetingDetailBean bean) {
        MettingInfo metting = adapter.metting;
        // Cleared before the request, so onReceive ignores any further broadcast and the same
        // meeting is not submitted twice.
        adapter.metting = null;
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            obj.put("name", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
            obj.put("title", metting.getTitle());
            obj.put("startTime", TimeUtil.convertTime5Date(System.currentTimeMillis()));
            obj.put("employeeMobiles", metting.getEmployeeMobiles());
            obj.put("employeeNames", metting.getEmployeeNames());
            obj.put("meetingId", bean.meetingId);
            obj.put("meetingPassword", bean.hostPwd);
            obj.put("meetingPassword2", bean.attendeePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "teleconference.createTel", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(getActivity());
                // Success needs a "biz" object whose "succ" is true; a null response or a missing
                // "biz" counts as failure. On success the detail screen opens and the host
                // activity finishes.
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    startActivity(new Intent(getActivity(), MettingDetailActivity.class));
                    getActivity().finish();
                } else {
                    ToastUtil.show("会议提交失败");
                }
            }
        });
    }

    /**
     * Requests one page of records for the stored mobile number, where startId selects the page.
     */
    public void getMetttingsData(final boolean isRefresh) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            if (isRefresh) {
                // An empty startId asks for the first page.
                obj.put("startId", "");
            } else {
                if (mettingInfos.size() == 0) {
                    obj.put("startId", "");
                } else {
                    // next page starts from the smallest id loaded so far
                    long smallTaskId = mettingInfos.get(0).getId();
                    // Smallest id among loaded rows: for ids 42, 17 and 30 the request sends
                    // startId "17".
                    for (MettingInfo bean : mettingInfos) {
                        if (bean.getId() < smallTaskId) {
                            smallTaskId = bean.getId();
                        }
                    }
                    obj.put("startId", "" + smallTaskId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequest.request(obj, "teleconference.queryTelList", new AsyncRequest.OnResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject resp) {
                // On a null response only the refresh indicator is stopped, and the list stays as
                // it was.
                if (resp == null) {
                    if(isRefresh){
                        mPullToRefreshView.onPullDownRefreshComplete();
                    }else {
                        mPullToRefreshView.onPullUpRefreshComplete();
                    }

                } else {
                    try {

                        // A response without a "biz" object or "list" array throws here and lands
                        // in the catch below, which only prints the stack trace.
                        final JSONArray ja = resp.getJSONObject("biz").getJSONArray("list");
                        List<MettingInfo> meetingInfo = new ArrayList<MettingInfo>();
                        if (isRefresh) {
                            // A refresh drops old rows so paging restarts, while a pull-up keeps
                            // them so the smallest id keeps falling.
                            mettingInfos.clear();
                        }
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jo = ja.optJSONObject(i);
                            MettingInfo bean = new MettingInfo();
                            bean.setMobile(jo.optString("mobile"));
                            bean.setId(jo.optLong("id"));
                            bean.setCreateName(jo.optString("createrName"));
                            bean.setTitle(jo.optString("title"));
                            bean.setStartTime(jo.optString("startTime"));
                            bean.setStatus(jo.optInt("status"));
                            bean.setCompanyId(jo.optString("companyId"));
                            bean.setEmployeeNames(jo.optString("employeeNames"));
                            bean.setEmployeeMobiles(jo.optString("employeeMobiles"));
                            bean.setSoundPath(jo.optString("soundPath"));
                            bean.setMeetingId(jo.optString("meetingId"));
                            bean.setMeetingPassword(jo.optString("meetingPassword"));
                            bean.setMeetingPassword2(jo.optString("meetingPassword2"));
                            // Rows are kept here before filtering, so paging still advances when a
                            // whole page is filtered out of this tab.
                            mettingInfos.add(bean);

                            // Tab filter; for any position other than 0, 1 or 2, no row reaches
                            // the adapter.
                            switch (position) {
                                case 0:
                                    // Here startTime is read as an object whose "time" field is
                                    // converted with TimeUtil.convertTime, then compared with the
                                    // current time converted the same way.
                                    String starttime = TimeUtil.convertTime(jo.optJSONObject("startTime").optLong("time"));
                                    if (!TimeUtil.DateCompare(starttime, TimeUtil.convertTime(System.currentTimeMillis()))) {
                                        meetingInfo.add(bean);
                                    }
                                    break;
                                case 1:
                                    String starttime1 = TimeUtil.convertTime(jo.optJSONObject("startTime").optLong("time"));
                                    if (TimeUtil.DateCompare(starttime1, TimeUtil.convertTime(System.currentTimeMillis()))) {
                                        meetingInfo.add(bean);
                                    }
                                    break;
                                case 2:
                                    meetingInfo.add(bean);
                                    break;
                            }
                        }
                                                         // A refresh replaces the adapter's rows, while a
                                                         // pull-up appends to them.
                                                         if(isRefresh){
                            adapter.setMeeting(meetingInfo);
                            mPullToRefreshView.onPullDownRefreshComplete();
                            // The page-size check counts raw rows, not filtered ones: 7 rows turns
                            // pull-up loading off, and 10 rows keeps it on.
                            if (ja.length() < 10) {
                                mPullToRefreshView.setHasMoreData(false);
                            } else {
                                mPullToRefreshView.setHasMoreData(true);
                            }

                                LogUtil.e("details", "mMettingGroups = " + mMettingGroups);



                        } else {
                            adapter.addMeeting(meetingInfo);
                            mPullToRefreshView.onPullUpRefreshComplete();
                            if (ja.length() < 10) {
                                mPullToRefreshView.setHasMoreData(false);
                            } else {
                                mPullToRefreshView.setHasMoreData(true);
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }


    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    protected void lazyLoad() {
        // Loads only when the view is built, the base class's isVisible flag is true and no load
        // has happened yet.
        if(!isPrepared||!isVisible||mHasLoadedOnce){//判断是否可以进行加载
            return;
        }
        // Set before loading, so later resumes return early and only user pulls reload.
        mHasLoadedOnce=true;
        // The first load is handed to the list widget's pull-down refresh instead of calling
        // getMetttingsData directly.
        mPullToRefreshView.doPullRefreshing(true, 300);
    }
}
