/*
 * Lists announcements or news kept in a local database, syncs new ones from the server and opens
 * one when tapped. onCreate builds a publish menu from stored permissions, a search and date-tab
 * header, and a pull-to-refresh list. Resuming the screen starts a pull refresh, whose handler
 * fetches records newer than the newest stored one, saves them, then reloads the list through
 * loadData. msgType is set by initView from the launching intent and decides which kind loadData
 * queries and which reader synReadAnn opens. The current search text and tab position are
 * reapplied on every reload.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.frame.widget.util.TabSearchHeaderView;
import com.cmcc.officeSuite.service.ann.adapter.AnnounceListAdapter;
import com.cmcc.officeSuite.service.push.PushService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnListActivity extends BaseActivity {

    private Context act = this;
    private String companyId = "";
    private String employeeId = "";

    private MenuTopPopView topPopMenu;
    private TabSearchHeaderView annHead;
    private PullToRefreshListView annListView;
    private TextView tvTitle;
    private AnnounceListAdapter annAdapter;
    private List<JSONObject> allList = new ArrayList<JSONObject>();
    /**
     * Uses the same codes as the publish menu below: "11" for announcements, "13" for news; it
     * also selects the reader in synReadAnn.
     */
    private String msgType = "11"; //公告或者新闻
    private String title = "";
    private ListView listAnn;

    public static final String ANNPERMISSION = "annpermission"; //公告权限



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ann_main_activity);
        companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
        employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
        findViewById(R.id.ann_back_ll).setOnClickListener(clicklistener);
        findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
        tvTitle = (TextView)findViewById(R.id.tv_top_title);

        List<String> ls = new ArrayList<String>();
        List<Integer> lsPic = new ArrayList<Integer>();
        // The stored permission string is a JSON array. The three publish entries are added once,
        // as soon as any entry's annRight contains "101", and the break stops duplicates. With no
        // such entry, or with text that is not valid JSON, both lists stay empty and the menu has
        // no items.
        try {
            JSONArray ja = new JSONArray(SPUtil.getString(Constants.SP_ANN_PERMISSION));
            for(int i = 0;i < ja.length(); i++) {
                if (ja.optJSONObject(i).optString("annRight") != null && ja.optJSONObject(i).optString("annRight").contains("101")) {
                    ls.add("发送公告");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    ls.add("发送通知");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    ls.add("发送新闻");
                    lsPic.add(R.drawable.menu_list_ico_05);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String[] arrayName = ls.toArray(new String[ls.size()]);
        Integer[] arrayPic = lsPic.toArray(new Integer[lsPic.size()]);
        // Unboxes the icon ids into the int[] the menu takes; names and icons stay index-aligned.
        int[] menuPic = UtilMethod.getIntArray(arrayPic);

        topPopMenu = new MenuTopPopView(this, R.id.all_info, arrayName,
                menuPic) {
            @Override
            public void onPopClick(int postion) {
                // Positions follow the order added above: 0 is announcement ("11"), 1 is notice
                // ("12") and 2 is news ("13"); the type code and display name go to
                // AnnPublishActivity.
                switch (postion) {
                    case 0:
                        Intent intent1 = new Intent(AnnListActivity.this, AnnPublishActivity.class);
                        intent1.putExtra("type", "11");
                        intent1.putExtra("name", "公告");
                        startActivity(intent1);
                        break;
                    case 1:
                        Intent intent2 = new Intent(AnnListActivity.this, AnnPublishActivity.class);
                        intent2.putExtra("type", "12");
                        intent2.putExtra("name", "通知");
                        startActivity(intent2);
                        break;
                    case 2:
                        Intent intent3 = new Intent(AnnListActivity.this, AnnPublishActivity.class);
                        intent3.putExtra("type", "13");
                        intent3.putExtra("name", "新闻");
                        startActivity(intent3);
                        break;
                    default:
                        break;
                }
                super.onPopClick(postion);
            }
        };
        annListView = (PullToRefreshListView)findViewById(R.id.lv_ann);
        annAdapter = new AnnounceListAdapter(act);
        listAnn = annListView.getRefreshableView();
        listAnn.setDividerHeight(0);
        listAnn.setVerticalScrollBarEnabled(false);
        listAnn.setSelector(getResources().getDrawable(R.drawable.listview_selector));
        listAnn.setFadingEdgeLength(0);

        annHead = new TabSearchHeaderView(act, listAnn) {

            @Override
            public void onSearchTextChange(CharSequence charSequence) {
                // Non-empty text searches within the current tab's date range. Clearing the text
                // resets both filters, so the list shows everything of this type whatever tab is
                // selected.
                String accDate = UtilMethod.getAccDate(annHead.getCurrentPosition());
                if (charSequence.toString().equals("") == false)
                    loadData(msgType, charSequence.toString(), accDate);
                else
                    loadData(msgType,"","");
            }

            @Override
            public void onBtnsTabChange(int position) {
                // A tab change keeps the current search key and only swaps the date filter.
                String accDate = UtilMethod.getAccDate(position);
                loadData(msgType, annHead.getSearchKey(), accDate);
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // Cancelling drops both the text filter and the date filter.
                loadData(msgType, "", "");
            }
        };

        annListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh indicator is closed at once, while the sync may still be running.
                // The list is reloaded later from onPostExecute, or straight away when offline.
                synAnnDataFromServer();
                annListView.onPullDownRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The tabs are all, within three days, one week, one month and three months.
        // UtilMethod.getAccDate turns each tab's position into the date filter, and position 0 is
        // selected first.
        annHead.setBtnStrList(Arrays.asList("全部","三天内","一周内","一个月内","三个月内"),0);
        listAnn.setAdapter(annAdapter);
        listAnn.setOnItemClickListener(itemlistener);
        initView();
    }



    public void synAnnDataFromServer() {
        if (UtilMethod.checkNetWorkIsAvailable(act)) {

            new AsyncTask<String, String, String>() {
                JSONArray resultArray = null;

                @Override
                protected String doInBackground(String... params) {
         /* 查询 数据库中 最大的 updateTIme作为参数传给服务器*/
                    String beginTime = DbHandle.getAnnMaxTime(SPUtil.getString(
                            Constants.SP_LOGIN_EMPLOYEEID),SPUtil.getString(
                            Constants.SP_LOGIN_COMPANYID));
                    DbHandle.queryMaxMessgeeTime();
                    DbHandle.queryMaxSessionTime();
                    try {
                        resultArray = InterfaceServlet.getAllAnnData(SPUtil.getString(
                                Constants.SP_LOGIN_COMPANYID), SPUtil.getString(
                                Constants.SP_LOGIN_EMPLOYEEID),"",beginTime);

                    } catch (JSONException e) {
                        // A JSONException leaves resultArray null, so nothing is saved and the
                        // list is only reloaded from the database.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // Data is saved only when the server returned an array; the reload below runs
                    // either way, so the screen always reflects local data.
                    if (resultArray != null) {
                        boolean flag = DbHandle.saveAnnounce(resultArray, SPUtil.getString(
                                        Constants.SP_LOGIN_EMPLOYEEID),
                                SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
                                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));

                        LogUtil.e("boolean",flag+"====");
                    }
                    loadData(msgType, annHead.getSearchKey(), UtilMethod.getAccDate(annHead.getCurrentPosition()));
                }
            }.execute();
        }else {
            // Offline, only the local data is reloaded, with the current filters.
            loadData(msgType,annHead.getSearchKey(),UtilMethod.getAccDate(annHead.getCurrentPosition()));
        }
    }

    private void initView(){
        // The intent's MIME type field carries the resource id of the tapped entry as a string.
        // Any other or missing value leaves msgType at "11" and the title as laid out.
        Intent intent =getIntent();
        String type = intent.getType();
        if(type!=null){
            if(type.equals(String.valueOf(R.id.msg_ann_ll))){
                msgType = "11";
                tvTitle.setText("公告列表");
                annHead.initView();
                annHead.setHint("查找公告");
            }else if(type.equals(String.valueOf(R.id.msg_news_ll))&&("13".equals(msgType) == false)){
                msgType = "13";
                tvTitle.setText("新闻列表");
                annHead.initView();
                annHead.setHint("查找新闻");
            }
        }
    }

    public void loadData(String type, String title, String queryDate) {
        // A null result keeps the adapter's previous rows. Otherwise the rows are replaced
        // wholesale, not merged.
        allList = DbHandle.queryAllAnnData(companyId, employeeId, type, title, queryDate);
        if (allList != null) {
            annAdapter.list.clear();
            annAdapter.list.addAll(allList);

            annAdapter.notifyDataSetChanged();
        }
    }

    public void synReadAnn(JSONObject jo){
        // Marks the item read in the database before opening it. Type "11" opens AnnReadActivity
        // and any other type opens the news reader, with the whole record passed as JSON text
        // under "data".
        DbHandle.readAnnounce(jo);
        Intent intent = new Intent();
        if ("11".equals(msgType))
            intent.setClass(act, AnnReadActivity.class);
        else
            intent.setClass(act, AnnNewsReadActivity.class);

        intent.putExtra("data",jo.toString());
        startActivity(intent);
    }




    @Override
    protected void onResume() {
        super.onResume();
        // Starts a pull-down refresh on every resume, so the list is re-synced after the user
        // returns from publishing or reading.
        annListView.doPullRefreshing(true, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            finishActivity();
        }
        return false;
    }

    public void finishActivity(){
        // Both the back key and the back control go through here, so the push service's receiver
        // is notified before the screen closes.
        act.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
        finish();
    }

    private View.OnClickListener clicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ann_back_ll:
                    finishActivity();
                    break;

                case R.id.ibtn_top_add:
                    topPopMenu.show();
                    break;

                default:
                    break;
            }

        }
    };

    AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Subtracts one because list position 0 is taken by a row ahead of the data, so tapped
            // row 1 maps to allList index 0.
            synReadAnn(allList.get(position-1));
        }
    };
}
