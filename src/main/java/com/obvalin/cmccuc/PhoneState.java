/*
 * Tracks whether a call is outgoing or incoming and whether it is idle, ringing or off-hook,
 * notifying listeners after each update. onAction marks a call outgoing when the new-outgoing-call
 * intent arrives; onState then maps TelephonyManager states onto the fields. A single instance is
 * held statically, created by newInst and dropped by deleteInst.
 */
package com.obvalin.cmccuc;

import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;

public class PhoneState {
	
	static PhoneState gPhoneState;

	public enum PHONE_DIR				//state:ringing 时有效
	{
		PD_UNKNOWN,
		PD_OUTGOING,					//拨出
		PD_INCOMING						//呼入
	}
	
	public enum PHONE_STATE
	{
		PS_IDLE,						//挂断
		PS_RINGING,						//响铃
		PS_OFFHOOK						//接听
	}
	
	/**
	 * Set to outgoing only by onAction, so that intent must arrive before the first non-idle
	 * state; otherwise onState takes the call as incoming.
	 */
	PHONE_DIR mDir = PHONE_DIR.PD_UNKNOWN;
	PHONE_STATE mState = PHONE_STATE.PS_IDLE;
	
	public interface PhoneListener
	{
		void onPhoneStateChanged();
	}
	ArrayList<PhoneListener> mListeners = new ArrayList<PhoneListener>();
		
	/*通话方向*/
	public PHONE_DIR getPhoneDir() {
		return mDir;
	}
	
	/*通话状态*/
	public PHONE_STATE getPhoneState() {
		return mState;
	}

	/**
	 * Does not notify listeners, unlike onAction and onState.
	 */
	public void setPhoneState(PHONE_STATE state){
		mState = state;
	}
	
	public void addListener( PhoneListener listener )
	{
		// Listeners are compared by identity, so adding the same object twice keeps one entry.
		int num = mListeners.size();
		for( int i = 0; i < num; i ++ )
		{
			if( mListeners.get(i) == listener )
			{
				return;
			}
		}
		mListeners.add( listener );
	}
	public void removeListener( PhoneListener listener )
	{
		int num = mListeners.size();
		for( int i = 0; i < mListeners.size(); i ++ )
		{
			if( mListeners.get(i) == listener )
			{
				mListeners.remove( i );
				break;
			}
		}
	}
	
	public void onStateChange()
	{
		for( int i = 0; i < mListeners.size(); i ++ )
		{
			mListeners.get(i).onPhoneStateChanged() ;
		}
	}
	
	public void onAction( String action )
	{
		if( action.equals(Intent.ACTION_NEW_OUTGOING_CALL))
		{
			mDir = PHONE_DIR.PD_OUTGOING;	//1) 仅可设置 Dir.
			onStateChange();
			System.out.println( "**** "  + "拨出"  );
		}
	}
	
	public void onState(int state, String incomingNumber)
	{
		// Idle clears both fields so the next call starts undetermined: outgoing intent gives
		// PD_OUTGOING, OFFHOOK then gives PS_OFFHOOK with the direction kept, and IDLE returns to
		// PD_UNKNOWN and PS_IDLE.
		if( state == TelephonyManager.CALL_STATE_IDLE )
		{
			mDir = PHONE_DIR.PD_UNKNOWN;			//复位
			mState = PHONE_STATE.PS_IDLE;
			System.out.println( "**** "  + "挂断"  );
		}
		else
		{
			if( mDir == PHONE_DIR.PD_UNKNOWN )		//不是拨出，则只能是来电
			{
				mDir = PHONE_DIR.PD_INCOMING;
				System.out.println( "**** "  + "呼入"  );
			}
			
			if( state == TelephonyManager.CALL_STATE_OFFHOOK )
			{
				mState = PHONE_STATE.PS_OFFHOOK;
				System.out.println( "**** "  + "接听"  );
			}
			else if( state == TelephonyManager.CALL_STATE_RINGING )
			{
				mState = PHONE_STATE.PS_RINGING;
				System.out.println( "**** "  + "响铃:来电号码" + incomingNumber);
			}
		}
		
		// Listeners are called for every state, including idle and repeats of the same state.
		onStateChange();
	}
	
	public static void newInst()
	{
		if( gPhoneState == null )
		{
			gPhoneState = new PhoneState();
			System.out.println( "**** PhoneState created"  );
		}
	}


	public static void deleteInst()
	{
		gPhoneState = null;
		System.out.println( "**** PhoneState delete"  );
	}

	public static synchronized PhoneState inst()
	{
		// Null before newInst or after deleteInst.
		return gPhoneState;
	}
}
