/*
 * Shows the device call log in two pull-to-refresh lists, one for all calls and one for missed
 * calls, and labels numbers with company employee details. loadDialData starts an asynchronous
 * call-log query. MyAsyncQueryHandler.onQueryComplete turns the cursor into deduplicated
 * CallLogBean lists, enriches them from a cached JSON file (setListViewFile) or from the local
 * SQLCipher company database (setListViewData), then copies them into the two adapters. The search
 * headers filter the master lists into temp lists without changing them, and tapping a row places
 * a call. onCreateView also saves a device ID, starts the push service when its broker port
 * answers, and registers a receiver whose company-switch broadcast reloads the log.
 */
package com.cmcc.officeSuite.fragment;

import android.annotation.SuppressLint;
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
import android.provider.BaseColumns;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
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

public class CallFragment extends Fragment
{
   
    //全部通话和未接电话的切换按钮
    private Button              btnAll, btnMiss;
    private ImageView           ivDial,mOpenKeyIv;;
    /**
     * Inner ListViews taken from the pull-to-refresh wrappers. Adapters, selectors and item click
     * listeners are attached to these lists, not to the wrappers.
     */
    private ListView            lvListAll,lvListmiss;
    
    //全部信息和未接电话的PullToRefreshListView和内部的ListView
    private PullToRefreshListView            allPullListView,missPullListView;
    //全部信息和未接电话的适配器
    private ConverseDialAdapter              allAdapter, missAdapter; 
    private RelativeLayout      mDialRl;  
    //所有的数据显示数量
    private int pageSize = 2000;
    //全部信息和未接电话所对应的List
    private List<CallLogBean> listmiss = new ArrayList<CallLogBean>();
    private List<CallLogBean> listall = new ArrayList<CallLogBean>();
    //  进行过滤时的缓存数据
    private List<CallLogBean> listmissTemp = new ArrayList<CallLogBean>();
    private List<CallLogBean> listallTemp = new ArrayList<CallLogBean>();
    /**
     * Search headers built over each inner list in onCreateView. Each overrides onSearchTextChange
     * to filter one master list.
     */
    private SearchHeaderView headerAll, headerMiss;
    
    //拨号盘,弹出的自定义拨号盘
    private ConverseDialPlateView plateView;
    
    /**
     * Created in onCreateView before the first loadDialData call. Every load goes through this
     * handler, so it must exist before any refresh or broadcast triggers a query.
     */
    private AsyncQueryHandler asyncQuery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        View view = inflater.inflate(R.layout.contacts_dial_plate_activity, null);
        //以登录手机号作为设备ID保存到SP
        SPUtil.putString(Constants.SP_PREF_DEVICE_ID, 
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        
        //推送服务端口可连通时启动推送服务
        final Context appContext = getActivity().getApplicationContext();
        // The port probe can block in socket.connect for up to three seconds, so it runs in
        // doInBackground, off the UI thread.
        new AsyncTask<String, String, String>()
        {
            protected String doInBackground(String... arg)
            {
                // PushService is started only when isPortConnect returns true. Otherwise nothing
                // happens, and no retry is scheduled here.
                if (isPortConnect(Common.MQTT_HOST, Common.MQTT_BROKER_PORT_NUM)) 
                {       
                    PushService.actionStart(appContext);
                }
                return null;
            };
        }.execute();
        
        //订阅信息接收器
        registerReceiverMessage();
        
        mDialRl = (RelativeLayout) view.findViewById(R.id.dial_dial_rl);
        btnAll = (Button) view.findViewById(R.id.btn_all);
        btnMiss = (Button) view.findViewById(R.id.btn_miss);
        ivDial = (ImageView) view.findViewById(R.id.iv_dial);
        mOpenKeyIv = (ImageView) view.findViewById(R.id.dial_open_key_iv);
             
        // The dial row and the dial icon share one listener with the two tab buttons. The buttons
        // switch which list is visible, and the other two views open the dial plate.
        mDialRl.setOnClickListener(clicklistener);
        btnAll.setOnClickListener(clicklistener);
        btnMiss.setOnClickListener(clicklistener);
        ivDial.setOnClickListener(clicklistener);
        
        // Built on the UI thread, so onQueryComplete is delivered on the UI thread and can touch
        // the adapters and refresh views directly.
        asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
        
        allPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_listAll);
        lvListAll = allPullListView.getRefreshableView();
        missPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_listmiss);
        lvListmiss = missPullListView.getRefreshableView();
        
        // The custom dial plate is built over the inflated root view. It is closed again in
        // onDestroy.
        plateView = new ConverseDialPlateView(getActivity(), view);
        
        allAdapter = new ConverseDialAdapter(getActivity());
        lvListAll.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        // Filters listall by substring match on the number first, then on the name. Because of the
        // else-if, a bean matching both is added only once.
        headerAll = new SearchHeaderView(getActivity(), lvListAll, R.id.ll_tab) {

            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                // The temp list is cleared on each change so results from earlier keystrokes do
                // not pile up. An empty query matches every bean with a non-null number or name,
                // since contains("") is true.
                listallTemp.clear();
                for (int i = 0; i < listall.size(); i++) {

                    if (listall.get(i).getNumber() != null
                            && listall.get(i).getNumber()
                                    .contains(charSequence.toString())) {
                        listallTemp.add(listall.get(i));
                    } else if (listall.get(i).getName() != null
                            && listall.get(i).getName()
                                    .contains(charSequence.toString())) {
                        listallTemp.add(listall.get(i));
                    }

                }
                // Only the adapter's list is replaced, so listall stays complete for the next
                // change. Example: with numbers 13800001111 and 13900002222, typing 138 leaves one
                // row, and deleting it brings back both.
                allAdapter.list.clear();
                allAdapter.list.addAll(listallTemp);
                allAdapter.notifyDataSetChanged();
            }
        };
        lvListAll.setAdapter(allAdapter);
        lvListAll.setOnItemClickListener(itemClicklistener);
        
        // Pull-down re-runs the whole query. Pull-up has no paging, so it just ends the pull-up
        // animation at once.
        allPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadDialData(pageSize);
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                allPullListView.onPullUpRefreshComplete();
            }
        });
        
        
        missAdapter = new ConverseDialAdapter(getActivity());
        lvListmiss.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        // Same filtering as the all-calls header, applied to listmiss and missAdapter.
        headerMiss = new SearchHeaderView(getActivity(), lvListmiss, R.id.ll_tab) {

            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                listmissTemp.clear();
                for (int i = 0; i < listmiss.size(); i++) {

                    if (listmiss.get(i).getNumber() != null
                            && listmiss.get(i).getNumber()
                                    .contains(charSequence.toString())) {
                        listmissTemp.add(listmiss.get(i));
                    } else if (listmiss.get(i).getName() != null
                            && listmiss.get(i).getName()
                                    .contains(charSequence.toString())) {
                        listmissTemp.add(listmiss.get(i));
                    }

                }
                missAdapter.list.clear();
                missAdapter.list.addAll(listmissTemp);
                missAdapter.notifyDataSetChanged();
            }
        };
        lvListmiss.setAdapter(missAdapter);
        lvListmiss.setOnItemClickListener(itemClicklistener);
        
        // Either list's pull-down reloads both lists, because loadDialData rebuilds listall and
        // listmiss together.
        missPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadDialData(pageSize);
                
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                missPullListView.onPullUpRefreshComplete();
            }
        });
  
        // Initial load. Results arrive later in onQueryComplete, so both lists start empty until
        // the query completes.
        loadDialData(pageSize);
        
        return view;

    }
    
   
    @Override
    public void onDestroy()
    {
        // The receiver was registered on the activity in registerReceiverMessage, so it is
        // unregistered from the same activity here.
        plateView.close();
        getActivity().unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    
    /***
     * 按时间倒序异步查询最近number条通话记录
     */
    private void loadDialData(final int number)
    {
        // Posting to the UI thread lets any caller start a load. The query itself runs on
        // AsyncQueryHandler's worker thread.
        getActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
                Uri uri = CallLog.Calls.CONTENT_URI;
                // The projection includes _ID so each bean can carry the call-log row id. The
                // other columns are read by name in onQueryComplete.
                String[] projection = { CallLog.Calls.DATE,
                        CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
                        CallLog.Calls.CACHED_NAME ,BaseColumns._ID};
                // The limit is appended to the sort-order string because startQuery has no
                // separate limit argument. With number 2000 the order clause becomes
                // DEFAULT_SORT_ORDER followed by limit 2000, newest calls first. The token and
                // cookie are not read by onQueryComplete.
                asyncQuery.startQuery(0, null, uri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + "  limit "
                            + number);
            }
        });
       
    }

    /***
     *  通过本地保存的JSON文件设置列表数据
     * */
    public void setListViewFile() {
        // Reads the locally saved JSON content and sets each bean's ext1 from it.
        JSONUtil jsonUtil = new JSONUtil(getActivity());
        try 
        {
            // The content is parsed as one JSON object keyed by phone number. A JSONException is
            // caught below and printed, and any beans not yet reached keep their ext1 unchanged.
            JSONObject responseObj = new JSONObject(
                    jsonUtil.GetJSONFileContent());
            for (int i = 0; i < listall.size(); i++) {
                String mobile = listall.get(i).getNumber();
                // A number with an entry gets that string as ext1. Any other number falls back to
                // its current name. Lookups use each bean's number exactly as stored.
                if (responseObj.has(mobile)) {
                    listall.get(i).setExt1(
                            (String) responseObj.get(mobile));
                } else {
                    listall.get(i).setExt1(listall.get(i).getName());
                }
            }
            for (int i = 0; i < listmiss.size(); i++) {
                String mobile = listmiss.get(i).getNumber();
                if (responseObj.has(mobile)) {
                    listmiss.get(i).setExt1(
                            (String) responseObj.get(mobile));
                } else {
                    listmiss.get(i).setExt1(listmiss.get(i).getName());
                }
            }
        } catch (JSONException e) 
        {
            e.printStackTrace();
        }
        
    }
    
    public void setListViewData()
    {
        // Builds a comma-separated, single-quoted IN list of every listall number. The same list
        // is reused by both queries.
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<listall.size();i++)
        {
            // Numbers are normalized with UtilMethod.getResultNumber. The result-map keys below
            // get the same treatment so lookups line up.
            String mobile = UtilMethod.getResultNumber(listall.get(i).getNumber());
            //号码直接拼入SQL，单引号需转义
            sb.append("'").append(String.valueOf(mobile).replace("'", "''")).append("'").append(",");
        }
        String infilter = sb.toString();
        // Drops the trailing comma. Example: two numbers give '138...','139...' rather than ending
        // with a comma.
        if(infilter.endsWith(","))
        {
            infilter = infilter.substring(0,infilter.length()-1);
        }
        
        // Maps each normalized mobile to a department--employee string. The department part may
        // have the position appended.
        Map<String,String> map = new HashMap<String,String>();
        String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Joins employee to department on company and department number, and employee_info for the
        // position. It keeps numbers in the IN list, the logged-in company bound to the single ?
        // parameter, employee statuses other than -1 and 0, and department status 1. Rows come
        // back by department_no descending, so when one mobile appears more than once, map.put
        // keeps the last row read.
        String sql = "select e.mobile, d.DEPARTMENT_NAME,e.employee_name,i.position_name from (employee e,department d) left join employee_info i where e.company_id=d.company_id and e.department_no=d.department_no and i.employee_id=e.employee_id and mobile in ("+infilter+") and e.company_id=? and e.employee_status not in('-1','0') and d.department_status='1' order by d.department_no desc";
        Cursor cursor = db.rawQuery(sql, new String[]{companyId});
        if(cursor!=null && cursor.getCount()>0)
        {
            for (int i = 0; i < cursor.getCount(); i++) 
            {
                cursor.moveToPosition(i);
                String depName = cursor.getString(1);
                String empName = cursor.getString(2);
                String posName = cursor.getString(3);
                
                // Empty or null department and employee names get fixed placeholder labels, so the
                // "--" split below always finds text on both sides.
                if(depName==null || "".equals(depName))
                {
                    depName = "未知部门";
                }
                if(empName==null || "".equals(empName))
                {
                    empName = "未知员工";
                }
                
                // The position is appended to the department after spaces. Example: department D
                // and position P give "D       P--E" in the map.
                if(!TextUtils.isEmpty(posName))
                {
                    depName = depName + "       "+posName;
                }
                
                // The key is normalized again so it matches bean numbers, which onQueryComplete
                // already normalized for ordinary entries.
                map.put(UtilMethod.getResultNumber(cursor.getString(0)), depName+"--"+ empName);
            }
        }
        cursor.close();
        
        
        for (int i = 0; i < listall.size(); i++) 
        { 
            String mobile = listall.get(i).getNumber();
            if(map.containsKey(mobile))
            {
                // split("--")[1] is the employee name and [0] is the department text. The name
                // becomes the bean's name and upper line, and the department becomes the lower
                // line.
                listall.get(i).setName(map.get(mobile).split("--")[1]);
                listall.get(i).setUpText(map.get(mobile).split("--")[1]);
                listall.get(i).setDownText(map.get(mobile).split("--")[0]); 
            }
        }
        for (int i = 0; i < listmiss.size(); i++) {
            String mobile = listmiss.get(i).getNumber();
            if(map.containsKey(mobile))
            {
                listmiss.get(i).setName(map.get(mobile).split("--")[1] );
                listmiss.get(i).setUpText(map.get(mobile).split("--")[1]);
                listmiss.get(i).setDownText(map.get(mobile).split("--")[0]);
            }
        }
        
        // Short-number matches, filled only when the SP_IS_INVNET flag is set. Otherwise the map
        // stays empty and the loops below change nothing.
        Map<String,String> shortMap = new HashMap<String,String>();
        if(SPUtil.getBoolean(Constants.SP_IS_INVNET, false))
        {
            // Matches the same IN list against vnet.short_mobile and joins to employee by full
            // mobile. The two ? parameters are the company id and the logged-in employee id.
            sql="select v.short_mobile, d.DEPARTMENT_NAME,e.employee_name"
                + " from employee e,department d , employee_info i,vnet v"
                + " where e.company_id=d.company_id  and e.department_no=d.department_no"
                + " and e.mobile =v.mobile " 
                + " and v.short_mobile in ("+infilter+")"
                + " and e.company_id = ? and e.employee_status not in('-1','0') and d.department_status='1'  and i.employee_id = ? "
                + " order by d.department_no desc";
            
            Cursor sCursor = db.rawQuery(sql, new String[]{companyId,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)});
            if(sCursor!=null && sCursor.getCount()>0)
            {
                for (int i = 0; i < sCursor.getCount(); i++) 
                {
                    sCursor.moveToPosition(i);
                    String depName = sCursor.getString(1);
                    String empName = sCursor.getString(2);
                    
                    if(depName==null || "".equals(depName))
                    {
                        depName = "未知部门";
                    }
                    if(empName==null || "".equals(empName))
                    {
                        empName = "未知员工";
                    }
                    
                    // Stores department--employee under the normalized short number, using the
                    // same placeholder rules as the first query.
                    shortMap.put(UtilMethod.getResultNumber(sCursor.getString(0)), depName+"--"+ empName);
                }
            }
            sCursor.close();
        }
        
        
        // Runs after the full-number pass, so a number found in both maps ends up with the
        // short-number labels. The name carries the 【短号】 suffix.
        for (int i = 0; i < listall.size(); i++) 
        {
            String mobile = listall.get(i).getNumber();
            if(shortMap.containsKey(mobile))
            {
                listall.get(i).setName(shortMap.get(mobile).split("--")[1]+"【短号】" );
                listall.get(i).setUpText(shortMap.get(mobile).split("--")[1]+"【短号】");
                listall.get(i).setDownText(shortMap.get(mobile).split("--")[0]); 
            }
        }
        for (int i = 0; i < listmiss.size(); i++) {
            String mobile = listmiss.get(i).getNumber();
            if(shortMap.containsKey(mobile))
            {
                listmiss.get(i).setName(shortMap.get(mobile).split("--")[1]+"【短号】" );
                listmiss.get(i).setUpText(shortMap.get(mobile).split("--")[1]+"【短号】");
                listmiss.get(i).setDownText(shortMap.get(mobile).split("--")[0]);
            }
        }
    }
 
    private View.OnClickListener clicklistener = new View.OnClickListener() { // 监听事件
        @Override
        public void onClick(View v) // 重载方法
        {
            // The selected tab gets the pressed background and light text, and the other tab gets
            // the normal style. Only one wrapper list is visible at a time.
            if (v.getId() == R.id.btn_all) // 判断点击的是那个按钮
            {
                btnAll.setBackgroundResource(R.drawable.converse_btn_left_press);
                btnAll.setTextColor(getActivity().getResources().getColor(R.color.converse_tab_white_private));
                btnMiss.setBackgroundResource(R.drawable.converse_btn_right);
                btnMiss.setTextColor(getActivity().getResources().getColor(R.color.mission_received_confirm_textcolor));
                allPullListView.setVisibility(View.VISIBLE);
                missPullListView.setVisibility(View.GONE);
            }
            else if (v.getId() == R.id.btn_miss)
            {
                btnAll
                .setBackgroundResource(R.drawable.converse_btn_left);
                btnAll.setTextColor(getActivity().getResources().getColor(R.color.mission_received_confirm_textcolor));
                btnMiss.setBackgroundResource(R.drawable.converse_btn_right_press);
                btnMiss.setTextColor(getActivity().getResources().getColor(R.color.converse_tab_white_private));
                allPullListView.setVisibility(View.GONE);
                missPullListView.setVisibility(View.VISIBLE);
            }
            else if(v.getId() == R.id.dial_dial_rl)
            {
                // Both the dial row and the dial icon open the same dial plate.
                plateView.show();
            }
            else if (v.getId() == R.id.iv_dial)
            {
                plateView.show();
            }
        }
    };

    /**
     * Receives the call-log cursor, rebuilds both master lists, enriches the labels and pushes the
     * result into the adapters. It also ends both pull-down animations.
     */
    @SuppressLint("SimpleDateFormat")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) 
        {
            // A null or empty cursor skips the rebuild, so the previous lists and adapters stay as
            // they were. The refresh animations still end below.
            if (cursor != null && cursor.getCount() > 0) 
            {
                // Dates are shown to the minute, without seconds.
                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                listall.clear();
                listmiss.clear();
                // Seen-number sets used to deduplicate rows. Only the keys matter, so the values
                // are empty strings.
                Map<String,String> map = new HashMap<String,String>();
                Map<String,String> mapMiss = new HashMap<String,String>();

                // Number-to-name map from the phone's contacts. A hit overrides the call log's
                // cached name, matched on the raw, un-normalized number.
                RexseeSMS sms = new RexseeSMS(getActivity());
                Map<String,String> contactsMap = sms.getAllContact();
                
                for (int i = 0; i < cursor.getCount(); i++) 
                {
                    cursor.moveToPosition(i);
                    // Columns are read by their string names, which are the values behind the
                    // CallLog.Calls constants in the projection.
                    Date date = new Date(cursor.getLong(cursor.getColumnIndex("date")));
                    String number = cursor.getString(cursor.getColumnIndex("number")); 
                    int type = cursor.getInt(cursor.getColumnIndex("type"));
                    String cachedName = cursor.getString(cursor.getColumnIndex("name"));
                    
                    if(contactsMap.containsKey(number)){
                        cachedName=contactsMap.get(number).toString();
                    }
                    
                    int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                    
                    // Numbers that UtilMethod.isPrivateNub accepts get a fixed private-number
                    // label, an empty lower line and the raw number, with no name lookup.
                    if (UtilMethod.isPrivateNub(number))
                    {
                        CallLogBean clb = new CallLogBean();
                        clb.setId(id);
                        clb.setNumber(number);
                        clb.setUpText("私人号码");
                        clb.setDownText("");
                        clb.setType(type);
                        clb.setDate(sfd.format(date));
                        
                        if(type==CallLog.Calls.MISSED_TYPE)
                        {
                            if(!mapMiss.containsKey(number))
                            {
                                mapMiss.put(number, "");
                                listmiss.add(clb);
                            }
                        }
                        if(!mapMiss.containsKey(number))
                        {
                            mapMiss.put(number, "");
                            listall.add(clb);
                        }
                        //私人号码处理完毕，跳过下面的普通号码处理
                        continue;
                    }     
                    CallLogBean clb;
                    // A missed call produces its own bean for listmiss, and a second bean is built
                    // below for listall, so the two lists never share an instance.
                    if(type==CallLog.Calls.MISSED_TYPE)
                    {
                        clb = new CallLogBean();
                        clb.setId(id);
                        clb.setNumber(UtilMethod.getResultNumber(number));
                       
                        clb.setName(cachedName);
                        
                        // With no usable name, the upper line shows the number, the lower line
                        // shows an unknown label, and the name is set to the raw number so the
                        // search can still match it.
                        if((cachedName)==null || "".equals(cachedName))
                        {
                            clb.setUpText(UtilMethod.getResultNumber(number));
                            clb.setDownText("未知");
                            clb.setName(number);
                        }
                        else
                        {
                            clb.setUpText(cachedName);
                            clb.setDownText(UtilMethod.getResultNumber(number));
                        }
                        clb.setType(type);
                        clb.setDate(sfd.format(date));
                        
                        // Dedup is keyed on the raw number. Because rows arrive newest first, only
                        // the latest call per number is kept. Example: three missed calls from one
                        // number give a single row carrying the newest date.
                        if(!mapMiss.containsKey(number))
                        { 
                            mapMiss.put(number, "");
                            listmiss.add(clb);
                        }
                    }
                    clb = new CallLogBean();
                    clb.setId(id);
                    clb.setNumber(UtilMethod.getResultNumber(number));
                    clb.setName(cachedName);
                    if((cachedName)==null || "".equals(cachedName))
                    {  
                        clb.setUpText(number);
                        clb.setDownText("未知");
                        clb.setName(number); 
                    }
                    else
                    {
                        clb.setUpText(cachedName);
                        clb.setDownText(UtilMethod.getResultNumber(number));
                    }
                    clb.setType(type);
                    clb.setDate(sfd.format(date));
                    // Every non-private row reaches this point, missed or not, so the all-calls
                    // list holds the latest call per number whatever its type.
                    if(!map.containsKey(number))
                    {
                        map.put(number, "");
                        listall.add(clb); 
                    }   
                }
                //判断本地静态文件是否已经存在
                File filetemp = new File("/data/data/com.cmcc.officeSuite/files/collectionNew.json");
                // If the cached JSON file exists, labels come from it through setListViewFile.
                // Otherwise they come from the database through setListViewData. Exactly one of
                // the two runs per load.
                if(!filetemp.exists())
                {
                    LogUtil.e("ccqx", "还没有缓存文件");
                    setListViewData();
                }
                else
                {
                    LogUtil.e("ccqx", "有缓存文件");
                    //读取本地静态文件
                    setListViewFile();   
                } 
                // The adapters get the full rebuilt lists, so any filtered view from an earlier
                // search is replaced.
                allAdapter.list.clear();       
                allAdapter.list.addAll(listall);
                allAdapter.notifyDataSetChanged();
                
                missAdapter.list.clear();
                missAdapter.list.addAll(listmiss);
                missAdapter.notifyDataSetChanged();
            }
            
            // The cursor is closed whether or not it was read.
            if (cursor != null)
            {
                cursor.close();
            }
            // Both lists end their refresh, whichever one triggered the load.
            allPullListView.onPullDownRefreshComplete();
            missPullListView.onPullDownRefreshComplete();
        }
    }

    /**
     * 适配器的ItemOnClickListener事件,点击该item拨打电话
     */
    private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> av, View v, int position, long id) 
        {
              // The bean is read from the row view's tag under the key
              // R.layout.contacts_dial_item, not by position from a master list. In a filtered
              // list, the tapped row's own number is dialed.
              CallLogBean bean= (CallLogBean) v.getTag(R.layout.contacts_dial_item);         
              Uri uri = Uri.parse("tel:" + bean.getNumber());  
              // ACTION_CALL with a tel: URI starts the call directly rather than opening the
              // dialer first.
              Intent it = new Intent(Intent.ACTION_CALL, uri);  
              startActivity(it);
        }
    };
    
    /**数据更新广播接收器*/
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            
            // Only the company-switch action triggers a reload, which repeats the same full query
            // with pageSize.
            if(SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action))
            {
                loadDialData(pageSize);
            }
        }
    };
    
    
    //订阅消息
    public void registerReceiverMessage()
    {
        // Both the push message action and the company-switch action are registered on one
        // receiver. The registration is undone in onDestroy.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter); 
    }
    
    public boolean isPortConnect(String host,int port) {

        boolean flag = false;
        // A connect that succeeds within 3000 ms makes the result true, and the socket is closed
        // right away.
        Socket socket = new Socket();
        SocketAddress address = new InetSocketAddress(host, port);
        long now = System.currentTimeMillis();
        try {
            socket.connect(address, 3 * 1000);
            socket.close();
            flag = true;
        } catch (IOException e) {
            // On failure the result depends on the exception message text. A message containing
            // "timed out" leaves the flag false.
            String err = e.getMessage();
            System.out.println("发生错误:"+ err + "\tcost "
                    + (System.currentTimeMillis() - now) + "ms");
            if (err.contains("timed out"))
                flag = false;
            if (err.contains("refused"))
                flag = true;
        }
        return flag;

    }
}
