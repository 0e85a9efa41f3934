/*
 * Lists tasks from the local database, filtered by status, title and date, and keeps that database
 * in step with the server. onCreate wires up the status buttons, a search header with date tabs
 * and a pull-to-refresh list. It starts AsynTask to sync task and task item data, then clicks the
 * unfinished button to apply that filter. Every filter change goes through loadData, which builds
 * a SQL where clause, queries TaskDao and puts the rows into both allList and the adapter's list;
 * item clicks index into allList. A RESULT_OK return from the publish or progress screens, each
 * resume, and each finished sync all reload with msgType and no title or date.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.TabSearchHeaderView;
import com.cmcc.officeSuite.service.assigned.dao.TaskDao;
import com.cmcc.officeSuite.service.assigned.dao.TaskItemDao;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;
import com.cmcc.officeSuite.service.assigned.view.adapter.TaskListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskListActivity extends BaseActivity implements View.OnClickListener {
	private Context act = TaskListActivity.this;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.task_main_activity);
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId =  SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.ibtn_top_add).setOnClickListener(this);
		btnAnn = (Button) findViewById(R.id.btn_ann);
		btnNotice = (Button) findViewById(R.id.btn_notice);
		btnNews = (Button) findViewById(R.id.btn_news);
		tvTitle = (TextView) findViewById(R.id.tv_top_title);

		btnAnn.setOnClickListener(this);
		btnNotice.setOnClickListener(this);
		btnNews.setOnClickListener(this);

		findViewById(R.id.ibtn_top_add).setVisibility(View.VISIBLE);

		annListView = ((PullToRefreshListView) findViewById(R.id.lv_ann));
		annAdapter = new TaskListAdapter(act);

		listAnn = annListView.getRefreshableView();
		listAnn.setSelector(getResources().getDrawable(
				R.drawable.listview_selector));
		listAnn.setFadingEdgeLength(0);
		annHead = new TabSearchHeaderView(act, listAnn) {

			@Override
			public void onSearchTextChange(CharSequence s) {
				// Typed search text is combined with the date of the selected tab and the current
				// status filter.
				String queryDate = UtilMethod
						.getAccDate(annHead.getCurrentPosition());
				loadData(msgType, s.toString(), queryDate);
			}

			@Override
			public void onBtnsTabChange(int postion) {
				System.out.println("========" + postion + "===============");
				String queryDate = UtilMethod.getAccDate(postion);
				loadData(msgType, annHead.getSearchKey(), queryDate);

			}

		};
		annHead.setHint("请输入标题");
		annListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
						loadData(msgType, annHead.getSearchKey(), UtilMethod.getAccDate(annHead.getCurrentPosition()));
						// Completion is signalled right after the local reload returns; pulling
						// down does not contact the server.
						annListView.onPullDownRefreshComplete();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
					}

				});
		// Tab positions 0 to 4 follow this label order and are passed to UtilMethod.getAccDate to
		// get the cut-off date; position 0 starts selected.
		annHead.setBtnStrList(Arrays.asList("全部", "三天内", "一周内", "一个月内",
				"三个月内"), 0);
		listAnn.setAdapter(annAdapter);
		listAnn.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> av, View v, int arg2,
					long arg3) {

				Intent intent = new Intent(act,TaskProgressListActivity.class);
				// Positions are shifted by one, so position 1 opens allList index 0; loadData
				// keeps allList in step with the adapter's rows.
				intent.putExtra("data", allList.get(arg2 - 1));
				// The progress screen and the publish screen share this request code, so
				// onActivityResult handles both with one reload.
				startActivityForResult(intent, R.id.hs_object & 0xffff);
			}

		});

		// The server sync runs in the background, while the click below shows local data straight
		// away.
		new AsynTask().execute();
		
		// msgType starts as "11", which differs from "12", so this click takes the unfinished
		// branch, sets msgType to "1" and loads with that filter.
		btnNotice.performClick();
	}


	Button btnAnn;
	Button btnNotice;
	Button btnNews;

	TextView tvTitle;

	TaskListAdapter annAdapter;
	PullToRefreshListView annListView;

	ListView listAnn;
	
	
	TabSearchHeaderView annHead;
	String companyId = "";
	String employeeId = "";


	List<TaskBean> allList = new ArrayList<TaskBean>();

	public static final String ANNPERMISSION = "annpermission";

	/**
	 * The initial "11" is replaced by the click in onCreate before any load uses it; loadData
	 * skips the status condition when this is empty.
	 */
	String msgType = "11";// 任务状态筛选：空-全部；1-未完成；2-已完成

	String title = "";
	
	/**
	 * Used by AsynTask for the sync; loadData creates its own TaskDao for queries.
	 */
	TaskDao taskdao = new TaskDao();
	TaskItemDao taskItemdao = new TaskItemDao();
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finishActivity();
			break;
		case R.id.ibtn_top_add:
			Intent intent = new Intent(this, TaskPublishActivity.class);
			startActivityForResult(intent, R.id.hs_object & 0xffff);
			break;
		case R.id.btn_ann:
			// 全部
			if (!"11".equals(msgType)) {
				// An empty msgType makes loadData leave out the status condition, so tasks of
				// every status are listed.
				msgType = "";
				btnAnn.setBackgroundResource(R.drawable.converse_btn_left_press);
				btnAnn.setTextColor(act.getResources().getColor(
						R.color.converse_tab_white_private));

				btnNotice.setBackgroundResource(R.drawable.converse_btn_middle);
				btnNotice.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));
				btnNews.setBackgroundResource(R.drawable.converse_btn_right);
				btnNews.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));

				tvTitle.setText("全部");
				annHead.initView();
				loadData(msgType, "", "");
			}
			break;
		case R.id.btn_notice:
			// 未完成
			if (!"12".equals(msgType)) {
				msgType = "1";
				btnAnn.setBackgroundResource(R.drawable.converse_btn_left);
				btnAnn.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));

				btnNotice
						.setBackgroundResource(R.drawable.converse_btn_middle_press);
				btnNotice.setTextColor(act.getResources().getColor(
						R.color.converse_tab_white_private));

				btnNews.setBackgroundResource(R.drawable.converse_btn_right);
				btnNews.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));

				tvTitle.setText("未完成");
				annHead.initView();
				loadData(msgType, title, "");
			}

			break;
		case R.id.btn_news:
			// 已完成
			if (!"13".equals(msgType)) {
				msgType = "2";
				btnAnn.setBackgroundResource(R.drawable.converse_btn_left);
				btnAnn.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));

				btnNotice.setBackgroundResource(R.drawable.converse_btn_middle);
				btnNotice.setTextColor(act.getResources().getColor(
						R.color.converse_tab_green_private));
				btnNews.setBackgroundResource(R.drawable.converse_btn_right_press);
				btnNews.setTextColor(act.getResources().getColor(
						R.color.converse_tab_white_private));

				tvTitle.setText("已完成");
				annHead.initView();
				loadData(msgType, title, "");
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the where clause from whichever of the three filters are non-empty, joins them with
	 * "and", and passes the values as bound arguments. For type "1" and title "abc" the clause is
	 * "task_status = ? and task_title like ? " with arguments "1" and "%abc%". When all three are
	 * empty the clause is empty and there are no arguments.
	 */
	public void loadData(String type, String title, String queryDate) {
		TaskDao dao = new TaskDao();
		String where = "";
		List<String> list = new ArrayList<String>();
		if (!TextUtils.isEmpty(type)) {
			where += "task_status = ?";
			list.add(type);
		}

		if (!TextUtils.isEmpty(title)) {
			if (!TextUtils.isEmpty(where)) {
				where += " and ";
			}
			where += "task_title like ? ";
			list.add("%" + title + "%");
		}

		if (!TextUtils.isEmpty(queryDate)) {
			if (!TextUtils.isEmpty(where)) {
				where += " and ";
			}
			where += " strftime('%Y-%m-%d', task_time) >= ?";
			list.add(queryDate);
		}

		allList = dao.queryToList(where, list.toArray(new String[0]));

		// A null result clears the adapter instead of leaving the old rows on screen.
		if (allList != null) {
			annAdapter.list.clear();
			annAdapter.list.addAll(allList);
			annAdapter.notifyDataSetChanged();
		} else {
			annAdapter.list.clear();
			annAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads with no title or date on every resume, including the first one right after
		// onCreate.
		loadData(msgType, "", "");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;
		}
		return false;
	}

	public void finishActivity() {
		this.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK replies reload; cancelling the publish or progress screen leaves the list
		// as it was.
		if (RESULT_OK == resultCode) {
			switch (requestCode) {
				case R.id.hs_object & 0xffff:
					annHead.initView();
					loadData(msgType, "", "");
					break;
			}
		}
	}


	public class AsynTask extends AsyncTask<String, String, JSONObject> {

		protected JSONObject doInBackground(String... parms) {

			//任务主表
			TaskBean bean = taskdao.queryFirst("", null);

			JSONObject res = null;
			try {
				// The update time of the row that queryFirst returns is sent to getAllTask, or an
				// empty string when queryFirst returns null.
				res = TaskRequest.getAllTask(companyId, employeeId, bean==null?"":bean.getUpdateTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		protected void onPostExecute(JSONObject result) {

			if (result != null) {
				List<TaskBean> tblist = TaskRequest.parseJson(result.optJSONArray("taskMainData"));
				// Task rows and task item rows are synced separately, from the taskMainData and
				// taskItemData arrays, before the list is reloaded from the database.
				taskdao.syncTask(tblist);

				List<TaskItemBean> tiblist = TaskRequest.parseJson2TaskItem(result.optJSONArray("taskItemData"));
				taskItemdao.syncTaskItem(tiblist);

				// Reloads with the status filter only; any search text or date tab chosen in the
				// header is not applied here.
				loadData(msgType, "", ""); 

			}
		}
	}
}
