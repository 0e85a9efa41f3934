/*
 * Lets the user pick one of three platform codes ("qt", "zt", "hq") and hands the choice back to
 * the screen that started it. onCreate reads the current code from the "platform" extra and shows
 * only the matching row's image button. Tapping a row stores its code, and onFisish marks it,
 * returns it under the same key with RESULT_OK and finishes. The back area finishes without
 * setting a result.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

public class ChoiceMASPlatformActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageButton ibQt, ibZt, ibHq;
	private LinearLayout llBack;
	private RelativeLayout llQt, llZt, llHq;
	private String platform = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_platform);
		// The caller supplies the current choice here; it decides which indicator starts visible.
		platform = getIntent().getStringExtra("platform");
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llQt = (RelativeLayout) findViewById(R.id.rl_qt);
		llZt = (RelativeLayout) findViewById(R.id.rl_zt);
		llHq = (RelativeLayout) findViewById(R.id.rl_hq);

		ibQt = (ImageButton) findViewById(R.id.ib_qt);
		ibZt = (ImageButton) findViewById(R.id.ib_zt);
		ibHq = (ImageButton) findViewById(R.id.ib_hq);
		// A value other than the three codes leaves all three buttons as the layout declares them.
		if (platform.equals("qt")) {
			ibQt.setVisibility(View.VISIBLE);
			ibZt.setVisibility(View.INVISIBLE);
			ibHq.setVisibility(View.INVISIBLE);
		} else if (platform.equals("zt")) {
			ibZt.setVisibility(View.VISIBLE);
			ibQt.setVisibility(View.INVISIBLE);
			ibHq.setVisibility(View.INVISIBLE);
		} else if (platform.equals("hq")) {
			ibHq.setVisibility(View.VISIBLE);
			ibZt.setVisibility(View.INVISIBLE);
			ibQt.setVisibility(View.INVISIBLE);
		}
		llBack.setOnClickListener(this);
		llQt.setOnClickListener(this);
		llZt.setOnClickListener(this);
		llHq.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// No setResult call here, so the caller gets the default cancelled result and keeps its
		// old platform.
		case R.id.ll_back:
			finish();
			break;
		case R.id.rl_qt:
			platform = "qt";
			onFisish(platform);
			break;
		case R.id.rl_zt:
			platform = "zt";
			onFisish(platform);
			break;
		case R.id.rl_hq:
			platform = "hq";
			onFisish(platform);
			break;
		default:
			break;
		}
	}

	/**
	 * Shows only the chosen row's indicator, then returns the code; the indicator is visible only
	 * briefly because finish() follows at once.
	 */
	public void onFisish(String name) {
		if (name.equals("qt")) {
			ibQt.setVisibility(View.VISIBLE);
			ibZt.setVisibility(View.INVISIBLE);
			ibHq.setVisibility(View.INVISIBLE);
		} else if (name.equals("zt")) {
			ibZt.setVisibility(View.VISIBLE);
			ibQt.setVisibility(View.INVISIBLE);
			ibHq.setVisibility(View.INVISIBLE);
		} else if (name.equals("hq")) {
			ibHq.setVisibility(View.VISIBLE);
			ibZt.setVisibility(View.INVISIBLE);
			ibQt.setVisibility(View.INVISIBLE);
		}
		Intent intent = new Intent();
		// Uses the same "platform" key as the incoming extra, so the caller can pass the returned
		// value straight back next time.
		intent.putExtra("platform", name);
		setResult(RESULT_OK, intent);
		finish();
	}
}
