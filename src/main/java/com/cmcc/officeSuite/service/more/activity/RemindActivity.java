/*
 * Shows a fixed layout with no data of its own. The back area is the only control handled, and it
 * finishes the activity without returning a result.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 提醒(由消息页打开)。
 */
public class RemindActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind);
		findViewById(R.id.remind_back_ll).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
