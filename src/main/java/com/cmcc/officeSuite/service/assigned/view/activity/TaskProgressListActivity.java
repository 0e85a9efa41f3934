/*
 * Shows a task's header, with its title, update time and the creator's department and name, above
 * the list of its items. Items come from TaskItemDao in onCreate, and the pull-down refresh
 * listener runs AsynProgress, which fetches the whole task's progress, syncs it into ProgressDao
 * and re-reads the items in place. Tapping an item opens TaskProgressActivity under the masked
 * hs_object request code, and returning reruns the refresh. The close button runs CloseProgress,
 * which stores the returned task and finishes with RESULT_OK.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.assigned.dao.ProgressDao;
import com.cmcc.officeSuite.service.assigned.dao.TaskDao;
import com.cmcc.officeSuite.service.assigned.dao.TaskItemDao;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;
import com.cmcc.officeSuite.service.assigned.view.adapter.ProgressListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TaskProgressListActivity extends BaseActivity implements View.OnClickListener {

	TextView mTxtTitle;
	TextView mTxtDept;
	TextView mTxtDate;
	ProgressListAdapter mAdapter;
	PullToRefreshListView mP2RListView;
	ListView mListView;
	List<TaskItemBean> items = new ArrayList<TaskItemBean>();
	Button mBtnClose;
	
	String companyId = "";
	String employeeId = "";
	ProgressDao progressDao = new ProgressDao();
	TaskItemDao itemDao = new TaskItemDao();
	TaskDao taskDao = new TaskDao();
	
	TaskBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set; onDestroy unregisters it, so the two calls must
		// stay paired.
		registerReceiverMessage();
		setContentView(R.layout.task_progress_list_activity);
		
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		bean = (TaskBean) getIntent().getSerializableExtra("data");
		// A null query result becomes an empty list before it reaches the adapter.
		items = itemDao.query(bean);
		if(items==null){
			items = new ArrayList<TaskItemBean>();
		}
		mTxtTitle = (TextView) findViewById(R.id.title);
		mTxtDate = (TextView) findViewById(R.id.date);
		mTxtDept = (TextView) findViewById(R.id.dept);
		mBtnClose = (Button) findViewById(R.id.btn_close);
		mBtnClose.setOnClickListener(this);

		// Status "2" disables closing and shows the closed label; TaskProgressActivity.prepare
		// treats the same status as closed.
		if("2".equals(bean.getStatus())){
			mBtnClose.setEnabled(false);
			mBtnClose.setText("已关闭");
		}
		mTxtTitle.setText(bean.getTitle());
		mTxtDate.setText(bean.getUpdateTime());
		// Column 0 is read as the name and column 1 as the department; both stay empty when no row
		// matches. The cursor is closed whether or not a row was read.
		Cursor cursor = DbHandle.queryEmployeeForEmployeeID(bean.getCreator());
		String sDept = "";
		String sName = "";
		if(cursor != null && cursor.getCount() > 0){
			cursor.moveToFirst();
			sName = cursor.getString(0);
			sDept = cursor.getString(1);
		}
		if(cursor != null){
			cursor.close();
		}
		mTxtDept.setText(sDept+"    "+sName);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		
		mP2RListView = (PullToRefreshListView) findViewById(R.id.list);
		mListView = mP2RListView.getRefreshableView();
		Drawable drawable = getResources().getDrawable(R.drawable.listview_selector);
		mListView.setSelector(drawable);
		mListView.setFadingEdgeLength(0);
		
		mAdapter = new ProgressListAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemlistener);
		
		mP2RListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The indicator is completed right after the task starts, so it ends before the
				// data arrives; the list updates later in onPostExecute.
				new AsynProgress().execute("");
				mP2RListView.onPullDownRefreshComplete();
			}
		});
		mP2RListView.doPullRefreshing(false, 10);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		
		case R.id.btn_close:
			new CloseProgress().execute();
			
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches the code used at item click; any return, whatever its result code, refreshes the
		// list.
		if(requestCode == (R.id.hs_object & 0xffff)){
			new AsynProgress().execute();
		}
	}
	
	
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Intent intent = new Intent(TaskProgressListActivity.this, TaskProgressActivity.class);
			intent.putExtra("data", items.get(position));
			intent.putExtra("creator", bean);
			startActivityForResult(intent, R.id.hs_object & 0xffff);
		}
	};
	
	public class AsynProgress extends AsyncTask<String, String , JSONArray>{

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray arr = null;
			try {
				// Asks for all progress of the task by passing an empty item id, unlike the
				// per-item request in TaskProgressActivity.
				arr = TaskRequest.getProgress(bean.getId(),"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if(result!=null){
				List<ProgressBean> tblist = TaskRequest.parseJson2Progress(result);
		    	progressDao.syncProgressItem(tblist);
		    	// Progress is synced, but it is the item list that is re-read, since this screen
		    	// shows items.
		    	List<TaskItemBean> stored = itemDao.query(bean);
		    	if(stored!=null){
		    		items.clear();
		    		items.addAll(stored);
		    		mAdapter.notifyDataSetChanged();
		    	}
			}
		}
	}
	
	public class CloseProgress extends AsyncTask<String, String , JSONArray>{

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray arr = null;
			try {
				arr = TaskRequest.closeTask(bean.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// On a null result the activity stays open with a failure toast. On success the
			// returned tasks are synced, RESULT_OK is set for the caller, and the screen closes.
			if(result!=null){
				List<TaskBean> bs = TaskRequest.parseJson(result);
				taskDao.syncTask(bs);
		    	ToastUtil.show("操作成功");
		    	setResult(RESULT_OK);
		    	finish();
			}else{
				ToastUtil.show("操作失败");
			}
		}
	}
	
	
	public void registerReceiverMessage() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("");
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	//接受广播消息
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("".equals(action)) {
				new AsynProgress().execute();
			}
		}
	};
	
	
	@Override
	public void onDestroy() {
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}
}
