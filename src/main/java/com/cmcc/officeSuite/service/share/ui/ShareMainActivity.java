/*
 * Lets the user pick people and share with them. Four panels are switched by a pop-up tab menu: a
 * company directory browsed through a department breadcrumb, the phone's own contacts, followed
 * people, and contact groups synced with a server. Company picks are kept as chips in one bar, and
 * each company list re-marks its rows from those chips whenever it is filled, so the chip bar is
 * the one selection record for that directory. The share button joins chip names and mobiles with
 * the picked phone contacts into semicolon-terminated strings, posts them from a background task
 * and shows a dialog that sorts the server's answer into groups. After each server reply, group
 * creation, group deletion and group refresh store the reply locally and redisplay the group list
 * from the local table.
 */
package com.cmcc.officeSuite.service.share.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.FollowAdapter;
import com.cmcc.officeSuite.adapter.GroupAdapter;
import com.cmcc.officeSuite.adapter.ListAdapter;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.ui.ContactSideBar;
import com.cmcc.officeSuite.frame.util.HanziToPinyin;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.service.contacts.activity.ContactsInfoActivity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBarLinearLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopAddView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkSearchLinearLayout;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.share.common.ShareMainServlet;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Panels are built lazily. onCreate builds only the company panel, and each init method runs its
 * setup once behind its own flag, so later tab switches keep the earlier lists and picks. The
 * group panel is the exception: it refreshes from the server on every visit.
 */
public class ShareMainActivity extends BaseActivity {
    private LinearLayout companyll;
    private LinearLayout personll;
    private LinearLayout groupsll;
    private View personContactsLayout;
    private TextView topTitle;
    private ImageButton topAdd;
    private TextView ivAddShare;
    /**
     * Same object as this; the anonymous listeners and tasks below use it as their Context,
     * because inside them this names the inner object.
     */
    Context ctx = this;
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_main);
        companyll = (LinearLayout) findViewById(R.id.company);
        personll = (LinearLayout) findViewById(R.id.person);
        groupsll = (LinearLayout) findViewById(R.id.groups);
        personContactsLayout = findViewById(R.id.personer_layout);
        topAdd = (ImageButton) findViewById(R.id.ibtn_top_add);
        // The first tab is the company tab, so the icon add button starts hidden and the text
        // share button is shown instead; tabChange swaps the two for each tab.
        topAdd.setVisibility(View.GONE);
        ivAddShare = (TextView) findViewById(R.id.iv_add_share);
        ivAddShare.setVisibility(View.VISIBLE);
        ivAddShare.setOnClickListener(topClicklistener);
        topTitle = (TextView) findViewById(R.id.tv_top_title);
        // ibtn_top_add is the same view held in topAdd, so its clicks also reach topClicklistener
        // and are routed by currentTab.
        findViewById(R.id.ibtn_top_add).setOnClickListener(topClicklistener);
        findViewById(R.id.ibtn_top_more).setOnClickListener(topClicklistener);

        // The tab menu is anchored to the top bar and the more button, and reports the chosen tab
        // number to tabListener.
        linkPopView = new LinkPopView(this, R.id.rl_top, R.id.ibtn_top_more);
        linkPopView.setOnLinkManTabListener(tabListener);

        // A single entry with no icon; tapping it reaches addListener as index 0, which is the
        // mass-SMS branch.
        String[] name = {"群发短信"};
        int[] pic = {0};
        addPopView = new LinkPopAddView(this, R.id.rl_top, name, pic);
        addPopView.setOnAddClicklistener(addListener);
        // currentTab starts at 1, the company tab, so that panel is built here, and this call also
        // assigns btns, which the share and SMS code read.
        initCompany();
    }
    /**
     * Routes the three top-bar buttons; the add button's meaning depends on the current tab.
     */
    View.OnClickListener topClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_top_add:
                    // On tab 1 the add button opens the bulk-action pop-up, and on tab 4 it asks
                    // for a new group name; on other tabs it does nothing.
                    if (currentTab == 1) {
                        addPopView.show();
                    } else if (currentTab == 4) {
                        InputDialog dialog = new InputDialog(ctx, new InputDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI(String inputText) {
                                if (TextUtils.isEmpty(inputText)) {
                                    Toast.makeText(ctx, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    // The empty group id tells addOrEditContactGroup to create a
                                    // group rather than rename one.
                                    addOrEditContactGroup("", inputText);
                                }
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
                    linkPopView.dissmisLayoutFollow();
                    linkPopView.dissmisLayoutYellowp();
                    linkPopView.show();
                    break;
                case R.id.iv_add_share:
                    // There is nothing to share when neither the chip bar nor the phone-contact
                    // adapter exists yet; the adapter appears only after the phone query has
                    // returned rows.
                    if (btns == null  && 	personerContactsAdapter == null ) {
                        ToastUtil.show("请选择分享人");
                        return;
                    }
                    // personer stays true when no phone-contact row has its "type" value set to
                    // true, that is, when no phone contact is picked; a missing "type" counts as
                    // not picked.
                    boolean personer = true;
                    if (	personerContactsAdapter != null	&&	personerContactsAdapter.list != null) {
                        for (int i = 0; i < personerContactsAdapter.list.size(); i++) {
                            if (personerContactsAdapter.list.get(i).getAsBoolean("type") != null && personerContactsAdapter.list.get(i).getAsBoolean("type")) {
                                personer = false;
                                break;
                            }
                        }
                    }



                    List<JSONObject> list = btns.getBtns();
                    // Sharing is refused only when there are no company chips and no picked phone
                    // contacts.
                    if (list.size() <= 0 && personer) {
                        ToastUtil.show("请选择分享人");
                        return;
                    }
                    // Example: chips A (m1) and B (m2) plus picked phone contact C (m3) give name
                    // "A;B;C;" and mobile "m1;m2;m3;". Chips come first, then phone contacts read
                    // from their "name" and "number" keys, and the trailing separator is kept.
                    String name = "";
                    String mobile = "";
                    if (list.size() > 0) {
                        for (JSONObject json : list) {
                            mobile += json.optString("mobile") + ";";
                            name += json.optString("name") + ";";
                        }
                    }
                    if (!personer) {
                        for (int i = 0; i < personerContactsAdapter.list.size(); i++) {
                            if (personerContactsAdapter.list.get(i).getAsBoolean("type") != null && personerContactsAdapter.list.get(i).getAsBoolean("type")) {
                                name +=	personerContactsAdapter.list.get(i).getAsString("name") + ";";
                                mobile += personerContactsAdapter.list.get(i).getAsString("number") + ";";	
                            }
                        }
                    }

                    // The progress dialog opened here is closed at the end of onPostExecute on
                    // every path, including a null reply.
                    Utils.showProgressDialog(ShareMainActivity.this, "正在分享中，请稍候...");
                    new AsyncTask<String, String, JSONObject>(){

                        private JSONObject  jo;
                        @Override
                        protected	JSONObject doInBackground(String... params) {
                            try {
                                // Any exception is printed and leaves jo null, so onPostExecute
                                // only closes the progress dialog and shows no message.
                                jo =    ShareMainServlet.saveShareRecord(params[0],
                                        params[1]);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return jo;
                        }
                        @Override
                        protected     void onPostExecute(JSONObject jo) {
                            if (jo != null) {
                                try {
                                    // The result sits under "biz". A missing "biz" or "succ" key,
                                    // or a JSONException from showShareResult, is caught below, so
                                    // neither the result dialog nor the failure toast appears.
                                    jo = jo.getJSONObject("biz");
                                    if (jo.getBoolean("succ")) {
                                        showShareResult(jo);	
                                    } else {
                                        Toast.makeText(ShareMainActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            Utils.dismissProgressDialog();
                        }
                    }.execute(name, mobile);
                    break;
            }
        }
    };
    /**
     * Switches the visible panel, the title and the top-bar buttons for tab numbers 1 to 4 and
     * runs that panel's init method.
     */
    LinkPopView.LinkManTabListener tabListener = new LinkPopView.LinkManTabListener() {

        @Override
        public void tabChange(int postion) {
            // Picking the tab already shown does nothing, so panels are not re-initialised by
            // repeated taps.
            if (currentTab != postion) {
                currentTab = postion;
                switch (postion) {
                    case 1:
                        companyll.setVisibility(View.VISIBLE);
                        personll.setVisibility(View.GONE);
                        groupsll.setVisibility(View.GONE);
                        personContactsLayout.setVisibility(View.GONE);
                        topAdd.setVisibility(View.GONE);
                        ivAddShare.setVisibility(View.VISIBLE);
                        topTitle.setText("单位");
                        // The company panel was built in onCreate, so this call only hits the
                        // companyInitialized guard.
                        initCompany();
                        break;
                    case 2:
                        companyll.setVisibility(View.GONE);
                        personll.setVisibility(View.VISIBLE);
                        groupsll.setVisibility(View.GONE);
                        personContactsLayout.setVisibility(View.VISIBLE);
                        topAdd.setVisibility(View.GONE);
                        ivAddShare.setVisibility(View.VISIBLE);
                        topTitle.setText("个人");
                        initPerson();
                        break;
                    // The follow tab hides every other panel and makes the add button invisible
                    // while keeping its space; the share button is left as the previous tab set
                    // it.
                    case 3:
                        companyll.setVisibility(View.GONE);
                        personll.setVisibility(View.GONE);
                        groupsll.setVisibility(View.GONE);
                        personContactsLayout.setVisibility(View.GONE);
                        topAdd.setVisibility(View.INVISIBLE);
                        topTitle.setText("关注");
                        initFollow();
                        break;
                    // The group tab hides the share button and shows the add button for creating
                    // groups; initGroup refreshes the list from the server on every visit.
                    case 4:
                        companyll.setVisibility(View.GONE);
                        personll.setVisibility(View.GONE);
                        groupsll.setVisibility(View.VISIBLE);
                        personContactsLayout.setVisibility(View.GONE);
                        topAdd.setVisibility(View.VISIBLE);
                        ivAddShare.setVisibility(View.GONE);
                        topTitle.setText("群组");
                        initGroup();

                        break;
                }
            }
        }
    };
    //====分享者====begin========
    private GroupAdapter	mGroupAdapter;
    private LinkPopAddView addPopView;
    private LinkPopView linkPopView;
    /**
     * Chip bar holding the picked company contacts; share, SMS, email and every company list
     * refresh read the picks from here.
     */
    private LinkBtnsLinerLayout btns;
    private ListView mlvCompany;
    private ListView mlvCompanySearch;
    private LinkBarLinearLayout topBar;
    private LinkManAdapter companyAdapter;
    private LinkSearchLinearLayout search;
    private LinkManSearchAdapter companySearchAdapter;
    /**
     * Tab numbers as used by tabChange: 1 company, 2 personal, 3 follow, 4 group.
     */
    private int currentTab = 1;
    /**
     * Handles the bulk-action pop-up opened from the company tab: index 0 starts an SMS to all
     * chips, index 1 an email to all chips.
     */
    LinkPopAddView.LinkManAddClickListener addListener = new LinkPopAddView.LinkManAddClickListener() {

        @Override
        public void onPopClick(int postion) {
            if (postion == 0) {
                if (btns != null ) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        String names = "";
                        String mobiles = "";
                        for (JSONObject json : list) {
                            mobiles += json.optString("mobile") + ";";
                            names += json.optString("name") + ";";
                        }
                        // With at least one chip the strings are never empty, so the trailing
                        // separator is always cut: "m1;m2;" becomes "m1;m2" before it goes to the
                        // SMS screen.
                        if (! "".equals(mobiles)) {
                            mobiles = mobiles.substring(0, mobiles.length()-1);
                            names = names.substring(0, names.length()-1);
                        }
                        Intent messageIntent = new Intent(ShareMainActivity.this,MsgNewSendActivity.class);
                        messageIntent.putExtra("phone", mobiles);
                        messageIntent.putExtra("name", names);
                        startActivity(messageIntent);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }
            } else if (postion == 1) {
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        // The first chip's email goes into the mailto URI and the rest into
                        // EXTRA_EMAIL. Example: three chips give URI "mailto:e1" and array [e2,
                        // e3]; one chip gives an empty array.
                        String[] emails = new String[list.size()-1];
                        String email ="mailto:";
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                email += list.get(i).optString("email");
                            } else {
                                emails[i-1] = list.get(i).optString("email");
                            }
                        }
                        Intent data=new Intent(Intent.ACTION_SENDTO);
                        data.setData(Uri.parse(email));
                        data.putExtra(Intent.EXTRA_EMAIL, emails);
                        startActivity(data);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }   
            }

        }
    };
    //====分享者====end========

    //===公司===begin===
    private boolean companyInitialized = false;
    /**
     * Builds the company tab once; the companyInitialized guard makes later tab switches reuse the existing
     * views, adapters and selection.
     */
    public void initCompany() {
        if ( !companyInitialized  ) {
            mlvCompany = (ListView) findViewById(R.id.lv_company);
            mlvCompany.setOnItemClickListener(Linkitemlistener);
            mlvCompanySearch = (ListView) findViewById(R.id.lv_company_search);
            mlvCompany.setOnItemClickListener(Linkitemlistener);

            // The image listener is handed to the adapter so that failed photo loads come back to
            // mImageLoadingListener, which clears the broken photo.
            companyAdapter = new LinkManAdapter(this, mImageLoadingListener);
            companySearchAdapter = new LinkManSearchAdapter(this);
            // The header box ends up checked only if every row is checked: the loop sets true for
            // each checked row and stops at the first unchecked one after setting false. An empty
            // list leaves the header untouched. Then the tapped row's chip is added or removed by
            // id.
            companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManAdapter.LinkManCheckBoxListener() {

                @Override
                public void onCheck(LinkManBean bean) {
                    for (LinkManBean beanTemp : companyAdapter.list) {
                        if (!beanTemp.isChecked()) {
                            topBar.setAllChecked(false);
                            break;
                        } else {
                            topBar.setAllChecked(true);
                        }
                    }

                    if (bean.isChecked()) {
                        btns.addBtn(bean.getId(), bean.getName(), bean.getMobile(), bean.getEmail(), bean.getPhoto(), bean.deptPath, bean.deptPathName);
                    } else {
                        btns.removeBtn(bean.getId());
                    }
                }
            });
            // Same rule for the search list, but the header state is judged only from the current
            // search results.
            companySearchAdapter
                    .SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener() {

                        @Override
                        public void onCheck(LinkManBean bean) {
                            for (LinkManBean beanTemp : companySearchAdapter.list) {
                                if (!beanTemp.isChecked()) {
                                    topBar.setAllChecked(false);
                                    break;
                                } else {
                                    topBar.setAllChecked(true);
                                }
                            }
                            if (bean.isChecked()) {
                                btns.addBtn(bean.getId(), bean.getName(), bean.getMobile(), bean.getEmail(), bean.getPhoto(), bean.deptPath, bean.deptPathName);
                            } else {
                                btns.removeBtn(bean.getId());
                            }
                        }
                    });
            mlvCompany.setAdapter(companyAdapter);
            mlvCompanySearch.setAdapter(companySearchAdapter);
            // These views are looked up after the listeners above are created; that works because
            // the listeners read the fields only when they fire, which is after this method
            // returns.
            search = (LinkSearchLinearLayout) findViewById(R.id.search);
            topBar = (LinkBarLinearLayout) findViewById(R.id.dep_bar);
            btns = (LinkBtnsLinerLayout) findViewById(R.id.btns);

            search.setOnSearchListener(new LinkSearchLinearLayout.SearchLister() {

                @Override
                public void search(String charSequence) {
                    // Typed text is ignored outside search mode; results are limited to the
                    // department now shown at the end of the breadcrumb.
                    if (search.isInSearch()) {
                        searchList(topBar.getCurrentNodeId(), charSequence);
                    }
                }

                @Override
                public void outSearch() {
                    mlvCompany.setVisibility(View.VISIBLE);
                    mlvCompanySearch.setVisibility(View.GONE);
                    // Leaving search re-marks the main list from the chips, because picks made in
                    // search mode added chips the main rows do not yet show.
                    freshCompanyLv();
                }

                @Override
                public void inSearch() {
                    mlvCompany.setVisibility(View.GONE);
                    mlvCompanySearch.setVisibility(View.VISIBLE);
                    // Entering search lists everything under the current department with an empty
                    // key.
                    searchList(topBar.getCurrentNodeId(), "");
                }
            });

            // Removing a chip unchecks the rows with that id in the main list and, in search mode,
            // in the search list, then redraws them.
            btns.setOnBtnChangeListener(new LinkBtnsLinerLayout.LinkBtnChangeListener() {

                @Override
                public void onRemoveBtn(String id) {
                    for (LinkManBean bean : companyAdapter.list) {
                        if (bean.getId().equals(id)) {
                            bean.setChecked(false);
                        }
                    }
                    companyAdapter.notifyDataSetChanged();
                    if (search.isInSearch()) {
                        for (LinkManBean bean : companySearchAdapter.list) {
                            if (bean.getId().equals(id)) {
                                bean.setChecked(false);
                            }
                        }
                        companySearchAdapter.notifyDataSetChanged();
                    }
                }
            });

            topBar.setOnNodeClickListener(new LinkBarLinearLayout.OnNodeClickListener() {

                @Override
                public void onNodeClick(String id) {
                    // Tapping the current node does nothing; another node reloads that
                    // department's children and, in search mode, reruns the current key under it.
                    if (!id.equals(topBar.getCurrentNodeId())) {
                        loadLinkData(id);
                        if (search.isInSearch()) {
                            searchList(id, search.getSearchKey());
                        }
                    }
                }

                @Override
                public void onCheckBoxClick(boolean checked) {
                    for (LinkManBean bean : companyAdapter.list) {
                        if (!checked || !bean.isChecked()) { // 全选时跳过已选中的项
                            bean.setChecked(checked);
                            if (bean.isChecked()) {
                                if (bean.getBeanType() == 1) {
                                    btns.addBtn(bean.getId(), bean.getName(),
                                            bean.getMobile(), bean.getEmail(),
                                            bean.getPhoto(), bean.deptPath, bean.deptPathName);
                                }
                            } else {
                                btns.removeBtn(bean.getId());
                            }
                        }
                    }
                    if (search.isInSearch()) {
                        // Unlike the main list, search rows are set without skipping those already
                        // checked.
                        for (LinkManBean bean : companySearchAdapter.list) {
                            bean.setChecked(checked);
                            if (bean.isChecked()) {
                                if (bean.getBeanType() == 1) {
                                    btns.addBtn(bean.getId(), bean.getName(),
                                            bean.getMobile(), bean.getEmail(),
                                            bean.getPhoto(), bean.deptPath, bean.deptPathName);
                                }
                            } else {
                                btns.removeBtn(bean.getId());
                            }
                        }
                        companySearchAdapter.notifyDataSetChanged();
                    }
                    companyAdapter.notifyDataSetChanged();

                }
            });

            // With a login department, the breadcrumb is rebuilt from that department's path;
            // without one, the company id becomes the single root node.
            mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
            if (!TextUtils.isEmpty(mDepartmentNo)) {
                DepartmentBean department = DepartmentDao
                        .getDepartmentById(mDepartmentNo);
                String departmentPath = department.getDepartmentPath();
                String departmentPathName = department.getDepartmentPathName();
                // Example: path "|10|11|12" and names "|X|Y|Z" lose the leading bar, split into
                // three parts, and give nodes 10 "我的单位", 11 "Y", 12 "Z"; the first name is always
                // replaced by that fixed label.
                if (departmentPath.startsWith("|")) {
                    departmentPath = departmentPath.substring(1);
                }
                if (departmentPathName.startsWith("|")) {
                    departmentPathName = departmentPathName.substring(1);
                }
                String[] departmentNos = departmentPath.split("\\|");
                String[] departmentNames = departmentPathName.split("\\|");
                // If the id and name counts differ, no breadcrumb nodes are added, but the
                // department's members are still loaded below.
                if (departmentNos.length == departmentNames.length) {
                    for (int i = 0; i < departmentNos.length; i++) {
                        if (i == 0) {
                            topBar.appendBarNode(departmentNos[i], "我的单位");
                        } else {
                            topBar.appendBarNode(departmentNos[i],
                                    departmentNames[i]);
                        }
                    }
                }
                loadLinkData(mDepartmentNo);
            } else {

                topBar.appendBarNode(
                        SPUtil.getString(Constants.SP_LOGIN_COMPANYID), "我的单位");
                loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            }

        }
        // Set after the first full build, so later calls from tabChange skip all of the setup
        // above.
        companyInitialized = true;
    }

    /**
     * Loads the members under department id that match key, ticks every result whose id has a
     * chip, then refills the search adapter's own list in place so the adapter keeps the same list
     * object.
     */
    public void searchList(String id, String key) {
        List<LinkManBean> list = LinkDBHandler.searchLinkMans(id, key, null);
        List<JSONObject> btnlist = btns.getBtns();
        for (JSONObject json : btnlist) {
            for (LinkManBean bean : list) {
                // Each chip is compared with each result, so the cost grows with chips times
                // results; only true is ever set here.
                if (json.optString("id").equals(bean.getId())) {
                    bean.setChecked(true);
                }
            }
        }
        companySearchAdapter.list.clear();
        companySearchAdapter.list.addAll(list);
        companySearchAdapter.notifyDataSetChanged();
    }

    /**
     * Loads the direct children of parentId, ticks the rows that already have a chip and refills
     * the main adapter's list in place. It does not touch the breadcrumb; callers append nodes
     * themselves.
     */
    public void loadLinkData(String parentId) {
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
     * Re-marks the rows already shown without querying again. It only sets rows to checked;
     * unchecking on chip removal is done by onRemoveBtn.
     */
    public void freshCompanyLv() {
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
     * Reads the row's bean from the view tag. A department (type 0) is pushed onto the breadcrumb
     * and its children are loaded; any other row opens that contact's card.
     */
    AdapterView.OnItemClickListener Linkitemlistener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

            LinkManBean bean = (LinkManBean) v.getTag(R.id._dataholder);
            if (bean.getBeanType() == 0) {
                topBar.appendBarNode(bean.getId(), bean.getName());
                loadLinkData(bean.getId());
            } else {
                ContactCardActivity.actionStart(ShareMainActivity.this, bean.getId(), true);
            }
        }
    };
    //===公司===end===

    //===个人===begin===
    private static final String CONTACT_ID = "contact_id";
    private static final String SORT_KEY = "sort_key";
    private static final String PHONEBOOK = "phonebook_label";
    private static final String FIRST_PINYIN = "first_pinyin";
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private static final String AllPinYin = "AllPinYin";
    private ContactSideBar sideBarPerson;
    private TextView dialogPerson;
    private ListView mLvPersoner;
    /**
     * One ContentValues per contact, rebuilt by onQueryComplete; the background pinyin task writes
     * into these same objects.
     */
    private List<ContentValues> list;
    private MyAsyncQueryHandler asyncQuery;
    private ListAdapter personerContactsAdapter;  
    /**
     * Guards initPerson so the contacts query and listeners run only on the first visit to the
     * personal tab.
     */
    private boolean flagp = false;
    public void initPerson() {
        if ( !flagp  ) {
            sideBarPerson = (ContactSideBar) findViewById(R.id.contact_sidrbar_person);
            dialogPerson = (TextView) findViewById(R.id.person_dialog);
            sideBarPerson.setTextView(dialogPerson);

            mLvPersoner = (ListView) findViewById(R.id.lv_personer);
            asyncQuery = new MyAsyncQueryHandler(getContentResolver());
            // The phones data URI yields one row per phone number, so a contact with several
            // numbers appears on several rows.
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");

            // Above SDK 17 the projection adds phonebook_label as column 5 and sorts by it first;
            // below that the rows are ordered by sort_key alone. onQueryComplete reads columns by
            // these positions.
            if (Build.VERSION.SDK_INT > 17) {
                String[] projection = { "_id", "display_name",
                        "data1", "sort_key", "contact_id",
                        "phonebook_label", "lookup" };
                asyncQuery
                        .startQuery(
                                0,
                                null,
                                uri,
                                projection,
                                null,
                                null,
                                "phonebook_label asc, sort_key COLLATE LOCALIZED asc, contact_id asc");
                /* projection：查询的字段 */
                /* selection：查询的条件 */
                /* selectionArgs：查询条件的参数 */
                /* sortOrder：排序 */
            } else {
                String[] projection = { "_id", "display_name",
                        "data1", "sort_key", "contact_id",
                        "lookup" };
                asyncQuery.startQuery(0, null, uri, projection, null, null,
                        " sort_key COLLATE LOCALIZED asc, contact_id asc");
            }
            // The listeners are attached before the async query finishes, which is why the
            // side-bar callback checks for a null adapter.
            initPersonListener();
        }
        flagp = true;
    }
    /**
     * Receives the contacts query result on the main thread and turns it into list, one entry per
     * contact, then installs a fresh adapter.
     */
    @SuppressLint("HandlerLeak")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {

        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor leaves the previous list and adapter as they were.
            if (cursor != null && cursor.getCount() > 0) {
                list = new ArrayList<ContentValues>();
                String old_contact_id = "";
                for (int i = 0; i < cursor.getCount(); i++) {
                    ContentValues cv = new ContentValues();
                    cursor.moveToPosition(i);
                    // Indexes 0 to 4 follow the projection order; "lookup" is found by name
                    // because it is column 6 above SDK 17 and column 5 below.
                    String contact_id = cursor.getString(4);
                    long _id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    String lookupKey =cursor.getString(cursor.getColumnIndex("lookup"));
                    String phonebook;
                    if (Build.VERSION.SDK_INT > 17) {
                        phonebook = cursor.getString(5);
                        // An empty label is filed under "#".
                        if (phonebook.length() < 1) {
                            phonebook = "#";
                        }
                    } else {
                        phonebook = sortKey;
                    }

                    // Example: sort key "ZHANG 张 SAN 三" loses its spaces, splits on every run of
                    // non-Latin characters into ["ZHANG", "SAN"], and the first letters give "ZS".
                    String[] numberOfPinYin = sortKey.replace(" ", "").split(
                            "([^a-zA-Z]+)");

                    StringBuffer firstPYBuffer = new StringBuffer();
                    for (int k = 0; k < numberOfPinYin.length; k++) {
                        try {
                            if (numberOfPinYin[k].length() > 0) {
                                firstPYBuffer.append(numberOfPinYin[k]
                                        .charAt(0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("PersonalContactActivity-sortKey",
                                    sortKey);
                        }
                    }
                    // Rows of one contact share a label and sort key, so the sort puts them next
                    // to each other; only the first row of each run is kept, with its number.
                    if (!old_contact_id.equals(contact_id)) {
                        old_contact_id = contact_id;
                        cv.put("_id", _id);
                        cv.put(NAME, name);
                        cv.put(NUMBER, number);
                        cv.put(SORT_KEY, sortKey);
                        cv.put(CONTACT_ID, contact_id);
                        cv.put(PHONEBOOK, phonebook);
                        cv.put("lookup", lookupKey);
                        // Above SDK 17 the pinyin fields start empty and are filled by the task
                        // below. Below that they come from the sort key, and the regex drops each
                        // run of Chinese characters together with the space next to it: "ZHANG 张
                        // SAN 三" becomes "ZHANG SAN".
                        if (Build.VERSION.SDK_INT > 17) {
                            cv.put(FIRST_PINYIN, "");
                            cv.put(AllPinYin, "");
                        } else {
                            cv.put(FIRST_PINYIN, firstPYBuffer.toString());
                            cv.put(AllPinYin,
                                    sortKey.replaceAll(
                                            "(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+\\s)", ""));
                        }

                        list.add(cv);
                    }
                }

                // The task writes into the same ContentValues objects the adapter below is given,
                // so pinyin values appear in rows only as it proceeds.
                if (Build.VERSION.SDK_INT > 17) {
                    // 异步获取姓名拼音
                    new AsyncTask<Integer, Integer, Integer>() {
                        @Override
                        protected Integer doInBackground(Integer... params) {
                            for (int i = 0; i < list.size(); i++) {
                                String name = list.get(i).getAsString(NAME);
                                list.get(i).put(FIRST_PINYIN,
                                        HanziToPinyin.getFirstPinYin(name));
                                list.get(i).put(AllPinYin,
                                        HanziToPinyin.getFullPinYin(name));
                            }
                            return 0;
                        }
                    }.execute(0);
                }
                if (list.size() > 0) {
                    personerContactsAdapter = new ListAdapter(
                            ShareMainActivity.this, list);
                    // With no header views, any old adapter is detached before the new one is set.
                    if (mLvPersoner.getHeaderViewsCount() == 0) {
                        if (mLvPersoner.getAdapter() != null) {
                            mLvPersoner.setAdapter(null);
                        }
                    }
                    // Select mode is switched on for this list; the share button reads the picks
                    // from the rows' "type" values.
                    personerContactsAdapter.setSelectMode(true);
                    mLvPersoner.setAdapter(personerContactsAdapter);
                    // Starts the list at position 1, not at the top row.
                    mLvPersoner.setSelection(1);

                } else {
                    mLvPersoner.removeAllViews();
                }
            }
        }
    }

    /**
     * Wires the letter side bar to jump within the list and row taps to open contact details.
     */
    public void initPersonListener() {
        /*
         * 右侧字母索引点击监听器
         */
        sideBarPerson
                .setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {

                    @Override
                    public void onTouchingLetterChanged(String s) {
                        if (personerContactsAdapter == null) {
                            return;
                        }
                        // Only the first character of the touched letter is looked up; -1 means no
                        // row falls in that section.
                        int position = personerContactsAdapter
                                .getPositionForSection(s.charAt(0));
                        if (position != -1) {
                            mLvPersoner.clearFocus();
                            // The selection is posted so that it runs after the focus change and
                            // any pending layout of the list.
                            mLvPersoner.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLvPersoner.setSelection(position);
                                }
                            });
                        }
                    }
                });

        /*
         * 点击监听器
         */
        mLvPersoner
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        ContentValues cv = (ContentValues) parent.getAdapter()
                                .getItem(position);
                        Intent intent = new Intent(ShareMainActivity.this,
                                ContactsInfoActivity.class);
                        // The stored number is passed through getResultNumber before the details
                        // screen receives it as "mobile".
                        String mobile = UtilMethod.getResultNumber(cv
                                .getAsString(NUMBER));
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                    }
                });
    }
    //===个人===end===

    //===关注===begin===
    private boolean flagf = false;
    private ListView mLvFollows;
    /**
     * Filled once from the database; repeated visits reuse it because of flagf.
     */
    private ArrayList<DepartmentBean> follower = new ArrayList<DepartmentBean>();
    public void initFollow() {
        if ( !flagf  ) {
            mLvFollows = (ListView) findViewById(R.id.lv_follows);
            try {
                // Column 2 becomes the display name, and each entry gets the login company id as
                // its number. Any exception is printed and the rows read so far are kept.
                Cursor cursor = SnsDBHandler.queryEmployeeFriend();
                while (cursor.moveToNext()) {
                    DepartmentBean department = new DepartmentBean();
                    department.setDepartmentName(cursor.getString(2));
                    department.setDepartmentNumber(SPUtil
                            .getString(Constants.SP_LOGIN_COMPANYID));
                    follower.add(department);
                }
                cursor.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            FollowAdapter adapter = new FollowAdapter(follower, this);
            mLvFollows.setAdapter(adapter);
        }
        flagf = true;
    }
    //===关注===end===

    //===群组===begin===
    private boolean groupInitialized = false;
    private ListView mLvGroup;
    /**
     * Replaced after each refresh with the full local group list; the item click passes this list
     * to ShareActivity.
     */
    private List<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();
    /**
     * The first call builds the list view and adapter; every call then refreshes the data from the
     * server.
     */
    public void initGroup() {
        if ( !groupInitialized  ) {
            mLvGroup = (ListView) findViewById(R.id.lv_groups);
            mLvGroup.setOnItemClickListener(onGroupItemClickListener);
            mGroupAdapter = new GroupAdapter(this, groups);
            mLvGroup.setAdapter(mGroupAdapter);
            freshGroupData();
        } else {
            freshGroupData();
        }
        groupInitialized = true;
    }
    /**
     * Online, it asks the server for groups changed since the newest time stored locally, stores
     * any returned groupData, shows the server's message and redisplays from the local table.
     * Offline, it shows the cached local groups.
     */
    public void freshGroupData() {
        if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
            UtilMethod.showProgressDialog(ctx);
            new AsyncTask<String, String, String>() {
                JSONObject jObject = null;
                @Override
                protected String doInBackground(String... params) {
                    try {
                        jObject = InterfaceServlet.getContactGroupData(SPUtil
                                .getString(Constants.SP_LOGIN_EMPLOYEEID),
                                DbHandle.queryContactGroupMaxTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (jObject != null) {
                        if (jObject.optBoolean("succ")) {
                            DbHandle.insertContactGroupData(jObject
                                    .optJSONArray("groupData"));
                        }
                        ToastUtil.show(jObject.optString("msg"));
                    }
                    groups = DbHandle.queryContactGroupList();
                    mGroupAdapter.mItems.clear();
                    // The adapter's own item list is refilled in place, so the adapter keeps
                    // reading the same list object.
                    mGroupAdapter.mItems.addAll(groups);
                    mGroupAdapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(ctx);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
            groups = DbHandle.queryContactGroupList();
            mGroupAdapter.mItems.clear();
            mGroupAdapter.mItems.addAll(groups);
            mGroupAdapter.notifyDataSetChanged();
            UtilMethod.dismissProgressDialog(ctx);
        }
    }
    /**
     * Opens the share screen with all known groups and the tapped one, taken from the adapter at
     * that position.
     */
    private AdapterView.OnItemClickListener onGroupItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            ShareActivity.startActivity(ShareMainActivity.this, groups,
                    ((GroupAdapter) parent.getAdapter())
                            .getItem(position));
        }
    };
    //====群组===end===

    /**
     * 展示分享结果
     */
    String shareSuccessName = "";
    String shareSuccessMobile = "";
    String toBeShareTwentyName = "";
    String toBeShareTwentyMobile = "";
    String toBeShareName = "";
    String toBeShareMobile = "";
    String alreadyLoginName = "";
    String alreadyLoginMobile = "";
    String personalName = "";
    String personalMobile = "";
    /**
     * Each of the five arrays must be present: getJSONArray throws JSONException for a missing
     * key, and that reaches the share task's catch, so no dialog appears.
     */
    public void showShareResult(JSONObject jo) throws JSONException {

        JSONArray toBeShareTwentyJa = new JSONArray();
        JSONArray toBeShareJa = new JSONArray();
        JSONArray shareSuccessJa = new JSONArray();
        JSONArray alreadyLoginJa = new JSONArray();
        JSONArray personalJ = new JSONArray();
        // Example: two entries A/m1 and B/m2 give name "A;B;" and mobile "m1;m2;"; an empty array
        // adds nothing.
        if (jo.getJSONArray("toBeShareTwenty").length() > 0) {
            toBeShareTwentyJa = jo.getJSONArray("toBeShareTwenty");
            for (int i = 0; i < toBeShareTwentyJa.length(); i++) {
                JSONObject toBeShareTwentyJo = toBeShareTwentyJa.getJSONObject(i);
                toBeShareTwentyName += toBeShareTwentyJo.getString("name") + ";";
                toBeShareTwentyMobile += toBeShareTwentyJo.getString("mobile") + ";";

            }
        }
        if (jo.getJSONArray("toBeShare").length() > 0) {
            toBeShareJa = jo.getJSONArray("toBeShare");
            for (int i = 0; i < toBeShareJa.length(); i++) {
                JSONObject toBeShareJo = toBeShareJa.getJSONObject(i);
                toBeShareName += toBeShareJo.getString("name") + ";";
                toBeShareMobile += toBeShareJo.getString("mobile") + ";";
            }
        }
        if (jo.getJSONArray("shareSuccess").length() > 0) {
            shareSuccessJa = jo.getJSONArray("shareSuccess");
            for (int i = 0; i < shareSuccessJa.length(); i++) {
                JSONObject shareSuccessJo = shareSuccessJa.getJSONObject(i);
                shareSuccessName += shareSuccessJo.getString("name") + ";";
                shareSuccessMobile += shareSuccessJo.getString("mobile") + ";";

            }
        }
        if (jo.getJSONArray("alreadyLogin").length() > 0) {
            alreadyLoginJa = jo.getJSONArray("alreadyLogin");
            for (int i = 0; i < alreadyLoginJa.length(); i++) {
                JSONObject alreadyLoginJo = alreadyLoginJa.getJSONObject(i);
                alreadyLoginName += alreadyLoginJo.getString("name") + ";";
                alreadyLoginMobile += alreadyLoginJo.getString("mobile") + ";";
            }
        }
        if (jo.getJSONArray("personal").length() > 0) {
            personalJ = jo.getJSONArray("personal");
            for (int i = 0; i < personalJ.length(); i++) {
                JSONObject personalJo = personalJ.getJSONObject(i);
                personalName += personalJo.getString("name") + ";";
                personalMobile += personalJo.getString("mobile") + ";";

            }
        }
        // Only non-empty categories are listed, in this order: shared successfully, already logged
        // in, shared 20 times, shared before, and personal contacts shared three times.
        String message = "";
        if (!shareSuccessName.equals("")) {
            message += "分享成功的用户：" + "\n" + shareSuccessName + "\n";
        }
        if (!alreadyLoginName.equals("")) {
            message += "已经登录的用户：" + "\n" + alreadyLoginName + "\n";
        }
        if (!toBeShareTwentyName.equals("")) {
            message += "分享过20次的用户：" + "\n" + toBeShareTwentyName + "\n";
        }
        if (!toBeShareName.equals("")) {
            message += "分享过的用户：" + "\n" + toBeShareName + "\n";
        }
        if (!personalName.equals("")) {
            message += "个人通讯被分享三次的用户：" + "\n" + personalName + "\n";
        }
        Dialog dialog = new AlertDialog.Builder(this).setTitle("产品分享结果")
                .setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK opens the SMS composer with the successful names, their mobiles (with
                        // the trailing ";") and a fixed invitation text. The strings are read into
                        // the intent before dismissal clears them.
                        if (!shareSuccessMobile.equals("")
                                && !shareSuccessName.equals("")) {
                            String body = "我正免费使用云企信-湖北版，下载地址:http://www.app.example/download.jsp " +
                                    "  邀请您一起免费使用，初始帐号为您的手机号码，申请登录密码登录 。";
                            String phone = shareSuccessMobile;
                            String name = shareSuccessName;
                            Intent messageIntent = new Intent(
                                    ShareMainActivity.this,
                                    MsgNewSendActivity.class);
                            messageIntent.putExtra("phone", phone);
                            messageIntent.putExtra("name", name);
                            messageIntent.putExtra("body", body);
                            startActivity(messageIntent);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        // Dismissal by either button or by Back clears every category, so the next share result
        // starts from empty strings.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                toBeShareTwentyName = "";
                toBeShareTwentyMobile = "";
                toBeShareName = "";
                toBeShareMobile = "";
                shareSuccessName = "";
                shareSuccessMobile = "";
                alreadyLoginName = "";
                alreadyLoginMobile = "";
                personalName = "";
                personalMobile = "";
            }
        });
        dialog.show();
        // Touching outside the dialog does not close it; the user has to pick a button or press
        // Back.
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 添加群组
     */
    public void addOrEditContactGroup(final String groupId, final String groupName) {
        if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
            UtilMethod.showProgressDialog(ctx);
            new AsyncTask<String, String, String>() {
                JSONObject jObject = null;
                @Override
                protected String doInBackground(String... params) {
                    try {
                        jObject = InterfaceServlet.editContactGroup(groupId, SPUtil
                                        .getString(Constants.SP_LOGIN_EMPLOYEEID),
                                groupName);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (jObject != null) {
                        if (jObject.optBoolean("succ")) {
                            JSONArray array = jObject.optJSONArray("groupData");
                            DbHandle.insertContactGroupData(array);
                        }
                        ToastUtil.show(jObject.optString("msg"));
                    } else {
                        ToastUtil.show("服务器返回数据为空");
                    }
                    groups = DbHandle.queryContactGroupList();
                    mGroupAdapter.mItems.clear();
                    mGroupAdapter.mItems.addAll(groups);
                    mGroupAdapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(ctx);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
        }
    }

    /**
     * 删除群组
     */
    public void deleteContactGroup(final String groupId) {
        if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
            UtilMethod.showProgressDialog(ctx);
            new AsyncTask<String, String, String>() {
                JSONObject jObject = null;
                @Override
                protected String doInBackground(String... params) {
                    try {
                        jObject = InterfaceServlet.deleteContactGroup(groupId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }
                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    if (jObject != null) {
                        if (jObject.optBoolean("succ")) {
                            JSONArray array = jObject.optJSONArray("groupData");
                            DbHandle.insertContactGroupData(array);
                        }
                        ToastUtil.show(jObject.optString("msg"));
                    } else {
                        ToastUtil.show("群组删除失败");
                    }
                    groups = DbHandle.queryContactGroupList();
                    mGroupAdapter.mItems.clear();
                    mGroupAdapter.mItems.addAll(groups);
                    mGroupAdapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(ctx);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
        }
    }

    /**
     * Login department number read in initCompany; empty means the breadcrumb starts at the
     * company root.
     */
    private String mDepartmentNo;
    /**
     * Only load failures are handled; the other callbacks are left empty.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // The adapter tags each photo view with its row position and a boolean under R.id.pic.
            // When that flag is false, the photo of the row at that position is blanked and the
            // list is redrawn.
            int position = (Integer) view.getTag(R.id._position);
            boolean isNotEffect = (Boolean) view.getTag(R.id.pic);
            if (!isNotEffect) {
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

}
