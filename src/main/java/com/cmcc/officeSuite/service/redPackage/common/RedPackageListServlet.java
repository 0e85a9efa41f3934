/*
 * Sends the two activity-list queries of the red-package feature to the same BusinessServlet URL.
 * Each one builds a biz object, wraps it with RequestUtil.RequestProtocol under its operation name
 * and returns whatever BaseRequest.doRequest returns. Any exception from building or sending
 * passes to the caller.
 */
package com.cmcc.officeSuite.service.redPackage.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import org.json.JSONObject;

/**
 * 抢红包-》活动列表
 * 
 *
 */
public class RedPackageListServlet {
	/**
	 * 获取活动列表
	 * 
	 * @param companyId
	 *            企业Id/企业简码
	 * @param redpackageId
	 *            红包ID
	 * @param mobile
	 *            员工的手机号码
	 * @param name
	 *            员工的名称
	 * @return
	 * @throws Exception
	 */
	public static JSONObject queryRedPackageList(String companyId,
			String redpackageId, String mobile, String name)
			throws Exception {
		// 创建BIZ
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		// RedPackageList passes "0" here for the first page, and the last loaded row's
		// redpackageId for the next page.
		biz.put("redpackageId", redpackageId);
		biz.put("mobile", mobile);
		biz.put("name", name);

		String RequestUrl = Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet");

		JSONObject reqJson = null;
		JSONObject rdata = null;

		reqJson = RequestUtil.RequestProtocol("do.queryRedpackageList", biz);
		// 发送请求
		rdata = BaseRequest.doRequest(reqJson, RequestUrl);
		return rdata;
	}
	
	/**
	 * 获取最新的活动
	 * @param companyId
	 * @return 
	 * @throws Exception
	 */
	public static JSONObject getNew(String companyId)
			throws Exception {
		// 创建BIZ
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);

		String RequestUrl = Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet");

		JSONObject reqJson = null;
		JSONObject rdata = null;

		// Only the operation name and the single companyId field differ from queryRedPackageList.
		reqJson = RequestUtil.RequestProtocol("do.getNew", biz);
		// 发送请求
		rdata = BaseRequest.doRequest(reqJson, RequestUrl);
		return rdata;
	}
	
}
