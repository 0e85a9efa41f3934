/*
 * Debounces connectivity broadcasts and reports only real network changes. Each
 * CONNECTIVITY_ACTION removes any queued message and queues one for 3000 ms later, marking the
 * change pending. When it fires, the handler compares connection state and Wi-Fi SSID with the
 * last values held in static fields; on a difference it calls StateManager.net_changed, and on
 * loss of network also broadcasts a CMD_REG_FAIL command. apply_net_state can cancel a pending
 * report, and check_init_net_state seeds the baseline.
 */
package com.obvalin.cmccuc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.obvalin.cmccuc.tools.LogTools;

public class NetStateBroadcast extends BroadcastReceiver {

	private static String TAG = "NetStateBroadcast";
	private static int NET_CHANGE_DELAY_EVENT = 1;
	static String mWIFI_SSID = "";
	/**
	 * Together with mWIFI_SSID, the last seen state; only is_changed and check_init_net_state
	 * update them.
	 */
	static Boolean mNetOn = false;
	/**
	 * NPS_PENDING while a delayed check is queued; NPS_PENDING_CANCELED once apply_net_state has
	 * asked to drop it.
	 */
	enum NET_PENDING_STATE
	{
		NPS_NO_PENDING,
		NPS_PENDING,
		NPS_PENDING_CANCELED
	}
	static NET_PENDING_STATE mPending = NET_PENDING_STATE.NPS_NO_PENDING;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			sendNetState(context);
		}
	}

	Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg) 
		{
			Log.e("wifi", "+++++ changed!");

			Context context = (Context)msg.obj;
			// is_changed runs before the pending state is checked, so a cancelled check still
			// updates the baseline: if the SSID moves from A to B and the check is cancelled, B is
			// stored and no later check reports that move.
			Boolean  bChanged = is_changed(context);
			StateManager st = null;
			switch( mPending )
			{
			case NPS_PENDING_CANCELED:
				setNetPendingState( NET_PENDING_STATE.NPS_NO_PENDING );
				Log.e("" ,"cancel changed NPS_PENDING_CANCELED"); 
				break;
			default:
				// Both branches return to NPS_NO_PENDING; only this one reports, and only when a
				// StateManager instance exists.
				setNetPendingState( NET_PENDING_STATE.NPS_NO_PENDING );
				st = StateManager.get_inst();
				if( st != null )
				{
					if( bChanged )
					{
						st.net_changed( mNetOn );
						if( mNetOn == false )
						{
							Bundle bundle = new Bundle();
							bundle.putString("FUNC", "CMD_REG_FAIL");
							String[] params = {"CMD_REG_FAIL", "当前网络不可用，请检查你的网络设置"};
							bundle.putStringArray("PARAMS", params);
				   		  	EUCAppContext.getInstance().getBroadcast().sendBroadcast("BC_CHINAMOBILE_UC_CMD", 1, bundle);
				   		  	LogTools.d(TAG, "断网");
				                    	
						}	
							
					}
						
				}
			}
		}
	};

	
	/**
	 * Returns "" unless the Wi-Fi network is connected and reports a non-null SSID.
	 */
	public static String  getCurrentSsid( Context context )
	{
		String  cur_ssid = "";
   	 	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected())
        { 
        	WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);  
        	WifiInfo wifiInfo = wifiManager.getConnectionInfo();   
        	if( wifiInfo != null )
        	{
        		if( wifiInfo.getSSID() != null )
        			cur_ssid = wifiInfo.getSSID();
        	}
        }
        return cur_ssid;
	}
	
	/**
	 * True as soon as any network reports CONNECTED; false when the manager or its list is null.
	 */
	public static boolean getNetState(Context context) {
		boolean bIsNetWorkOn = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) 
		{
			NetworkInfo[] netinfo = cm.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) 
				{
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) 
					{
						bIsNetWorkOn = true;
						break;
					}
				}
			}
		}

		LogTools.d(TAG, "net state is " + bIsNetWorkOn);
		return bIsNetWorkOn;
	}
	
	public static void check_init_net_state( Context context )
	{
		mNetOn = getNetState( context );
		mWIFI_SSID = getCurrentSsid( context );
		Log.d("", "init net " + mNetOn + "  wifi " + mWIFI_SSID );
	}
	
	static void setNetPendingState( NET_PENDING_STATE eNPS )
	{
		// Logs only real transitions; setting the current state again is silent.
		if( eNPS != mPending )
		{
			Log.e("" ,"net pending state ori:" + mPending + "  new " + eNPS );
			mPending = eNPS;
		}
	}
	
	public static void apply_net_state( )
	{
		Log.e("","apply_net_state ori:" + mPending );
		// Only a queued check is cancelled; with nothing pending the call has no effect, so it
		// cannot block a later broadcast.
		switch( mPending )
		{
		case NPS_PENDING:
			setNetPendingState( NET_PENDING_STATE.NPS_PENDING_CANCELED );
			break;
		default:
			break;
		}
	}
	
	private void sendNetState(Context context) 
	{
		Log.e("wifi", "---------- changed!");

		//连sendMessage, 延迟3000ms。
		mHandler.removeMessages(NET_CHANGE_DELAY_EVENT);
		Message msg = new Message();
		msg.obj = context;
		msg.what = NET_CHANGE_DELAY_EVENT;
		mHandler.sendMessageDelayed(msg, 3000);
		
		setNetPendingState( NET_PENDING_STATE.NPS_PENDING );
	}
	 

	private Boolean is_changed( Context context )
	{
		Boolean  bNetOn = false;
		String   cur_ssid = "";
		Boolean  bChanged = true;
		
   	 	bNetOn = getNetState( context );
   	 	cur_ssid = getCurrentSsid( context );  
    	// No change only when both the on/off state and the SSID match; moving from one Wi-Fi
    	// network to another keeps mNetOn true but changes the SSID, so it is reported.
    	if( bNetOn == mNetOn && cur_ssid.equals( mWIFI_SSID ) )
    	{
    		bChanged = false;
    		Log.d("", "net changed cancel" );
    	}
    	else
    	{
    		mNetOn = bNetOn;
    		mWIFI_SSID = cur_ssid;
    		Log.d("", "net changed " + mNetOn + "  ssid " + mWIFI_SSID );
    	}
    	
    	return bChanged;
	}
	
}
