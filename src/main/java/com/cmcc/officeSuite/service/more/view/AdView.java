/*
 * Shows a full-screen ad layout and closes itself when the ad image is tapped.
 */
package com.cmcc.officeSuite.service.more.view;

import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 
 * 功能：广告视图
 */
public class AdView extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_ad_view);
		/**
		 * 点击广告图片关闭当前页面
		 */
		findViewById(R.id.ad_image).setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// finish() ends this activity, so the tap returns to the screen that opened the
				// ad.
				finish();
			}
		});
	}
}
