/*
 * Static client calls for the colleague social feature. Each public method packs its arguments
 * into a biz JSON object and wraps it with RequestUtil.RequestProtocol under a service name. It
 * then posts the result synchronously through BaseRequest.doRequest to the BusinessServlet path
 * under Common.COMMON_PATH_ONE and returns the response's biz object. A null response, or a
 * response without an object under biz, yields null, so callers must null-check before reading
 * succ. The three friend-relation updates share updateColleagues and one service name, and are
 * told apart only by the func field.
 */
package com.cmcc.officeSuite.service.sns.common;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SnsInterfaceServlet {
	/**
	 * 同步好友信息
	 */
	public static JSONObject syncSnsFriendData(String companyId, String usrId,
			String beginTime) throws Exception {
		// With the Android org.json put, a null argument removes the key rather than storing null,
		// so a missing beginTime is simply left out of the request.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("usrId", usrId);
		biz.put("beginTime", beginTime);
		
		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.queryfriends", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		// optJSONObject also returns null when biz is absent or is not an object, so a null result
		// can mean either no response or an unexpected one.
		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 同步协同留言
	 */
	public static JSONObject queryColleaguesMessage(String companyId,
			String usrId, String msgBeginTime, String msgDtlBeginTime)
			throws JSONException {
		// The two begin times are independent: SyncSnsMsgInfoTask reads one from stored messages
		// and the other from stored message details, so each list is requested from its own point.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("usrId", usrId);
		biz.put("msgBeginTime", msgBeginTime);
		biz.put("msgDtlBeginTime", msgDtlBeginTime);
		
		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.querymessage", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 提交协同留言
	 */
	public static JSONObject saveColleaguesMessage(String usrId,
			String sendContent, String sendUrl, String usrName,
			String companyId, String dataStatus, String sid, String sendImg)
			throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("usrId", usrId);
		biz.put("sendContent", sendContent);
		// PubSnsMsgTask passes an empty sendUrl, and for sendImg the value returned by the image
		// upload rather than local file paths.
		biz.put("sendUrl", sendUrl);
		biz.put("usrName", usrName);
		biz.put("companyId", companyId);
		biz.put("dataStatus", dataStatus);
		biz.put("sid", sid);
		biz.put("sendImg", sendImg);
		
		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.savemessage", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));
		
		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 当评论时，执行的更新操作
	 */
	public static JSONObject saveColleaguesMessageDetail(String infoId,
			String reciver, String reciveContent, String reciveType,
			String reciverName, String companyId, String dataStatus, String sid)
			throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("infoId", infoId);
		biz.put("reciver", reciver);
		biz.put("reciveContent", reciveContent);
		biz.put("reciveType", reciveType);
		biz.put("reciverName", reciverName);
		biz.put("companyId", companyId);
		biz.put("dataStatus", dataStatus);
		biz.put("sid", sid);

		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.savemessagedetail", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 好友申请
	 */
	public static JSONObject requestColleagues(String sender, String senderName,
			String reciver, String reciverName, String sendContent,
			String companyId) throws JSONException {
		JSONObject biz = new JSONObject();
		// func selects the operation within the shared sns.friend.updatefriend call. The other
		// keys depend on func: sender and reciver for a request, sid and result for a reply, usrId
		// and friendId for a delete.
		biz.put("func", "reqfriend");
		biz.put("sender", sender);
		biz.put("senderName", senderName);
		biz.put("reciver", reciver);
		biz.put("reciverName", reciverName);
		biz.put("sendContent", sendContent);
		biz.put("companyId", companyId);

		return updateColleagues(biz);
	}

	/**
	 * 应答好友申请
	 */
	public static JSONObject respColleagues(String sid, String companyId,
			String result) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("func", "respfriend");
		biz.put("sid", sid);
		biz.put("result", result);
		biz.put("companyId", companyId);

		return updateColleagues(biz);
	}

	/**
	 * 删除协同好友
	 */
	public static JSONObject delColleagues(String usrId, String friendId,
			String companyId) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("func", "delete");
		biz.put("usrId", usrId);
		biz.put("friendId", friendId);
		biz.put("companyId", companyId);

		return updateColleagues(biz);
	}

	/**
	 * Posts biz under sns.friend.updatefriend and unwraps the response the same way as the other
	 * methods; callers must already have set func, since the service name alone does not say which
	 * update is meant.
	 */
	private static JSONObject updateColleagues(JSONObject biz) {
		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.updatefriend", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 添加好友
	 */
	public static JSONObject addColleaguesFriend(String companyId,
			String sender, String reciver, String reciverName)
			throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		// reciver and reciverName may each hold several comma-joined values, as ReqCollFriendTask
		// builds them to add several colleagues in one call.
		biz.put("sender", sender);
		biz.put("reciver", reciver);
		biz.put("reciverName", reciverName);

		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.save", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 删除好友
	 */
	public static JSONObject deleteColleaguesFriend(String companyId,
			String usrId, String friendId) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("usrId", usrId);
		biz.put("friendId", friendId);

		// Unlike delColleagues, which goes through updateColleagues with func delete, this posts
		// to its own sns.friend.delete service with the same three ids.
		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.delete", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

	/**
	 * 查询好友申请
	 */
	public static JSONObject queryRespColleagues(String reqid, String usrId,
			String beginTime) throws JSONException {
		JSONObject biz = new JSONObject();
		// SyncSnsfriendReqTask passes an empty reqid and the locally stored last request time as
		// beginTime.
		biz.put("reqid", reqid);
		biz.put("usrId", usrId);
		biz.put("beginTime", beginTime);

		JSONObject reqJson = RequestUtil.RequestProtocol("sns.friend.getfriendReq", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, Common.COMMON_PATH_ONE.concat("/cmhb/control/BusinessServlet"));

		if (rdata != null) {
			biz = rdata.optJSONObject("biz");
		} else {
			biz = null;
		}

		return biz;
	}

}
