/*
 * Shows a running teleconference: a grid of attendees built from the meeting's comma-separated
 * name list, its ID, host and both passwords, and a clock of the time elapsed since the meeting's
 * start. The clock is a one-second loop. runnable reposts itself on timeHandler and sends a
 * message to handler, whose formatTime advances the shared time field and redraws tv_time. Of the
 * control buttons only back and end act. Ending is allowed when the logged-in mobile equals the
 * meeting's mobile; changeTelStatus then reports the new status to the server and, on success,
 * hangs up the phone call and closes with RESULT_OK. MyReceiver turns meeting SDK broadcasts into
 * toasts, logs and follow-up SDK calls, and onDestroy stops the clock and unregisters the receiver
 * if it was registered.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.mettings.adapter.GridViewAdapter;
import com.cmcc.officeSuite.service.mettings.adapter.SelectPeopleConfAdapter;
import com.cmcc.officeSuite.service.mettings.bean.Contact;
import com.cmcc.officeSuite.service.mettings.bean.MettingInfo;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingDetailBean2;
import com.obvalin.cmccuc.vo.MeetingListItemBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议控制页面
 * 
 * 
 */
public class MettingControlActivity extends BaseActivity implements
		View.OnClickListener {

	public static final String TAG = "MettingControlActivity";
	private GridViewAdapter adapter;
	private GridView gridView;
	/**
	 * One bean per attendee name, filled once in initView; it backs the grid adapter and the count
	 * label, and onLoadingFailed indexes it by the view's position tag.
	 */
	private List<EmployeeBean> mList = new ArrayList<EmployeeBean>();

	private String title;
	private TextView tvTitle;
	private TextView tvMeetingId;
	private TextView tvHost;
	private TextView tvPassWord;
	private TextView tvPassWord2;
	private RelativeLayout rlBiyin;
	private RelativeLayout rlChange;
	private RelativeLayout rlRecod;
	private RelativeLayout rlSpeak;
	private RelativeLayout rlEnd;
	private RelativeLayout rlHide;

	private LinearLayout llBack;
	private LinearLayout lin_control;

	private Contact contact;

	private SelectPeopleConfAdapter mAdapter;
	private ImageView ivAddMember;
	private ImageView ivRemoveMember;
	private TextView tv_count;
	private MettingInfo mettingInfo;
	private TextView tv_time;

	private int min = 0;
	private int mis = 1;
	/**
	 * Created empty in onCreate and handed to SDKService.getMeetingInfo each time the meeting
	 * changes or the host role moves, so that call always receives the same instance.
	 */
	private MeetingDetailBean2 meeting;
	/**
	 * Passed as the first argument of the SDK meeting-list and meeting-detail queries in
	 * MyReceiver.
	 */
	private String holder;
	/**
	 * Set only by initReceiver; onDestroy unregisters it only when it is non-null.
	 */
	private MyReceiver receiver;

	/**
	 * Milliseconds elapsed since the meeting start; set once in onCreate and raised by 1000 on
	 * every clock tick in formatTime.
	 */
	private long time;

	/**
	 * Reads the MettingInfo extra, derives the elapsed time, builds the views and starts the
	 * clock, in that order.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conf_activity);
		meeting = new MeetingDetailBean2();
		// The extra must be present, since the start-time parsing, initView and the end-button
		// host check all dereference mettingInfo.
		mettingInfo = (MettingInfo) getIntent().getSerializableExtra(
				"mettingInfo");
		try {
			// The start time is stored as JSON whose "time" member holds epoch milliseconds, and
			// subtracting it from now gives the elapsed time: a start 90,000 ms ago makes time
			// 90000. If the text is not JSON, the exception is only printed and time stays 0, so
			// the clock counts from zero. A missing "time" member makes optLong return 0, which
			// leaves time at the full current epoch value.
			JSONObject jsonObject = new JSONObject(mettingInfo.getStartTime());
			long timebefore = jsonObject.optLong("time");
			long nowtTime = System.currentTimeMillis();
			time = nowtTime - timebefore;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// initView runs before the clock starts, and tv_time is looked up before the first tick
		// because formatTime writes to it.
		initView();
		tv_time = (TextView) findViewById(R.id.tv_time);
		// post runs the first tick at once rather than after a second.
		timeHandler.post(runnable);
	}

	private final int INVITATE = 2;
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				mis = mis + 1;
				if (mis == 60) {
					min = min + 1;
					mis = 0;
				}
				String str = null;
				if (mis >= 10) {
					if (min >= 10) {
						str = String.format("%s:%s", String.valueOf(min),
								String.valueOf(mis));
					} else {
						str = String.format("%0s:%s", String.valueOf(min),
								String.valueOf(mis));
					}
				} else {
					if (min >= 10) {
						str = String.format("%s:%0s", String.valueOf(min),
								String.valueOf(mis));
					} else {
						str = String.format("0%s:%0s", String.valueOf(min),
								String.valueOf(mis));
					}
				}
				tv_time.setText(str);
				handle.sendEmptyMessageDelayed(1, 1000);
				break;
			}

		}
	};
	/**
	 * Carries the clock loop; onDestroy removes runnable from it so the loop stops with the
	 * activity.
	 */
	final Handler timeHandler = new Handler();
	/**
	 * Each run sends one message with what = 1 to handler and schedules itself again 1000 ms
	 * later, so ticks continue until its callbacks are removed.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// handler自带方法实现定时器
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			timeHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Handles the tick messages on the looper of the thread that created the activity, so
	 * formatTime can update the view there; other message codes are ignored.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				formatTime();
				break;
			}
		}
	};


	/**
	 * Advances time by one second and shows it as hours:minutes:seconds, each part padded to two
	 * digits. Example: time 3,724,000 becomes 3,725,000, giving hour 1, minutes 62 - 60 = 2 and
	 * second 3725 - 3600 - 120 = 5, so the label reads 01:02:05. Hours are not capped, so 100
	 * hours or more prints three digits.
	 */
	public void formatTime() {
		// Incremented before formatting, so the first tick after onCreate already shows one second
		// more than the elapsed time computed there.
		time += 1000;
		long hour = time/(1000*60*60);
		long minutes = time/(1000*60) - hour*60;
		long second = time/(1000) - hour*60*60 - minutes*60;
		StringBuffer  sb= new StringBuffer ();
		if (hour >= 10) {
			sb.append(hour+":");
		} else {
		    sb.append("0"+hour+":");}

		if (minutes >= 10) {
			sb.append(minutes+":");
		} else {
			sb.append("0"+minutes+":");}

		if (second >= 10) {
			sb.append(second);
		} else {
			sb.append("0"+second);}
		tv_time.setText(sb.toString());

	}

	/**
	 * Splits the meeting's comma-separated employee names into attendee beans, looking up each
	 * photo by name. It then binds the grid, fills the header texts and wires the click listeners.
	 * An empty name string still yields one entry, because split returns the whole string when no
	 * comma is found, while trailing commas add no entries.
	 */
	private void initView() {
		String[] employ = mettingInfo.getEmployeeNames().split(",");
		for (int i = 0; i < employ.length; i++) {
			EmployeeBean bean = new EmployeeBean();
			bean.setName(employ[i]);
			bean.setMPhotoUir(LinkDBHandler.queryPhotoByName(employ[i]));
			mList.add(bean);
		}

		gridView = (GridView) findViewById(R.id.gridView);
		// The shared mImageLoadingListener lets the adapter report failed photo loads back to this
		// activity.
		adapter = new GridViewAdapter(mList, this, mImageLoadingListener);
		adapter.setShow(false);
		adapter.setColor(getResources().getColor(R.color.white));
		gridView.setAdapter(adapter);

		// The header texts come directly from mettingInfo, and both the host password and the
		// attendee password are shown.
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(mettingInfo.getTitle());

		tvMeetingId = (TextView) findViewById(R.id.tv_meetingid);
		tvMeetingId.setText("会议ID: " + mettingInfo.getMeetingId());

		tvHost = (TextView) findViewById(R.id.tv_meeting_name);
		tvHost.setText("主持人: " + mettingInfo.getCreateName());

		tvPassWord = (TextView) findViewById(R.id.tv_pwd1);
		tvPassWord.setText("主持人密码:    " + mettingInfo.getMeetingPassword());

		tvPassWord2 = (TextView) findViewById(R.id.tv_pwd2);
		tvPassWord2.setText("参会人密码:    " + mettingInfo.getMeetingPassword2());

		rlEnd = (RelativeLayout) findViewById(R.id.rl_end);
		rlBiyin = (RelativeLayout) findViewById(R.id.ll_biyin);
		rlChange = (RelativeLayout) findViewById(R.id.ll_change);
		rlRecod = (RelativeLayout) findViewById(R.id.rl_record);
		rlSpeak = (RelativeLayout) findViewById(R.id.ll_speak);
		rlHide = (RelativeLayout) findViewById(R.id.rl_hide);

		tv_count = (TextView) findViewById(R.id.tv_count);
		// The count shows mList.size(), which equals the number of names produced by the split
		// above.
		tv_count.setText("参会人(" + mList.size() + ")");

		llBack = (LinearLayout) findViewById(R.id.back);
		llBack.setOnClickListener(this);

		lin_control = (LinearLayout) findViewById(R.id.lin_control_pad);
		// lin_control gets this listener, but onClick has no case for its id, so taps on it do
		// nothing.
		lin_control.setOnClickListener(this);

		rlBiyin.setOnClickListener(this);
		rlSpeak.setOnClickListener(this);
		rlChange.setOnClickListener(this);
		rlRecod.setOnClickListener(this);
		rlHide.setOnClickListener(this);
		rlEnd.setOnClickListener(this);

	}

	/**
	 * Registers one receiver for every meeting SDK action that MyReceiver distinguishes and keeps
	 * it in receiver so onDestroy can unregister it.
	 */
	private void initReceiver() {
		receiver = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CREATE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_LIST);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_INVITE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_BUILD);
		filter.addAction(SDKMSGCommand.SDK_BC_CAMERA_STARTED);
		filter.addAction(SDKMSGCommand.SDK_BC_VIDEO_FIRST_FRAME_ARRIVED);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_DETAIL);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_MUTE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_UNMUTE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_LOCK);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_UNLOCK);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CLOSE_END);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_MOD_RECORD);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_INVITE_MEMBER);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_REMOVE_MEMBER);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_AUDIORIGHT);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_MUTE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_EXTEND);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CLOSE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT_REQUEST);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_TRANS_HOST);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_ATTENDEE);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_HOST);
		filter.addAction(SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT);

		registerReceiver(receiver, filter);
	}

	/**
	 * Asks the SDK to remove the given numbers and shows a progress toast; the toast appears
	 * before any result is known.
	 */
	private void deleteMember(String phoneNumberlist) {
		SDKService.removeMember(phoneNumberlist);
		Toast.makeText(this, "正在调用主持人请出成员接口", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Copies the numbers into a new list before handing them to the SDK, so later changes to the
	 * caller's list do not reach the invitation.
	 */
	private void addMember(ArrayList<String> phoneNumberlist) {
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(phoneNumberlist);
		SDKService.inviteMember(list);
		Toast.makeText(this, "正在调用主持人添加会议成员接口", Toast.LENGTH_SHORT).show();
	}

	/**
	 * true starts recording and false cancels it; either way a toast shows that the call was made.
	 */
	private void record(boolean b) {
		if (b) {
			SDKService.record();
			Toast.makeText(this, "正在调用 会议录制接口", Toast.LENGTH_SHORT).show();
		} else {
			SDKService.cancleRecord();
			Toast.makeText(this, "正在调用取消会议录制接口", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Wraps the phone number in a SIP identity with the +86 prefix; true grants audio right and
	 * false revokes it.
	 */
	private void speak(String phoneNumber, boolean b) {
		if (b) {
			SDKService.memberAudioRight(String.format(
					"ip:+86%s_e@ims.example", phoneNumber));
			Toast.makeText(this, "正在调用成员闭音接口", Toast.LENGTH_SHORT).show();
		} else {
			SDKService.cancleMemberAudioRight(String.format(
					"ip:+86%s_e@ims.example", phoneNumber));
			Toast.makeText(this, "正在调用成员闭音接口", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Ends the meeting through the SDK and shows a progress toast without waiting for a result.
	 */
	private void endConf() {
		SDKService.endMeeting();
		Toast.makeText(this, "正在调用主持人结束会议接口", Toast.LENGTH_SHORT).show();
	}

	private void updateStatus() {
		
	}

	/**
	 * Returns true as soon as one contact has check set, and false when none do, including for an
	 * empty list.
	 */
	protected boolean checkAllFalse(List<Contact> contact) {
		for (int i = 0; i < contact.size(); i++) {
			if (contact.get(i).check == true) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Only back and rl_end act; record, biyin, change, speak and hide all show the same
		// not-supported toast.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.rl_record:
			ToastUtil.show("暂不支持该功能，云企信-湖北版将配合云企信在后续版本中完善相关功能!");
			break;
		case R.id.ll_biyin:
			ToastUtil.show("暂不支持该功能，云企信-湖北版将配合云企信在后续版本中完善相关功能!");
			break;
		case R.id.ll_change:
			ToastUtil.show("暂不支持该功能，云企信-湖北版将配合云企信在后续版本中完善相关功能!");
			break;
		case R.id.ll_speak:
			ToastUtil.show("暂不支持该功能，云企信-湖北版将配合云企信在后续版本中完善相关功能!");
			break;
		case R.id.rl_end:
			// Only the host may end the meeting: the logged-in employee mobile stored in
			// preferences must equal the meeting's mobile.
			if (SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE).equals(
					mettingInfo.getMobile())) {
				 changeTelStatus();
			} else {
				ToastUtil.show("您不是主持人, 不能结束会议! ");
			}
			break;
		case R.id.rl_hide:
			ToastUtil.show("暂不支持该功能，云企信-湖北版将配合云企信在后续版本中完善相关功能!");
			break;
		}
	}

	/**
	 * Reports status 3 for this meeting's server id to teleconference.changeTelStatus. The screen
	 * closes only when the response carries biz.succ true; the phone call is then hung up and
	 * RESULT_OK goes back to the caller. A null response shows a failure toast, and a non-null
	 * response without success leaves the screen open without a message.
	 */
	public void changeTelStatus() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("id", mettingInfo.getId());
			obj.put("status", 3);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "teleconference.changeTelStatus",
				new AsyncRequest.OnResponseListener<JSONObject>() {
					@Override
					public void onProgressUpdate(int totalSize) {
					}

					@Override
					public void onResponse(JSONObject resp) {
						// The progress dialog is dismissed before any branch, so it closes on
						// success and failure alike.
						UtilMethod.dismissProgressDialog(MettingControlActivity.this);
						if (resp != null) {
								// optJSONObject returns null for a missing or non-object biz, and
								// the null check guards the succ lookup that follows.
								if (resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
									endCall();
									// setResult must come before finish so the caller receives
									// RESULT_OK.
									setResult(RESULT_OK);
									finish();
								}
						}else{
							ToastUtil.show("会议关闭失败");
						}
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the self-reposting clock runnable, which would otherwise keep running after the
		// activity is gone.
		timeHandler.removeCallbacks(runnable);
		// receiver is null unless initReceiver ran, and unregistering a receiver that was never
		// registered throws IllegalArgumentException, hence the check.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}

	/** 挂断电话 */
	public void endCall() {
		// Loads the hidden ServiceManager class by reflection, fetches the "phone" binder, wraps
		// it as ITelephony and invokes endCall on it. Any failure, such as the class or method
		// being unavailable or a security exception, is caught and only printed, so
		// changeTelStatus still sets the result and finishes.
		try {
			Class<?> serviceManager = null;
			serviceManager = Class.forName("android.os.ServiceManager");
			Method getService = serviceManager.getMethod("getService",
					String.class);
			IBinder binder = (IBinder) getService.invoke(serviceManager, "phone");
			ITelephony endcall = ITelephony.Stub.asInterface(binder);
			ITelephony.class.getMethod("endCall").invoke(endcall);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	/**
	 * Dispatches each SDK broadcast by action through an if-else chain. Result broadcasts read
	 * SDK_MEETING_RESULT, which defaults to false when absent, and show either a success toast or
	 * the failure with SDK_MEETING_ERROR_MSG, logging both under the meetingsdk tag. Some actions
	 * trigger further work: a creation success queries the meeting list, a list success queries
	 * the first meeting's details, change and role-switch notices refresh the meeting info, an end
	 * notice closes the screen, and a speaking request is approved automatically.
	 */
	private class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (SDKMSGCommand.SDK_BC_MEETING_CREATE
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (!isSuccess) {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"创建会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "创建会议失败," + errorMsg);
				} else {
					Toast.makeText(MettingControlActivity.this, "创建会议成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "创建会议成功");
					// Both parts get a literal 0 in front, so the label reads 00:01 until the next
					// formatTime tick replaces it with the hours:minutes:seconds form.
					String str = String.format("0%s:0%s", String.valueOf(0),
							String.valueOf(1));
					tv_time.setText(str);
					// A successful creation leads straight into a meeting-list query for holder.
					SDKService.getMeetingList(holder, 0x01);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_LIST
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					ArrayList<MeetingListItemBean> mlist = (ArrayList<MeetingListItemBean>) intent
							.getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
					int allSize = intent.getIntExtra(
							SDKMSGCommand.SDK_MEETING_LIST_ALL_SIZE, 0);
					Toast.makeText(MettingControlActivity.this,
							"查询会议列表成功," + allSize, Toast.LENGTH_SHORT).show();

					// Only the first listed meeting's details are requested, so a successful list
					// is expected to hold at least one entry.
					SDKService.getMeetingDetailInfo(holder,
							mlist.get(0).meetingId);
					LogUtil.i("meetingsdk", "查询会议列表成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"查询会议列表失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "查询会议列表失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_DETAIL.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					MeetingDetailBean detailBean = (MeetingDetailBean) intent
							.getSerializableExtra(SDKMSGCommand.SDK_MEETING_DETAIL);
					updateStatus();
					LogUtil.i("meetingsdk", "查询会议成功" + detailBean.meetingId);
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"查询会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "查询会议失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_CHANGED.equals(intent
					.getAction())) {
				// Reuses the meeting bean created in onCreate for every refresh.
				SDKService.getMeetingInfo(meeting);
				updateStatus();
				LogUtil.i("meetingsdk", "会议有变化,获取会议信息,刷新界面");
			} else if (SDKMSGCommand.SDK_BC_MEETING_MUTE.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "会场静音成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "会场静音成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"会场静音失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "会场静音失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_UNMUTE.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "取消会场静音成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "取消会场静音成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"取消会场静音失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "取消会场静音失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_LOCK.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "会场锁定成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "会场锁定成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"会场锁定失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "会场锁定失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_UNLOCK.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "取消会锁定成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "取消会场锁定成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"取消会场锁定失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "取消会场锁定失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_CLOSE_END.equals(intent
					.getAction())) {
				// 处理会议结束逻辑
				Toast.makeText(MettingControlActivity.this, "收到会议结束通知",
						Toast.LENGTH_SHORT).show();
				LogUtil.i("meetingsdk", "收到会议结束通知,清除会议信息,关闭界面");
				// Closes this screen without setting a result, unlike the host path in
				// changeTelStatus, which returns RESULT_OK.
				finish();
			} else if (SDKMSGCommand.SDK_BC_MEETING_MOD_RECORD.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "修改会议的录制状态成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "修改会议的录制状态成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"修改会议的录制状态失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "修改会议的录制状态失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_INVITE_MEMBER
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "邀请成员成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "邀请成员成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"邀请成员失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "邀请成员失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_REMOVE_MEMBER
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "请出成员成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "请出成员成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"请出成员失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "请出成员失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_AUDIORIGHT
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "修改成员闭音状态成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "修改成员闭音状态成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"修改成员闭音状态失败," + errorMsg, Toast.LENGTH_SHORT)
							.show();
					LogUtil.i("meetingsdk", "修改成员闭音状态失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_MOD_MEMBER_MUTE
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "修改成员静音状态成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "修改成员静音状态成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"修改成员静音状态失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "修改成员静音状态失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_EXTEND.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "延长会议成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "延长会议成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"延长会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "延长会议失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_CLOSE.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "主持人关闭会议成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "主持人关闭会议成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"主持人关闭会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "主持人关闭会议失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT_REQUEST
					.equals(intent.getAction())) {
				String sipId = intent
						.getStringExtra(SDKMSGCommand.SDK_MEETING_APPLY_AUDIORIGHT_SIPID);
				// Every speaking request is approved without asking the user, using the SIP id
				// carried in the broadcast.
				SDKService.agreeAudiorightAplly(sipId);
				Toast.makeText(MettingControlActivity.this, "收到与会者的发言申请,并同意",
						Toast.LENGTH_SHORT).show();
				LogUtil.i("meetingsdk", "收到与会者的发言申请,并同意");
			} else if (SDKMSGCommand.SDK_BC_MEETING_TRANS_HOST.equals(intent
					.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "转移主持人成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "转移主持人成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"转移主持人失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "转移主持人失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_HOST
					.equals(intent.getAction())) {
				SDKService.getMeetingInfo(meeting);
				updateStatus();
				Toast.makeText(MettingControlActivity.this, "您由与会者变为主持人",
						Toast.LENGTH_SHORT).show();
				LogUtil.i("meetingsdk", "由与会者变为主持人");
			} else if (SDKMSGCommand.SDK_BC_MEETING_CHANGED_TO_ATTENDEE
					.equals(intent.getAction())) {
				SDKService.getMeetingInfo(meeting);
				updateStatus();
				Toast.makeText(MettingControlActivity.this, "您由主持人变为与会者",
						Toast.LENGTH_SHORT).show();
				LogUtil.i("meetingsdk", "由主持人变为与会者");
			} else if (SDKMSGCommand.SDK_BC_MEETING_APPLY_AUDIORIGHT
					.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(
						SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					Toast.makeText(MettingControlActivity.this, "申请发言成功",
							Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "申请发言成功");
				} else {
					String errorMsg = intent
							.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(MettingControlActivity.this,
							"申请发言失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "申请发言失败," + errorMsg);
				}
			}
		}
	}

	/**
	 * Passed to the grid adapter; of its four callbacks only a failed load has a body, and that
	 * body refreshes the grid.
	 */
	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		// After a failed photo load, the grid is redrawn through notifyDataSetChanged.
		@Override
		public void onLoadingFailed(String photoUrl, View view,
				FailReason failReason) {
			// Both view tags must be set, because unboxing a missing one throws
			// NullPointerException, and the position tag must be a valid index into mList.
			boolean loadFirst = (Boolean) view.getTag(R.id.pic);
			int position = (Integer) view.getTag(R.id._position);
			final EmployeeBean employee = mList.get(position);
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
		}
	};
}
