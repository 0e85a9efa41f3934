/*
 * Sends a request to grab a red package. The four arguments go into a biz object, which is wrapped
 * as operation do.getAward and sent to the shared BusinessServlet URL. The response, or any
 * exception, goes back to the caller.
 */
package com.cmcc.officeSuite.service.redPackage.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import org.json.JSONObject;

/**
 * 抢红包
 * 
 *
 */
public class RedPackageRobServlet {
	/**
	 * 抢红包
	 * 
	 * @param redpackageId
	 *            红包ID
	 * @param mobile
	 *            员工的手机号
	 * @param companyId
	 *            用户所在的企业
	 * @param name
	 *            员工姓名
	 * @return 
	 * @throws Exception
	 */
	public static JSONObject getAward(String redpackageId,
			String mobile, String companyId,String name)
			throws Exception {
		// 创建BIZ
		JSONObject biz = new JSONObject();
		// The argument order differs from queryRedPackageList, which takes companyId first.
		biz.put("redpackageId", redpackageId);
		biz.put("mobile", mobile);
		biz.put("companyId", companyId);
		biz.put("name", name);

		String RequestUrl = Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet");

		JSONObject reqJson = null;
		JSONObject rdata = null;

		reqJson = RequestUtil.RequestProtocol("do.getAward", biz);
		// 发送请求
		rdata = BaseRequest.doRequest(reqJson, RequestUrl);
		return rdata;
	}
	
}
