/*
 * Lists the device's SMS conversations in a pull-to-refresh list with text search, paging and
 * long-press deletion. init wires the views and starts SmsSsyncTask, which builds a RexseeSMS and
 * reads the first pageSize threads off the UI thread, then installs rsms, list_mmt and a new
 * adapter on it. Pull-down rereads the first page, pull-up rereads the adapter count plus pageSize
 * threads, and a MsgThreadFreshAction broadcast repeats the full load unless Loading shows one
 * running. list_mmt holds the full set that search filters and deletion edits, and each reload
 * replaces it.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.msg.activity.MsgBoxActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.msg.adapter.HomeSMSAdapter;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;
import com.cmcc.officeSuite.service.msg.util.BaseIntentUtil;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 短信会话列表
 */
public class MsgThreadListFragment extends Fragment implements DialogMsgItem.IDialogOnclickInterface {
	private PullToRefreshListView refreshLv;
	private ListView listView;
	private HomeSMSAdapter adapter;
	private List<SMSBean> list_mmt;
	private RexseeSMS rsms;
	/**
	 * Field initializers run before the fragment is attached, so this starts null; init assigns
	 * the real activity.
	 */
	private Context context = getActivity();
	/**
	 * Reused result buffer for search, cleared on each text change.
	 */
	private List<SMSBean> listTemp = new ArrayList<SMSBean>();
	/**
	 * Threads per read: the first load asks for 20, and a pull-up with 20 rows shown asks for 40.
	 */
	private int pageSize = 20;
	/**
	 * Thread id of the conversation most recently deleted through the dialog.
	 */
	private String smsID = "";
	private int lastItem;
	private JSONArray smsDatas = new JSONArray();

	/**
	 * True from SmsSsyncTask.onPreExecute until its onPostExecute; MyReceiver reads it.
	 */
	private boolean Loading = false;

	private MyReceiver mReceiver;

	private final String UPDATE_MSG_COUNT = "updateMsgCount";

	/**
	 * 收到该广播时刷新会话列表
	 */
	public static final String MsgThreadFreshAction = "com.cmcc.officeSuite." +
			"service.msg.activity.MsgThreadListActivity.fresh";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		return init(inflater, container, savedInstanceState);
	}

	public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		context = getActivity();
		View view = inflater.inflate(R.layout.msg_thread_list, null);
		refreshLv = (PullToRefreshListView) view.findViewById(R.id.sms_list);
		// Enables loading when the list is scrolled to its end, which calls onPullUpToRefresh.
		refreshLv.setScrollLoadEnabled(true);
		listView = refreshLv.getRefreshableView();
		listView.setFadingEdgeLength(0);
		listView.setDivider(getResources().getDrawable(R.drawable.cell_seperator));
		listView.setSelector(R.color.new_gray_private);

		new SearchHeaderView(context, listView, R.id.top_all) {

			@Override
			public void onSearchTextChange(CharSequence charSequence) {
				// contains("") is true, so clearing the search text brings back every thread with
				// a non-null snippet, address or phone; typing "138" keeps only threads where one
				// of them contains 138.
				listTemp.clear();
				// Matches snippet, address or phone. Each test is guarded by its own null check.
				for (int i = 0; i < list_mmt.size(); i++) {
					if ((list_mmt.get(i).getMsg_snippet() != null &&
							list_mmt.get(i).getMsg_snippet().contains(charSequence.toString())) ||
							(list_mmt.get(i).getAddress() != null &&
							list_mmt.get(i).getAddress().contains(charSequence.toString())) ||
							(list_mmt.get(i).getPhone() != null &&
							list_mmt.get(i).getPhone().contains(charSequence.toString()))) {
						listTemp.add(list_mmt.get(i));
					}
				}
				// The adapter now shows listTemp while list_mmt keeps the full set, so clearing
				// the text restores every thread.
				adapter.assignment(listTemp);
				adapter.notifyDataSetChanged();
			}
		};

		listView.setOnItemClickListener(itemClicklistener);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, final View view, int position, long itemid) {
				// The pressed row view goes to the dialog, which reports back through this
				// fragment's leftOnclick, middleOnclick and rightOnclick.
				DialogMsgItem myDialog = new DialogMsgItem(context, R.style.MyNewDialogStyle, view);
				myDialog.setDialogOnclickInterface(MsgThreadListFragment.this);

				int[] location = new int[2];
				view.getLocationOnScreen(location);
				DisplayMetrics dm = new DisplayMetrics();
				Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
				// 获取屏幕宽、高用
				d.getMetrics(dm);
				WindowManager.LayoutParams WindowParams = myDialog.getWindow().getAttributes();
				// 设置dialog在底部，紧贴长按的条目上方。
				WindowParams.gravity = Gravity.BOTTOM;
				// With BOTTOM gravity, y is the distance from the screen bottom; a screen height
				// of 1920 with the row's top at 600 gives y = 1320, so the dialog's bottom edge
				// sits on the row's top edge.
				WindowParams.y = d.getHeight() - location[1];
				myDialog.getWindow().setAttributes(WindowParams);
				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				myDialog.leftRightGone();
				// Returning true consumes the long press.
				return true;
			}
		});

		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Replaces the list with the newest pageSize threads, dropping pages loaded by
				// pull-up.
				new PullDownLoadTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Rereads all threads shown so far plus one more page instead of appending.
				new LoadTask().execute();
			}
		});

		LinearLayout btnSmsReturn = (LinearLayout) view.findViewById(R.id.btnSmsReturn);
		btnSmsReturn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		ImageButton rgbtn = (ImageButton) view.findViewById(R.id.btnNewSMS);
		rgbtn.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseIntentUtil.intentSysDefault(getActivity(), MsgNewSendActivity.class, null);
			}
		});

		// The first load creates the adapter and RexseeSMS; refresh, paging and
		// search rely on them, so they fail if used before it finishes.
		new SmsSsyncTask() {
			@Override
			protected void onPreExecute() {
				// Only this first load shows the progress dialog; broadcast reloads run without
				// one.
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
		// Registered on the activity on each init; onDestroy unregisters it.
		getActivity().registerReceiver(mReceiver, mFilter);

		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver created by the latest init call.
		getActivity().unregisterReceiver(mReceiver);
		super.onDestroy();
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (MsgThreadFreshAction.equals(intent.getAction())) {
				// Skips a refresh while a full reload is already running; the flag is set in
				// onPreExecute.
				if (!Loading) {
					new SmsSsyncTask().execute("");
				}
			}
		}
	}

	AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener() {

		@SuppressLint("NewApi")
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Map<String, String> map = new HashMap<String, String>();
			// The list has one row above the data, so position 1 maps to adapter item 0.
			SMSBean sb = adapter.getItem(position - 1);
			map.put("phoneNumber", sb.getPhone());
			map.put("address", sb.getAddress());
			map.put("threadId", sb.getThread_id());
			// Marks the thread read in memory and redraws before MsgBoxActivity opens with its
			// phone, address and thread id.
			sb.setReadFlag(1);
			adapter.notifyDataSetChanged();
			BaseIntentUtil.intentSysDefault(getActivity(), MsgBoxActivity.class, map);
		}
	};

	private class PullDownLoadTask extends AsyncTask<String, Void, List<SMSBean>> {

		@Override
		protected List<SMSBean> doInBackground(String... params) {
			// Reads through the RexseeSMS installed by the first load.
			return rsms.getSmsThreads(pageSize);
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
			list_mmt = result;
			adapter.assignment(result);
			adapter.notifyDataSetChanged();
			listView.setSelection(lastItem - 1);
			refreshLv.onPullDownRefreshComplete();
			super.onPostExecute(result);
		}

	}

	private class LoadTask extends AsyncTask<String, Void, List<SMSBean>> {

		@Override
		protected List<SMSBean> doInBackground(String... params) {
			// Example: with 20 rows shown, this asks for 40 threads.
			return rsms.getSmsThreads(adapter.getCount() + pageSize);
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
			list_mmt = result;
			int oldCount = adapter.getCount();
			adapter.assignment(result);
			adapter.notifyDataSetChanged();
			listView.setSelection(lastItem - 1);
			refreshLv.onPullUpRefreshComplete();

			// If the larger read brought no new threads, for example 20 shown and 20 returned,
			// further pull-up loading is turned off.
			if (result.size() <= oldCount) {
				refreshLv.setHasMoreData(false);
			}
			super.onPostExecute(result);
		}

	}

	@Override
	public void leftOnclick(View view) {

	}

	@Override
	public void middleOnclick(View view) {
		// The long-pressed row's SMSBean is stored as a view tag under the item layout id.
		SMSBean sBean = (SMSBean) view.getTag(R.layout.msg_thread_list_item);
		smsID = sBean.getThread_id();
		// Deletes every message in the thread through the SMS content provider.
		Uri mUri = Uri.parse("content://sms/conversations/" + smsID);
		getActivity().getContentResolver().delete(mUri, null, null);
		// Removes the bean from the full list by equals and shows that list, which also drops any
		// search filter.
		list_mmt.remove(sBean);
		adapter.assignment(list_mmt);
		adapter.notifyDataSetChanged();

	}

	@Override
	public void rightOnclick(View view) {

	}

	/**
	 * Full reload: each run makes a new RexseeSMS and a new adapter, so list position and search
	 * filtering start over.
	 */
	class SmsSsyncTask extends AsyncTask<String, String, String> {
		private RexseeSMS smsSource;
		private List<SMSBean> threads;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Set on the UI thread before the background work starts, so a broadcast arriving
			// mid-load is skipped.
			Loading = true;
		}

		@Override
		protected String doInBackground(String... params) {
			// Loads into task-local fields; shared fields are replaced on the UI thread.
			smsSource = new RexseeSMS(getActivity());
			threads = smsSource.getSmsThreads(pageSize);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			rsms = smsSource;
			list_mmt = threads;
			// A fresh adapter is set on every run, replacing the one that the tasks, listeners and
			// search use.
			adapter = new HomeSMSAdapter(getActivity());
			adapter.assignment(list_mmt);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			Loading = false;
		}
	}
}
