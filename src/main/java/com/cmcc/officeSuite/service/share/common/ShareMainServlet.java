/*
 * Builds share-record and login-count requests, sends them to the business servlet and returns the
 * raw JSON reply. Exceptions from building or sending reach the caller.
 */
package com.cmcc.officeSuite.service.share.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShareMainServlet {
    
	/**
	 * 保存用户转发记录
	 * @throws Exception 
	 */
	public static JSONObject saveShareRecord(String name,String mobile) throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		String sharePeopleName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
		String sharePeopleMobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
		String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID, "");
		// name and mobile are parallel semicolon-separated lists matched by index: "A;B" with
		// "m1;m2" gives two records, A with m1 and B with m2. mobile needs at least as many
		// entries as name, or the loop indexes past its end.
		String[] nameArray = name.split(";");
		String[] mobileArray = mobile.split(";");
		
		JSONArray ja = new JSONArray();
		for(int i=0;i<nameArray.length;i++){
			JSONObject jo = new JSONObject();
			jo.put("sharePeopleMobile", sharePeopleMobile);
			jo.put("sharePeopleName", sharePeopleName);
			jo.put("sharePeopleCompanyId", companyId);
			jo.put("shareBePeopleMobile", mobileArray[i]);
			jo.put("shareBePeopleName", nameArray[i]);
			// The sharer's own company ID is recorded for the recipient too, and an empty string
			// is used when none is stored.
			jo.put("shareBePeopleCompanyId", companyId);
			// Each record is stamped with the current time at the moment it is built.
			jo.put("shareDate", sdf.format(new Date()));
			ja.put(jo);
		}
		
		JSONObject biz = new JSONObject();
		biz.put("biz", ja);
		JSONObject reqJson = RequestUtil.RequestProtocol("saveShareRecord", biz); 
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));
		return rdata;
	}
	
	/**
	 * 查询用户登录天数
	 * @throws Exception 
	 */
	public static JSONObject queryLoginCount(String name,String mobile) throws Exception{
		JSONObject biz = new JSONObject();
		biz.put("name", name);
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol("queryLoginCount", biz); 
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));
		return rdata;
	}
}
