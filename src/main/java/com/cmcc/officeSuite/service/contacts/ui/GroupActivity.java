package com.cmcc.officeSuite.service.contacts.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupMemberBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系人群组成员: 查看、添加(从通讯录选择)、删除(长按)成员, 点击成员打电话或发短信
 */
public class GroupActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_SELECT = 1;

	private ContactGroupBean mGroup;
	private List<ContactGroupMemberBean> mMembers = new ArrayList<ContactGroupMemberBean>();
	private MemberAdapter mAdapter;
	private TextView mEmptyView;

	public static void startActivity(Context context, List<ContactGroupBean> groups, ContactGroupBean group) {
		Intent intent = new Intent(context, GroupActivity.class);
		intent.putExtra("groups", (Serializable) new ArrayList<ContactGroupBean>(groups));
		intent.putExtra("group", group);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		mGroup = (ContactGroupBean) getIntent().getSerializableExtra("group");
		((TextView) findViewById(R.id.topbar_tv)).setText(mGroup.getGroupName());
		findViewById(R.id.topbar_ib_1).setOnClickListener(this);
		findViewById(R.id.group_add_member_btn).setOnClickListener(this);
		mEmptyView = (TextView) findViewById(R.id.group_empty_tv);
		ListView lv = (ListView) findViewById(R.id.group_member_lv);
		lv.setEmptyView(mEmptyView);
		mAdapter = new MemberAdapter();
		lv.setAdapter(mAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				showActions(mMembers.get(position));
			}
		});
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final ContactGroupMemberBean member = mMembers.get(position);
				new AlertDialog.Builder(GroupActivity.this).setTitle("删除成员")
						.setMessage("确定将" + member.getUserName() + "移出群组？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								editMembers(member.getmId(), null);
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
		showMembers();
		refreshMembers();
	}

	private void showMembers() {
		mMembers = DbHandle.queryContactGroupMemberList(mGroup.getGroupId());
		mAdapter.notifyDataSetChanged();
	}

	/** 按本地最新更新时间向服务器取增量成员 */
	private void refreshMembers() {
		if (!UtilMethod.checkNetWorkIsAvailable(this)) {
			return;
		}
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return InterfaceServlet.getContactGroupMemberData(mGroup.getGroupId(),
							DbHandle.queryContactGroupMemberMaxTime(mGroup.getGroupId()));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result != null && result.optBoolean("succ")) {
					DbHandle.insertContactMemberData(result.optJSONArray("groupData"));
				}
				showMembers();
			}
		}.execute();
	}

	/**
	 * mId 非空为删除该成员; 否则 memberArray 为要加入的成员
	 */
	private void editMembers(final String mId, final JSONArray memberArray) {
		if (!UtilMethod.checkNetWorkIsAvailable(this)) {
			ToastUtil.show("网络连接失败");
			return;
		}
		UtilMethod.showProgressDialog(this);
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return InterfaceServlet.editContactGroupMember(mId, memberArray);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				UtilMethod.dismissProgressDialog(GroupActivity.this);
				if (result == null) {
					ToastUtil.show("服务器返回数据为空");
				} else {
					if (result.optBoolean("succ")) {
						DbHandle.insertContactMemberData(result.optJSONArray("groupData"));
					}
					ToastUtil.show(result.optString("msg"));
				}
				showMembers();
			}
		}.execute();
	}

	private void showActions(final ContactGroupMemberBean member) {
		new AlertDialog.Builder(this).setTitle(member.getUserName())
				.setItems(new String[] { "打电话", "发短信" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + member.getUserMobile())));
						} else {
							startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + member.getUserMobile())));
						}
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_ib_1:
			finish();
			break;
		case R.id.group_add_member_btn:
			Intent intent = new Intent(this, LinkManSelectActivity.class);
			intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
			intent.putExtra("title", "添加群组成员");
			startActivityForResult(intent, REQUEST_SELECT);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_SELECT || resultCode != LinkManSelectActivity.SELECT_CONTACTS || data == null) {
			return;
		}
		ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
		if (employees == null || employees.isEmpty()) {
			return;
		}
		JSONArray memberArray = new JSONArray();
		for (EmployeeBean employee : employees) {
			JSONObject member = new JSONObject();
			try {
				member.put("groupId", mGroup.getGroupId());
				member.put("userId", employee.getEmployeeId());
				member.put("userName", employee.getName());
				member.put("userMobile", employee.getMobile());
				member.put("contactType", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			memberArray.put(member);
		}
		editMembers("", memberArray);
	}

	private class MemberAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return mMembers.size();
		}

		@Override
		public Object getItem(int position) {
			return mMembers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(GroupActivity.this).inflate(R.layout.group_member_item, parent, false);
			}
			ContactGroupMemberBean member = mMembers.get(position);
			String name = member.getUserName() == null ? "" : member.getUserName();
			((TextView) convertView.findViewById(R.id.member_head_tv)).setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
			((TextView) convertView.findViewById(R.id.member_name_tv)).setText(name);
			((TextView) convertView.findViewById(R.id.member_mobile_tv)).setText(member.getUserMobile());
			return convertView;
		}
	}
}
