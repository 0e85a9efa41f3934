/*
 * Builds a three-page screen of call log, personal contacts and SMS threads, and keeps one tab
 * header highlighted for the visible page. onCreate builds the pages as dial, contacts, messages,
 * and each builder appends its view to mListView, so that order gives the ViewPager indexes 0, 1
 * and 2. Call-log and contact rows arrive through AsyncQueryHandler callbacks. Call-log rows are
 * deduplicated by number and then labelled from a local JSON file or from employee tables in the
 * app database. SMS threads load on AsyncTasks through RexseeSMS. Two broadcast receivers reload
 * the call log after a company switch or reload the thread list on a refresh broadcast, and
 * onDestroy unregisters both.
 */
package com.cmcc.officeSuite.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.CallLog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.adapter.ListAdapter;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.ui.ContactSideBar;
import com.cmcc.officeSuite.frame.util.HanziToPinyin;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.util.ConverseDialPlateView;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.contacts.activity.ContactsInfoActivity;
import com.cmcc.officeSuite.service.contacts.adapter.ConverseDialAdapter;
import com.cmcc.officeSuite.service.contacts.bean.CallLogBean;
import com.cmcc.officeSuite.service.msg.activity.MsgBoxActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.msg.adapter.HomeSMSAdapter;
import com.cmcc.officeSuite.service.msg.bean.SMSBean;
import com.cmcc.officeSuite.service.msg.util.BaseIntentUtil;
import com.cmcc.officeSuite.service.msg.util.JSONUtil;
import com.cmcc.officeSuite.service.msg.util.RexseeSMS;
import com.cmcc.officeSuite.service.push.PushService;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallAndPersonalContactActivity extends BaseActivity implements View.OnClickListener , DialogMsgItem.IDialogOnclickInterface
{
	/**
	 * Keys for the ContentValues built for each personal contact. SORT_KEY, CONTACT_ID and
	 * PHONEBOOK also name columns in the contacts projection and its sort order.
	 */
	private static final String AllPinYin = "AllPinYin";
	private static final String CONTACT_ID = "contact_id";
	private static final String FIRST_PINYIN = "first_pinyin";
	public static final String MsgThreadFreshAction = "com.cmcc.officeSuite.service.msg.activity.MsgThreadListActivity.fresh";
	private static final String NAME = "name";
	private static final String NUMBER = "number";
	private static final String PHONEBOOK = "phonebook_label";
	private static final String SORT_KEY = "sort_key";

	private ImageView mOpenKeyIv;
	private ImageView ivDial;
	private RelativeLayout mDialRl;
	private LayoutInflater inflater;
	/**
	 * Row limit for the call-log query, and the thread count requested by the first SMS load and
	 * by each pull-down.
	 */
	private int pageSize = 2000;
	private PullToRefreshListView allPullListView, missPullListView;

	private ConverseDialPlateView plateView;
	private Button btnAll, btnMiss;
	private ListView lvListmiss, lvListAll;
	/**
	 * Deduplicated call-log beans. MyAsyncQueryHandler fills them, setListViewFile or
	 * setListViewData relabel them, and their contents are then copied into the adapters.
	 */
	private List<CallLogBean> listmiss = new ArrayList<CallLogBean>();
	private List<CallLogBean> listall = new ArrayList<CallLogBean>();

	private ConverseDialAdapter allAdapter, missAdapter;
	private SearchHeaderView headerAll, headerMiss;
	private AsyncQueryHandler asyncQuery;
	private MyAsyncPersonalQueryHandler asyncQueryPersonal;

	/**
	 * Scratch lists for search results, cleared on every change of search text.
	 */
	private List<CallLogBean> listmissTemp = new ArrayList<CallLogBean>();
	private List<CallLogBean> listallTemp = new ArrayList<CallLogBean>();

	/**
	 * The two tab buttons swap their highlight drawables and text colours and show exactly one of
	 * the two pull lists. Both dial entry views open the same dial plate.
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener()
	{

		public void onClick(View v)
		{
			if (v.getId() == R.id.btn_all)
			{
				btnAll.setBackgroundResource(R.drawable.converse_btn_left_press);
				btnAll.setTextColor(getResources().getColor(R.color.converse_tab_white_private));
				btnMiss.setBackgroundResource(R.drawable.converse_btn_right);
				btnMiss.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
				allPullListView.setVisibility(View.VISIBLE);
				missPullListView.setVisibility(View.GONE);
			}
			else if (v.getId() == R.id.btn_miss)
			{
				btnAll.setBackgroundResource(R.drawable.converse_btn_left);
				btnAll.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
				btnMiss.setBackgroundResource(R.drawable.converse_btn_right_press);
				btnMiss.setTextColor(getResources().getColor(R.color.converse_tab_white_private));
				allPullListView.setVisibility(View.GONE);
				missPullListView.setVisibility(View.VISIBLE);
			}
			else if (v.getId() == R.id.dial_dial_rl)
			{// 键盘
				plateView.show();
			}
			else if (v.getId() == R.id.iv_dial)
			{// 拨号盘
				plateView.show();
			}

		}
	};


	/**
	 * 点击通话记录条目时拨打该号码
	 */
	private AdapterView.OnItemClickListener itemClicklistener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> av, View v, int position, long id)
		{
			// The bean comes from a view tag keyed by the item layout id, so the adapter must set
			// that tag on every row. ACTION_CALL places the call at once, without going through
			// the dialer.
			CallLogBean bean = (CallLogBean) v.getTag(R.layout.contacts_dial_item);
			Uri uri = Uri.parse("tel:" + bean.getNumber());
			Intent it = new Intent(Intent.ACTION_CALL, uri);
			startActivity(it);
		}
	};

	/**
	 * Registered for two actions in registerReceiverMessage, but it reacts only to the
	 * company-switch action, by reloading the call log for the new company.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver()
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			// 补充:登录到某个公司以后，需要改变其adapter的数据源
			if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
				loadDialData(pageSize);
			}
		}
	};
	private Button mSettingBtn;
	private LinearLayout mSettingLL;
	private RelativeLayout mSettingRl;
	private RelativeLayout mMicroApplicationRl;
	private RelativeLayout mMessageRl;
	private LinearLayout mMicroApplicationLL;
	private Button mMicroApplicationBtn;
	private LinearLayout mMessageLL;
	private Button mMessageBtn;
	private ViewPager mShowpageVp;
	private List<View> mListView;
	private PullToRefreshListView refreshLv;
	private ListView listView;
	//sms
	private Context context = this;
	/**
	 * Stays null until the first SmsSsyncTask finishes, which is why the SMS search filter returns
	 * early on null.
	 */
	private List<SMSBean> list_mmt ;
	private List<SMSBean> listTemp = new ArrayList<SMSBean>();
	/**
	 * Number of extra threads LoadTask asks for on each pull-up.
	 */
	private int pageSize1 = 20;
	private HomeSMSAdapter adapter;
	private int lastItem;
	private RexseeSMS rsms;
	private MyReceiver mReceiver;
	/**
	 * Thread id of the conversation most recently deleted through the long-press dialog.
	 */
	private String smsID = "";
	private JSONArray smsDatas = new JSONArray();
	/**
	 * Set during SmsSsyncTask.doInBackground and cleared in onPostExecute. MyReceiver drops
	 * refresh broadcasts while it is true.
	 */
	private boolean Loading = false;//是否正在等待获取短信供应
	private ListView mLvPersoner;
	private ContactSideBar sideBarPerson;
	private TextView dialogPerson;
	private ListAdapter personerContactsAdapter;
	/**
	 * Contact rows built by MyAsyncPersonalQueryHandler; each row is one contact.
	 */
	private List<ContentValues> list;
    private final String UPDATE_MSG_COUNT = "updateMsgCount";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		inflater = LayoutInflater.from(this);
		mListView = new ArrayList<View>();


		// The layout must be set before the header views are looked up below.
		setContentView(R.layout.call_personanl_contact_activity);

		mMicroApplicationRl = (RelativeLayout) findViewById(R.id.morefunctions_micro_application_rl);
		mSettingRl = (RelativeLayout) findViewById(R.id.morefunctions_setting_rl);
		mMessageRl = (RelativeLayout) findViewById(R.id.morefunctions_message_rl);

		mMicroApplicationLL = (LinearLayout) findViewById(R.id.morefunctions_micro_application_ll);
		mMicroApplicationBtn = (Button) findViewById(R.id.morefunctions_micro_application_btn);
		mSettingLL = (LinearLayout) findViewById(R.id.morefunctions_setting_ll);
		mSettingBtn = (Button) findViewById(R.id.morefunctions_setting_btn);
		mMessageLL = (LinearLayout) findViewById(R.id.morefunctions_message_ll);
		mMessageBtn = (Button) findViewById(R.id.morefunctions_message_btn);

		// Each builder appends its page to mListView, so this call order fixes the page indexes
		// that onClick and onPageSelected use: 0 dial, 1 contacts, 2 messages.
		onCreateView(inflater, null, savedInstanceState);//拨号
		onCreatePersonalView(inflater, null, savedInstanceState);//个人通讯录
		onCreateMessgaeView(inflater, null, savedInstanceState);//消息

		mShowpageVp = (ViewPager) findViewById(R.id.morefunctions_showpage_vp);
		// The adapter keeps a reference to mListView, which must already hold all three pages.
		mShowpageVp.setAdapter(new MyPagerAdapter(mListView));
		mShowpageVp.setOnPageChangeListener(new MyOnPageChangeListener());
		mShowpageVp.setCurrentItem(0);

		// Header taps go to this activity's onClick, which highlights the header and moves the
		// pager.
		bindOnClickListener(mMicroApplicationRl, mSettingRl, mMessageRl);

	}

    private void onCreateMessgaeView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        // container and savedInstanceState are not used. The SMS page built by init becomes the
        // third page.
        mListView.add(init(inflater, container, savedInstanceState));
    }


	private void onCreatePersonalView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Both parameters are ignored.
		initPerson();
	}

	private void initPerson() {
		// Only starts the contacts query; the list gets its adapter later in
		// MyAsyncPersonalQueryHandler.onQueryComplete.
		View view = inflater.inflate(R.layout.linkman_personnal_fragment, null);

		sideBarPerson = (ContactSideBar) view.findViewById(R.id.contact_sidrbar_person);
		dialogPerson = (TextView) view.findViewById(R.id.person_dialog);
		sideBarPerson.setTextView(dialogPerson);
		
		mLvPersoner = (ListView) view.findViewById(R.id.lv_personer);
		asyncQueryPersonal = new MyAsyncPersonalQueryHandler(getContentResolver());
		
		String[] projection = null;
		// This URI returns one row per phone number, so a contact with two numbers appears twice
		// in the cursor. The handler keeps the first row of each contact.
		Uri uri = Uri.parse("content://com.android.contacts/data/phones");
		// On API 18 and above phonebook_label is added to the projection and used as the first
		// sort key. The handler reads columns by index 0 to 5, so the order of this projection
		// must not change.
		if (Build.VERSION.SDK_INT > 17) { 
			projection = new String[] { "_id", "display_name", "data1", SORT_KEY,
					CONTACT_ID , PHONEBOOK ,
					"lookup" };
			asyncQueryPersonal.startQuery(0, null, uri, projection, null, null,
					"phonebook_label asc, sort_key COLLATE LOCALIZED asc, "
							+ "contact_id asc");
			
		} else {
			projection = new String[] { "_id", "display_name", "data1", SORT_KEY,
					CONTACT_ID , "lookup" };
			asyncQueryPersonal.startQuery(0, null, uri, projection, null, null,
					" sort_key COLLATE LOCALIZED asc, "
							+ "contact_id asc");
			
		}
		
		initPersonListener();
		// The page is added at once, before the query returns, and fills in when the callback
		// runs.
		mListView.add(view);
	}

	public void initPersonListener(){
		sideBarPerson.setOnTouchingLetterChangedListener(new ContactSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Touches before the contacts query completes are ignored, because the adapter
				// does not exist yet.
				if (personerContactsAdapter == null) {
					return;
				}
				// Only the first character of the touched letter is used; -1 means no section
				// starts with it, and the list stays where it is.
				final int position = personerContactsAdapter.getPositionForSection(s.charAt(0));
				if(position != -1){
					mLvPersoner.clearFocus();
					// Posted so the selection is applied after clearFocus has taken effect in the
					// list's next pass.
					mLvPersoner.post(new Runnable() {
			            public void run() {
							mLvPersoner.setSelection(position);
			            }
			        });
				}
			}
		});
		
		mLvPersoner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ContentValues cv = (ContentValues) parent.getAdapter().getItem(position);
				Intent intent = new Intent(CallAndPersonalContactActivity.this, ContactsInfoActivity.class);
				// The number is normalised with getResultNumber before it is passed to the detail
				// screen as the "mobile" extra.
				String mobile = UtilMethod.getResultNumber(cv.getAsString(NUMBER));
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}
		});
	}
	
	private View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the dial page. It is the first page added, so it sits at index 0.
		View view = inflater.inflate(R.layout.contacts_dial_plate_fragment, null);
		// Stores the logged-in employee mobile under the device-id preference key before the push
		// service may be started below.
		SPUtil.putString(Constants.SP_PREF_DEVICE_ID, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		// 推送服务端口可达时启动推送服务
		new AsyncTask<String, String, String>() {
			// Runs off the main thread because isPortConnect opens a socket and may block for up
			// to its 3-second timeout. Android does not allow network calls on the main thread.
			protected String doInBackground(String... params) {

				if (isPortConnect(Common.MQTT_HOST, Common.MQTT_BROKER_PORT_NUM)) {
					PushService.actionStart(getApplicationContext());
				}

				return null;
			}

		}.execute();
		
		// 初始化广播
		registerReceiverMessage();
		
		mDialRl = (RelativeLayout) view.findViewById(R.id.dial_dial_rl);
		btnAll = (Button) view.findViewById(R.id.btn_all);
		btnMiss = (Button) view.findViewById(R.id.btn_miss);
		ivDial = (ImageView) view.findViewById(R.id.iv_dial);
		mOpenKeyIv = (ImageView) view.findViewById(R.id.dial_open_key_iv);
		
		mDialRl.setOnClickListener(clicklistener);
		btnAll.setOnClickListener(clicklistener);
		btnMiss.setOnClickListener(clicklistener);
		ivDial.setOnClickListener(clicklistener);
		
		// Must be created before the first loadDialData call below and before any company-switch
		// broadcast arrives.
		asyncQuery = new MyAsyncQueryHandler(getContentResolver());
		allPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_listAll);
		lvListAll = allPullListView.getRefreshableView();

		missPullListView = (PullToRefreshListView) view.findViewById(R.id.lv_listmiss);
		lvListmiss = missPullListView.getRefreshableView();

		plateView = new ConverseDialPlateView(this, view);

		allAdapter = new ConverseDialAdapter(this);
		lvListAll.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		// Matches on number first and falls back to name, so an entry matching both is added once.
		// An empty query matches every entry with a non-null number or name. Typing "138", for
		// example, keeps every entry whose number contains "138".
		headerAll = new SearchHeaderView(this, lvListAll, R.id.ll_tab)
		{

			@Override
			public void onSearchTextChange(CharSequence charSequence)
			{
				listallTemp.clear();
				for (int i = 0; i < listall.size(); i++)
				{
					if (listall.get(i).getNumber() != null && listall.get(i).getNumber().contains(charSequence.toString()))
					{
						listallTemp.add(listall.get(i));
					}
					else if (listall.get(i).getName() != null && listall.get(i).getName().contains(charSequence.toString()))
					{
						listallTemp.add(listall.get(i));
					}

				}
				// The filter always starts from listall, not from the adapter's list, so each new
				// query searches the full log instead of narrowing the previous result.
				allAdapter.list.clear();
				allAdapter.list.addAll(listallTemp);
				allAdapter.notifyDataSetChanged();
			}
		};
		lvListAll.setAdapter(allAdapter);
		lvListAll.setOnItemClickListener(itemClicklistener);
		// Pull-down re-runs the whole call-log query. Pull-up only stops its spinner, because
		// every row up to pageSize was already loaded.
		allPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadDialData(pageSize);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				allPullListView.onPullUpRefreshComplete();
			}
		});

		missAdapter = new ConverseDialAdapter(this);
		lvListmiss.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		headerMiss = new SearchHeaderView(this, lvListmiss, R.id.ll_tab)
		{

			@Override
			public void onSearchTextChange(CharSequence charSequence)
			{
				listmissTemp.clear();
				for (int i = 0; i < listmiss.size(); i++)
				{
					if (listmiss.get(i).getNumber() != null && listmiss.get(i).getNumber().contains(charSequence.toString()))
					{
						listmissTemp.add(listmiss.get(i));
					}
					else if (listmiss.get(i).getName() != null && listmiss.get(i).getName().contains(charSequence.toString()))
					{
						listmissTemp.add(listmiss.get(i));
					}
				}
				missAdapter.list.clear();
				missAdapter.list.addAll(listmissTemp);
				missAdapter.notifyDataSetChanged();
			}
		};
		lvListmiss.setAdapter(missAdapter);
		lvListmiss.setOnItemClickListener(itemClicklistener);
		// Both lists reload the same query, which refills both the all-calls list and the
		// missed-calls list.
		missPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadDialData(pageSize);
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				missPullListView.onPullUpRefreshComplete();
			}
		});
		// Initial load; the rows arrive later in MyAsyncQueryHandler.onQueryComplete.
		loadDialData(pageSize);
		mListView.add(view);
		return view;
	}
	
	

	/**
	 * 释放资源
	 */
	public void onDestroy() {
		// Closes the dial plate, then unregisters both receivers. mReceiver is registered in init
		// and broadcastReceiver in registerReceiverMessage, so both page builders must have run
		// before this point.
		plateView.close();
		unregisterReceiver(mReceiver);
		unregisterReceiver(broadcastReceiver);
		super.onDestroy();
		
	}

	/**
	 * 加载通话记录的Listview
	 */
	private void loadDialData(int number)
	{
		// The limit is appended to the sort order, which the call-log provider places in its SQL.
		// With 2000 the clause reads "date DESC  limit 2000", the newest 2000 calls.
		Uri uri = CallLog.Calls.CONTENT_URI;
		String[] projection = { CallLog.Calls.DATE, CallLog.Calls.NUMBER, CallLog.Calls.TYPE, CallLog.Calls.CACHED_NAME, CallLog.Calls._ID };
		asyncQuery.startQuery(0, null, uri, projection, null, null, CallLog.Calls.DEFAULT_SORT_ORDER + "  limit " + number);
	}


	/**
	 * 查询缓存员工的数据
	 * */
	public void setListViewFile() {
		// Reads a JSON object that maps numbers to names and sets ext1 on every bean: the mapped
		// value when the number is a key, otherwise the bean's current name. Up and down texts are
		// not changed here. An unreadable file throws JSONException, which is caught, and ext1 is
		// left unset for the remaining beans.
		JSONUtil js = new JSONUtil(this);
		String str = js.GetJSONFileContent();
		try {
			JSONObject json = new JSONObject(str);

			for (int i = 0; i < listall.size(); i++) {
				String mobile = listall.get(i).getNumber();
				if (json.has(mobile)) {
					listall.get(i).setExt1((String) json.get(mobile));
				} else {
					listall.get(i).setExt1(listall.get(i).getName());
				}
			}

			for (int i = 0; i < listmiss.size(); i++) {
				String mobile = listmiss.get(i).getNumber();
				if (json.has(mobile)) {
					listmiss.get(i).setExt1((String) json.get(mobile));
				} else {
					listmiss.get(i).setExt1(listmiss.get(i).getName());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}


	/**
	 * Looks up call-log numbers among the current company's active employees and rewrites matching
	 * beans' name, upper text and lower text. Only listall is used to build the IN list, because
	 * every number added to listmiss is also added to listall.
	 */
	public void setListViewData(){
		String mobile="";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < listall.size(); i++) {
			mobile = UtilMethod.getResultNumber(listall.get(i).getNumber());
			// Each number is quoted and its single quotes doubled. For numbers 111 and 222 the
			// loop builds "'111','222',", and the trailing comma is cut off below.
			sb.append("'").append(String.valueOf(mobile).replace("'", "''")).append("'").append(",");
		}
		String infilter = sb.toString();
		if (infilter.endsWith(",")) {
			infilter = infilter.substring(0, infilter.length() - 1);
		}

		Map<String,String> map = new HashMap<String, String>();
		String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		String sql = "select e.mobile, d.DEPARTMENT_NAME,e.employee_name,i.position_name "
				+ "from (employee e,department d) "
				+ "left join employee_info i " 
				+ "where e.company_id=d.company_id and e.department_no=d.department_no and i.employee_id=e.employee_id "
				+ "and mobile in ("+ infilter 
				+ ") and e.company_id=? and e.employee_status not in('-1','0') and d.department_status='1' order by d.department_no desc";
		// Only the company id is bound; the IN list is placed into the SQL text.
		Cursor cursor = db.rawQuery(sql, new String[] { companyId });
		if (cursor != null && cursor.getCount() > 0) {
			for (int i = 0; i < cursor.getCount(); i++) {
				cursor.moveToPosition(i);
				String departmentName = cursor.getString(1);
				String employeeName = cursor.getString(2) ;
				String position = cursor.getString(3);
				// Empty or null department and employee names are replaced with fixed placeholder
				// labels.
				if( departmentName==null || "".equals( departmentName) ){
					departmentName = "未知部门";
				}
				if( employeeName==null || "".equals( employeeName) ){
					employeeName = "未知员工";
				}
				// A job title, when present, is appended to the department after spaces. For
				// example "Sales" with "Manager" becomes "Sales       Manager", stored as "Sales
				// Manager--<name>".
				if(!TextUtils.isEmpty(position)){
					departmentName = departmentName +"       "+position;
				}
				// Rows come ordered by department_no descending, and a later row overwrites an
				// earlier one for the same mobile, so the lowest department_no wins.
				map.put(UtilMethod.getResultNumber(cursor.getString(0)), departmentName +"--"+ employeeName);
			}
		}

		cursor.close();
		for (int i = 0; i < listall.size(); i++) {
			mobile = listall.get(i).getNumber();
			if (map.containsKey(mobile)) {
				// Split index 1 is the employee name and index 0 the department text. Keys are
				// normalised numbers, and beans are looked up by their stored number.
				listall.get(i).setName(map.get(mobile).split("--")[1]);
				listall.get(i).setUpText(map.get(mobile).split("--")[1]);
				listall.get(i).setDownText(map.get(mobile).split("--")[0]);
			}
		}

		for (int i = 0; i < listmiss.size(); i++) {
			mobile = listmiss.get(i).getNumber();
			if (map.containsKey(mobile)) {
				listmiss.get(i).setName(map.get(mobile).split("--")[1]);
				listmiss.get(i).setUpText(map.get(mobile).split("--")[1]);
				listmiss.get(i).setDownText(map.get(mobile).split("--")[0]);
			}
		}

		Map<String ,String> shortMap = new HashMap<String ,String>();

		// Short-number lookup runs only when the SP_IS_INVNET preference is true. It matches the
		// same IN list against short_mobile and binds the logged-in employee id to i.employee_id.
		if(SPUtil.getBoolean(Constants.SP_IS_INVNET,false)){
			sql = "select v.short_mobile, d.DEPARTMENT_NAME,e.employee_name"
					+ " from employee e,department d , employee_info i,vnet v "
					+ "where e.company_id=d.company_id and e.department_no=d.department_no and e.mobile =v.mobile and v.short_mobile in ("+infilter+") "
					+ "and e.company_id = ? and e.employee_status not in('-1','0') and d.department_status='1' "
					+ " and i.employee_id = ? "
					+ " order by d.department_no desc";

			Cursor shortCursor = db.rawQuery(sql, new String[] { companyId,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) });
			if (shortCursor != null && shortCursor.getCount() > 0) {
				for (int i = 0; i < shortCursor.getCount(); i++) {
					shortCursor.moveToPosition(i);
					String departmentName = shortCursor.getString(1);
					String employeeName = shortCursor.getString(2) ;
					if( departmentName==null || "".equals( departmentName) ){
						departmentName = "未知部门";
					}
					if( employeeName==null || "".equals( employeeName) ){
						employeeName = "未知员工";
					}
					shortMap.put(UtilMethod.getResultNumber(shortCursor.getString(0)), departmentName +"--"+ employeeName);
				}
			}

			shortCursor.close();


		}
		// These loops run after the full-number loops, so a number found in both maps ends up with
		// the short-number label: the name plus the 【短号】 marker, and the department as lower text.
		for (int i = 0; i < listall.size(); i++) {
			mobile = listall.get(i).getNumber();
			if (shortMap.containsKey(mobile)) {
				listall.get(i).setName(shortMap.get(mobile).split("--")[1]+"【短号】");
				listall.get(i).setUpText(shortMap.get(mobile).split("--")[1]+"【短号】");
				listall.get(i).setDownText(shortMap.get(mobile).split("--")[0]);
			}
		}

		for (int i = 0; i < listmiss.size(); i++) {
			mobile = listmiss.get(i).getNumber();
			if (shortMap.containsKey(mobile)) {
				listmiss.get(i).setName(shortMap.get(mobile).split("--")[1]+"【短号】");
				listmiss.get(i).setUpText(shortMap.get(mobile).split("--")[1]+"【短号】");
				listmiss.get(i).setDownText(shortMap.get(mobile).split("--")[0]);
			}
		}

	}


	public void registerReceiverMessage() {

		// Both actions go to broadcastReceiver; only the company-switch action triggers a reload.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
		myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
		// 注册广播
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * Returns true when the port accepts a connection within 3000 ms. A "refused" error also
	 * counts as reachable, because the host answered. A timeout or any other IOException gives
	 * false. Each failure is printed with the time spent.
	 */
	public boolean isPortConnect(String server, int port) {
		Socket socket = new Socket();
		boolean connect = false;
		SocketAddress sockaddr = new InetSocketAddress(server, port);
		long start = System.currentTimeMillis();
		try {
			socket.connect(sockaddr, 3000);
			socket.close();
			connect = true;

		} catch (IOException e) {
			connect = false;
			String msg = e.getMessage();
			System.out.println("发生错误:" + msg + "\tcost " + (System.currentTimeMillis() - start) + "ms");
			if (msg.contains("timed out")) {
				connect = false;
			}
			// 连接被拒绝说明主机可达
			if (msg.contains("refused")) {
				connect = true;
			}
		}
		return connect;
	}
	
	/**
	 * Gives every view passed in the same click handler, this activity's onClick.
	 */
	private void bindOnClickListener(View...views){
		for (View view : views) {
			view.setOnClickListener(this);
		}
    }

	@Override
	public void onClick(View v) {
		// Header indexes match the page order set in onCreate. setCurrentItem also fires
		// onPageSelected, which applies the same highlight again, so tapping and swiping end in
		// the same header state.
		switch (v.getId()) {
		case R.id.morefunctions_micro_application_rl:
			setMicroApplication();
			mShowpageVp.setCurrentItem(0);
			break;
		case R.id.morefunctions_setting_rl:
			setSetting();
			mShowpageVp.setCurrentItem(1);
			break;
		case R.id.morefunctions_message_rl:
			setMessage();
			mShowpageVp.setCurrentItem(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Each of these three methods shows one header's indicator layout, gives its button the
	 * highlight colour, and hides and blacks out the other two.
	 */
	private void setMicroApplication() {
		mMicroApplicationLL.setVisibility(View.VISIBLE);
		mMicroApplicationBtn.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
		mSettingLL.setVisibility(View.GONE);
		mSettingBtn.setTextColor(getResources().getColor(R.color.black));
		mMessageLL.setVisibility(View.GONE);
		mMessageBtn.setTextColor(getResources().getColor(R.color.black));
	}

	private void setSetting() {
		mSettingLL.setVisibility(View.VISIBLE);
		mSettingBtn.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
		mMicroApplicationLL.setVisibility(View.GONE);
		mMicroApplicationBtn.setTextColor(getResources().getColor(R.color.black));
		mMessageLL.setVisibility(View.GONE);
		mMessageBtn.setTextColor(getResources().getColor(R.color.black));
	}

	private void setMessage() {
		mMicroApplicationLL.setVisibility(View.GONE);
		mMicroApplicationBtn.setTextColor(getResources().getColor(R.color.black));
		mSettingLL.setVisibility(View.GONE);
		mSettingBtn.setTextColor(getResources().getColor(R.color.black));
		mMessageLL.setVisibility(View.VISIBLE);
		mMessageBtn.setTextColor(getResources().getColor(R.color.mission_received_confirm_textcolor));
	}
	
	/**
	 * Keeps the headers in step when the user swipes between pages. The only reaction is to
	 * onPageSelected.
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			switch (arg0) {
			case 0:
				setMicroApplication();
				break;
			case 1:
				setSetting();
				break;
			case 2:
				setMessage();
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Pages are prebuilt views held in the shared list. instantiateItem attaches the stored view
	 * and returns it, isViewFromObject compares identity, and destroyItem only detaches, so a page
	 * keeps its state when it leaves the screen.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			// A null entry is returned without being attached.
			if (mListViews.get(position) != null) {
				((ViewPager) container).addView(mListViews.get(position), 0);
			}
			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	public void back(View v)
	{
		finish();
	}

	/**
	 * 初始化短信会话列表页面
	 */
	public View init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Builds the SMS thread page, which is the third page because onCreateMessgaeView calls it
		// last.
		View view = inflater.inflate(R.layout.msg_thread_list, null);
	    /* 列表模式的短信读取 */
		refreshLv = (PullToRefreshListView) view.findViewById(R.id.sms_list);
		// Enables the pull-up load, which runs LoadTask.
		refreshLv.setScrollLoadEnabled(true);
		listView = refreshLv.getRefreshableView();
		listView.setFadingEdgeLength(0);
		listView.setDivider(getResources().getDrawable(R.drawable.cell_seperator));
		listView.setSelector(R.color.new_gray_private);
		// Matches the text against each thread's snippet, address and phone. It filters list_mmt,
		// which only SmsSsyncTask and deletions replace; the pull tasks give the adapter new lists
		// without touching list_mmt.
		new SearchHeaderView(context ,listView ,R.id.top_all) {
			@Override
			public void onSearchTextChange(CharSequence s) {
				if (list_mmt == null) {
					return;
				}
				listTemp.clear();
				for (int i = 0; i < list_mmt.size(); i++) {
					if((list_mmt.get(i).getMsg_snippet() != null && list_mmt.get(i).getMsg_snippet().contains(s.toString())) ||
							(list_mmt.get(i).getAddress() != null && list_mmt.get(i).getAddress().contains(s.toString())) ||
							(list_mmt.get(i).getPhone() != null && list_mmt.get(i).getPhone().contains(s.toString())))
					{
						listTemp.add(list_mmt.get(i));
					}
				}
				adapter.assignment(listTemp);
				adapter.notifyDataSetChanged();
			}
		};
		
		// listView进入对话框
		AdapterView.OnItemClickListener threadClickListener = new AdapterView.OnItemClickListener()
		{
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> arg0, View agr1, int position, long id)
			{

				Map<String, String> map = new HashMap<String, String>();
				// The adapter index is position minus one, which assumes exactly one header row
				// ahead of the threads.
				SMSBean sb = (SMSBean) adapter.getItem(position - 1);
				map.put("phoneNumber", sb.getPhone());
				map.put("address", sb.getAddress());
				map.put("threadId", sb.getThread_id());
				// The thread is marked read and redrawn locally before the conversation opens.
				sb.setReadFlag(1);
				adapter.notifyDataSetChanged();
				BaseIntentUtil.intentSysDefault(CallAndPersonalContactActivity.this, MsgBoxActivity.class, map);
			}
		};
		listView.setOnItemClickListener(threadClickListener);
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				DialogMsgItem myDialog = new DialogMsgItem(
						context, R.style.MyNewDialogStyle,view);
				myDialog.setDialogOnclickInterface(CallAndPersonalContactActivity.this);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				DisplayMetrics displayMetrics = new DisplayMetrics();
				Display display = ((Activity)context).getWindowManager().getDefaultDisplay();
				display.getMetrics(displayMetrics);
				// With bottom gravity, y is the gap between the dialog's bottom edge and the
				// screen bottom. For a screen 1920 px high and an item whose top is at 1200, y is
				// 720, so the dialog sits just above the pressed item.
				WindowManager.LayoutParams params = myDialog.getWindow().getAttributes();
				params.gravity = Gravity.BOTTOM;
				params.y = display.getHeight() - location[1];
				myDialog.getWindow().setAttributes(params);

				myDialog.setCanceledOnTouchOutside(true);
				myDialog.show();
				myDialog.leftRightGone();
				// Returns true, so the long press is consumed.
				return true;
			}
		});
		// listView拉动更新
		refreshLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down reloads the first pageSize threads. Pull-up asks for the current count
				// plus pageSize1.
				new PullDownLoadTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				new LoadTask().execute();
			}
		});

		// 返回
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.btnSmsReturn);
		linearLayout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});

		// 新建短信
		ImageButton newSMS = (ImageButton) view.findViewById(R.id.btnNewSMS);
		newSMS.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				BaseIntentUtil.intentSysDefault(CallAndPersonalContactActivity.this, MsgNewSendActivity.class, null);
			}
		});
		// 初始化列表
		new SmsSsyncTask() {
			@Override
			protected void onPreExecute() {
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
		// Unregistered in onDestroy.
		registerReceiver(mReceiver, mFilter);
		return view;
	}
	//读取短信线程
	class SmsSsyncTask extends AsyncTask<String, String, String>
	{
		/**
		 * Holds the result between doInBackground and onPostExecute, because this task's result
		 * type is an unused String.
		 */
		private List<SMSBean> threads;

		@Override
		protected String doInBackground(String... params)
		{
			Loading = true;
			// The reader is created on the background thread; the adapter and list are set in
			// onPostExecute. They must exist before the pull-down and pull-up tasks run, because
			// those tasks use them directly.
			rsms = new RexseeSMS(CallAndPersonalContactActivity.this);
			threads = rsms.getSmsThreads(pageSize);
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);

			// Every run replaces list_mmt and creates a new adapter, so any active search filter
			// is lost.
			list_mmt = threads;
			adapter = new HomeSMSAdapter(CallAndPersonalContactActivity.this);
			adapter.assignment(list_mmt);
			listView.setAdapter(adapter);
			listView.setVisibility(View.VISIBLE);
			Loading = false;
		}

	}

	/**
	 * Reloads the same thread count as the first load.
	 */
	private class PullDownLoadTask extends AsyncTask<String, Void, List<SMSBean>> {
		@Override
		protected List<SMSBean> doInBackground(String... params) {
			return rsms.getSmsThreads(pageSize);
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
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
			// For example, with 40 threads shown this asks for 60.
			return rsms.getSmsThreads(adapter.getCount() + pageSize1);
		}

		@Override
		protected void onPostExecute(List<SMSBean> result) {
			adapter.assignment(result);
			adapter.notifyDataSetChanged();
			listView.setSelection(lastItem - 1);
			refreshLv.onPullUpRefreshComplete();
			// Further pull-up loading is switched off when the adapter count equals the size of
			// the returned list.
			if(adapter.getCount() == result.size()){
				refreshLv.setHasMoreData(false);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * A broadcast that arrives while Loading is true is dropped, not queued, so the list may miss
	 * threads that arrived during a load until the next refresh.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MsgThreadFreshAction.equals(action) && !Loading)
			{//如果是正在获取短信中不刷新新短信
				new SmsSsyncTask().execute("");
			}
		}
	}
	
	/**
	 * Created on the main thread, so onQueryComplete runs there and can update the adapters
	 * directly.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler {

		public MyAsyncQueryHandler(ContentResolver cr) {
			super(cr);

		}

		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {

			// A null or empty cursor leaves the lists and adapters as they were; the pull spinners
			// are still stopped at the end.
			if (cursor != null && cursor.getCount() > 0) {

				SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				CallLogBean clb;

				listall.clear();
				listmiss.clear();

				// Sets of raw numbers already seen. The cursor is newest first, so each list keeps
				// the most recent call per number. For example, a number missed at 10:00 and
				// answered at 09:00 keeps only the 10:00 call in both lists.
				Map<String, String> map = new HashMap<String, String>();
				Map<String, String> mapMiss = new HashMap<String, String>();

				RexseeSMS sms = new RexseeSMS(CallAndPersonalContactActivity.this);
				// A name from this map replaces the call log's cached name whenever the raw number
				// is a key.
				Map<String, String> contactsMap = sms.getAllContact();

				for (int i = 0; i < cursor.getCount(); i++) {
					cursor.moveToPosition(i);
					Date callDate = new Date(cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE)));
					String phoneNumber = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
					int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
					String contactName = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
					if (contactsMap.containsKey(phoneNumber)) {
						contactName = contactsMap.get(phoneNumber).toString();
					}
					int callId = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
					// 判断号码是否包含在私人号码中
					if (UtilMethod.isPrivateNub(phoneNumber)) {
						clb = new CallLogBean();
						clb.setId(callId);
						clb.setNumber(phoneNumber);
						clb.setUpText("私人号码");
						clb.setDownText("");
						clb.setType(callType);
						clb.setDate(sfd.format(callDate));
						if (callType == CallLog.Calls.MISSED_TYPE && !mapMiss.containsKey(phoneNumber)) {
							mapMiss.put(phoneNumber, "");
							listmiss.add(clb);
						}
						if (!map.containsKey(phoneNumber)) {
							map.put(phoneNumber, "");
							listall.add(clb);
						}
					} else {
						// A missed call from a non-private number gets its own bean, separate from
						// the all-calls bean built below. Here the upper text falls back to the
						// normalised number, while the all-calls bean below uses the raw number.
						if (callType == CallLog.Calls.MISSED_TYPE) {
							clb = new CallLogBean();
							clb.setId(callId);
							clb.setNumber(UtilMethod.getResultNumber(phoneNumber));
							clb.setName(contactName);
							if (contactName == null || "".equals(contactName)) {
								clb.setUpText(UtilMethod.getResultNumber(phoneNumber));
								clb.setDownText("未知");
								clb.setName(phoneNumber);
							} else {
								clb.setUpText(contactName);
								clb.setDownText(UtilMethod.getResultNumber(phoneNumber));
							}
							clb.setType(callType);
							clb.setDate(sfd.format(callDate));
							if (!mapMiss.containsKey(phoneNumber)) {
								mapMiss.put(phoneNumber, "");
								listmiss.add(clb);
							}
						}
						clb = new CallLogBean();
						clb.setId(callId);
						clb.setNumber(UtilMethod.getResultNumber(phoneNumber));
						clb.setName(contactName);
						if (contactName == null || "".equals(contactName)) {
							clb.setUpText(phoneNumber);
							clb.setDownText("未知");
							clb.setName(phoneNumber);
						} else {
							clb.setUpText(contactName);
							clb.setDownText(UtilMethod.getResultNumber(phoneNumber));
						}
						clb.setType(callType);
						clb.setDate(sfd.format(callDate));
						if (!map.containsKey(phoneNumber)) {
							map.put(phoneNumber, "");
							listall.add(clb);
						}
					}
				}

				// The cache file decides how rows are labelled. If it exists, setListViewFile sets
				// only ext1; if it does not, setListViewData queries the employee tables and
				// rewrites names and texts.
				File file = new File("/data/data/com.cmcc.officeSuite/files/collectionNew.json");

				if (!file.exists()) {
					LogUtil.e("ccqx", "还没有缓存文件");
					setListViewData();
				} else {
					LogUtil.e("ccqx", "有缓存文件");
					setListViewFile();
				}

				// The adapters receive copies of the list contents, so search filtering can
				// rebuild from listall and listmiss.
				allAdapter.list.clear();
				allAdapter.list.addAll(listall);
				allAdapter.notifyDataSetChanged();

				missAdapter.list.clear();
				missAdapter.list.addAll(listmiss);
				missAdapter.notifyDataSetChanged();
			}
			if (cursor != null) {
				cursor.close();
			}
			// Runs for every outcome, so a pull-down spinner never stays open.
			allPullListView.onPullDownRefreshComplete();
			missPullListView.onPullDownRefreshComplete();

		}
	};

	@Override
	public void leftOnclick(View view) {

	}

	@Override
	public void middleOnclick(View view) {
		// The adapter must tag the row view with its SMSBean under this layout id. The whole
		// conversation is deleted through the SMS provider and then dropped from list_mmt.
		SMSBean sBean = (SMSBean) view.getTag(R.layout.msg_thread_list_item);
		smsID = sBean.getThread_id();
	    Uri mUri = Uri.parse("content://sms/conversations/" + smsID);
		getContentResolver().delete(mUri, null, null);
		list_mmt.remove(sBean);
		adapter.assignment(list_mmt);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void rightOnclick(View view) {
		
	}
	
	/**
	 * 异步查询人员数据
	 *
	 */
	@SuppressLint("HandlerLeak")
	private class MyAsyncPersonalQueryHandler extends AsyncQueryHandler {
		public MyAsyncPersonalQueryHandler(ContentResolver cr) {
			super(cr);

		}

		/**
		 * Builds one ContentValues row per contact from the phone-data cursor. The sort order
		 * (label, sort key, contact id) keeps all rows of one contact adjacent, so comparing with
		 * the previous contact_id is enough to keep only the first number of each contact.
		 */
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			if (cursor != null && cursor.getCount() > 0) {
				
				list = new ArrayList<ContentValues>();
					
				String old_contact_id = "";
				for (int i = 0; i < cursor.getCount(); i++) {
					ContentValues cv = new ContentValues();
					cursor.moveToPosition(i);
					// Column indexes follow the projection in initPerson: 0 _id, 1 display_name, 2
					// data1, 3 sort_key, 4 contact_id, 5 phonebook_label.
					String contact_id = cursor.getString(4);
					long _id = cursor.getLong(0);
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					String lookupKey = cursor.getString(cursor.getColumnIndex("lookup"));
					String phonebook;
					// On API 18 and above an empty label becomes "#"; on older versions the whole
					// sort key serves as the section key.
					if (Build.VERSION.SDK_INT > 17) {
						phonebook = cursor.getString(5);
						if (phonebook.length() < 1) {
							phonebook = "#";
						} 
					} else {
						phonebook = sortKey;
					}
					// Spaces are removed, the string is split on runs of non-letters, and the
					// first character of each piece is taken. For example "zhang 张 san 三" becomes
					// "zhang张san三", which splits into "zhang" and "san" and gives "zs". A leading
					// empty piece is skipped by the length check.
					String[] numberOfPinYin = sortKey.replace(" ", "").split("([^a-zA-Z]+)");// 根据拼音字符串长度获取首字母
																								// 分隔字符串中为字母的字符串
					StringBuffer firstPYBuffer = new StringBuffer();// 首字母拼音
					for (int k = 0; k < numberOfPinYin.length; k++) {

						try {
							if (numberOfPinYin[k].length() > 0) {
								firstPYBuffer.append(numberOfPinYin[k].charAt(0));
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					// Rows after the first one of the same contact are built but never added.
					if (!old_contact_id.equals(contact_id)) {
						old_contact_id = contact_id;

						cv.put("_id", _id);
						cv.put(NAME, name);
						cv.put(NUMBER, number);
						cv.put(SORT_KEY, sortKey);
						cv.put(CONTACT_ID, contact_id);
						cv.put(PHONEBOOK, phonebook);
						cv.put("lookup", lookupKey);
						
						// On API 18 and above both pinyin keys start empty and are filled by the
						// background task below. Below that, the initials come from the sort key,
						// and the full key drops Han runs next to spaces, so "zhang 张 san 三"
						// becomes "zhang san".
						if (Build.VERSION.SDK_INT > 17) {
							cv.put(FIRST_PINYIN, "");
							cv.put(AllPinYin, "");
						} else {
							cv.put(FIRST_PINYIN, firstPYBuffer.toString());
							// 用于搜索：去掉排序键中的汉字部分
							cv.put(AllPinYin, sortKey.replaceAll("(\\s[\u4e00-\u9fa5]+)|([\u4e00-\u9fa5]+\\s)",""));
						}
						list.add(cv);
					} 
				}

                // Fills the pinyin keys in place on the same ContentValues the adapter is given
                // below. The adapter is created without waiting, so those keys stay blank until
                // the task finishes.
                if ( Build.VERSION.SDK_INT > 17) {
                    new AsyncTask<Integer, Integer, Integer>() {
                        protected Integer doInBackground(Integer... params) {
                            for (int i = 0; i < list.size(); i++) {
                                String name = list.get(i).getAsString(NAME);
                                list.get(i).put(FIRST_PINYIN, HanziToPinyin.getFirstPinYin(name));
                                list.get(i).put(AllPinYin, HanziToPinyin.getFullPinYin(name));
                            }
                            return 0;
                        };
                    }.execute(0);
                }

                if (list.size() > 0) {
                    personerContactsAdapter = new ListAdapter(CallAndPersonalContactActivity.this, list);
                    // When the list has no header views and already has an adapter, that adapter
                    // is detached before the new one is set.
                    if(mLvPersoner.getHeaderViewsCount() ==0 ){
                        if(mLvPersoner.getAdapter()!=null){
                            mLvPersoner.setAdapter(null);
                        }
                    }
                    mLvPersoner.setAdapter(personerContactsAdapter);
                    // Scrolls to position 1 once the new adapter is in place.
                    mLvPersoner.setSelection(1);
                } else {
                    mLvPersoner.removeAllViews();
                }
			}
		}
	}

}
