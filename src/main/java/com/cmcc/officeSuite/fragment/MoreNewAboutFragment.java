/*
 * Shows an "About" list with three rows: version check, operation guide and QR code. onCreateView
 * registers a receiver for the company-switch broadcast and sets up a VersionCheckUpdate whose
 * checkOver callback dismisses the progress dialog that the version-check click shows. On every
 * resume, and on each SWITCH_CHANGE_DATA broadcast, a VersionCheckTask runs against the root view
 * when the network is available; otherwise a toast reports that the network connection failed. The
 * receiver is unregistered in onDestroy.
 */
package com.cmcc.officeSuite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.more.activity.OperateGuideActivity;
import com.cmcc.officeSuite.service.more.activity.TwoDimensionalCodeActivity;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;
import com.cmcc.officeSuite.service.sys.version.task.VersionCheckTask;

import org.json.JSONObject;

/**
 * 更多关于办公易fragment
 */
public class MoreNewAboutFragment extends Fragment implements View.OnClickListener {

	private View view;
	TextView vupdateTv;
    VersionCheckUpdate version;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		view = inflater.inflate(R.layout.frgmt_more_new_about_list, container,
				false);
		view.findViewById(R.id.layout_operate_guide).setOnClickListener(this);
		view.findViewById(R.id.layout_version_check).setOnClickListener(this);
		view.findViewById(R.id.layout_operate_two_code).setOnClickListener(this);
		registerReceiverMessage();
		
		// Created once per view. Its listener only reacts to checkOver, which dismisses the dialog
		// shown before a manual check.
		version= new VersionCheckUpdate(getActivity());
		version.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {
			
			@Override
			public void isNeedUpdate(boolean isNeed) {

			}
			
			@Override
			public void cancleUpdateProess(boolean isfs) {
			}

			@Override
			public void checkOver() {
				UtilMethod.dismissProgressDialog(getActivity());
			}

			
			@Override
			public void cancleUpdate() {
			}
		});
		
		return view;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_version_check:
			
			// The progress dialog stays up until VersionCheckUpdate calls checkOver.
			UtilMethod.showProgressDialog(getActivity());
			version.startCheckVersion(1,VersionCheckUpdate.MOREVERSION);
			break;
		case R.id.layout_operate_guide:
			Intent intentGuide = new Intent(getActivity(),
					OperateGuideActivity.class);
			startActivity(intentGuide);
			break;
			
		case R.id.layout_operate_two_code:
			
			Intent intent=new Intent(getActivity(),TwoDimensionalCodeActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
	}
	

	@Override
	public void onResume() {
		super.onResume();
		if(UtilMethod.checkNetWorkIsAvailable(getActivity())){
		// Runs on every resume, passing an empty JSONObject as the task argument.
		new VersionCheckTask(getActivity(),view).execute(new JSONObject());
	}else{
		   Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	public void  registerReceiverMessage(){//注册选择公司后广播
	    IntentFilter myIntentFilter = new IntentFilter();
	    myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
	    getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
	}
	
	private BroadcastReceiver broadcastReceiver= new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context arg0, Intent intent) {
			String action = intent.getAction();
			// Switching company re-runs the same version task against the same root view, so the
			// displayed version information follows the new company.
			if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
				if(UtilMethod.checkNetWorkIsAvailable(getActivity())){
					new VersionCheckTask(getActivity(),view).execute(new JSONObject());
				}else{
					   Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
					}
			}
		}
	};
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreateView through the same activity.
		getActivity().unregisterReceiver(broadcastReceiver);
	}
}
