/*
 * Shows the score entry, which opens ScoreMainActivity, and hosts MoreFragment; a static field
 * exposes the live instance to other code while it exists.
 */
package com.cmcc.officeSuite.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.MoreFragment;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.score.activity.ScoreMainActivity;

/**
 * "我的"页: 主界面"我的"标签和消息页的头像直接打开本页: 我的积分(积分任务完成后关闭本页, 见 ScoreTaskAdapter)和个人功能页 MoreFragment
 */
public class MyFunctionsActivity extends BaseActivity {

	public static MyFunctionsActivity myFunctionsActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set on every create, so it points at the newest instance.
		myFunctionsActivity = this;
		setContentView(R.layout.fragment_morefunctions);
		findViewById(R.id.layout_score).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyFunctionsActivity.this, ScoreMainActivity.class));
			}
		});
		// After recreation the fragment manager restores MoreFragment itself, so adding it again
		// would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MoreFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have set the field before this one is destroyed; clearing
		// only when it still points here keeps that newer reference.
		if (myFunctionsActivity == this) {
			myFunctionsActivity = null;
		}
	}
}
