/*
 * Lists memos from the local database and keeps them in step with the server. The role tab (all,
 * received, sent) sets msgType, which every reload reads. The header adds a subject search and a
 * date-range tab. AsynTask asks MemoRequest.getAllMemo for memos newer than the latest local
 * update date and stores them with MemoInfoDao.syncMemoInfo. It then calls loadData, which builds
 * a parameterised SQL filter, queries the dao and refills the adapter. A server sync runs on
 * create, on pull-down and after a child activity returns RESULT_OK, while onResume reloads only
 * from the local database.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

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
import com.cmcc.officeSuite.service.memo.dao.MemoInfoDao;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.request.MemoRequest;
import com.cmcc.officeSuite.service.memo.view.adapter.MemoListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoListActivity extends BaseActivity implements View.OnClickListener {
	
	private Context act = this;
	public static final String ANNPERMISSION = "annpermission";
	String companyId = "";
	String employeeId = "";
	Button btnAll;
	Button btnReceive;
	Button btnSend;
	TextView tvTitle;
	
	PullToRefreshListView memoListView;
	ListView listMemo;
	MemoListAdapter memoAdapter;
	TabSearchHeaderView memoHead;
	/**
	 * Rows of the latest local query, in adapter order; item clicks read the memo to open from
	 * here.
	 */
	List<MemoInfo> allList = new ArrayList<MemoInfo>();

	// 0 all 1 receive 2 lauch
	String msgType = "0";
	String title = "";
	/**
	 * Local memo table accessor shared by loadData and the background sync.
	 */
	MemoInfoDao memodao = new MemoInfoDao();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_main_activity);

		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);

		btnAll = (Button) findViewById(R.id.btn_ann);
		btnReceive = (Button) findViewById(R.id.btn_notice);
		btnSend = (Button) findViewById(R.id.btn_news);
		
		tvTitle = (TextView)findViewById(R.id.tv_top_title);
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.ibtn_top_add).setOnClickListener(this);
		btnAll.setOnClickListener(this);
		btnReceive.setOnClickListener(this);
		btnSend.setOnClickListener(this);

		findViewById(R.id.ibtn_top_add).setVisibility(View.VISIBLE);
		memoListView = (PullToRefreshListView) findViewById(R.id.lv_ann);
		
		memoAdapter = new MemoListAdapter(act);
		listMemo = memoListView.getRefreshableView();
		listMemo.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		listMemo.setCacheColorHint(getResources().getColor(R.color.transparent));
		listMemo.setFadingEdgeLength(0);

		memoHead = new TabSearchHeaderView(act,listMemo) {
			@Override
			public void onSearchTextChange(CharSequence charSequence) {
				// The date lower bound comes from the currently selected time tab, so typing a
				// search keeps the active range.
				String date = UtilMethod.getAccDate(memoHead.getCurrentPosition());
				loadData(msgType, charSequence.toString(),date);
			}
			@Override
			public void onBtnsTabChange(int pos) {
				System.out.println("========"+pos+"===============");
				String date = UtilMethod.getAccDate(pos);
				// A tab change keeps the current search text and swaps only the date bound.
				loadData(msgType, memoHead.getSearchKey(),date);
			}
		};

		memoHead.setHint("请输入标题");
		
		memoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
			
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The pull indicator is closed at once; the task reloads the list itself when the
				// server reply arrives.
				new AsynTask(msgType,memoHead.getSearchKey(), UtilMethod.getAccDate(memoHead.getCurrentPosition())).execute();
				memoListView.onPullDownRefreshComplete();
			}
		});
		

		// The five time-range labels are indexed 0 to 4, starting on index 0;
		// UtilMethod.getAccDate turns that index into the date bound.
		memoHead.setBtnStrList(Arrays.asList("全部", "三天内", "一周内", "一个月内", "三个月内"), 0);
		
		listMemo.setAdapter(memoAdapter);
		
		listMemo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(act,MemoViewActivity.class);
				// The clicked position is shifted down by one before indexing allList, so row 1
				// opens allList element 0.
				intent.putExtra("data", allList.get(position-1));
				// The request code is the resource id masked to its low 16 bits; onActivityResult
				// matches against the same masked value.
				startActivityForResult(intent,R.id.hs_object & 0xffff);
			}
		});
		// The first sync uses no search text and no date bound, so the reload after it shows the
		// whole current tab.
		new AsynTask(msgType,"","").execute();
		
		//默认点击全部按钮
		btnAll.performClick();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finishActivity();
			break;
		case R.id.ibtn_top_add:
			Intent intent = new Intent(this,MemoPublishActivity.class);
			startActivityForResult(intent, R.id.hs_object & 0xffff);
			break;
		case R.id.btn_ann:
			// Each tab acts only when it is not already selected; it restyles the three buttons,
			// resets the header and reloads locally.
			if (!"0".equals(msgType)) {
				msgType = "0";
				btnAll.setBackgroundResource(R.drawable.converse_btn_left_press);
				btnAll.setTextColor(act.getResources().getColor(R.color.converse_tab_white_private));
				btnReceive.setBackgroundResource(R.drawable.converse_btn_middle);
				btnReceive.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				btnSend.setBackgroundResource(R.drawable.converse_btn_right);
				btnSend.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				tvTitle.setText("全部");
				memoHead.initView();
				loadData(msgType, "","");
			}
			break;
		case R.id.btn_notice:
			if (!"1".equals(msgType)) {	
				msgType = "1";
				btnAll.setBackgroundResource(R.drawable.converse_btn_left);
				btnAll.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				btnReceive.setBackgroundResource(R.drawable.converse_btn_middle_press);
				btnReceive.setTextColor(act.getResources().getColor(R.color.converse_tab_white_private));
				btnSend.setBackgroundResource(R.drawable.converse_btn_right);
				btnSend.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				tvTitle.setText(R.string.memo_list_tab_receive);
				memoHead.initView();
				loadData(msgType, title,"");
			}
			break;
		case R.id.btn_news:
			if (!"2".equals(msgType)) {
				msgType = "2";
				btnAll.setBackgroundResource(R.drawable.converse_btn_left);
				btnAll.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				btnReceive.setBackgroundResource(R.drawable.converse_btn_middle);
				btnReceive.setTextColor(act.getResources().getColor(R.color.converse_tab_green_private));
				btnSend.setBackgroundResource(R.drawable.converse_btn_right_press);
				btnSend.setTextColor(act.getResources().getColor(R.color.converse_tab_white_private));
				tvTitle.setText(R.string.memo_list_tab_send);
				memoHead.initView();
				loadData(msgType, title,"");
			}
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 从本地库加载已同步的数据
	 * @param type 0 all, 1 receive, 2 launch
	 * @param title
	 */
	public void loadData(String type,String title,String queryDate) {
		// Filter clauses and their bind values are built in step, so each ? in where matches the
		// entry at the same position in args.
		String where = "";
		List<String>args = new ArrayList<String>();
		if (!TextUtils.isEmpty(type)) {
			// Received means the employee id appears anywhere in memo_recipient, excluding status
			// 1 (saved). Sent means an exact creator match, and any other non-empty type ORs the
			// two.
			if ("1".equals(type)) {
				where = where + "(memo_recipient like ? and memo_status!= 1 )";
				args.add("%" + employeeId + "%");
			}else if ("2".equals(type)){
				where = where + "memo_creator = ? ";
				args.add(employeeId);
			}else{
				where = where + "((memo_recipient like ? and memo_status!= 1 ) or memo_creator = ?) ";
				args.add("%" + employeeId + "%");
				args.add(employeeId);
			}
		}
		
		// Each later clause is joined with " and ". For example, type "1" with title "plan" gives
		// "(memo_recipient like ? and memo_status!= 1 ) and memo_subject like ? " with args
		// "%<employeeId>%" and "%plan%".
		if (!TextUtils.isEmpty(title)) {
			if(!TextUtils.isEmpty(where)){
				where = where + " and ";
			}
			// 标题以参数方式进行模糊匹配
			where = where + "memo_subject like ? ";
			args.add("%" + title + "%");
		}
		// memo_update_date is cut to year-month-day, so the text comparison with queryDate works
		// only if queryDate uses that same format.
		if (!TextUtils.isEmpty(queryDate)) {
			if(!TextUtils.isEmpty(where)){
				where = where + " and ";
			}
			where = where + " strftime('%Y-%m-%d', memo_update_date) >= ?" ;
			args.add(queryDate);
		}
		// An empty where string adds no clauses, and the query then depends only on how
		// queryWithName treats an empty filter.
		allList = memodao.queryWithName(where, args.toArray(new String[args.size()]));
		// The adapter list is cleared in both branches, so a null result shows an empty list
		// instead of stale rows.
		if (allList != null) {
			memoAdapter.list.clear();
			memoAdapter.list.addAll(allList);
			memoAdapter.notifyDataSetChanged();
		}else{
			memoAdapter.list.clear();
			memoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resuming reloads with only the type filter, without any search text or date range.
		loadData(msgType, "","");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		// Returning false for every key leaves other keys to default handling; back has already
		// finished the activity.
		return false;
	}

	public class AsynTask extends AsyncTask<String, String, JSONObject> {

		String type;
		String title;
		String date;
		public AsynTask(String type,String title,String date) {
			this.type = type;
			this.title = title;
			this.date = date;
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			// The newest local memo by memo_update_date supplies the lower bound for an
			// incremental fetch; with no local rows an empty string is sent.
			MemoInfo bean = memodao.queryFirst("1=1 order by memo_update_date desc", new String[0]);
			JSONObject jsonObject = null;
			try {
				// getAllMemo returns null on a failed or missing reply, and a JSONException is
				// only logged, so both end with a null result.
				jsonObject = MemoRequest.getAllMemo(employeeId, bean==null?"":bean.getMemo_update_date());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				// An empty array syncs nothing; a reply with no "data" array is treated as an
				// empty array.
				JSONArray data = result.optJSONArray("data");
				List<MemoInfo> tblist = MemoRequest.parseJson2MemoInfo(data != null ? data : new JSONArray());
				// New server rows are merged into the local table before the reload, so the list
				// reflects them.
				memodao.syncMemoInfo(tblist);
				// The reload uses the filters captured when the task was created, not the ones in
				// force when the reply arrives.
				loadData(type, title, date);
			}
		}
	}

	public void finishActivity() {
		finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK from a child started with the masked request code triggers a header
		// reset and a fresh sync.
		if (resultCode == RESULT_OK && requestCode == (R.id.hs_object & 0xffff)) { 
			memoHead.initView();
			new AsynTask(msgType, "","").execute();
		}
	}
}
