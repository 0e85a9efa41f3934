/*
 * Keeps one process-wide instance that starts the app's native engine and the state around it.
 * inst_or_create stores the context in a static field and creates the instance. mainActivityLaunch
 * then runs initAppState, which sets up globals, the Wi-Fi sleep setting, the Efetion engine,
 * stored profile defaults, language and OS data, and finally binds ConferenceService. uninit_app
 * undoes this by unbinding connections and dropping PhoneState and the engine. The instance also
 * carries a key-to-object map and the current Activity for other code to share.
 */
package com.obvalin.cmccuc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;

import com.obvalin.cmccuc.service.ConferenceService;
import com.obvalin.cmccuc.tools.JniTools;
import com.obvalin.cmccuc.tools.LogTools;

import dalrevo.ndk_interface.Efetion;

import java.util.HashMap;
import java.util.Map;

public class EfetionMain 
{
	
	Context mContext;
	ServiceConnection mSc;
	ServiceConnection tempContentObserverService;
	ServiceConnection logService;//日志服务
	ServiceConnection conferenceService;//多媒体会议服务
	boolean flag = false;
	static EfetionMain gMain;
	
	static Context context;

	/**
	 * Creates the instance only when none exists, so repeated calls keep the same object; the
	 * context argument is not used here and the result is always true.
	 */
	static boolean  newInst(Context context)
	{
		if( gMain == null )  gMain= new EfetionMain();
		return true;
	}
	public static void freeInst()
	{
		gMain = null;
	}
	public static  EfetionMain inst()
	{
		return gMain;
	}
	
	
	/**
	 * The static context is overwritten on every call, even when the instance already exists;
	 * getAppContext and openConferenceService read it, so this must run before initAppState.
	 */
	public static  EfetionMain inst_or_create(Context context)
	{
		EfetionMain.context = context;
		newInst(context);
		return gMain;
	}
	@SuppressLint("NewApi")
	public  void mainActivityLaunch(final Activity act)
	{
		// Goes through inst() rather than this, so it acts on whatever singleton is current.
		inst().initAppState(act);
	}
	
	Context getAppContext()
	{
		return context;
	}
	
	/**
	 * Efetion is initialised before the profile and configuration steps that follow, which go
	 * through Efetion.get_Efetion(); the service bind comes last and uses the static context, not
	 * this argument.
	 */
	public boolean initAppState(Context context)
	{		
		//注册一些全局变量，回调参数更方便。
		init_globals(context);
		//修改系统参数
		init_setting(context);
		Efetion.init_Efetion(context);	
		//添加语音等参数设置
		setSysParameters();
		//添加语言设置
		setLanguageParameters();
		//添加操作系统
		setOperaterSystem(context);
		//启动会议服务
		openConferenceService();
		return true;
	}
	
	void uninit_app()
	{		
		// Connections are released before the engine is torn down in uninit_globals.
		inst().unbindService( getAppContext() );
		
		uninit_globals();
	}
	
	void init_globals(Context context)
	{	 
		// The app's private files directory becomes the address book directory handed to native
		// code.
		String addr_path = context.getFilesDir().getAbsolutePath();
		LogTools.d(TAG, "init_globals().addr_path=" + addr_path);
		JniTools.set_addrbook_dir( addr_path );
		
		StateManager.init( context );
		PhoneState.newInst();
	}
		
	void uninit_globals()
	{
		PhoneState.deleteInst();
		
		Efetion.uninit_Efetion();
	}
	
	
	protected void  init_setting(Context context)
	{
		// Any exception from the settings write is printed and swallowed, so initAppState carries
		// on without the setting.
		try
		{			
			Settings.System.putInt(context.getContentResolver(), Settings.System.WIFI_SLEEP_POLICY
				            , Settings.System.WIFI_SLEEP_POLICY_NEVER);
		}
		catch( Exception e )
		{			
			e.printStackTrace();
		}
	}
	
	private final static String TAG = "EfetionMain";
	public static String key_voice="voice_notice";//声音
	public static String key_shake="shake_notice";//震动
	public static String key_slience="slience_notice";//免打扰
	public static String key_pushmsg="pushmsg_notice";//新上线自动推送消息
	public static String value_on="true";
	public static String value_off="false";
	public static int type=2;//全局配置
	/**
	 * The voice and shake values read first are only logged; the stored values that matter are
	 * written in the block below.
	 */
	private void setSysParameters()
	{
		String voice=Efetion.get_Efetion().ReadProfile(2, "", key_voice, value_off);
		String shake=Efetion.get_Efetion().ReadProfile(2, "", key_shake, value_off);
		LogTools.i(TAG,"voice:"+voice+"---shake:"+shake);
		
		String sys_parameter=Efetion.get_Efetion().ReadProfile(type, "", "sys_parameter_2012", value_off);
		// sys_parameter_2012 marks whether defaults were written: on a first run the read falls
		// back to "false", so voice on, shake off and push messages on are stored and the flag set
		// to "true"; later runs read "true" and leave the user's values alone.
		if( sys_parameter==null||sys_parameter.equals("")||sys_parameter.equals(value_off))
		{
			Efetion.get_Efetion().WriteProfile(type, "", key_voice, value_on);
			Efetion.get_Efetion().WriteProfile(type, "", key_shake, value_off);
			Efetion.get_Efetion().WriteProfile(type, "", key_pushmsg, value_on);
			Efetion.get_Efetion().WriteProfile(type, "", "sys_parameter_2012", value_on);
		}		

		LogTools.i(TAG,"sys_parameter_2012:"+sys_parameter+"-->"+Efetion.get_Efetion().ReadProfile(type, "", "sys_parameter_2012", value_off));
	}
	
	private void setLanguageParameters()
	{
		JniTools.addLanguageToConf();
	}
	
	private void setOperaterSystem(Context context)
	{
		JniTools.setOperaterSystem(context);
	}
	
	void openConferenceService()
	{
		LogTools.d(TAG, "openConferenceService() start");  
		
		Intent serv = new Intent(getAppContext(),ConferenceService.class);
		 // Both callbacks are empty; the connection is kept in a field so unbindService can
		 // release it, and BIND_AUTO_CREATE starts the service if it is not running.
		 conferenceService = new ServiceConnection(){
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {		
			}
		};

		getAppContext().bindService(serv,conferenceService,Context.BIND_AUTO_CREATE);
		 LogTools.d(TAG, "openConferenceService() bindService Success");  
	}
	
	public void unbindService(Context context)
	{
		// Work happens only while flag is true; each non-null connection is unbound and flag is
		// cleared, so a second call does nothing.
		if( flag )
		{
			if( mSc != null) context.unbindService(mSc);
			if(tempContentObserverService != null) context.unbindService(tempContentObserverService);
			if(logService != null) context.unbindService(logService);
			if(conferenceService != null) context.unbindService(conferenceService);
			flag = false;
		}
	}
	
	Map<String, Object> mMemParcel;
	public void addMemMap(String key,Object obj)
	{
		// The map is created on first use; putting an existing key replaces its value.
		if( mMemParcel == null ) mMemParcel = new HashMap<String, Object>();
		mMemParcel.put(key, obj);
	}
	public Object getFromMemMap(String key)
	{
		// Null both before the first add and after releaseMemMap.
		return mMemParcel==null ? null : mMemParcel.get(key);
	}
	public void releaseMemMap()
	{
		mMemParcel = null;
	}
	
	Activity mActivity;
	public void setActivity(Activity act)
	{
		mActivity = act;
	}
	public Activity getActivity()
	{
		return mActivity;
	}
}
