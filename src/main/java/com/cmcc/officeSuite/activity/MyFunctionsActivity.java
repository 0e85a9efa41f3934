package com.cmcc.officeSuite.activity;

import android.os.Bundle;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.ClientFragment;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * "客户"页: 主界面客户标签直接打开本页, 内容为客户经理页 ClientFragment
 */
public class MyFunctionsActivity extends BaseActivity {

	public static MyFunctionsActivity myFunctionsActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		myFunctionsActivity = this;
		setContentView(R.layout.fragment_morefunctions);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new ClientFragment()).commit();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myFunctionsActivity == this) {
			myFunctionsActivity = null;
		}
	}
}
