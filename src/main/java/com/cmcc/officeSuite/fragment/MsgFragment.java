/*
 * Builds the message tab: a pull-to-refresh list whose first row sums up the newest announcement,
 * then one row for the latest SMS when the inbox has any, then one row per chat session stored
 * locally. loadData starts an asynchronous SMS query, and its completion handler rebuilds both the
 * fragment's row list and the adapter's copy from that query plus database queries.
 * synAnnDataFromServer pulls newer announcements and sessions from the server, saves them locally,
 * then calls loadData. A broadcast receiver, registered in onCreateView and removed in onDestroy,
 * triggers reloads, menu rebuilds and SMS unread updates. A long-press dialog deletes a chat
 * session both locally and on the server.
 */
package com.cmcc.officeSuite.fragment;

import android.annotation.SuppressLint;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.frame.widget.pullRefresh.SlideListView;
import com.cmcc.officeSuite.frame.widget.util.DialogMsgItem;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.frame.widget.util.SearchHeaderView;
import com.cmcc.officeSuite.service.ann.activity.AnnListActivity;
import com.cmcc.officeSuite.service.ann.activity.AnnPublishActivity;
import com.cmcc.officeSuite.service.ann.task.AnnPermissioinTask;
import com.cmcc.officeSuite.service.chat.activity.ChatBoxActivity;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.more.activity.MissionActivity;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgThreadListActivity;
import com.cmcc.officeSuite.service.push.PushService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息
 */
public class MsgFragment extends Fragment implements DialogMsgItem.IDialogOnclickInterface{

	private static final CharSequence TAG = "MsgFragment";
	private ListView listView;//消息列表
	private PullToRefreshListView infoListView;

	/**
	 * Replaced with a new handler on every loadData call; its completion callback is the only
	 * place the row list is rebuilt.
	 */
	private AsyncQueryHandler smsQuery;//短信
	private ImageLoader imageLoader;
	/**
	 * Registered in registerReceiverMessage; on receipt only the SMS row's unread count is
	 * refreshed, without a reload.
	 */
	private final String UPDATE_MSG_COUNT = "updateMsgCount";//更新消息数量
	/**
	 * Recreated by changeTopMenuData at startup and whenever the announcement-permission broadcast
	 * arrives.
	 */
	private MenuTopPopView topPopMenu;
	private TextView mUnreadCountTv;//未读消息
	private TextView mUnreadMissionTv;//未读消息
	/**
	 * Toggled by the top add button, and hidden again when the panel itself is tapped.
	 */
	private LinearLayout mFunctionsLL;//功能集合
	private LinearLayout mSendClientLL;//客户经理
	private LinearLayout mSendShortMessageLL;//发送短信
	private LinearLayout mSendNewsLL;//新闻
	private LinearLayout mSendNoticeLL;//通知
	private RelativeLayout mSendPublicRl;//公告
	private RelativeLayout mSendMissionLL;//任务
	/**
	 * Shown in onResume only when the right string returned by getAnnRight("11") contains "101"; a
	 * null or empty string hides it.
	 */
	private LinearLayout mContainLL;

	/**
	 * Full row set from the last query completion. Searching reads from it but never changes it,
	 * and onQueryComplete swaps in a new list object each time.
	 */
	private List<SessionBean> list = new ArrayList<SessionBean>();
	/**
	 * Scratch list for search results; middleOnclick also removes deleted sessions from it.
	 */
	private List<SessionBean> listTemp = new ArrayList<SessionBean>();

	private InfoListAdapter infoAdapter;
	private DisplayImageOptions options;
	/**
	 * Request code used when the instant-message menu item starts the contact picker.
	 */
	public static int CHAT_RESULT_CODE = 11;
	/**
	 * Read from preferences, defaulting to true when the key has never been written.
	 */
	private boolean firstLogin;
	/** 保存点击的位置x和y */
	private int x = 0, y = 0;




	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance();
		// Rows use the single_chat drawable while an image loads or when its URI is empty, and
		// images are cached in memory and on disc as RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.single_chat).showImageForEmptyUri(R.drawable.single_chat).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		View view = inflater.inflate(R.layout.main_info_activity, null);
		view.findViewById(R.id.ibtn_top_add).setOnClickListener(clicklistener);
		// Registered on the hosting activity so it can be unregistered from the same activity in
		// onDestroy.
		registerReceiverMessage();
		firstLogin = SPUtil.getBoolean(Constants.SP_FIRST_LOGIN_MESSAGE, true);
		changeTopMenuData();
		//功能集合
		mFunctionsLL = (LinearLayout) view.findViewById(R.id.info_functions_ll);
		mFunctionsLL.setOnClickListener(clicklistener);
		//消息未读数目
		mUnreadCountTv = (TextView) view.findViewById(R.id.msg_unread_count_tv);
		//发布公告
		mSendPublicRl = (RelativeLayout) view.findViewById(R.id.msg_send_public_rl);
		mSendPublicRl.setOnClickListener(clicklistener);
		//发布通知
		mSendNoticeLL = (LinearLayout) view.findViewById(R.id.msg_send_notice_ll);
		mSendNoticeLL.setOnClickListener(clicklistener);
		//发布新闻
		mSendNewsLL = (LinearLayout) view.findViewById(R.id.msg_send_news_ll);
		mSendNewsLL.setOnClickListener(clicklistener);
		//发送短信
		mSendShortMessageLL = (LinearLayout) view.findViewById(R.id.msg_send_short_message_ll);
		mSendShortMessageLL.setOnClickListener(clicklistener);
		//发送任务
		mSendMissionLL = (RelativeLayout) view.findViewById(R.id.msg_send_mission_ll);
		mSendMissionLL.setOnClickListener(clicklistener);
		//任务未读数量
		mUnreadMissionTv = (TextView) view.findViewById(R.id.msg_unread_mission_tv);
		mSendClientLL = (LinearLayout) view.findViewById(R.id.msg_send_client_ll);
		mSendClientLL.setOnClickListener(clicklistener);
		//公告
		mContainLL = (LinearLayout) view.findViewById(R.id.msg_contain_ll);
		infoListView = (PullToRefreshListView) view.findViewById(R.id.lv_info);
		listView = infoListView.getRefreshableView();
		infoListView.setUnSlidePostion(Arrays.asList(0));
		// Scroll loading is off, and the pull-up handler below closes its indicator straight away,
		// so only pull-down does work.
		infoListView.setScrollLoadEnabled(false);
		infoAdapter = new InfoListAdapter(getActivity(), mImageLoadingListener);
		Resources resources = getResources();
		Drawable drawable = resources.getDrawable(R.drawable.listview_selector);
		listView.setSelector(drawable);
		// A pull-down starts a server sync; the indicator is closed later by onQueryComplete, or
		// right away when there is no network.
		infoListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				synAnnDataFromServer();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				infoListView.onPullUpRefreshComplete();
			}
		});

		// Each text change filters the full list by a case-sensitive contains on the session name,
		// or else the content. Each row is added at most once because of the else-if. An empty
		// query matches every row with a non-null name or content.
		new SearchHeaderView(getActivity(), listView, R.id.rl_top) {
			@Override
			public void onSearchTextChange(CharSequence s) {
				super.onSearchTextChange(s);
				listTemp.clear();
				for (int i = 0; i < list.size(); i++) {
					if (list.get(i).getsName() != null && list.get(i).getsName().contains(s.toString())) {
						listTemp.add(list.get(i));
					} else if (list.get(i).getmContent() != null && list.get(i).getmContent().contains(s.toString())) {
						listTemp.add(list.get(i));
					}
				}
				// Only the adapter's list is replaced, so the next search starts again from every
				// row.
				infoAdapter.list.clear();
				infoAdapter.list.addAll(listTemp);
				infoAdapter.notifyDataSetChanged();
			}
		};
		listView.setAdapter(infoAdapter);
		//点击item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				// Rows are told apart by the icon resource stored in the bean, read from the keyed
				// tag set in getView. Chat rows carry group_chat or -1, so they reach the default
				// branch.
				switch (((SessionBean) v.getTag(R.layout.main_info_list_item)).getPicMsg()) {
				case R.drawable.more_list_ico_011:// 公告
					//跳转到公告界面
					Intent intent = new Intent(getActivity(), AnnListActivity.class);
					getActivity().startActivity(intent);
					break;
				case R.drawable.more_list_ico_021:// 短信
					//跳转到短信列表
					Intent intentMsg = new Intent(getActivity(), MsgThreadListActivity.class);
					getActivity().startActivity(intentMsg);
					break;
				default:
					Intent intentChat = new Intent(getActivity(), ChatBoxActivity.class);
					Bundle bundle = new Bundle();
					// The whole row bean goes to the chat screen as the serializable extra
					// "sessionBean".
					bundle.putSerializable("sessionBean", (SessionBean) v.getTag(R.layout.main_info_list_item));
					intentChat.putExtras(bundle);
					startActivity(intentChat);
					break;
				}
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int postion, long id) {
				// Announcement and SMS rows swallow the long press without a dialog; returning
				// true in every case stops a click from firing as well.
				switch (((SessionBean) v.getTag(R.layout.main_info_list_item)).getPicMsg()) {
				case R.drawable.more_list_ico_011:// 公告
					break;
				case R.drawable.more_list_ico_021:// 短信
					break;
				default:
					final DialogMsgItem myDialog = new DialogMsgItem(getActivity(), R.style.MyNewDialogStyle, v);
					myDialog.setDialogOnclickInterface(MsgFragment.this);
					
					// 获取点击的坐标
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					DisplayMetrics dm = new DisplayMetrics();
					Display display = getActivity().getWindowManager().getDefaultDisplay();
					display.getMetrics(dm);
					// With bottom gravity, y is measured up from the screen's bottom edge. For
					// example, a display 1920 px high with a row whose top is at 1200 gives y =
					// 720, so the dialog's lower edge lines up with the row's top.
					WindowManager.LayoutParams p = myDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
					p.gravity = Gravity.BOTTOM;
					p.y = (display.getHeight() - location[1]);
					myDialog.getWindow().setAttributes(p); // 设置生效
				
					// Clears the touch point saved by the touch listener, so the next press
					// records a fresh one.
					x = 0;
					y = 0;
					myDialog.setCanceledOnTouchOutside(true);
					myDialog.show();
					// Runs after show(); of the dialog's three callbacks, only middleOnclick does
					// any work in this fragment.
					myDialog.leftRightGone();
				}
				return true;
			}
		});

		listView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Saves where the finger went down; returning false leaves scrolling and item
				// clicks to the list as usual.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					x = (int) event.getX();
					y = (int) event.getY();
				}

				return false;
			}

		});
		
		/*删除对话框*/
		infoListView.setDelButtonClickListener(new SlideListView.DelButtonClickListener() {
			
			@Override
			public void delclick(int position) {
			}
		});

		// Must come last, because the query callback writes to infoAdapter and infoListView, and
		// both are assigned above.
		loadData();

		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, so a permission change made elsewhere shows up when the user
		// comes back.
		String strPermission=UtilMethod.getAnnRight("11");
		if (!TextUtils.isEmpty(strPermission) && strPermission.contains("101")) {
			mContainLL.setVisibility(View.VISIBLE);
		} else {
			mContainLL.setVisibility(View.GONE);
		}
	}

	private void loadData() {
		// The query runs on a worker thread, and onQueryComplete is delivered on the thread that
		// created the handler, which here is the main thread.
		smsQuery = new SMSQueryHandler(getActivity().getContentResolver());
		Uri SMS_INBOX = Uri.parse("content://sms");
		String[] projection = { "date", "body" };
		// Only date and body are projected, newest first; the callback reads just the first row.
		// Token 0 and the null cookie are not used by the callback.
		smsQuery.startQuery(0, null, SMS_INBOX, projection, null, null, "date desc");
	}



	/** 同步公告和消息数据 **/
	public void synAnnDataFromServer() {
		// Without a network, the user gets a toast and the pull-down indicator is ended at once,
		// since loadData will not run.
		if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {

			new AsyncTask<String, String, String>() {
				JSONArray resultArray = null;
				JSONObject jsonObject = null;

				@Override
				protected String doInBackground(String... params) {
					// The newest times already stored locally serve as begin times, so the server
					// is asked only for newer announcements, messages and sessions.
					String beginTime = DbHandle.getAnnMaxTime(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
					String msgBeginTime = DbHandle.queryMaxMessgeeTime();
					String sinBeginTime = DbHandle.queryMaxSessionTime();
					// A JSONException leaves the field that threw as null. If the announcement
					// call throws, the message call is skipped, and onPostExecute saves only what
					// arrived.
					try {
						//获取所有公告数据
						resultArray = InterfaceServlet.getAllAnnData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), "", beginTime);
						//获取所有消息数据
						jsonObject = InterfaceServlet.queryMessage("", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), msgBeginTime, "", sinBeginTime, "");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					// Runs on the main thread. loadData is always called, even if neither fetch
					// succeeded, so the refresh indicator still gets closed.
					super.onPostExecute(result);
					//公告
					if (resultArray != null) {
						DbHandle.saveAnnounce(resultArray, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
					}
					//会话消息
					if (jsonObject != null) {
						// optJSONArray yields null for a missing key or a value that is not an
						// array; both arrays go to the database helper as they are.
						JSONArray sessionArray = jsonObject.optJSONArray("sessions");
						JSONArray messageArray = jsonObject.optJSONArray("messages");
						DbHandle.saveSessionsAndMessages(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), sessionArray, messageArray);
					}
					loadData();
				}
			}.execute();
		} else {
			Toast.makeText(getActivity(), "当前网络连接失败", Toast.LENGTH_SHORT).show();
			infoListView.onPullDownRefreshComplete();
		}
	}

	/** 点击事件 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ibtn_top_add:
				// The add button flips the panel between visible and gone.
				if (mFunctionsLL.getVisibility() != View.VISIBLE) {
					mFunctionsLL.setVisibility(View.VISIBLE);
				} else {
					mFunctionsLL.setVisibility(View.GONE);
				}
				break;
			case R.id.info_functions_ll:
				mFunctionsLL.setVisibility(View.GONE);
				break;
			case R.id.msg_send_public_rl://发布公告
				// Publishing announcements (type 11), notices (12) and news (13) each use the same
				// check on their own right string. The type goes along as an extra; if the check
				// fails, a toast appears and the panel is closed.
				String strPermission1 = UtilMethod.getAnnRight("11");
				if (!TextUtils.isEmpty(strPermission1) && strPermission1.contains("101")) {
					Intent intentAnn = new Intent(getActivity(), AnnPublishActivity.class);
					intentAnn.putExtra("type", "11");
					intentAnn.putExtra("name", "公告");
					getActivity().startActivity(intentAnn);
				} else {
					ToastUtil.show("您的账号暂时还不具有发送公告权限！");
					mFunctionsLL.setVisibility(View.GONE);
				}
				break;
			case R.id.msg_send_notice_ll://发布通知
				String strPermission2 = UtilMethod.getAnnRight("12");
				if (!TextUtils.isEmpty(strPermission2) && strPermission2.contains("101")) {
					Intent intentNotice = new Intent(getActivity(), AnnPublishActivity.class);
					intentNotice.putExtra("type", "12");
					intentNotice.putExtra("name", "通知");
					getActivity().startActivity(intentNotice);
				} else {
					ToastUtil.show("您的账号暂时还不具有发送通知权限！");
					mFunctionsLL.setVisibility(View.GONE);
				}
				break;
			case R.id.msg_send_news_ll:	//发布新闻
				String strPermission3 = UtilMethod.getAnnRight("13");
				if (!TextUtils.isEmpty(strPermission3) && strPermission3.contains("101")) {
					Intent intentNews = new Intent(getActivity(), AnnPublishActivity.class);
					intentNews.putExtra("type", "13");
					intentNews.putExtra("name", "新闻");
					getActivity().startActivity(intentNews);
				} else {
					ToastUtil.show("您的账号暂时还不具有发送新闻权限！");
					mFunctionsLL.setVisibility(View.GONE);
				}
				break;
			case R.id.msg_send_short_message_ll:	//发短信
				startActivity(new Intent(getActivity(), MsgNewSendActivity.class));
				break;
			case R.id.msg_send_mission_ll:	//发任务
				startActivity(new Intent(getActivity(), MissionActivity.class));
				break;
			case R.id.msg_send_client_ll:	//联系我的客户经理
				// The string argument is ignored by the task.
				new LoadManagerInfoTask().execute("");
				break;
			default:
				break;
			}
		}
	};

	public void registerReceiverMessage() {
		// The four actions handled by broadcastReceiver. Each register call must be matched by the
		// unregisterReceiver in onDestroy on the same activity.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
		myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
		myIntentFilter.addAction(AnnPermissioinTask.SWITCH_ANN_PERMISSION);
		myIntentFilter.addAction(UPDATE_MSG_COUNT);
		getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}

	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// New push messages only reload local data; they do not contact the server.
			if (PushService.RECEIVER_M1_BC.equals(action)) {//有消息通知
				loadData();
			}else if(SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {//切换公司 同步公告和消息
				// After a company switch the local data is out of date, so the server sync runs,
				// and that sync then calls loadData.
				synAnnDataFromServer();
			}else if(AnnPermissioinTask.SWITCH_ANN_PERMISSION.equals(action)){
				// A permission change rebuilds the top menu, whose publish items depend on the
				// stored permissions.
				changeTopMenuData();
			}else if(UPDATE_MSG_COUNT.equals(action)) {//更新消息数量通知
				// The SMS row is found by its icon, as the clicks find it; with an empty inbox there
				// is none and no row changes.
				for (SessionBean bean : list) {
					if (bean.getPicMsg() == R.drawable.more_list_ico_021) {
						bean.setUnReadCount("" + UtilMethod.unReadMessage(getActivity()));
					}
				}
				// Updates the SMS badge in place; no query is run.
				infoAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the registration made in onCreateView.
		getActivity().unregisterReceiver(broadcastReceiver);
	}

	/**
	 * Rebuilds every row in a fixed order: the announcement row always comes first, the SMS row
	 * comes second only if the inbox is not empty, and session rows follow in cursor order.
	 */
	private class SMSQueryHandler extends AsyncQueryHandler {
		public SMSQueryHandler(ContentResolver cr) {
			super(cr);
		}

		@SuppressLint("SimpleDateFormat")
		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			super.onQueryComplete(token, cookie, cursor);
			// A new list object is created, and the adapter's list is cleared and refilled with
			// the same beans at the end, so both hold identical row objects.
			list = new ArrayList<SessionBean>();
			infoAdapter.list.clear();
			// Keeps the placeholder text and a null unread count when no announcement is stored,
			// and getView hides the badge for a null count.
			SessionBean annBean = new SessionBean("公告", "暂无公告", "");
			annBean.setPicMsg(R.drawable.more_list_ico_011);
			//查询最后一添加入库的公告
			Cursor cursorAnn = DbHandle.queryMaxTimeAnn(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			// Column 0 of the announcement cursor holds the content and column 1 holds the date.
			if (cursorAnn != null && cursorAnn.getCount() > 0) {
				cursorAnn.moveToFirst();
				annBean.setmContent(cursorAnn.getString(0));
				annBean.setDate(cursorAnn.getString(1));
				annBean.setUnReadCount("" + DbHandle.queryAllUnreadAnn());
			}
			// The cursor is closed whether or not it had rows.
			if (cursorAnn != null) {
				cursorAnn.close();
			}
			list.add(annBean);

			// Columns follow the projection: 0 is the date in epoch milliseconds and 1 is the
			// body. The date is formatted in the device's default time zone, so a value of 0 at
			// UTC shows as 1970-01-01 00:00:00.
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				SessionBean bean = new SessionBean("短信", "暂无短信", "");
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				bean.setmContent(cursor.getString(1));
				bean.setDate(sdf.format(Long.valueOf(cursor.getLong(0))));
				bean.setPicMsg(R.drawable.more_list_ico_021);
				// Uses the same unread source as the UPDATE_MSG_COUNT broadcast handler, so both
				// show the same number.
				bean.setUnReadCount("" + UtilMethod.unReadMessage(getActivity()));
				list.add(bean);
			}
			if (cursor != null) {
				cursor.close();
			}

			Cursor cursorChat = DbHandle.queryAllSession(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			if (cursorChat != null && cursorChat.getCount() > 0) {
				for (int i = 0; i < cursorChat.getCount(); i++) {
					cursorChat.moveToPosition(i);
					SessionBean bean = new SessionBean();
					bean.setCrtUserID(cursorChat.getString(cursorChat.getColumnIndex("CRT_USER_ID")));
					bean.setSessionID(cursorChat.getString(cursorChat.getColumnIndex("SESSION_ID")));
					bean.setCrtUserMobile(cursorChat.getString(cursorChat.getColumnIndex("CRT_USER_MOBILE")));
					bean.setOwnerUserID(cursorChat.getString(cursorChat.getColumnIndex("OWNER_USER_ID")));
					bean.setDate(cursorChat.getString(cursorChat.getColumnIndex("msg_time")));
					String sType = cursorChat.getString(cursorChat.getColumnIndex("S_TYPE"));
					// An S_TYPE of "1" shows the group_chat icon. Any other type gets -1, which
					// tells getView to show an avatar from picPath and photoM.
					if ("1".equals(sType)) {
						bean.setPicMsg(R.drawable.group_chat);
					} else {
						bean.setPicMsg(-1);
						String mid = UtilMethod.getThem(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), cursorChat.getString(cursorChat.getColumnIndex("MEMBER")), ",");
						bean.setPicPath(DbHandle.getPhotoM(mid));
					}
					String memberName = cursorChat.getString(cursorChat.getColumnIndex("MEMBER_NAME"));
					// Commas in the member-name list become "、" before getThem is called with that
					// same separator. For example, "A,B" becomes "A、B"; a null becomes an empty
					// string.
					bean.setMemberName(UtilMethod.getThem(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME), memberName != null ? memberName.replace(",", "、") : "", "、"));
					bean.setMemberMobile(cursorChat.getString(cursorChat.getColumnIndex("MEMBER_MOBILE")));
					bean.setMember(cursorChat.getString(cursorChat.getColumnIndex("MEMBER")));
					bean.setIsTop(cursorChat.getString(cursorChat.getColumnIndex("ISTOP")));
					bean.setmContent(cursorChat.getString(cursorChat.getColumnIndex("MESSAGE_CONTENT")));
					bean.setUnReadCount(cursorChat.getString(cursorChat.getColumnIndex("msgcount")));
					bean.setsName(cursorChat.getString(cursorChat.getColumnIndex("S_NAME")));
					bean.setsType(cursorChat.getString(cursorChat.getColumnIndex("S_TYPE")));
					// A session with no name shows its member-name text as its title.
					if (bean.getsName() == null || "".equals(bean.getsName())) {
						bean.setsName(bean.getMemberName());
					}
					// The creator must not be null; the partner id is the first entry unless the
					// creator is listed first and others follow, in which case it is the second. A
					// session whose only member is its creator takes the creator's id.
					String[] ids = bean.getMember().split(",");
					String id;
					// For example, with MEMBER "u1,u2,u3" and creator u1 the id is u2, with
					// creator u2 the id is u1, and with MEMBER "u1" and creator u1 the id is u1.
					if (bean.getCrtUserID().equals(ids[0]) && ids.length > 1) {
						id = ids[1];
					} else {
						id = ids[0];
					}
					bean.setId(id);
					bean.setPhotoM(BaseDBHelper.getEmpInfImgPath(id));
					bean.setName(bean.getMemberName());
					list.add(bean);
				}
			}
			if (cursorChat != null) {
				cursorChat.close();
			}
			// Replacing the adapter's contents drops any active search filter until the search
			// text changes again.
			infoAdapter.list.addAll(list);
			infoAdapter.notifyDataSetChanged();
			// Closes the pull-down indicator after every reload, whatever started it.
			infoListView.onPullDownRefreshComplete();
			TabHost host = (TabHost) ((MainActivity) getActivity()).findViewById(android.R.id.tabhost);
		}

	}

	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
		@Override
		public void onLoadingStarted(String imageUri, View view) {

		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			// The tag is the row position that getView stores on the image view. Clearing photoM
			// and redrawing makes that row call showHeadImage again with an empty photo path.
			int position = (Integer) view.getTag();
			infoAdapter.list.get(position).setPhotoM("");
			infoAdapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {

		}
	};

	/**
	 * Keeps its own row list apart from the fragment's; the fragment writes into it directly for
	 * loads, searches and deletes.
	 */
	private class InfoListAdapter extends BaseAdapter {

		private Context pAct;
		private List<SessionBean> list = new ArrayList<SessionBean>();
		private SmileyParser smileyParser;

		private ImageLoadingListener mImageLoadingListener;

		public InfoListAdapter(Context ctx, ImageLoadingListener imageLoadingListener) {
			pAct = ctx;
			smileyParser = new SmileyParser(ctx);
			mImageLoadingListener = imageLoadingListener;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// The holder goes in the untagged slot, while the row bean goes under the keyed tag
			// below, so the two never overwrite each other.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();

				convertView = LayoutInflater.from(pAct).inflate(R.layout.main_info_list_item, null);

				holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
				holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				holder.iv = (RoundImageView) convertView.findViewById(R.id.iv_ico);
				holder.unRead = (TextView) convertView.findViewById(R.id.unread);
				holder.mHeadTv=(TextView) convertView.findViewById(R.id.info_head_tv);
				holder.mSystemIv=(ImageView) convertView.findViewById(R.id.info_system_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			SessionBean bean = (SessionBean) getItem(position);
			// The badge is hidden for a null, empty, zero or negative count.
			if (bean.getUnReadCount() == null || "".equals(bean.getUnReadCount()) || Integer.valueOf(bean.getUnReadCount()) <= 0) {
				holder.unRead.setVisibility(View.GONE);
			} else {
				holder.unRead.setVisibility(View.VISIBLE);
				holder.unRead.setText(bean.getUnReadCount());
			}
			holder.unRead.setText(bean.getUnReadCount());
			holder.tvTitle.setText(bean.getsName());
			// Null content shows as empty text; other content goes through the smiley parser
			// before display.
			if (bean.getmContent() != null) {
				holder.tvContent.setText(smileyParser.replace(bean.getmContent(), 32));
			} else {
				holder.tvContent.setText("");
			}
			holder.tvTime.setText(UtilMethod.friendly_time(bean.getDate()));
			// A value of -1 marks avatar rows. Any other value is a drawable resource shown in the
			// system icon view, which hides the avatar views.
			if (bean.getPicMsg() != -1) {
				holder.mHeadTv.setVisibility(View.GONE);
				holder.iv.setVisibility(View.GONE);
				holder.mSystemIv.setVisibility(View.VISIBLE);
				holder.mSystemIv.setImageResource(bean.getPicMsg());
			} else {
				holder.mSystemIv.setVisibility(View.GONE);
				// Read back by onLoadingFailed to find the row whose image failed.
				holder.iv.setTag(Integer.valueOf(position));
				/**
				 * 展示头像
				 */
				FilePath.showHeadImage(MsgFragment.this.getActivity(), holder.mHeadTv, holder.iv, bean.getId(), bean.getsName(), bean.getPhotoM(), mImageLoadingListener);
			}
			// Item clicks, long presses and middleOnclick all read the row bean from this keyed
			// tag.
			convertView.setTag(R.layout.main_info_list_item, getItem(position));
			
			return convertView;
		}

		private class ViewHolder {
			TextView tvTitle;
			TextView tvContent;
			TextView tvTime;
			RoundImageView iv;
			TextView unRead;
			TextView mHeadTv;
			ImageView mSystemIv;
		}
	}

	@Override
	public void leftOnclick(View view) {
	}

	/**
	 * Deletes the long-pressed chat session. The progress dialog is shown first, and the server
	 * delete runs in the background. Meanwhile the local row and the bean in all three lists are
	 * removed at once. If the server reports failure, or its call throws, renewSession is called
	 * with the same ids.
	 */
	@Override
	public void middleOnclick(View view) {
		if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
			UtilMethod.showProgressDialog(getActivity());
			SessionBean bean = (SessionBean) view.getTag(R.layout.main_info_list_item);
			final String sessionId = bean.getSessionID();
			
			new AsyncTask<String, String, String>() {
				// Stays false when delSession throws, so an exception is treated the same as a
				// refused delete.
				boolean flag;
				@Override
				protected String doInBackground(String... params) {
					try {
						flag = InterfaceServlet.delSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}
				
				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (!flag) {					
						DbHandle.renewSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
						Toast.makeText(getActivity(), "本地数据删除成功", Toast.LENGTH_SHORT).show();
					}
					// Dismissed whatever the server answered.
					UtilMethod.dismissProgressDialog(getActivity());
				}
			}.execute();
			// Runs straight after execute(), before the server has answered.
			DbHandle.deleteSession(sessionId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			
			/*删除保存在本地的数据*/
			if (list != null) {
				list.remove(bean);
			}
			if (listTemp != null) {
				listTemp.remove(bean);
			}
			// Removal goes by equals on the bean, which is the same object held in every list
			// because all three were filled from one set of beans.
			infoAdapter.list.remove(bean);
			infoAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(getActivity(), "当前网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public void rightOnclick(View view) {
	}
	
	/** 切换公司设置布局 **/
	public void changeTopMenuData() {
		// Labels and icons are built in parallel, so label i always pairs with icon i.
		List<String> ls = new ArrayList<String>();
		List<Integer> lsPic = new ArrayList<Integer>();
		try {
			// If the stored string is not valid JSON, the constructor throws and the catch leaves
			// both lists empty, so the menu has no items.
			JSONArray ja = new JSONArray(SPUtil.getString(Constants.SP_ANN_PERMISSION));

			for (int i = 0; i < ja.length(); i++) {
				// The three publish items are added once, for the first entry whose annRight
				// contains "101"; the break keeps them from repeating.
				if (!(ja.optJSONObject(i).optString("annRight") == null) && ja.optJSONObject(i).optString("annRight").contains("101")) {
					ls.add("发送公告");
					lsPic.add(R.drawable.menu_list_ico_05);
					ls.add("发送新闻");
					lsPic.add(R.drawable.menu_list_ico_05);
					ls.add("发送通知");
					lsPic.add(R.drawable.menu_list_ico_05);
					break;
				}
			}
			ls.add("发送短信");
			lsPic.add(R.drawable.menu_list_ico_06);
			// The instant-message item is added only when the company id equals this fixed value.
			if ("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))) {// 指定公司显示即时消息
				ls.add("即时消息");
				lsPic.add(R.drawable.menu_list_ico_07);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Kept final so the anonymous menu class can look up the label for a tapped position.
		final String[] arrayName = ls.toArray(new String[ls.size()]);
		Integer[] arrayPic = lsPic.toArray(new Integer[lsPic.size()]);
		int[] menuPic = UtilMethod.getIntArray(arrayPic);
		topPopMenu = new MenuTopPopView(getActivity(), R.id.info_main, arrayName, menuPic) {

			@Override
			public void onPopClick(int postion) {
				// Choices are matched by label text rather than by position, because the set of
				// items changes with permissions and company.
				if ("发送公告".equals(arrayName[postion])) {
					Intent intentAnn = new Intent(getActivity(), AnnPublishActivity.class);
					intentAnn.putExtra("type", "11");
					intentAnn.putExtra("name", "公告");
					getActivity().startActivity(intentAnn);
				} else if ("发送通知".equals(arrayName[postion])) {
					Intent intentNotice = new Intent(getActivity(), AnnPublishActivity.class);
					intentNotice.putExtra("type", "12");
					intentNotice.putExtra("name", "通知");
					getActivity().startActivity(intentNotice);
				}else if("发送新闻".equals(arrayName[postion])){
					Intent intentNews = new Intent(getActivity(), AnnPublishActivity.class);
					intentNews.putExtra("type", "13");
					intentNews.putExtra("name", "新闻");
					getActivity().startActivity(intentNews);
				} else if ("发送短信".equals(arrayName[postion])) {
					Intent intentMsg = new Intent(getActivity(), MsgNewSendActivity.class);
					getActivity().startActivity(intentMsg);
				} else if ("即时消息".equals(arrayName[postion])) {
					if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
						Intent intent = new Intent(getActivity(), LinkManSelectActivity.class);
						intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
						// Started on the activity, so the result for this request code goes to the
						// activity's onActivityResult.
						getActivity().startActivityForResult(intent, CHAT_RESULT_CODE);
					} else {
						Toast.makeText(getActivity(), "网络连接失败，无法创建会话", Toast.LENGTH_SHORT).show();
					}
				}

				// The parent's handling runs after the chosen screen has been started.
				super.onPopClick(postion);
			}

		};
	}

	/**
	 * Fetches the department's customer managers and opens the SMS composer addressed to all of
	 * them.
	 */
	private class LoadManagerInfoTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Any exception in the call is swallowed, and this empty object is returned instead.
			// It has no "biz" key, so getJSONObject throws in onPostExecute, the exception is only
			// printed, and no toast appears.
			JSONObject json = new JSONObject();
			try {
				String employeeId=SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
				String companyId=SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo=SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerinfo(employeeId, companyId, departmentNo);
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				// A null result or a "succ" value of false shows the server error toast; an empty
				// manager list shows a different toast.
				if(result != null){
					JSONObject jsbiz = result.getJSONObject("biz");
					if (jsbiz.getBoolean("succ")) {
						JSONArray jmanagerlist = jsbiz.getJSONArray("customerManagerList");
						if (jmanagerlist.length() > 0) {
							String names="";
							String mobiles="";
							// Each manager adds a mobile and a name, each followed by ";", and the
							// trailing separator is cut off. For example, two managers give
							// "m1;m2;", which becomes "m1;m2".
							for (int i = 0; i < jmanagerlist.length(); i++) {
								JSONObject json = jmanagerlist.getJSONObject(i);
								mobiles+=json.optString("mobile")+";";
								names+=json.optString("name")+";";
							}
							// Both strings gain one ";" per manager, so whenever mobiles is
							// non-empty, names is too and can be trimmed the same way.
							if(!"".equals(mobiles)){
								mobiles=mobiles.substring(0, mobiles.length()-1);
								names=names.substring(0, names.length()-1);
							}
							Intent messageIntent = new Intent(getActivity(), MsgNewSendActivity.class);
							// Numbers and names go in the same order, so the composer can pair
							// them by index.
							messageIntent.putExtra("phone", mobiles);
							messageIntent.putExtra("name", names);
							startActivity(messageIntent);
						}
						else {
							Toast.makeText(MsgFragment.this.getActivity(), "抱歉，没有查找到该部门的客户经理信息！", Toast.LENGTH_SHORT).show();
						}
					}else {
						Toast.makeText(MsgFragment.this.getActivity(), "抱歉，无法从服务器获取数据!", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(MsgFragment.this.getActivity(), "抱歉，无法从服务器获取数据!", Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e){
				e.printStackTrace();
			}
		}
	}
}
