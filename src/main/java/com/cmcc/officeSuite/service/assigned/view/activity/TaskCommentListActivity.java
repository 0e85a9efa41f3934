/*
 * Shows the comments and the like and comment counts for one progress entry, and lets the user add
 * a comment or a like. onCreate fills the list at once from the comments that CommentDao has
 * cached for the progress id. It then starts getAllCommTask to fetch comments from the server and
 * getCountTask to fetch the counters. The fetch and like tasks write server results through
 * CommentDao.syncComment and then read the cache back into the shared items list, so the list
 * always shows database rows, not the raw response. A receiver registered in onCreate and removed
 * in onDestroy refreshes the counts when a comment is published.
 */
package com.cmcc.officeSuite.service.assigned.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.assigned.dao.CommentDao;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;
import com.cmcc.officeSuite.service.assigned.request.TaskRequest;
import com.cmcc.officeSuite.service.assigned.view.adapter.TaskCommentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 任务点评列表
 * 
 */
public class TaskCommentListActivity extends BaseActivity implements
		View.OnClickListener {
	ListView mListView;
	Button mBtnComm,mBtnZan;
	TaskCommentAdapter mAdapter;
	/**
	 * Refreshes clear and refill this list in place and then notify the adapter, which was given
	 * this list when it was built.
	 */
	List<CommentBean> items=new ArrayList<CommentBean>();
	String companyId = "";
	String employeeId = "";
	CommentDao commentDao;
	ProgressBean bean;
	TextView mTxtZanCount,mTxtCommCount;
	String taskitemid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.task_comment_list_activity);

		bean = (ProgressBean)getIntent().getSerializableExtra("data");
		taskitemid = getIntent().getStringExtra("taskitemid");
		commentDao = new CommentDao();
		// Cached comments appear before the network fetch returns; a null result is replaced with
		// an empty list so the adapter is never given null.
		items = commentDao.query(bean.getProgressId());
		if(items ==null){
			items = new ArrayList<CommentBean>();
		}

		this.companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		this.employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);

		registerReceiverMessage();

		mListView = (ListView) findViewById(R.id.listview);
		mBtnComm = (Button)findViewById(R.id.btn_comm);
		mBtnZan = (Button)findViewById(R.id.btn_zan);
		mTxtCommCount = (TextView)findViewById(R.id.txt_comment_num);
		mTxtZanCount = (TextView)findViewById(R.id.txt_zan_num);
		// Both counters show "0" until getCountTask returns numbers from the server.
		mTxtZanCount.setText(String.format(getResources().getString(R.string.assigned_comment_list_zannum), "0"));
		mTxtCommCount.setText(String.format(getResources().getString(R.string.assigned_comment_list_commnum), "0"));
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.ibtn_top_add).setVisibility(View.INVISIBLE);

		mBtnZan.setOnClickListener(this);
		mBtnComm.setOnClickListener(this);

		mAdapter = new TaskCommentAdapter(this, items);
		mListView.setAdapter(mAdapter);

		new getAllCommTask().execute();
		new getCountTask().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_top_back:
				this.finish();
				break;
			case R.id.btn_comm:
				Intent comment = new Intent(this,TaskCommentActivity.class);
				comment.putExtra("data", bean);
				// Masking keeps the request code in the low 16 bits; onActivityResult must compare
				// against the same masked expression to recognise the reply.
				startActivityForResult(comment, R.id.listview & 0xffff);
				break;
			case R.id.btn_zan:
				// A like needs no input screen, so PublicZanTask sends it straight away.
				new PublicZanTask().execute();
				break;
		}
	}

	/**
	 * Builds the like request from the login employee id, type "2", status "1" and the progress
	 * id, with no content set.
	 */
	CommentBean prepare() {
		CommentBean commbean = new CommentBean();
		commbean.setCommentCreator(this.employeeId);
		commbean.setCommentType("2");
		commbean.setCommentStatus("1");
		commbean.setProgressId(bean.getProgressId());

		return commbean;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The comments are fetched again whatever the resultCode is, so backing out of the comment
		// screen also reloads the list.
		if (requestCode == (R.id.listview & 0xffff)) {
			new getAllCommTask().execute();
		}
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// Only the action registered below triggers a count refresh; the comment list itself
			// is refreshed through onActivityResult.
			if ("".equals(action)) {
				new getCountTask().execute();
			}
		}
	};

	/**
	 * 注册广播
	 */
	public void registerReceiverMessage() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("");
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	@Override
	public void onDestroy() {
		// Unregistering here matches the registration in onCreate, so the receiver does not
		// outlive the activity.
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
	}

	public class PublicZanTask extends AsyncTask<String, String, JSONArray> {

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray res = null;
			try {
				res = TaskRequest.publicComment(prepare());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			if (result != null) {
				List<CommentBean> tblist = TaskRequest.parseJson2Comment(result);
				commentDao.syncComment(tblist);
				ToastUtil.show("点赞成功");
				// After the like is stored, the cache is read again so the new row shows, and the
				// counts are fetched from the server instead of being raised locally.
				List<CommentBean> stored = commentDao.query(bean.getProgressId());
				if(stored!=null){
					items.clear();
					items.addAll(stored);
					mAdapter.notifyDataSetChanged();
				}

				new getCountTask().execute();
			} else {
				ToastUtil.show("点赞失败");
			}
		}

	}

	public class getAllCommTask extends AsyncTask<String, String, JSONArray> {

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray res = null;
			try {
				// Fetches all comments for this progress id, passing "1" as the second argument.
				res = TaskRequest.getAllComment(bean.getProgressId(), "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// A null response leaves the cached list on screen unchanged.
			if (result != null) {
				List<CommentBean> tblist = TaskRequest.parseJson2Comment(result);
				commentDao.syncComment(tblist);
				List<CommentBean> stored = commentDao.query(bean.getProgressId());
				if(stored!=null){
					items.clear();
					items.addAll(stored);
					mAdapter.notifyDataSetChanged();
				}

			}
		}

	}

	public class getCountTask extends AsyncTask<String, String, JSONArray> {

		@Override
		protected JSONArray doInBackground(String... params) {
			JSONArray res = null;
			try {
				// Counts are requested using both the task item id from the "taskitemid" extra and
				// the progress id.
				res = TaskRequest.getCommentCount(taskitemid, bean.getProgressId());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return res;
		}

		@Override
		protected void onPostExecute(JSONArray result) {
			// Only the first object in the array is read; a null or empty array leaves the
			// previous numbers on screen.
			if (result != null && result.length()>0) {
				try {
					JSONObject json = result.getJSONObject(0);
					// Each count is parsed with StringUtil.parseInt and put into its string
					// resource; for example, commPraise "3" puts 3 into the like label.
					mTxtZanCount.setText(String.format(getResources().getString(R.string.assigned_comment_list_zannum), StringUtil.parseInt(json.optString("commPraise"))+""));
					mTxtCommCount.setText(String.format(getResources().getString(R.string.assigned_comment_list_commnum), StringUtil.parseInt(json.optString("commCount"))+""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
