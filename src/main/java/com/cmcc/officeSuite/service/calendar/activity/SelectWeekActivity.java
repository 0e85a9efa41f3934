/*
 * A picker for custom repeat weekdays. Each of seven rows toggles one entry of mCheckeds and swaps
 * its check image. OK returns the array under "checkeds", which NewEventListActivity reads as
 * index 0 for Monday through 6 for Sunday. Back finishes without a result intent, so the caller
 * keeps its earlier choice.
 */
package com.cmcc.officeSuite.service.calendar.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

public class SelectWeekActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout mBackLL;
	private ImageView mOkIv;

	private RelativeLayout m1Rl;
	private ImageView m1Iv;
	private RelativeLayout m2Rl;
	private ImageView m2Iv;
	private RelativeLayout m3Rl;
	private ImageView m3Iv;
	private RelativeLayout m4Rl;
	private ImageView m4Iv;
	private RelativeLayout m5Rl;
	private ImageView m5Iv;
	private RelativeLayout m6Rl;
	private ImageView m6Iv;
	private RelativeLayout m7Rl;
	private ImageView m7Iv;
	/**
	 * Starts all false on every launch, because the caller passes no previous selection in.
	 */
	private boolean[] mCheckeds = { false, false, false, false, false, false,
			false };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectweek);

		mBackLL = (LinearLayout) findViewById(R.id.selectweek_back_ll);
		mOkIv = (ImageView) findViewById(R.id.selectweek_ok_iv);
		m1Rl = (RelativeLayout) findViewById(R.id.selectweek_1_rl);
		m1Iv = (ImageView) findViewById(R.id.selectweek_1_iv);
		m2Rl = (RelativeLayout) findViewById(R.id.selectweek_2_rl);
		m2Iv = (ImageView) findViewById(R.id.selectweek_2_iv);
		m3Rl = (RelativeLayout) findViewById(R.id.selectweek_3_rl);
		m3Iv = (ImageView) findViewById(R.id.selectweek_3_iv);
		m4Rl = (RelativeLayout) findViewById(R.id.selectweek_4_rl);
		m4Iv = (ImageView) findViewById(R.id.selectweek_4_iv);
		m5Rl = (RelativeLayout) findViewById(R.id.selectweek_5_rl);
		m5Iv = (ImageView) findViewById(R.id.selectweek_5_iv);
		m6Rl = (RelativeLayout) findViewById(R.id.selectweek_6_rl);
		m6Iv = (ImageView) findViewById(R.id.selectweek_6_iv);
		m7Rl = (RelativeLayout) findViewById(R.id.selectweek_7_rl);
		m7Iv = (ImageView) findViewById(R.id.selectweek_7_iv);

		onBindClickListener(mBackLL, mOkIv, m1Rl, m2Rl, m3Rl, m4Rl, m5Rl, m6Rl,
				m7Rl);
	}

	private void onBindClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.selectweek_back_ll:
			// Finishing without setResult leaves the caller's data intent null, which it treats as
			// "no change".
			finish();
			break;
		case R.id.selectweek_ok_iv:
			Intent intent = new Intent();
			intent.putExtra("checkeds", mCheckeds);
			// The caller checks only that data is non-null, not this result code.
			setResult(0, intent);
			finish();
			break;
		case R.id.selectweek_1_rl:
			// Flips the flag and then sets the image from the new value, so the image always
			// matches mCheckeds; rows 2 to 7 repeat this for indexes 1 to 6.
			mCheckeds[0] = mCheckeds[0] ? false : true;
			if (mCheckeds[0])
				m1Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m1Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_2_rl:
			mCheckeds[1] = mCheckeds[1] ? false : true;
			if (mCheckeds[1])
				m2Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m2Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_3_rl:
			mCheckeds[2] = mCheckeds[2] ? false : true;
			if (mCheckeds[2])
				m3Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m3Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_4_rl:
			mCheckeds[3] = mCheckeds[3] ? false : true;
			if (mCheckeds[3])
				m4Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m4Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_5_rl:
			mCheckeds[4] = mCheckeds[4] ? false : true;
			if (mCheckeds[4])
				m5Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m5Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_6_rl:
			mCheckeds[5] = mCheckeds[5] ? false : true;
			if (mCheckeds[5])
				m6Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m6Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.selectweek_7_rl:
			mCheckeds[6] = mCheckeds[6] ? false : true;
			if (mCheckeds[6])
				m7Iv.setImageResource(R.drawable.dep_tree_checked_bg1);
			else
				m7Iv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		}
	}

}
