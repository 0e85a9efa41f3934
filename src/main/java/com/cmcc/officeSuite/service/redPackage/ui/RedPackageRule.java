/*
 * Shows the static activity-rules page from its layout, sets the top-bar title, and closes the
 * activity when the back area is tapped.
 */
package com.cmcc.officeSuite.service.redPackage.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 活动规则
 * 
 */
public class RedPackageRule extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_package_rule);		
		TextView tv = (TextView) findViewById(R.id.topbar_tv);
		tv.setText("活动规则");
		LinearLayout ll = (LinearLayout) findViewById(R.id.topbar_linear1);
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
}
