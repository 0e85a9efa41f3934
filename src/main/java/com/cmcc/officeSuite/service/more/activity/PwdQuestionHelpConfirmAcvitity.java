/*
 * Sends a request to restore a colleague's security question, using their phone, an optional code,
 * and the signed-in user's stored mobile and name. The operateType extra sets the mode: 1 relabels
 * the screen for helping a colleague and shows the code row, and 2 lets the request go without a
 * code. Both confirm buttons lead to restorePwdQuestion, which checks the inputs and the network,
 * then runs the call in an AsyncTask. The screen closes only on success.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdQuestionHelpConfirmAcvitity extends BaseActivity implements View.OnClickListener {

	private LinearLayout btnBack;
	private EditText etCode, edPhone;
	private Button phoneConfirm, codeConfirm;
	private Context context = this;
	private TextView title, textTag;
	private String operateType;
	private RelativeLayout llCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_pwd_question);
		operateType = getIntent().getStringExtra("operateType");
		title = (TextView) findViewById(R.id.tv_top_title);
		phoneConfirm = (Button) findViewById(R.id.phone_confirm);
		btnBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
		codeConfirm = (Button) findViewById(R.id.code_confirm);
		etCode = (EditText) findViewById(R.id.et_code);
		edPhone = (EditText) findViewById(R.id.et_phone);
		textTag = (TextView) findViewById(R.id.text_tag);
		llCode = (RelativeLayout) findViewById(R.id.ll_code);

		// Only 1 changes the layout; any other value keeps the layout's own visibility and texts.
		if ("1".equals(operateType)) {
			title.setText("协助同事清除密保");
			phoneConfirm.setVisibility(View.GONE);
			llCode.setVisibility(View.VISIBLE);
			etCode.setHint("请输入同事获取的验证码");
			edPhone.setHint("请输入同事的手机号");
			textTag.setText("协助同事清除密保，需输入同事的手机号和其申请协助清除密码获取的验证码");
		}
		btnBack.setOnClickListener(this);
		phoneConfirm.setOnClickListener(this);
		codeConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		// Both buttons share one handler, so which fields are required depends on operateType and
		// not on the button pressed.
		case R.id.phone_confirm:
			restorePwdQuestion();
			break;
		case R.id.code_confirm:
			restorePwdQuestion();
			break;
		default:
			break;
		}
	}

	public void restorePwdQuestion() {
		final String code = etCode.getText().toString();
		final String phone = edPhone.getText().toString();

		if (phone == null || "".equals(phone)) {
			ToastUtil.show("请输入电话号码");
			return;
		}

		// 操作类型为"2"时无需验证码
		if (!"2".equals(operateType)) {
			// For 1, a missing extra or any value other than 2 the code is required; with 2 an
			// empty code is sent as it is.
			if (code == null || "".equals(code)) {
				ToastUtil.show("请输入验证码");
				return;
			}
		}

		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			UtilMethod.showProgressDialog(context);
			new AsyncTask<String, String, JSONObject>() {
				@Override
				protected JSONObject doInBackground(String... params) {
					JSONObject object = null;
					try {
						// Sends the target phone, the signed-in user's mobile from SPUtil, the
						// mode, the code and the signed-in user's name.
						object = InterfaceServlet.cmRestoreSafeQuestion(phone,
								SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), operateType, code,
								SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return object;
				}

				@Override
				protected void onPostExecute(JSONObject result) {
					super.onPostExecute(result);
					// The dialog is closed before the result is read, so it does not stay open
					// even when the result is null.
					UtilMethod.dismissProgressDialog(context);
					if (result != null && "success".equals(result.optString("status"))) {
						ToastUtil.show("协助成功");
						PwdQuestionHelpConfirmAcvitity.this.finish();
					} else {
						// The screen stays open on failure so the inputs can be corrected and sent
						// again.
						ToastUtil.show(result != null ? result.optString("msg") : "服务器异常，请稍后再试");
					}

				}
			}.execute();
		} else {
			// No progress dialog was shown on this path, so there is nothing to dismiss.
			ToastUtil.show("网络连接失败");
		}
	}

}
