/*
 * Builds the request envelope that BaseRequest sends. The outer object holds "e" (the transfer
 * mode), "d" and "tok". "d" carries a fresh business id, the login mobile, company id and token
 * read from SPUtil, the sid, status 0, an empty remark, the app version, device type 1 and the biz
 * payload. The public overloads differ in whether the mode is given (DES if not) and whether biz
 * is an object or an array; all of them end in RequestProtocolObject.
 */
package com.cmcc.officeSuite.frame.common.network;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestUtil {
	/**
	 * BaseRequest compares these mode strings with the envelope's "e" to choose how the body is
	 * encoded.
	 */
	public static String LOGIN="LOGIN";				//业务
	public static String PLAIN="PLAIN";			//明文传输
	public static String DES="DES";				//加密传输
	public static String DEV_TYPE_ANDROID = "1";	//设备类型 (1:android)
	public static String STS_NORMAL = "0";			//状态位  0:正常

	/**
	 * 协议包
	 * @param e 传输类型
	 * @param sid 请求方法
	 * @param biz 业务逻辑json数据
	 */
	public static JSONObject RequestProtocol(String e,String sid,JSONObject biz) {

		// Login values are read from SPUtil on every call, not cached.
		String uid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String cid = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		String token = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);

		return RequestProtocol(e,
				businessIdUtil(), uid, cid,
				sid, STS_NORMAL, "",
				 String.valueOf(OfficeSuiteApplication.version), token, DEV_TYPE_ANDROID,
				biz);
	}

	/**
	 * 协议包
	 * @param e 传输类型
	 * @param sid 请求方法
	 * @param biz 业务逻辑json数据
	 */
	public static JSONObject RequestProtocol(String e,String sid,JSONArray biz) {

		String uid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String cid = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		String token = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);

		return RequestProtocol(e,
				businessIdUtil(), uid, cid,
				sid, STS_NORMAL, "",
				 String.valueOf(OfficeSuiteApplication.version), token, DEV_TYPE_ANDROID,
				biz);
	}

	/**
	 * 加密协议包 json数据
	 * @param sid 请求方法
	 * @param biz 业务逻辑json数据
	 */
	public static JSONObject RequestProtocol(String sid,JSONArray biz) {

		String uid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String cid = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		String token = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
		
		return RequestProtocol(DES,
				businessIdUtil(), uid, cid,
				sid, STS_NORMAL, "",
				 String.valueOf(OfficeSuiteApplication.version), token, DEV_TYPE_ANDROID,
				biz);
	}

	/**
	 * 加密协议包 json数据
	 * @param sid 请求方法
	 * @param biz 业务逻辑json数据
	 */
	public static JSONObject RequestProtocol(String sid,
			JSONObject biz) {

		String uid = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String cid = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		// Only this overload falls back to the authorised company id when the login company id is
		// null or empty; the others send the stored value as it is.
		if(cid == null || "".equals(cid)){
			cid = SPUtil.getString(Constants.SP_LOGIN_AUTHO_COMPANYID);
		}
		String token = SPUtil.getString(Constants.SP_LOGIN_UUIDTOKEN);
		
		return RequestProtocol(DES,
				 businessIdUtil(), uid, cid,
				sid, STS_NORMAL, "",
				 String.valueOf(OfficeSuiteApplication.version), token, DEV_TYPE_ANDROID,
				biz);
	}

	
	/**
	 * 组装json数据 
	 * @param e 发送的类型
	 * @param bid 业务ID
	 * @param uid 手机号码
	 * @param cid 商户id
	 * @param sid 请求方法
	 * @param stat 状态位 0:正常
	 * @param rmk 备注
	 * @param ver 客户端版本
	 * @param token 安全码
	 * @param btype 设备类型
	 * @param biz 业务逻辑的json数据
	 * */
	private static JSONObject RequestProtocol(String e,String bid, String uid, String cid,
			String sid, String stat, String rmk, String ver,
			String token, String btype,
			JSONObject biz) {

		return RequestProtocolObject(e,bid, uid, cid, sid,stat,rmk,ver,token,btype,biz);
	}
	
	/**
	 * 组装json数据 
	 * @param e 发送的类型
	 * @param bid 业务ID
	 * @param uid 手机号码
	 * @param cid 商户id
	 * @param sid 请求方法
	 * @param stat 状态位 0:正常
	 * @param rmk 备注
	 * @param ver 客户端版本
	 * @param token 安全码
	 * @param btype 设备类型
	 * @param biz 业务逻辑的json数据
	 * */
	private static JSONObject RequestProtocol(String e,String bid, String uid, String cid,
			String sid,String stat, String rmk, String ver,
			String token, String btype,
			JSONArray biz) {
		return RequestProtocolObject(e,bid, uid, cid, sid,stat,rmk,ver,token,btype,biz);
	}
	
	/**
	 * biz is an Object so that object and array payloads share one builder. The token appears
	 * twice: inside "d", and as the outer "tok" that BaseRequest uses to derive the DES key.
	 * Returns null if any put throws JSONException.
	 */
	private static JSONObject RequestProtocolObject(String e,String bid,
			String uid, String cid, String sid, String stat, String rmk,
			String ver, String token, String btype,
			Object biz) {
		JSONObject d = null;
		JSONObject stp = null;
		try {
			d = new JSONObject();
			d.put("bid", bid);
			d.put("uid", uid);// moble 
			d.put("cid", cid);// companyid
			d.put("sid", sid);
			d.put("stat", stat);
			d.put("rmk", rmk);
			d.put("ver", ver);
			d.put("token", token);
			d.put("btype", btype);
			d.put("biz", biz);

			stp = new JSONObject();
			stp.put("e", e);
			stp.put("d", d);
			stp.put("tok", token);

			LogUtil.e("biz", String.valueOf(biz));

		} catch (JSONException e1) {
			e1.printStackTrace();
			stp = null;
		}
		return stp;
	}
	
	/**
	 * 生成BID
	 * */
	public static String businessIdUtil() {
		// 日期部份 ：yyyyMMddHHmmss 14位
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		// The id has 19 characters: 14 digits from the local clock to the second, then 5 random
		// digits. Ids made in the same second differ only in one of 100000 random suffixes.
		String datepart = sdf.format(new Date());

		// 随机部份 ：5位
		String RandomSource = "0123456789";
		char[] src = RandomSource.toCharArray();
		Random ran = new Random();
		StringBuffer randompart = new StringBuffer();
		// 控制长度
		for (int i = 0; i < 5; i++) {
			// Each digit is picked uniformly from 0-9, and leading zeros are kept because the
			// result is a string.
			randompart.append(src[ran.nextInt(src.length)]);
		}

		return datepart.concat(randompart.toString());
	}
}
