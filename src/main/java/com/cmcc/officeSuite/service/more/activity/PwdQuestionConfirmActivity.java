/*
 * Lets a user answer a security question that was passed in, and on success routes to one of three
 * follow-ups chosen by the update extra. onCreate reads question, update and mobile from the
 * intent, and the question is shown read-only. commitData checks the question and answer with the
 * server in the background. On "true", updateForPwd leads to confirmSendSms, updateForGesture
 * opens a dialog that calls confirmSendSmsForGesture with sms or email, and any other value blanks
 * the stored gesture secret and returns to login. A tip link hands the mobile to
 * PwdQuestionHelpActivity.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 输入密保问题重置手势密码
 */
public class PwdQuestionConfirmActivity extends BaseActivity implements
		View.OnClickListener {
	Context context = this;
	TextView textType;
	EditText qEdit, aEdit;
	Button btn;
	LinearLayout btnBack;
	TextView tvTip;
	ImageView imgTip;
	String question;
	JSONObject object;
	String mMobile;
	/**
	 * Compared with updateForPwd and updateForGesture in commitData; null or any other value falls
	 * into the branch that clears the gesture secret.
	 */
	String type;//判断用户操作是修改登录密码还是手势密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_question);
		question = getIntent().getStringExtra("question");
		type = getIntent().getStringExtra("update");
		mMobile = getIntent().getStringExtra("mobile");
		initView();
	}

	public void initView() {
		textType = (TextView) findViewById(R.id.text_notify);
		btn = (Button) findViewById(R.id.btn_commit);
		btnBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
		qEdit = (EditText) findViewById(R.id.question);
		aEdit = (EditText) findViewById(R.id.answer);
		tvTip = (TextView) findViewById(R.id.tv_tip);
		imgTip = (ImageView) findViewById(R.id.img_tip);
		qEdit.setText(question);
		tvTip.setVisibility(View.VISIBLE);
		imgTip.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		tvTip.setOnClickListener(this);
		btn.setOnClickListener(this);
		textType.setText("\t\t  温馨提示：输入密保问题后点击确定密保可以重置您的手势密码");
		// Disabled so that the question sent by commitData, which reads it back from this field,
		// stays the one given in the intent.
		qEdit.setEnabled(false);
		btn.setText("确定");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.btn_commit:
			// Only the answer is checked here, because the question field is filled from the
			// intent and cannot be edited.
			if (aEdit.getText() != null && !"".equals(aEdit.getText().toString())) {
				UtilMethod.showProgressDialog(context);
				commitData();
			} else {
				Toast.makeText(context, "密保答案不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tv_tip:
			Intent intent = new Intent(this, PwdQuestionHelpActivity.class);
			intent.putExtra("mobile", mMobile);
			startActivity(intent);
			// Closing this screen after opening the help screen means pressing back there does not
			// return here.
			finish();
			break;			
		default:
			break;
		}
	}

	
	public void commitData(){
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				String resultStr = "";
				try {
					// Question and answer are joined with & into one argument, in the same format
					// the add screen uses, and sent with the mobile from the intent.
					resultStr = InterfaceServlet.comfirmSafeQuestion(qEdit.getText().toString() +"&"+aEdit.getText().toString(),mMobile);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resultStr;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				// The dialog is dismissed before branching because two of the branches go on to
				// show dialogs of their own.
				UtilMethod.dismissProgressDialog(context);
				if("true".equals(result)){
					//判断修改的是哪个密码来决定跳转到哪个界面
					if("updateForPwd".equals(type)){
						confirmSendSms();
					}else if("updateForGesture".equals(type)){
						ConfirmDialog cDialog = new ConfirmDialog(context,
								new ConfirmDialog.PriorityListener() {

									@Override
									public void refreshPriorityUI() {
										// refreshPriorityUI asks for the code by SMS and
										// cancelPriority asks for it by email, which matches the
										// two button labels set below.
										confirmSendSmsForGesture("sms");
									}

									@Override
									public void cancelPriority() {
										confirmSendSmsForGesture("email");
									}
								});
						cDialog.setTitleAndBtns("提示", "通过短信获取", "通过邮箱获取");
						cDialog.setPromptContext("选择获取验证码的方式");
						cDialog.show();
					}else{
						// The key is the gesture constant plus the stored login mobile, so it
						// blanks the gesture secret of the signed-in user, not the one for the
						// intent's mobile.
						SPUtil.putString(Constants.SP_GESTURESECRIT+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), "");
						context.startActivity(new Intent(context, LoginActivity.class));
						finish();
					}
				}else{
					// Covers a false reply, the empty string left by a JSONException, and a null
					// result.
					Toast.makeText(context, "密保安全验证失败", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();
		
	}
	
	 public void confirmSendSms(){
	// Nothing is sent until the user confirms; the cancel listener does nothing and leaves this
	// screen open.
	Utils.showAlertDialog(this, "提示", "即将向您的“" + mMobile + "”手机号码，发送登录密码。"+"同意请确定，否则请取消。",
				"确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						final JSONObject jo = new JSONObject();
						try {
							jo.put("mobile", mMobile);
							AsyncRequest.randomPWD(jo, "do.applySMSPWD",
									new AsyncRequest.OnResponseListener<JSONObject>() {
										@Override
										public void onResponse(JSONObject resp) {
											// A null response shows the server error toast; a
											// reply without biz or status throws a JSONException
											// that is only printed, with no toast.
											if (resp != null) {
												try {
													JSONObject biz = resp
															.getJSONObject("biz");
													if (biz.getString("status")
															.equals("success")) {
														Intent intent = new Intent(
																context,
																LoginActivity.class);
														intent.putExtra(
																"dynamic",
																"com.cmcc.officeSuite.dynamic");
														// On success the saved password is blanked and the
														// login mobile is replaced by this mobile before the
														// login screen opens with the dynamic extra.
														SPUtil.putString(
																Constants.SP_PASSWORD,
																"");
													    SPUtil.putString(
																Constants.SP_LOGIN_EMPLOYEEMOBILE,
																mMobile);
														startActivity(intent);
														ToastUtil
																.show("发送成功，请查收短信！");
														finish();
													} else {
														ToastUtil
																.show("发送失败！");
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}

											} else {
												ToastUtil
														.show("服务器异常，请稍后再试");
											}
										}

										@Override
										public void onProgressUpdate(int progress) {
										}
									});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, "取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});

	}
	 
	 /**
	  * sid is expected to be sms or email; any other value leaves codeResult null, which shows the
	  * server error toast.
	  */
	 public void confirmSendSmsForGesture(final String sid) {
			// Shown before the network check, the dialog is also closed on the offline branch.
			UtilMethod.showProgressDialog(context);
			if (UtilMethod.checkNetWorkIsAvailable(context)) {
				new AsyncTask<String, String, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {
						JSONObject codeResult = null;
						try {
							if ("sms".equals(sid)) {
								// Both branches use the stored login mobile, not the intent's
								// mMobile.
								codeResult = InterfaceServlet.getForgetGestureSms(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
							} else if ("email".equals(sid)) {
								codeResult = InterfaceServlet.getForgetGestureEmail(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return codeResult;
					}

					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						if (result != null && "success".equals(result.optString("status"))) {
							Toast.makeText(context, "已成功向您的登陆手机号码发送验证码", Toast.LENGTH_SHORT).show();
						} else {
							// On a reply that is not success, the server's msg is shown; optString
							// gives empty text when msg is absent.
							Toast.makeText(context, result != null ? result.optString("msg") : "服务器异常，请稍后再试", Toast.LENGTH_SHORT).show();
						}
						UtilMethod.dismissProgressDialog(context);
						// The screen closes whether or not the code was sent.
						finish();
					}
				}.execute();
			} else {
				UtilMethod.dismissProgressDialog(context);
				Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
			}
		}
}
