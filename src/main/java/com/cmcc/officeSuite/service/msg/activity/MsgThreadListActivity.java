/*
 * Shows the device's SMS conversation threads in a pull-to-refresh list with a search header,
 * delete by long press, and buttons for a new message and for each thread. An SmsSsyncTask started
 * from init builds the RexseeSMS reader, loads the first page of threads into list_mmt and binds a
 * fresh HomeSMSAdapter. The pull-down and pull-up tasks later reload threads through that same
 * reader and reassign the adapter. A broadcast on MsgThreadFreshAction reruns the sync unless one
 * is already loading, and the back key and return button both leave through finishActivity.
 */
package com.cmcc.officeSuite.service.msg.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.msg.adapter.HomeSMSAdapter;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;
import com.cmcc.officeSuite.service.msg.util.BaseIntentUtil;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;
import com.cmcc.officeSuite.service.push.PushService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * @功能描述：短信箱界面
 */
public class MsgThreadListActivity extends BaseActivity implements DialogMsgItem.IDialogOnclickInterface {
	/**
	 * Holds the activity itself, which is why the long-press handler can cast it to Activity and
	 * to MsgThreadListActivity.
	 */
	private Context context = this;
	private PullToRefreshListView refreshLv;
	private ListView listView;
	private HomeSMSAdapter adapter;
	/**
	 * Reused buffer for search results: it is cleared and refilled on each text change and handed
	 * to the adapter, so after a search the adapter shows this list rather than list_mmt.
	 */
	private List<SMSBean> listTemp = new ArrayList<SMSBean>();
	/**
	 * Number of threads read on the first sync and on pull-down; pull-up asks for the current
	 * count plus this amount.
	 */
	private int pageSize = 20;
	private String smsID = "";
	private JSONArray smsDatas = new JSONArray();
	private int lastItem;
	/**
	 * True from the start of a sync's background work until its result is bound; the refresh
	 * receiver starts no new sync while it is set.
	 */
	private boolean Loading = false;
	/**
	 * Threads last loaded by any of the three tasks; search filters it and middleOnclick removes
	 * from it.
	 */
	private List<SMSBean> list_mmt;

	public static final String MsgThreadFreshAction = "com.cmcc.officeSuite.service.msg.activity.MsgThreadListActivity.fresh";

	private MyReceiver mReceiver;
	/**
	 * Assigned only inside SmsSsyncTask.doInBackground, so the pull tasks depend on the first sync
	 * having reached that point before they run.
	 */
	private RexseeSMS rsms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	private final String UPDATE_MSG_COUNT = "updateMsgCount";

	public void init() {
		setContentView(R.layout.msg_thread_list);
		refreshLv = (PullToRefreshListView) findViewById(R.id.sms_list);
		refreshLv.setScrollLoadEnabled(true);
		listView = refreshLv.getRefreshableView();

		listView.setFadingEdgeLength(0);
		listView.setDivider(getResources().getDrawable(R.drawable.cell_seperator));
		listView.setSelector(R.color.new_gray_private);

		// Search matches on snippet, address or phone. Each test is skipped when its field is
		// null.
		new SearchHeaderView(context, listView, R.id.top_all) {
			@Override
			public void onSearchTextChange(CharSequence s) {
				// Rebuilds the filtered list from list_mmt on each change with a case-sensitive
				// substring test; an empty query keeps every thread with at least one of the three
				// fields non-null.
				listTemp.clear();
				for (int i = 0; i < list_mmt.size(); i++) {
					if ((list_mmt.get(i).getMsg_snippet() != null && list_mmt.get(i).getMsg_snippet().contains(s.toString()))
							|| (list_mmt.get(i).getAddress() != null && list_mmt.get(i).getAddress().contains(s.toString()))
							|| (list_mmt.get(i).getPhone() != null && list_mmt.get(i).getPhone().contains(s.toString()))) {
						listTemp.add(list_mmt.get(i));
					}
				}
				adapter.assignment(listTemp);
				adapter.notifyDataSetChanged();

			}
		};

		listView.setOnItemClickListener(itemClicklistener);

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The dialog gets the pressed row, and its middle action comes back through
				// setDialogOnclickInterface to middleOnclick, the delete handler below.
				DialogMsgItem myDialog = new DialogMsgItem(context, R.style.MyNewDialogStyle, view);
				myDialog.setDialogOnclickInterface((MsgThreadListActivity) context);
				int location[] = new int[2];
				view.getLocationOnScreen(location);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);

				WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
				params.gravity = Gravity.BOTTOM;
				// With bottom gravity, y is the gap between the dialog and the screen's bottom
				// edge, so the dialog ends at the row's top: on a 1920-pixel display with the row
				// at 800, y is 1120.
				params.y = display.getHeight() - location[1];
				myDialog.getWindow().setAttributes(params);
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				myDialog.leftRightGone();
				// Returning true consumes this press so the click listener does not see it.
				return true;
			}
		});

		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				new PullDownLoadTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new LoadTask().execute();
			}
		});

		LinearLayout btnSmsReturn = (LinearLayout) findViewById(R.id.btnSmsReturn);
		btnSmsReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finishActivity();
			}
		});
		ImageButton btnNewSMS = (ImageButton) findViewById(R.id.btnNewSMS);
		btnNewSMS.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				BaseIntentUtil.intentSysDefault(MsgThreadListActivity.this, MsgNewSendActivity.class, null);
			}
		});

		// 初始化短信数据同步任务
		new SmsSsyncTask() {
			@Override
			protected void onPreExecute() {
				// The progress dialog covers only this first sync; syncs started by the receiver
				// use the plain task and show none.
				UtilMethod.showProgressDialog(context);
				super.onPreExecute();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				UtilMethod.dismissProgressDialog(context);
			}
		}.execute("");

		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(MsgThreadFreshAction);
		mReceiver = new MyReceiver();
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or the
		// receiver leaks or unregistering throws.
		registerReceiver(mReceiver, mFilter);
	}

	@Override
	protected void onDestroy() {

		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	@Override
	public void leftOnclick(View view) {
	}

	@Override
	public void middleOnclick(View view) {
		// HomeSMSAdapter.getView stores each row's SMSBean as a tag under this key, so the view
		// passed here must be a row from that adapter.
		SMSBean sBean = (SMSBean) view.getTag(R.layout.msg_thread_list_item);
		smsID = sBean.getThread_id();
		// Deleting through the conversations URI removes every message of the thread from the
		// system SMS store, not just one message.
		Uri mUri = Uri.parse("content://sms/conversations/" + smsID);
		getContentResolver().delete(mUri, null, null);
		list_mmt.remove(sBean);
		// Rebinds list_mmt, so any search filter in effect is dropped after a delete.
		adapter.assignment(list_mmt);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void rightOnclick(View view) {
	}

	AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {
		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String,String> map = new HashMap<String,String>();
			// Position is one past the adapter index here: a click at position 1 reads adapter
			// item 0.
			SMSBean sb =  adapter.getItem(position - 1);
			map.put("phoneNumber", sb.getPhone());
			map.put("address", sb.getAddress());
			map.put("threadId", sb.getThread_id());
			// Marking the bean read before notifying turns its name black and hides its badge in
			// HomeSMSAdapter.getView.
			sb.setReadFlag(1);
			adapter.notifyDataSetChanged();
			BaseIntentUtil.intentSysDefault(MsgThreadListActivity.this, MsgBoxActivity.class, map);
		}
	};

	/**
	 * @功能描述：下拉刷新
	 */
	private class PullDownLoadTask extends AsyncTask<String, Void, List<SMSBean>> {
		@Override
		protected List<SMSBean> doInBackground(String... params) {
			// Pull-down always rereads the newest pageSize threads from the start, replacing
			// whatever pull-up had added.
			List<SMSBean> list_mmt = rsms.getSmsThreads(pageSize);
			return list_mmt;
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
			list_mmt = result;
			adapter.assignment(result);
			adapter.notifyDataSetChanged();
			listView.setSelection(lastItem - 1);// 选中原条目
			refreshLv.onPullDownRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * @功能描述：上拉加载
	 */
	private class LoadTask extends AsyncTask<String, Void, List<SMSBean>> {
		@Override
		protected List<SMSBean> doInBackground(String... params) {
			// Rereads from the start rather than fetching one page: with 20 rows shown it asks for
			// 40; if 33 come back, the next pull asks for 53, and a second result of 33 then ends
			// further loading.
			List<SMSBean> list_mmt = rsms.getSmsThreads(adapter.getCount() + pageSize);
			return list_mmt;
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
			list_mmt = result;
			int shownCount = adapter.getCount();
			adapter.assignment(result);
			adapter.notifyDataSetChanged();
			listView.setSelection(lastItem - 1);// 选中原条目

			refreshLv.onPullUpRefreshComplete();
			// When the fetched list holds no more rows than the adapter showed before
			// assignment, there is nothing further to load.
			if (result.size() <= shownCount) {
				refreshLv.setHasMoreData(false);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * @功能描述：短信同步
	 */
	class SmsSsyncTask extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			// Set on the background thread and cleared in onPostExecute on the main thread.
			Loading = true;
			rsms = new RexseeSMS(MsgThreadListActivity.this);
			list_mmt = rsms.getSmsThreads(pageSize);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Each sync builds a new adapter and binds it, replacing the one the pull tasks and
			// search were updating.
			adapter = new HomeSMSAdapter(MsgThreadListActivity.this);
			adapter.assignment(list_mmt);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			Loading = false;
		}
	}

	/**
	 * @功能描述：信息变化后的广播接收者
	 * 
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (MsgThreadFreshAction.equals(intent.getAction())) {
				// A refresh that arrives while a sync is running is dropped, not queued.
				if (!Loading) {
					new SmsSsyncTask().execute("");
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			finishActivity();
			break;

		default:
			break;
		}
		return false;
	}

	public void finishActivity() {
		// Both the back key and the return button end here, so this broadcast goes out on each
		// exit through them before the activity finishes.
		context.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
		finish();
	}

}
