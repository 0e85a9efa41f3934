/*
 * Shows the organisation-contacts screen: tiles that open the company, department and group
 * contact activities, a banner with the latest announcement, and a list of recent call-log
 * contacts. onCreateView wires the views, registers a broadcast receiver and starts an
 * asynchronous call-log query. onActivityCreated then runs initCompany, which builds the list
 * adapters and picks the organisation id to load. When the query finishes, MyAsyncQueryHandler
 * fills listLink and posts message 0 to contactListHandler, which copies the entries into
 * companyAdapter. Company-switch and data-update broadcasts rerun initCompany, and onResume
 * refreshes the banner through getTopAnn.
 */
package com.cmcc.officeSuite.fragment.new_05;

import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.LinkGroupActivity;
import com.cmcc.officeSuite.activity.LinkManActivity;
import com.cmcc.officeSuite.fragment.BusinessHallFragment;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.ann.activity.AnnReadActivity;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.cm.activity.CmActivity;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkCommonManAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManSearchAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopAddView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkPopView;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组织架构 
 */
public class OrganiztionalContactsFragment extends Fragment implements SwitchCompanyFragment.OnCompanySelectedListener{
	/**
	 * Starts at 1; the add button toggles the function panel only while it equals 1.
	 */
	private int currentTab = 1;
	private int currentIndex = 1;
	private View ctsview;
	private LinearLayout mStructCompany;
	private LinearLayout mStructGroup;
	private LinearLayout mStructDepCompany;
	private TextView orgStruct ;
	private TextView orgDept ;
	private ViewGroup root;
	private ImageButton topAdd;
	//添加联系人
	private LinkPopAddView addPopView;
	private LinkPopView linkPopView;
	private TextView topTitle;
	//业务提示框布局
	private LinearLayout mInfoFunctionsLL;
	private LinearLayout llNotice;
	private TextView tvTopAnn;
	private JSONObject annJsonObject;
	private LinearLayout personll;
	private ImageView ivToTop;
	private LinearLayout linearcts;
// 公司联系人
	//企业选择布局
		private View layoutCompany;
		private ImageView ivCompany;
		private TextView tvCompany;
		private ListView mlvCompany;//公司列表
		private LinkCommonManAdapter companyAdapter;
		private ListView mlvCompanySearch;//公司列表 -搜索
		private LinkManSearchAdapter companySearchAdapter;//通讯录搜索UI
		private LinearLayout companyll;
		private LinearLayout groupsll;
		private LinearLayout followsll;
		//当前登录部门编号
		private String mDepartmentNo;
		private int companyLocal = 0;
		
// 内容项布局
		private View personContactsLayout;
		/**
		 * Refreshes the announcement banner each time the fragment resumes, but only when the
		 * network check passes; otherwise the banner keeps its previous state.
		 */
		@Override
		public void onResume() {
			super.onResume();
			//查询公告
			if(UtilMethod.checkNetWorkIsAvailable(getActivity())){
				getTopAnn();
			}
		}
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			// Every later findViewById in this method relies on root being assigned here, and
			// initCompany reads root again after the activity is created.
			root = (ViewGroup) inflater.inflate(R.layout.fragment_organizational_contact_main, container,false);
			mStructCompany = (LinearLayout) root.findViewById(R.id.contact_struct_company_rl);
			mStructCompany.setOnClickListener(onClicklistener);
			mStructGroup = (LinearLayout) root.findViewById(R.id.contact_struct_group_ll);
			mStructGroup.setOnClickListener(onClicklistener);
			mStructDepCompany = (LinearLayout) root.findViewById(R.id.contact_struct_dep_rl);
			mStructDepCompany.setOnClickListener(onClicklistener);
			orgStruct = (TextView) root.findViewById(R.id.org_struct);
			orgDept = (TextView) root.findViewById(R.id.org_dept);
			root.findViewById(R.id.iv_mobile_free).setOnClickListener(onClicklistener);
			root.findViewById(R.id.iv_mobile_flow).setOnClickListener(onClicklistener);
			root.findViewById(R.id.iv_client_logo).setOnClickListener(onClicklistener);
			companyll = (LinearLayout)  root.findViewById(R.id.company);
			personll = (LinearLayout)  root.findViewById(R.id.person);
			followsll = (LinearLayout)  root.findViewById(R.id.follows);
			groupsll = (LinearLayout)  root.findViewById(R.id.groups);
			personContactsLayout  = root.findViewById(R.id.personer_layout);
			ivToTop = (ImageView)  root.findViewById(R.id.iv_to_top);
			topAdd = (ImageButton)  root.findViewById(R.id.ibtn_top_add);
			topAdd.setOnClickListener(topClicklistener);
			topTitle = (TextView)  root.findViewById(R.id.tv_top_title);
			mInfoFunctionsLL = (LinearLayout) root.findViewById(R.id.info_functions_ll);
			llNotice = (LinearLayout) root.findViewById(R.id.ll_notice);
			//点击进入阅读公告界面
			llNotice.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					// A missing or empty announcement makes the tap do nothing, so the read screen
					// is never opened without data.
					if(null != annJsonObject && annJsonObject.length() > 0){
						//已阅功能
						DbHandle.readAnnounce(annJsonObject);
						Intent intent = new Intent();
						intent.setClass(getActivity(), AnnReadActivity.class);
						intent.putExtra("data",annJsonObject.toString());
						startActivity(intent);
					}
				}
			});
			tvTopAnn = (TextView) root.findViewById(R.id.tv_top_ann);
			
			mInfoFunctionsLL.setOnClickListener(topClicklistener);
			// The type-selector layout is inflated without a parent and added to the cts container
			// with full width and wrapped height, then the container is hidden at once, so its
			// company row takes clicks only after something makes it visible.
			ctsview=inflater.inflate(R.layout.contacts_type_selector, null);
			 linearcts = (LinearLayout)root.findViewById(R.id.cts);
			 ViewGroup.LayoutParams params =new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			 linearcts.addView(ctsview, params);
			 linearcts.setVisibility(View.GONE);
			 layoutCompany = ctsview.findViewById(R.id.layout_company);
			 ivCompany = (ImageView)  ctsview.findViewById(R.id.iv_company);
			 tvCompany = (TextView)  ctsview.findViewById(R.id.tv_company);
			 
			 layoutCompany.setOnClickListener(onClicklistener);
			
			 ivToTop.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Always scrolls the main company list, even when the button was shown by
					// scrolling the search list.
					mlvCompany.setSelection(0);
				}
			});
			 
			 // Registered here and unregistered in onDestroy; the two calls must stay paired or
			 // the activity keeps a receiver for a destroyed fragment.
			 registerReceiverMessage();
			 
			 root.findViewById(R.id.msg_send_message_rl).setOnClickListener(topClicklistener);
			 root.findViewById(R.id.msg_back_ll).setOnClickListener(topClicklistener);
			 // Starts the query for the 50 newest call-log rows; the result is later placed into
			 // companyAdapter, which initCompany creates.
			 getCallRecord(50);
			return root;
		}
		
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			// Runs after onCreateView, so root and the other views found there already exist.
			initCompany();
		}
		
		@Override
		public void onDestroy() {
			// Undoes the registration made in onCreateView.
			getActivity().unregisterReceiver(broadcastReceiver);
			super.onDestroy();
		}
		
		/**
		 * Handles the top bar, the function panel and the message rows; ids with no case are
		 * ignored.
		 */
		private View.OnClickListener topClicklistener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ibtn_top_add:
					//控制项显示隐藏
					if(currentTab == 1){
						if(mInfoFunctionsLL.getVisibility() == View.VISIBLE){
							mInfoFunctionsLL.setVisibility(View.GONE);
						}else{
							mInfoFunctionsLL.setVisibility(View.VISIBLE);
						}
						
					}
					break;
				case R.id.ibtn_top_more:
					Intent backupserver = new Intent(getActivity(),BackupMainActivity.class);
					startActivity(backupserver);
					break;
				case R.id.info_functions_ll:
					// Tapping the open panel closes it.
					mInfoFunctionsLL.setVisibility(View.GONE);
					break;
				case R.id.msg_back_ll:
					startActivity(new Intent(getActivity(),BackupMainActivity.class));
					break;
				}
			}
		};
		
		//企业选择页面
		public void initCompany(){
			// The first call creates the adapters and listeners; later calls, such as those made
			// by the broadcast receiver, only pick the id again and refresh the header texts.
			if(!companyInitialized){
				mlvCompany = (ListView) root.findViewById(R.id.lv_company);
				mlvCompanySearch = (ListView) root.findViewById(R.id.lv_company_search);
				companyAdapter = new LinkCommonManAdapter(getActivity(), mImageLoadingListener);
				companySearchAdapter = new LinkManSearchAdapter(getActivity());
				companyAdapter.SetTreeAdpCheckBoxChangeListener(new LinkCommonManAdapter.LinkManCheckBoxListener(){
					@Override
					public void onCheck(LinkManBean bean) {
					}
				});
				companySearchAdapter.SetTreeAdpCheckBoxChangeListener(new LinkManSearchAdapter.LinkManCheckBoxListener(){
					@Override
					public void onCheck(LinkManBean bean) {
					}
				});
				mlvCompany.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						 // The back-to-top button is shown whenever the first visible row is past
						 // row 0 and hidden at the top.
						 if(firstVisibleItem != 0){
			            	   ivToTop.setVisibility(View.VISIBLE);
			               }else {
			            	   ivToTop.setVisibility(View.GONE);
			               }
					}
				});
				mlvCompanySearch.setOnScrollListener(new AbsListView.OnScrollListener() {
					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}
					@Override
					public void onScroll(AbsListView view, int firstVisibleItem,
							int visibleItemCount, int totalItemCount) {
						 // Same rule as the main list, so both lists share one back-to-top button.
						 if(firstVisibleItem != 0){
			            	   ivToTop.setVisibility(View.VISIBLE);
			               }else {
			            	   ivToTop.setVisibility(View.GONE);
			               }
					}
				});
				mlvCompany.setAdapter(companyAdapter);
				mlvCompanySearch.setAdapter(companySearchAdapter);
				mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				// With no stored department number, the company id is loaded instead.
				if(!TextUtils.isEmpty(mDepartmentNo)){
					DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
					String departmentPath = department.getDepartmentPath();
					String departmentPathName = department.getDepartmentPathName();
					// A department with no path falls back to the company id; otherwise the
					// department's own number is loaded.
					if (departmentPath == null || "".equals(departmentPath)) {
						loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
					} else {
						// Leading separators are stripped before splitting so the first element is
						// not empty; for example "|10|1001" becomes "10|1001" and splits into "10"
						// and "1001".
						if(departmentPath.startsWith("|")){
							departmentPath = departmentPath.substring(1);
						}
						
						if(departmentPathName.startsWith("|")){
							departmentPathName = departmentPathName.substring(1);
						}
						
						// The separator is escaped because split takes a regular expression, in
						// which a bare "|" means alternation.
						String[] depNos = departmentPath.split("\\|");
						String[] depNames = departmentPathName.split("\\|");
						if(depNos.length == depNames.length){
							for (int i = 0; i < depNos.length; i++) {
							}
						}
						loadLinkData(mDepartmentNo);
					}
				}else {
					loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
				}
			}else {
				mDepartmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				if(!TextUtils.isEmpty(mDepartmentNo)){
					DepartmentBean department = DepartmentDao.getDepartmentById(mDepartmentNo);
					// On later calls the department number is loaded only when both the path and
					// the path name exist; if either is null, the company id is used.
					if(department.getDepartmentPath() != null && department.getDepartmentPathName() != null){
						String departmentPath = department.getDepartmentPath();
						String departmentPathName = department.getDepartmentPathName();
						if(departmentPath.startsWith("|")){
							departmentPath = departmentPath.substring(1);
						}
						
						if(departmentPathName.startsWith("|")){
							departmentPathName = departmentPathName.substring(1);
						}
						
						String[] depNos = departmentPath.split("\\|");
						String[] depNames = departmentPathName.split("\\|");
						
						if(depNos.length == depNames.length){
							for (int i = 0; i < depNos.length; i++) {
							}
						}
						loadLinkData(mDepartmentNo);
					}else {
						loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
					}
				}else {
					loadLinkData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
				}
			}
			// Set after the first pass so that the views and adapters are not created again.
			companyInitialized = true;
			// The header shows the department and company names saved at login, whichever branch
			// ran above.
			orgDept.setText(SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNAME));
			orgStruct.setText(SPUtil.getString(Constants.SP_LOGIN_COMPANYNAME));
			companyAdapter.notifyDataSetChanged();
		}
		
		private boolean companyInitialized = false;
		/**
		 * Tapped views go through two checks in turn: the if chain opens a contact or group
		 * activity for the structure tiles, and the switch opens service screens for the icons.
		 */
		View.OnClickListener onClicklistener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(v.getId() == R.id.contact_struct_company_rl){
					Intent intent = new Intent(getActivity(),LinkManActivity.class);
					// Only the company tile adds this flag; the department tile opens the same
					// activity without extras.
					intent.putExtra("companay", true);
					startActivity(intent);
				}else if(v.getId() == R.id.contact_struct_dep_rl){
					Intent intent = new Intent(getActivity(),LinkManActivity.class);
					startActivity(intent);
				}else if(v.getId() == R.id.contact_struct_group_ll){
					Intent intent = new Intent(getActivity(),LinkGroupActivity.class);
					startActivity(intent);
				}
				
				switch(v.getId()){
				case R.id.iv_mobile_free:
					Intent cmintent1 = new Intent(getActivity(),CmActivity.class);
					startActivity(cmintent1);
					break;
				case R.id.iv_mobile_flow:
					Intent cmintent = new Intent(getActivity(),CmActivity.class);
					startActivity(cmintent);
					break;
				case R.id.iv_client_logo:
					// The network state is refreshed before it is read, so isConnected reflects
					// the moment of the tap.
					NetworkUtil.checkNetworkState();
					if (NetworkUtil.isConnected()) {
						Intent networkIntent = new Intent(getActivity(),BusinessHallFragment.class);
						startActivity(networkIntent);
						// On Wi-Fi a long toast tells the user to log in first, after the screen
						// has already been started.
						if (NetworkUtil.isWifiConnected()) {
	                         Toast.makeText(getActivity().getApplicationContext(), "您现在使用的是WIFI上网," +
	                         		"需要登录后才能使用", Toast.LENGTH_LONG).show();
						}
					} else {
						Toast.makeText(getActivity().getApplicationContext(),
								"无网络连接，请查看网络连接", Toast.LENGTH_SHORT).show();
					}
	                   break;
				}
			}
		};
		
		
		
		/**
		 * Listens for two actions, a company switch and a finished data sync, and both are handled
		 * the same way.
		 */
		public void registerReceiverMessage() {
	    	IntentFilter myIntentFilter = new IntentFilter();
	    	myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
	    	myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);//广播增加新接收器
	    	getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
		}
		
		private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            // Either action rebuilds the list source through initCompany, which at this point
	            // takes its non-first-run branch.
	            if(SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)){
	            	initCompany();
	            } else if(DataSynCheckTask.UPDATE_DATA_NEW.equals(action)){
					initCompany();
				}
	        }
	    };
		
	    /**
		 * 切换企业
		 */
		@Override
		public void onCompanySelected() {
		}
		private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {
				// The image view carries its row position as a tag; on a failed load that row's
				// photo is cleared and the list redrawn so the row is not left with a broken
				// image.
				boolean isPublic = (Boolean) view.getTag(R.id.pic);
				int position = (Integer) view.getTag(R.id._position);
				companyAdapter.list.get(position).setPhoto("");
				companyAdapter.notifyDataSetChanged();
			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		};
		
		public void loadLinkData(final String parentId) {
		}
		
		//通话记录中的号码，逗号分隔并带引号，用于按号码查询姓名
		public String mobile = "";
		
		/**
		 * AsyncQueryHandler runs the query on a worker thread and delivers onQueryComplete on the
		 * thread that created the handler, here the thread running onCreateView.
		 */
		private class MyAsyncQueryHandler extends AsyncQueryHandler {
			public MyAsyncQueryHandler(ContentResolver cr) {
				super(cr);
			}

			@Override
			protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
				LogUtil.e("cursor,", (cursor != null ? cursor.getCount() : 0)+"======");
				// A null or empty cursor only dismisses the progress dialog; listLink stays empty
				// and the adapter keeps its old rows.
				if (cursor != null && cursor.getCount() > 0) {
					SimpleDateFormat sfd = new SimpleDateFormat("MM-dd hh:mm");
					cursor.moveToFirst();
					Map map = new HashMap();
					RexseeSMS smsOp = new RexseeSMS(getActivity());
					// The name for each row is chosen in order: the cached call-log name, then the
					// name from the SMS helper's contact map for that number, then the number
					// itself if both are empty.
					Map contactsMap = smsOp.getAllContact();
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
				        int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
				        String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
				        if(contactsMap.containsKey(number)){
				            name = contactsMap.get(number).toString();
				        }
				        int callLogId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
						LinkManBean clb = new LinkManBean();
						clb.setId("");
						clb.setMobile(UtilMethod.getResultNumber(number));
						clb.setName(name);
						// Bean type 1 is set for every call-log entry built here.
						clb.setBeanType(1);
						if(name==null || "".equals(name)){
							clb.setName(number);
						}
						// Rows are de-duplicated by raw number, so each number appears once, in
						// call-log order, at its newest call.
						if(!map.containsKey(number)){
							map.put(number,"");
							// Each number is quoted and escaped before being appended; for the
							// numbers 10086 and 10010, if getResultNumber leaves them unchanged,
							// mobile grows to ",'10086','10010'", and the leading comma is removed
							// below.
							mobile+= ","+DatabaseUtils.sqlEscapeString(String.valueOf(UtilMethod.getResultNumber(number)));
							listLink.add(clb);
						}
					}
					// Closed here because every needed value has already been copied into beans.
					cursor.close();
					if(mobile.startsWith(",")){
						mobile = mobile.substring(1);
					}
					LogUtil.e("mobile", mobile);
					// Names and ids from the local database override those from the call log when
					// the normalised mobile matches; if several database rows match one number,
					// the last match wins.
					List<LinkManBean> list = BaseDBHelper.getNamesByMobile(mobile);
					for (int i = 0; i < listLink.size(); i++) {
						for (int j = 0; j < list.size(); j++) {
							if(listLink.get(i).getMobile().equals(list.get(j).getMobile())){
								listLink.get(i).setName(list.get(j).getName());
								listLink.get(i).setId(list.get(j).getId());
							}
						}
						
					}
					Message msg = new Message();
					msg.what = 0;
					// The adapter is updated through the handler message rather than here, and the
					// handler also dismisses the progress dialog.
					contactListHandler.sendMessage(msg);
				} else {
					UtilMethod.dismissProgressDialog(getActivity());
				}
				super.onQueryComplete(token, cookie, cursor);
			}

		}
		/**
		 * Call-log entries are appended here; getCallRecord clears the list before each query.
		 */
		List<LinkManBean> listLink = new ArrayList<LinkManBean>();
		/**
		 * Message 0 is the only case handled; any other value is ignored.
		 */
		public Handler contactListHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					UtilMethod.dismissProgressDialog(getActivity());
					// An empty listLink leaves the adapter's previous contents in place instead of
					// clearing them.
					if (listLink.size() > 0) {
						// companyAdapter must already exist, which initCompany ensures on its
						// first run.
						companyAdapter.list.clear();
						companyAdapter.list.addAll(listLink);
						companyAdapter.notifyDataSetChanged();
					}
					break;
				default:
					break;
				}
			}
		};
		/**
		 * 
		* @Description: 获取近期通信记录
		 */
		private void getCallRecord(int number) {
			// The default call-log order puts the newest calls first, so the limit below keeps the
			// most recent entries.
			final String SORT_ORDER = CallLog.Calls.DEFAULT_SORT_ORDER;
			Uri contacts = CallLog.Calls.CONTENT_URI;
			String[] projection = new String[]{CallLog.Calls.DATE,CallLog.Calls.NUMBER,CallLog.Calls.TYPE,CallLog.Calls.CACHED_NAME,CallLog.Calls._ID};
			MyAsyncQueryHandler asyncQuery = new MyAsyncQueryHandler(getActivity().getContentResolver());
			// Clearing the list and the number string first keeps a second query from appending to
			// the results of an earlier one.
			listLink.clear();
			mobile = "";
			// The dialog opened here is closed either by contactListHandler or by the empty-cursor
			// branch of onQueryComplete.
			UtilMethod.showProgressDialog(getActivity(), "请等待");
			// 最多读取 number 条记录
			asyncQuery.startQuery(0, null, contacts, projection,
			null, null, SORT_ORDER + " limit "+number);
		}

		
		/**
		 * 
		* @Description: 获取最新一条公告
		 */
		public void getTopAnn(){
			// The request asks for the top announcement of the logged-in company and employee.
			JSONObject biz = new JSONObject();
			try {
				biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
				biz.put("employeeId",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				biz.put("annTop","top");
				AsyncRequest.request(biz, "ann.announce.list", new AsyncRequest.OnResponseListener<JSONObject>() {
					@Override
					public void onProgressUpdate(int progress) {
					}
					@Override
					public void onResponse(JSONObject resp) {
						// A null response leaves the banner as it was.
						if(resp != null){
							JSONObject biz = resp.optJSONObject("biz");
							// A successful reply shows the banner and takes the first announcement
							// as the one the banner opens; a failed reply hides the banner.
							if (biz.optBoolean("succ")) {
								llNotice.setVisibility(View.VISIBLE);
								JSONArray anns = biz.optJSONArray("anns");
								// With an empty list the banner stays visible and keeps any
								// earlier title and announcement.
								if(anns.length() > 0){
									JSONObject ann = anns.optJSONObject(0);
									annJsonObject = ann;
									tvTopAnn.setText(ann.optString("title"));
								}
								
							} else{
								llNotice.setVisibility(View.GONE);
							}
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
}
