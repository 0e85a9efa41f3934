/*
 * Shows a company directory as a breadcrumb of department levels above one list. On creation it
 * reads the logged-in user's department path. On a worker thread it loads the child departments
 * and employees of every department on that path. Then, on the UI thread, it adds one clickable
 * navigation label and one adapter per level and shows the deepest level. Clicking a label trims
 * the breadcrumb and the adapters below it; typing in either search box swaps the list to employee
 * search results, and clearing the text brings back the current level's adapter.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.ContentValues;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.DepartmentAdapter;
import com.cmcc.officeSuite.adapter.EmployeeAdapter;
import com.cmcc.officeSuite.adapter.ListAdapter;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsActivity extends BaseActivity implements View.OnClickListener {

    private static final int PERSONER = 1;
    private static final int COMPANY = 0;
    /**
     * Selects the branch taken in filterData; it starts at COMPANY, the only branch that changes
     * the list.
     */
    private int contactsType = 0;

    /**
     * Inflated without a parent, so it is not part of the layout; onClick only removes it as a
     * list header when one is attached.
     */
    private EditText etSearch;
    private EditText etCompanySearch;
    private List<ContentValues> list;
    private ListAdapter personerContactsAdapter;
    private EmployeeAdapter companySearchAdapter;
    private ListView mLvCompany;
    /**
     * Adapters keyed by breadcrumb level; the key matches the Integer tag on the navigation label
     * of that level, which is how onClick finds the list to show.
     */
    private SparseArray<BaseAdapter> adapterMap = new SparseArray<BaseAdapter>();
    private LayoutInflater mInflater;
    private LinearLayout mNavication;
    /**
     * Index of the level whose adapter is shown; filterData restores this adapter when the search
     * text is emptied.
     */
    private int currentLevel;
    private View navigationLayout;
    private String mDepartmentNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frgmt_contact);
        mInflater = LayoutInflater.from(this);
        etSearch = (EditText) mInflater.inflate(R.layout.search_layout, null);
        etCompanySearch = (EditText) findViewById(R.id.et_search);
        // Both search boxes share one watcher, so typing in either runs the same filterData query.
        etSearch.addTextChangedListener(mTextWatcher);
        etCompanySearch.addTextChangedListener(mTextWatcher);
        mLvCompany = (ListView) findViewById(R.id.lv_company);
        navigationLayout = findViewById(R.id.navigation_layout);
        mNavication = (LinearLayout) findViewById(R.id.navigation);
        mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
        // The breadcrumb is built only when a department number is stored; otherwise the list has
        // no adapter until a search runs.
        if (!TextUtils.isEmpty(mDepartmentNo)) {
            DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
            String departmentPath = department.getDepartmentPath();
            String departmentPathName = department.getDepartmentPathName();
            // The stored path begins with a separator, and stripping it keeps split from yielding
            // an empty first element, so "|A|B" becomes "A|B" and then {"A", "B"}.
            if (departmentPath.startsWith("|")) {
                departmentPath = departmentPath.substring(1);
            }
            if (departmentPathName.startsWith("|")) {
                departmentPathName = departmentPathName.substring(1);
            }
            // split takes a regular expression, so the pipe must be escaped; path numbers and path
            // names are paired by index.
            final String[] departmentNos = departmentPath.split("\\|");
            final String[] departmentNames = departmentPathName.split("\\|");
            // The dialog stays up until the UI-thread runnable below dismisses it after all levels
            // are loaded.
            Utils.showProgressDialog(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final List<List<BaseBean>> datas = new ArrayList<List<BaseBean>>();
                    for (int i = 0; i < departmentNos.length; i++) {
                        List<BaseBean> departments = DepartmentDao.getDepartmentByParentNumber(departmentNos[i]);
                        List<BaseBean> employees = EmployeeDao.getEmployeesByDepartmentNumber(departmentNos[i]);
                        // Employees are appended after the sub-departments, so a level ends with
                        // an employee only when its department has employees; onClick relies on
                        // this order. A null department list is still added, which keeps datas
                        // indexed by level.
                        if (departments != null && employees != null && !employees.isEmpty()) {
                            departments.addAll(employees);
                        }
                        datas.add(departments);
                    }
                    // Employees of the user's own department, shown at the deepest level instead
                    // of its mixed department list.
                    final List<BaseBean> items = EmployeeDao.getEmployeesByDepartmentNumber(mDepartmentNo);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Utils.dismissProgressDialog();
                            // The loop stops at the shorter of the two arrays, so a level without
                            // a name gets no label and no adapter.
                            for (int i = 0; i < datas.size() && i < departmentNames.length; i++) {
                                TextView currentPostion = (TextView) mInflater.inflate(R.layout.navigation_item,
                                        null);
                                currentPostion.setText(departmentNames[i]);
                                currentPostion.setTag(i);
                                currentPostion.setOnClickListener(ContactsActivity.this);
                                mNavication.addView(currentPostion);
                                DepartmentAdapter adapter = new DepartmentAdapter(ContactsActivity.this, datas
                                        .get(i), i);
                                adapterMap.put(i, adapter);
                                // At the last index the DepartmentAdapter just stored is replaced,
                                // so the deepest level lists only employees and becomes the
                                // current level; with three levels, indices 0 and 1 keep
                                // DepartmentAdapters and index 2 holds the EmployeeAdapter.
                                if (i == datas.size() - 1) {
                                    EmployeeAdapter currentAdapter = new EmployeeAdapter(ContactsActivity.this, items);
                                    adapterMap.put(i, currentAdapter);
                                    currentLevel = i;
                                }
                            }
                            // SparseArray.get returns null for a missing key, which leaves the
                            // list empty.
                            mLvCompany.setAdapter(adapterMap.get(datas.size() - 1));
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * 输入数据改变监听
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Every keystroke re-runs the query with the full current text.
            filterData(charSequence.toString());
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    /**
     * In company mode a non-empty string runs an employee query and shows its results. An empty
     * result clears the list with a null adapter, and an empty string restores the current level's
     * adapter. The PERSONER branch changes nothing.
     */
    public void filterData(String filterStr) {
        if (contactsType == COMPANY) {
            if (!TextUtils.isEmpty(filterStr)) {
                List<BaseBean> employees = EmployeeDao.getEmployeesByQueryString(filterStr);
                if (employees != null && !employees.isEmpty()) {
                    // The search adapter is created once and then refilled through replaceItems,
                    // so repeated keystrokes reuse one instance.
                    if (companySearchAdapter == null) {
                        companySearchAdapter = new EmployeeAdapter(this,
                                employees);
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
        }
    }

    @Override
    public void onClick(View v) {
        // Each navigation label carries its level index as the Integer tag set in onCreate.
        int level = (Integer) v.getTag();
        if (currentLevel != level) {
            currentLevel = level;
            System.out.println("click level: " + level);
            // The breadcrumb is trimmed only when an adapter is still stored for the clicked
            // level.
            if (adapterMap.get(level) != null) {
                int total = mNavication.getChildCount();
                List<View> deleteViews = new ArrayList<View>();
                // Labels and adapters deeper than the clicked level are dropped. Views are
                // collected first and removed afterwards, because removing by position inside this
                // loop would shift later children. Clicking level 0 of three removes labels and
                // adapters 1 and 2.
                for (int i = level + 1; i < total; i++) {
                    if (mNavication.getChildAt(i) != null) {
                        deleteViews.add(mNavication.getChildAt(i));
                    }
                    if (adapterMap.get(i) != null) {
                        adapterMap.remove(i);
                    }
                }
                for (int j = 0; deleteViews.size() > 0 && j < deleteViews.size(); j++) {
                    mNavication.removeView(deleteViews.get(j));
                }
                // A last item that is a department means no employees were appended at this level,
                // and then the search header is taken off the list if present.
                if (adapterMap.get(level).getItem(adapterMap.get(level).getCount() - 1) instanceof DepartmentBean) {
                    if (mLvCompany.getHeaderViewsCount() > 0) {
                        mLvCompany.removeHeaderView(etSearch);
                    }
                }
                mLvCompany.setAdapter(adapterMap.get(level));
            }
        }
    }

    private static final String SORT_KEY = "sort_key";
    private static final String PHONEBOOK = "phonebook_label";
    private static final String NAME = "name";
    private static final String NUMBER = "number";
    private static final String FIRST_PINYIN = "first_pinyin";
    private static final String CONTACT_ID = "contact_id";

    private static final String AllPinYin = "AllPinYin";


}
