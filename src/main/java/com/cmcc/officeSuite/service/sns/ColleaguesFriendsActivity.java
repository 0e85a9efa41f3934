/*
 * Shows the signed-in employee's colleague friends, read from the local database through
 * SnsDBHandler, in a SlideListView backed by ColleaguesFriendsAdapter. loadData rebuilds the list
 * and is the single refresh path: it runs in onCreate, after a slide-delete succeeds, after an
 * add-friend request finishes, and when the refresh broadcast arrives. Deleting calls the server
 * in an AsyncTask and only touches the local table when the reply has succ set to true. Adding
 * opens LinkManSelectActivity for a result and sends the chosen employees through
 * ReqCollFriendTask.
 */
package com.cmcc.officeSuite.service.sns;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.SlideListView;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;
import com.cmcc.officeSuite.service.sns.common.task.ReqCollFriendTask;
import com.cmcc.officeSuite.service.sns.model.CollFriendReq;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同事好友
 */
public class ColleaguesFriendsActivity extends BaseActivity {

	/**
	 * Its package-visible list is filled directly by loadData, and the delete handler reads rows
	 * back from it by list position.
	 */
	private ColleaguesFriendsAdapter friendsAdapter;
	private SlideListView friendsListview;
	private RelativeLayout newColleaguesLayout;
	
	private Activity act = this;

	/**
	 * Action the receiver below reloads on; ColleaguesFriendsReqAdapter sends it after a request
	 * is accepted.
	 */
	public static final String COLLEAGUES_SERVICE_REFRESHNEW = "com.cmcc.officeSuite.service.sns.refreshnew";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.colleagues_friends);
		
		this.findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		this.findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		
		friendsListview = (SlideListView) this.findViewById(R.id.lv_coll_firends);
		friendsListview.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		friendsAdapter = new ColleaguesFriendsAdapter(act);
		friendsListview.setAdapter(friendsAdapter);
		newColleaguesLayout = (RelativeLayout) this.findViewById(R.id.new_colleagues_layout);
		
		newColleaguesLayout.setOnClickListener(clicklistener);

		// Turns on the slide-out delete button, whose clicks go to the DelButtonClickListener set
		// below.
		friendsListview.setDelEnable(true);
		friendsListview.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long itemId) {
				System.out.println(position);
			}
		});
		friendsListview.setDelButtonClickListener(new SlideListView.DelButtonClickListener() {
			
			@Override
			public void delclick(int position) {
				// The row's JSON is taken on the UI thread before the task starts, so the
				// employeeId sent is fixed even if the list reloads during the request.
				final JSONObject data = friendsAdapter.list.get(position);
				UtilMethod.showProgressDialog(act);
				
				new AsyncTask<JSONObject, Void, JSONObject>(){
					private String employeeId = "";
					@Override
					protected JSONObject doInBackground(JSONObject... param) {
						// Stays null when the request throws JSONException; onPostExecute then
						// skips all updates but still closes the dialog.
						JSONObject result = null;
						try {
							employeeId = param[0].optString("employeeId");
							//发送网络请求
							result = SnsInterfaceServlet.deleteColleaguesFriend(
									SPUtil.getString(Constants.SP_LOGIN_COMPANYID), 
									SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
									employeeId);
					
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return result;
					}
					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						if(result!=null){
							// Only a reply with succ true changes local data: the returned friend
							// object goes to updateColleagues, the list is rebuilt from the
							// database, and a refresh message is broadcast.
							if(result.optBoolean("succ")){
								JSONObject json = result.optJSONObject("friend");
								SnsDBHandler.updateColleagues(json);
								loadData();
								
								//动态服务通知刷新
								act.sendBroadcast(new Intent("com.cmcc.officeSuite.service.sns.refresh.msg"));
							}
						}
						// Reached on success, failure and null result alike, so the dialog opened
						// in delclick is closed whenever the task completes.
						UtilMethod.dismissProgressDialog(act);
					}
				}.execute(data);
				
			}
		});

		loadData();
		
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(COLLEAGUES_SERVICE_REFRESHNEW);
		mReceiver = new MyReceiver();
		// Paired with unregisterReceiver in onDestroy; both calls must stay in these two lifecycle
		// methods, since unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		registerReceiver(mReceiver, mFilter);
		
	}
	MyReceiver mReceiver;

	@Override
	protected void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}
	
	View.OnClickListener clicklistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_add:
				Intent intent = new Intent(act, LinkManSelectActivity.class);
				intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				// The request code is masked to its low 16 bits; onActivityResult compares against
				// the same masked value, so the two expressions must change together.
				startActivityForResult(intent, R.id.ibtn_top_add & 0xffff);
				break;
			case R.id.new_colleagues_layout:
				startActivity(new Intent(act, ColleaguesFriendsReqActivity.class));
				break;
			}
		};
	};
	
	/**
	 * Runs synchronously on the calling thread. Each cursor row becomes a JSONObject whose keys
	 * follow column positions 0 to 6, so the column order of queryEmployeeFriend must match them.
	 * Any exception is printed and only the rows read before it are shown. The footer uses the
	 * same count, e.g. 3 rows gives "3位好友".
	 */
	public void loadData(){
		List<JSONObject> list = new ArrayList<JSONObject>();
		try {
			//全部的好友
			Cursor cursor = SnsDBHandler.queryEmployeeFriend();
			while(cursor.moveToNext()){
				JSONObject json = new JSONObject();

				json.put("sid", cursor.getString(0));
				json.put("employeeId", cursor.getString(1));
				json.put("employeeName", cursor.getString(2));
				json.put("photoM", cursor.getString(3));
				json.put("departmentNo", cursor.getString(4));
				json.put("departmentName", cursor.getString(5));
				json.put("departmentPathName", cursor.getString(6));
				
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
		//底部文字
		((TextView)(this.findViewById(R.id.tv_friendCount))).setText(list.size()+"位好友");
	}
	
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the masked request code and SELECT_CONTACTS must match, otherwise the result is
		// ignored. Each selected EmployeeBean becomes an object with id and name, and a bean that
		// throws during conversion is skipped.
		if (requestCode == (R.id.ibtn_top_add & 0xffff) && resultCode == LinkManSelectActivity.SELECT_CONTACTS) {
			@SuppressWarnings("unchecked")
			ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
			
			//格式化请求的数据
			JSONArray jsonArr = new JSONArray();
			for(EmployeeBean emp:employees){
				try {
					JSONObject json = new JSONObject();
					json.put("id", emp.getEmployeeId());
					json.put("name", emp.getName());
					jsonArr.put(json);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Nothing is sent when no employee was converted. Otherwise the list reloads once
			// ReqCollFriendTask finishes, whatever its result.
			if(jsonArr.length()>0){
				new ReqCollFriendTask(act){
					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						loadData();
					}
				}.execute(jsonArr);
			}
		}
	}
	
	//查询新的同事请求
	private void initNewLayout(){
		new AsyncTask<Integer, Integer, Integer>(){
			private CollFriendReq colleagues;
			@Override
			protected Integer doInBackground(Integer... params) {
				// The first request is fetched only when the count is positive, which is why
				// onPostExecute reads colleagues only in that branch.
				int sum = SnsDBHandler.getNewColleaguesCount(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				if(sum>0){
					colleagues = SnsDBHandler.getFirstNewColleagues(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				}
				return sum;
			}
			@Override
			protected void onPostExecute(Integer result) {
				if(result>0){
					((TextView)findViewById(R.id.new_colleagues_tip)).setText(String.valueOf(result));
					((TextView)findViewById(R.id.new_colleagues_name)).setText(colleagues.getSender_name());
					((TextView)findViewById(R.id.new_colleagues_path)).setText(colleagues.getDepartment_path());
					newColleaguesLayout.setVisibility(View.VISIBLE);
				}else{
					newColleaguesLayout.setVisibility(View.GONE);
				}
			}
		}.execute(0);
	}
	
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any other action delivered here is ignored.
			if(COLLEAGUES_SERVICE_REFRESHNEW.equals(intent.getAction())){
				loadData();
			}
		}
	}
	
}
