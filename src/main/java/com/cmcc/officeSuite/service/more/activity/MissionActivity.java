/*
 * Shows a fixed layout whose only wired control is the back area, which finishes the activity. No
 * extras are read and no result is returned.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 微任务(由微任务推送通知、消息页和积分任务打开)。
 */
public class MissionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mission);
		findViewById(R.id.mission_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
