/*
 * Displays a fixed layout and loads or generates nothing here. The top back button is the only
 * wired control, and it finishes the activity.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 二维码
 */
public class TwoDimensionalCodeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_two_dimensional_code);
		findViewById(R.id.ibtn_top_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
