/*
 * Shows an about-style menu whose rows open the operation guide, the QR code screen, or a manual
 * version check. A VersionCheckTask runs against the window's decor view on every onResume and
 * again whenever the company-switch broadcast arrives, but only while the network is available;
 * otherwise a toast is shown. The receiver is registered in onCreate and unregistered in
 * onDestroy, so the two must stay paired. A manual check shows a progress dialog that only the
 * listener's checkOver callback dismisses.
 */
package com.cmcc.officeSuite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.SwitchCompanyFragment;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.more.activity.OperateGuideActivity;
import com.cmcc.officeSuite.service.more.activity.TwoDimensionalCodeActivity;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;
import com.cmcc.officeSuite.service.sys.version.task.VersionCheckTask;

import org.json.JSONObject;

/**
 * 更多界面
 */
public class AboutMyActivity extends BaseActivity implements View.OnClickListener {

	private View view;
	TextView vupdateTv;
	VersionCheckUpdate version;
	LinearLayout llBack;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frgmt_more_new_about_list);
		// The decor view is captured after setContentView so the tasks started later see the
		// inflated layout.
		this.view=getWindow().getDecorView();

		findViewById(R.id.layout_operate_guide).setOnClickListener(this);
		findViewById(R.id.layout_version_check).setOnClickListener(this);
		findViewById(R.id.layout_operate_two_code).setOnClickListener(this);
	    findViewById(R.id.iv_top_back).setOnClickListener(this);
	    // broadcastReceiver is set by a field initializer, so it already exists when this runs
	    // inside onCreate.
	    registerReceiverMessage();//注册广播
	    version = new VersionCheckUpdate(AboutMyActivity.this);
		version.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {
			
			@Override
			public void isNeedUpdate(boolean isUpdate) {
				
			}

			@Override
			public void cancleUpdate() {
				
			}

			@Override
			public void checkOver() {
				// Only this callback does work: it closes the dialog opened when the version row
				// is tapped.
				UtilMethod.dismissProgressDialog(AboutMyActivity.this);
			}

			@Override
			public void cancleUpdateProess(boolean isNeedExit) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		Intent intentGuide;
		switch (v.getId()) {
	    case R.id.iv_top_back:
	    	finish();
	        break;
		case R.id.layout_version_check:
			// The dialog stays up until checkOver fires.
			UtilMethod.showProgressDialog(AboutMyActivity.this);
			version.startCheckVersion(1, VersionCheckUpdate.MOREVERSION);
			break;
		case R.id.layout_operate_guide://操作指南
			intentGuide = new Intent(this,OperateGuideActivity.class);
			AboutMyActivity.this.startActivity(intentGuide);
			break;
		case R.id.layout_operate_two_code://二维码
			     startActivity(new Intent(AboutMyActivity.this,TwoDimensionalCodeActivity.class));
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so a check happens on first display and again
		// each time the screen returns to the foreground.
		if (UtilMethod.checkNetWorkIsAvailable(AboutMyActivity.this)) {
			VersionCheckTask task = new VersionCheckTask(AboutMyActivity.this, view);
			// THREAD_POOL_EXECUTOR lets this task run alongside other AsyncTasks instead of
			// queuing on the serial default executor; it is handed an empty JSONObject.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new JSONObject());
		}else {
			Toast.makeText(AboutMyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 注册广播
	 * */
	public void registerReceiverMessage(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);//切换公司
		registerReceiver(broadcastReceiver, myIntentFilter);
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
			if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
				if (UtilMethod.checkNetWorkIsAvailable(AboutMyActivity.this)) {
					VersionCheckTask task = new VersionCheckTask(AboutMyActivity.this, view);
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,new JSONObject());
				}else {
					Toast.makeText(AboutMyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
				}
			}

           
        }
        };
    
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate.
        unregisterReceiver(broadcastReceiver);
    }
	
	
}
