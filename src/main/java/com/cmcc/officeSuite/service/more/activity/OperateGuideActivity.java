/*
 * Displays a static guide layout. The top back button is the only wired control, and it finishes
 * the activity without setting a result.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 操作指南
 */
public class OperateGuideActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operate_guide);
		findViewById(R.id.ibtn_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
