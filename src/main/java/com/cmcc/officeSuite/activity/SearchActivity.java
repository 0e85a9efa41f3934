/*
 * Searches departments and employees as the user types and shows at most ten rows in total across
 * the two lists. Each text change starts searchTask, which counts both kinds of match, splits the
 * ten-row budget into deptCount and employeeCount, and sets the "more" flags. It then starts
 * getDepartmentTask and getPersonalTask, which fetch rows using those shared fields. Every task
 * records the key it searched and drops its result if the search box no longer holds that key, so
 * results from older keystrokes never overwrite newer ones. Tapping "more" or a department opens
 * SearchMoreActivity with a status code; tapping a person opens their contact card.
 */
package com.cmcc.officeSuite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.SearchDeptAdapter;
import com.cmcc.officeSuite.adapter.SearchEmployeeAdapter;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.KeyboardUtils;
import com.cmcc.officeSuite.frame.widget.ListViewForScrollView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;

import java.util.List;

/**
 * 联系人搜索
 * */

public class SearchActivity extends BaseActivity {

    /**
     * Field initializers run once the object exists, so this is the activity itself; the inner
     * listeners and tasks use it as their Context.
     */
    private Context context = this;

    private TextView tvMoreDept, tvMoreEmp;

    private SearchEmployeeAdapter personalAdapter;
    private SearchDeptAdapter deptAdapter;
    private ListViewForScrollView personalList, deptList;

    private ImageView iv_clear;
    private EditText etSearch;
    private LinearLayout llPersonal, llDept;

    /**
     * Set when searchTask caps a count below the number of matches; decides whether the "more"
     * links appear.
     */
    private boolean isDeptMore = false;
    private boolean isEmpMore = false;

    /**
     * Capped row counts from searchTask, read later by the fetch tasks on background threads.
     */
    private int employeeCount = 0, deptCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    public void initViews() {
        tvMoreDept = (TextView) findViewById(R.id.tv_dept_more);
        tvMoreEmp = (TextView) findViewById(R.id.tv_personal_more);
        llPersonal = (LinearLayout) findViewById(R.id.ll_personal);
        llDept = (LinearLayout) findViewById(R.id.ll_dept);
        personalAdapter = new SearchEmployeeAdapter(context);
        personalList = (ListViewForScrollView) findViewById(R.id.list_personal);
        personalList.setAdapter(personalAdapter);
        deptAdapter = new SearchDeptAdapter(context);
        deptList = (ListViewForScrollView) findViewById(R.id.list_dept);
        deptList.setAdapter(deptAdapter);
        etSearch = (EditText) findViewById(R.id.et_search);
        iv_clear = (ImageView) findViewById(R.id.iv_clear);
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming means a whitespace-only entry counts as empty: it hides the clear
                // button and starts no search, leaving the lists as they were.
                String key = s.toString().trim();
                if ("".equals(key)) {
                    iv_clear.setVisibility(View.GONE);
                } else {
                    iv_clear.setVisibility(View.VISIBLE);
                    // A task starts on every change and tasks run in parallel on the pool, so they
                    // can finish out of order; the key checks in onPostExecute handle this.
                    new searchTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[] { key });
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        iv_clear.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                initStatus();
            }
        });
        tvMoreDept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SearchMoreActivity.class);
                // Status 1 asks for departments and 2 for employees, each with the current trimmed
                // search text.
                intent.putExtra("status", 1);
                intent.putExtra("searchValue", etSearch.getText().toString().trim());
                startActivity(intent);
            }
        });

        tvMoreEmp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(context, SearchMoreActivity.class);
                intent.putExtra("status", 2);
                intent.putExtra("searchValue", etSearch.getText().toString().trim());
                startActivity(intent);
            }
        });

        deptList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, SearchMoreActivity.class);
                // Status 0 passes the tapped department's number instead of the search text.
                intent.putExtra("status", 0);
                intent.putExtra("searchValue", deptAdapter.list.get(position)
                        .getDepartmentNumber());
                startActivity(intent);
            }
        });

        personalList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ContactCardActivity.actionStart(context, personalAdapter.list.get(position).getId(), true);
            }
        });

    }

    /**
     * Hides both sections and both "more" links, empties both adapters and resets the flags before
     * clearing the text.
     */
    public void initStatus() {
        llPersonal.setVisibility(View.GONE);
        tvMoreEmp.setVisibility(View.GONE);
        personalAdapter.clear();
        llDept.setVisibility(View.GONE);
        tvMoreDept.setVisibility(View.GONE);
        deptAdapter.clear();
        isDeptMore = false;
        isEmpMore = false;
        // Clearing the text fires onTextChanged with an empty key, which hides the clear button
        // without starting a search.
        KeyboardUtils.hideSoftInput(context,etSearch);
        etSearch.setText("");
    }

    public void back(View v) {
        finish();
    }

    public class searchTask extends AsyncTask<String, Void, Integer[]> {
        Context context;
        String searchValue = "";

        public searchTask(Context context) {
            this.context = context;
        }

        @Override
        protected Integer[] doInBackground(String... key) {
            Integer[] counts = null;
            try {
                counts = new Integer[2];
                // Recorded for the staleness check in onPostExecute.
                searchValue = key[0];
                counts[0] = LinkDBHandler.deptCountByKey(key[0]);
                counts[1] = LinkDBHandler.employeeCountByKey(key[0]);
            } catch (Exception e) {
                // A failure in either count returns null, which onPostExecute treats as no result,
                // leaving the lists untouched.
                e.printStackTrace();
                counts = null;
            }
            return counts;
        }

        @Override
        protected void onPostExecute(Integer[] result) {
            super.onPostExecute(result);
            // Only a task whose key still matches the box goes on to fetch rows; result[0] holds
            // departments and result[1] employees.
            if (result != null && result.length > 0
                    && searchValue.equals(etSearch.getText().toString().trim())) {
                employeeCount = result[1];
                deptCount = result[0];
                // Flags are reset first, so a search with fewer matches hides links that an
                // earlier search showed.
                isDeptMore = false;
                isEmpMore = false;
                // 部门与人员合计最多显示10条
                if (deptCount > 6 && employeeCount > 4) {
                    // Example: 8 departments and 20 employees become 6 and 4 rows, with both links
                    // shown.
                    deptCount = 6;
                    employeeCount = 4;
                    isDeptMore = true;
                    isEmpMore = true;
                } else if (deptCount > 6 && employeeCount <= 4) {
                    // Example: 12 departments and 3 employees give 10 - 3 = 7 department rows, so
                    // the unused employee share goes to departments.
                    deptCount = 10 - employeeCount;
                    isDeptMore = true;
                } else if (deptCount <= 6 && employeeCount > 4) {
                    // Example: 2 departments and 15 employees give 10 - 2 = 8 employee rows.
                    employeeCount = 10 - deptCount;
                    isEmpMore = true;
                }
                // Both fetches start only after the counts are set, because their doInBackground
                // reads deptCount and employeeCount.
                new getDepartmentTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[] { searchValue });
                new getPersonalTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[] { searchValue });
            }
        }
    }

    public class getDepartmentTask extends AsyncTask<String, Void, List<DepartmentBean>> {
        Context context;
        String searchValue = "";

        public getDepartmentTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<DepartmentBean> doInBackground(String... key) {
            List<DepartmentBean> list = null;
            searchValue = key[0];
            try {
                // Passes the capped deptCount computed by searchTask along with the key.
                list = LinkDBHandler.searchDepartment(key[0], deptCount, 0);
            } catch (Exception e) {
                // A failure leaves list null, which hides the department section.
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<DepartmentBean> result) {
            super.onPostExecute(result);
            // Drops results for a key the user has since changed, so an older task cannot
            // overwrite the current lists.
            if (!searchValue.equals(etSearch.getText().toString().trim())) {
                return;
            }
            // A null or empty result hides this section.
            if (result != null && result.size() > 0) {
                llDept.setVisibility(View.VISIBLE);
                deptAdapter.setData(result);
                // The "more" link shows only when searchTask capped the department rows.
                tvMoreDept.setVisibility(isDeptMore ? View.VISIBLE : View.GONE);
            } else {
                llDept.setVisibility(View.GONE);
            }
        }
    }

    public class getPersonalTask extends AsyncTask<String, Void, List<LinkManBean>> {
        Context context;
        String searchValue = "";

        public getPersonalTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<LinkManBean> doInBackground(String... key) {
            List<LinkManBean> list = null;
            searchValue = key[0];
            try {
                // Mirrors the department fetch, using the capped employeeCount.
                list = LinkDBHandler.searchEmployee(key[0], employeeCount, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<LinkManBean> result) {
            super.onPostExecute(result);
            // Same staleness guard as the department task.
            if (!searchValue.equals(etSearch.getText().toString().trim())) {
                return;
            }
            if (result != null && result.size() > 0) {
                llPersonal.setVisibility(View.VISIBLE);
                personalAdapter.setData(result);
                // The "more" link shows only when the employee rows were capped.
                tvMoreEmp.setVisibility(isEmpMore ? View.VISIBLE : View.GONE);
            } else {
                llPersonal.setVisibility(View.GONE);
            }
        }
    }
}
