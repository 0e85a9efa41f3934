/*
 * Hosts four meeting entry rows and, the first time it is both laid out and visible, logs the
 * employee into the conference SDK. lazyLoad registers a receiver for the SDK's login broadcast
 * and, when online, asks the server for the meeting password of the stored mobile. An empty
 * password opens SettingMettingPasswordActivity under request code 1, as does a registration
 * failure reported by the broadcast. onActivityResult then logs in with the password kept in
 * SPUtil. onDestroy unregisters the receiver and tears down the SDK.
 */
package com.cmcc.officeSuite.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.mettings.activity.MettingActivity;
import com.cmcc.officeSuite.service.mettings.activity.MettingDetailActivity;
import com.cmcc.officeSuite.service.mettings.activity.SettingMettingPasswordActivity;
import com.cmcc.officeSuite.service.mettings.fragment.EstablishMettingFragment;
import com.cmcc.officeSuite.service.mettings.fragment.MettingRoomFragment;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;

import org.json.JSONException;
import org.json.JSONObject;

public class TeleconferenceFragment extends BaseFragment implements View.OnClickListener{
	private RelativeLayout rlTitle;
	/**
	 * Kept across onCreateView calls so the layout is inflated and wired only once per fragment
	 * instance.
	 */
	public View view;
	private LinearLayout llMetting;
	private LinearLayout llEstablish;
	private LinearLayout llMettingRoom;
	private LinearLayout llMettingDetails;

	
	private MessageReceiver messageReceiver;
	private String employeeMobiles = "";
	private String employeeNames = "";
	/**
	 * Password taken from the server reply; the login after the setting screen reads
	 * SP_METTING_PASSWORD instead.
	 */
	private String passWord = "";
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null == view) {
			view = inflater.inflate(R.layout.metting_instant_activity, null);
			initView(view);
		}
		// A cached view may still be attached to the container of an earlier onCreateView, and a
		// View can have only one parent, so it is detached before being returned.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set before lazyLoad so the layout check there passes; visibility is still tested
		// separately.
		isPrepared = true;
		lazyLoad();
	}

	@Override
	public void onDestroy() {
        // Null when lazyLoad never got past its guard, since only initReceiver creates it.
        if(messageReceiver!=null){
        	getActivity().unregisterReceiver(messageReceiver);
        	messageReceiver=null;
        }
		SDKService.getInstance().destory(); 
		super.onDestroy();
	}

	public void initView(View view) {
		// The cast requires the host to be ContactsActivity; any other host throws
		// ClassCastException.
		ContactsActivity activity=(ContactsActivity)getActivity();
		rlTitle=(RelativeLayout) view.findViewById(R.id.rl_title);
		rlTitle.setVisibility(View.GONE);
		llMetting=(LinearLayout)view.findViewById(R.id.ll_metting);
		llMetting.setOnClickListener(this);
		llEstablish=(LinearLayout)view.findViewById(R.id.ll_establish);
		llEstablish.setOnClickListener(this);
		llMettingRoom=(LinearLayout)view.findViewById(R.id.ll_mettingroom);
		llMettingRoom.setOnClickListener(this);
		llMettingDetails=(LinearLayout)view.findViewById(R.id.ll_metting_details);
		llMettingDetails.setOnClickListener(this);
	}
	
	private boolean mHasLoadedOnce = false;
	private boolean isPrepared;   //标志位，标志布局已初始化完毕 
	@Override
	protected void lazyLoad() {
		// Runs once: a fragment that is prepared but not yet visible returns here, the first call
		// with both flags true proceeds, and every later call stops on mHasLoadedOnce.
		if (!isPrepared ||!isVisible || mHasLoadedOnce) {   
	          return;   
	       }
		   // Set before the async request so a repeat call while it is pending starts nothing; it
		   // is also set when offline, so no later retry happens here.
		   mHasLoadedOnce=true;//标志位，标志数据已加载 
  
		 NetworkUtil.checkNetworkState();
		 // Registered before the password request and login, so the login broadcast has a
		 // listener; this happens whether or not the device is online.
		 initReceiver();
		 if(NetworkUtil.isConnected()){
			 UtilMethod.showProgressDialog(getActivity(), "正在初始化电话会议");
			getTelSdkPassword();
		}else{
			ToastUtil.show("没有网络,请检查网络设置!");
		}
	
	}
	/**
	 * The outcome arrives asynchronously as SDK_BC_LOGIN_ACTION and is handled by MessageReceiver.
	 */
	private void login(String number,String password){//登录
		SDKService.getInstance().login(number,password);     
	}
	private void getTelSdkPassword(){
    	JSONObject obj=new JSONObject();
    	try {
			obj.put("mobile",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "teleconference.getTelSdkPassword", new AsyncRequest.OnResponseListener<JSONObject>() {

			@Override
			public void onResponse(JSONObject resp) {
				// The dialog closes on any answer, also the null of a failed request.
				UtilMethod.dismissProgressDialog(getActivity());
				// A null reply, or one without biz, stops here with no login and no password
				// screen.
				if(null != resp){
					JSONObject data = resp.optJSONObject("biz");
					if(null != data){
						LogUtil.e("result", data.toString());
						// optString yields an empty string for a missing key, so an absent
						// password is handled like an unset one.
						if(data.optString("password").equals(""))
						{//未设置密码
							Intent intent=new Intent(getActivity(),SettingMettingPasswordActivity.class);
							// Request code 1 is shared with MessageReceiver's failure path, so
							// onActivityResult handles both.
							startActivityForResult(intent, 1);
						}else{
							//初始化登录
							passWord=data.optString("password");
							login(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),passWord);
						}	
					}
				}
			}

			@Override
			public void onProgressUpdate(int percent) {
				
			}
    	});
	
    }
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==1){
			// A cancelled password screen leaves the SDK logged out; on success the password is
			// read from SPUtil, not from the result Intent.
			if(resultCode==getActivity().RESULT_OK){
				//初始化登录
				login(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),SPUtil.getString(Constants.SP_METTING_PASSWORD));
			}
		}
	}
	/**
	 * 注册登录状态广播接收器
	 */
	private void initReceiver() {
		// lazyLoad gets here at most once, so only one receiver is registered.
		messageReceiver = new MessageReceiver();
		IntentFilter myIntentFilter = new IntentFilter();  
		myIntentFilter.addAction(SDKMSGCommand.SDK_BC_LOGIN_ACTION);
        getActivity().registerReceiver(messageReceiver, myIntentFilter);
	} 

	private class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(SDKMSGCommand.SDK_BC_LOGIN_ACTION)){
				String sstate = intent.getStringExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT);   
				// Both success states need no action; a null or unknown state also does nothing.
				if (!TextUtils.isEmpty(sstate) && "BACKROUND_LOGIN_SUCCESS".equals(sstate)){   
					//后台登录sip注册成功
				}else if (!TextUtils.isEmpty(sstate) && "FOREGROUND_LOGIN_SUCCESS".equals(sstate)){
					//当前登录sip注册成功
				}else if (!TextUtils.isEmpty(sstate) && "CMD_REG_FAIL".equals(sstate)){
					//sip注册失败
					Intent newintent=new Intent(context,SettingMettingPasswordActivity.class);
					// Sends the user back to set a password; a successful result triggers a new
					// login through onActivityResult.
					startActivityForResult(newintent, 1);
				}    
			}
		}

	}
	@Override
	public void onClick(View v) {
		// Each row starts its screen with no extras.
		switch (v.getId()) {
		case R.id.ll_metting:
			Intent metting=new Intent(getActivity(),MettingActivity.class);
			startActivity(metting);
			break;
		case R.id.ll_establish:
			// Despite their names these two targets are activities, registered in the manifest.
			Intent establish=new Intent(getActivity(),EstablishMettingFragment.class);
			startActivity(establish);
			break;
		case R.id.ll_mettingroom:
			Intent room=new Intent(getActivity(),MettingRoomFragment.class);
			startActivity(room);
			break;
		case R.id.ll_metting_details:
			Intent details=new Intent(getActivity(),MettingDetailActivity.class);
			startActivity(details);
			break;
		default:
			break;
		} 
	}

}
