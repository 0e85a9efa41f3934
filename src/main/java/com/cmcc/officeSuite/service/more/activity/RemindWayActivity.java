/*
 * Lets the user choose between two reminder ways and returns the choice. The starting way comes
 * from the way extra and defaults to 1. Tapping a row moves the marker, and only OK returns the
 * current value.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 提醒方式：短信(way 1)或应用推送(way 2)，确定后把 "way" 带回。
 */
public class RemindWayActivity extends BaseActivity implements View.OnClickListener {
	private int mWay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remindway);
		findViewById(R.id.remindway_back_ll).setOnClickListener(this);
		findViewById(R.id.remindway_ok_ib).setOnClickListener(this);
		findViewById(R.id.remindway_short_message_rl).setOnClickListener(this);
		findViewById(R.id.remindway_push_rl).setOnClickListener(this);
		select(getIntent().getIntExtra("way", 1));
	}

	private void select(int way) {
		// Any value other than 1 or 2 hides both markers, yet it is still kept and returned on OK.
		mWay = way;
		findViewById(R.id.remindway_short_message_ib).setVisibility(way == 1 ? View.VISIBLE : View.INVISIBLE);
		findViewById(R.id.remindway_push_ib).setVisibility(way == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.remindway_short_message_rl:
			select(1);
			break;
		case R.id.remindway_push_rl:
			select(2);
			break;
		case R.id.remindway_ok_ib:
			Intent data = new Intent();
			data.putExtra("way", mWay);
			setResult(RESULT_OK, data);
			finish();
			break;
		// Covers the back area and any other clicked view: the activity leaves without setting a
		// result.
		default:
			finish();
			break;
		}
	}
}
