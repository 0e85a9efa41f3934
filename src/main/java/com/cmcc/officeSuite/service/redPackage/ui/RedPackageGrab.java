/*
 * Entry screen of the red-package feature: onCreate binds the top bar and three buttons to one
 * click listener. That listener closes the screen for the top bar and otherwise opens the matching
 * screen for my rewards, the activity list or the rules.
 */
package com.cmcc.officeSuite.service.redPackage.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 抢红包首页
 * 
 * 
 */
public class RedPackageGrab extends BaseActivity {

	private Button redPackageMy, redPackageList, redPackageActivityList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_package_grab);
		LinearLayout ll = (LinearLayout) findViewById(R.id.topbar_linear1);
		ll.setOnClickListener(tablistener);
		redPackageMy = (Button) findViewById(R.id.my_red_package);
		redPackageMy.setOnClickListener(tablistener);
		redPackageList = (Button) findViewById(R.id.activity_list);
		redPackageList.setOnClickListener(tablistener);
		redPackageActivityList = (Button) findViewById(R.id.red_package_activity_list);
		redPackageActivityList.setOnClickListener(tablistener);
	}

	/**
	 * A field initializer runs before onCreate, so the listener already exists when onCreate
	 * assigns it to the views.
	 */
	View.OnClickListener tablistener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.topbar_linear1:
				// finish closes this screen and returns to the previous one on the back stack.
				finish();
				break;
			case R.id.my_red_package:
				Intent intent = new Intent(RedPackageGrab.this,
						RedPackageMy.class);
				startActivity(intent);
				break;
			case R.id.activity_list:
				Intent intent1 = new Intent(RedPackageGrab.this,
						RedPackageList.class);
				startActivity(intent1);
				break;
			case R.id.red_package_activity_list:
				Intent intent2 = new Intent(RedPackageGrab.this,
						RedPackageRule.class);
				startActivity(intent2);
				break;
			}
		}

	};

}
