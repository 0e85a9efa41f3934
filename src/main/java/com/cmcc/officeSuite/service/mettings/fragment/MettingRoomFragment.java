package com.cmcc.officeSuite.service.mettings.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.mettings.adapter.MeetingRoomAdapter;
import com.cmcc.officeSuite.service.more.util.TimeUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议室：列出通讯录分组，点分组的图标即与组内成员开会
 */
public class MettingRoomFragment extends BaseActivity {

	/** 会议开始时间，进入会议室时取当前时间，MeetingRoomAdapter 建会时传给 SDK */
	public static String createTime = "";

	private MeetingRoomAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_mettingroom);
		createTime = TimeUtil.convertTime(System.currentTimeMillis());
		LinearLayout llBack = (LinearLayout) findViewById(R.id.back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ListView listView = (ListView) findViewById(R.id.lv_metting_room);
		adapter = new MeetingRoomAdapter(this, DbHandle.queryContactGroupList());
		listView.setAdapter(adapter);
		freshGroupData();
	}

	/** 从服务器取新的分组并存入本地，再显示本地的分组 */
	private void freshGroupData() {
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
				if (result != null) {
					if (result.optBoolean("succ")) {
						DbHandle.insertContactGroupData(result.optJSONArray("groupData"));
					} else {
						ToastUtil.show(result.optString("msg"));
					}
				}
				List<ContactGroupBean> groups = DbHandle.queryContactGroupList();
				adapter.setItem(groups);
				adapter.notifyDataSetChanged();
				UtilMethod.dismissProgressDialog(MettingRoomFragment.this);
			}
		}.execute();
	}
}
