/*
 * Activity that lists the user's contact groups and starts a phone meeting with a chosen group.
 * Cached groups from the local database show at once, then freshGroupData fetches from the server,
 * stores the result and shows the list again. After MeetingRoomAdapter asks the SDK to create a
 * meeting and sets booking, SDK broadcasts drive a chain: create, then fetch the meeting list,
 * then fetch the first meeting's detail. createTel then posts its id, passwords and group members
 * to the server and opens MettingDetailActivity.
 */
package com.cmcc.officeSuite.service.mettings.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.mettings.activity.MettingDetailActivity;
import com.cmcc.officeSuite.service.mettings.adapter.MeetingRoomAdapter;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingListItemBean;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议室：列出通讯录分组，点分组的图标即与组内成员开会
 */
public class MettingRoomFragment extends BaseActivity {

	/** 会议开始时间，进入会议室时取十分钟后（SDK 只预约晚于当前至少5分钟的会议），MeetingRoomAdapter 建会时传给 SDK */
	public static String createTime = "";

	private MeetingRoomAdapter adapter;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private MessageReceiver messageReceiver = new MessageReceiver();
	/**
	 * Identity string for SDK queries, formatted once from the logged-in mobile.
	 */
	private String holder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mettingroom);
		// 10 * 60 * 1000 = 600000 ms ahead of opening. It is fixed while the screen stays open, so
		// a long wait brings the time closer to now.
		createTime = TimeUtil.convertTime(System.currentTimeMillis() + 10 * 60 * 1000);
		LinearLayout llBack = (LinearLayout) findViewById(R.id.back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_metting_room);
		// Cached groups are shown immediately; freshGroupData replaces them after the server call.
		adapter = new MeetingRoomAdapter(this, DbHandle.queryContactGroupList());
		listView.setAdapter(adapter);
		freshGroupData();
		holder = String.format("sip:+86%s_e@ims.ge.chinamobile.com", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		IntentFilter filter = new IntentFilter();
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CREATE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_LIST);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_DETAIL);
		registerReceiver(messageReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}

	/** 会议建成后查出它的会议号和密码，连同群组成员记到服务器，会议详情里才列出它 */
	private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!adapter.booking) {
				return; // a meeting another screen started
			}
			// The success flag is checked for all three actions first. Any failure ends booking,
			// so later broadcasts are ignored.
			if (!intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false)) {
				adapter.booking = false;
				ToastUtil.show("发起会议失败," + intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG));
			} else if (SDKMSGCommand.SDK_BC_MEETING_CREATE.equals(intent.getAction())) {
				// The meeting list is fetched next to find the new meeting's id; the SDK answers
				// with a list broadcast.
				SDKService.getMeetingList(holder, 1);
			} else if (SDKMSGCommand.SDK_BC_MEETING_LIST.equals(intent.getAction())) {
				List<MeetingListItemBean> list = (List<MeetingListItemBean>) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
				// The first entry of the list is taken as the meeting just created.
				SDKService.getMeetingDetailInfo(holder, list.get(0).meetingId);
			} else {
				// booking is cleared before submitting, so a repeated detail broadcast does not
				// submit twice.
				adapter.booking = false;
				createTel((MeetingDetailBean) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_DETAIL));
			}
		}
	}

	private void createTel(MeetingDetailBean bean) {
		String names = "", mobiles = "";
		// Builds matching comma lists; members A and B with mobiles 1 and 2 give "A,B" and "1,2".
		for (ContactGroupMemberBean member : adapter.groupList) {
			names += (names.isEmpty() ? "" : ",") + member.getUserName();
			mobiles += (mobiles.isEmpty() ? "" : ",") + member.getUserMobile();
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("name", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			obj.put("title", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME) + "的会议");
			// Every non-digit is removed, so the formatted time goes to the server as digits only.
			obj.put("startTime", createTime.replaceAll("[^0-9]", ""));
			obj.put("employeeMobiles", mobiles);
			obj.put("employeeNames", names);
			obj.put("meetingId", bean.meetingId);
			obj.put("meetingPassword", bean.hostPwd);
			obj.put("meetingPassword2", bean.attendeePwd);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "teleconference.createTel", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onProgressUpdate(int progress) {
			}

			@Override
			public void onResponse(JSONObject resp) {
				// Success is read from the nested biz object. A null response or a missing biz
				// counts as failure.
				if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
					startActivity(new Intent(MettingRoomFragment.this, MettingDetailActivity.class));
				} else {
					ToastUtil.show("会议提交失败");
				}
			}
		});
	}

	/** 从服务器取新的分组并存入本地，再显示本地的分组 */
	private void freshGroupData() {
		// Dismissed in onPostExecute on every path, including a null result.
		UtilMethod.showProgressDialog(this);
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return InterfaceServlet.getContactGroupData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
							DbHandle.queryContactGroupMaxTime());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				// A null result (a JSONException) or succ false skips saving, but the local groups
				// are still reloaded and shown.
				if (result != null) {
					if (result.optBoolean("succ")) {
						DbHandle.insertContactGroupData(result.optJSONArray("groupData"));
					} else {
						ToastUtil.show(result.optString("msg"));
					}
				}
				// The list is always read back from the database, so the screen shows what is
				// stored rather than the raw response.
				List<ContactGroupBean> groups = DbHandle.queryContactGroupList();
				adapter.setItem(groups);
				adapter.notifyDataSetChanged();
				UtilMethod.dismissProgressDialog(MettingRoomFragment.this);
			}
		}.execute();
	}
}
