/*
 * Lists pending colleague friend requests for the signed-in employee, read through SnsDBHandler
 * into a ColleaguesFriendsReqAdapter. loadData fills the list in onCreate, and the adapter calls
 * it again after each accept or refuse, so this activity must be the adapter's context.
 */
package com.cmcc.officeSuite.service.sns;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 待同意的同事请求
 */
public class ColleaguesFriendsReqActivity extends BaseActivity {

	private ColleaguesFriendsReqAdapter friendsAdapter;
	private ListView friendsListview;
	private Activity act = this;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.colleagues_friends_req);
		
		this.findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		this.findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		
		friendsListview = (ListView) this.findViewById(R.id.lv_coll_firends_req);
		friendsListview.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		friendsAdapter = new ColleaguesFriendsReqAdapter(act);
		friendsListview.setAdapter(friendsAdapter);

		loadData();
		
	}
	
	/**
	 * ibtn_top_add is wired to this listener too, but it has no case here, so its clicks do
	 * nothing.
	 */
	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			}
		};
	};
	
	/**
	 * Column indexes are not in key order, e.g. departmentPath comes from column 0 and sid from
	 * column 1, so they must match the column order that queryColleaguesRequest returns. On an
	 * exception the rows read so far are still shown.
	 */
	public void loadData(){
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			//待同意的好友请求
			Cursor cursor = SnsDBHandler.queryColleaguesRequest(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),"","10");
			while(cursor.moveToNext()){
				JSONObject json = new JSONObject();

				json.put("sid", cursor.getString(1));
				json.put("receiverId", cursor.getString(8));
				json.put("companyId", cursor.getString(7));
				json.put("senderId", cursor.getString(4));
				json.put("senderName", cursor.getString(3));
				json.put("reqStatus", cursor.getString(2));
				json.put("departmentPath", cursor.getString(0));
				
				list.add(json);
				
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		//所有数据适配到listview中
		friendsAdapter.list.clear();
		friendsAdapter.list.addAll(list);
		friendsAdapter.notifyDataSetChanged();
	}
	
	
	
}
