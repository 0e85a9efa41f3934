/*
 * Shows the progress entries of one task item, first from the local store and then refreshed from
 * the server. onCreate reads the login ids and the item and task beans from the intent, fills the
 * shared items list from ProgressDao and starts AsynProgress. That task syncs the server result
 * into the DAO, re-reads the list in place, and then chains getCountTask, which writes praise and
 * comment counts into the same beans. Taps open the comment list or the update screen under one
 * masked request code, and any return with that code reruns the refresh.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.assigned.dao.CommentDao;
import com.cmcc.officeSuite.service.assigned.dao.ProgressDao;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;
import com.cmcc.officeSuite.service.assigned.view.adapter.ProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskProgressActivity extends BaseActivity implements View.OnClickListener{

	TextView mTxtTitle;
	ProgressAdapter mAdapter;
	ListView mListView;
	/**
	 * Shared by the adapter and both async tasks; it is cleared and refilled rather than
	 * reassigned, so the list object handed to the adapter in onCreate stays the one being
	 * updated.
	 */
	List<ProgressBean> items = new ArrayList<ProgressBean>();
	TaskBean taskbean;
	
	String companyId = "";
	String employeeId = "";
	ProgressDao progressDao = new ProgressDao();
	CommentDao commentDao = new CommentDao();
	
	TaskItemBean bean;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_progress_activity);
		
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		
		registerReceiverMessage();
		// prepare and both requests dereference these beans, so the "data" and "creator" extras
		// must be present.
		bean = (TaskItemBean) getIntent().getSerializableExtra("data");
		taskbean = (TaskBean) getIntent().getSerializableExtra("creator");
		mTxtTitle = (TextView) findViewById(R.id.txt_title);
		
		// A null result from the store becomes an empty list, so the adapter and the size check in
		// AsynProgress always get a list.
		items = progressDao.customQueryToList(bean.getTaskId(), bean.getId());
		if(items==null){
			items = new ArrayList<ProgressBean>();
		}
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.ibtn_top_publish).setOnClickListener(this);
		mListView = (ListView)findViewById(R.id.list);
		mAdapter = new ProgressAdapter(this, items);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(itemlistener);
		
		// Both callbacks open the same comment screen with the same extras and request code, so a
		// praise tap and a comment tap behave alike.
		mAdapter.setListener(new ProgressAdapter.TaskProgressClickListener() {
			
			@Override
			public void onZanClick(int position) {
				Intent intent = new Intent(TaskProgressActivity.this, TaskCommentListActivity.class);
				intent.putExtra("data", mAdapter.getItem(position));
				intent.putExtra("taskitemid", bean.getId());
				// Masking keeps the request code within 16 bits; for example, an id of 0x7f0a0012
				// gives 0x0012. onActivityResult compares against the same masked value, so the
				// two must change together.
				startActivityForResult(intent, R.id.ibtn_top_publish & 0xffff);
			}
			
			@Override
			public void onCommentClick(int position) {
				Intent intent = new Intent(TaskProgressActivity.this, TaskCommentListActivity.class);
				intent.putExtra("data", mAdapter.getItem(position));
				intent.putExtra("taskitemid", bean.getId());
				startActivityForResult(intent, R.id.ibtn_top_publish & 0xffff);
			}
		});
		
		// Runs only after the adapter is set, since onPostExecute calls mAdapter.
		new AsynProgress().execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.ibtn_top_publish:
			if(prepare()){
				Intent intent = new Intent(TaskProgressActivity.this, TaskProgressUpdateActivity.class);
				intent.putExtra("itemdata", bean);
				startActivityForResult(intent, R.id.ibtn_top_publish & 0xffff);
			}
			break;
		}
	}
	
	/**
	 * Editing is allowed when the login employee id is non-empty and equals either the item's user
	 * or the task creator, and the task status is not "2". For example, the creator viewing a task
	 * with status "2" gets the closed-task toast and false.
	 */
	boolean prepare(){
		boolean enable = false;
		if(!StringUtil.isEmpty(employeeId)&&(employeeId.equals(bean.getUserId())||employeeId.equals(taskbean.getCreator()))){
			if("2".equals(taskbean.getStatus())){
				ToastUtil.show("无法编辑已关闭的任务");
			}else{
				enable = true;
			}
		}else{
			ToastUtil.show("您没有编辑此流程的权限");
		}
		return enable;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result code, including a cancel, triggers a refresh.
		if(requestCode == (R.id.ibtn_top_publish & 0xffff)){
			new AsynProgress().execute();
		}
	}
	
	AdapterView.OnItemClickListener itemlistener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if(prepare()){
				Intent intent = new Intent(TaskProgressActivity.this, TaskProgressUpdateActivity.class);
				intent.putExtra("itemdata", bean);
				intent.putExtra("data", mAdapter.getItem(position));
				intent.putExtra("isTop", position==0);
				// At the last position an empty "floor" is sent, as no entry follows it.
				intent.putExtra("floor", position==(mAdapter.getCount()-1)?"":mAdapter.getItem(position+1).getProgressNumber());
				startActivityForResult(intent, R.id.ibtn_top_publish & 0xffff);
			}
		}
	};
	
	public class AsynProgress extends AsyncTask<String, String , JSONArray>{

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray arr = null;
			try {
				arr = TaskRequest.getProgress(bean.getTaskId(),bean.getId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// A null result means the request threw; the current list is kept, but counts are
			// still fetched if it has entries.
			if(result!=null){
				List<ProgressBean> tblist = TaskRequest.parseJson2Progress(result);
		    	progressDao.syncProgressItem(tblist);
		    	// The list is re-read from the store after the sync, so it shows the merged stored
		    	// rows rather than the raw parsed list.
		    	List<ProgressBean> stored = progressDao.customQueryToList(bean.getTaskId(), bean.getId());
		    	if(stored!=null){
		    		items.clear();
		    		items.addAll(stored);
		    		mAdapter.notifyDataSetChanged();
		    	}
			}
			if(items.size()>0){
				new getCountTask().execute();
			}
		}
	}
	
	public class getCountTask extends AsyncTask<String, String , JSONArray>{

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray arr = null;
			try {
				arr = TaskRequest.getCommentCount(bean.getId(),"");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return arr;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if(result!=null){
		    	// Each count object updates the first bean whose progress id matches either of its
		    	// two id fields; objects with no match are ignored. A JSONException skips only
		    	// that object.
		    	for(int i=0;i<result.length();i++){
		    		try {
		    			JSONObject json = result.getJSONObject(i);
		    			for(ProgressBean pbean : items){
		    				if(pbean.getProgressId().equals(json.optString("commonProgressId"))||pbean.getProgressId().equals(json.optString("commonProgressIdAno"))){
		    					// Counts go through StringUtil.parseInt and back to text, so "3"
		    					// is stored as "3".
		    					pbean.setZanCount(""+StringUtil.parseInt(json.optString("commPraise")));
		    					pbean.setCommentCount(""+StringUtil.parseInt(json.optString("commCount")));
		    					break;
		    				}
		    			}
					} catch (JSONException e) {
						e.printStackTrace();
					}
		    	}
		    	mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; each registration must pair with
	 * exactly one unregister.
	 */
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
