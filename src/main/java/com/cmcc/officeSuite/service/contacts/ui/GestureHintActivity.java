/*
 * Prompts the user to set up a gesture password. "Set now" opens LockSetupActivity and closes this
 * screen. "Not now" writes "yes" under Constants.SP_ISNOSET plus the employee name in the
 * "SP_NAME" preferences and closes. The intent extra "isGesture" decides the mode: "yes" hides
 * "not now", and back then leads to LoginActivity.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

/**
 * 提示设置手势页面
 *
 */
public class GestureHintActivity extends BaseActivity {
	ImageView image;
	SharedPreferences sp;
	String isGesture="";
	String me="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_gesture_hint);

		LinearLayout linear = (LinearLayout) findViewById(R.id.topbar_linear2);
		LinearLayout linear_left = (LinearLayout) findViewById(R.id.topbar_linear1);
		linear.setVisibility(View.GONE);
		TextView title = (TextView) findViewById(R.id.topbar_tv);
		title.setText("输入手势密码");
		linear_left.setVisibility(View.GONE);

		Button setnow = (Button) findViewById(R.id.setnow);
		Button nosetnow = (Button) findViewById(R.id.nosetnow);

		// The employee name read here is appended to the preference key, so the "not now" flag is
		// kept per employee.
		sp = getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
		me = sp.getString(Constants.SP_LOGIN_EMPLOYEENAME, "");
		isGesture = getIntent().getStringExtra("isGesture");
		if("yes".equals(isGesture)){
			nosetnow.setVisibility(View.GONE);
		}
		
		setnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(GestureHintActivity.this,
						LockSetupActivity.class);
				startActivity(intent);
				finish();
			}
			
		});

		nosetnow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 添加进sp
				SharedPreferences.Editor edit = sp.edit();
				// commit writes synchronously, so the flag is stored before the screen closes.
				edit.putString(Constants.SP_ISNOSET + me, "yes");
				edit.commit();
				System.out.println("SP_isnoset==============="
						+ sp.getString(Constants.SP_ISNOSET + me, ""));

				finish();
			}

		});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.gesture_hint, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// With isGesture "yes" back goes to the login screen, with "no" it just closes, and with
		// any other value it does nothing.
		if (keyCode == event.KEYCODE_BACK) {
			if("yes".equals(isGesture)){
				Intent intent = new Intent(GestureHintActivity.this,
						LoginActivity.class);
				startActivity(intent);
				finish();
			}else if("no".equals(isGesture)){
				finish();
			}
		}
		// Returns true for every key, so all key events, not just back, are consumed here.
		return true;

	}
}
