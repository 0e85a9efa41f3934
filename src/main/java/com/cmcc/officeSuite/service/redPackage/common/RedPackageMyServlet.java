/*
 * Queries the rewards of one employee: a biz object is built, wrapped as operation
 * do.queryRedpackageRewardList and sent to the shared BusinessServlet URL, with any exception
 * passed to the caller.
 */
package com.cmcc.officeSuite.service.redPackage.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import org.json.JSONObject;

/**
 * 抢红包中我的红包
 * 
 *
 */
public class RedPackageMyServlet {
	/**
	 * 获取员工的活动列表
	 * 
	 * @param redpackagePeopleId
	 *            流水号
	 * @param redpackagePeopleMobile
	 *            员工的手机号
	 * @return
	 * @throws Exception
	 */
	public static JSONObject queryRedPackageListMy(
			String redpackagePeopleId, String redpackagePeopleMobile)
			throws Exception {
		// 创建BIZ
		JSONObject biz = new JSONObject();
		// The redpackagePeopleId parameter is sent under the key tranId, not under its own name.
		biz.put("tranId", redpackagePeopleId);
		biz.put("redpackagePeopleMobile", redpackagePeopleMobile);

		String RequestUrl = Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet");

		JSONObject reqJson = null;
		JSONObject rdata = null;

		reqJson = RequestUtil.RequestProtocol("do.queryRedpackageRewardList", biz);
		// 发送请求
		rdata = BaseRequest.doRequest(reqJson, RequestUrl);
		return rdata;
	}
	
}
