/*
 * Lets a user apply for a login password by SMS or email for a mobile number given in the
 * launching Intent. initData reads the mobile, remaining request count, email and a status string,
 * and status "2" switches the title and hint to first-login wording. Before sending by SMS, a
 * background call may check whether security questions are set; if so the user goes to
 * PwdQuestionConfirmActivity, otherwise to confirmSendSms. Both send paths confirm through a
 * TipDialog and post a JSON request with AsyncRequest. On a biz.status of "success" they store the
 * mobile, clear the saved password, open LoginActivity and finish.
 */
package com.cmcc.officeSuite.service.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.more.activity.PwdQuestionConfirmActivity;
import com.cmcc.officeSuite.service.redenvelopes.view.TipDialog;

import org.json.JSONException;
import org.json.JSONObject;

/** 密码申请页 */
public class PasswordApplyActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ivAdd;
	private TextView applycountTv;
	private EditText etMobile;
	/**
	 * Remaining request count from the Intent; it defaults to 0 and is never decreased here.
	 */
	private int canApplyCount;
	private Button mBtnGetSmsPsd;
	private Button mBtnGetEmailPsd;
	private String mMobile;
	private String email;
	private TextView tvTitle;
	private TextView tvDoc;
	/**
	 * Status string from the caller; only the value "2" is checked, in onCreate.
	 */
	private String status;
	/**
	 * This activity as a Context, used by the inner classes for progress dialogs, toasts and
	 * intents.
	 */
	Context context =this;

	/**
	 * Passes only the mobile extra. canApplyCount therefore falls back to 0, and both send buttons
	 * show the zero-count toast; email and status stay null.
	 */
	public static void actionStart(Context context,String mobile){
		Intent intent =new Intent(context, PasswordApplyActivity.class);
		intent.putExtra("mobile",mobile);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, which Android enforces with
		// an exception.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.login_apply_password);
		setUpView();
		// initData runs after setUpView because it writes into those views, and before the status
		// check because it sets status.
		initData();

		if ("2".equals(status)){
			tvTitle.setText("获取初次登录密码");
			tvDoc.setText("温馨提示：初次登录用户可通过短信、邮箱两种方式获取您的登录密码。");
		}
	}

	private void initData() {
		Intent intent =getIntent();
		mMobile = intent.getStringExtra("mobile");
		etMobile.setText(mMobile);
		canApplyCount=intent.getIntExtra("canApplyCount", 0);
		applycountTv.setText(String.valueOf(canApplyCount));
		email=intent.getStringExtra("email");
		status =intent.getStringExtra("status");
	}

	private void setUpView() {
		mBtnGetSmsPsd =(Button) findViewById(R.id.sms_get_password);
		mBtnGetSmsPsd.setOnClickListener(this);
		mBtnGetEmailPsd =(Button) findViewById(R.id.email_get_password);
		mBtnGetEmailPsd.setOnClickListener(this);
		etMobile =(EditText)findViewById(R.id.et_mobile);
		applycountTv =(TextView)findViewById(R.id.applycount_tv);
		ivAdd =(LinearLayout) findViewById(R.id.iv_add);
		ivAdd.setOnClickListener(this);
		tvTitle =(TextView)findViewById(R.id.tv_title);
		tvDoc =(TextView)findViewById(R.id.tv_doc);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sms_get_password:
				if (canApplyCount ==0) {
					ToastUtil.show("您申请登录密码的次数为0，请稍后再进行申请！");
					break;
				}
				//需要密码验证
				if (SPUtil.getBoolean(Constants.SP_OPEN_VERITY_SECRIT+
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), true)) {
					UtilMethod.showProgressDialog(context);
					//获取是否设置了密保问题
					new AsyncTask<String, String, JSONObject>() {

						@Override
						protected JSONObject doInBackground(String... paramss) {
							JSONObject result =null;
							try {
								// A JSONException leaves result null, which onPostExecute reports
								// with the server-data failure toast.
								result = InterfaceServlet.getProQuestion(mMobile);
							} catch (JSONException e) {
								e.printStackTrace();
							}

							return result;
						}

						@Override
						protected void onPostExecute(JSONObject result) {
							super.onPostExecute(result);
							UtilMethod.dismissProgressDialog(context);
							if (result!=null){
								// isHasQ "false" goes straight to the SMS confirmation. "true"
								// passes the mobile and question text on and finishes this screen.
								// Any other value, including a missing key for which optString
								// returns an empty string, does nothing further.
								if ("false".equals(result.optString("isHasQ"))){
									//没有设置密保问题
									confirmSendSms();
								}else if ("true".equals(result.optString("isHasQ"))){
									Intent intent =new Intent(context, PwdQuestionConfirmActivity.class);
									intent.putExtra("update","updateForPwd");
									intent.putExtra("mobile",mMobile);
									intent.putExtra("question",result.optString("pectQuestion"));
									startActivity(intent);
									finish();
								}
							}else{
								Toast.makeText(context, "获取服务器数据失败", Toast.LENGTH_SHORT).show();
							}
						}
					}.execute();
				}else{
					confirmSendSms();
				}
				break;
			case R.id.email_get_password:
				if (canApplyCount ==0) {
					ToastUtil.show("您申请登录密码的次数为0，请稍后再进行申请！");
					break;
				}
				String msg;
				// When no email was passed in, the address becomes mMobile followed by a fixed
				// mail domain. The field keeps that value for later taps.
				if (TextUtils.isEmpty(email)) {
					msg="如果您手机号未注册139邮箱，注册后即可获得登录密码。";
					email=mMobile+"@139.com";
					LogUtil.e("msg", "邮箱" + email);
				}else {
					msg="即将向您绑定邮箱“"+email+"”发送登录密码。同意请确定，否则请取消。";
					LogUtil.e("msg", "邮箱" + email);
				}
				// Each tap builds a new TipDialog and attaches the ok and cancel listeners before
				// showing it.
				final TipDialog tipDialog =new TipDialog(this);
				tipDialog.getTitleView().setText("提示");
				tipDialog.getContentView().setText(msg);
				tipDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								JSONObject jo = new JSONObject();
								try {
									jo.put("mobile", mMobile);
									jo.put("email", email);
									// Posts the do.applyEmailPWD action with the mobile and email.
									// The dialog is dismissed only on success, so it stays open
									// after a failure toast.
									AsyncRequest.randomEmailPWD(jo,"do.applyEmailPWD",
											new AsyncRequest.OnResponseListener<JSONObject>() {

												@Override
												public void onResponse(JSONObject resp) {
													if (resp != null) {
														try {
															if (resp.getJSONObject("biz").getString("status").equals("success")) {
																Intent i = new Intent(PasswordApplyActivity.this,LoginActivity.class);
																startActivity(i);
																SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mMobile);
																SPUtil.putString("password", "");
																ToastUtil.show("发送成功,请查收邮件！");
																tipDialog.dismiss();
																PasswordApplyActivity.this.finish();
															}else {
																ToastUtil.show("发送失败！");
															}

														} catch (JSONException e) {
															e.printStackTrace();
														}
													}else {
														ToastUtil.show("网络异常，请稍后再试");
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
						});
				tipDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							tipDialog.dismiss();
							}
						});
				tipDialog.getDialog().show();
			break;
			case R.id.iv_add:
				// Here iv_add is a LinearLayout acting as a close control.
				this.finish();
				break;

			default:
				break;
		}
	}

	/**
	 * 确定发送短信
	 */
	public void confirmSendSms(){
		// The ok button posts do.applySMSPWD with only the mobile number, and the cancel button
		// just dismisses the dialog.
		final TipDialog tipDialog = new TipDialog(this);
		tipDialog.getTitleView().setText("提示");
		tipDialog.getContentView().setText("即将向您的“" + mMobile + "”手机号码，发送登录密码。同意请确定，否则请取消。");
		tipDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				JSONObject jo =new JSONObject();
				try {
					jo.put("mobile",mMobile);
					AsyncRequest.randomPWD(jo,"do.applySMSPWD",new AsyncRequest.OnResponseListener<JSONObject>() {
						@Override
						public void onResponse(JSONObject resp) {
							if (resp!=null){
								try {
									if (resp.getJSONObject("biz").getString("status")
											.equals("success")) {
										Intent i =new Intent(PasswordApplyActivity.this,LoginActivity.class);
										// As in LoginVerifyCode, the dynamic extra is added only
										// on the SMS path; the email path above starts
										// LoginActivity without it.
										i.putExtra("dynamic","com.cmcc.officeSuite.dynamic");
										SPUtil.putString("password", "");
										SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mMobile);
										ToastUtil.show("发送成功，请查收短信！");
										startActivity(i);
										finish();
									}else {
										ToastUtil.show("发送失败！");
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else {
								// A null reply on this path uses server-error wording, while the
								// email path uses network-error wording.
								ToastUtil.show("服务器异常，请稍后再试");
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
		});
		tipDialog.getCancelBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				tipDialog.dismiss();
			}
		});
		tipDialog.getDialog().show();
	}
}
