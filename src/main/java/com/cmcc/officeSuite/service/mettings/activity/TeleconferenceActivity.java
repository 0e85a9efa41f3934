/*
 * Entry screen for teleconferencing. It registers a receiver for SDK login broadcasts and, when
 * the network is up, asks the backend for the user's SDK password. An empty password opens
 * SettingMettingPasswordActivity with request code 1; otherwise it logs in to SDKService with the
 * mobile number and that password. A RESULT_OK for request 1 logs in with the password the setting
 * screen saved to preferences, and a CMD_REG_FAIL login broadcast reopens the setting screen, so a
 * rejected password leads back to setting a new one. Menu rows start further meeting screens, and
 * onDestroy unregisters the receiver and destroys the SDKService instance.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.mettings.fragment.EstablishMettingFragment;
import com.cmcc.officeSuite.service.mettings.fragment.MettingRoomFragment;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 电话会议
 */
public class TeleconferenceActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = "TeleconferenceActivity";
	private LinearLayout llBack, llMetting, llEstablish, llMettingRoom,
			llMettingDetails;
	/**
	 * The activity itself, used as the Context when building the menu intents.
	 */
	private Context context = this;
	private MessageReceiver messageReceiver;
	/**
	 * Last password received from the backend; it is set just before login is called.
	 */
	private String passWord = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.metting_instant_activity);

		// Registered before the password request so that the login broadcast caused by its
		// response is received.
		initReceiver();
		NetworkUtil.checkNetworkState();
		// Without a connection no request is sent, so this screen does not log in until it is
		// opened again.
		if (NetworkUtil.isConnected()) {
			UtilMethod.showProgressDialog(this, "正在初始化电话会议");
			getTelSdkPassword();
		} else {
			ToastUtil.show("没有网络,请检查网络设置!");
		}
		initView();

	}

	@Override
	protected void onDestroy() {
		if (messageReceiver != null) {
			unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		// Ends the shared SDK session whenever this screen is destroyed, after the receiver is
		// unregistered.
		SDKService.getInstance().destory();
		super.onDestroy();
	}

	private void initView() {
		llBack = (LinearLayout) findViewById(R.id.back);
		llBack.setOnClickListener(this);

		llMetting = (LinearLayout) findViewById(R.id.ll_metting);
		llMetting.setOnClickListener(this);

		llEstablish = (LinearLayout) findViewById(R.id.ll_establish);
		llEstablish.setOnClickListener(this);

		llMettingRoom = (LinearLayout) findViewById(R.id.ll_mettingroom);
		llMettingRoom.setOnClickListener(this);

		llMettingDetails = (LinearLayout) findViewById(R.id.ll_metting_details);
		llMettingDetails.setOnClickListener(this);

	}

	private void login(String username, String password) {
		SDKService.getInstance().login(username, password);
	}

	// 获取用户电话会议sdk密码
	private void getTelSdkPassword() {

		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncRequest.request(obj, "teleconference.getTelSdkPassword",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						// Dismissed first, so the dialog closes even when resp or "biz" is
						// missing.
						UtilMethod
								.dismissProgressDialog(TeleconferenceActivity.this);
						if (resp != null) {
							JSONObject data = resp.optJSONObject("biz");
							if (data != null) {
								// optString returns an empty string when the key is absent, so a
								// missing password and an empty one both lead to the setting
								// screen.
								if (data.optString("password").equals("")) {
									Intent intent = new Intent(
											TeleconferenceActivity.this,
											SettingMettingPasswordActivity.class);
									startActivityForResult(intent, 1);
								} else {
									passWord=data.optString("password");
									login(SPUtil
											.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
											passWord);
								}
							}
						}
					}

					@Override
					public void onProgressUpdate(int progress) {
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 is used by both launches of the setting screen, so a successful result
		// from either one leads to a login.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// The password comes from preferences, where the setting screen stores it before
			// returning RESULT_OK.
			login(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
					SPUtil.getString(Constants.SP_METTING_PASSWORD));
		}
	}

	// 广播接收者
	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the SDK login action is registered in initReceiver, so other actions are
			// ignored.
			if (intent.getAction().equals(SDKMSGCommand.SDK_BC_LOGIN_ACTION)) {

				String sstate = intent
						.getStringExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT);

				// A missing state or either login-success state needs no action; only
				// "CMD_REG_FAIL" is acted on.
				if (TextUtils.isEmpty(sstate)
						|| "BACKROUND_LOGIN_SUCCESS".equals(sstate)
						|| "FOREGROUND_LOGIN_SUCCESS".equals(sstate)) {
				} else if (!TextUtils.isEmpty(sstate)
						&& "CMD_REG_FAIL".equals(sstate)) {
					// 登录失败时重新设置sdk密码
					Intent newintent = new Intent(context,
							SettingMettingPasswordActivity.class);
					// This calls the outer activity's startActivityForResult, so the result
					// arrives in onActivityResult with request code 1.
					startActivityForResult(newintent, 1);
				}
			}
		}
	}

	// 注册广播
	private void initReceiver() {
		// Kept in a field so that onDestroy can unregister it and set it to null.
		messageReceiver = new MessageReceiver();
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_LOGIN_ACTION);
		registerReceiver(messageReceiver, myIntentFilter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back: // 返回
			finish();
			break;
		case R.id.ll_metting: // 电话会议
			Intent metting = new Intent(context, MettingActivity.class);
			startActivity(metting);
			break;
		case R.id.ll_establish: // 立即建会
			Intent establish = new Intent(context, EstablishMettingFragment.class);
			startActivity(establish);
			break;
		case R.id.ll_mettingroom: // 会议室
			Intent room = new Intent(context, MettingRoomFragment.class);
			startActivity(room);
			break;
		case R.id.ll_metting_details: // 会议详情
			Intent details = new Intent(context, MettingDetailActivity.class);
			startActivity(details);
		// The details case has no break, so it falls through to default, which only breaks.
		default:
			break;
		}
	}

}
