/*
 * Forces a password change before use: the screen takes the mobile number and current password
 * from the launching intent, checks the new password typed twice, and after a confirmation dialog
 * sends both passwords through Md5Util.md5 to the update service. On a "success" status it reopens
 * LoginActivity with the mobile number and the new password. Leaving by the cancel button or the
 * Back key goes through a warning dialog that returns to LoginActivity without those extras.
 * initData must run after setUpView because it writes into the username field that setUpView looks
 * up.
 */
package com.cmcc.officeSuite.service.login.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Md5Util;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 初始设置密码页面
 */
public class SetUpPassWordActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivTopBack;
	private EditText newPassword;
	private EditText newPasswordConfirm;
	private String mobile;// 手机号码
	private String oldPWD;// 原始密码
	private String newPWD;// 新密码
	private EditText usernameMp;
	private Button modifySubmit;
	private Button modifyEsc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_up_pass_word);
		setUpView();
		initData();
	}

	private void initData() {
		// The launcher supplies the number under the key "username", while the success path hands
		// it on to LoginActivity under "mobile".
		mobile = getIntent().getStringExtra("username");
		oldPWD = getIntent().getStringExtra("password");
		usernameMp.setText(mobile);
	}

	private void setUpView() {
		ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
		ivTopBack.setOnClickListener(this);
		// 用户名：手机号
		usernameMp = (EditText) findViewById(R.id.username_mp);
		// 新密码
		newPassword = (EditText) findViewById(R.id.new_password);
		// 新密码确认
		newPasswordConfirm = (EditText) findViewById(R.id.new_password_confirm);
		// 提交按钮
		modifySubmit = (Button) findViewById(R.id.modify_submit);
		modifySubmit.setOnClickListener(this);

		modifyEsc = (Button) findViewById(R.id.modify_esc);
		modifyEsc.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The top back arrow finishes at once, without the warning dialog that modify_esc and the
		// Back key show.
		case R.id.iv_top_back:
			finish();
			break;

		case R.id.modify_submit:
			// 判断新密码是否为空
			if (TextUtils.isEmpty(newPassword.getText())) {
				ToastUtil.show("新密码不能为空");
				return;
			}
			// 判断新确认密码是否为空
			if (TextUtils.isEmpty(newPasswordConfirm.getText())) {
				ToastUtil.show("新确认密码不能为空");
				return;
			}
			// 判断密码长度是否小于等于7位
			if (newPassword.getText().length() <= 7) {
				ToastUtil.show("密码长度必须大于等于8位");
				return;
			}
			// 判断两次输入的密码是否相同
			if (!newPassword.getText().toString()
					.equals(newPasswordConfirm.getText().toString())) {
				ToastUtil.show("请核对新密码与确认新密码是否相同");
				return;
			}
			// 密码的规则：密码中必须含有数字和字母
			if (!newPassword
					.getText()
					.toString()
					.matches(
							"^(?![^0-9]+$)(?![^a-zA-Z]+$).+$")) {
				ToastUtil.show("密码必须为数字加字母组合");
				return;
			}
			Utils.showAlertDialog(SetUpPassWordActivity.this, "提示",
					"确定修改密码吗？", "确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							JSONObject jo = new JSONObject();// 创建JSON对象
							try {
								jo.put("mobile", mobile);// 手机号码
								jo.put("oldPWD", Md5Util.md5(oldPWD));// 原始密码（MD5加密）
								// The confirmation field is read here; after the checks above it
								// equals newPassword.
								jo.put("newPWD", Md5Util.md5(newPasswordConfirm
										.getText().toString()));// 新密码（MD5加密）
								jo.put("noCheck", true);
								AsyncRequest.updatePassword(jo,
										"do.updatePassword",
										new AsyncRequest.OnResponseListener<JSONObject>() {
											@Override
											public void onProgressUpdate(int percent) {
											}

											@Override
											public void onResponse(
													JSONObject response) {
												// A null response does nothing, not even the failure
												// toast. Any non-null response whose biz.status is
												// not "success" shows the failure toast.
												if (response != null) {
													JSONObject biz = response
															.optJSONObject("biz");// 返回的业务数据

													if (biz != null && "success".equals(biz
															.optString("status"))) {// 修改成功
														Intent intent = new Intent(
																SetUpPassWordActivity.this,
																LoginActivity.class);
														intent.putExtra(
																"mobile",
																mobile);
														// The plain new password is passed on here, not its
														// digest.
														intent.putExtra(
																"password",
																newPasswordConfirm
																		.getText()
																		.toString());
														startActivity(intent);
														finish();
													} else {
														ToastUtil.show("密码修改失败");
													}
												}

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
		case R.id.modify_esc:
			showDialog();
			break;
		default:
			break;
		}
	}

	// 监听返回按钮事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first Back event is intercepted and consumed. Held-down repeats and every other
		// key return false without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			showDialog();
			return true;
		}
		return false;
	}

	/**
	 * 显示确认提示框
	 */
	private void showDialog() {
		Utils.showAlertDialog(SetUpPassWordActivity.this, "提示",
				"您的密码强度不够,为了您的账号安全,如果不修改密码将退出登录", "确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(SetUpPassWordActivity.this,
								LoginActivity.class);
						startActivity(intent);
						finish();

					}
				}, "取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
	}
}
