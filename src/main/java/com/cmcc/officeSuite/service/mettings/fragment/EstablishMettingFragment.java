/*
 * Lets the user pick participants, a subject and a start time, then books an audio meeting through
 * SDKService and records it on the server. People picked in the organisation picker go into
 * oneList and personal contacts into twoList. onActivityResult merges both into mList, the list
 * the grid adapter shows and booking reads. Booking runs asynchronously: bookAudioMeeting starts
 * it, then MessageReceiver chains the SDK broadcasts for create, list and detail before createTel
 * posts the meeting to teleconference.createTel. A progress dialog opened at booking stays up
 * until one of those steps fails or the server responds.
 */
package com.cmcc.officeSuite.service.mettings.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.api.utils.android.ToastUtils;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.widget.dialog.BottomDialog;
import com.cmcc.officeSuite.frame.widget.dialog.datepicker.DateTimePickerDialog;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.contacts.ui.SelectContactsActivity;
import com.cmcc.officeSuite.service.mettings.activity.MettingDetailActivity;
import com.cmcc.officeSuite.service.mettings.activity.SettingMettingPasswordActivity;
import com.cmcc.officeSuite.service.mettings.adapter.GridViewAdapter;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingListItemBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EstablishMettingFragment extends BaseActivity implements View.OnClickListener {

	public static final String TAG = "Establish";

	/**
	 * Holds the activity itself; dialogs, intents and the window-alpha calls use it, cast to
	 * Activity where needed.
	 */
	private Context context = this;

	public EditText editTheme;
	public TextView tvHost;
	private TextView tvTime;
	private TextView tvAddPeople;

	private Button btnConf;

	private GridView gridView;

	private LinearLayout llBack;

	private BottomDialog mDialog;

	public GridViewAdapter adapter;

	/**
	 * mList is what the grid shows and what the confirm button and bookAudioMeeting read;
	 * onActivityResult rebuilds it as oneList followed by twoList.
	 */
	public List<EmployeeBean> mList = new ArrayList<EmployeeBean>();
	/**
	 * oneList holds copies of the people chosen in the organisation picker and is replaced on each
	 * pick, while twoList holds personal contacts and grows across picks.
	 */
	public List<EmployeeBean> oneList = new ArrayList<EmployeeBean>();
	public List<EmployeeBean> twoList = new ArrayList<EmployeeBean>();

	/**
	 * Request code for the organisation picker; the personal-contacts picker uses the literal 1.
	 */
	private final int INVITATE = 2;

	/**
	 * Chosen start time in epoch milliseconds, handed to SDKService.bookAudioMeeting after
	 * TimeUtil.convertTime.
	 */
	public long time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_establish_metting);

		holder = String.format("sip:+86%s_e@ims.conference.example", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));

		// The booking flow depends on this receiver's broadcasts; it stays registered until
		// onDestroy.
		initReceiver();

		// initViews has to run before the adapter is attached, because it is what looks up
		// gridView.
		initViews();

		tvTime = (TextView) findViewById(R.id.tv_time);
		// Default start is five minutes ahead (1000 * 60 * 5 = 300000 ms), kept three ways:
		// display text, the startTime string sent by createTel, and time in milliseconds for the
		// SDK.
		tvTime.setText(TimeUtil.convertTime4Date(System.currentTimeMillis() + 1000 * 60 * 5));
		startTime = TimeUtil.convertTime5Date(System.currentTimeMillis() + 1000 * 60 * 5);
		time = System.currentTimeMillis() + 1000 * 60 * 5;
		tvTime.setOnClickListener(this);

		holder = String.format("sip:+86%s_e@ims.conference.example", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));


		// The adapter receives mList and the image listener, whose failure callback looks items up
		// in mList by position.
		adapter = new GridViewAdapter(mList, context, mImageLoadingListener);



		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int i, long l) {
				// Tapping a participant removes it through the adapter (whose list is mList) and from
				// oneList and twoList, so a later rebuild does not bring it back.
				EmployeeBean removed = mList.get(i);
				adapter.removeData(i);
				oneList.remove(removed);
				twoList.remove(removed);
			}
		});
		
	}


	/**
	 * Looks up the views and wires the back button, the confirm button and the add-people sheet;
	 * the time field is wired separately in onCreate.
	 */
	public void initViews() {
		llBack = (LinearLayout) findViewById(R.id.back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnConf = (Button) findViewById(R.id.btn_conf);
		btnConf.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Needs at least one participant. Each mobile and name gets a trailing comma, so
				// two people give "m1,m2," and "n1,n2,", and createTel cuts the last comma later.
				// Resetting both strings first keeps a repeated tap from appending to the previous
				// run.
				if (mList.size() > 0) {
					employeeMobiles = "";
					employeeNames = "";
					for (int i = 0; i < mList.size(); i++) {
						employeeMobiles += mList.get(i).getMobile() + ",";
						employeeNames += mList.get(i).getName() + ",";
					}
					bookAudioMeeting();
				} else {
					Toast.makeText(context, "请选择联系人进行电话会议", Toast.LENGTH_LONG).show();
				}
			}
		});
		gridView = (GridView) findViewById(R.id.gridview);
		editTheme = (EditText) findViewById(R.id.edit_theme);
		// The hint "<login name>的会议" doubles as the subject when the theme field is left empty in
		// bookAudioMeeting.
		editTheme.setHint(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME) + "的会议");
        tvHost = (TextView) findViewById(R.id.tv_host);
		tvHost.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
		tvAddPeople = (TextView) findViewById(R.id.tv_add_people);
		// Bottom sheet offering two ways to add people: one() opens personal contacts with request
		// code 1, and two() opens the organisation picker with INVITATE; both results land in
		// onActivityResult.
		mDialog = new BottomDialog(context, new BottomDialog.AddContactsListener() {
            @Override
            public void three() {

            }

            @Override
			public void one() {
				Intent intent = new Intent(context, SelectContactsActivity.class);
				intent.putExtra("CONTACTS_TYPE", SelectContactsActivity.PERSONER_CONTACTS);
				startActivityForResult(intent,1);
			}

			@Override
			public void two() {
				Intent intent = new Intent(context, LinkManSelectActivity.class);
				intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
				ArrayList<String> list = new ArrayList<>();
				list.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
				// Hands the current participants to the organisation picker.
				intent.putExtra("constactsList", (Serializable) mList);
				intent.putExtra("isInDepartment", true);
				startActivityForResult(intent, INVITATE);
			}

			@Override
			public void cancel() {
				mDialog.dismiss();
			}
		});
		// Restores full window opacity whenever the sheet closes, undoing the 0.8 dimming applied
		// when it opens.
		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				Utils.changeWindowAlpha(1f, (Activity) context);
			}
		});
		tvAddPeople.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Utils.changeWindowAlpha(0.8f, (Activity) context);
				mDialog.show();
			}
		});
	}

	/**
	 * Booking state shared by the confirm button, bookAudioMeeting, the receiver and createTel; it
	 * lives in fields because the flow spans several broadcasts.
	 */
	public String subject = "";
	public String holder = "";
	public String startTime = "";
	public String employeeMobiles = "";
	public String employeeNames = "";

	/**
	 * Starts the booking. Success is not known here and arrives later as an SDK_BC_MEETING_CREATE
	 * broadcast. The progress dialog is closed here only when the SDK returns a non-empty message,
	 * which is shown as a failure.
	 */
	public void bookAudioMeeting() {
		UtilMethod.showProgressDialog(context, "发起会议中");

		// An empty theme field falls back to the hint, so an untouched field books under "<login
		// name>的会议".
		if (editTheme.getText().toString().equals("")) {
			subject = editTheme.getHint().toString();
		} else {
			subject = editTheme.getText().toString();
		}
		String ownSipId = holder;
		String ownMobileNo = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String ownName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		String theme = subject;
		String column = "100";
		String timeLong = "7200";
		ArrayList<String> joinMember = new ArrayList<String>();

		// Invitees are passed by mobile number only, in grid order.
		for (int i = 0; i < mList.size(); i++) {
			joinMember.add(mList.get(i).getMobile());
		}
		String tip = SDKService.bookAudioMeeting(ownSipId, ownMobileNo, ownName, theme, column, timeLong, joinMember,
				TimeUtil.convertTime(time));
		if (!TextUtils.isEmpty(tip)) {
			ToastUtils.showShortToast(context, "调用创预约音频会议接口失败 : " + tip);
			UtilMethod.dismissProgressDialog(context);
		}
	}

	private MessageReceiver messageReceiver;

	/**
	 * 初始化广播
	 */
	private void initReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_LOGIN_ACTION);
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_CREATE);
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_LIST);
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_DETAIL);
		// Android 13 (TIRAMISU) added the export flag for runtime receivers; RECEIVER_NOT_EXPORTED
		// means broadcasts from other apps are not delivered here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(messageReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(messageReceiver, myIntentFilter);
		}
	}

    /**
     * Last step of the booking chain. It sends the SDK meeting id and both passwords to
     * teleconference.createTel, together with subject, startTime and the participant strings.
     * Trailing commas left by the confirm button are cut first, so "m1,m2," becomes "m1,m2". A
     * JSONException is only printed, and the request is still sent with whatever fields were set.
     */
    public void createTel(MeetingDetailBean bean) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            obj.put("name", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
            if (!employeeNames.equals("") && employeeNames.endsWith(",")) {
                employeeNames = employeeNames.substring(0, employeeNames.length() - 1);
            }
            if (!employeeMobiles.equals("") && employeeMobiles.endsWith(",")) {
                employeeMobiles = employeeMobiles.substring(0, employeeMobiles.length() - 1);
            }
            obj.put("title", subject);
            obj.put("startTime", startTime);
            obj.put("employeeMobiles", employeeMobiles);
            obj.put("employeeNames", employeeNames);
            obj.put("meetingId", bean.meetingId);
            obj.put("meetingPassword", bean.hostPwd);
            obj.put("meetingPassword2", bean.attendeePwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "teleconference.createTel", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onResponse(JSONObject result) {
                UtilMethod.dismissProgressDialog(context);
                if (null != result) {
                    JSONObject biz = result.optJSONObject("biz");
                    boolean succ = biz.optBoolean("succ");

                    if (succ) {
                        Intent intent = new Intent(context, MettingDetailActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtil.show("会议提交失败");
                }
            }
        });
    }


    /**
     * Drives the booking chain. A successful create requests the meeting list, and a successful
     * list requests details for its first entry. Successful details go to createTel. Each meeting
     * failure branch closes the progress dialog.
     */
    private class MessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Of the login states only CMD_REG_FAIL acts, opening SettingMettingPasswordActivity
			// with request code 1. That code is shared with the personal-contacts picker, whose
			// result branch also checks resultCode.
			if (intent.getAction().equals(SDKMSGCommand.SDK_BC_LOGIN_ACTION)) {

				String sstate = intent.getStringExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT);
				if (!TextUtils.isEmpty(sstate) && "BACKROUND_LOGIN_SUCCESS".equals(sstate)) {
				} else if (!TextUtils.isEmpty(sstate) && "FOREGROUND_LOGIN_SUCCESS".equals(sstate)) {
				} else if (!TextUtils.isEmpty(sstate) && "CMD_REG_FAIL".equals(sstate)) {
					Intent newintent = new Intent(context, SettingMettingPasswordActivity.class);
					startActivityForResult(newintent, 1);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_CREATE.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (!isSuccess) {
					UtilMethod.dismissProgressDialog(context);
					String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					Toast.makeText(context, "创建会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
					LogUtil.i("meetingsdk", "创建会议失败," + errorMsg);

				} else {
					// The id for the details query comes from the meeting list requested here for
					// holder.
					SDKService.getMeetingList(holder, 1);
					LogUtil.i("meetingsdk", "创建会议成功");
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_LIST.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					ArrayList<MeetingListItemBean> meetingList = (ArrayList<MeetingListItemBean>) intent
							.getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
					int allSize = intent.getIntExtra(SDKMSGCommand.SDK_MEETING_LIST_ALL_SIZE, 0);

					// Uses the meetingId of the list's first entry for the details query.
					SDKService.getMeetingDetailInfo(holder, meetingList.get(0).meetingId);
					LogUtil.i("meetingsdk", "查询会议列表成功");

				} else {
					UtilMethod.dismissProgressDialog(context);
					String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					LogUtil.i("meetingsdk", "查询会议列表失败," + errorMsg);
				}
			} else if (SDKMSGCommand.SDK_BC_MEETING_DETAIL.equals(intent.getAction())) {
				boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);
				if (isSuccess) {
					// The detail bean supplies meetingId, hostPwd and attendeePwd to createTel.
					MeetingDetailBean bean = (MeetingDetailBean) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_DETAIL);
					createTel(bean);
					LogUtil.i("meetingsdk", "查询会议成功" + bean.meetingId);
				} else {
					UtilMethod.dismissProgressDialog(context);
					String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
					ToastUtil.show("查询会议失败," + errorMsg);
					LogUtil.i("meetingsdk", "查询会议失败," + errorMsg);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The null check and reset make unregisterReceiver run at most once; unregistering a
		// receiver that is not registered throws IllegalArgumentException.
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onDestroy();
	}

	/**
	 * Opens the picker at the current time. A pick is kept only when TimeUtil.DateCompare accepts
	 * it against now plus five minutes. Otherwise all three time values reset to now plus five
	 * minutes and a toast is shown.
	 */
	public void showDialog() {
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, System.currentTimeMillis());
		dialog.setOnDateTimeSetListener(new DateTimePickerDialog.OnDateTimeSetListener() {

			@Override
			public void OnDateTimeSet(AlertDialog dialog, long date) {
				if (TimeUtil.DateCompare(TimeUtil.convertTime(date), TimeUtil.convertTime(System.currentTimeMillis() + 1000 * 60 * 5))){
					tvTime.setText(TimeUtil.convertTime4Date(date));
					time = date;
					startTime = TimeUtil.convertTime5Date(date);
				} else {
					ToastUtil.show("预约时间不能早于当前时间!");
					time = System.currentTimeMillis() + 1000 * 60 * 5;
					tvTime.setText(TimeUtil.convertTime4Date(System.currentTimeMillis() + 1000 * 60 * 5));
					startTime = TimeUtil.convertTime5Date(System.currentTimeMillis() + 1000 * 60 * 5);
				}
			}
		});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		// Only tv_time is routed through this listener; other views use their own anonymous
		// listeners.
		switch (v.getId()) {
			case R.id.tv_time:
				showDialog();
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.e("code", requestCode + "======" + resultCode);
		if (resultCode == Activity.RESULT_CANCELED) {
			return;
		}
		if (requestCode == INVITATE) {
			if (resultCode == LinkManSelectActivity.SELECT_CONTACTS) {
				// The organisation picker returns the full selection, so oneList is cleared and
				// refilled with copies; the joined id string is built only for logging.
				oneList.clear();
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
				String employeeIds = "";
				for (int i = 0; i < employees.size(); i++) {
					employeeIds = employeeIds + employees.get(i).getEmployeeId() + ",";
				}
				if (employeeIds.endsWith(",")) {
					employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
				}
				String employeeIdsTemp = employeeIds;
				LogUtil.e(TAG, " employeeIdsTemp = " + employeeIdsTemp);
				for (int i = 0; i < employees.size(); i++) {
					EmployeeBean bean = new EmployeeBean();
					bean.setName(employees.get(i).getName());
					bean.setMobile(employees.get(i).getMobile());
					bean.setEmployeeId(employees.get(i).getEmployeeId());
					bean.setMPhotoUir(employees.get(i).getMPhotoUir());
					LogUtil.e(TAG, " name = " + employees.get(i).getName());
					LogUtil.e(TAG, " number = " + employees.get(i).getMobile());
					oneList.add(bean);
				}

			}
		}
		// Personal contacts accumulate in twoList. Existing numbers are joined into one comma
		// string, and a contact is skipped when its number appears in it: with 13900000000 already
		// in twoList the string is "13900000000,", so a returned 13900000000 is not added again.
		// These contacts get employeeId "-1" and an empty photo URI.
		if (resultCode == SelectContactsActivity.PERSONER_CONTACTS && requestCode == 1) {
			List<ContentValues> personerContacts = (List<ContentValues>) data.getSerializableExtra("PERSONER_CONTACTS");
			String mobile = "";
			if (null != personerContacts && personerContacts.size() > 0) {
				for (int i = 0; i < twoList.size(); i++) {
					mobile = mobile + twoList.get(i).getMobile() + ",";
				}
				for (ContentValues contact : personerContacts) {
					EmployeeBean bean = new EmployeeBean();
					bean.setName(contact.getAsString("name"));
					bean.setMobile(contact.getAsString("number"));
					bean.setEmployeeId("-1");
					bean.setMPhotoUir("");
					LogUtil.e(TAG, mobile + "====" + contact.getAsString("number"));
					LogUtil.e(TAG, mobile.contains(contact.getAsString("number")) + "=====");
					if (!mobile.contains(contact.getAsString("number"))) {
						twoList.add(bean);
					}
				}
			}
		}
		// Merge order fixes grid order, organisation picks first and then personal contacts;
		// setData hands the refreshed list to the adapter.
		mList.clear();
		mList.addAll(oneList);
		mList.addAll(twoList);
		adapter.setData(mList);
	}

	private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {

		@Override
		public void onLoadingStarted(String imageUri, View view) {
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			boolean record = (Boolean) view.getTag(R.id.pic);
			int position = (Integer) view.getTag(R.id._position);
			EmployeeBean bean = mList.get(position);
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
