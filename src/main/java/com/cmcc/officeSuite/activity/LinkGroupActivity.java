/*
 * Builds a contacts screen with five tabs: a company directory with multi-select, personal
 * contacts, follows, contact groups, and a yellow-pages entry that opens another activity.
 * onCreate inflates the layout, wires the header and tab selector, registers a broadcast receiver,
 * and opens on the groups tab. Picked company contacts live in the btns selection bar as JSON
 * objects keyed by id. Each reload of a company list re-checks the rows whose ids are in the bar,
 * and those picks feed the bulk SMS and email actions. Group edits go to the server in AsyncTasks,
 * are written into the DbHandle store, and the group list is then reloaded from that store.
 */
package com.cmcc.officeSuite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.GroupAdapter;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.frame.widget.pullRefresh.LeftRightSlideListView;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.cominfo.ui.YelloPageActivity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkBtnsLinerLayout;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopAddView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkSearchLinearLayout;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;
import com.cmcc.officeSuite.service.contacts.ui.GroupActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkGroupActivity extends BaseActivity {
    /**
     * Inflated screen layout. It becomes the content view, and every findViewById in the activity,
     * including those in initCompany and initGroup, searches it.
     */
    private ViewGroup root;

    private TextView topTitle;
    private ImageButton topAdd;

    /**
     * Tab-selector row, inflated with no parent. The five tab entries, icons and labels are looked
     * up inside this view, not inside root.
     */
    private View ctsview;

    /**
     * Bound only in initCompany. It stays null until the company tab has been initialised once,
     * and the to-top click handler reads it.
     */
    private LinkSearchLinearLayout search;
    /**
     * Bound in onCreateView to the same R.id.search view that initCompany later assigns to search.
     */
    private LinkSearchLinearLayout linSearch;

    private View personContactsLayout;
    private ImageView ivToTop;
    private ImageView ivCompany;
    private ImageView ivPersoner;
    private ImageView ivFollow;
    private ImageView ivGroup;
    private ImageView ivYellowp;
    private TextView tvCompany;
    private TextView tvPersoner;
    private TextView tvFollow;
    private TextView tvGroup;
    private TextView tvYellowp;
    private View layoutCompany;
    private View layoutPersoner;
    private View layoutFollow;
    private View layoutGroup;
    private View layoutYellowp;
    private LinearLayout linearcts;

    private LinearLayout companyll;
    private LinearLayout personll;
    private LinearLayout followsll;
    private LinearLayout groupsll;

    private LinkPopView linkPopView;
    /**
     * Popup with four entries. The position passed to addListener selects the action: 0 bulk SMS,
     * 1 bulk email, 2 backup, 3 restore.
     */
    private LinkPopAddView addPopView;
    /**
     * Selection bar holding the picked contacts as JSON objects with id, name, mobile and email.
     * It is assigned only in initCompany, so it is null until the company tab has been set up.
     */
    private LinkBtnsLinerLayout btns;

    private LayoutInflater inflater;
    /**
     * Adapter for the department browse list. Its public list field is cleared and refilled in
     * place by loadLinkData, and the check listener and image listener read it by row.
     */
    private LinkManAdapter companyAdapter;
    /**
     * Adapter for search results. searchList replaces its list contents, and onRemoveBtn unchecks
     * rows in it only while a search is active.
     */
    private LinkManSearchAdapter companySearchAdapter;
    private ListView mlvCompany;
    private ListView mlvCompanySearch;

    /**
     * Group list adapter. The refresh paths clear and refill its mItems, but initGroups swaps in a
     * new instance.
     */
    private GroupAdapter mGroupAdapter;
    private LeftRightSlideListView mLvGroup;

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * onCreateView must run before tabChange because tabChange sets visibility on views it binds.
     * The screen starts at index 4 (groups), so initGroup runs here but initCompany does not, and
     * btns is still null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflater = LayoutInflater.from(this);
        onCreateView(inflater, null, savedInstanceState);
        int currentIndex = 4;
        tabChange(currentIndex);
    }

    /**
     * The layout is inflated with a null container and attachToRoot false, then installed by this
     * method's own setContentView call. onCreate ignores the returned view.
     */
    private View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (ViewGroup) inflater.inflate(R.layout.linkman_group, container, false);

        linSearch = (LinkSearchLinearLayout) root.findViewById(R.id.search);

        companyll = (LinearLayout) root.findViewById(R.id.company);
        personll = (LinearLayout) root.findViewById(R.id.person);
        followsll = (LinearLayout) root.findViewById(R.id.follows);
        groupsll = (LinearLayout) root.findViewById(R.id.groups);

        personContactsLayout = root.findViewById(R.id.personer_layout);

        ivToTop = (ImageView) root.findViewById(R.id.iv_to_top);

        topAdd = (ImageButton) root.findViewById(R.id.ibtn_top_add);

        topTitle = (TextView) root.findViewById(R.id.tv_top_title);

        // Function panel that the add button toggles on tab 1. Tapping the panel hides it again.
        mInfoFunctionsLL = (LinearLayout) root.findViewById(R.id.info_functions_ll);

        root.findViewById(R.id.ibtn_top_add).setOnClickListener(topClicklistener);
        root.findViewById(R.id.ibtn_top_more).setOnClickListener(topClicklistener);
        mInfoFunctionsLL.setOnClickListener(topClicklistener);
        ctsview = inflater.inflate(R.layout.contacts_type_selector, null);

        linearcts = (LinearLayout) root.findViewById(R.id.cts);
        // Layout params are supplied here because ctsview was inflated without a parent, so it has
        // no parent-derived params.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearcts.addView(ctsview, params);
        // The tab selector starts hidden. inSearch also hides it when a search begins.
        linearcts.setVisibility(View.GONE);

        layoutCompany = ctsview.findViewById(R.id.layout_company);
        layoutPersoner = ctsview.findViewById(R.id.layout_personer);
        layoutFollow = ctsview.findViewById(R.id.layout_follow);
        layoutGroup = ctsview.findViewById(R.id.layout_group);
        layoutYellowp = ctsview.findViewById(R.id.layout_yellowp);


        ivCompany = (ImageView) ctsview.findViewById(R.id.iv_company);
        ivPersoner = (ImageView) ctsview.findViewById(R.id.iv_personer);
        ivFollow = (ImageView) ctsview.findViewById(R.id.iv_follow);
        ivGroup = (ImageView) ctsview.findViewById(R.id.iv_group);
        ivYellowp = (ImageView) ctsview.findViewById(R.id.iv_yellowp);

        tvCompany = (TextView) ctsview.findViewById(R.id.tv_company);
        tvPersoner = (TextView) ctsview.findViewById(R.id.tv_personer);
        tvFollow = (TextView) ctsview.findViewById(R.id.tv_follow);
        tvGroup = (TextView) ctsview.findViewById(R.id.tv_group);
        tvYellowp = (TextView) ctsview.findViewById(R.id.tv_yellowp);

        // All five tab entries share one listener, which maps the clicked id to a tab index.
        layoutCompany.setOnClickListener(onClicklistener);
        layoutPersoner.setOnClickListener(onClicklistener);
        layoutFollow.setOnClickListener(onClicklistener);
        layoutGroup.setOnClickListener(onClicklistener);
        layoutYellowp.setOnClickListener(onClicklistener);


        // The int array gives each of the four labels a zero value, and addListener handles them
        // by position.
        addPopView = new LinkPopAddView(this, R.id.rl_top, new String[]{"群发短信", "群发邮件", "备份通讯录", "恢复通讯录"}, new int[]{0, 0, 0, 0}, true);
        addPopView.setOnAddClicklistener(addListener);

        ivToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two company lists swap visibility in inSearch and outSearch, so this scrolls
                // whichever list is showing. search must already be bound by initCompany for this
                // call to work.
                if (search.isInSearch()) {
                    mlvCompanySearch.setSelection(0);
                } else {
                    mlvCompany.setSelection(0);
                }
            }
        });
        // Registered during view setup. onDestroy unregisters the same receiver, so the two calls
        // stay paired for the activity's lifetime.
        registerReceiverMessage();
        root.findViewById(R.id.msg_send_message_rl).setOnClickListener(topClicklistener);
        root.findViewById(R.id.msg_back_ll).setOnClickListener(topClicklistener);
        setContentView(root);
        return root;
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before super.onDestroy, matching the registration made in
        // onCreateView.
        unregisterReceiver(broadcastReceiver);
        super.onDestroy();
    }

    /**
     * Handles the header buttons and the bottom action rows. What the add button does depends on
     * currentTab: tab 1 toggles the function panel, tab 4 opens the new-group dialog, and any
     * other tab does nothing.
     */
    private View.OnClickListener topClicklistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ibtn_top_add:
                    if (currentTab == 1) {
                        if (mInfoFunctionsLL.getVisibility() == View.VISIBLE) {
                            mInfoFunctionsLL.setVisibility(View.GONE);
                        } else {
                            mInfoFunctionsLL.setVisibility(View.VISIBLE);
                        }
                    } else if (currentTab == 4) {
                        InputDialog dialog = new InputDialog(LinkGroupActivity.this, new InputDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI(String groupName) {
                                // An empty name only shows a toast, so no server request is made
                                // for it.
                                if (TextUtils.isEmpty(groupName)) {
                                    Toast.makeText(LinkGroupActivity.this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Creating a group passes an empty group id. The edit dialog
                                    // in freshGroupData passes the id of the selected group
                                    // instead.
                                    addOrEditContactGroup("", groupName);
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
                    // The more button and the msg_back_ll row both open BackupMainActivity, with
                    // no extras.
                    Intent backupserver = new Intent(LinkGroupActivity.this, BackupMainActivity.class);
                    startActivity(backupserver);
                    break;

                // Joins the picked contacts into ';'-separated strings. For example, mobiles 111
                // and 222 give "111;222;", and the trailing separator is cut to "111;222". With a
                // null btns nothing happens, and with an empty bar only a toast is shown.
                case R.id.msg_send_message_rl:
                    if (btns != null) {
                        List<JSONObject> list = btns.getBtns();
                        if (list.size() > 0) {
                            String mobile = "";
                            String name = "";
                            for (JSONObject json : list) {
                                mobile += json.optString("mobile") + ";";
                                name += json.optString("name") + ";";
                            }
                            if (!"".equals(mobile)) {
                                // With at least one entry the string always ends in ';', so one
                                // character is trimmed from it. The names string ends the same way
                                // and is trimmed the same way.
                                mobile = mobile.substring(0,
                                        mobile.length() - 1);
                                name = name.substring(0, name.length() - 1);
                            }
                            Intent messageIntent = new Intent(LinkGroupActivity.this, MsgNewSendActivity.class);
                            messageIntent.putExtra("phone", mobile);
                            messageIntent.putExtra("name", name);
                            startActivity(messageIntent);
                        } else {
                            ToastUtil.show("请选择联系人");
                        }
                    }
                    break;
                case R.id.msg_back_ll:
                    startActivity(new Intent(LinkGroupActivity.this, BackupMainActivity.class));
                    break;
                case R.id.info_functions_ll:
                    mInfoFunctionsLL.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Handles the add-popup entries by position. Position 0 repeats the bulk-SMS flow of
     * msg_send_message_rl. Position 1 starts an email, and positions 2 and 3 open the backup
     * screen with a flag.
     */
    LinkPopAddView.LinkManAddClickListener addListener = new LinkPopAddView.LinkManAddClickListener() {
        @Override
        public void onPopClick(int postion) {
            if (postion == 0) {
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        String mobile = "";
                        String name = "";
                        for (JSONObject json : list) {
                            mobile += json.optString("mobile") + ";";
                            name += json.optString("name") + ";";
                        }
                        if (!"".equals(mobile)) {
                            mobile = mobile.substring(0,
                                    mobile.length() - 1);
                            name = name.substring(0, name.length() - 1);
                        }
                        Intent messageIntent = new Intent(LinkGroupActivity.this, MsgNewSendActivity.class);
                        messageIntent.putExtra("phone", mobile);
                        messageIntent.putExtra("name", name);
                        startActivity(messageIntent);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }

            } else if (postion == 1) {
                if (btns != null) {
                    List<JSONObject> list = btns.getBtns();
                    if (list.size() > 0) {
                        // first address goes into the mailto URI, the rest into EXTRA_EMAIL
                        String mails[] = new String[list.size() - 1];
                        String address = "mailto:";
                        for (int i = 0; i < list.size(); i++) {
                            if (i == 0) {
                                address += list.get(i).optString("email");
                            } else {
                                mails[i - 1] = list.get(i).optString("email");
                            }
                        }

                        // ACTION_SENDTO with a mailto: URI hands the message to apps that handle
                        // that scheme, with the other addresses in EXTRA_EMAIL.
                        Intent data = new Intent(Intent.ACTION_SENDTO);
                        data.setData(Uri.parse(address));
                        data.putExtra(Intent.EXTRA_EMAIL, mails);
                        startActivity(data);
                    } else {
                        ToastUtil.show("请选择联系人");
                    }
                }

            } else if (postion == 2) {
                // The flag travels inside a Bundle stored under the "isFromAddressBack" extra.
                // Position 2 sends "1" and position 3 sends "2", and that value is the only
                // difference between the two branches.
                Bundle bundle = new Bundle();
                bundle.putString("flag", "1");
                Intent intent = new Intent(LinkGroupActivity.this, BackupMainActivity.class);
                intent.putExtra("isFromAddressBack", bundle);
                startActivity(intent);
            } else if (postion == 3) {
                Bundle bundle = new Bundle();
                bundle.putString("flag", "2");
                Intent intent = new Intent(LinkGroupActivity.this, BackupMainActivity.class);
                intent.putExtra("isFromAddressBack", bundle);
                startActivity(intent);
            }
        }
    };

    /**
     * The first call binds the company lists, adapters, search view and selection bar, and
     * attaches their listeners. Later calls clear the bar and the search, then reload. Both paths
     * choose the root to load: the logged-in department when its number and path are present,
     * otherwise the company id. The flag is set at the end of either path.
     */
    public void initCompany() {
        if (!companyInitialized) {
            mlvCompany = (ListView) root.findViewById(R.id.lv_company);
            mlvCompany.setOnItemClickListener(Linkitemlistener);
            mlvCompanySearch = (ListView) root.findViewById(R.id.lv_company_search);
            mlvCompanySearch.setOnItemClickListener(Linkitemlistener);
            companyAdapter = new LinkManAdapter(this, mImageLoadingListener);
            companySearchAdapter = new LinkManSearchAdapter(this);
            companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManAdapter.LinkManCheckBoxListener() {
                @Override
                public void onCheck(LinkManBean bean) {
                    List<LinkManBean> list = companyAdapter.list;
                    for (LinkManBean beanTemp : list) {
                        if (!beanTemp.isChecked()) {
                            break;
                        }
                    }
                    // Keeps the selection bar in step with the checkbox. Checking adds a chip
                    // carrying the contact's id, name, mobile, email, photo and department path,
                    // and unchecking removes the chip by id.
                    if (bean.isChecked()) {
                        btns.addBtn(bean.getId(), bean.getName(), bean.getMobile(), bean.getEmail(), bean
                                .getPhoto(), bean.deptPath, bean.deptPathName);
                    } else {
                        btns.removeBtn(bean.getId());
                    }
                }
            });
            companySearchAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener() {
                @Override
                public void onCheck(LinkManBean bean) {
                    List<LinkManBean> list = companySearchAdapter.list;
                    for (LinkManBean beanTemp : list) {
                        if (!beanTemp.isChecked()) {
                            break;
                        }
                    }
                    if (bean.isChecked()) {
                        btns.addBtn(bean.getId(), bean.getName(), bean.getMobile(), bean.getEmail(), bean.getPhoto(), bean.deptPath, bean.deptPathName);
                    } else {
                        btns.removeBtn(bean.getId());
                    }
                }
            });
            // The to-top button appears once the first visible row is not row 0, and hides again
            // when the list is back at the top.
            mlvCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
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
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (firstVisibleItem != 0) {
                        ivToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivToTop.setVisibility(View.GONE);
                    }
                }
            });
            mlvCompany.setAdapter(companyAdapter);
            mlvCompanySearch.setAdapter(companySearchAdapter);
            // The only place search and btns are assigned. Code that runs before the company tab
            // is initialised must not rely on either.
            search = (LinkSearchLinearLayout) root.findViewById(R.id.search);
            btns = (LinkBtnsLinerLayout) root.findViewById(R.id.btns);
            search.setOnSearchListener(new LinkSearchLinearLayout.SearchLister() {
                @Override
                public void search(String charSequence) {
                    if (search.isInSearch()) {
                    }
                }

                @Override
                public void outSearch() {
                    // When this activity last switched to a non-company tab (companyLocal 1),
                    // leaving a search hides the bar again. freshCompanyLv then re-applies the
                    // checks to the main list.
                    if (companyLocal == 1)
                        btns.setVisibility(View.GONE);
                    mlvCompany.setVisibility(View.VISIBLE);
                    mlvCompanySearch.setVisibility(View.GONE);
                    freshCompanyLv();
                }

                @Override
                public void inSearch() {
                    // Entering a search hides the tab selector, shows the selection bar and swaps
                    // the main list for the search list.
                    linearcts.setVisibility(View.GONE);
                    btns.setVisibility(View.VISIBLE);
                    mlvCompany.setVisibility(View.GONE);
                    mlvCompanySearch.setVisibility(View.VISIBLE);
                }
            });

            // Fires when a chip is removed from the bar. It unchecks the matching bean in the main
            // list, and in the search list only while a search is active, then redraws the list so
            // the checkbox clears.
            btns.setOnBtnChangeListener(new LinkBtnsLinerLayout.LinkBtnChangeListener() {
                @Override
                public void onRemoveBtn(String id) {
                    for (LinkManBean bean : companyAdapter.list) {
                        if (bean.getId().equals(id)) {
                            bean.setChecked(false);
                        }
                    }
                    List<LinkManBean> list = companyAdapter.list;
                    for (LinkManBean beanTemp : list) {
                        if (!beanTemp.isChecked()) {
                            break;
                        }
                    }
                    companyAdapter.notifyDataSetChanged();
                    if (search.isInSearch()) {
                        for (LinkManBean bean : companySearchAdapter.list) {
                            if (bean.getId().equals(id)) {
                                bean.setChecked(false);
                            }
                        }
                        List<LinkManBean> list1 = companySearchAdapter.list;
                        for (LinkManBean beanTemp : list1) {
                            if (!beanTemp.isChecked()) {
                                break;
                            }
                        }
                        companySearchAdapter.notifyDataSetChanged();
                    }

                }
            });

            // The stored department number decides the starting level of the browse list. Its bean
            // is read without a null check, so the number must exist in DepartmentDao.
            mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
            if (!TextUtils.isEmpty(mDepartmentNo)) {
                DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
                String departmentPath = department.getDepartmentPath();
                String departmentPathName = department.getDepartmentPathName();
                if (departmentPath != null && !"".equals(departmentPath)) {
                    // Paths use '|' as a separator and may start with one. For example, "|10|20"
                    // becomes "10|20" and splits into ["10", "20"].
                    if (departmentPath.startsWith("|")) {
                        departmentPath = departmentPath.substring(1);
                    }
                    if (departmentPathName.startsWith("|")) {
                        departmentPathName = departmentPathName.substring(1);
                    }
                    // The pipe is escaped because String.split takes a regular expression, and a
                    // bare "|" would match the empty string at every position.
                    String[] departmentNos = departmentPath.split("\\|");
                    String[] departmentNames = departmentPathName.split("\\|");
                    if (departmentNos.length == departmentNames.length) {
                        for (int i = 0; i < departmentNos.length; i++) {

                        }
                    }

                    loadLinkData(mDepartmentNo);
                } else {
                    loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                }

            } else {
                loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            }
        } else {
            // On re-entry, for example after a company-switch broadcast, the earlier picks and the
            // search text are cleared before the list is reloaded.
            btns.reset();
            search.reset();

            mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
            if (!TextUtils.isEmpty(mDepartmentNo)) {
                DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
                // This path checks both path strings for null but does not check for empty,
                // whereas the first-time path requires a non-empty departmentPath.
                if (department.getDepartmentPath() != null && department.getDepartmentPathName() != null) {
                    String departmentPath = department.getDepartmentPath();
                    String departmentPathName = department.getDepartmentPathName();

                    if (departmentPath.startsWith("|")) {
                        departmentPath = departmentPath.substring(1);
                    }
                    if (departmentPathName.startsWith("|")) {
                        departmentPathName = departmentPathName.substring(1);
                    }
                    String[] departmentNos = departmentPath.split("\\|");
                    String[] departmentNames = departmentPathName.split("\\|");
                    if (departmentNos.length == departmentNames.length) {
                        for (int i = 0; i < departmentNos.length; i++) {

                        }
                    }

                    loadLinkData(mDepartmentNo);
                } else {
                    loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                }

            } else {
                loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            }
        }
        companyInitialized = true;
    }

    /**
     * Loads the contacts matching key under id from LinkDBHandler. It marks as checked every
     * result whose id is already in the bar, then replaces the search adapter's contents. The
     * nested loop costs about picks × results comparisons.
     */
    public void searchList(String id, String key) {
        List<LinkManBean> list = LinkDBHandler
                .searchLinkMans(id, key, null);
        List<JSONObject> btnlist = btns.getBtns();
        for (JSONObject json : btnlist) {
            for (LinkManBean bean : list) {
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
     * Replaces the browse list with the children of parentId and re-checks those already picked.
     * It is used both for the starting level and to drill down when a department row is tapped.
     */
    public void loadLinkData(String parentId) {
        List<LinkManBean> list = LinkDBHandler
                .getLinkMans(parentId);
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
     * Only sets checks and never clears them, so unchecking depends on onRemoveBtn having already
     * updated the beans.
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
     * currentTab is written only by tabChange and read by the header's add button. currentIndex is
     * written by setSelector and passed to tabChange by the tab listener.
     */
    private int currentTab = 1;
    private int currentIndex = 1;

    /**
     * Resets all five entries to a white background, their default icon and black text, then
     * colours the label of the chosen position. The to-top button is shown only for position 1,
     * the company tab.
     */
    public void setSelector(int postion) {
        if (postion == 1) {
            ivToTop.setVisibility(View.VISIBLE);
        } else {
            ivToTop.setVisibility(View.GONE);
        }
        layoutCompany.setBackgroundColor(getResources().getColor(R.color.white));
        layoutPersoner.setBackgroundColor(getResources().getColor(R.color.white));
        layoutFollow.setBackgroundColor(getResources().getColor(R.color.white));
        layoutGroup.setBackgroundColor(getResources().getColor(R.color.white));
        layoutYellowp.setBackgroundColor(getResources().getColor(R.color.white));

        ivCompany.setImageResource(R.drawable.top_ico_01_a1);
        ivPersoner.setImageResource(R.drawable.top_ico_0212);
        ivFollow.setImageResource(R.drawable.top_ico_03);
        ivGroup.setImageResource(R.drawable.top_ico_041);
        ivYellowp.setImageResource(R.drawable.yellowpage_logo1);


        tvCompany.setTextColor(this.getResources().getColor(R.color.black));
        tvPersoner.setTextColor(this.getResources().getColor(R.color.black));
        tvFollow.setTextColor(this.getResources().getColor(R.color.black));
        tvGroup.setTextColor(this.getResources().getColor(R.color.black));
        tvYellowp.setTextColor(this.getResources().getColor(R.color.black));

        currentIndex = postion;

        switch (postion) {
            case 1:
                ivCompany.setImageResource(R.drawable.top_ico_01_a1);

                tvCompany.setTextColor(this.getResources().getColor(R.color.mission_received_confirm_textcolor));
                break;
            case 2:
                ivPersoner.setImageResource(R.drawable.top_ico_0212);

                tvPersoner.setTextColor(this.getResources().getColor(R.color.mission_received_confirm_textcolor));
                break;
            case 3:
                ivFollow.setImageResource(R.drawable.top_ico_03);

                tvFollow.setTextColor(this.getResources().getColor(R.color.mission_received_confirm_textcolor));
                break;
            case 4:
                ivGroup.setImageResource(R.drawable.top_ico_041);

                tvGroup.setTextColor(this.getResources().getColor(R.color.mission_received_confirm_textcolor));
                break;
            case 5:
                ivYellowp.setImageResource(R.drawable.yellowpage_logo1);

                tvYellowp.setTextColor(this.getResources().getColor(R.color.mission_received_confirm_textcolor));
                break;
            default:
                break;
        }
    }

    /**
     * Maps the clicked tab entry to index 1–5 and switches to it. An id outside the five leaves
     * currentIndex unchanged, so tabChange re-runs the current tab.
     */
    View.OnClickListener onClicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.layout_company) {
                setSelector(1);
            } else if (v.getId() == R.id.layout_personer) {
                setSelector(2);
            } else if (v.getId() == R.id.layout_follow) {
                setSelector(3);
            } else if (v.getId() == R.id.layout_group) {
                setSelector(4);
            } else if (v.getId() == R.id.layout_yellowp) {
                setSelector(5);
            }
            tabChange(currentIndex);
        }
    };

    /**
     * Shows the panel for the tab, sets the title and header button, and records companyLocal: 0
     * for the company tab, 1 for tabs 2–4. Tab 5 only launches the yellow-pages activity, but
     * currentTab still becomes 5, so the add button then does nothing.
     */
    public void tabChange(int postion) {
        currentTab = postion;
        switch (postion) {
            case 1:
                companyll.setVisibility(View.VISIBLE);
                btns.setVisibility(View.VISIBLE);
                personll.setVisibility(View.GONE);
                followsll.setVisibility(View.GONE);
                groupsll.setVisibility(View.GONE);
                personContactsLayout.setVisibility(View.GONE);
                topAdd.setVisibility(View.VISIBLE);
                topTitle.setText("单 位");
                companyLocal = 0;
                initCompany();
                break;
            case 2:
                companyll.setVisibility(View.GONE);
                btns.setVisibility(View.GONE);
                personll.setVisibility(View.VISIBLE);
                followsll.setVisibility(View.GONE);
                groupsll.setVisibility(View.GONE);
                personContactsLayout.setVisibility(View.VISIBLE);
                topAdd.setVisibility(View.INVISIBLE);
                topTitle.setText("个 人");

                companyLocal = 1;
                break;
            case 3:
                companyll.setVisibility(View.GONE);
                btns.setVisibility(View.GONE);
                personll.setVisibility(View.GONE);
                followsll.setVisibility(View.VISIBLE);
                groupsll.setVisibility(View.GONE);
                personContactsLayout.setVisibility(View.GONE);
                topAdd.setVisibility(View.INVISIBLE);
                topTitle.setText("关 注");
                companyLocal = 1;
                break;
            case 4:
                companyll.setVisibility(View.GONE);
                // btns is guarded only here because tab 4 is the starting tab, reached before
                // initCompany has bound the bar.
                if (btns != null)
                    btns.setVisibility(View.GONE);
                personll.setVisibility(View.GONE);
                followsll.setVisibility(View.GONE);
                groupsll.setVisibility(View.VISIBLE);
                personContactsLayout.setVisibility(View.GONE);
                topAdd.setVisibility(View.VISIBLE);
                topTitle.setText("群 组");
                companyLocal = 1;
                initGroup();
                break;
            case 5:
                Intent yellowpage = new Intent(LinkGroupActivity.this, YelloPageActivity.class);
                startActivity(yellowpage);
                break;
            default:
                break;
        }

    }

    /**
     * Separates the first-time binding from the reload path in initCompany.
     */
    private boolean companyInitialized = false;
    /**
     * Rows carry tags set by their adapter. The int cast unboxes _datatype, so every row must have
     * that tag. Type 0 drills into a department by reloading the list with its id, and any other
     * type opens the contact card for that id.
     */
    AdapterView.OnItemClickListener Linkitemlistener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            int beanType = (int) v.getTag(R.id._datatype);
            String idStr = (String) v.getTag(R.id._dataid);
            String tag = (String) v.getTag(R.id._dataname);
            if (beanType == 0) {
                loadLinkData(idStr);
            } else {
                ContactCardActivity.actionStart(LinkGroupActivity.this, idStr, true);
            }
        }
    };

    public void back(View v) {
        finish();
    }

    /**
     * Set after the first initGroup so that later calls only refresh the data.
     */
    private boolean groupInitialized = false;

    /**
     * The delete and edit callbacks index this list by row position, so it must match the order of
     * the adapter rows. Every refresh reloads both from the same DbHandle query.
     */
    private List<ContactGroupBean> groups = new ArrayList<ContactGroupBean>();

    /**
     * Binds the group list with swipe delete enabled on first use. Every call, including the
     * first, then refreshes the data from the server or the local store.
     */
    public void initGroup() {
        if (!groupInitialized) {
            mLvGroup = (LeftRightSlideListView) root.findViewById(R.id.lv_groups);
            mLvGroup.setDelEnable(true);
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
     * With a network, this fetches group changes in the background, stores them and reloads from
     * the local store. Without one, it shows a toast and reloads local data only. The delete and
     * edit listeners are reattached on every call and read groups when they fire, so they see its
     * latest contents.
     */
    public void freshGroupData() {
        if (UtilMethod.checkNetWorkIsAvailable(this)) {
            UtilMethod.showProgressDialog(this);
            new AsyncTask<String, String, String>() {
                JSONObject jObject = null;

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // Sends the employee id and the newest time stored in DbHandle's group
                        // data. A JSONException leaves jObject null.
                        jObject = InterfaceServlet.getContactGroupData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), DbHandle.queryContactGroupMaxTime());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(String result) {
                    super.onPostExecute(result);
                    // A null response skips the store write but still reloads and dismisses the
                    // progress dialog. A response without "succ" shows the server's msg.
                    if (jObject != null) {
                        if (jObject.optBoolean("succ")) {
                            DbHandle.insertContactGroupData(jObject.optJSONArray("groupData"));
                        } else {
                            ToastUtil.show(jObject.optString("msg"));
                        }
                    }
                    groups = DbHandle.queryContactGroupList();
                    mGroupAdapter.mItems.clear();
                    mGroupAdapter.mItems.addAll(groups);
                    mGroupAdapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(LinkGroupActivity.this);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
            groups = DbHandle.queryContactGroupList();
            mGroupAdapter.mItems.clear();
            mGroupAdapter.mItems.addAll(groups);
            mGroupAdapter.notifyDataSetChanged();
            UtilMethod.dismissProgressDialog(LinkGroupActivity.this);
        }

        mLvGroup.setDelButtonClickListener(new LeftRightSlideListView.DelButtonClickListener() {
            @Override
            public void delclick(int position) {
                // The row position is mapped to a group id through groups, which the last refresh
                // filled in the same order as the adapter.
                deleteContactGroup(groups.get(position).getGroupId());
            }
        });

        mLvGroup.setEdtButtonClickListener(new LeftRightSlideListView.EdtButtonClickListener() {
            @Override
            public void editclick(int position) {
                // Copied into a final local so the dialog callback can read it after editclick
                // returns.
                final int pos = position;
                InputDialog dialog = new InputDialog(LinkGroupActivity.this, new InputDialog.PriorityListener() {
                    @Override
                    public void cancelPriority() {

                    }

                    @Override
                    public void refreshPriorityUI(String groupName) {
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(LinkGroupActivity.this, "群组名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            addOrEditContactGroup(groups.get(pos).getGroupId(), groupName);
                        }
                    }
                });
                dialog.setTitleAndBtns("编辑群组名称", "确定", "取消");
                dialog.show();

            }
        });
    }

    /**
     * initGroups reloads groups before GroupActivity gets the whole list together with the clicked
     * item. The item is read from the adapter the list holds at that moment.
     */
    private AdapterView.OnItemClickListener onGroupItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            initGroups();
            GroupActivity.startActivity(LinkGroupActivity.this, groups,
                    ((GroupAdapter) parent.getAdapter()).getItem(position));
        }
    };


    /**
     * Bound in onCreateView. The header add button shows or hides it on tab 1.
     */
    private LinearLayout mInfoFunctionsLL;

    /**
     * Both the company-switch action and the data-update action reload the company list through
     * initCompany. If the company tab has never been opened, this performs its first-time setup.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
                initCompany();
            } else if (DataSynCheckTask.UPDATE_DATA_NEW.equals(action)) {
                initCompany();
            }
        }
    };

    /**
     * Stored login department number. initCompany reloads it on every call.
     */
    private String mDepartmentNo;

    public void registerReceiverMessage() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);
        // 注册广播
        registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * Rereads groups from the store and swaps in a new adapter only when the result is non-empty.
     * On a null or empty result the list keeps its previous adapter while groups holds that
     * result.
     */
    protected void initGroups() {
        groups = DbHandle.queryContactGroupList();
        if (groups != null && groups.size() > 0) {
            mGroupAdapter = new GroupAdapter(this, groups);
            mLvGroup.setAdapter(mGroupAdapter);
        }
    }

    /**
     * Requires a network. On a response, the returned groupData is written to the store when
     * "succ" is true, and the server's msg is shown either way. The list is then reloaded from the
     * store. Without a network only a toast is shown.
     */
    public void addOrEditContactGroup(final String groupId, final String groupName) {
        if (UtilMethod.checkNetWorkIsAvailable(this)) {
            UtilMethod.showProgressDialog(this);
            new AsyncTask<String, String, String>() {
                JSONObject jObject = null;

                @Override
                protected String doInBackground(String... params) {
                    try {
                        // The group id, employee id and name go to the server together. Creating
                        // uses an empty id and editing uses the chosen group's id.
                        jObject = InterfaceServlet.editContactGroup(groupId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), groupName);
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
                        // A null response, from a JSONException, gets a fixed toast, but the list
                        // is still reloaded and the progress dialog dismissed.
                        ToastUtil.show("服务器返回数据为空");
                    }
                    groups = DbHandle.queryContactGroupList();
                    mGroupAdapter.mItems.clear();
                    mGroupAdapter.mItems.addAll(groups);
                    mGroupAdapter.notifyDataSetChanged();
                    UtilMethod.dismissProgressDialog(LinkGroupActivity.this);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
        }
    }

    /**
     * Same flow as addOrEditContactGroup. The server's groupData is written to the store on
     * success, and the list is rebuilt from the store whatever the outcome.
     */
    public void deleteContactGroup(final String groupId) {
        if (UtilMethod.checkNetWorkIsAvailable(this)) {
            UtilMethod.showProgressDialog(this);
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
                            // The response carries groupData, which is written through the same
                            // insert used for additions.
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
                    UtilMethod.dismissProgressDialog(LinkGroupActivity.this);
                }
            }.execute();
        } else {
            ToastUtil.show("网络连接失败");
        }
    }

    /**
     * Passed to the company adapter so that a failed photo load can reset that row's photo.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            // Both tags are unboxed, so every image view handed to the loader must carry an
            // Integer _position and a Boolean pic.
            int position = (int) view.getTag(R.id._position);
            boolean isNotEffect = (boolean) view.getTag(R.id.pic);

            // drop the photo so the adapter falls back to the default avatar
            if (!isNotEffect) {
                // The position tag indexes companyAdapter.list, so it must be a valid index into
                // the current browse list.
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
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 0 while the company tab is active and 1 after switching to tabs 2–4. outSearch hides the
     * selection bar only when it is 1.
     */
    private int companyLocal = 0;

}
