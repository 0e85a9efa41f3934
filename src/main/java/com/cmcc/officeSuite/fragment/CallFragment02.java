/*
 * Shows the device call log as a deduplicated, searchable, pull-to-refresh list with a dial pad,
 * and labels numbers with employee names from the company database. The root view is inflated once
 * and cached, and once the view exists and the fragment is visible, lazyLoad issues a single
 * asynchronous call-log query through MyAsyncQueryHandler. Its completion rebuilds listall and
 * enriches it from either the local company database (setListViewData) or a cached JSON file
 * (setListViewFile), then copies the result into the adapter. Search text filters listall into
 * listallTemp and leaves listall intact. A receiver registered during view setup re-runs the query
 * after a company switch, and view setup also starts the push service in the background when the
 * push broker port answers.
 */
package com.cmcc.officeSuite.fragment;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.ConverseDialPlateView;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.contacts.adapter.ConverseDialAdapter;
import com.cmcc.officeSuite.service.contacts.bean.CallLogBean;
import com.cmcc.officeSuite.service.msg.util.JSONUtil;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;
import com.cmcc.officeSuite.service.push.PushService;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class CallFragment02 extends BaseFragment {
    private Button btnAll, btnMiss;
    private ConverseDialAdapter allAdapter;
    private PullToRefreshListView allPullListView;
    private ListView lvListAll;
    private ConverseDialPlateView plateView;
    private ImageView ivDial, mOpenKeyIv;
    private RelativeLayout mDialRl;
    private AsyncQueryHandler asyncQuery;
    /**
     * Set in onViewCreated; lazyLoad queries only when this and BaseFragment's isVisible are both
     * true.
     */
    private boolean isPrepared;
    /**
     * Cached root view; because it is inflated once, initView and its receiver registration run
     * once per fragment instance.
     */
    public View view;


    /***
     * 来电查询的条数
     */
    private int pageSize = 2000;
    /**
     * Limits lazyLoad to one automatic query; later reloads come only from pull-down or the
     * company-switch broadcast.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * Full deduplicated call list, rebuilt by every query completion and used as the source for
     * search filtering.
     */
    private List<CallLogBean> listall = new ArrayList<CallLogBean>();
    /**
     * Scratch list for search results, cleared on every text change.
     */
    private List<CallLogBean> listallTemp = new ArrayList<CallLogBean>();
    private SearchHeaderView headerAll, headerMiss;

    /**
     * The two tabs only swap button styles and show or hide the all-calls list; both dial-pad
     * triggers open the same plate view.
     */
    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_all) {
                btnAll.setBackgroundResource(R.drawable.converse_btn_left_press);
                btnAll.setTextColor(getActivity().getResources().getColor(R.color.converse_tab_white_private));
                btnMiss.setBackgroundResource(R.drawable.converse_btn_right);
                btnMiss.setTextColor(getActivity().getResources().getColor(R.color.mission_received_confirm_textcolor));
                allPullListView.setVisibility(View.VISIBLE);

            } else if (v.getId() == R.id.btn_miss) {
                btnAll.setBackgroundResource(R.drawable.converse_btn_left);
                btnAll.setTextColor(getActivity().getResources().getColor(R.color.mission_received_confirm_textcolor));
                btnMiss.setBackgroundResource(R.drawable.converse_btn_right_press);
                btnMiss.setTextColor(getActivity().getResources().getColor(R.color.converse_tab_white_private));
                allPullListView.setVisibility(View.GONE);
            } else if (v.getId() == R.id.dial_open_key_iv) {
                plateView.show();

            } else if (v.getId() == R.id.iv_dial) {
                plateView.show();
            }

        }
    };
    private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) {
            // The row's CallLogBean is read from the view tag keyed by the item layout id, so the
            // adapter must set that tag; ACTION_CALL places the call directly instead of opening
            // the dialer.
            CallLogBean bean = (CallLogBean) v.getTag(R.layout.contacts_dial_item);
            Uri uri = Uri.parse("tel:" + bean.getNumber());
            Intent it = new Intent(Intent.ACTION_CALL, uri);
            startActivity(it);

        }

    };



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflate and wire up only on the first call; later calls reuse the cached view and its
        // listeners.
        if (view == null) {

            view = inflater.inflate(R.layout.contacts_dial_plate_fragment, null);
            initView(view);

        }

        // 缓存的rootView需要判断是否已经被加过parent,如果有parent需要从parent删除，否则会因为view重复导致异常
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Marks the view as ready, then tries the first load, which runs now only if the fragment
        // is already visible.
        isPrepared = true;
        lazyLoad();

    }

    /**
     * Must finish before lazyLoad, because loadDialData needs asyncQuery and the completion
     * handler needs the adapter and list view created here.
     */
    public void initView(View view) {

        /**
         * 保存设备id
         */

        SPUtil.putString(Constants.SP_PREF_DEVICE_ID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));


        // 创建并执行异步任务，推送服务器端口可连接时启动 push service
        new AsyncTask<String, String, String>() {

            @Override
            protected String doInBackground(String... params) {
                // The socket check runs off the main thread; isAdded is rechecked because the
                // fragment may have detached during the connect timeout of up to 3 seconds, and
                // getActivity would then return null.
                if (isPortConnect(Common.MQTT_HOST, Common.MQTT_BROKER_PORT_NUM)) {
                    if (CallFragment02.this.isAdded()) {
                        PushService.actionStart(getActivity());
                    }
                }
                return null;
            }

        }.execute();
        // Paired with the unregister in onDestroy; since the view is cached, registration happens
        // only once.
        registerReceiverMessage();
        mDialRl = (RelativeLayout) view.findViewById(R.id.dial_dial_rl);
        btnAll = (Button) view.findViewById(R.id.btn_all);
        btnMiss = (Button) view.findViewById(R.id.btn_miss);
        ivDial = (ImageView) view.findViewById(R.id.iv_dial);
        mOpenKeyIv = (ImageView) view.findViewById(R.id.dial_open_key_iv);
        mOpenKeyIv.setOnClickListener(clicklistener);
        btnAll.setOnClickListener(clicklistener);
        btnMiss.setOnClickListener(clicklistener);
        ivDial.setOnClickListener(clicklistener);
        // Handler bound to the activity's content resolver; every loadDialData call goes through
        // it.
        asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
        allPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_listAll);
        lvListAll = allPullListView.getRefreshableView();
        plateView = new ConverseDialPlateView(getActivity(), view);
        allAdapter = new ConverseDialAdapter(getActivity());

        lvListAll.setDividerHeight(0);
        lvListAll.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        lvListAll.setSelector(getResources().getDrawable(R.drawable.listview_selector));


        // Each entry is added at most once: a number match is checked first and the name is tested
        // only if that fails. For example, typing "138" keeps an entry numbered "13812345678", and
        // empty text keeps every entry with a non-null number or name.
        headerAll = new SearchHeaderView(getActivity(), lvListAll) {
            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                listallTemp.clear();
                for (int i = 0; i < listall.size(); i++) {
                    if (listall.get(i).getNumber() != null && listall.get(i).getNumber().contains(charSequence.toString())) {
                        listallTemp.add(listall.get(i));
                    } else if (listall.get(i).getName() != null && listall.get(i).getName().contains(charSequence.toString())) {
                        listallTemp.add(listall.get(i));
                    }
                }
                allAdapter.list.clear();
                allAdapter.list.addAll(listallTemp);
                allAdapter.notifyDataSetChanged();
            }
        };
        // Search changes only the adapter's list, so a later query completion replaces the
        // filtered view with the full list.
        headerAll.setLayoutVisibility();
        lvListAll.setAdapter(allAdapter);
        lvListAll.setOnItemClickListener(itemClicklistener);
        // Pull-down re-queries the call log; pull-up only ends its indicator, since no paging is
        // implemented.
        allPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDialData(pageSize);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                allPullListView.onPullUpRefreshComplete();
            }

        });

    }

    @Override
    public void onDestroy() {
        // Releases what initView set up: the dial plate and the broadcast receiver.
        plateView.close();
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * 查找来电本地数据库获取通话记录
     */
    private void loadDialData(int pageSize) {

        // These five columns are read by name in onQueryComplete.
        Uri uri = CallLog.Calls.CONTENT_URI;
        String[] projection = {CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME,
                CallLog.Calls._ID};

        // The limit is appended to the sort-order string, which the content provider places in the
        // ORDER BY clause; with pageSize 2000 it becomes "date DESC  limit 2000", so the newest
        // calls come first.
        asyncQuery.startQuery(0, null, uri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + "  limit " + pageSize);

    }

    @Override
    protected void lazyLoad() {

        if (!isPrepared || !isVisible) {
            return;
        }

        if (!mHasLoadedOnce) {
            // 第一次加载时为true
            mHasLoadedOnce = true;
            loadDialData(pageSize);
        }


    }

    /**
     * onQueryComplete runs on the thread that created the handler, here the main thread, so it can
     * update the list views directly.
     */
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);

        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

            // With a null or empty cursor, listall and the adapter keep their previous contents,
            // but the pull-down indicator is still stopped below.
            if (cursor != null && cursor.getCount() > 0) {
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                listall.clear();

                Map<String, String> map = new HashMap<String, String>();
                Map<String, String> mapMiss = new HashMap<String, String>();

                CallLogBean clb;
                // A contact name from this map replaces the call log's cached name when the raw
                // number is an exact key.
                RexseeSMS sms = new RexseeSMS(getActivity());
                Map contactsMap = sms.getAllContact();
                // Rows arrive newest first, so the first row for each number is kept and later
                // ones are skipped. Calls from one number at 10:00 and 09:00 leave only the 10:00
                // entry.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    Date date = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    int type = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    String cachedName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    if (contactsMap.containsKey(number)) {
                        cachedName = contactsMap.get(number).toString();

                    }
                    int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    // Private numbers are deduplicated in their own map and shown with a fixed
                    // label instead of a name.
                    if (UtilMethod.isPrivateNub(number)) {
                        clb = new CallLogBean();
                        clb.setId(id);
                        clb.setNumber(number);
                        clb.setUpText("私人号码");
                        clb.setDownText("");
                        clb.setType(type);
                        clb.setDate(sfd.format(date));
                        if (!mapMiss.containsKey(number)) {
                            mapMiss.put(number, "");
                            listall.add(clb);
                        }
                    } else {
                        clb = new CallLogBean();
                        clb.setId(id);
                        // The bean stores the getResultNumber form of the number, while the dedup
                        // key below is the raw number.
                        clb.setNumber(UtilMethod.getResultNumber(number));
                        clb.setName(cachedName);
                        if (cachedName != null && !"".equals(cachedName)) {
                            clb.setUpText(cachedName);
                            clb.setDownText(UtilMethod.getResultNumber(number));
                        } else {
                            // With no name, the number is shown on top, "unknown" below, and the
                            // name is set to the number so search and the JSON fallback still have
                            // text.
                            clb.setUpText(number);
                            clb.setDownText("未知");
                            clb.setName(number);
                        }
                        clb.setType(type);
                        clb.setDate(sfd.format(date));
                        if (!map.containsKey(number)) {
                            map.put(number, "");
                            listall.add(clb);
                        }
                    }
                }
                // 查看json文件是否存在，如果存在的话， 读取本地 collectionNew.json 文件，防止重复读取
                File filetemp = new File("/data/data/com.cmcc.officeSuite/files/collectionNew.json");
                if (!filetemp.exists()) {
                    LogUtil.e("ccqx", "还没有缓存文件");
                    setListViewData();
                } else {
                    LogUtil.e("ccqx", "有缓存文件");
                    setListViewFile();
                }
                // The adapter receives the entries of listall rather than the list itself, so
                // search filtering can later rebuild it from listall.
                allAdapter.list.clear();
                allAdapter.list.addAll(listall);
                allAdapter.notifyDataSetChanged();
            }
            if (cursor != null) {
                cursor.close();
            }
            // Reached for every completion, empty or not, so the refresh indicator never stays
            // spinning.
            allPullListView.onPullDownRefreshComplete();

        }

    }

    /**
     * @Description 设置来电姓名 --- 本地 --- collectionNew.json 文件缓存的
     */
    public void setListViewFile() {
        // Reads a JSON object keyed by phone number. A matching value is stored in ext1, and
        // otherwise the entry's current name is used.
        JSONUtil jsonUtil = new JSONUtil(getActivity());
        try {
            JSONObject responseObj = new JSONObject(jsonUtil.GetJSONFileContent());
            for (int i = 0; i < listall.size(); i++) {
                String mobile = listall.get(i).getNumber();
                if (responseObj.has(mobile)) {
                    listall.get(i).setExt1((String) responseObj.get(mobile));
                } else {
                    listall.get(i).setExt1(listall.get(i).getName());
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels call entries with company employee data by matching their numbers against the local
     * database, first as full mobiles and then, if enabled, as short numbers.
     */
    public void setListViewData() {

        StringBuilder sb = new StringBuilder();

        int i = 0;
        // Builds a quoted, comma-separated IN list, with single quotes doubled. Numbers 1381 and
        // 1392 give "'1381','1392',".
        for (i = 0; i < listall.size(); i++) {
            String mobile = UtilMethod.getResultNumber(listall.get(i).getNumber());
            sb.append("'");
            // 转义单引号，避免号码内容破坏SQL语句
            sb.append(mobile == null ? null : mobile.replace("'", "''"));
            sb.append("'");
            sb.append(",");

        }

        String infilter;
        infilter = sb.toString();
        // Drops the final comma. When called from onQueryComplete, listall has at least one entry,
        // so the list is never empty there.
        if (infilter.endsWith(",")) {
            infilter = infilter.substring(0, infilter.length() - 1);
        }

        Map<String, String> map = new HashMap<String, String>();
        String companyid = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        SQLiteDatabase db = BaseDBHelper.getDatabase();

        // 查找 来电号码存在于公司的、融合的
        String sql = "select e.mobile, d.DEPARTMENT_NAME,e.employee_name,i.position_name from (employee e,department d) left join employee_info i where e.company_id=d.company_id and e.department_no=d.department_no and i.employee_id=e.employee_id and mobile in ("
                + infilter
                + ") and e.company_id=? and e.employee_status not in('-1','0') and d.department_status='1' order by d.department_no desc";
        String sqlarg = companyid;
        // The company id is bound as a parameter, while the number list is inlined into the SQL
        // text.
        Cursor cursor = db.rawQuery(sql, new String[]{sqlarg});

        // 找出本公司内的号码
        if (cursor != null && cursor.getCount() > 0) {
            for (i = 0; i < cursor.getCount(); i++) {

                cursor.moveToPosition(i);
                String depName = cursor.getString(1);
                String empName = cursor.getString(2);
                String posName = cursor.getString(3);

                // Empty database fields get placeholder labels so the "--" packing below always
                // has two parts.
                if (depName == null || "".equals(depName)) {
                    depName = "未知部门";
                }

                if (empName == null || "".equals(empName)) {
                    empName = "未知员工";
                }
                if (!TextUtils.isEmpty(posName)) {
                    depName = depName + "  " + posName;
                }
                // Each value packs "department--employee" and is split on "--" later. A department
                // "Sales" with position "Lead" and employee "Wang" gives "Sales  Lead--Wang".
                map.put(UtilMethod.getResultNumber(cursor.getString(0)), depName + "--" + empName);
            }
        }
        cursor.close();
        // Entries are matched by their stored number, the getResultNumber form, which is also how
        // the map keys were normalized.
        for (i = 0; i < listall.size(); i++) {
            String mobile = listall.get(i).getNumber();

            if (map.containsKey(mobile)) {
                listall.get(i).setName(map.get(mobile).split("--")[1]);
                listall.get(i).setUpText(map.get(mobile).split("--")[1]);
                listall.get(i).setDownText(map.get(mobile).split("--")[0]);
            }
        }

        Map<String, String> shortMap = new HashMap<String, String>();

        // The short-number lookup runs only when the short-number flag is set, and it binds the
        // company id and the logged-in employee id.
        if (SPUtil.getBoolean(Constants.SP_IS_INVNET, false)) {

            sql = "select v.short_mobile, d.DEPARTMENT_NAME,e.employee_name from employee e,department d , employee_info i,vnet v where e.company_id=d.company_id "
                    + "and e.department_no=d.department_no and e.mobile =v.mobile and v.short_mobile in ("
                    + infilter
                    + ") and e.company_id = ? and e.employee_status not in('-1','0') and d.department_status='1'  and i.employee_id = ?  order by d.department_no desc";
            sqlarg = companyid;
            Cursor cursor2 = db.rawQuery(sql, new String[]{sqlarg, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});

            // 找出本公司内的号码
            if (cursor2 != null && cursor2.getCount() > 0) {
                for (i = 0; i < cursor2.getCount(); i++) {
                    cursor2.moveToPosition(i);
                    String depName = cursor2.getString(1);
                    String empName = cursor2.getString(2);

                    if (depName == null || "".equals(depName)) {
                        depName = "未知部门";
                    }

                    if (empName == null || "".equals(empName)) {
                        empName = "未知员工";
                    }

                    // 找出本公司内的短号
                    shortMap.put(UtilMethod.getResultNumber(cursor2.getString(0)), depName + "--" + empName);
                }
            }
            cursor2.close();
        }

        for (i = 0; i < listall.size(); i++) {
            String mobile = listall.get(i).getNumber();
            if (shortMap.containsKey(mobile)) {
                // The suffix marks a short-number match; it overwrites any full-mobile label
                // applied above for the same entry.
                listall.get(i).setName(shortMap.get(mobile).split("--")[1]+ "【短号】");
                listall.get(i).setUpText(shortMap.get(mobile).split("--")[1]+ "【短号】");
                listall.get(i).setDownText(shortMap.get(mobile).split("--")[0]);
            }
        }
    }

    /**
     * @Description fragment 接收通知的广播注册
     */
    public void registerReceiverMessage() {
        // Both actions are received, but onReceive acts only on the company-switch one.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);

    }

    /**
     * @return boolean
     * @Description 判断指定地址的端口是否可连接，连接被拒绝也视为可达
     */
    public boolean isPortConnect(String ip, int port) {
        // Returns true if the connection succeeds within 3000 ms, or if the exception message
        // contains "refused", since a refusal shows the host is reachable. A timeout, unknown
        // host, or null message returns false.
        boolean flag = false;
        Socket socket = new Socket();
        SocketAddress address = new InetSocketAddress(ip, port);
        long now = System.currentTimeMillis();
        try {
            socket.connect(address, 3000); // 连接成功后关闭socket
            socket.close();
            flag = true;
        } catch (IOException e) {
            String err = e.getMessage();
            System.out.println("发生错误:" + err + "\tcost " + (System.currentTimeMillis() - now) + "ms");
            if (err != null && err.contains("timed out")) {// 请求超时
                flag = false;
            }
            if (err != null && err.contains("refused")) {// 连接被拒绝，地址可达
                flag = true;
            }
        }
        return flag;
    }

    /**
     * @Description 切换公司后重新查询来电
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The push action is accepted by the filter but ignored here.
            String action = intent.getAction();
            if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
                // A full reload: setListViewData reads the company id from preferences again, so
                // labels follow the new company.
                loadDialData(pageSize);
            }
        }
    };
}
