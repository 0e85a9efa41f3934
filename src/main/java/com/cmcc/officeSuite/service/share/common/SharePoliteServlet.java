/*
 * Wraps two share operations as requests to the business servlet: checking whether a forwarded
 * contact is an employee, and updating a stored share record. Each returns the raw JSON reply.
 */
package com.cmcc.officeSuite.service.share.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import org.json.JSONObject;

public class SharePoliteServlet {

	/**
	 * 查询用户转发通讯录用户是否是我们的员工
	 * @throws Exception
	 */
	public static JSONObject queryShareIsEmployee(String name,String mobile) throws Exception{
		JSONObject biz = new JSONObject();
		biz.put("shareBePeopleName", name);
		biz.put("shareBePeopleMobile", mobile);
		// The op code passed to RequestProtocol names the server operation. The biz keys here
		// match those used by saveShareRecord.
		JSONObject reqJson = RequestUtil.RequestProtocol("queryShareIsEmployee", biz); 
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));
		return rdata;
	}
	
	public static JSONObject updateShareSendWillDate(JSONObject jo) throws Exception{
		JSONObject biz = new JSONObject();
		// Every field is read with getLong or getString, so a missing key or a wrong type makes
		// org.json throw JSONException before any request is sent.
		biz.put("shareId", jo.getLong("shareId"));
		biz.put("sharePeopleMobile", jo.getString("sharePeopleMobile"));
		biz.put("sharePeopleName", jo.getString("sharePeopleName"));
		biz.put("sharePeopleCompanyId", jo.getString("sharePeopleCompanyId"));
		biz.put("shareBePeopleName", jo.getString("shareBePeopleName"));
		biz.put("shareBePeopleMobile", jo.getString("shareBePeopleMobile"));
		biz.put("shareBePeopleCompanyId", jo.getString("shareBePeopleCompanyId"));
		
		JSONObject reqJson = RequestUtil.RequestProtocol("updateShareSendWillDate", biz); 
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));
		return rdata;
	}

}
