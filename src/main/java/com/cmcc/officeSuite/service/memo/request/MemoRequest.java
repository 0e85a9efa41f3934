/*
 * Builds and sends the memo sync requests and turns their replies into domain beans. Each request
 * method fills a biz JSONObject and wraps it with RequestUtil.RequestProtocol under one of the
 * method-name constants. It posts the result to the shared BusinessServlet path through
 * BaseRequest.doRequest and hands back the reply's "biz" object. Most methods return that object
 * only when its "succ" flag is true, and null otherwise. The parseJson2* helpers turn a reply's
 * JSON array into beans, as MemoListActivity does after getAllMemo.
 */
package com.cmcc.officeSuite.service.memo.request;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.JsonHelper;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.service.memo.domain.MemoComment;
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;
import com.cmcc.officeSuite.service.memo.domain.MemoTrace;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemoRequest {
	/**
	 * The ASYN_* names select server queries and the CREATE_* names select inserts;
	 * RequestProtocol carries the chosen name to the servlet.
	 */
	private static final String ASYN_MEMOINFO = "cmhb.memo.queryMemoInfo";//获取memo信息

	private static final String ASYN_COMMENT = "cmhb.memo.queryMemoComment";//获取打分数据

	private static final String ASYN_TEMP = "cmhb.memo.queryMemoTemp";//获取草稿数据

	private static final String ASYN_TRACE = "cmhb.memo.queryMemoTrace";//获取跟踪数据
	
	private static final String CREATE_MEMOINFO = "cmhb.memo.insertMemoInfo";//创建memo至服务器

	private static final String CREATE_COMMENT = "cmhb.memo.insertMemoComment";//创建打分至服务器

	private static final String CREATE_TEMP = "cmhb.memo.insertMemoTemp";//创建草稿至服务器

	private static final String CREATE_TRACE = "cmhb.memo.insertMemoTrace";//创建跟踪至服务器

	/**
	 * Each element is read with optString, so an object element is passed on as its JSON text and
	 * JsonHelper maps it onto a MemoInfo; list order follows array order, and an empty array gives
	 * an empty list.
	 */
	public static List<MemoInfo> parseJson2MemoInfo(JSONArray jsonArray) {
		List<MemoInfo> list = new ArrayList<MemoInfo>();
		for (int i = 0; i < jsonArray.length(); i++) {
			MemoInfo bean = JsonHelper.parseJson(jsonArray.optString(i), MemoInfo.class);
			list.add(bean);
		}
		return list;
	}

	/**
	 * Same element-by-element mapping as parseJson2MemoInfo, producing MemoComment beans.
	 */
	public static List<MemoComment> parseJson2MemoComment(JSONArray jsonArray) {
		List<MemoComment> list = new ArrayList<MemoComment>();
		for (int i = 0; i < jsonArray.length(); i++) {
			MemoComment bean = JsonHelper.parseJson(jsonArray.optString(i), MemoComment.class);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Same mapping, producing MemoTemp beans.
	 */
	public static List<MemoTemp> parseJson2MemoTemp(JSONArray jsonArray) {
		List<MemoTemp> list = new ArrayList<MemoTemp>();
		for (int i = 0; i < jsonArray.length(); i++) {
			MemoTemp bean = JsonHelper.parseJson(jsonArray.optString(i), MemoTemp.class);
			list.add(bean);
		}
		return list;
	}
	/**
	 * Same mapping, producing MemoTrace beans.
	 */
	public static List<MemoTrace> parseJson2MemoTrace(JSONArray jsonArray) {
		List<MemoTrace> list = new ArrayList<MemoTrace>();
		for (int i = 0; i < jsonArray.length(); i++) {
			MemoTrace bean = JsonHelper.parseJson(jsonArray.optString(i), MemoTrace.class);
			list.add(bean);
		}
		return list;
	}
	
	/*
	 * 新建一个Memo
	 */
	public static JSONObject CreateNewMemo(MemoInfo bean) throws JSONException {
		JSONObject biz = new JSONObject();
		biz = JsonHelper.toJson(bean);
		// A bean with no id may serialize it as an empty string or as the text "null". Either way
		// the key is dropped, so the insert request carries no id field at all.
		if (StringUtil.isEmpty(biz.optString("id")) || "null".equals(biz.optString("id"))) {biz.remove("id");}
		
		JSONObject json2 = RequestUtil.RequestProtocol(CREATE_MEMOINFO, biz);
		
		// Every request in this class goes to the same servlet path; only the method name inside
		// the protocol wrapper tells the server what to do.
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			// A reply that arrives with "succ" false is treated the same as no reply, and the
			// caller sees null.
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}

	/*
	 * 初始化同步，获取全部memo
	 */
	public static JSONObject getAllMemo(String userId,String updateDate) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("userId", userId);
		// updateDate is passed straight through as memoUpdateDate. MemoListActivity sends the
		// newest local memo_update_date, or "" when the local table is empty.
		biz.put("memoUpdateDate", updateDate);
		JSONObject json2 = RequestUtil.RequestProtocol(ASYN_MEMOINFO, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}

	/*
	 * 新建打分反馈，失败时同样返回服务器的biz结果
	 */
	public static JSONObject CreateNewMemoComment(MemoComment bean) throws JSONException {
		JSONObject biz = new JSONObject();
		biz = JsonHelper.toJson(bean);
		
		JSONObject json2 = RequestUtil.RequestProtocol(CREATE_COMMENT, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			// No "succ" check here, unlike the other request methods, so callers must read the
			// flag themselves.
			JSONObject bizObject = rdata.optJSONObject("biz");
			return bizObject;
		}
		return null;
	}
	/*
	 * 初始化同步，获取全部comment
	 */
	public static JSONObject getAllComment(String memoId,String dateString) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("memoId", memoId);
		// Comments are queried per memo, with dateString sent as commDate.
		biz.put("commDate", dateString);
		
		JSONObject json2 = RequestUtil.RequestProtocol(ASYN_COMMENT, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}
	/*
	 * 新建草稿至服务器
	 */
	public static JSONObject CreateNewMemoTemp(MemoTemp bean) throws JSONException {
		JSONObject biz = new JSONObject();
		biz = JsonHelper.toJson(bean);
		
		JSONObject json2 = RequestUtil.RequestProtocol(CREATE_TEMP, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}
	/*
	 * 初始化同步，从服务器获取全部草稿
	 */
	public static JSONObject getAllMemoTemp(String memoCreator, String memoUpdateDate) throws JSONException {
		JSONObject biz = new JSONObject();
		// Drafts are queried by creator rather than by memo id, with the update date as a second
		// field.
		biz.put("memoCreator", memoCreator);
		biz.put("memoUpdateDate", memoUpdateDate);
		
		JSONObject json2 = RequestUtil.RequestProtocol(ASYN_TEMP, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}
	/*
	 * 初始化同步，从服务器获取全部TRACE
	 */
	public static JSONObject getAllMemoTrace(String memoId, String traceDate) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("memoId", memoId);
		// Traces are queried per memo, with traceDate sent alongside.
		biz.put("traceDate", traceDate);
		JSONObject json2 = RequestUtil.RequestProtocol(ASYN_TRACE, biz);
		JSONObject rdata = BaseRequest.doRequest(json2, Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				return bizObject;
			}
		}
		return null;
	}
	

}
