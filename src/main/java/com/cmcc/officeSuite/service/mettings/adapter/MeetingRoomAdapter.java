/*
 * Lists contact groups and lets the user book an audio meeting with a group's members by tapping
 * the row's icon. A tap runs initGroupMemberData, which shows a progress dialog and fetches the
 * group's members in an AsyncTask. It stores them through DbHandle, and on success reads the
 * member list back from the database and passes it to createConf. createConf books the meeting
 * through SDKService at MettingRoomFragment.createTime and records in booking whether the call
 * succeeded.
 */
package com.cmcc.officeSuite.service.mettings.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.mettings.fragment.MettingRoomFragment;
import com.obvalin.cmccuc.SDKService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingRoomAdapter extends BaseAdapter {
	public LayoutInflater mInflater;
	public List<ContactGroupBean> mItems;

	public Context context;
	public List<ContactGroupMemberBean> groupList = new ArrayList<ContactGroupMemberBean>();
	/** Whether a meeting booked here is still to be recorded; MettingRoomFragment acts only on that one. */
	public boolean booking;

	public MeetingRoomAdapter(Context context, List<ContactGroupBean> items) {
		this.context=context;
		mItems = items;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged, so rows change only when the list
	 * view next rebinds.
	 */
	public void setItem(List<ContactGroupBean> item){
		mItems = item;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ContactGroupBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * A single holder field is reassigned on every getView call and only carries views within that
	 * call.
	 */
	ViewHolder holder;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ContactGroupBean item = getItem(position);

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.group_item, null);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_group_name);
			holder.tvGroupSize = (TextView) convertView.findViewById(R.id.tv_group_count);
			holder.ivOpenMetting = (ImageView) convertView.findViewById(R.id.iv_open_metting);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvName.setText(item.getGroupName());
		holder.ivOpenMetting.setVisibility(View.VISIBLE);
		holder.ivOpenMetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads mItems when the click happens, so after setItem the row's index refers to
				// the new list.
				initGroupMemberData(mItems.get(position));
			}
		});
		return convertView;
	}

	public void createConf(List<ContactGroupMemberBean> mGroupMembers) {
		String sip = String.format("sip:+86%s_e@ims.ge.chinamobile.com", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		// The meeting title is the logged-in user's name followed by "的会议"; for example, name X
		// gives "X的会议".
		String groupName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME)+"的会议";
		ArrayList<String> joinMember = new ArrayList<String>();
		// One mobile per group member, in list order; an empty member list books the meeting with
		// no members.
		for (int i = 0; i < mGroupMembers.size(); i++) {
			joinMember.add(mGroupMembers.get(i)
					.getUserMobile());
		}
		String msg = SDKService.bookAudioMeeting(sip,
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME),groupName,
				"100","7200", joinMember,MettingRoomFragment.createTime);
		// booking is true only when the SDK returned an empty or null message; a failed call sets
		// it false and shows the message.
		booking = TextUtils.isEmpty(msg);
		if (!TextUtils.isEmpty(msg)) {
			ToastUtil.show("调用创建音频会议接口失败 : " + msg);
		}
	}

	public void initGroupMemberData(final ContactGroupBean groupBean) {
		UtilMethod.showProgressDialog(context, "发起会议中");
		AsyncTask<String, String, JSONObject> asyncTask = new AsyncTask<String, String, JSONObject>() {
			public JSONObject jObject = null;

			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					// Sends the group id together with the latest stored member time for this
					// group read from DbHandle. A JSONException leaves the result null, so
					// onPostExecute only closes the dialog.
					jObject = InterfaceServlet.getContactGroupMemberData(groupBean.getGroupId(), DbHandle.queryContactGroupMemberMaxTime(groupBean.getGroupName()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return jObject;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				super.onPostExecute(result);
				// Dismissed before the result is checked, so the dialog closes even when the fetch
				// failed.
				UtilMethod.dismissProgressDialog(context);
                if (null != result) {
                    if (result.optBoolean("succ")) {
						DbHandle.insertContactMemberData(result.optJSONArray("groupData"));
						// The members passed to createConf are read from the database after the
						// insert, not taken from the response itself.
						createConf(DbHandle.queryContactGroupMemberList(groupBean.getGroupId()));
                    } else {
						ToastUtil.show(result.optString("msg"));
                    }
					// groupList is refreshed from the database whenever a response came back,
					// whether or not it reported success.
					groupList = DbHandle.queryContactGroupMemberList(groupBean.getGroupId());
                }
			}
		};
		asyncTask.execute();
	}

	class ViewHolder {
		public TextView tvName;
		public TextView tvGroupSize;
		public ImageView ivOpenMetting;
	}
}
