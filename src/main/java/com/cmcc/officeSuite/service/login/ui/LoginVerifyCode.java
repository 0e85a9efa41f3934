/*
 * Lets a user request a one-time login verification code by SMS or email for a mobile number
 * passed in by the caller. onCreate wires the views, then initData reads the mobile, email and
 * remaining request count from the launching Intent. Each send button refuses when the count is
 * zero, asks for confirmation in a dialog, and only on confirm posts a JSON request through
 * AsyncRequest. A reply whose biz.status is "success" stores the mobile, clears the saved
 * password, opens LoginActivity and closes this screen. Any other reply, or a null reply, only
 * shows a toast.
 */
package com.cmcc.officeSuite.service.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginVerifyCode extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivAdd;
	private TextView applycountTv;
	private EditText etMobile;
	/**
	 * Remaining request count taken from the Intent. It is never decreased here, so it stays the
	 * same for every tap while this screen is open.
	 */
	private int canApplyCount;
	private Button smsGetPassword;
	private Button emailGetPassword;
	private String mobile;
	/**
	 * May be null or empty when absent from the Intent. The email branch then overwrites it with
	 * an address built from the mobile number, and that value is kept for later taps.
	 */
	private String email;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_verify_code);
		// setUpView must run first, because initData writes into the views it looks up.
		setUpView();
		initData();
		
	}
	
	private void initData() {
		mobile=getIntent().getStringExtra("mobile");
		email=getIntent().getStringExtra("email");
		// A missing extra gives 0, the state in which both send buttons only show the zero-count
		// toast.
		canApplyCount=getIntent().getIntExtra("canApplyCount", 0);
		etMobile.setText(mobile);
		applycountTv.setText(String.valueOf(canApplyCount));
	}
	
	private void setUpView() {
		ivAdd=(ImageView) findViewById(R.id.iv_add);
		ivAdd.setOnClickListener(this);
		applycountTv=(TextView) findViewById(R.id.applycount_tv);
		etMobile=(EditText) findViewById(R.id.et_mobile);
		smsGetPassword=(Button) findViewById(R.id.sms_get_password);
		smsGetPassword.setOnClickListener(this);
		
		emailGetPassword=(Button) findViewById(R.id.email_get_password);
		emailGetPassword.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sms_get_password:
			// With zero requests left the toast is shown and no dialog opens.
			if (canApplyCount ==0) {
				ToastUtil.show("您申请登录验证码的次数为0，请稍后再进行申请！");
				break;
			}
			Utils.showAlertDialog(LoginVerifyCode.this, "提示", "即将向您的“"+mobile+"”手机号码，发送登录验证码。同意请确定，否则请取消。", "确定",
					new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					JSONObject jo = new JSONObject();
					try {
						jo.put("mobile", mobile);
						// The request carries only the mobile number. The reply arrives in
						// onResponse, where null is treated as a network failure.
						AsyncRequest.randomPWD(jo, "do.getRandomPWD", new AsyncRequest.OnResponseListener<JSONObject>() {
							
							@Override
							public void onResponse(JSONObject resp) {
								if (resp != null) {
									try {
										// getJSONObject and getString throw JSONException when biz
										// or status is missing. That exception is caught below and
										// only printed, so no toast appears in that case.
										if (resp.getJSONObject("biz").getString("status")
												.equals("success")) {
											Intent i = new Intent(LoginVerifyCode.this, LoginActivity.class);
											// The dynamic extra is added only on this SMS path;
											// the email path's LoginActivity intent carries none.
											i.putExtra("dynamic", "com.cmcc.officeSuite.dynamic");
											startActivity(i);
											// The mobile is saved and the stored password is set
											// to empty before this screen finishes.
											SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
											SPUtil.putString("password", "");
											ToastUtil.show("发送成功，请查收短信！");
											LoginVerifyCode.this.finish();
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
			}, "取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			break;
		case R.id.email_get_password:
			if (canApplyCount ==0) {
				ToastUtil.show("您申请登录验证码的次数为0，请稍后再进行申请！");
				break;
			}
			String msg;
			// With no email passed in, the address becomes the mobile number followed by a fixed
			// mail domain. The dialog then explains that registering that mailbox is needed
			// instead of naming a bound address.
			if (TextUtils.isEmpty(email)) {
				msg="如果您手机号未注册139邮箱，注册后即可获得登录验证码。";
				email=mobile+"@139.com";
				LogUtil.e("msg", "邮箱" + email);
			}else {
				msg="即将向您绑定邮箱“"+email+"”发送登录验证码。同意请确定，否则请取消。";
				LogUtil.e("msg", "邮箱" + email);
			}
			Utils.showAlertDialog(LoginVerifyCode.this, "提示", msg,
					"确定", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							JSONObject jo = new JSONObject();
							try {
								jo.put("mobile", mobile);
								jo.put("email", email);
								// Sends both the mobile and the resolved email. The reply is
								// handled as on the SMS path, apart from the missing dynamic extra
								// and the different toast text.
								AsyncRequest.randomEmailPWD(jo,"do.getRandomEmailPWD",
										new AsyncRequest.OnResponseListener<JSONObject>() {

											@Override
											public void onResponse(JSONObject resp) {
												if (resp != null) {
													try {
														if (resp.getJSONObject("biz").getString("status").equals("success")) {
															Intent i = new Intent(LoginVerifyCode.this,LoginActivity.class);
															startActivity(i);
															SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
															SPUtil.putString("password", "");
															ToastUtil.show("发送成功,请查收邮件！");
															LoginVerifyCode.this.finish();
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
					}, "取消", new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							
						}
					});
			break;
		case R.id.iv_add:
			// The iv_add view acts as a close control and simply finishes the activity.
			this.finish();
			break;

		default:
			break;
		}
		
	}
	
	
}
