/*
 * Acts as a menu of security screens: each row launches its own activity and back finishes. No
 * state is held here, and the only values passed on are two stored strings forwarded to the
 * password screen.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.contacts.ui.LockSetupActivity;
import com.cmcc.officeSuite.service.login.ui.SetUpPassWordActivity;

/**
 * 安全设置：手势密码、密保问题、修改登录密码。
 */
public class ScuritySettingActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Static entry point, so callers need not build the intent themselves.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ScuritySettingActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_safe_setting);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		findViewById(R.id.rl_open_gesture).setOnClickListener(this);
		findViewById(R.id.rl_pwd_question).setOnClickListener(this);
		findViewById(R.id.rl_update_password).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.rl_open_gesture:
			startActivity(new Intent(this, LockSetupActivity.class));
			break;
		case R.id.rl_pwd_question:
			startActivity(new Intent(this, PwdQuestionAddActivity.class));
			break;
		case R.id.rl_update_password:
			// The password screen receives the stored employee mobile as username and the stored
			// password as password. Both are read from SPUtil at click time, so they reflect
			// whatever is saved at that moment.
			Intent intent = new Intent(this, SetUpPassWordActivity.class);
			intent.putExtra("username", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			intent.putExtra("password", SPUtil.getString(Constants.SP_PASSWORD));
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
