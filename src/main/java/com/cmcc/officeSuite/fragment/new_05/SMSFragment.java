/*
 * Shows the phone's SMS conversation threads in a pull-to-refresh list, with a search header that
 * filters the loaded threads and a broadcast receiver that reloads them on request. The first load
 * runs once, from lazyLoad, after the view exists and the fragment is visible. That load creates
 * the RexseeSMS reader and the adapter that the pull-down, pull-up and click handlers later use,
 * so those handlers assume it has finished. Pull-down reloads the first page, pull-up asks for one
 * page more than is shown, and both replace list_mmt and the adapter's data. Tapping a thread
 * marks it read and opens its message box, while a long press opens an item dialog placed above
 * the pressed row.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.msg.activity.MsgBoxActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.msg.adapter.HomeSMSAdapter;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;
import com.cmcc.officeSuite.service.msg.util.BaseIntentUtil;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SMSFragment extends BaseFragment implements DialogMsgItem.IDialogOnclickInterface {

    private View view;
    private LinearLayout llRefresh;
    private TextView tvText;
    private PullToRefreshListView refreshLv;
    private HomeSMSAdapter adapter;
    private ListView listView;
    private List<SMSBean> list_mmt;// 总体成员
    /**
     * Reused holder for search results, cleared and refilled on each change of the search text and
     * then handed to the adapter.
     */
    private List<SMSBean> listTemp = new ArrayList<SMSBean>();
    /**
     * Threads per page: the first load and pull-down fetch this many, and pull-up adds this many
     * to the current adapter count.
     */
    private int pageSize = 20, lastItem;
    private String smsID = "";
    private JSONArray smsDatas = new JSONArray();
    /**
     * Thread reader created by the first load; the pull tasks call it, so they can only run after
     * that load has set it.
     */
    private RexseeSMS rsms;
    /**
     * Set in the background step and cleared after the list is shown, so a refresh broadcast
     * arriving in between starts no second load.
     */
    private boolean Loading = false; // 是否正在加载数据
    /**
     * Set once onViewCreated has run; lazyLoad waits for it so the views it touches exist.
     */
    private boolean isPrepared;
    private MyReceiver mReceiver;
    private final String UPDATE_MSG_COUNT = "updateMsgCount";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, so initView and its receiver registration run
        // once per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.msg_thread_list, null);
            initView(view);
        }
        // A kept view may still sit in its old container; it is detached because a view that has a
        // parent cannot be added to another.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null)
            parent.removeView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isPrepared = true;
        lazyLoad();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        getActivity().unregisterReceiver(mReceiver);
    }

    public void initView(View view) {
        llRefresh = (LinearLayout) view.findViewById(R.id.ll_refresh);
        tvText = (TextView) view.findViewById(R.id.tv_text);
        refreshLv = (PullToRefreshListView) view.findViewById(R.id.sms_list);
        // 设置上拉加载更多
        refreshLv.setScrollLoadEnabled(true);
        listView = refreshLv.getRefreshableView();
        listView.setFadingEdgeLength(0);
        listView.setDividerHeight(0);
        listView.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        AdapterView.OnItemClickListener itemClicklistener1 = new AdapterView.OnItemClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> map = new HashMap<String, String>();
                // The adapter item is taken one below the clicked position, so the list counts one
                // row ahead of the adapter data; position 1 maps to adapter item 0.
                SMSBean sb = adapter.getItem(position - 1);
                map.put("phoneNumber", sb.getPhone());
                map.put("address", sb.getAddress());
                map.put("threadId", sb.getThread_id());
                // Marks the thread read locally and redraws before leaving, so the row shows as
                // read on return.
                sb.setReadFlag(1);
                adapter.notifyDataSetChanged();
                BaseIntentUtil.intentSysDefault(getActivity(), MsgBoxActivity.class, map);
            }
        };
        listView.setOnItemClickListener(itemClicklistener1);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                DialogMsgItem myDialog = new DialogMsgItem(getActivity(), R.style.MyNewDialogStyle, view);
                myDialog.setDialogOnclickInterface(SMSFragment.this);
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                DisplayMetrics displayMetrics = new DisplayMetrics();
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                display.getMetrics(displayMetrics);
                WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                // With bottom gravity, y is measured up from the screen bottom, so the dialog's
                // lower edge lands on the row's top; for example, a 1920 px display and a row at
                // 600 give y = 1320.
                params.y = (display.getHeight() - location[1]);
                myDialog.getWindow().setAttributes(params);
                myDialog.setCanceledOnTouchOutside(true);
                myDialog.show();
                myDialog.leftRightGone();
                // Returning true consumes the long press.
                return true;
            }
        });
        // Pull-down reloads the first page; pull-up asks for one page more than the adapter holds.
        refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new PullDownLoadTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new LoadTask().execute();
            }
        });

        LinearLayout btnSmsReturn = (LinearLayout) view.findViewById(R.id.btnSmsReturn);
        btnSmsReturn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
            }
        });
        ImageButton btnNewSms = (ImageButton) view.findViewById(R.id.btnNewSMS);
        btnNewSms.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                BaseIntentUtil.intentSysDefault(getActivity(), MsgNewSendActivity.class, null);
            }
        });
        // The receiver reloads the threads whenever the fresh action below is broadcast.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(MsgThreadFreshAction);
        mReceiver = new MyReceiver();
        getActivity().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Broadcast action that MyReceiver answers by reloading the thread list.
     */
    public static final String MsgThreadFreshAction = "com.cmcc.officeSuite.service.msg.activity.MsgThreadListActivity.fresh";


    @Override
    public void leftOnclick(View view) {

    }

    @Override
    public void middleOnclick(View view) {

    }

    @Override
    public void rightOnclick(View view) {

    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores the broadcast while a load is under way, so this path never starts
            // overlapping loads.
            if (MsgThreadFreshAction.equals(intent.getAction())) {
                if (!Loading)
                    new SmsSsyncTask().execute("");
            }
        }
    }

    /**
     * Makes lazyLoad do its work once per fragment instance.
     */
    private boolean mHasLoadedOnce = false;

    @Override
    protected void lazyLoad() {
        // Returns until the view exists, the visibility flag inherited from BaseFragment is set,
        // and no earlier load has happened.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mHasLoadedOnce = true;
        // Filters list_mmt by substring on snippet, address or phone, skipping null fields; an
        // empty query keeps every thread because contains("") is true.
        SearchHeaderView searchHeaderView = new SearchHeaderView(getActivity(), listView, R.id.top_all) {
            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                listTemp.clear();
                for (int i = 0; i < list_mmt.size(); i++) {
                    if ((list_mmt.get(i).getMsg_snippet() != null
                            && list_mmt.get(i).getMsg_snippet().contains(charSequence.toString()))
                            || (list_mmt.get(i).getAddress() != null
                            && list_mmt.get(i).getAddress().contains(charSequence.toString()))
                            || (list_mmt.get(i).getPhone() != null
                            && list_mmt.get(i).getPhone().contains(charSequence.toString())))
                        listTemp.add(list_mmt.get(i));
                }
                adapter.assignment(listTemp);
                adapter.notifyDataSetChanged();
            }
        };
        // Same load the receiver starts, but a progress layout replaces the list until it
        // finishes.
        AsyncTask<String, String, String> task = new SmsSsyncTask() {
            @Override
            protected void onPreExecute() {// execute task before started.
                llRefresh.setVisibility(View.VISIBLE);
                refreshLv.setVisibility(View.GONE);
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(String result) {// after execute
                super.onPostExecute(result);
                llRefresh.setVisibility(View.GONE);
                refreshLv.setVisibility(View.VISIBLE);
            }
        };
        task.execute("");
    }

    class SmsSsyncTask extends AsyncTask<String, String, String> {
        private List<SMSBean> loaded;

        @Override
        protected String doInBackground(String... arg0) {
            // Once the fragment is detached there is no activity to read from, so nothing is
            // loaded and loaded stays null.
            if (!isAdded())
                return null;
            Loading = true;
            rsms = new RexseeSMS(getActivity());
            loaded = rsms.getSmsThreads(pageSize);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A null result keeps the previous adapter and list; a new adapter is made only when
            // threads were read.
            if (loaded != null) {
                adapter = new HomeSMSAdapter(getActivity());
                list_mmt = loaded;
            }
            adapter.assignment(list_mmt);
            listView.setAdapter(adapter);
            listView.setVisibility(View.VISIBLE);
            Loading = false;
        }
    }

    /**
     * 下拉刷新加载任务
     */
    private class PullDownLoadTask extends AsyncTask<String, Void, List<SMSBean>> {

        @Override
        protected List<SMSBean> doInBackground(String... params) {
            // Relies on rsms from the first load and fetches the first pageSize threads afresh.
            return rsms.getSmsThreads(pageSize);
        }

        @Override
        protected void onPostExecute(List<SMSBean> result) {
            SMSFragment.this.list_mmt = result;
            adapter.assignment(result);
            adapter.notifyDataSetChanged();
            refreshLv.onPullDownRefreshComplete();
            // A short first page means there is nothing more to pull up; for example, 15 threads
            // turn it off, while 20 or more keep it on.
            if (result.size() < 20) {
                // 设置上拉加载更多为否
                refreshLv.setHasMoreData(false);
            } else {
                // 设置上拉加载更多为是
                refreshLv.setHasMoreData(true);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * 上拉加载更多
     */
    private class LoadTask extends AsyncTask<String, Void, List<SMSBean>> {
        private int requested;

        @Override
        protected List<SMSBean> doInBackground(String... params) {
            // The whole list is read again with a larger limit rather than appending one page; for
            // example, 40 shown gives requested = 60.
            requested = adapter.getCount() + pageSize;
            return rsms.getSmsThreads(requested);
        }

        @Override
        protected void onPostExecute(List<SMSBean> result) {
            SMSFragment.this.list_mmt = result;
            adapter.assignment(result);
            adapter.notifyDataSetChanged();
            refreshLv.onPullUpRefreshComplete();
            // Fewer rows than requested means the end was reached; for example, 52 returned for 60
            // turns pull-up off.
            if (result.size() < requested) {
                // 设置上拉加载更多为否
                refreshLv.setHasMoreData(false);
            } else {
                // 设置上拉加载更多为是
                refreshLv.setHasMoreData(true);
            }
            super.onPostExecute(result);
        }
    }
}
