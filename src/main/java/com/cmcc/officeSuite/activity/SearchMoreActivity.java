/*
 * Shows a paged result list chosen by the "status" extra: 1 lists departments matching
 * "searchValue", 0 lists the employees of the department whose number is "searchValue", and 2
 * lists employees matching it. Pull-down and pull-up gestures set the shared page and isRefresh
 * fields, then start getDepartmentTask or getPersonalTask. Each task's background step reads page
 * and pageSize, and its result step closes the refresh animation through endRefresh and then
 * replaces or appends adapter rows. Tapping a department opens another instance of this screen
 * with status 0, so departments drill down into their staff, while tapping an employee opens the
 * contact card.
 */
package com.cmcc.officeSuite.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.SearchDeptAdapter;
import com.cmcc.officeSuite.adapter.SearchEmployeeAdapter;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.ui.ContactCardActivity;

import java.util.List;

public class SearchMoreActivity extends BaseActivity {

    /**
     * Kept as a field so the listeners and tasks created below can pass this activity as their
     * Context.
     */
    private Context context = this;
    private PullToRefreshListView refreshListView;
    private ListView list;
    private SearchDeptAdapter deptAdapter;
    private SearchEmployeeAdapter employeeAdapter;
    /**
     * Read once from the intent: 1 for departments, 0 for a department's employees, 2 for an
     * employee search, and -1 when the extra is absent, in which case onCreate sets nothing up.
     */
    private int status;
    /**
     * Rows per query, and also the threshold for deciding whether another page exists.
     */
    private int pageSize = 20;
    /**
     * Zero-based page index passed to LinkDBHandler. Pull-down resets it to 0 and pull-up adds one
     * before the task starts, so the task reads the updated value.
     */
    private int page = 0;
    private String searchValue = "";
    /**
     * True for a pull-down load (replace the rows, finish the pull-down animation) and false for a
     * pull-up load (append, finish the pull-up animation). It is read again when the task
     * finishes, so it reflects the most recent gesture.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_more);
        refreshListView = (PullToRefreshListView) findViewById(R.id.refresh_list);
        refreshListView.setScrollLoadEnabled(true);
        list = refreshListView.getRefreshableView();
        list.setDivider(getResources().getDrawable(R.color.ann_divider_color));
        list.setDividerHeight(2);
        status = getIntent().getIntExtra("status", -1);
        searchValue = getIntent().getStringExtra("searchValue");

        // With no status or an empty search value the list gets no adapter and no listeners, so
        // the screen stays empty.
        if (status != -1 && !TextUtils.isEmpty(searchValue)) {
            // Only status 1 uses the department adapter; 0 and 2 share the employee adapter, and
            // the item click and both refresh paths make the same split.
            if (status == 1) {
                deptAdapter = new SearchDeptAdapter(context);
                list.setAdapter(deptAdapter);

            } else {
                employeeAdapter = new SearchEmployeeAdapter(context);
                list.setAdapter(employeeAdapter);
            }
            refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = true;
                    // Starting again from page 0, together with isRefresh set to true, makes the
                    // result replace every row instead of appending.
                    page = 0;
                    if (status == 1) {
                        new getDepartmentTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchValue);
                    } else {
                        new getPersonalTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchValue);
                    }
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    isRefresh = false;
                    // The page advances before the query. For example, after two pull-ups the task
                    // asks for page 2, which with pageSize 20 is rows 40 to 59. An empty reply
                    // leaves the page advanced and the rows unchanged.
                    page++;
                    if (status == 1) {
                        new getDepartmentTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchValue);
                    } else {
                        new getPersonalTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, searchValue);
                    }
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (status == 1) {
                        Intent intent = new Intent(context, SearchMoreActivity.class);
                        // The new screen queries employees by department number, so the
                        // department's number rather than its name is passed as the search value.
                        intent.putExtra("status", 0);
                        intent.putExtra("searchValue", deptAdapter.list.get(i).getDepartmentNumber());
                        startActivity(intent);

                    } else {
                        // Index i is used directly on the adapter's public list, so this relies on
                        // list positions matching adapter positions.
                        ContactCardActivity.actionStart(context, employeeAdapter.list.get(i).getId(), true);
                    }
                }
            });
            // Begins a pull-down refresh as the screen opens, so the first page is fetched through
            // the listener above.
            refreshListView.doPullRefreshing(true, 0);

        }

    }

    /**
     * Takes a View so it can serve as a layout click handler; it closes this screen.
     */
    public void back(View v) {
        SearchMoreActivity.this.finish();

    }

    public class getDepartmentTask extends AsyncTask<String, Void, List<DepartmentBean>> {
        Context context;

        public getDepartmentTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<DepartmentBean> doInBackground(String... key) {
            // Stays null when the query throws, and onPostExecute treats null like an empty page.
            List<DepartmentBean> list = null;
            try {
                // page and pageSize are the activity's fields, read at the moment the background
                // step runs.
                list = LinkDBHandler.searchDepartment(key[0], pageSize, page);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<DepartmentBean> result) {
            // The refresh animation is closed before the result is checked, so it ends even when
            // the query failed or returned nothing.
            super.onPostExecute(result);
            //请求完成
            endRefresh();
            if (result != null && result.size() > 0) {
                // isRefresh is read here on the main thread, after the query: true replaces the
                // rows, false appends them.
                if (isRefresh) {
                    deptAdapter.setData(result);
                } else {
                    deptAdapter.addData(result);
                }

                // A page shorter than pageSize is taken as the last one. An empty page leaves the
                // has-more flag as it was.
                if (result.size() < pageSize) {
                    refreshListView.setHasMoreData(false);
                } else {
                    refreshListView.setHasMoreData(true);
                }
            }
        }

    }

    public class getPersonalTask extends AsyncTask<String, Void, List<LinkManBean>> {
        Context context;

        public getPersonalTask(Context context) {
            this.context = context;
        }

        @Override
        protected List<LinkManBean> doInBackground(String... key) {
            // Status 1 never reaches this task; any status other than 0 or 2 leaves the list null,
            // and nothing is shown.
            List<LinkManBean> list = null;
            try {
                if (status == 0) {
                    // Status 0 comes from a tapped department, so key[0] is a department number.
                    list = LinkDBHandler.getEmployeeByDeptNo(key[0], pageSize, page);
                } else if (status == 2) {
                    list = LinkDBHandler.searchEmployee(key[0], pageSize, page);
                }


            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<LinkManBean> result) {
            // As in the department task, the animation ends first whatever the result.
            super.onPostExecute(result);
            //请求完成
            endRefresh();
            if (result != null && result.size() > 0) {
                if (isRefresh) {
                    employeeAdapter.setData(result);
                } else {
                    employeeAdapter.addData(result);
                }
                // The same last-page rule as in the department task: fewer than pageSize rows
                // means no more data.
                if (result.size() < pageSize) {
                    refreshListView.setHasMoreData(false);
                } else {
                    refreshListView.setHasMoreData(true);
                }
            }
        }

    }

    /**
     * Closes whichever animation the last gesture started, chosen by isRefresh; the result step of
     * each task calls it first.
     */
    public void endRefresh() {
        if (isRefresh) {
            refreshListView.onPullDownRefreshComplete();
        } else {
            refreshListView.onPullUpRefreshComplete();
        }
    }
}
