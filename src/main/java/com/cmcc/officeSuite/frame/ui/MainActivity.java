/*
 * Runs the app's bottom tab bar, swapping fragments in one container as tabs change, and also
 * serves as the hub for message broadcasts, contact-data sync and login-time server tasks.
 * onCreate cancels a pending alarm, registers two receivers, starts a sync check, builds five tabs
 * with setUpTab and launches AsyncTasks that write role type, manager and key-contact data to
 * shared preferences. onTabChanged either opens a separate activity and snaps back to default_id,
 * or calls changeTab and changeFragment to hide the last fragment and show a cached or new one.
 * Sync outcomes arrive as Message codes on handler or handler2, and the red-packet calls chain
 * from getStatus to queryInvateMobile, getFirstRedBag and getCheckRedBag. Receivers registered in
 * onCreate must stay paired with the unregister calls in onDestroy.
 */
package com.cmcc.officeSuite.frame.ui;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.activity.MyFunctionsActivity;
import com.cmcc.officeSuite.fragment.CallFragment;
import com.cmcc.officeSuite.fragment.ClientFragment;
import com.cmcc.officeSuite.fragment.LinkManFragment;
import com.cmcc.officeSuite.fragment.MoreNewAboutFragment;
import com.cmcc.officeSuite.fragment.MoreNewMicroFragment;
import com.cmcc.officeSuite.fragment.MoreNewSettingFragment;
import com.cmcc.officeSuite.fragment.MsgFragment;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.fragment.new_05.MoreCenterAppFragment;
import com.cmcc.officeSuite.fragment.new_05.MsgAndClientFragment;
import com.cmcc.officeSuite.fragment.new_05.OrganiztionalContactsFragment;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.widget.DummyTabContent;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmSingleBtnDialog;
import com.cmcc.officeSuite.service.chat.activity.ChatBoxActivity;
import com.cmcc.officeSuite.service.chat.activity.MessageActivity;
import com.cmcc.officeSuite.service.chat.tools.NotificationController;
import com.cmcc.officeSuite.service.cm.activity.CmMessageActivity;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;
import com.cmcc.officeSuite.service.cm.bean.KeyContact;
import com.cmcc.officeSuite.service.cm.dao.MessageInfoDao;
import com.cmcc.officeSuite.service.cm.fragment.LateChatFragment;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.Mangerbigphoto_whut;
import com.cmcc.officeSuite.service.contacts.linkman.LinkProtectTask;
import com.cmcc.officeSuite.service.contacts.ui.LockActivity;
import com.cmcc.officeSuite.service.contacts.ui.LockSetupActivity;
import com.cmcc.officeSuite.service.more.activity.UpdateDataSetActivity;
import com.cmcc.officeSuite.service.more.push.PushUtil;
import com.cmcc.officeSuite.service.push.AlarmReceiver;
import com.cmcc.officeSuite.service.push.PushService;
import com.cmcc.officeSuite.service.redenvelopes.activity.FlowRedEnvelopesActivity;
import com.cmcc.officeSuite.service.redenvelopes.activity.RedenvelopesActivity;
import com.cmcc.officeSuite.service.redenvelopes.activity.SelectInviterActivity;
import com.cmcc.officeSuite.service.redenvelopes.bean.InviteBean;
import com.cmcc.officeSuite.service.redenvelopes.utils.ShareSDKUtil;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageDialog;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.cmcc.officeSuite.service.share.common.ShareMainServlet;
import com.cmcc.officeSuite.service.share.common.SharePoliteServlet;
import com.cmcc.officeSuite.service.share.ui.SharePoliteActivity;
import com.cmcc.officeSuite.service.sys.screenListener.ScreenObserver;
import com.cmcc.officeSuite.service.sys.version.task.AdDataTask;
import com.cmcc.officeSuite.service.sys.version.task.CallerImgDataTask;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.cmcc.officeSuite.service.sys.version.task.DataSynTask;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		TabHost.OnTabChangeListener,SwitchCompanyFragment.OnCompanySelectedListener {
	/**
	 * 启动消息通知
	 */

	public final static String INTENT_ACTION_NOTIFY = "com.combile.message.notify.action";

	public static final String NOTIFY_AMOUNT_COUNT = "count";

	/**
	 * Notification type passed to NotificationController.cancelNotification in onDestroy, so the
	 * message notification is cleared when this activity is destroyed.
	 */
	public static final int NOTIFY_TYPE_MSG = 0;

	/**
	 * Assigned in onCreate; notificationBroadcastReceiver uses it as the Context when it opens
	 * CmMessageActivity for several senders.
	 */
	public static MainActivity mainActivity = null;

	/**
	 * Request code for the gesture-lock screens started from onTabChanged; onActivityResult
	 * branches on it to decide whether to show the contact tab.
	 */
	private static int GESTURE = 10001;

	/**
	 * Request code checked in onActivityResult: a null result data selects the "more" tab.
	 */
	private static int GESTUREMORE = 10002;

	private int currentManager;
	
	/**
	 * fm and ft are first set in changeFragment; onActivityResult's seeInfoCode branch and
	 * onCompanySelected reuse fm, so changeFragment must have run before either of them.
	 */
	private FragmentManager fm;
	private FragmentTransaction ft;
	
	/**
	 * Tag of the last tab shown as a fragment (msg, contact or more); onActivityResult restores it
	 * at the end, and onCompanySelected compares it with "client".
	 */
	private String lastTabId;
	//当前 Fragment
	private Fragment mCurrentFragment;
	/**
	 * Fragment currently visible in realtabcontent; the next transaction hides it before showing
	 * the new one.
	 */
	private Fragment mLastFragment;

	/**
	 * Number of customer managers returned to LoadManagerInfoTask, also saved through
	 * SPManagerUtil_whut.MANAGNUM.
	 */
	private int managerNum;
	
	// 选中状态的tab图标
	private int[] tabSeclectorActive = { R.drawable.btn_ico_message_sel,
			R.drawable.contact_sel, R.drawable.number_sel,
			R.drawable.center_sel, R.drawable.mine_sel};
	// 未选中状态的tab图标
	private int[] tabSeclector = { R.drawable.btn_ico_message_normal,
			R.drawable.contact, R.drawable.number,R.drawable.center, R.drawable.mine};
	// 默认tab id
	private int default_id = 0;
	// 按钮点击的编号
	private int seeInfoCode = 2;
	/**
	 * Used only by saveLoginLog to send landingTime as year-month-day hour:minute:second.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss", Locale.CHINA);

	/**
	 * Field initializers run in order after the superclass constructor, so context is already this
	 * when ScreenObserver is built on the next line.
	 */
	private Context context = this;
	// 屏幕状态监听对象
	private ScreenObserver screenObserver = new ScreenObserver(context);
	// 选择邀请人请求码
	private final int FORM_SELECT_INVITER = 10;

	/**
	 * Actions for showing and hiding the tab 0 badge; registerReceiverMessage adds the first two
	 * to the filter.
	 */
	private final String RECEIVER_UNREAD_MISSION_COUNT_SHOW = "receiverUnreadMissionCountShow";
	private final String RECEIVER_UNREAD_MISSION_COUNT_HIDE = "receiverUnreadMissionCountHide";
	private final String RECEIVER_VNET = "receiverVNet";
	
	/**
	 * Set in setUpTab; handlers and receivers reach badges through getChildAt(0) to getChildAt(4),
	 * so those indices depend on the order tabs are added.
	 */
	public TabHost tHost;
	
	/**
	 * Handles taps on chat notifications, delivered as "notification_action" broadcasts registered
	 * in onCreate.
	 */
	BroadcastReceiver notificationBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The controller is re-initialised before the extras are read, whatever the
			// notification type turns out to be.
			if (intent.getAction().equals("notification_action")) {
				NotificationController.getInstance().init();
				Bundle b = intent.getExtras();
				if (b != null) {
					int notification_type = b.getInt("notification_type");
					switch (notification_type) {
					// Only type 0 is acted on: one sender opens that conversation through
					// navigateToMessageActivity, more than one opens the CmMessageActivity list,
					// and a count of 0 or a missing count does nothing.
					case 0:
						int sender_count = b.getInt("sender_count");
						if (sender_count == 1) {
							String name=b.getString("name");
							String single_sender_mobile = b
									.getString("single_sender_username");
							int msg_type = b
									.getInt("single_user_or_group_or_system_notification");
							navigateToMessageActivity(msg_type, name, single_sender_mobile);
						} else if (sender_count > 1) {
							Intent chat = new Intent(mainActivity,
									CmMessageActivity.class);
							startActivity(chat);
						}
						break;
					default:
						break;
					}
				}
			}
		}
	
	};

	/**
	 * 根据不同类型，跳转activity
	 * 
	 * @param msg_type 消息类型
	 * @param userName 名字
	 * @param phone 电话号码
	 */
	private void navigateToMessageActivity(int msg_type,String userName, String phone) {
		// NEW_TASK is set on the intent before the recipient extras are added; msg_type values
		// other than 0 start MessageActivity with no recipient extras.
		Intent intent = new Intent(this, MessageActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		switch (msg_type) {
		case 0:
			// Role type comes from the login tasks: for 2 the recipient is the manager list saved
			// as SP_CM_MOBILE and SP_CM_NAME (comma-joined by LoadManagerInfoTask), whatever the
			// sender; for 1 it is the sender; otherwise only a fixed login mobile gets the sender
			// as a type 2 recipient, and anyone else gets no recipient extras.
			if(SPUtil.getInt(Constants.SP_ROLE_TYPE, -1)==2){
				intent.putExtra("CurrentRecipient", SPUtil.getString(Constants.SP_CM_MOBILE));
				intent.putExtra("CurrentRecipientType", 2);//客户
				intent.putExtra("CurrentRecipientName",SPUtil.getString(Constants.SP_CM_NAME));
			}else if(SPUtil.getInt(Constants.SP_ROLE_TYPE, -1)==1){
				intent.putExtra("CurrentRecipient", phone);
				intent.putExtra("CurrentRecipientType", 1);//经理
				intent.putExtra("CurrentRecipientName", userName);
			}else if(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13800000000")){
				intent.putExtra("CurrentRecipient", phone);
				intent.putExtra("CurrentRecipientType", 2);//客户
				intent.putExtra("CurrentRecipientName", userName);
			}
			break;
		default:
			break;
		}
		startActivity(intent);
	}

	/**
	 * Receives DataSynTask results for the automatic paths started by setUpdateDataSetDialog
	 * ("auto", or "wifi" when on Wi-Fi); every branch dismisses the progress dialog shown before
	 * the task started.
	 */
	Handler handler = new  Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// On success, the company-scoped needs-update flag is cleared, UPDATE_DATA_NEW is
			// broadcast, the badges on tabs 3 and 4 are hidden and LinkProtectTask re-syncs
			// protected contacts; the ConfirmDialog's cancel action opens UpdateDataSetActivity.
			case DataSynTask.SYNC_SUCC:  //有更新
				new ConfirmDialog(context,  new ConfirmDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
					}
					@Override
					public void cancelPriority() {
						Intent intent = new Intent(context, UpdateDataSetActivity.class);
						startActivity(intent);
					}
				});
				SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false);
				Intent intentBoardcast = new Intent(DataSynCheckTask.UPDATE_DATA_NEW);
				sendBroadcast(intentBoardcast);
				tHost.getTabWidget().getChildAt(3).findViewById(R.id.tips).setVisibility(View.GONE);
				tHost.getTabWidget().getChildAt(4).findViewById(R.id.tips).setVisibility(View.GONE);
				//同步保护企业客户联系人
				new LinkProtectTask(context).execute("");
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_CANCEL:  //取消更新
				Toast.makeText(context, "已取消更新", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			// No changes: a tip dialog with only its cancel button, relabelled, tells the user the
			// data is current.
			case DataSynTask.SYNC_NONE:  //无更新
				RedPackageTipDialog rDialog = new RedPackageTipDialog(context);
				rDialog.getTitleView().setText("提示");
				rDialog.getContentView().setText("当前为最新数据，无需更新");
				rDialog.getGoonBtn().setVisibility(View.GONE);
				rDialog.getCancelBtn().setText("确定");
				rDialog.show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR_DOWNLOAD:  //下载数据时发生异常
				Toast.makeText(context, "下载数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR_DATA:  //载入数据时发生异常
				Toast.makeText(context, "载入数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR:  //更新时发生异常
				Toast.makeText(context, "更新时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			}
		};
	};
	
	/**
	 * Receives DataSynTask results for the manual "sync now" button in the prompt dialog; it
	 * differs from handler in the success dialog, which reports a count and links to the sync
	 * settings, and in using ConfirmSingleBtnDialog when nothing changed.
	 */
	Handler handler2 = new  Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DataSynTask.SYNC_SUCC:  //有更新
				// The success dialog is posted 500 ms later, while the flag reset, broadcast and
				// progress-dialog dismissal below run at once, so the dialog appears after the
				// progress dialog has closed.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						RedPackageTipDialog rDialog = new RedPackageTipDialog(context);
						rDialog.getTitleView().setText("提示");
						// The count is read when the runnable runs, so a value of 12 stored under
						// SP_UPDATE_DATA_COUNT shows as 12 updated records.
						rDialog.getContentView().setText("本次数据同步更新了"+SPUtil.getInt(Constants.SP_UPDATE_DATA_COUNT, 0)+"条数据");
						rDialog.getCancelBtn().setText("确定");
						rDialog.getGoonBtn().setVisibility(View.GONE);
						rDialog.getOkBtn().setVisibility(View.VISIBLE);
						rDialog.getOkBtn().setText("设置数据同步方案");
						rDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context, UpdateDataSetActivity.class);
								startActivity(intent);
								rDialog.dismiss();
							}
						});
						rDialog.show();
						
					}
				}, 500);

				SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false);
				Intent intentBoardcast = new Intent(DataSynCheckTask.UPDATE_DATA_NEW);
				sendBroadcast(intentBoardcast);
				tHost.getTabWidget().getChildAt(3).findViewById(R.id.tips).setVisibility(View.GONE);
				tHost.getTabWidget().getChildAt(4).findViewById(R.id.tips).setVisibility(View.GONE);
				//同步保护企业客户联系人
				new LinkProtectTask(context).execute("");
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_CANCEL:  //取消更新
				Toast.makeText(context, "已取消更新", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_NONE:  //无更新
				ConfirmSingleBtnDialog dialog = new ConfirmSingleBtnDialog(context,  new ConfirmSingleBtnDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI() {
						
					}
				});
				dialog.setPromptContext("当前为最新数据，无需更新");
				dialog.show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR_DOWNLOAD:  //下载数据时发生异常
				Toast.makeText(context, "下载数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR_DATA:  //载入数据时发生异常
				Toast.makeText(context, "载入数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			case DataSynTask.SYNC_ERROR:  //更新时发生异常
				Toast.makeText(context, "更新时发生异常，请重试", Toast.LENGTH_SHORT).show();
				UtilMethod.dismissProgressDialog(context);
				break;
			}
		};
	};
	
	/**
	 * Order matters here: the receivers are registered and the sync check started before the tabs
	 * exist, and setUpTab must run before any handler or receiver code touches tHost.
	 */
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_main);
		if (Build.VERSION.SDK_INT > 9) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
					.permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		mainActivity = this;
		// A PendingIntent with the same action and request code 0 matches the earlier broadcast,
		// so cancel removes any alarm already pending for it.
		AlarmManager alarmMgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Intent intent = new Intent("alarm.action.im");
		PendingIntent pendIntent = PendingIntent.getBroadcast(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.cancel(pendIntent);
		if(SPUtil.getBoolean(Constants.SP_IS_CREATE_ALARM, false)){
			AlarmReceiver.createAlarm(getApplicationContext());
			SPUtil.putBoolean(Constants.SP_IS_CREATE_ALARM, true);
		}
		
		// Both receivers are registered before the sync check starts, and onDestroy unregisters
		// both; adding a receiver here means adding its unregister there.
		registerReceiverMessage();
		IntentFilter filter = new IntentFilter("notification_action");
		registerReceiver(notificationBroadcastReceiver, filter);
		
		// Startup check with an empty tag, unlike the "clickContact" check started when the
		// contact tab is chosen.
		DataSynCheckTask checkTask = new DataSynCheckTask(context,"");
		checkTask.execute(new JSONObject());

		// 锁屏后允许再次弹出数据同步提示
		screenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
	        public void onScreenOn() {
	        }
	        // Turning the screen off re-arms the per-mobile flag that lets setUpdateDataSetDialog
	        // show its prompt again.
	        public void onScreenOff() {
				SPUtil.putBoolean(Constants.SP_SHOW_UPDATE_DATA_DIALOG + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true);
	        }
	   });
		
		// 设置底部tab控件
		setUpTab();

		SPUtil.putBoolean(Constants.SP_AUTOLOGIN, true);
		saveLoginLog();
		// queryIsCmByMobile and TestKeyContactsById both write SP_ROLE_TYPE, and
		// LoadManagerInfoTask reads it, so the role each one sees depends on which finishes first.
		queryIsCmByMobile queryTask = new queryIsCmByMobile(this);
		queryTask.execute();
		LoadManagerInfoTask myTask = new LoadManagerInfoTask(this);
		myTask.execute();
		
		TestKeyContactsById keyContactsById = new TestKeyContactsById(this);
		keyContactsById.execute();
		//拉取广告信息和来电显示信息
		new AdDataTask(this).execute(new JSONObject[0]);
		new CallerImgDataTask(this).execute(new JSONObject[0]);
		
		PushUtil.login();
	}
	
	/**
	 * Tabs are added in a fixed order, msg, contact, call, more, client, at indices 0 to 4; this
	 * order must match tabSeclectorActive, tabSeclector and every getChildAt index used for
	 * badges.
	 */
	private void setUpTab() {
		// 初始化tabHost
		tHost = (TabHost) findViewById(android.R.id.tabhost);
		// setup() is required before addTab when the TabHost is found by id instead of through a
		// TabActivity.
		tHost.setup();
		tHost.setPadding(tHost.getPaddingLeft(), tHost.getPaddingTop(),
				tHost.getPaddingRight(), tHost.getPaddingBottom());
		// The listener is set before the tabs are added; TabHost selects tab 0 on the first
		// addTab, so onTabChanged("msg") runs during setup and creates the message fragment.
		tHost.setOnTabChangedListener(this);
		TabWidget tabs = (TabWidget) findViewById(android.R.id.tabs);
		// 去掉tab item 点击效果
		tabs.setStripEnabled(false);
		// 去掉初始线
		tabs.setDividerDrawable(null);
		// 名字
		String[] tabsName = new String[] { "消息", "联系人", "拨号", "工作中心", "我的"};

		TabHost.TabSpec tSpecMsg = tHost.newTabSpec("msg");
		View tabIndicatorMsg = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabs, false);
		ImageView ivMsg = (ImageView) tabIndicatorMsg.findViewById(R.id.tab_icon);
		ivMsg.setImageResource(R.drawable.btn_ico_message_normal);
		TextView tvMsg = (TextView) tabIndicatorMsg.findViewById(R.id.tab_text);
		tvMsg.setText(tabsName[0]);
		tvMsg.setTextColor(getResources().getColor(R.color.text_color));
		tSpecMsg.setIndicator(tabIndicatorMsg);
		// The tab content views are only placeholders; what the user sees is the fragment
		// changeFragment places in realtabcontent.
		tSpecMsg.setContent(new DummyTabContent(getBaseContext()));
		tHost.addTab(tSpecMsg);

		TabHost.TabSpec tSpecContact = tHost.newTabSpec("contact");
		View tabIndicatorContact = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabs, false);
		ImageView ivContact = (ImageView) tabIndicatorContact
				.findViewById(R.id.tab_icon);
		ivContact.setImageResource(R.drawable.contact);
		TextView tvContact = (TextView) tabIndicatorContact
				.findViewById(R.id.tab_text);
		tvContact.setText(tabsName[1]);
		tvContact.setTextColor(getResources().getColor(R.color.text_color));
		tSpecContact.setIndicator(tabIndicatorContact);
		tSpecContact.setContent(new DummyTabContent(getBaseContext()));
		tHost.addTab(tSpecContact);

		// 拨号
		TabHost.TabSpec tSpecCall = tHost.newTabSpec("call");
		View tabIndicatorCall = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabs, false);
		ImageView ivCall = (ImageView) tabIndicatorCall.findViewById(R.id.tab_icon);
		ivCall.setImageResource(R.drawable.number);
		TextView tvCall = (TextView) tabIndicatorCall.findViewById(R.id.tab_text);
		tvCall.setText(tabsName[2]);
		tvCall.setTextColor(getResources().getColor(R.color.text_color));
		tSpecCall.setIndicator(tabIndicatorCall);
		tSpecCall.setContent(new DummyTabContent(getBaseContext()));
		tHost.addTab(tSpecCall);

		// 工作中心
		TabHost.TabSpec tSpecMore = tHost.newTabSpec("more");
		View tabIndicatorMore = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabs, false);
		ImageView ivMore = (ImageView) tabIndicatorMore
				.findViewById(R.id.tab_icon);
		ivMore.setImageResource(R.drawable.center);
		TextView tvMore = (TextView) tabIndicatorMore
				.findViewById(R.id.tab_text);
		tvMore.setText(tabsName[3]);
		tvMore.setTextColor(getResources().getColor(R.color.text_color));
		tSpecMore.setIndicator(tabIndicatorMore);
		tSpecMore.setContent(new DummyTabContent(getBaseContext()));
		tHost.addTab(tSpecMore);

		// 客户
		TabHost.TabSpec tSpecClient = tHost.newTabSpec("client");
		// The "client" tab, labelled by tabsName[4], never shows a fragment from here;
		// onTabChanged opens MyFunctionsActivity instead.
		View tabIndicatorClient = LayoutInflater.from(this).inflate(
				R.layout.tab_indicator, tabs, false);
		ImageView ivClient = (ImageView) tabIndicatorClient
				.findViewById(R.id.tab_icon);
		ivClient.setImageResource(R.drawable.mine);
		TextView tvClient = (TextView) tabIndicatorClient
				.findViewById(R.id.tab_text);
		tvClient.setText(tabsName[4]);
		tvClient.setTextColor(getResources().getColor(R.color.text_color));
		tSpecClient.setIndicator(tabIndicatorClient);
		tSpecClient.setContent(new DummyTabContent(getBaseContext()));
		tHost.addTab(tSpecClient);

		// Selecting index 1 fires onTabChanged("contact") after msg, so the contact fragment, with
		// its gesture check and sync check, is what shows at start.
		default_id = 1;
		tHost.setCurrentTab(default_id);
	}

	/**
	 * The tab has already switched when this runs; contact may first require the gesture lock,
	 * call and client only start activities and snap back, and the other tags become fragments.
	 */
	@Override
	public void onTabChanged(String tabId) {
		//点击联系人有手势密码
		if(tabId.equals("contact")){
			// The gesture switch and the stored pattern are keyed by the logged-in mobile; with
			// the lock on, no fragment switch happens here, and onActivityResult finishes the job
			// on a successful verify.
			if (SPUtil.getBoolean(Constants.SP_OPEN_GESTURE+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),false)) {
				String gestureStr = SPUtil.getString(Constants.SP_GESTURESECRIT+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), "");
				Intent intent = new Intent();
				// This per-mobile flag defaults to true and onStop resets it to true, so the lock
				// is asked for again after the activity has stopped; an empty stored pattern sends
				// the user to set one up first.
				if (SPUtil.getBoolean(Constants.SP_GESTURE_LISTENER+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true)) {
					if (gestureStr == null || gestureStr.equals("")) {
						intent.setClass(MainActivity.this,LockSetupActivity.class);
						intent.putExtra("isMainAct", true);
						startActivityForResult(intent, GESTURE);
						return;
					}
					intent.setClass(MainActivity.this, LockActivity.class);
					startActivityForResult(intent, GESTURE);
					return;
				}
				//进入联系人数据先同步本地客户信息 
				DataSynCheckTask checkTask = new DataSynCheckTask(context,"clickContact");
				checkTask.execute(new JSONObject());
			}else{
				//进入联系人数据先同步本地客户信息
				DataSynCheckTask checkTask = new DataSynCheckTask(context,"clickContact");
				checkTask.execute(new JSONObject());
			}
			
		}
		//客户（直接跳到MyFunctionsActivity）
		if (tabId.equals("client")) {
			// setCurrentTab re-enters onTabChanged with the previous fragment tab, which re-runs
			// its switch; from contact at index 1 this repeats the contact gesture and sync checks
			// before MyFunctionsActivity opens.
			tHost.setCurrentTab(default_id);
			Intent ipt = new Intent(this, MyFunctionsActivity.class);
			startActivity(ipt);
		} else if (tabId.equals("call")) {
			tHost.setCurrentTab(default_id);
			Intent i = new Intent(this, ContactsActivity.class);
			startActivity(i);
		} else {
			// Only msg, contact and more reach here, so lastTabId always names a fragment tab.
			lastTabId = tabId;
			changeTab();
			changeFragment(tabId);
		}
	}
	/**
	 * Takes an index from 0 to 4 in setUpTab's order and goes through onTabChanged like a tap.
	 */
	public void setCurrentTabId(int tabId){
		tHost.setCurrentTab(tabId);
	}
	/**
	 * Icons are chosen by child index from the two arrays, so the tab count must not exceed their
	 * length of 5.
	 */
	private void changeTab() {
		for (int i = 0; i < tHost.getTabWidget().getChildCount(); i++) {
			ImageView iv = (ImageView) tHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_icon);
			TextView tv = (TextView) tHost.getTabWidget().getChildAt(i)
					.findViewById(R.id.tab_text);
			if (tHost.getCurrentTab() == i) {
				iv.setPressed(true);
				iv.setImageResource(tabSeclectorActive[i]);
				tv.setTextColor(getResources().getColorStateList(
						R.color.contact_tab_color));
			} else {
				iv.setImageResource(tabSeclector[i]);
				iv.setPressed(false);
				tv.setTextColor(getResources().getColor(R.color.text_color));
			}
		}
	}
	
	/**
	 * Fragments are cached by tag: an existing one is reused, otherwise getFragmentByTabId creates
	 * one and adds it under that tag; the last fragment is hidden and the current one shown.
	 */
	public void changeFragment(String tabId) {
		fm = getSupportFragmentManager();
		ft = fm.beginTransaction();
		mCurrentFragment = fm.findFragmentByTag(tabId);
		// IF_REFRESH, set by onCompanySelected, forces a new client fragment to be added under the
		// same tag, and the flag is cleared so this happens once.
		if(tabId.equals("client") && SPManagerUtil_whut.IF_REFRESH){
			SPManagerUtil_whut.IF_REFRESH = false;
			mCurrentFragment = null;
		}
		if (mCurrentFragment == null) {
			mCurrentFragment = getFragmentByTabId(tabId);
			ft.add(R.id.realtabcontent, mCurrentFragment, tabId);
		}
		// On the first call there is no previous fragment, so the same fragment is hidden and then
		// shown in one transaction, which leaves it visible.
		if (mLastFragment == null) {
			mLastFragment = mCurrentFragment;
		}
		// Stored so that tabs which only launch activities can snap back to this tab.
		default_id = tHost.getCurrentTab();
		ft.hide(mLastFragment);
		ft.show(mCurrentFragment);
		// commitAllowingStateLoss does not throw if state has already been saved, which can happen
		// when a tab switch arrives late, for example from onActivityResult.
		ft.commitAllowingStateLoss();
		mLastFragment = mCurrentFragment;
	}

	/**
	 * Tags match case-insensitively and anything unknown returns null, so callers of
	 * changeFragment must pass one of these tags; the more_* tags are only reached when
	 * changeFragment is called directly.
	 */
	private Fragment getFragmentByTabId(String tabId) {
		Fragment f = null;
		if (tabId.equalsIgnoreCase("call")) {
			f = new CallFragment();
		}else if (tabId.equalsIgnoreCase("msg")) {
			f = new MsgAndClientFragment();
		} else if (tabId.equalsIgnoreCase("client")) {
			f = new ClientFragment();
		} else if (tabId.equalsIgnoreCase("contact")) {
			f = new OrganiztionalContactsFragment();
		} else if(tabId.equalsIgnoreCase("more")){
			f = new  MoreCenterAppFragment();
		} else if (tabId.equalsIgnoreCase("more_list")) {
			f = new MoreNewSettingFragment();
		}else if(tabId.equalsIgnoreCase("more_micro")){
			f = new MoreNewMicroFragment();
		}else if (tabId.equalsIgnoreCase("more_about")) {
			f = new MoreNewAboutFragment();
		}
		return f;
	}

	public void back(View v) {

	}

	@Override

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// LinkManFragment gets every key first and consumes it by returning true; with any other
		// fragment, back presses fall through to the exit logic below.
		if (mCurrentFragment instanceof LinkManFragment) {

			if (((LinkManFragment) mCurrentFragment).onKeyDown(keyCode, event)) {

				return true;

			}

		}

		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {

			// Two back presses within 2000 ms exit: a press 1500 ms after the first exits, a press
			// 2500 ms after only shows the toast again; exitTime starts at 0, so the first press
			// always toasts.
			if (System.currentTimeMillis() - exitTime > 2000) {

				ToastUtil.show("再按一次返回退出应用");

				exitTime = System.currentTimeMillis();

			} else {

				// The anti-hijacking utility is told the app is exiting before finish, then
				// System.exit(0) ends the whole process rather than just this activity.
				Anti_hijackingUtils.getinstance().isExit = true;
				
				finish();

				System.exit(0);

			}

			return true;

		}

		return super.onKeyDown(keyCode, event);

	}
	private long exitTime = 0;

	public void updateTabNEW(){
	}
	public void updateTabINVISBLE(){
		//数据有更新
		if(SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)){
		}
	}

	/**
	 * Lets fragments observe raw touch events on this activity; they register through
	 * getActivity().
	 */
	public interface MyOnTouchListener {
		public boolean onTouchEvent(MotionEvent ev);
	}

	// 保存MyOnTouchListener接口的列表
	private ArrayList<MyOnTouchListener> myTouchListeners = new ArrayList<MyOnTouchListener>();

	// 提供给Fragment通过getActivity()方法来注册自己的触摸事件的方法
	public void registerMyOnTouchListener(MyOnTouchListener listener) {
		myTouchListeners.add(listener);
	}

	// 提供给Fragment通过getActivity()方法来取消注册自己的触摸事件的方法
	public void unregisterMyOnTouchListener(MyOnTouchListener listener) {
		myTouchListeners.remove(listener);
	}

	/**
	 * Listeners see every event but their return values are ignored, so they cannot consume it; a
	 * listener must not register or unregister from inside onTouchEvent, because the list is being
	 * iterated.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		for (MyOnTouchListener listener : myTouchListeners) {
			listener.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * A negative count from MessageInfoDao leaves the tab 0 badge as it was; 0 hides it and any
	 * positive count shows it.
	 */
	public void updateMsgStatus() {
		int count = MessageInfoDao.queryUnMessage(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		if(count>=0){
			if(count==0){
				closeNotifyIcon();
			}else{
				showNotifyIcon();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume so the badge reflects messages read while other activities were in
		// front.
		updateMsgStatus();
		 SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "");
		 if(SPManagerUtil_whut.getBoolean(SPManagerUtil_whut.ISNEW, false)){
			 updateTabNEW();
		 }else{
			 updateTabINVISBLE();
		 }
	}

	/**
	 * After the branch for the request code, control falls through to restore lastTabId unless a
	 * branch returns early.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 消息tab页面创建聊天
		if (requestCode == MsgFragment.CHAT_RESULT_CODE) {
			// Result code 1 means employees were chosen; the 15-person limit counts the whole
			// selection, including the user's own entry.
			if (resultCode == 1) {		
				//获取当前登录用户相关信息
				String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
				String employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
				if(data == null){
					return;
				}
				@SuppressWarnings("unchecked")
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>)data.getSerializableExtra("SELECTED_EMPLOYEES");
				boolean flag = false;
				if(employees.size() <= 15){//人数小于等于15人可以组成一个临时会话
					String chatEid = "";
					String chatEname = "";
					String chatEmobile = "";
					if(employees!=null){
						for (int i = 0; i < employees.size(); i++) {
							// The user's own mobile is skipped; flag records whether anyone else
							// was selected, so a selection of only oneself ends with a toast.
							if(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals(employees.get(i).getMobile())){
								//包含自己时不纳入创建，避免自己和自己聊天现象
							}else{
								chatEid+= employees.get(i).getEmployeeId() +",";
								chatEname+= employees.get(i).getName()+",";
								chatEmobile+= employees.get(i).getMobile() +",";
								flag = true;
							}
						}
						if(!flag){
							Toast.makeText(this, "不能添加自己为聊天对象", Toast.LENGTH_SHORT).show();
							return;
						}
						// Each list ends with a trailing comma, trimmed here: ids A and B become
						// "idA,idB"; all three lists are trimmed together because they grow in
						// step.
						if(chatEid.endsWith(",")){
							chatEid = chatEid.substring(0, chatEid.length()-1);
							chatEname = chatEname.substring(0, chatEname.length()-1);
							chatEmobile = chatEmobile.substring(0, chatEmobile.length()-1);
						}
						//跳转到聊天界面
						Intent intent = new Intent(this,ChatBoxActivity.class);
						
						// This is the size of the whole selection: choosing oneself and one
						// colleague gives size 2, so that path creates a type "1" session with a
						// single other member.
						if(employees.size() == 1){
							//判断是否已有对应的会话
							String sType= "2";
							// An existing one-to-one session is looked up by its temp-session key;
							// column 0 is the session id, and any column 1 value other than "1"
							// makes it be renewed before reuse.
							String tempSession = UtilMethod.getTempSesison(employeeId, employees.get(0).getEmployeeId());
							Cursor c = DbHandle.querySessionIsExist(tempSession,employeeId);
							if(c!= null && c.getCount()>0){
								c.moveToFirst();
								if (!"1".equals(c.getString(1))){
									DbHandle.renewSession(c.getString(0), employeeId, companyId);
								}
								intent.putExtra("mobile", employees.get(0).getMobile());
								intent.putExtra("name", employees.get(0).getName());
								intent.putExtra("sessionID", c.getString(0));
								intent.putExtra("sType", sType);
								intent.putExtra("chatEid", employees.get(0).getEmployeeId());
							}else{
								//创建会话并打开会话界面
								String sessionId = DbHandle.createSession(employeeId,  chatEid,  companyId,  chatEmobile,  sType, chatEname, chatEname, employeeName);
								//服务器创建会话
								UtilMethod.createSession(this, sessionId, companyId,employeeId,sType,"",employeeId+","+chatEid, employeeName+","+ chatEname);		
																								
								intent.putExtra("chatEmobile", chatEmobile);
								intent.putExtra("chatEname", chatEname);
								
								intent.putExtra("sessionId", sessionId);
								intent.putExtra("sType", "2");
								intent.putExtra("chatEid", chatEid);						
							}
							if(c != null){
								c.close();
							}
						}else{
							//创建会话并打开会话界面
							String sType= "1";
							// Multi-person chats always get a new local session, and the server is
							// told of it with the creator's id and name put in front of the member
							// lists.
							String sessionId = DbHandle.createSession(employeeId,  chatEid,  companyId,  chatEmobile,  sType, chatEname, chatEname, employeeName);
							//服务器创建会话
							UtilMethod.createSession(this, sessionId, companyId,employeeId,sType,"",employeeId+","+chatEid, employeeName+","+ chatEname);		
															
							intent.putExtra("chatEmobile", chatEmobile);
							intent.putExtra("chatEname", chatEname);
							intent.putExtra("sessionId", sessionId);
							intent.putExtra("sType", "1");
							intent.putExtra("chatEid", chatEid);
						}
						startActivity(intent);
					}			
				}else {
					Toast.makeText(this, "添加失败：聊天人员超过群人员上限15人", Toast.LENGTH_SHORT).show();
					return;
				}
			} 
		}
		// Re-attaches and shows the cached "client" fragment using fm from an earlier
		// changeFragment; the code compares requestCode with seeInfoCode, whose value is 2.
		if (requestCode == seeInfoCode) {
			ft = fm.beginTransaction();
			mCurrentFragment = fm.findFragmentByTag("client");
			default_id = tHost.getCurrentTab();
			ft.attach(mCurrentFragment);
			ft.hide(mLastFragment);
			ft.show(mCurrentFragment);
			ft.commit();
			mLastFragment = mCurrentFragment;
		}else if(requestCode == GESTURE){
			if (data!= null) {
				verify = data.getBooleanExtra("lockVerify", false); 
				if(verify){
					DataSynCheckTask checkTask = new DataSynCheckTask(context,"clickContact");
					checkTask.execute(new JSONObject());
					tHost.setCurrentTabByTag("contact");
					changeTab();
					changeFragment("contact");
				}
				return;
			}
		}else if(requestCode == GESTUREMORE){
			if (data == null) {
				tHost.setCurrentTabByTag("more");
				return;
			}
		}else if(requestCode == FORM_SELECT_INVITER){
			getFirstRedBag();
		}
		// Reselects the last fragment tab, which runs onTabChanged again for it.
		tHost.setCurrentTabByTag(lastTabId);
	}

	/**
	 * imgUri is a relative path joined to Common.SERVER_FILE_PATH before Mangerbigphoto_whut opens
	 * it.
	 */
	public void seePicture(String imgUri) {//查看大图
		Intent intent = new Intent(this, Mangerbigphoto_whut.class);
		String imgUrl = Common.SERVER_FILE_PATH.concat(imgUri);
		intent.putExtra("imgurl", imgUrl);
		startActivity(intent);
	}

	/**
	 * Last lock result read in onActivityResult; only the GESTURE branch writes it.
	 */
	private boolean verify = false;// 验证手势密码是否成功
	/**
	 * One receiver handles all actions added in registerReceiverMessage.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		private final String SYSTEM_HOME_KEY = "homekey";
	    private final String SYSTEM_RECENT_APPS = "recentapps";
	    private final String SYSTEM_REASON = "reason";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 当接收到新消息
			if (INTENT_ACTION_NOTIFY.equals(action)) {
				updateMsgStatus();
				// Which adapters refresh depends on the role: 2 refreshes the message list, 1
				// refreshes the info adapter and LateChatFragment, and the fixed login mobile
				// refreshes the message list; adapters that are still null are skipped.
				if(SPUtil.getInt(Constants.SP_ROLE_TYPE, -1)==2){
					if(MsgAndClientFragment.mMessageListAdapter!=null){
						MsgAndClientFragment.mMessageListAdapter.notifyDataSetChanged();
					}
				}else if(SPUtil.getInt(Constants.SP_ROLE_TYPE, -1)==1){
					if(MsgAndClientFragment.infoAdapter!=null){
						MsgAndClientFragment.infoAdapter.notifyDataSetChanged();
					}
					if(LateChatFragment.mMessageListAdapter != null){
						LateChatFragment.mMessageListAdapter.notifyDataSetChanged();
					}
				}else if(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals("13800000000")){
					if(MsgAndClientFragment.mMessageListAdapter!=null){
						MsgAndClientFragment.mMessageListAdapter.notifyDataSetChanged();
					}
				}
				
			} else if (PushService.RECEIVER_M1_BC.equals(action)) {
				if(UtilMethod.allUnread(MainActivity.this) > 0){
					tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.VISIBLE);
				}else {
					tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.GONE);
				}
			} else if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				// A home-key press re-arms the sync-prompt flag in the same way that screen-off
				// does in onCreate.
				String reason = intent.getStringExtra(SYSTEM_REASON);
		        if (reason != null) {
		            if (reason.equals(SYSTEM_HOME_KEY)) {
		                // home key处理点
		            	SPUtil.putBoolean(Constants.SP_SHOW_UPDATE_DATA_DIALOG + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true);
		            } else if (reason.equals(SYSTEM_RECENT_APPS)) {
		                // long home key处理点
		            }
		        }
			} else if (action.equals(DataSynCheckTask.UPDATE_DATA_NEW)){
				updateNewForUpdateData();
			} else if(action.equals(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT)){
				// The sync prompt only comes from the contact-click check, which reports through
				// this action; setUpdateDataSetDialog then applies the user's sync mode.
				updateNewForUpdateData();
				setUpdateDataSetDialog();
			}
			else if(action.equals(RECEIVER_UNREAD_MISSION_COUNT_SHOW)){
				tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.VISIBLE);
			}
			else if(action.equals(RECEIVER_UNREAD_MISSION_COUNT_HIDE)){
				// INVISIBLE keeps the badge's layout space, while closeNotifyIcon uses GONE.
				tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.INVISIBLE);
			}
		}
	};
	

	/**
	 * 切换公司监听回调
	 */
	@Override
	public void onCompanySelected() {
		// lastTabId must already be set, which the first onTabChanged in setUpTab does; on the
		// client tab a new fragment is added and shown at once, and elsewhere IF_REFRESH defers
		// the rebuild to the next changeFragment for "client".
		if(lastTabId.equals("client")){
			ft = fm.beginTransaction();
			mCurrentFragment = getFragmentByTabId(lastTabId);
			ft.add(R.id.realtabcontent, mCurrentFragment, lastTabId);
			if (mLastFragment == null) {
				mLastFragment = mCurrentFragment;
			}
			default_id = tHost.getCurrentTab();
			ft.hide(mLastFragment);
			ft.show(mCurrentFragment);
			ft.commit();
			mLastFragment = mCurrentFragment;
		}else {//其它界面
			//切换公司，直接把标志设为true
			SPManagerUtil_whut.IF_REFRESH = true;
		}
		
	}

	// 同步完后的显示消息提醒的接收广播
	private void registerReceiverMessage() {
		// These actions are all delivered to broadcastReceiver; onDestroy unregisters it.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(PushService.RECEIVER_M1_BC);
		myIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_NEW);
		myIntentFilter.addAction(DataSynCheckTask.UPDATE_DATA_ONCLICK_CONTACT);
		myIntentFilter.addAction(RECEIVER_UNREAD_MISSION_COUNT_SHOW);
		myIntentFilter.addAction(RECEIVER_UNREAD_MISSION_COUNT_HIDE);
		myIntentFilter.addAction(INTENT_ACTION_NOTIFY);
		registerReceiver(broadcastReceiver, myIntentFilter);
	}

	/**
	 * Tab 0's tips view is the unread badge for messages.
	 */
	private void showNotifyIcon() {//显示角标
		tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.VISIBLE);
	}

	private void closeNotifyIcon() {
		tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips).setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		// Both receivers are unregistered and screen updates stopped so nothing calls back into a
		// destroyed activity; the message notification is also cancelled.
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(notificationBroadcastReceiver);
		screenObserver.stopScreenStateUpdate();
		NotificationController.getInstance().cancelNotification(
				MainActivity.NOTIFY_TYPE_MSG);
	}

	@Override
	protected void onStop() {
		// Re-arms the gesture lock for the current mobile so the next visit to the contact tab
		// asks for it again.
		super.onStop();
		SPUtil.putBoolean(Constants.SP_GESTURE_LISTENER+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true);
	}
	/**
	 * 记录用户登录信息
	 */
	public void saveLoginLog(){
		// With no cached department number nothing is sent; otherwise the mobile, current time and
		// department are posted, and a "success" status in biz leads on to showShareForm.
		if(!SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO,"").equals("")){
			JSONObject req = new JSONObject();
			try {
				req.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE,""));
				req.put("landingTime", formatter.format(new Date()));
				req.put("departmentNo", SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO, ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AsyncRequest.saveLoginLog(req, "do.saveLoginLog", new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject resp) {
					if(resp != null){
						// optJSONObject returns null when biz is absent; the code calls optString
						// on it without checking first.
						if(resp.optJSONObject("biz").optString("status").equals("success")){
							showShareForm();
						}
						LogUtil.e("msg",resp.toString());
					}
				}

				@Override
				public void onProgressUpdate(int progress) {

				}
			});
		}else{
			LogUtil.e("msg", "本地缓存的部门编码为空");
		}

	}
	/**
	 * Runs only while SP_SHARE_SHOWFORM is true; both outcomes of a parsed response clear it, so
	 * after one answered query the login-count request is not repeated.
	 */
	void showShareForm(){
		//设置【分享表单】的显示
		if (SPUtil.getBoolean(Constants.SP_SHARE_SHOWFORM, false)){
			//查询登陆次数
			new AsyncTask<String, String, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... params) {
					JSONObject jo = null;
					String name  = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
					String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
					try {
						// Runs on the AsyncTask worker thread; any exception leaves jo null, so
						// onPostExecute changes nothing.
						jo = ShareMainServlet.queryLoginCount(name,mobile);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return jo;
				}
				@Override
				protected void onPostExecute(JSONObject result) {
					if (result != null) {
						try {
							if (result.getJSONObject("biz").getBoolean("succ")) {
								SPUtil.putBoolean(Constants.SP_SHARE_SHOWFORM, false);
							}else{
								SPUtil.putBoolean(Constants.SP_SHARE_SHOWFORM, false);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}.execute("");

		}
	}
	public void updateNewForUpdateData(){
	}
	//设置自动更新数据
	public void setUpdateDataSetDialog(){
		// With no network only a toast is shown; the mode defaults to "prompt" when none is saved.
		if(UtilMethod.checkNetWorkIsAvailable(context)){
			String updateType = SPUtil.getString(Constants.SP_UPDATE_DATA_SET_VALUE, "prompt");
			if("auto".equals(updateType)){
				//自动同步
				//开启进度条
				UtilMethod.showProgressDialog(context);
				new DataSynTask(context, handler).execute("");
			}else if("wifi".equals(updateType)){
				// In "wifi" mode nothing happens on mobile data, not even a prompt.
				if (UtilMethod.isWifiConnected(context)) {
					//开启进度条
					UtilMethod.showProgressDialog(context);
					new DataSynTask(context, handler).execute("");
				}
			}else if("prompt".equals(updateType)){	
				//判断是否弹出确定框
				if(!SPUtil.getBoolean(Constants.SP_SHOW_UPDATE_DATA_DIALOG + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true)){
					// The show flag is per mobile and re-armed by screen-off and the home key, so
					// the prompt shows at most once between those events.
					return;
				}
				// The needs-update flag is keyed by company id and cleared by handler or handler2
				// after a successful sync.
				if(SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID),false)){
					RedPackageTipDialog rDialog = new RedPackageTipDialog(context);
					rDialog.getTitleView().setText("提示");
					rDialog.getContentView().setText("您的通讯录数据有变化,是否需要更新数据?");
					rDialog.getCancelBtn().setText("稍后同步");
					rDialog.getGoonBtn().setVisibility(View.GONE);
					rDialog.getOkBtn().setVisibility(View.VISIBLE);
					rDialog.getOkBtn().setText("马上同步");
					rDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							rDialog.dismiss();
							//开启进度条
							UtilMethod.showProgressDialog(context);
							// Manual sync reports through handler2, whose success dialog shows how
							// many records changed.
							new DataSynTask(context, handler2).execute("");
						}
					});
					rDialog.show();
					// Cleared right after showing, so later contact taps do not prompt again until
					// the flag is re-armed.
					SPUtil.putBoolean(Constants.SP_SHOW_UPDATE_DATA_DIALOG + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), false);
				}
			}else if("never".equals(updateType)){
				//从不同步
			}
		}else{
			Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	/**
	 * The last claim time is keyed by mobile; with nothing stored the default 0 formats to the
	 * epoch day, which differs from today, so the check runs.
	 */
	private void getCheckRedBag(){
		long lastGetTime = SPUtil.getString(Constants.SP_RED_PACKAGE_LAST_GET_TIME + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), 0L);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String today = sdf.format(new Date());
		String lastTime = sdf.format(new Date(lastGetTime));
		// Only the day is compared, so a claim earlier the same day skips the server call, while
		// one from any earlier day triggers it.
		if(!today.equals(lastTime)){
			//当天领取过不弹框
			JSONObject obj = new JSONObject();
			try {
				obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			AsyncRequest.request(obj, "flowRedBag.checkRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
				
				@Override
				public void onResponse(JSONObject resp) {
					 try {
						if(resp!= null){
							JSONObject biz = resp.getJSONObject("biz");
							// A successful check goes straight to RedenvelopesActivity, flagged as
							// coming from this activity.
							if( biz.getBoolean("succ")){
								//验证成功后，直接进入领取界面
								Intent intent = new Intent(MainActivity.this, RedenvelopesActivity.class);
								intent.putExtra("isFromMainActivity", true);
								startActivity(intent);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onProgressUpdate(int progress) {

				}
			});
		}
	}
	
	/**
	 * Success shows the red-packet dialog and runs getCheckRedBag when it is dismissed; failure
	 * runs getCheckRedBag at once, so the daily check follows either way.
	 */
	private void getFirstRedBag(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "flowRedBag.getFirstRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				if(resp!= null && resp.has("biz")){
					try {
						JSONObject joBiz = resp.getJSONObject("biz");
						if(joBiz.has("succ") && joBiz.getBoolean("succ")){
							RedPackageDialog redPackageDialog = new RedPackageDialog(MainActivity.this);
								redPackageDialog.getReviewRedpackageBtn().setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									startActivity(new Intent(MainActivity.this,FlowRedEnvelopesActivity.class));
									redPackageDialog.dismiss();
								}
							});
							redPackageDialog.getShareBtn().setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
									ShareSDKUtil.shareText(MainActivity.this, "我在云企信-湖北版中免费领取了的100M流量红包，快来围观吧！",
											"我在云企信-湖北版中免费领取了的100M流量红包，快来围观吧！", "");
									
								}
							});
							// Runs on every dismissal, whether through the review button, the back
							// key or touching outside.
							redPackageDialog.getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
								
								@Override
								public void onDismiss(DialogInterface arg0) {
									getCheckRedBag();
								}
							});
							redPackageDialog.getDialog().show();
						}else{
							getCheckRedBag();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
				@Override
				public void onProgressUpdate(int progress) {

				}
		});
	}
	
	
	/**
	 * A non-empty list sends the user to SelectInviterActivity, and its result continues in
	 * onActivityResult with getFirstRedBag; an empty list goes to getFirstRedBag directly.
	 */
	private void queryInvateMobile(){
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "flowRedBag.queryInvateMobile", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			@SuppressLint("NewApi")
			public void onResponse(JSONObject resp) {
				if(resp!= null){
					try {
						JSONObject biz = resp.getJSONObject("biz");
						JSONArray listJA  =  biz.getJSONArray("list");
						if(listJA.length()>0){
							//弹出选择邀请人的界面
							List<InviteBean> invates = new ArrayList<InviteBean>();
							for(int i=0;i<listJA.length();i++){
								JSONObject jo = listJA.getJSONObject(i);
								InviteBean bean = new InviteBean();
								// Each field is copied only when its key is present, so missing
								// keys leave the InviteBean's defaults.
								if(jo.has("landingMobile")){
									bean.setLandingMobile(jo.getString("landingMobile"));
								}
								if(jo.has("invaterName")){
									bean.setInvaterName(jo.getString("invaterName"));
								}
								if(jo.has("invateLandingId")){
									bean.setInvateLandingId(jo.getInt("invateLandingId"));
								}
								if(jo.has("status")){
									bean.setStatus(jo.getInt("status"));
								}
								if(jo.has("invaterMobile")){
									bean.setInvaterMobile(jo.getString("invaterMobile"));
								}
								if(jo.has("invaterId")){
									bean.setInvaterId(jo.getString("invaterId"));
								}
								invates.add(bean);
							}
							Intent intent  = new Intent(MainActivity.this, SelectInviterActivity.class);
							// The ArrayList is Serializable, so the cast lets the whole list
							// travel as one extra.
							intent.putExtra("invates", (Serializable) invates);
							startActivityForResult(intent, FORM_SELECT_INVITER);
						}else{
							getFirstRedBag();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
				@Override
				public void onProgressUpdate(int progress) {

				}
		});
	}

	/*
	 * 获取红包活动状态
	 */
	private void getStatus(){
		// Starts the red-packet chain with an empty request; only status 1 continues, to
		// queryInvateMobile.
		JSONObject obj = new JSONObject();
		AsyncRequest.request(obj, "flowRedBag.getStatus", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			@SuppressLint("NewApi")
			public void onResponse(JSONObject resp) {
				if(resp!= null ){
					try {
						JSONObject biz  = resp.getJSONObject("biz");
						if(biz.has("status")){
							switch (biz.getInt("status")) {
							case 1://打开选择邀请人界面
								queryInvateMobile();
								break;
							default:
								break;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			@Override
			public void onProgressUpdate(int progress) {

			}
		});
	}  
	
	@SuppressWarnings("unused")
	private void confirmInvateInfo(int id,int value){
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);
			obj.put("value", value);
			AsyncRequest.request(obj, "base.customerManager.confirmInvateInfo", new AsyncRequest.OnResponseListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject resp) {
				}

				@Override
				public void onProgressUpdate(int progress) {

				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets SP_ROLE_TYPE to 1 when the server's biz.succ is true and to -1 otherwise.
	 */
	class queryIsCmByMobile extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;

		public queryIsCmByMobile(Context context) {
			this.myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// On an exception the empty object is returned; getJSONObject("biz") then throws a
			// JSONException, which is caught, so the role stays unchanged.
			JSONObject json = new JSONObject();
	       	try {
	       		String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
	       		String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				json = InterfaceServlet_whut.queryIsCmByMobile(mobile,companyId);
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		} 

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				try {
					if (result.getJSONObject("biz").optBoolean("succ")) {
						SPUtil.putInt(Constants.SP_ROLE_TYPE, 1);
					}else{
						SPUtil.putInt(Constants.SP_ROLE_TYPE, -1);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Decides whether the user is a key contact: SP_ROLE_TYPE becomes 2 when the user's mobile
	 * appears in the server's key-contact list, and is left alone when it is already 1.
	 */
	class TestKeyContactsById extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;

		public TestKeyContactsById(Context context) {
			this.myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
	       	try {
	       		// Several cached companies give "id_name" entries, each followed by a comma, for
	       		// example "1_A,2_B,"; a single company gives "1_A" with no comma, and an empty
	       		// cache sends an empty string.
	       		String companyId = "";
	       		if(!SPUtil.getString("companies").equals("")){
	       			JSONArray data = new JSONArray(SPUtil.getString("companies"));
	    			for (int i = 0; i < data.length(); i++) {
	    				JSONObject companiy = data.optJSONObject(i);
	    				if(data.length() > 1){
	    					companyId +=companiy.optString("companyId")+"_"+companiy.optString("companyName")+",";
	    				}else{
	    					companyId =companiy.optString("companyId")+"_"+companiy.optString("companyName");
	    				}
	    			}
	       		}
				json = InterfaceServlet_whut.keyContacts(companyId);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		} 

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				try {
					// The whole response is cached as "keyperson" before biz.succ is checked.
					SPUtil.putString("keyperson",result.toString());
					JSONObject jsbiz = result.optJSONObject("biz");
					if (jsbiz.optBoolean("succ")) {
						JSONArray list = jsbiz.optJSONArray("list");
						for(int i = 0;i< list.length();i++){
							JSONArray lists = list.optJSONArray(i);
							// Each element of the list is an array whose last item is the array of
							// contacts; only that item is scanned.
							JSONArray jsonArray = lists.optJSONArray(lists.length()-1);
							for(int j = 0;j< jsonArray.length();j++){
								JSONObject data = jsonArray.optJSONObject(j);
								KeyContact bean = new KeyContact();
								bean.mobile = data.optString("mobile");
								// The default of 2 means a missing role counts as not 1; each
								// non-matching contact writes -1, and the first match writes 2 and
								// stops the scan.
								if(SPUtil.getInt(Constants.SP_ROLE_TYPE, 2)!=1){
									// contains is a substring test, so the user matches when their
									// mobile appears anywhere inside a contact's mobile field.
									if(bean.mobile.contains(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))){
										SPUtil.putInt(Constants.SP_ROLE_TYPE, 2);
										return;
									}else{
										SPUtil.putInt(Constants.SP_ROLE_TYPE, -1);
									}
								}
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Loads the customer managers for the user's employee, company and department and caches them
	 * in shared preferences for the message screens.
	 */
	class LoadManagerInfoTask extends AsyncTask<String, Integer, JSONObject> {
		private ProgressDialog pdialog;
		private Context myContext;

		public LoadManagerInfoTask(Context context) {
			this.myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
	       	try {
	       		String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
	       		String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
	       		String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				json = InterfaceServlet_whut.demoManagerinfo(employeeId,companyId,departmentNo);
			} catch (Exception e) {
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		} 

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				try {
					JSONObject jsbiz = result.getJSONObject("biz");
					// The whole biz object is cached as "accountmanager", even when succ is false.
					SPUtil.putString("accountmanager", jsbiz.toString());
					if (jsbiz.getBoolean("succ")) {
						departmentNoForManager = jsbiz.getString("departmentNo");
						JSONArray jmanagerlist = jsbiz.getJSONArray("customerManagerList");
						if (jmanagerlist.length() > 0) {
							String sMobile = "";
							String sName = "";
							String[] photo = new String[jmanagerlist.length()];
							for(int i = 0 ;i<jmanagerlist.length();i++){
								JSONObject jtemp = jmanagerlist.getJSONObject(i);
								ContactsBean bean = new ContactsBean();
								bean.mobile = jtemp.optString("mobile");
								bean.name = jtemp.optString("name");
								bean.companyName = jtemp.optString("companyName");
								if(SPUtil.getInt(Constants.SP_ROLE_TYPE, -1)==2){
									// For role 2, beans are appended to the static
									// MsgAndClientFragment.contactsBeanList; the list is not
									// cleared first, so each run adds more entries.
									MsgAndClientFragment.contactsBeanList.add(bean);
								}
								photo[i] = jtemp.optString("photo");
								sMobile +=jtemp.getString("mobile")+",";
								sName +=jtemp.getString("name")+",";
							}
							SPUtil.putString(Constants.SP_CM_PHOTO, photo[0]);
							// Mobiles and names are joined with commas and the trailing comma
							// trimmed, so managers m1 and m2 give "m1,m2"; only the first
							// manager's photo is kept.
							sMobile = sMobile.substring(0,sMobile.length()-1);
							sName = sName.substring(0,sName.length()-1);
							SPUtil.putString(Constants.SP_CM_MOBILE, sMobile);
							SPUtil.putString(Constants.SP_CM_NAME, sName);
							managerNum = jmanagerlist.length();
							SPManagerUtil_whut.putInt(SPManagerUtil_whut.MANAGNUM, managerNum);
							for(int i = 0 ;i<jmanagerlist.length();i++){
								jmanagerlist.getJSONObject(i);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * When biz.hasNew is "yes", sets SPManagerUtil_whut.ISNEW, which makes onResume call
	 * updateTabNEW.
	 */
	class LoadManagerInfoNEWTask extends AsyncTask<String, Integer, JSONObject> {
		Context myContext;

		public LoadManagerInfoNEWTask(Context context) {
			this.myContext = context;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
	       	try {
				json = InterfaceServlet_whut.demomangenewinfo();
				LogUtil.i("mgrmsg", json.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		} 

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				try {
					JSONObject jsbiz = result.getJSONObject("biz");
					if (jsbiz.getBoolean("succ")) {
						String hasnew = jsbiz.getString("hasNew");
						// getJSONArray throws when "detail" is missing, so a response without it
						// never sets ISNEW.
						jsbiz.getJSONArray("detail");
						if(hasnew.equals("yes")){
							LogUtil.i("msg", "hasnew is yes!!!");
							SPManagerUtil_whut.putBoolean(SPManagerUtil_whut.ISNEW, true);
							updateTabNEW();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * Department number returned to LoadManagerInfoTask when biz.succ is true.
	 */
	private String departmentNoForManager = "";

	/**
	 * Opens SharePoliteActivity when the server reports the user as a staff employee ("Y").
	 */
	class QueryAllSharePeople extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			try {
				jo = SharePoliteServlet.queryShareIsEmployee(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME),
																SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return jo;
		}

		@Override
		protected void onPostExecute(JSONObject result){
			try {
				if (result != null) {
					if ("Y".equals(result.getJSONObject("biz").getString("isStaffEmp"))) {
						Intent intent = new Intent(MainActivity.this,SharePoliteActivity.class);
						startActivity(intent);
					}
				}
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
