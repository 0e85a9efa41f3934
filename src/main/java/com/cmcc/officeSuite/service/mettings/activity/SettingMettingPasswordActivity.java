/*
 * Walks the logged-in user through setting a teleconference password in three steps: request a
 * verification code, check the code the user typed, then submit a new password. Each step builds a
 * command array, encodes it through Efetion and sends it asynchronously to the "CWorkMgPlatform"
 * session. Results come back as broadcasts on the receiver registered in initRegister and are
 * handled in onReceive, which shows the password panel after a correct code. Once the reset
 * succeeds, updateTelSdkPassword sends the password to the backend, stores it in preferences and
 * finishes with RESULT_OK so the caller can log in with it. regNum, read once in onCreate, is the
 * mobile number used in every command.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.api.broadcast.DataBroadcast;
import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.TimeCountUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.constants.MessageCommand;

import dalrevo.ndk_interface.Efetion;
import dalrevo.ndk_interface.IObviser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置电话会议密码
 */

public class SettingMettingPasswordActivity extends BaseActivity implements
		View.OnClickListener, DataBroadcast.DataBroadcasterListener {
	private LinearLayout llBack;
	private Button btnGetCode;
	private Button btnConfirmCode;
	private EditText editCode;
	private EditText editPassword;
	private EditText editConfirmPassword;
	private LinearLayout llPassword;
	private LinearLayout llSetCode;
	private Button btnConfirmPassword;
	/**
	 * Mobile number of the logged-in employee; every command sends it, and it stays empty if
	 * onCreate has not run.
	 */
	private String regNum = "";
	private BroadcastReceiver receiver;
	private InputMethodManager manager;
	/**
	 * Holds the new password from the reset-success branch of onReceive until updateTelSdkPassword
	 * is called with it.
	 */
	private String passWord = "";
	private TimeCountUtil timeCountUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_metting_password);
		regNum = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		manager = (InputMethodManager) this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Keeps the soft keyboard closed when the screen opens, so the user sees the code panel
		// first.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		initViews();
		// The receiver must be registered before any command is sent, otherwise the result
		// broadcast for that command is not seen.
		initRegister();
	}

	private void initViews() {
		editCode = (EditText) findViewById(R.id.edit_code);
		editPassword = (EditText) findViewById(R.id.edit_password);
		editConfirmPassword = (EditText) findViewById(R.id.edit_confirm_password);

		btnGetCode = (Button) findViewById(R.id.btn_code);
		btnConfirmCode = (Button) findViewById(R.id.btn_check_code);
		btnConfirmPassword = (Button) findViewById(R.id.btn_confirm_up_pwd);

		llPassword = (LinearLayout) findViewById(R.id.ll_input_password);
		llSetCode = (LinearLayout) findViewById(R.id.ll_setcode);

		llBack = (LinearLayout) findViewById(R.id.ll_back);

		// Countdown of 60000 ms in 1000 ms ticks, bound to the get-code button; onClick starts it
		// before each code request.
		timeCountUtil = new TimeCountUtil(this, 60000L, 1000L, btnGetCode);
		
		btnGetCode.setOnClickListener(this);
		btnConfirmCode.setOnClickListener(this);
		btnConfirmPassword.setOnClickListener(this);
		llBack.setOnClickListener(this);
	}

	public void getCode() {
		String strForgetPsw = "CWorkMgPlatform";
		// Command layout: command name, an empty second slot, then the mobile number; for a code
		// request the number is given twice.
		String pa[] = { "ResetPwdGetCode", "", regNum, regNum };
		// The encoded line goes to FindSessionAsync together with m_obv; the outcome is read later
		// in onReceive as CMD_GETCODE_DONE.
		String cmdLine = Efetion.get_Efetion().EncodeCmdLine(pa);
		Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true, true, m_obv,
				cmdLine);
	}

	public void checkCode(String value) {
		hideKeyboard();
		String strForgetPsw = "CWorkMgPlatform";
		// Same layout as getCode, with the user's code placed between the two copies of the mobile
		// number; the answer arrives as CMD_CHECKCODE_DONE.
		String pa[] = { "ResetPwdCheckCode", "", regNum, value, regNum };
		String cmdLine = Efetion.get_Efetion().EncodeCmdLine(pa);
		Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true, true, m_obv,
				cmdLine);
	}

	private void setnewnumber(String newPsw) {
		hideKeyboard();
		String strForgetPsw = "CWorkMgPlatform";
		// The new password takes the place the code had in checkCode; the answer arrives as
		// CMD_RESETPSW_DONE.
		String pa[] = { "ResetPwdSetNew", "", regNum, newPsw, regNum };
		String cmdLine = Efetion.get_Efetion().EncodeCmdLine(pa);
		Efetion.get_Efetion().FindSessionAsync(strForgetPsw, true, true, m_obv,
				cmdLine);
	}

	private IObviser m_obv = new IObviser() {
		@Override
		public void OnNotify(int nType, String strMsg) {
			onNotify(nType, strMsg);
		}

		private void onNotify(final int reqType, final String pack) {
		}
	};

	private void initRegister() {
		// The receiver comes from the app's shared broadcast object and calls back into onReceive,
		// because this activity is passed in as the listener.
		receiver = EUCAppContext.getInstance().getBroadcast()
				.getReceiver(this);
		IntentFilter filter = new IntentFilter();
		// Only this action is listened for; every command result comes through it, and onReceive
		// tells them apart by the "FUNC" value.
		filter.addAction("BC_CHINAMOBILE_UC_CMD");
		EUCAppContext.getInstance().getBroadcast()
				.registerReceiver(receiver, filter);

	}

	@Override
	public void onClick(View various) {
		switch (various.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.btn_code:
			timeCountUtil.start();
			getCode();
			break;
		case R.id.btn_check_code:
			UtilMethod.showProgressDialog(this, "正在校验验证码");
			checkCode(editCode.getText().toString().trim());
			break;
		case R.id.btn_confirm_up_pwd:
			// The checks run in order: both fields non-empty, then equal after trimming, then the
			// character rule in checkString. Only the first failing check shows its message.
			if (!editPassword.getText().toString().trim().equals("")
					&& !editConfirmPassword.getText().toString().trim()
							.equals("")) {
				if (editPassword
						.getText()
						.toString()
						.trim()
						.equals(editConfirmPassword.getText().toString().trim())) {
					if (checkString(editPassword.getText().toString().trim())) {
						UtilMethod.showProgressDialog(this, "正在修改密码");
						// The confirm field is sent; after the equality check it holds the same
						// trimmed text as the first field.
						setnewnumber(editConfirmPassword.getText().toString()
								.trim());
					} else {
						ToastUtil.show("密码只能包含字母和数字，长度6-16位!");
					}
				} else {
					ToastUtil.show("两次密码不一致,请重新输入!");
				}
			} else {
				ToastUtil.show("密码不能为空!");
			}
			break;
		default:
			break;
		}
	}

	private boolean checkString(String str) {
		// Used with matches(), so the whole string must be 6 to 16 ASCII letters or digits. For
		// example, "abc12" (5 characters) fails, "abc123" passes, and "abc-123" fails because of
		// the hyphen.
		Pattern p = Pattern.compile("^[a-zA-Z0-9]{6,16}");
		Matcher m = p.matcher(str);
		return m.matches();
	}

	@Override
	public void onReceive(String action, int resultCode, Bundle data) {

		// "FUNC" names the finished command. In "PARAMS", index 2 holds the state text and index 3
		// the HTTP code.
		String cmds = data.getString("FUNC");
		String params[] = data.getStringArray("PARAMS");
		if (cmds.equals(MessageCommand.CMD_GETCODE_DONE)) {
			String state = params[2];
			String httpCode = params[3].toString();
			LogUtil.e("settingpwd", "CMD_GETCODE_DONE ---- state:" + state
					+ " ,httpCode:" + httpCode);
			if (state.equals("Success")) {
				ToastUtil.show("获取验证码成功");
			} else if (httpCode.equals("0")) {
				ToastUtil.show("网络缓慢，请更换网络或稍后重试！");
			}

		} else if (cmds.equals(MessageCommand.CMD_CHECKCODE_DONE)) {
			String state = params[2];
			String httpCode = params[3];
			LogUtil.e("settingpwd", "CMD_CHECKCODE_DONE ---- state:" + state
					+ " ,httpCode:" + httpCode);
			// The progress dialog from the check-code click is closed here, whatever the outcome.
			UtilMethod.dismissProgressDialog(this);
			if (state.equals("Success")) {
				ToastUtil.show("验证码输入正确");
				// On a correct code, the password inputs replace the code panel, and from then on
				// the user submits the new password.
				llPassword.setVisibility(View.VISIBLE);
				llSetCode.setVisibility(View.GONE);
			} else if (httpCode.equals("0")) {
				ToastUtil.show("网络缓慢，请更换网络或稍后重试！");
			} else if (httpCode.equals("500")) {
				ToastUtil.show("该验证码已失效，请重新获取！");
			} else if(httpCode.equals("404")){
				ToastUtil.show("连接服务器失败，请稍后重试！");
			}else {
				ToastUtil.show("验证码有误,请重新输入");
			}
		} else if (cmds.equals(MessageCommand.CMD_RESETPSW_DONE)) {
			String state = params[2];
			String httpCode = params[3];
			LogUtil.e("settingpwd", "CMD_RESETPSW_DONE ---- " + state
					+ " ,httpCode:" + httpCode);

			// Success here is judged by the HTTP code alone. The progress dialog stays open and is
			// closed later in updateTelSdkPassword's response handler.
			if (httpCode.equals("200")) {
				// The password is read again from the confirm field, which still holds the value
				// that was submitted.
				passWord = editConfirmPassword.getText().toString().trim();
				updateTelSdkPassword(passWord);
				ToastUtil.show("新密码设置成功！");
			} else {
				UtilMethod.dismissProgressDialog(this);
				ToastUtil.show("新密码设置失败！");
			}
		}

	}

	private void updateTelSdkPassword(final String passWord) {
		// The request body holds the mobile number, read again from preferences, and the new
		// password.
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile",
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("password", passWord);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		AsyncRequest.request(obj,
				"teleconference.updateTelSdkPassword",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						if (resp != null) {
							JSONObject data = resp.optJSONObject("biz");
							LogUtil.e("result", data.toString());
							UtilMethod.dismissProgressDialog(SettingMettingPasswordActivity.this);
							if (data.optBoolean("succ")) {
								// The password is saved only after the backend reports "succ". The
								// caller reads this preference after RESULT_OK to log in.
								SPUtil.putString(Constants.SP_METTING_PASSWORD, passWord);
								SettingMettingPasswordActivity.this
										.setResult(RESULT_OK);
								finish();
							} else {
								ToastUtil.show("密码修改失败! ");
							}
						}
					}

					@Override
					public void onProgressUpdate(int progress) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// receiver is null only if initRegister never ran, so the unregister call is skipped in
		// that case.
		if (receiver != null) {
			EUCAppContext.getInstance().getBroadcast()
					.unregisterReceiver(receiver);
		}
	}

	private void hideKeyboard() {
		// Only a view that has focus can supply the window token that hideSoftInputFromWindow
		// needs, so without focus nothing is hidden.
		if (SettingMettingPasswordActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
			if (SettingMettingPasswordActivity.this.getCurrentFocus() != null) {
				manager.hideSoftInputFromWindow(SettingMettingPasswordActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

}
