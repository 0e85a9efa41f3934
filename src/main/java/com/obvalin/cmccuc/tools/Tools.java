/*
 * Gathers static helpers used across the client: network checks through ConnectivityManager,
 * engine commands, registration state from StateManager, time formatting, screen conversions and
 * conference video defaults. Engine commands all follow one path. A String array whose first
 * element names the function is encoded by Efetion.EncodeCmdLine, then run with ExecuteCmd or sent
 * to a session with FindSessionAsync. CloseApp and isOwnOnLine both branch on the same
 * StateManager registration state.
 */
package com.obvalin.cmccuc.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obvalin.cmccuc.EUCAppContext;
import com.obvalin.cmccuc.PhoneState;
import com.obvalin.cmccuc.StateManager;

import dalrevo.ndk_interface.Efetion;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Tools {
	private static String TAG = "Tools";
	/**
	 * 手机移动网络是否为cmwap
	 * 
	 * @return
	 */
	public static boolean is_cmwap(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netWrokInfo = manager.getActiveNetworkInfo();
		boolean is_cmwap = false;
		// True only for an available mobile network whose extra info equals "cmwap", ignoring
		// case; with no active network the result is false.
		if (netWrokInfo != null && netWrokInfo.isAvailable()) {
			if (netWrokInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
				if ("cmwap".equalsIgnoreCase(netWrokInfo.getExtraInfo())) {
					is_cmwap = true;
				}
			}
		}
		return is_cmwap;
	}

	/**
	 * 是否应该接受VOIP
	 * 
	 * @param work_id
	 * @param video
	 * @return
	 */
	public static boolean should_accept_voip(String work_id, boolean video) {
		boolean pass = false;
		// A missing PhoneState instance counts as busy, so the call is refused the same way as
		// when the phone is not idle.
		if (PhoneState.inst() != null && PhoneState.inst().getPhoneState() == PhoneState.PHONE_STATE.PS_IDLE) {
			pass = true;
		} else {
			 //拒绝voip通话
			String[] params = new String[] { "Call_Bye", "" };
			Efetion efetion = Efetion.get_Efetion();
			String cmd_line = efetion.EncodeCmdLine(params);
			// The bye command goes to the session named by work_id with no observer, and the
			// method returns false.
			efetion.FindSessionAsync(work_id, false, false, null, cmd_line);
		}
		return pass;

	}

	public static String getLanguage() {
		String language = Locale.getDefault().getLanguage(); // en表示英文
		LogTools.d(TAG,"language=" + language);
		return language;
	}

	// 判断网络是否已经连接
	public static boolean is_net_on(Context context) {
		boolean isConnected = false;
		ConnectivityManager mConnMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (mConnMgr == null)
			return false;

		NetworkInfo info = mConnMgr.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			isConnected = true;
		}
		return isConnected;
	}
	
	public static boolean isMobileNO(String mobiles) {   
		  // Accepts an optional +86 or 86 prefix, then 13x, 15x except 154, 18x, 144, 145, 147 or
		  // 170, then exactly 8 digits. For example, "13812345678" matches and "15412345678" does
		  // not.
		  Pattern p = Pattern.compile("^((\\+86)|(86))?((13[0-9])|(15[^4,\\D])|(18[0-9])|(14[457])|(17[0]))\\d{8}$");  

       
        // Empty or null input returns false before any matching.
        if (TextUtils.isEmpty(mobiles))  
        	return false;
        else   
        {   
        	Matcher m = p.matcher(mobiles);   
	        return m.matches();
        }		
        
	  }

	// 网络断开时调用
	public static void call_net_break() {
		String[] params = new String[] { "OnNetBreakClose", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(params);
		efetion.ExecuteCmd(cmd_line);

	}

	// 关闭APP 调用
	public static void CloseApp() {

		StateManager.get_inst().setFullRegisted(false);

		// States that need no logout are switched straight to RS_UNREG locally, and any other
		// state sends "OnClose" to the engine instead.
		switch (StateManager.get_inst().get_state()) {
		case RS_UNREG:
		case RS_UNREGING:
		case RS_PSEUDO_REG:
			// 不需要注销

			Log.d("", "注销 直接切换 " + StateManager.get_inst().get_state());

			// 如果当前正在注销中，直接切换到未登录
			StateManager.get_inst().set_state(
					StateManager.REG_STATE.RS_UNREG);

			break;
		default:

			Efetion efetion = Efetion.get_Efetion();

			// With no engine instance nothing is sent, and the state is left as it was apart from
			// the full-registered flag cleared above.
			if (efetion == null)
				return;

			String[] params = new String[] { "OnClose", "" };

			Log.d("", "注销  " + StateManager.get_inst().get_state());

			String cmd_line = efetion.EncodeCmdLine(params);

			efetion.ExecuteCmd(cmd_line);

			Log.d("注销", "执行注销");

			break;
		}
	}

	/**
	 * 关闭所有主页Activity
	 * 
	 * @param own
	 */
	public static void closeAllMainActivity(Context own) {
		Intent intent = new Intent();
		intent.setAction("BC_CHINAMOBILE_UC_CMD");
		intent.putExtra("FUNC", "FUNC");
		// Carries FUNC and a one-element PARAMS array, the same extra keys that broadcast() puts
		// in its Bundle.
		intent.putExtra("PARAMS", new String[] { "UNREGIST_APP" });
		own.sendBroadcast(intent);
	}

	// 获得一条通话记录的由来
	public static String getDataProp(long handler, short type) {
		Efetion efetion = Efetion.get_Efetion();
		String prop = efetion.GetDataProp(handler, type);
		return prop;
	}

	/**
	 * 通过sipId获取对应的handler
	 * 
	 * @param sipId
	 * @return
	 */
	public static long getHandleBySipId(String sipId) {
		Efetion efetion = Efetion.get_Efetion();
		if (efetion == null) {
			// Returns 0 when the engine instance is missing.
			return 0;
		}
		return efetion.GetHandlerBySipId(sipId);
	}

	/**
	 * 将时间戳格式化为字符串
	 * 
	 * @param time
	 * @param pattern
	 * @return
	 */
	public static String getTimeString(long time, String pattern) {
		Date date = new Date(time);
		// A null or empty pattern falls back to yyyy-MM-dd HH:mm:ss. getTimeFromStr parses with
		// the same default, so the two round-trip at second precision.
		pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		return df.format(date);
	}

	/**
	 * 从字符串获取获取时间戳
	 * 
	 * @param timeStr
	 * @param pattern
	 * @return
	 */
	public static long getTimeFromStr(String timeStr, String pattern) {
		pattern = TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm:ss" : pattern;
		SimpleDateFormat df = new SimpleDateFormat(pattern);
		Date date = null;
		try {
			date = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A string that fails to parse yields 0 instead of a ParseException.
		return date == null ? 0 : date.getTime();
	}

	// 判断用户状态
	public static boolean isOwnOnLine() {
		StateManager.REG_STATE state = StateManager.get_inst().get_state();
		return state == StateManager.REG_STATE.RS_REG_SUC
				|| state == StateManager.REG_STATE.RS_PSEUDO_REG_SUC
				|| state == StateManager.REG_STATE.RS_PUBLISHED;
	}

	 /** 
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
     */  
    public static int dip2px(Activity context, float dpValue) {  
        DisplayMetrics metrics = new DisplayMetrics();  
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);  
        float scale = metrics.density;  
        // Adding 0.5 before truncating rounds to the nearest pixel: 11 dp at density 1.5 gives
        // (int) 17.0 = 17.
        return (int) (dpValue * scale + 0.5f);  
    } 
	
	// object数组转换为string数组
	public static String[] objToStr(Object[] objs) {
		String[] strs = new String[objs.length];
		for (int i = 0; i < objs.length; i++) {
			// Null elements become an empty string, and any other element is cast, so an element
			// that is not a String throws ClassCastException.
			if (objs[i] != null) {
				strs[i] = (String) objs[i];
			} else {
				strs[i] = "";
			}
		}
		return strs;
	}
	
	
	public static void broadcast(String FileterAction,String cmd,String[] params)
	{
		Bundle data = new Bundle();
		data.putString("FUNC", cmd);
		data.putStringArray("PARAMS",params);
		LogTools.d(TAG, "broadcast:cmd="+cmd);
		
		EUCAppContext.getInstance().getBroadcast().sendBroadcast(FileterAction,1, data);
	}
	
	//会议默认最小码流
	public static int getVMinBitrate()
	{
		return 60;
	}
	
	//会议默认最大码流
	public static int getVMaxBitrate()
	{
		return 1000;
	}
	
	//会议默认发送帧率
	public static int getVFrameRate()
	{
		return 30;
	}
	

	
	//判断是否翻转了摄像头
	public static boolean is_camera_reverse()
	{
		boolean ret = false;
		try
		{
		ClassLoader cl = Tools.class.getClassLoader();  
			  
		Class camera_infor = cl.loadClass("android.hardware.Camera$CameraInfo");  
	  
		Object ci = camera_infor.newInstance();  
		
		//get camera info  
		Class<?> camera = cl.loadClass("android.hardware.Camera");
		Method get_camera_info = camera.getMethod("getCameraInfo", Integer.TYPE,camera_infor);
		
		// Queries camera id 1 through reflection; the result is true only when its orientation
		// field is 90, and any exception returns false.
		get_camera_info.invoke(null,Integer.valueOf(1),ci); 
	  
		Field f = camera_infor.getField("orientation");
		if(f.getInt(ci) == 90)
		 {
		 	ret = true;	
		 }
		}
		catch(Exception e)
			{
			e.printStackTrace();
			ret = false;
		}
		return ret;             
	}
}
