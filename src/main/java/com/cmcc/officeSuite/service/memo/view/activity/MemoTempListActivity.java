/*
 * Lists the memo templates created by the logged-in employee, first from the local MemoTempDao and
 * then refreshed from the server. A background task asks MemoRequest for templates newer than the
 * latest stored memo_date, syncs them into the DAO, then re-reads the list. Tapping a row opens
 * MemoTempActivity for a result. A template returned from there is passed on as this activity's
 * own result, and the activity then finishes.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.memo.dao.MemoTempDao;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;
import com.cmcc.officeSuite.service.memo.view.adapter.MemoTempListAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoTempListActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity act = this;
	String companyId;
	String employeeId;
	
	ImageView mImgMore;
	ListView mLvTemp;
	
	MemoTempListAdapter mAdapter;
	/**
	 * This is the list object given to mAdapter, and refreshes change its contents in place.
	 */
	List<MemoTemp> lsTemp;

	/**
	 * Shared by the UI thread, for the initial load and item refresh, and by the background query
	 * in AsynTask.
	 */
	MemoTempDao tempDao = new MemoTempDao();
	
	void setLayout() {
		setContentView(R.layout.memo_temp_list_activity);
	}

	void initParams() {
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
	}

	void setTitle() {
		mImgMore = (ImageView) findViewById(R.id.ibtn_top_more);
		mImgMore.setVisibility(View.INVISIBLE);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title))
				.setText(R.string.memo_temp_title_temp);
	}

	void findViews() {
		mLvTemp = (ListView) findViewById(R.id.lv_temp);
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
		// Started after initViews so mAdapter and lsTemp exist when onPostExecute updates them.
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
		// Loads only rows whose memo_creator equals the logged-in employee id. A null result
		// becomes an empty list, so the adapter always gets a list.
		lsTemp = tempDao.queryToList("memo_creator =? ", new String[]{employeeId});
		if(lsTemp == null){
			lsTemp = new ArrayList<MemoTemp>();
		}
	}

	void initViews() {
		mAdapter = new MemoTempListAdapter(act, lsTemp);
		mLvTemp.setAdapter(mAdapter);
		
		mLvTemp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(MemoTempListActivity.this,MemoTempActivity.class);
				intent.putExtra("data", mAdapter.getItem(position));
				// The request code is masked to its low 16 bits, and onActivityResult compares
				// against the same masked value, so both sides must keep the same expression.
				startActivityForResult(intent, R.id.lv_temp & 0xffff);
			}
		});
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to the template request is handled. In that case the chosen
		// template is forwarded unchanged to whoever started this list.
		if (resultCode == act.RESULT_OK
				&& requestCode == (R.id.lv_temp & 0xffff)) {
			MemoTemp tempbean = (MemoTemp) data.getSerializableExtra("data");
			Intent intent = new Intent();
			intent.putExtra("data", tempbean);
			setResult(resultCode, intent);
			finish();
		}
	}

	public class AsynTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... str) {
			// Takes the newest memo_date among all stored rows; with no stored rows, an empty
			// string is sent instead.
			MemoTemp bean= tempDao.queryFirst("1=1 order by memo_date desc", new String[]{});
			try {
				return MemoRequest.getAllMemoTemp(employeeId, bean==null? "":bean.getMemo_date());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reached only when the request throws JSONException; onPostExecute then skips the
			// refresh.
			return null;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				List<MemoTemp> tblist = MemoRequest.parseJson2MemoTemp(result.optJSONArray("data"));
				tempDao.syncMemoTemp(tblist);
				
				// Re-reads from the DAO rather than showing tblist directly, so the list shows
				// only the current employee's rows after the merge. Clearing and refilling lsTemp
				// keeps the same list object the adapter was built with.
				tblist = tempDao.queryToList("memo_creator =? ", new String[]{employeeId});
				if(tblist != null){
					lsTemp.clear();
					lsTemp.addAll(tblist);
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}
}
