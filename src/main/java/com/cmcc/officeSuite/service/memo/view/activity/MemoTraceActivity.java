/*
 * Shows the trace entries of one memo, which arrives as a MemoInfo in the "data" intent extra,
 * keyed by its memo_id. Local entries from MemoTraceDao are shown first. A background task then
 * fetches entries newer than the latest stored trace_date for that memo, syncs them into the DAO
 * and reloads the list. initParams must run before initData and the task, because both read info.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.memo.dao.MemoTraceDao;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.domain.MemoTrace;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;
import com.cmcc.officeSuite.service.memo.view.adapter.MemoTraceListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoTraceActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity act = this;
	String companyId;
	String employeeId;
	
	ImageView mImgMore;
	/**
	 * Filled by findViews, then given its adapter in initViews.
	 */
	ListView mLvTrace;
	
	MemoTraceListAdapter mAdapter;
	List<MemoTrace> lsTrace;
	MemoInfo info;
	
	
	MemoTraceDao traceDao = new MemoTraceDao();
	
	void setLayout() {
		setContentView(R.layout.memo_trace_activity);
	}

	void initParams() {
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		info = (MemoInfo) getIntent().getSerializableExtra("data");
	}

	void setTitle() {
		mImgMore = (ImageView) findViewById(R.id.ibtn_top_more);
		mImgMore.setVisibility(View.INVISIBLE);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title))
				.setText(R.string.memo_view_txt_trace);
	}

	void findViews() {
		mLvTrace = (ListView) findViewById(R.id.lv_trace);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initParams();
		findViews();
		setTitle();
		initData();
		initViews();

		// Started after initViews because onPostExecute refills lsTrace and notifies mAdapter, and
		// both must already exist.
		new AsynTask().execute();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_top_back:
				act.finish();
				break;
			default:
				break;
		}
	}

	void initData() {
		// A null query result is replaced by an empty list so the adapter is never built on null.
		lsTrace = traceDao.query(info.getMemo_id());
		if(lsTrace == null){
			lsTrace = new ArrayList<MemoTrace>();
		}
	}
	
	void initViews() {
		mAdapter = new MemoTraceListAdapter(act, lsTrace);
		mLvTrace.setAdapter(mAdapter);
	}

	public class AsynTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... str) {
			// Only this memo's entries are considered: the newest trace_date becomes the lower
			// bound sent to the server. When none are stored, an empty string is sent.
			MemoTrace bean= traceDao.queryFirst("memo_id = ? order by trace_date desc", new String[]{String.valueOf(info.getMemo_id())});
			try {
				return MemoRequest.getAllMemoTrace(info.getMemo_id(), bean==null? "":bean.getTrace_date());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A JSONException leaves the result null, so the list keeps showing only local data.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				List<MemoTrace> tblist = MemoRequest.parseJson2MemoTrace(result.optJSONArray("data"));
				// The parsed server entries are merged into local storage first. The list is then
				// rebuilt from storage, not from the response alone.
				traceDao.syncMemoTrace(tblist);
				
				tblist = traceDao.query(info.getMemo_id());
				if(tblist != null){
					// Clearing and refilling the existing list keeps the same object the adapter
					// was built with, and notifyDataSetChanged then redraws the rows.
					lsTrace.clear();
					lsTrace.addAll(tblist);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
