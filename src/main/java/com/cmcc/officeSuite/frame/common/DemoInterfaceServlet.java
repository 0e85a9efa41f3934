/*
 * Sends JSON requests to the business server and returns its JSON reply, or a downloaded file for
 * one call. Most methods wrap the caller's object with RequestUtil.RequestProtocol using the given
 * sid. They then post it through BaseRequest to a Common base path joined with a servlet path. The
 * URL is built on every call, so a server switch made by Common.configAddress affects the next
 * request. demoLogin and baseCommon build the {"biz", "e"} envelope themselves, and every
 * exception propagates to the caller.
 */
package com.cmcc.officeSuite.frame.common;

import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.Md5Util;

import java.io.File;

import org.json.JSONObject;

public class DemoInterfaceServlet {

	/**
	 * saveLoginLog功能描述:保存登录日志
	 */
	public static JSONObject saveLoginLog(JSONObject obj, String sid)
			throws Exception {
		// saveLoginLog, updatePassword, randomEmailPWD, randomPWD and employeeIsExist have
		// identical bodies; only the obj and sid the caller passes tell them apart.
		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}

	/**
	 * updatePassword功能描述:修改密码
	 */
	public static JSONObject updatePassword(JSONObject obj, String sid)
			throws Exception {
		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}

	/**
	 * randomEmailPWD功能描述:通过邮箱获取密码
	 */
	public static JSONObject randomEmailPWD(JSONObject obj, String sid)
			throws Exception {
		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}
	
	/**
	 * randomPWD功能描述:获取随机密码
	 */
	public static JSONObject randomPWD(JSONObject obj, String sid)
			throws Exception {
		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}
	
	/**
	 * employeeIsExist功能描述:检查员工是否已注册
	 */
	public static JSONObject employeeIsExist(JSONObject obj, String sid)
			throws Exception {
		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}
	
	/** 服务接口2 */
	public static JSONObject demoServer(String companyId, String content)
			throws Exception {

		// companyId comes from the stored login preference, defaulting to "", and the mobile is
		// fixed, so the request depends on saved login state.
		JSONObject biz = new JSONObject();
		biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID, ""));
		biz.put("content", content);
		biz.put("mobile", "13800000003");

		// The sid is fixed here, and the base is COMMON_PATH_THREE, which configAddress keeps
		// equal to COMMON_PATH_TWO.
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"com.cmhb.test", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_THREE.concat(Common.BUSINESS_SERVLET));
		return rdata;
	}

	/** 服务接口 */
	public static JSONObject demoServer(JSONObject obj, String sid)
			throws Exception {

		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		// BUSINESS_SERVLET_BEIJING holds the same path string as BUSINESS_SERVLET, so this reaches
		// the same servlet.
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET_BEIJING));
		return rdata;
	}

	/**
	 * demoServerFile功能描述:文件下载
	 * 
	 * @param obj
	 * @param sid
	 * @param asyncTask
	 * @return 下载得到的文件
	 * @throws Exception
	 */
	public static File demoServerFile(JSONObject obj, String sid,
			AsyncRequest.DownLoadAsyncTask asyncTask) throws Exception {

		JSONObject reqJson = RequestUtil.RequestProtocol(sid, obj);
		// asyncTask is passed to BaseRequest.doFileRequest with the request, and the File returned
		// is whatever that call produces.
		File rdata = BaseRequest.doFileRequest(reqJson,
				Common.COMMON_PATH_TWO.concat(Common.BUSINESS_SERVLET_BEIJING), asyncTask);
		return rdata;
	}

	public static JSONObject demoLogin(String userName, String password,
			String imei, String login_verfiy) throws Exception {
		JSONObject biz = new JSONObject();
		biz.put("mobile", userName);
		// MD5 is applied to the plain password and then again to that result; only the second
		// digest is sent.
		String md5Password = Md5Util.md5(Md5Util.md5(password));
		biz.put("password", md5Password);
		biz.put("landingType", RequestUtil.DEV_TYPE_ANDROID);
		biz.put("imei", imei);
		biz.put("login_verfiy", login_verfiy);
		
		
		
		// The envelope is built by hand with "e" set to RequestUtil.LOGIN instead of going through
		// RequestProtocol, and it is posted to the login servlet.
		JSONObject rdata = BaseRequest.doRequest(new JSONObject().put("biz",
				biz).put("e", RequestUtil.LOGIN),Common.COMMON_PATH_TWO.concat(Common.LOGIN_SERVLET_NEW));
		return rdata;
	}

	public static JSONObject baseCommon(JSONObject jsonBiz) throws Exception {
		JSONObject rdata = BaseRequest.doRequest(new JSONObject().put("biz",
				jsonBiz).put("e", RequestUtil.PLAIN),Common.COMMON_PATH_TWO.concat("/cloudsserver/cmhb/control/BusinessServlet"));
		return rdata;
	}
}
