/*
 * Shows a contacts screen with four switchable lists: a company directory browsed department by
 * department, the device's phone contacts, followed friends fetched from a server, and groups
 * saved in local preferences. A popup selector calls selectContactsType, which hides every list
 * through hideAlternativeViews, highlights the chosen tab with setSelector and fills the matching
 * list, while contactsType records the choice so filterData and the add button act on that list.
 * Company browsing keeps one adapter per depth in adapterMap, with currentLevel naming the shown
 * depth and one breadcrumb TextView per depth in mNavication whose tag is that depth; onItemClick
 * pushes a deeper level and onClick pops back to a tapped breadcrumb. Phone contacts arrive
 * through MyAsyncQueryHandler, which builds the ContentValues list that filterData searches by
 * name or pinyin. Groups are stored as Gson JSON under the "groups" key and initGroup reparses
 * them after each add.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.DepartmentAdapter;
import com.cmcc.officeSuite.adapter.EmployeeAdapter;
import com.cmcc.officeSuite.adapter.FollowAdapter;
import com.cmcc.officeSuite.adapter.GroupAdapter;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.bean.GroupBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.ContactSideBar;
import com.cmcc.officeSuite.frame.util.ChineseOrEnglish;
import com.cmcc.officeSuite.frame.util.HanziToPinyin;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.widget.pullRefresh.LeftRightSlideListView;
import com.cmcc.officeSuite.service.contacts.ui.ContactDetailActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the item-click listener for the company and follow lists and as the click listener for
 * breadcrumbs and the two actions in the company popup. onCreateView must run before
 * onActivityCreated, because the latter uses mInflater, mNavication and mLvCompany set up there.
 */
public class ContactsFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Level "1" departments, loaded in onActivityCreated only when no login department number is
     * stored.
     */
    private List<BaseBean> mData = new ArrayList<BaseBean>();
    private LayoutInflater mInflater;
    private ImageView ivPersoner, ivGroup, ivFollow, ivCompany;
    private TextView tvCompany, tvPersoner, tvFollow, tvGroup;
    private android.widget.LinearLayout mNavication;

    private PopupWindow mPopupWindow;
    private PopupWindow companyPop;
    private View mContactsSelector;

    private EditText etSearch, etCompanySearch;

    private ListView mLvPersoner, mLvCompany, mLvFollows;
    private LeftRightSlideListView mLvGroup;
    private TextView dialogPerson;
    private TextView tvTitle, emptyView1, emptyView2, emptyView3, emptyView4;
    private ImageView mDropdownView;

    private DepartmentAdapter mTopLevelAdapter;
    private GroupAdapter mGroupAdapter;
    private EmployeeAdapter companySearchAdapter;

    /**
     * Adapter for each navigation depth; key i matches the breadcrumb tagged i. Example: a path of
     * three departments fills keys 0, 1 and 2, and tapping breadcrumb 0 later removes keys 1 and
     * 2.
     */
    private SparseArray<BaseAdapter> adapterMap = new SparseArray<BaseAdapter>();
    /**
     * Depth whose adapter mLvCompany shows; selectContactsType and filterData restore
     * adapterMap.get(currentLevel) when returning to the company view.
     */
    private int currentLevel;
    /**
     * Stays null until the first phone query returns rows; the personal tab uses null to decide
     * whether to start that query.
     */
    private com.cmcc.officeSuite.adapter.ListAdapter personerContactsAdapter;
    private MyAsyncQueryHandler asyncQuery;
    private View titleLayout, personContactsLayout, navigationLayout, layoutCompany, layoutPersoner, layoutFollow,
            layoutGroup;
    private ContactSideBar sideBarPerson;

    /**
     * Holds one of the four constants below and starts at COMPANY; filterData and
     * onAddClickListener branch on it.
     */
    private int contactsType = COMPANY;
    private static final int COMPANY = 0;
    private static final int PERSONER = 1;
    private static final int FOLLOW = 2;
    private static final int GROUP = 3;

    /**
     * Saved groups in row order; initGroup builds the group rows in this same order, so a row
     * position indexes this list in the delete and edit handlers.
     */
    private List<GroupBean> groups = null;

    private String mDepartmentNo;

    /**
     * Friends from the latest reply, shown through FollowAdapter.
     */
    private ArrayList<DepartmentBean> follower = new ArrayList<DepartmentBean>();

    /**
     * One ContentValues per phone contact, built by onQueryComplete and searched by filterData on
     * the personal tab.
     */
    private List<ContentValues> list;

    /**
     * Keys of the ContentValues rows; PHONEBOOK also names the column requested from the contacts
     * provider on API levels above 17.
     */
    private static final String CONTACT_ID = "contact_id";
    private static final String FIRST_PINYIN = "first_pinyin";
    private static final String AllPinYin = "AllPinYin";
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private static final String SORT_KEY = "sort_key";
    private static final String PHONEBOOK = "phonebook_label";

    private View ivAdd;
    /**
     * Employees of the last leaf department opened in onItemClick; only written there.
     */
    private List<BaseBean> mEmployees = new ArrayList<BaseBean>();
    /**
     * Employees gathered for group messaging by onClick; the personal, follow and group tabs start
     * a new empty list, the company tab keeps it.
     */
    private List<EmployeeBean> mSelectedEmployees = new ArrayList<EmployeeBean>();

    /**
     * Handles the four tab rows of the selector popup: all lists, empty views and the add button
     * are hidden first so only the chosen tab's views become visible, and the popup is dismissed
     * at the end.
     */
    private View.OnClickListener selectContactsType = new View.OnClickListener() {

        @Override public void onClick(View v) {

            hideAlternativeViews();
            setSelector(v.getId());
            switch (v.getId()) {
                case R.id.layout_company:

                    mLvCompany.setEmptyView(emptyView1);
                    navigationLayout.setVisibility(View.VISIBLE);
                    etCompanySearch.setVisibility(View.VISIBLE);
                    mLvCompany.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.VISIBLE);
                    tvTitle.setText("单位");
                    contactsType = COMPANY;
                    // With no adapter stored at currentLevel the view falls back to depth 0 and
                    // mTopLevelAdapter.
                    if (adapterMap.get(currentLevel) == null) {
                        currentLevel = 0;
                        mLvCompany.setAdapter(mTopLevelAdapter);
                    } else {
                        mLvCompany.setAdapter(adapterMap.get(currentLevel));
                    }
                    navigationLayout.setVisibility(View.VISIBLE);
                    personContactsLayout.setVisibility(View.GONE);
                    break;
                case R.id.layout_personer:

                    mSelectedEmployees = new ArrayList<EmployeeBean>();
                    mLvPersoner.setVisibility(View.VISIBLE);
                    sideBarPerson.setVisibility(View.VISIBLE);
                    contactsType = PERSONER;
                    tvTitle.setText("个人");
                    personContactsLayout.setVisibility(View.VISIBLE);
                    // The loaded adapter is reused. The search box is added as a header only once,
                    // and the adapter is detached before adding it because older ListView versions
                    // reject addHeaderView once an adapter is set; setSelection(1) scrolls past
                    // the header so the list opens on the first contact.
                    if (personerContactsAdapter != null) {
                        if (mLvPersoner.getHeaderViewsCount() == 0) {
                            if (mLvPersoner.getAdapter() != null) mLvPersoner.setAdapter(null);
                            mLvPersoner.addHeaderView(etSearch);
                        }
                        mLvPersoner.setAdapter(personerContactsAdapter);
                        mLvPersoner.setSelection(1);
                    } else {
                        // First visit: asks the contacts provider for phone rows; the reply
                        // reaches MyAsyncQueryHandler.onQueryComplete, which reads columns by
                        // index, so the projection order (_id, name, number, sort key, contact id,
                        // then label) must stay as it is.
                        Uri uri = Uri.parse("content://com.android.contacts/data/phones");
                        // Above API 17 the phonebook label column is requested and sorted on first
                        // so rows group by index letter; older versions sort by sort key only. The
                        // final contact_id ordering keeps a contact's numbers on adjacent rows,
                        // which onQueryComplete relies on to keep one row per contact.
                        if (Build.VERSION.SDK_INT > 17) {
                            String[] projection = {"_id", "display_name", "data1", "sort_key", "contact_id", PHONEBOOK ,"lookup"};
                            asyncQuery.startQuery(0, null, uri, projection, null, null, PHONEBOOK + " asc" +
                                    ", " + SORT_KEY + " COLLATE LOCALIZED asc" + ", " + CONTACT_ID + " asc");
                        } else {
                            String[] projection = {"_id", "display_name", "data1", "sort_key", "contact_id", "lookup"};
                            asyncQuery.startQuery(0, null, uri, projection, null, null, " " + SORT_KEY + " COLLATE LOCALIZED asc" +
                                    ", " + CONTACT_ID + " asc");
                        }
                    }
                    break;

                case R.id.layout_follow:

                    mLvFollows.setEmptyView(emptyView4);
                    mSelectedEmployees = new ArrayList<EmployeeBean>();
                    contactsType = FOLLOW;
                    mLvFollows.setVisibility(View.VISIBLE);
                    tvTitle.setText("关注");
                    // Request body for the friends query; empty strings are sent when preferences
                    // hold no company id or mobile.
                    JSONObject obj = new JSONObject();
                    try {
                        obj.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID, ""));
                        obj.put("usrId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
                        obj.put("beginTime", "2000-01-01 10:10:10");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Replaced with a new list before the request so a repeated tap does not
                    // append the same friends again.
                    follower = new ArrayList<DepartmentBean>();

                    // A reply missing "biz" or "friends" shows an empty list.
                    AsyncRequest.request(obj, "sns.friend.queryfriends", new AsyncRequest.OnResponseListener<JSONObject>() {

                        // Each friend becomes a DepartmentBean carrying the employee name as
                        // department name and the company id as department number, the row type
                        // FollowAdapter is given.
                        @Override public void onResponse(JSONObject resp) {
                            JSONObject biz = resp == null ? null : resp.optJSONObject("biz");
                            JSONArray values = biz == null ? null : biz.optJSONArray("friends");
                            if (values == null) {
                                values = new JSONArray();
                            }

                            for (int i = 0; i < values.length(); i++) {
                                DepartmentBean friend = new DepartmentBean();
                                JSONObject json;
                                try {
                                    // A JSONException while reading an entry skips that entry and
                                    // the loop goes on with the next one.
                                    json = (JSONObject) values.get(i);
                                    friend.setDepartmentName(json.optString("employeeName"));
                                    friend.setDepartmentNumber(json.optString("companyId"));
                                    follower.add(friend);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Every reply sets a new adapter over follower, replacing the previous
                            // list shown.
                            FollowAdapter adapter = new FollowAdapter(follower, getActivity());
                            mLvFollows.setAdapter(adapter);
                        }

                        @Override public void onProgressUpdate(int percent) {
                        }
                    });

                    break;

                case R.id.layout_group:

                    // initGroup rereads the saved groups from preferences on each visit to this
                    // tab.
                    mLvGroup.setEmptyView(emptyView3);
                    mSelectedEmployees = new ArrayList<EmployeeBean>();
                    mLvGroup.setVisibility(View.VISIBLE);
                    ivAdd.setVisibility(View.VISIBLE);
                    contactsType = GROUP;
                    initGroup();

                    tvTitle.setText("群组");
                    break;
            }
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };

    /**
     * The add icon is shown only on the company and group tabs, since hideAlternativeViews hides
     * it and only those two cases show it again; on the company tab it opens the group message and
     * mail popup, on the group tab it asks for a new group name.
     */
    private View.OnClickListener onAddClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {

            if (contactsType == COMPANY) {
                companyPop.showAsDropDown(titleLayout);
            } else if (contactsType == GROUP) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText editText = new EditText(getActivity());
                AlertDialog dialog = builder.create();
                dialog.setTitle("创建群组");
                dialog.setView(editText);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        String groupName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getActivity(), "群组名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            if (groups == null) {
                                groups = new ArrayList<GroupBean>();
                            }
                            GroupBean group = new GroupBean();
                            group.setName(groupName);
                            JSONArray ja;
                            try {
                                // Uniqueness is checked against the stored JSON, read as "[]" when
                                // nothing is saved. Example: saved [{"name":"A"}] and input "A"
                                // sets isNewName to false, shows a toast and adds nothing; an
                                // empty saved array adds the group without checking.
                                ja = new JSONArray(TextUtils.isEmpty(SPUtil.getString("groups")) ? "[]" : SPUtil.getString("groups"));
                                if (ja.length() > 0) {
                                    if (ja != null && ja.length() > 0) {
                                        boolean isNewName = true;
                                        for (int i = 0; i < ja.length(); i++) {
                                            // An entry without "name" throws JSONException, which
                                            // ends the check in the catch below without adding the
                                            // group.
                                            if (ja.getJSONObject(i).getString("name").equals(group.getName())) {
                                                isNewName = false;
                                                break;
                                            }
                                        }
                                        if (isNewName) {
                                            groups.add(group);
                                        } else {
                                            Toast.makeText(getActivity(), "此群组已经存在", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    groups.add(group);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The whole in-memory list is serialized with Gson and stored, then
                            // initGroup reparses it and rebuilds the adapter so the change shows.
                            String groupJson = new Gson().toJson(groups);
                            System.out.println("groupJson ---> " + groupJson);
                            SPUtil.putString("groups", groupJson);
                            initGroup();
                        }

                    }
                });
                dialog.show();
            }
        }
    };

    private AdapterView.OnItemClickListener onGroupItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        }
    };

    /**
     * Inflates and wires the views and both popups; list data is loaded later, in
     * onActivityCreated and when a tab is chosen. etSearch is inflated on its own so it can become
     * a ListView header, and both search boxes share mTextWatcher, so filterData uses contactsType
     * to pick which list to filter.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.frgmt_contact, container, false);
        mInflater = inflater;

        etSearch = (EditText) mInflater.inflate(R.layout.search_layout, null);
        etCompanySearch = (EditText) root.findViewById(R.id.et_search);
        etSearch.addTextChangedListener(mTextWatcher);
        etCompanySearch.addTextChangedListener(mTextWatcher);
        ivAdd = root.findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(onAddClickListener);

        mLvCompany = (ListView) root.findViewById(R.id.lv_company);
        mLvPersoner = (ListView) root.findViewById(R.id.lv_personer);
        mLvGroup = (LeftRightSlideListView) root.findViewById(R.id.lv_groups);
        mLvGroup.setOnItemClickListener(onGroupItemClickListener);
        mLvGroup.setDelEnable(true);
        // Removes the entry at the row's position from both groups and the adapter rows, saves the
        // list, and refreshes the existing adapter instead of rebuilding it.
        mLvGroup.setDelButtonClickListener(new LeftRightSlideListView.DelButtonClickListener() {

            @Override public void delclick(int position) {

                groups.remove(position);
                String groupJson = new Gson().toJson(groups);
                System.out.println("groupJson ---> " + groupJson);
                SPUtil.putString("groups", groupJson);
                mGroupAdapter.mItems.remove(position);
                mGroupAdapter.notifyDataSetChanged();
            }
        });
        // Renames the group at that position in both groups and the adapter row, saves the list
        // and refreshes the adapter in place.
        mLvGroup.setEdtButtonClickListener(new LeftRightSlideListView.EdtButtonClickListener() {

            @Override public void editclick(final int position) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                final EditText editText = new EditText(getActivity());
                AlertDialog dialog = builder.create();
                dialog.setTitle("编辑群组名称");
                dialog.setView(editText);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {

                    @Override public void onClick(DialogInterface dialog, int which) {
                        String groupName = editText.getText().toString().trim();
                        if (TextUtils.isEmpty(groupName)) {
                            Toast.makeText(getActivity(), "群组名称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            groups.get(position).setName(groupName);
                            mGroupAdapter.getItem(position).setGroupName(groupName);

                            String groupJson = new Gson().toJson(groups);
                            System.out.println("groupJson ---> " + groupJson);
                            SPUtil.putString("groups", groupJson);
                            mGroupAdapter.notifyDataSetChanged();
                        }
                    }
                });
                dialog.show();
            }
        });

        mLvFollows = (ListView) root.findViewById(R.id.lv_follows);
        mLvFollows.setOnItemClickListener(this);

        emptyView1 = (TextView) root.findViewById(R.id.tv_empty_01);
        emptyView2 = (TextView) root.findViewById(R.id.tv_empty_02);
        emptyView3 = (TextView) root.findViewById(R.id.tv_empty_03);
        emptyView4 = (TextView) root.findViewById(R.id.tv_empty_04);

        navigationLayout = root.findViewById(R.id.navigation_layout);
        personContactsLayout = root.findViewById(R.id.personer_layout);
        // Bound to the activity's content resolver, so the fragment must already be attached here.
        asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
        titleLayout = root.findViewById(R.id.title_layout);
        tvTitle = (TextView) root.findViewById(R.id.tv_title);

        mNavication = (LinearLayout) root.findViewById(R.id.navigation);
        mDropdownView = (ImageView) root.findViewById(R.id.iv_dropdown);

        sideBarPerson = (ContactSideBar) root.findViewById(R.id.contact_sidrbar_person);
        dialogPerson = (TextView) root.findViewById(R.id.person_dialog);
        sideBarPerson.setTextView(dialogPerson);
        // Taps inside the selector popup but outside the four rows reach
        // onContactsSelectorClickListener, which dismisses it.
        mContactsSelector = mInflater.inflate(R.layout.contacts_type_selector, null);
        mContactsSelector.findViewById(R.id.layout_company).setOnClickListener(selectContactsType);
        mContactsSelector.findViewById(R.id.layout_personer).setOnClickListener(selectContactsType);
        mContactsSelector.findViewById(R.id.layout_group).setOnClickListener(selectContactsType);
        mContactsSelector.findViewById(R.id.layout_follow).setOnClickListener(selectContactsType);
        mContactsSelector.setOnClickListener(onContactsSelectorClickListener);
        View companyPopView = mInflater.inflate(R.layout.pop_action, null);
        // Both actions go to this fragment's onClick, which tells them apart from breadcrumb taps
        // by view id.
        companyPopView.findViewById(R.id.tv_group_msg).setOnClickListener(this);
        companyPopView.findViewById(R.id.tv_group_mail).setOnClickListener(this);

        companyPopView.setOnClickListener(onCompanyPopViewClickListener);
        // Both popups cover the screen. Focusable, outside-touchable and a non-null background
        // together let a tap outside or the back key dismiss them; older Android versions need the
        // background for outside touches to dismiss.
        mPopupWindow = new PopupWindow(mContactsSelector, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        companyPop = new PopupWindow(companyPopView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        companyPop.setFocusable(true);
        companyPop.setOutsideTouchable(true);

        // Only the selector popup resets the dropdown arrow on dismiss.
        mPopupWindow.setOnDismissListener(onPopWindowDismissListener);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        companyPop.setBackgroundDrawable(new BitmapDrawable());

        mDropdownView.setOnClickListener(onDropDownViewClickListener);
        mLvCompany.setOnItemClickListener(this);
        // Kept so setSelector can restyle the four tab rows.
        layoutCompany = mContactsSelector.findViewById(R.id.layout_company);
        layoutPersoner = mContactsSelector.findViewById(R.id.layout_personer);
        layoutFollow = mContactsSelector.findViewById(R.id.layout_follow);
        layoutGroup = mContactsSelector.findViewById(R.id.layout_group);

        ivCompany = (ImageView) mContactsSelector.findViewById(R.id.iv_company);
        ivPersoner = (ImageView) mContactsSelector.findViewById(R.id.iv_personer);
        ivFollow = (ImageView) mContactsSelector.findViewById(R.id.iv_follow);
        ivGroup = (ImageView) mContactsSelector.findViewById(R.id.iv_group);

        tvCompany = (TextView) mContactsSelector.findViewById(R.id.tv_company);
        tvPersoner = (TextView) mContactsSelector.findViewById(R.id.tv_personer);
        tvFollow = (TextView) mContactsSelector.findViewById(R.id.tv_follow);
        tvGroup = (TextView) mContactsSelector.findViewById(R.id.tv_group);


        return root;
    }

    private View.OnClickListener onCompanyPopViewClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            if (companyPop != null) {
                companyPop.dismiss();
            }
        }
    };

    private View.OnClickListener onContactsSelectorClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {

            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
        }
    };
    /**
     * Restores the arrow image and sets the tag to false, so the next tap on the arrow starts from
     * the unchecked state.
     */
    private PopupWindow.OnDismissListener onPopWindowDismissListener = new PopupWindow.OnDismissListener() {

        @Override public void onDismiss() {
            mDropdownView.setBackgroundResource(R.drawable.top_ar_h);
            mDropdownView.setTag(false);
        }
    };
    /**
     * The tag holds a toggle: null or false shows top_ar and stores true, true shows top_ar_h and
     * stores false. The popup is shown on every tap whatever the tag says.
     */
    private View.OnClickListener onDropDownViewClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            mPopupWindow.showAsDropDown(titleLayout);

            boolean checked = false;
            if (v.getTag() == null) {
                checked = false;
            } else {
                checked = (Boolean) v.getTag();
            }
            if (checked) {
                v.setBackgroundResource(R.drawable.top_ar_h);
            } else {
                v.setBackgroundResource(R.drawable.top_ar);
            }
            v.setTag(!checked);
        }
    };

    /**
     * Runs filterData on every text change in either search box.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            filterData(s.toString());
        }

        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override public void afterTextChanged(Editable s) {
        }
    };

    /**
     * Builds the company navigation. With a stored login department it opens every level of that
     * department's path; without one it shows level "1" departments at depth 0. initListener runs
     * at the end of both branches, possibly before the background load of the first branch has
     * finished.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);

        if (!TextUtils.isEmpty(mDepartmentNo)) {
            DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
            // Paths are "|"-separated department numbers and names; a leading "|" is cut so split
            // yields no empty first element. Example: "|10|20" becomes "10|20" and splits into
            // ["10","20"].
            String departmentPath = department.getDepartmentPath();
            String departmentPathName = department.getDepartmentPathName();
            if (departmentPath.startsWith("|")) {
                departmentPath = departmentPath.substring(1);
            }

            if (departmentPathName.startsWith("|")) {
                departmentPathName = departmentPathName.substring(1);
            }
            final String[] departmentNos = departmentPath.split("\\|");
            final String[] departmentNames = departmentPathName.split("\\|");

            // Database reads run on a plain thread behind a progress dialog; views are touched
            // only inside runOnUiThread.
            Utils.showProgressDialog(getActivity());

            new Thread(new Runnable() {

                @Override public void run() {

                    final List<List<BaseBean>> datas = new ArrayList<List<BaseBean>>();
                    for (int i = 0; i < departmentNos.length; i++) {
                        // For each path entry its subdepartments and employees form one level,
                        // with employees appended after the departments when the department list
                        // is not null.
                        List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(departmentNos[i]);
                        List<BaseBean> employees = EmployeeDao.getEmployeesByDepartmentNumber(departmentNos[i]);

                        if (departments != null && employees != null && !employees.isEmpty()) {
                            departments.addAll(employees);
                        }
                        datas.add(departments);
                    }

                    // Employees of the login department itself, used for the deepest level.
                    final List<BaseBean> items = EmployeeDao.getEmployeesByDepartmentNumber(mDepartmentNo);

                    getActivity().runOnUiThread(new Runnable() {

                        @Override public void run() {

                            Utils.dismissProgressDialog();
                            // Stops at the shorter of the levels and the names so a short names
                            // path is never indexed past its end; each breadcrumb is tagged with
                            // its depth i, its adapterMap key.
                            for (int i = 0; i < datas.size() && i < departmentNames.length; i++) {
                                TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
                                currentPostion.setText(departmentNames[i]);
                                currentPostion.setTag(i);
                                currentPostion.setOnClickListener(ContactsFragment.this);
                                mNavication.addView(currentPostion);
                                DepartmentAdapter adapter = new DepartmentAdapter(getActivity(), datas.get(i), i);
                                adapterMap.put(i, adapter);

                                // At the deepest level the DepartmentAdapter just stored is
                                // replaced by an EmployeeAdapter over the login department's
                                // employees. Example: two path entries leave a DepartmentAdapter
                                // at key 0, an EmployeeAdapter at key 1 and currentLevel 1.
                                if (i == datas.size() - 1) {
                                    EmployeeAdapter currentAdapter = new EmployeeAdapter(getActivity(), items);
                                    adapterMap.put(i, currentAdapter);
                                    currentLevel = i;
                                }
                            }
                            mLvCompany.setAdapter(adapterMap.get(datas.size() - 1));
                        }
                    });
                }
            }).start();

        } else {
            // Without a login department, depth 0 lists level "1" departments, and its breadcrumb
            // shows the saved "selectedCompany" name when one is stored.
            mData = DepartmentDao.getDepartmentByLevel("1");
            TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);

            if (!TextUtils.isEmpty(SPUtil.getString("selectedCompany", ""))) {
                currentPostion.setText(SPUtil.getString("selectedCompany", ""));
            }

            currentPostion.setTag(0);
            currentPostion.setOnClickListener(ContactsFragment.this);
            mNavication.addView(currentPostion);
            mTopLevelAdapter = new DepartmentAdapter(getActivity(), mData, 0);
            adapterMap.put(0, mTopLevelAdapter);
            mLvCompany.setAdapter(mTopLevelAdapter);
        }

        initListener();
    }

    /**
     * Shared by the company and follow lists. A header wrapper is unwrapped so the adapter type
     * can be checked. Tapping a department descends one level: a breadcrumb tagged level + 1 is
     * appended, the new adapter is stored under level + 1 and currentLevel moves there; tapping an
     * employee opens ContactDetailActivity with its id.
     */
    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        ListAdapter adapter = (ListAdapter) parent.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) parent.getAdapter()).getWrappedAdapter();
        }
        if (adapter instanceof DepartmentAdapter) {
            DepartmentAdapter lastAdapter = (DepartmentAdapter) adapter;
            BaseBean baseBean = lastAdapter.getItem(position);

            if (baseBean instanceof DepartmentBean) {

                int level = lastAdapter.getLevel();
                List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(((DepartmentBean) baseBean)
                        .getDepartmentNumber());
                List<BaseBean> employees = EmployeeDao.getEmployeesByDepartmentNumber(((DepartmentBean) baseBean)
                        .getDepartmentNumber());
                TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item, null);
                currentPostion.setText(((DepartmentBean) baseBean).getDepartmentName());
                currentPostion.setTag(level + 1);
                currentPostion.setOnClickListener(ContactsFragment.this);
                mNavication.addView(currentPostion);
                if (mLvCompany.getAdapter() != null) {
                    mLvCompany.setAdapter(null);
                }
                // A null department list is handled as a department with no subdepartments, shown
                // as an employee-only level.
                if (departments == null) {
                    if (employees != null && employees.size() > 0) {
                        // mEmployees is replaced by this department's employees only when there
                        // are some; otherwise it keeps its previous contents.
                        mEmployees.removeAll(mEmployees);
                        mEmployees.addAll(employees);
                    }
                    EmployeeAdapter employeeAdapter = new EmployeeAdapter(getActivity(), employees);
                    adapterMap.put(level + 1, employeeAdapter);
                    currentLevel = level + 1;
                    mLvCompany.setAdapter(employeeAdapter);
                    mLvCompany.setSelection(1);

                } else {
                    // Subdepartments come first and employees after them in one DepartmentAdapter.
                    if (employees != null && !employees.isEmpty()) {
                        departments.addAll(employees);
                    }
                    DepartmentAdapter currentAdapter = new DepartmentAdapter(getActivity(), departments, level + 1);
                    adapterMap.put(level + 1, currentAdapter);
                    currentLevel = level + 1;
                    mLvCompany.setAdapter(currentAdapter);
                }
            } else {

                // A non-department row in a DepartmentAdapter is read as an EmployeeBean.
                ContactDetailActivity.actionStart(getActivity(), ((EmployeeBean) adapter.getItem(position))
                        .getEmployeeId(), true);

            }
        } else if (adapter instanceof EmployeeAdapter) {
            ContactDetailActivity.actionStart(getActivity(), ((EmployeeBean) adapter.getItem(position)).getEmployeeId
                    (), true);

        }
    }


    /**
     * Handles the two popup actions and breadcrumb taps. First, checked employees of an
     * EmployeeAdapter shown in mLvCompany are merged into mSelectedEmployees, skipping ones
     * already present by equals; this also runs for breadcrumb taps, so choices made on a level
     * are kept when moving away from it.
     */
    @Override public void onClick(View v) {
        if (mLvCompany.getAdapter()!= null && mLvCompany.getAdapter() instanceof EmployeeAdapter) {
            EmployeeAdapter adapter = (EmployeeAdapter) mLvCompany.getAdapter();
            if (adapter.getSelectedEmployees() != null && !adapter.getSelectedEmployees().isEmpty()) {
                for (EmployeeBean employee : adapter.getSelectedEmployees()) {
                    if (!mSelectedEmployees.contains(employee)) {
                        mSelectedEmployees.add(employee);
                    }
                }
            }
        }
        if (v.getId() == R.id.tv_group_msg) {
            if (companyPop.isShowing()) {
                companyPop.dismiss();
            }
            if (mSelectedEmployees.size() > 0) {
                // Mobiles are joined with a trailing ";" each: mobiles "a" and "b" give "a;b;",
                // passed as the "address" extra of the SMS view intent.
                String mobiles = "";
                for (EmployeeBean employeeBean : mSelectedEmployees) {
                    mobiles += employeeBean.getMobile() + ";";
                }
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.putExtra("address", mobiles);
                intent.setType("vnd.android-dir/mms-sms");
                startActivity(intent);
            } else {
                ToastUtil.show("请选择联系人");
            }

        } else if (v.getId() == R.id.tv_group_mail) {
            if (companyPop.isShowing()) {
                companyPop.dismiss();
            }
            if (mSelectedEmployees.size() > 0) {
                // The first employee's email goes into the mailto URI and the rest into
                // EXTRA_EMAIL. Example: three selected give "mailto:" plus the first address and
                // an array of two holding the second and third; one selected gives an empty array.
                String[] emails = new String[mSelectedEmployees.size() - 1];
                String email = "mailto:";
                for (int i = 0; i < mSelectedEmployees.size(); i++) {
                    if (i == 0) {
                        email += mSelectedEmployees.get(i).getEmail();
                    } else {
                        emails[i - 1] = mSelectedEmployees.get(i).getEmail();
                    }
                }
                Intent data = new Intent(Intent.ACTION_SENDTO);
                System.out.println("email--->" + email);
                for (String string : emails) {
                    System.out.println(string);
                }
                data.setData(Uri.parse(email));
                data.putExtra(Intent.EXTRA_EMAIL, emails);
                startActivity(data);
            } else {
                ToastUtil.show("请选择联系人");
            }

        } else {
            // A breadcrumb's tag is its depth; tapping the current depth does nothing.
            int level = (Integer) v.getTag();
            if (currentLevel == level)
                return;

            currentLevel = level;

            System.out.println("click level: " + level);
            if (adapterMap.get(level) != null) {
                int total = mNavication.getChildCount();
                // Breadcrumbs and adapters deeper than the tapped depth are dropped. Example: four
                // breadcrumbs and a tap on tag 1 remove children 2 and 3 and keys 2 and 3, then
                // show the adapter at key 1.
                List<View> deleteViews = new ArrayList<View>();
                for (int i = level + 1; i < total; i++) {
                    if (mNavication.getChildAt(i) != null) {
                        deleteViews.add(mNavication.getChildAt(i));
                    }
                    if (adapterMap.get(i) != null) {
                        adapterMap.remove(i);
                    }
                }

                // Views are removed after the index loop, since removing inside it would shift
                // later children onto indexes not yet visited.
                for (int j = 0; deleteViews.size() > 0 && j < deleteViews.size(); j++) {
                    mNavication.removeView(deleteViews.get(j));
                }

                // When the level's last row is a department, that level holds no employees, and
                // the search header is taken off the company list.
                if (adapterMap.get(level).getItem(adapterMap.get(level).getCount() - 1) instanceof DepartmentBean) {
                    if (mLvCompany.getHeaderViewsCount() > 0) {
                        mLvCompany.removeHeaderView(etSearch);
                    }
                }
                mLvCompany.setAdapter(adapterMap.get(level));
            }
        }
    }

    /**
     * Parses the "groups" preference with Gson into groups and shows it as ContactGroupBean rows.
     * An empty preference or empty parsed list leaves the current adapter as it is, and a parse
     * failure prints the stack trace and keeps the previous groups value.
     */
    protected void initGroup() {
        String groupJson = SPUtil.getString("groups");
        System.out.println("groupJson ---> " + groupJson);
        if (!TextUtils.isEmpty(groupJson)) {
            try {
                groups = new Gson().fromJson(groupJson, new TypeToken<List<GroupBean>>() {}.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (groups != null && groups.size() > 0) {
                // GroupAdapter lists ContactGroupBean rows, so each saved group is handed on by name.
                List<ContactGroupBean> items = new ArrayList<ContactGroupBean>();
                for (GroupBean group : groups) {
                    ContactGroupBean item = new ContactGroupBean();
                    item.setGroupName(group.getName());
                    items.add(item);
                }
                mGroupAdapter = new GroupAdapter(getActivity(), items);
                mLvGroup.setAdapter(mGroupAdapter);
            }

        }
    }

    /**
     * Wires the letter side bar and row taps of the personal list; called once from
     * onActivityCreated.
     */
    public void initListener() {

        sideBarPerson.setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // Maps the touched letter to the first row of that section through
                // personerContactsAdapter; -1 means no contact starts with it and the list stays
                // put.
                final int position = personerContactsAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mLvPersoner.clearFocus();
                    // The selection is posted so it runs on a later pass of the main loop, after
                    // clearFocus has taken effect.
                    mLvPersoner.post(new Runnable() {

                        @Override public void run() {
                            mLvPersoner.setSelection(position);
                        }
                    });
                }
            }
        });
        mLvPersoner.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are the ContentValues built in onQueryComplete; the stored "_id" and lookup
                // key build the lookup URI used to open the contact in the system viewer.
                ContentValues cv = (ContentValues) parent.getAdapter().getItem(position);
                long _id = cv.getAsLong("_id");
                String lookupKey = cv.getAsString("lookup");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(ContactsContract.Contacts.getLookupUri(_id, lookupKey));
                startActivity(intent);
            }
        });

    }

    /**
     * On the company tab, non-empty text searches employees in the database and reuses one
     * companySearchAdapter, no match clears the list, and empty text restores the adapter at
     * currentLevel. On the personal tab, empty text restores the full list, and otherwise
     * ChineseOrEnglish classifies the first character: result 3 matches by substring of the name,
     * results below 3 match the full pinyin or initials, and other results add nothing.
     */
    public void filterData(String filterStr) {
        if (contactsType == COMPANY) {
            if (!TextUtils.isEmpty(filterStr)) {
                List<BaseBean> employees = EmployeeDao.getEmployeesByQueryString(filterStr);
                if (employees != null && !employees.isEmpty()) {
                    if (companySearchAdapter == null) {
                        companySearchAdapter = new EmployeeAdapter(getActivity(), employees);
                    } else {
                        companySearchAdapter.replaceItems(employees);
                    }
                    mLvCompany.setAdapter(companySearchAdapter);
                } else {
                    mLvCompany.setAdapter(null);
                }
            } else {
                mLvCompany.setAdapter(adapterMap.get(currentLevel));
            }

        } else if (contactsType == PERSONER) {
            List<ContentValues> filterDateList = new ArrayList<ContentValues>();
            if (TextUtils.isEmpty(filterStr)) {
                filterDateList = list;
            } else {
                int iCharFirst = ChineseOrEnglish.isChineseEnglish(filterStr.charAt(0));
                for (int i = 0; i < list.size(); i++) {
                    if (iCharFirst == 3) {
                        if (list.get(i).getAsString("name").indexOf(filterStr) != -1) {
                            filterDateList.add(list.get(i));
                        }
                    } else if (iCharFirst < 3) {
                        // The query is lowercased with Locale.CHINA before comparing with the
                        // stored pinyin strings. Example: "zs" matches a contact whose initials
                        // entry contains "zs".
                        filterStr = filterStr.toLowerCase(Locale.CHINA);
                        if ((list.get(i).getAsString(AllPinYin)).indexOf(filterStr) != -1) {
                            filterDateList.add(list.get(i));
                        } else if ((list.get(i).getAsString(FIRST_PINYIN)).indexOf(filterStr) != -1) {
                            filterDateList.add(list.get(i));
                        }
                    }
                }
            }
            // The personal adapter is refilled in place with the filtered rows.
            personerContactsAdapter.updateListView(filterDateList);
        }

    }

    /**
     * Puts the screen into a blank state that each tab case then partly undoes: every empty view
     * is hidden and detached from its list, all lists, the navigation bar, the side bar, the
     * company search box and the add icon are hidden. personContactsLayout is not touched here;
     * the company case hides it itself.
     */
    private void hideAlternativeViews() {
        emptyView1.setVisibility(View.GONE);
        emptyView2.setVisibility(View.GONE);
        emptyView3.setVisibility(View.GONE);
        emptyView4.setVisibility(View.GONE);
        mLvCompany.setEmptyView(null);
        mLvPersoner.setEmptyView(null);
        mLvGroup.setEmptyView(null);
        mLvFollows.setEmptyView(null);
        ivAdd.setVisibility(View.GONE);
        mLvCompany.setVisibility(View.GONE);
        mLvPersoner.setVisibility(View.GONE);
        mLvGroup.setVisibility(View.GONE);
        navigationLayout.setVisibility(View.GONE);
        sideBarPerson.setVisibility(View.GONE);
        mLvFollows.setVisibility(View.GONE);
        etCompanySearch.setVisibility(View.GONE);
    }

    /**
     * Resets all four tabs to gray background, plain icon and black text, then gives the matching
     * id green, the "_a" icon and white text; an id matching no tab leaves all four plain.
     */
    private void setSelector(int id) {
        layoutCompany.setBackgroundColor(getResources().getColor(R.color.gray_tab));
        layoutPersoner.setBackgroundColor(getResources().getColor(R.color.gray_tab));
        layoutFollow.setBackgroundColor(getResources().getColor(R.color.gray_tab));
        layoutGroup.setBackgroundColor(getResources().getColor(R.color.gray_tab));

        ivCompany.setImageResource(R.drawable.top_ico_01);
        ivPersoner.setImageResource(R.drawable.top_ico_02);
        ivFollow.setImageResource(R.drawable.top_ico_03);
        ivGroup.setImageResource(R.drawable.top_ico_04);

        tvCompany.setTextColor(Color.parseColor("#000000"));
        tvPersoner.setTextColor(Color.parseColor("#000000"));
        tvFollow.setTextColor(Color.parseColor("#000000"));
        tvGroup.setTextColor(Color.parseColor("#000000"));

        switch (id) {
            case R.id.layout_company:
                layoutCompany.setBackgroundColor(getResources().getColor(R.color.green_btn));
                ivCompany.setImageResource(R.drawable.top_ico_01_a);
                tvCompany.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.layout_personer:
                layoutPersoner.setBackgroundColor(getResources().getColor(R.color.green_btn));
                ivPersoner.setImageResource(R.drawable.top_ico_02_a);
                tvPersoner.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.layout_follow:
                layoutFollow.setBackgroundColor(getResources().getColor(R.color.green_btn));
                ivFollow.setImageResource(R.drawable.top_ico_03_a);
                tvFollow.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.layout_group:
                layoutGroup.setBackgroundColor(getResources().getColor(R.color.green_btn));
                ivGroup.setImageResource(R.drawable.top_ico_04_a);
                tvGroup.setTextColor(Color.parseColor("#ffffff"));
                break;
        }
    }

    /**
     * Runs the provider query on a worker thread and calls onQueryComplete on the thread that
     * created it, here the main thread, so views can be updated directly.
     */
    @SuppressLint("HandlerLeak")
    private class MyAsyncQueryHandler extends AsyncQueryHandler {
        public MyAsyncQueryHandler(ContentResolver cr) {
            super(cr);
        }

        @Override
        protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
            // A null or empty cursor changes nothing, so list and the adapter keep their previous
            // state.
            if ((cursor != null) && (cursor.getCount() > 0)) {
                list = new ArrayList<ContentValues>();
                String old_contact_id = "";
                for (int i = 0; i < cursor.getCount(); i++) {
                    ContentValues cv = new ContentValues();
                    cursor.moveToPosition(i);
                    // Columns are read by position, matching the projection order in
                    // selectContactsType; "lookup" is read by name because its position differs
                    // between the two projections.
                    String contact_id = cursor.getString(4);
                    long _id = cursor.getLong(0);
                    String name = cursor.getString(1);
                    String number = cursor.getString(2);
                    String sortKey = cursor.getString(3);
                    String phonebook;
                    String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
                    // Above API 17 the label comes from column 5, with "#" when it is empty; older
                    // versions use the sort key as the label.
                    if (Build.VERSION.SDK_INT > 17) {
                        phonebook = cursor.getString(5);
                        if (phonebook.length() < 1) {
                            phonebook = "#";
                        }
                    } else {
                        phonebook = sortKey;
                    }
                    // Initials come from the sort key: spaces are removed, the rest is split on
                    // runs of non-letters and the first letter of each piece is kept. Example: "Ab
                    // 1 Cd 2" becomes "Ab1Cd2", splits into ["Ab","Cd"] and gives "AC"; a leading
                    // non-letter yields an empty first piece, which the length check skips.
                    String[] numberOfPinYin = sortKey.replace(" ", "").split("([^a-zA-Z]+)");
                    StringBuffer firstPYBuffer = new StringBuffer();
                    for (int k = 0; k < numberOfPinYin.length; k++) {
                        try {
                            if (numberOfPinYin[k].length() > 0) {
                                firstPYBuffer.append(numberOfPinYin[k].charAt(0));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtil.e("PersonalContactActivity-sortKey", sortKey);
                        }
                    }

                    // Only the first row of each contact_id is kept, since rows of one contact
                    // arrive together; a contact with two numbers keeps just the first number.
                    if (!old_contact_id.equals(contact_id)) {
                        old_contact_id = contact_id;
                        cv.put("_id", _id);
                        cv.put(NAME, name);
                        cv.put(NUMBER, number);
                        cv.put(SORT_KEY, sortKey);
                        cv.put(CONTACT_ID, contact_id);
                        cv.put(PHONEBOOK, phonebook);
                        cv.put("lookup", lookupKey);
                        // Above API 17 both pinyin fields start empty and the task below fills
                        // them. Older versions take the initials from the buffer and the full
                        // pinyin from the sort key with each CJK ideograph run and its adjacent
                        // space removed: "Ab 一 Cd 二" becomes "Ab Cd".
                        if (Build.VERSION.SDK_INT > 17) {
                            cv.put(FIRST_PINYIN, "");
                            cv.put(AllPinYin, "");
                        } else {
                            cv.put(FIRST_PINYIN, firstPYBuffer.toString());
                            cv.put(AllPinYin, sortKey.replaceAll("(\\s[一-龥]+)|([一-龥]+\\s)", ""));
                        }
                        list.add(cv);
                    }
                }
                if (Build.VERSION.SDK_INT > 17) {
                    // Fills FIRST_PINYIN and AllPinYin from the name with HanziToPinyin on a
                    // background thread, writing into the same ContentValues objects the adapter
                    // below receives; the adapter is set without waiting for this task.
                    AsyncTask<Integer, Integer, Integer> asyncTask = new AsyncTask<Integer, Integer, Integer>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Integer doInBackground(Integer... params) {
                            for (int i = 0; i < list.size(); i++) {
                                String name = list.get(i).getAsString(NAME);
                                list.get(i).put(FIRST_PINYIN, HanziToPinyin.getFirstPinYin(name));
                                list.get(i).put(AllPinYin, HanziToPinyin.getFullPinYin(name));
                            }
                            return 0;
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);
                        }
                    };
                    asyncTask.execute(0);
                }


                // Adds the search header once, detaching any adapter first, then shows the
                // contacts with setSelection(1) scrolled past the header.
                if (list.size() > 0) {
                    personerContactsAdapter = new com.cmcc.officeSuite.adapter.ListAdapter(getActivity(), list);
                    if (mLvPersoner.getHeaderViewsCount() == 0) {
                        if (mLvPersoner.getAdapter() != null) {
                            mLvPersoner.setAdapter(null);
                        }
                        mLvPersoner.addHeaderView(etSearch);
                    }
                    mLvPersoner.setAdapter(personerContactsAdapter);
                    mLvPersoner.setSelection(1);
                } else {
                    mLvPersoner.removeAllViews();
                }

            }

        }
    }

}
