/*
 * Client calls for the customer-manager, contacts and Vnet services. Most methods put their
 * arguments into a biz JSON object and wrap it with RequestUtil.RequestProtocol under a service
 * name. They post it through BaseRequest.doRequest to the BusinessServlet path under
 * Common.COMMON_PATH_SIX and return the reply as received, letting any exception reach the caller.
 * uploadImag instead posts files to UploadFileServlet, using image paths from an add or edit
 * reply, and demomangenewinfo builds its list from values saved in SPManagerUtil_whut.
 */
package com.cmcc.officeSuite.service.contacts.customermg.common;

import android.os.Environment;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InterfaceServlet_whut {
	/**
	 * Queries the manager list for an employee, company and department; the reply is returned
	 * unchecked, so callers read its contents themselves.
	 */
	public static JSONObject demoManagerinfo(String employeeId,String companyId,String departmentNo) throws Exception {

		JSONObject biz = new JSONObject();
		biz.put("employeeId", employeeId);
		biz.put("companyId", companyId);
		biz.put("departmentNo", departmentNo);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryManagerList", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	
	/** 
	 * 查询是否是中移通讯录的联系人
	 * @param mobile 
	 * @param companyId 
	 * @return 
	 * @throws Exception 
	 */ 
	public static JSONObject queryIsCmByMobile(String mobile,String companyId) throws Exception{
		JSONObject biz=new JSONObject();
		biz.put("mobile", mobile);
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol("contacts.queryIsCmByMobile", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	
	/**
	 * 【流量计划】
	 * @param mobile
	 * @param smscode
	 * @return
	 * @throws Exception
	 */
	public static JSONObject demoManagerflow(String mobile,String smscode,String departmentNo) throws Exception {

		// Sends mobile and smscode to the queryFLowPlan service; demoManagerPhoneBill sends the
		// same request with an empty smscode.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("smscode", smscode);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("contacts.queryFLowPlan", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	
	/**
	 * @param companyId
	 * @return
	 * @throws Exception
	 */
	public static JSONObject keyContacts(String companyId) throws Exception {

		// Looks up key contacts by company id alone.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("contacts.queryKeyContactsByCid", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	
	public static JSONObject webShop(String mobile) throws Exception {

		// Queries the web shop service with only the mobile.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("contacts.queryWebShop", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	
	/**
	 * Despite its name, this sends the same queryFLowPlan request for the given mobile with an
	 * empty smscode; companyId and departmentNo are ignored.
	 */
	public static JSONObject demoManagerPhoneBill(String mobile,String companyId,String departmentNo) throws Exception {

		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("smscode", "");
		JSONObject reqJson = RequestUtil
				.RequestProtocol("contacts.queryFLowPlan", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

	/**
	 * 单点登录绑定手机号接口 
	 * @param mobile
	 * @return
	 * @throws Exception
	 */
	public static JSONObject demoManagerBindMobileSSO(String mobile,String companyId,String departmentNo) throws Exception {

		// Sends only the mobile to the bindMobileSSO service.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("contacts.bindMobileSSO", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

	public static JSONObject demosaleActivityinfo(String createrMobile,String companyId,String currentPage,String pageSize,String departmentNo) throws Exception {

		JSONObject biz = new JSONObject();

		LogUtil.i("zwfmsg","createrMobile"+createrMobile+"departmentNo"+companyId+
				"currentPage"+currentPage+"pageSize"+pageSize);
		// Paging values are sent as strings, exactly as passed in.
		biz.put("createrMobile", createrMobile);
		biz.put("companyId", companyId);
		biz.put("currentPage", currentPage);
		biz.put("pageSize", pageSize);
		biz.put("departmentNo", departmentNo);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryActivityList", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

	/**
	 * 查询部门列表
	 * @param mobile  手机号
	 * @return
	 * @throws Exception
	 */
	public static JSONObject SelectDept(String mobile) throws Exception {
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryManagerDepartment", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

	public static JSONObject uploadData(JSONObject biz,boolean ifAdd) throws Exception {
		JSONObject reqJson;
		// ifAdd chooses between the addActivity and editActivity services; biz is sent as the
		// caller built it.
		if(ifAdd){
			 reqJson = RequestUtil
					.RequestProtocol("base.customerManager.addActivity", biz);
		}else{
			 reqJson = RequestUtil
					.RequestProtocol("base.customerManager.editActivity", biz);
		}


		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	/**
	 * Needs biz.picNum as a count string and rdata.biz.image as semicolon-separated paths. A
	 * picNum of "0" skips everything, while a missing picNum reads as "" and makes parseInt throw.
	 * filelists needs at least picNum entries, and image must hold no more entries than picNum,
	 * because the upload loop indexes newName by image count.
	 */
	public static JSONObject uploadImag(ArrayList<String> filelists, JSONObject biz, JSONObject rdata) throws Exception {
		String stempdiks = Environment.getExternalStorageDirectory()+"/cmcc/temp/";
		String createrId =biz.optString("createrId");
		if (!biz.optString("picNum").equals("0")) {
			JSONObject bizJSON = rdata.getJSONObject("biz");
			String image = bizJSON.getString("image");
			String[] images = image.split(";");
			int count = Integer.parseInt(biz.optString("picNum"));
			String newName[] = new String[count];
			File[] files = new File[count];
			// Each local file is renamed into the temp folder under the last path segment of its
			// matching image path plus ".png". For example, with image "a/b/p1;a/b/p2" and picNum
			// "2", the two files become temp/p1.png and temp/p2.png.
			for (int i = 0; i < count; i++) {
				files[i] = new File(filelists.get(i));
				String strimg[] = images[i].split("/");
				newName[i] = strimg[strimg.length - 1];
				File newFile = new File(stempdiks + newName[i] + ".png");
				files[i].renameTo(newFile);
			}
			// Uploads one file per request, rewriting the caller's biz each time with the folder
			// fields and that file's name; the upload replies are discarded and rdata is returned
			// unchanged.
			for (int i = 0; i < images.length; i++) {
				File[] tmpFiles = {new File(stempdiks + newName[i] + ".png")};
				biz.put("isGenImg", "0");
				biz.put("folder", "customer");
				biz.put("subFolder", createrId);
				biz.put("fileName", newName[i]);
				JSONObject uploadConfig = new JSONObject().put("biz", biz);
				// Built by hand rather than through RequestProtocol, with the biz wrapper under
				// "d" and RequestUtil.DES under "e".
				JSONObject reqJson = new JSONObject().put("tok", "sss")
						.put("d", uploadConfig).put("e", RequestUtil.DES);
				BaseRequest.doRequest(reqJson, tmpFiles, Common.COMMON_PATH_SIX + "/cmhb/UploadFileServlet");
			}
		}
		return rdata;

	}

	public static JSONObject demomangenewinfo() throws Exception {
		JSONObject biz = new JSONObject();
		JSONArray ja = new JSONArray();
		// Saved managers are read back as JSON strings stored under the employee id followed by an
		// index, so id "E1" with a count of 2 gives keys "E10" and "E11". A key that was never
		// written reads as "", and parsing that throws.
		int managernum = SPManagerUtil_whut.getInt(SPManagerUtil_whut.MANAGNUM, 0);
		if (managernum > 0) {
			for (int i = 0; i < managernum; i++) {
				JSONObject jtemp = new JSONObject(SPManagerUtil_whut.getString(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)+i));
				LogUtil.i("msg", jtemp.toString());
				LogUtil.i("domsg"+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)+i, SPManagerUtil_whut.getString(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)+i));
				ja.put(jtemp);
			}
		}
		// The company id and the rebuilt list go out together in one request.
		biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));//企业编号
		biz.put("lastUpdateList", ja);

		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryManagerNewService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

	/**
	 * 删除活动
	 * @param aid 活动编号
	 * @return
	 * @throws Exception
	 */
	public static JSONObject demodeleteactivityinfo(String aid) throws Exception {
		JSONObject biz = new JSONObject();
		// The activity number goes out under the key activityId.
		biz.put("activityId", aid);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.deleteActivity", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	/**
	 * Vnet状态查询接口
	 * @throws Exception 
	 */
	public static JSONObject getVNetState(String login_mobile,String linkman_mobile) throws Exception {
		// The list always holds two entries: the login mobile first and the contact mobile second.
		JSONArray data = new JSONArray();
		JSONObject obj1 = new JSONObject();
		obj1.put("mobile", login_mobile);
		JSONObject obj2 = new JSONObject();
		obj2.put("mobile", linkman_mobile);
		data.put(obj1).put(obj2);
		JSONObject biz = new JSONObject();
		biz.put("mobileList", data);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryVnetService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}
	/**
	 * 查询是否隐藏接口
	 * @param companyId 企业编号
	 * @param departmentNo 部门编号
	 * @param mobile 手机号
	 * @param employeeId 工号
	 * @return
	 * @throws Exception 
	 */
	public static JSONObject getHideInfo(String companyId,String departmentNo,String mobile,String employeeId) throws Exception {
		// All four identifiers are sent to the hide-info service as given.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("departmentNo",departmentNo );
		biz.put("mobile", mobile);
		biz.put("employeeId", employeeId);
		JSONObject reqJson = RequestUtil
				.RequestProtocol("base.customerManager.queryHideInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_SIX + "/cmhb/control/BusinessServlet");
		return rdata;
	}

}
