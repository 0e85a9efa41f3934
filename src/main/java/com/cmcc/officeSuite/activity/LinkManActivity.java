/*
 * Shows the logged-in user's organisation as a drillable list of departments and contacts, lets
 * the user tick contacts, and hands the ticked ones to screens for SMS, email or address-book
 * backup. At startup the intent extra sets the company-only mode. `initCompany` then builds a
 * breadcrumb bar (`topBar`) from the saved department path and loads one level of entries into
 * `companyAdapter` with `loadLinkData`. Ticked contacts live as buttons in `btns`, which is the
 * shared record of the selection. Every list reload, checkbox callback and send action reads that
 * record or writes it. Broadcasts about switched or re-synced data call `initCompany` again, which
 * clears the selection and rebuilds the breadcrumb.
 */
package com.cmcc.officeSuite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.frame.widget.popupwindow.MoreWindow;
import com.cmcc.officeSuite.frame.widget.popupwindow.PopuWindowInterface;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBarLinearLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopAddView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopView;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import org.json.JSONObject;

public class LinkManActivity extends BaseActivity implements SwitchCompanyFragment.OnCompanySelectedListener {
    
    private LinearLayout companyll;
    private LinearLayout personll;
    private LinearLayout followsll;
    private LinearLayout groupsll;
    private View personContactsLayout;

    /**
     * 选项卡 当前选中的 选项卡
     */
    private int currentIndex = 1;
    
    private int companyLocal = 0;
    
    private ImageView ivToTop;
    private ImageButton topAdd;
    private TextView topTitle; 
    private MoreWindow  mMoreWindow;
    private LinkPopAddView addPopView;
    private LinkPopView linkPopView;
    private LinkManAdapter companyAdapter;
    private LinkManSearchAdapter companySearchAdapter;
    
    private ListView mlvCompany;
    private ListView mlvCompanySearch;
    /**
     * When true, the breadcrumb keeps only its first node and the list starts at the saved company
     * id instead of the user's department; it is read from the intent in onCreate.
     */
    private boolean isCompany=false;
    /**
     * Breadcrumb of department nodes; it also carries the select-all checkbox that the checkbox
     * callbacks keep in step with the list.
     */
    private LinkBarLinearLayout topBar;
    /**
     * Holds one button per selected contact; its getBtns() JSON objects (id, name, mobile, email)
     * are the selection that list reloads re-apply and that the send actions read.
     */
    private LinkBtnsLinerLayout btns;
    
    /**
     * Department number of the logged-in user, re-read from preferences on every initCompany call;
     * empty means the breadcrumb starts at the company.
     */
    private String mDepartmentNo;
    
    
    
    /**
     * 搜索框
     */
    private LinearLayout llSearch;
    

    /**
     * 当前选中的
     */
    private int currentTab = 1;

    
    @Override
    public void onCompanySelected() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.linkman_main);
        // Views and the broadcast receiver are set up before the company tab, which uses ivToTop
        // in its scroll listeners.
        initViews();
        // Must be read before initCompany, which branches on isCompany when it builds the
        // breadcrumb and picks the first list to load.
        isCompany=this.getIntent().getBooleanExtra("companay", false);
        initCompany();
    }
    
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    
    private void initViews() {
        companyll = (LinearLayout) findViewById(R.id.company);
        personll = (LinearLayout) findViewById(R.id.person);
        followsll = (LinearLayout) findViewById(R.id.follows);
        groupsll = (LinearLayout) findViewById(R.id.groups);
        
        personContactsLayout = findViewById(R.id.personer_layout);
        
        
        ivToTop = (ImageView) findViewById(R.id.iv_to_top);
        topAdd = (ImageButton) findViewById(R.id.ibtn_top_add);
        topTitle = (TextView) findViewById(R.id.tv_top_title);

        llSearch = (LinearLayout) findViewById(R.id.ll_show);
        // Tapping the search strip opens a separate search screen; the in-page search list is
        // filled only through searchList.
        llSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(LinkManActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.ibtn_top_add).setOnClickListener(topClicklistener);
        findViewById(R.id.ibtn_top_more).setOnClickListener(topClicklistener);
        // The popup reports a click by its index in this array, so addListener's positions 0 to 3
        // depend on this order.
        String buttons[] = new String[] { "群发短信", "群发邮件", "备份通讯录", "恢复通讯录" };
        addPopView = new LinkPopAddView(this,R.id.rl_top, buttons, 
                     new int[] { 0, 0, 0, 0 }, true);
        addPopView.setOnAddClicklistener(addListener);
        // Scrolls only the company list back to its first row, even when the visible list is the
        // search list.
        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mlvCompany.setSelection(0);
            }
        });
        // Registered here and unregistered in onDestroy, so each create is paired with one
        // destroy.
        registerReceiverMessage();

        findViewById(R.id.msg_send_message_rl).setOnClickListener(topClicklistener);
        findViewById(R.id.msg_back_ll).setOnClickListener(topClicklistener);
    }
    
    @Override
    public void onDestroy(){
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }
    
   
    /**
     * False until the first initCompany call finishes; after that, calls skip the one-time view
     * and listener wiring and only reset and reload.
     */
    private boolean companyInitialized=false;
    /**
     * 公司人员tab初始化
     */
    public void initCompany() {
        // First call: finds the two lists, creates their adapters, attaches every listener, then
        // builds the breadcrumb and loads the first level.
        if(!companyInitialized){
            mlvCompany = (ListView) findViewById(R.id.lv_company);
            mlvCompany.setOnItemClickListener(Linkitemlistener);
            mlvCompanySearch = (ListView) findViewById(R.id.lv_company_search);
            mlvCompanySearch.setOnItemClickListener(Linkitemlistener);
            companyAdapter = new LinkManAdapter(this, mImageLoadingListener);
            companySearchAdapter = new LinkManSearchAdapter(this);
            companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManAdapter.LinkManCheckBoxListener() {
                @Override
                public void onCheck(LinkManBean bean) {
                    // Sets select-all to true for each checked row until the first unchecked one,
                    // which sets it false and stops. The result is true only when every row is
                    // checked, and an empty list leaves it unchanged.
                    for (LinkManBean b : companyAdapter.list) {
                        if (b.isChecked() == false) {
                            topBar.setAllChecked(false);
                            break;
                        } else {
                            topBar.setAllChecked(true);
                        }
                    }
                    // Keeps btns in step with the row that just changed: a checked bean adds its
                    // button and an unchecked one removes it by id.
                    if (bean.isChecked())
                        btns.addBtn(bean.getId(), bean.getName(),bean.getMobile(),bean.getEmail(),bean.getPhoto(),bean.deptPath,bean.deptPathName);
                    else
                        btns.removeBtn(bean.getId());
                }
            });
            
            companySearchAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener() {
                @Override
                public void onCheck(LinkManBean bean) {
                    // Same select-all rule as the company list, but it scans the search results,
                    // so select-all reflects whichever list was ticked last.
                    for (LinkManBean b : companySearchAdapter.list) {
                        if (b.isChecked() == false) {
                            topBar.setAllChecked(false);
                            break;
                        } else {
                            topBar.setAllChecked(true);
                        }
                    }
                    if (bean.isChecked())
                        btns.addBtn(bean.getId(), bean.getName(),bean.getMobile(),bean.getEmail(),bean.getPhoto(),bean.deptPath,bean.deptPathName);
                    else
                        btns.removeBtn(bean.getId());
                }
            });
            
            mlvCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // The back-to-top arrow appears once the first visible row is past index 0 and
                    // hides again when the list is at its top.
                    if (firstVisibleItem != 0) {
                        ivToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivToTop.setVisibility(View.GONE);
                    }
                }
            });
            
            mlvCompanySearch.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    if (firstVisibleItem != 0) {
                        ivToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivToTop.setVisibility(View.GONE);
                    }
                }
            });
            
            mlvCompany.setAdapter(companyAdapter);
            mlvCompanySearch.setAdapter(companySearchAdapter);
            // topBar and btns are assigned after the listeners above are created; those listeners
            // read them only when events fire, which is after this point.
            topBar = (LinkBarLinearLayout) findViewById(R.id.dep_bar);
            btns = (LinkBtnsLinerLayout) findViewById(R.id.btns);
            btns.setOnBtnChangeListener(new LinkBtnsLinerLayout.LinkBtnChangeListener() {
                @Override
                public void onRemoveBtn(String id) {
                    // Removing a button from the bar unticks the matching row, but only in
                    // companyAdapter; rows in the search results keep their checked flag.
                    for(LinkManBean bean:companyAdapter.list){
                        if(bean.getId().equals(id))
                            bean.setChecked(false);
                    }
                    // Recomputes select-all after the untick, using the same
                    // stop-at-first-unchecked rule as the row callbacks.
                    for(LinkManBean b:companyAdapter.list) {
                        if (b.isChecked() == false) {
                            topBar.setAllChecked(false);
                            break;
                        } else {
                            topBar.setAllChecked(true);
                        }
                    }
                    companyAdapter.notifyDataSetChanged();
                }
            });
            topBar.setOnNodeClickListener(new LinkBarLinearLayout.OnNodeClickListener() {
                @Override
                public void onNodeClick(String id) {
                    // Tapping the node that is already current does nothing, which avoids
                    // reloading the same level.
                    if (!id.equals(topBar.getCurrentNodeId()))
                        loadLinkData(id);
                }

                @Override
                public void onCheckBoxClick(boolean isChecked) {
                    // When unchecking all, every row is cleared and its button removed. When
                    // checking all, rows that are already checked are skipped, so no button is
                    // added twice.
                    for (LinkManBean bean : companyAdapter.list) {
                        if (!isChecked||!bean.isChecked()) {
                            bean.setChecked(isChecked);
                            if (bean.isChecked()) {
                                // Only beans of type 1 get a button on select-all; other types are
                                // marked checked in the list but stay out of the selection.
                                if (bean.getBeanType() == 1)
                                    btns.addBtn(bean.getId(), bean.getName(),bean.getMobile(),bean.getEmail(),bean.getPhoto(),bean.deptPath,bean.deptPathName);
                            } else
                                btns.removeBtn(bean.getId());
                        }
                    }
                    companyAdapter.notifyDataSetChanged();
                }
            });

            // The saved department decides the breadcrumb. With a number, nodes come from that
            // department's stored path; without one, the company id becomes a single node labelled
            // 我的单位.
            mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
            if (!TextUtils.isEmpty(mDepartmentNo)) {
                DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
                String departmentPath = department.getDepartmentPath();
                String departmentPathName = department.getDepartmentPathName();
                // This branch needs a non-empty path and a non-null name path; otherwise it falls
                // back to one node for the company, labelled with the saved company name.
                if (departmentPath != null && !"".equals(departmentPath) && departmentPathName != null) {
                    if(departmentPath.startsWith("|")){
                        departmentPath = departmentPath.substring(1);
                    }
                    
                    // departmentPathName is null-checked together with departmentPath above.
                    if(departmentPathName.startsWith("|")){
                        departmentPathName = departmentPathName.substring(1);
                    }
                    
                    // Both paths are pipe-separated with the leading pipe removed above. For
                    // example, "|c1|d2" and "|Co|Sales" become [c1, d2] and [Co, Sales].
                    String[] departmentNos = departmentPath.split("\\|");
                    String[] departmentNames = departmentPathName.split("\\|");
                    // Nodes are appended only when the id and name counts match, so a mismatched
                    // pair leaves the bar empty while a list is still loaded below.
                    if (departmentNos.length == departmentNames.length) {
                        for (int i = 0; i < departmentNos.length; i++) {
                            if (i == 0) {
                                topBar.appendBarNode(departmentNos[i], "我的单位");
                            } else {
                                // Index 0 always becomes a node labelled 我的单位. The remaining
                                // levels are added only outside company mode, so [c1, d2] gives
                                // one node in company mode and two otherwise.
                                if(isCompany==false)
                              topBar.appendBarNode(departmentNos[i], departmentNames[i]);
                            }
                        }
                    }
                    // Company mode lists the company's top level even though the user's department
                    // is known; otherwise the list opens at the user's own department.
                    if(isCompany==true){
                        loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                    }else{
                        loadLinkData(mDepartmentNo);
                    }
                }else{
                    topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
                    loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                }
            }else{
                topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),"我的单位");
                loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            }
            
        }else{
            // Re-initialisation drops the whole selection and breadcrumb before rebuilding, so
            // contacts ticked before a data switch or sync are not carried over.
            btns.reset();
            topBar.reset();
            topBar.setAllChecked(false);
            mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
            if (!TextUtils.isEmpty(mDepartmentNo)) {
                DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
                // Unlike the first call, this check does not require a non-empty path, and its
                // fallback node uses the fixed label 我的单位 rather than the saved company name.
                if (department.getDepartmentPath() != null&&department.getDepartmentPathName()!= null) {
                    String departmentPath = department.getDepartmentPath();
                    String departmentPathName = department.getDepartmentPathName();
                    if(departmentPath.startsWith("|")){
                        departmentPath = departmentPath.substring(1);
                    }
                    
                    if(departmentPathName.startsWith("|")){
                        departmentPathName = departmentPathName.substring(1);
                    }
                    
                    String[] departmentNos = departmentPath.split("\\|");
                    String[] departmentNames = departmentPathName.split("\\|");
                    if (departmentNos.length == departmentNames.length) {
                        for (int i = 0; i < departmentNos.length; i++) {
                            if (i == 0) {
                                topBar.appendBarNode(departmentNos[i], "我的单位");
                            } else {
                                if(isCompany==false)
                              topBar.appendBarNode(departmentNos[i], departmentNames[i]);
                            }
                        }
                    }
                    if(isCompany==true){
                        loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                    }else{
                        loadLinkData(mDepartmentNo);
                    }
                }else{
                    topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),"我的单位");
                    loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                }
            }else{
                topBar.appendBarNode(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),"我的单位");
                loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            }
        }
        // Set after either branch, so only the first call ever runs the wiring block.
        companyInitialized=true;
    }

    /**
     * 搜索联系人
     * @param id
     * @param key
     */
    public void searchList(String id, String key) {
        // Results replace the search list's contents; any bean whose id matches a selected button
        // is marked checked, so ticks survive the search.
        List<LinkManBean> list = LinkDBHandler.searchLinkMans(id, key,null);
        List<JSONObject> btnlist = btns.getBtns();
        // Nested loop over selected buttons and results. Matches only set checked to true, and
        // beans come back from LinkDBHandler unchecked unless this marks them.
        for (JSONObject json : btnlist) {
            for (LinkManBean bean : list) {
                if (json.optString("id").equals(bean.getId())) {
                    bean.setChecked(true);
                }
            }
        }
        // Clears and refills the adapter's own list object in place, then notifies, so the
        // ListView keeps the same adapter.
        companySearchAdapter.list.clear();
        companySearchAdapter.list.addAll(list);
        companySearchAdapter.notifyDataSetChanged();
        
    }
    /**
     * 加载联系人
     * @param parentId
     */
    public void loadLinkData(String parentId){
        // Loads the direct children of parentId (departments and contacts), re-marks those already
        // selected in btns, and swaps them into the company list in place.
        List<LinkManBean> list = LinkDBHandler.getLinkMans(parentId);
        List<JSONObject> btnlist = btns.getBtns();
        for (JSONObject json : btnlist) {
            for (LinkManBean bean : list) {
                if (json.optString("id").equals(bean.getId())) {
                    bean.setChecked(true);
                }
            }
        }
        companyAdapter.list.clear();
        companyAdapter.list.addAll(list);
        companyAdapter.notifyDataSetChanged();
    }
    
    
    /**
     * 更新列表选中状态
     */
    public void freshCompanyLv() {
        // Re-applies the selection to the rows already loaded. It only sets rows to checked, so it
        // never unticks a row whose button was removed.
        List<LinkManBean> list = companyAdapter.list;
        List<JSONObject> btnlist = btns.getBtns();
        for (JSONObject json : btnlist) {
            for (LinkManBean bean : list) {
                if (json.optString("id").equals(bean.getId())) {
                    bean.setChecked(true);
                }
            }
        }
        companyAdapter.notifyDataSetChanged();
    }
    
    /**
     * 页面的点击事件
     */
    private View.OnClickListener topClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.ibtn_top_add:
                // currentTab starts at 1, so the add button opens the more window; the group-name
                // dialog for tab 4 only warns about an empty name and creates nothing here.
                if(currentTab==1){
                    showMoreWindow(v);
                    
                }else if(currentTab==4){
                    InputDialog dialog=new InputDialog(LinkManActivity.this,new InputDialog.PriorityListener() {
                        @Override
                        public void refreshPriorityUI(String message) {
                            if(TextUtils.isEmpty(message))
                                Toast.makeText(LinkManActivity.this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void cancelPriority() {
                        }
                    });
                    dialog.setTitleAndBtns("新建群组", "确定", "取消");
                    dialog.show();
                }
                
                break;
            case R.id.ibtn_top_more:
                // Both the more button and the back row open the backup screen with no extras,
                // unlike the popup's backup and restore items.
                Intent backupserver = new Intent(LinkManActivity.this, BackupMainActivity.class);
                startActivity(backupserver);
                break;
            case R.id.msg_send_message_rl:
                
                // Builds semicolon-joined phone and name strings from the selection in selection
                // order. With no selection it shows a toast and starts nothing.
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        Intent mSendNewMsgIntent = null;
                        String phones = "";
                        String names = "";
                        for (JSONObject json : list) {
                            // Each entry adds its value plus ";". Mobiles "138" and "139" give
                            // "138;139;" before the trailing separator is trimmed.
                            phones=phones+json.optString("mobile")+";";
                            names=names+json.optString("name")+";";
                        }
                        
                        // With at least one entry, phones ends in ";" and is never empty, so both
                        // strings lose exactly one trailing character. For example, "138;139;"
                        // becomes "138;139".
                        if(!"".equals(phones)){
                            phones = phones.substring(0, phones.length()-1);
                            names = names.substring(0, names.length()-1);
                        }
                        
                        mSendNewMsgIntent = new Intent(LinkManActivity.this, MsgNewSendActivity.class);
                        mSendNewMsgIntent.putExtra("phone", phones);
                        mSendNewMsgIntent.putExtra("name", names);
                        startActivity(mSendNewMsgIntent);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }
                break;            case R.id.msg_back_ll:
                
                Intent intent =new Intent(LinkManActivity.this, BackupMainActivity.class);
                startActivity(intent);
                break;
            default:

                break;
            }

        }
    };
    
    private void showMoreWindow(View view) {
        // The window is built and initialised once on first use, and later calls only show the
        // same instance again.
        if (null == mMoreWindow) {
            mMoreWindow = new MoreWindow(this, new PopuWindowInterface() {
                public void sendView(View contentView) {
                    // Closes the window before handling the tapped view, so any activity it starts
                    // opens with the window already gone.
                    mMoreWindow.close();
                    switch (contentView.getId()) {
                    case R.id.msg_send_message_rl:
                        
                        if (btns != null) {
                            List<JSONObject> list = btns.getBtns();
                            if (list.size() > 0) {
                                Intent mSendNewMsgIntent = null;
                                String phones = "";
                                String names = "";
                                for (JSONObject json : list) {
                                    phones=phones+json.optString("mobile")+";";
                                    names=names+json.optString("name")+";";
                                }
                                
                                if(!"".equals(phones)){
                                    phones = phones.substring(0, phones.length()-1);
                                    names = names.substring(0, names.length()-1);
                                }
                                
                                mSendNewMsgIntent = new Intent(LinkManActivity.this, MsgNewSendActivity.class);
                                mSendNewMsgIntent.putExtra("phone", phones);
                                mSendNewMsgIntent.putExtra("name", names);
                                startActivity(mSendNewMsgIntent);
                            } else {
                                ToastUtil.show("请选择联系人");
                            }
                        }
                        break;
                    case R.id.msg_back_ll:
                    	Intent intent =new Intent(LinkManActivity.this, BackupMainActivity.class);
                        startActivity(intent);
                        break;
                    default:

                        break;
                    }
                }
            });
            mMoreWindow.init();
        }
        mMoreWindow.showLinkWindow(view);
    }
    
    
    
    
    /**
     * 添加菜单点击
     */
    LinkPopAddView.LinkManAddClickListener addListener = new LinkPopAddView.LinkManAddClickListener() {
        @Override
        public void onPopClick(int postion) {
            // Positions follow the buttons array built in initViews: 0 sends SMS, 1 sends email,
            // and 2 and 3 open the backup screen.
            if (postion==0) {
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        Intent mSendNewMsgIntent = null;
                        String phones = "";
                        String names = "";
                        for (JSONObject json : list) {
                            phones=phones+json.optString("mobile")+";";
                            names=names+json.optString("name")+";";
                        }
                        
                        if(!"".equals(phones)){
                            phones = phones.substring(0, phones.length()-1);
                            names = names.substring(0, names.length()-1);
                        }
                        
                        mSendNewMsgIntent = new Intent(LinkManActivity.this, MsgNewSendActivity.class);
                        mSendNewMsgIntent.putExtra("phone", phones);
                        mSendNewMsgIntent.putExtra("name", names);
                        startActivity(mSendNewMsgIntent);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }
            } else if (postion==1) {
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        String toemail[];
                        // The first address goes into the mailto URI and the rest into
                        // EXTRA_EMAIL, so the array holds size-1 entries. One selection gives an
                        // empty array.
                        toemail = new String[list.size()-1];
                        String url = "mailto:";
                        // With emails a, b and c, url becomes "mailto:a" and toemail becomes [b,
                        // c].
                        for (int i=0;i<list.size();i++) {
                            if (i == 0) {
                                url+=list.get(i).optString("email");
                            } else {
                                toemail[i-1]=list.get(i).optString("email");
                            }
                        }
                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                        intent.setData(Uri.parse(url));
                        // ACTION_SENDTO with a mailto URI hands the message to a mail app; the
                        // other recipients travel separately as the EXTRA_EMAIL array.
                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, toemail);
                        startActivity(intent);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }
            } else if (postion==2) {
                Bundle bundle = new Bundle();
                // Backup (flag "1") and restore (flag "2") open the same screen and differ only in
                // this flag, passed as a Bundle under "isFromAddressBack".
                bundle.putString("flag", "1");
                Intent intent =new Intent(LinkManActivity.this, BackupMainActivity.class);
                intent.putExtra("isFromAddressBack", bundle);
                startActivity(intent);
            } else if (postion==3) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", "2");
                Intent intent =new Intent(LinkManActivity.this, BackupMainActivity.class);
                intent.putExtra("isFromAddressBack", bundle);
                startActivity(intent);
            }
            
        }
    };
    

    /**
     * 人员列表点击
     */
    AdapterView.OnItemClickListener Linkitemlistener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            // Type, id and name come from view tags the adapters set, so both lists rely on every
            // row carrying these three tags.
            int beanType = (Integer) v.getTag(R.id._datatype);
            String idStr = (String) v.getTag(R.id._dataid);
            String name = (String) v.getTag(R.id._dataname);
            // Type 0 drills down: it adds a breadcrumb node and replaces the list with that node's
            // children. Any other type opens the contact card for the id.
            if (beanType == 0) {
                topBar.appendBarNode(idStr, name);
                loadLinkData(idStr);
            } else {
                ContactCardActivity.actionStart(LinkManActivity.this,idStr, true);
            }

        }
    };
    
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both a company switch and a finished data sync trigger the same full rebuild, which
            // clears the current selection.
            if(SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)){
                initCompany();
            }else if(DataSynCheckTask.UPDATE_DATA_NEW.equals(action)){
                initCompany();
            }
        }
        
    };
    
    public void registerReceiverMessage() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);
        registerReceiver(broadcastReceiver, myIntentFilter);
    }
    
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {
            
        }
        @Override
        public void onLoadingFailed(String imageUrl, View view, FailReason failReason) {
            // Position and pic flag come from tags on the image view. The position indexes
            // companyAdapter.list even when the failed view belongs to another list.
            int position = (Integer) view.getTag(R.id._position);
            boolean pic =(Boolean)view.getTag(R.id.pic);
            // When pic is false, the failing photo is blanked and the list refreshed, so that row
            // stops retrying the same image.
            if(!pic){
                companyAdapter.list.get(position).setPhoto("");
                companyAdapter.notifyDataSetChanged();
            }
        }
        
        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            
        }
        
        @Override
        public void onLoadingCancelled(String imageUri, View view) {
            
        }
    };
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the bar returns a current node view, by clicking that view; only
        // without one does it fall through to the default back handling.
        if(keyCode==KeyEvent.KEYCODE_BACK){
                // 返回上一级部门节点
                View view = topBar.getCurrentNodeView();
                if (view != null) {
                    view.performClick();
                    return true;
                }
        }
        return super.onKeyDown(keyCode, event);
    }
    //finish
    public void back(View v){
        // Takes a View so it matches the signature Android uses for click handlers declared in
        // layouts.
        finish();
    }
}
