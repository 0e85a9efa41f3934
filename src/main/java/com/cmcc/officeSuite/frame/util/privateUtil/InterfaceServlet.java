/*
 * Wraps each server call of the client in a static method that builds a biz JSONObject from its
 * arguments, hands it with a command name to RequestUtil.RequestProtocol, and posts the result
 * through BaseRequest. Ordinary calls go to BusinessServlet under Common.COMMON_PATH_ONE, and
 * calls that carry files go to UploadFileServlet under Common.COMMON_PATH_TWO. Replies are read
 * from their biz object, but the success test differs by group: a boolean succ, a succ of "1", or
 * a status of "success", and some methods return biz unchecked. Where files are involved the
 * upload runs first and its returned path goes into the business request, as in picture, voice,
 * announcement and note sending. Most methods map a null reply to null, false or an empty or
 * "false" string.
 */
package com.cmcc.officeSuite.frame.util.privateUtil;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求工具类：请求服务器用的
 * 
 */
public class InterfaceServlet {
	/**
	 * 版本更新
	 * 
	 * @return 失败返回NULL,成功返回更新信息
	 */
	public static JSONObject updateVersion() throws JSONException {
		// The request carries just clientType "1"; the reply's biz.msg object is returned only
		// when biz.succ reads true, otherwise null.
		JSONObject biz = new JSONObject();
		biz.put("clientType", "1");
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"sys.version.update", biz);
		// A null from doRequest is treated as a failed request; every JSON call here posts to this
		// same BusinessServlet path and differs only in command name and biz fields.
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		// Two checks stand between the reply and the result: the reply must be non-null and
		// biz.succ must read as true; if either fails, resultObject stays null, which callers see
		// as failure.
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				resultObject = bizObject.optJSONObject("msg");
			}
		}
		return resultObject;
	}

	/**
	 * 创建会话
	 * 
	 * @param sessionId
	 *            会话ID，点对点为“mobile|mobile”，群组为“mobile|sessionGroupCreateTime”
	 * @param companyId
	 * @param employeeId
	 * @param sessionType
	 *            P2P：0，GROUP：1
	 * @param sessionName
	 *            会话名称，如果是点对点即是对方的手机号
	 * @param member
	 *            成员手机号
	 * @param memberName
	 *            成员姓名
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject createSession(String sessionId, String companyId,
			String employeeId, String sessionType, String sessionName,
			String member, String memberName) throws JSONException {
		// org.json's put removes the key when given a null value, so any null argument here is
		// left out of the request rather than sent as JSON null.
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("companyId", companyId);
		biz.put("employeeId", employeeId);
		biz.put("sessionType", sessionType);
		biz.put("sessionName", sessionName);
		biz.put("member", member);
		biz.put("memberName", memberName);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.session.create", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// On success the created session is read from biz.session; a successful reply
				// without that key also yields null, which looks the same as a failure.
				resultObject = bizObject.optJSONObject("session");
			}
		}
		return resultObject;
	}

	/**
	 * 删除会话
	 * 
	 * @param sessionId
	 *            会话ID，点对点为“mobile|mobile”，群组为“mobile|sessionGroupCreateTime”
	 * @param employeeId
	 * 
	 */
	public static boolean delSession(String sessionId, String employeeId)
			throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("employeeId", employeeId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.session.del", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		// Returns true only when a reply arrived and its biz.succ is true; a failed request and a
		// refusal both give false, so callers cannot tell them apart.
		if (null != rdata
				&& rdata.optJSONObject("biz").optBoolean(
						"succ")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 更新会话
	 * 
	 * @param sessionId
	 *            会话ID，点对点为“mobile|mobile”，群组为“mobile|sessionGroupCreateTime”
	 * @param employeeId
	 * @param func
	 *            点对点不更新传0 1-增加 2-删除
	 * @param sessionName
	 *            会话名称，如果是点对点即是对方的手机号
	 * @param member
	 *            成员手机号
	 * @param memberName
	 *            成员姓名
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject updateSession(String sessionId, String employeeId,
			String func, String sessionName, String member, String memberName)
			throws JSONException {
		// func is passed through as given, with no check against the documented values, so any
		// string reaches the server unchanged.
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("employeeId", employeeId);
		biz.put("func", func);
		biz.put("sessionName", sessionName);
		biz.put("member", member);
		biz.put("memberName", memberName);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.session.update", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// The updated session comes back under biz.session, the same key createSession
				// reads.
				bidOb = bizObject.optJSONObject("session");
			}
		}
		return bidOb;
	}

	/**
	 * 查询会话
	 * 
	 * @param sessionId
	 *            为空，根据员工ID，否则根据会话ID
	 * @param employeeId
	 * @param beginTime
	 * @param endTime
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray querySession(String sessionId, String employeeId,
			String beginTime, String endTime) throws JSONException {
		// With sessionId null, put drops that key, so the request carries only employeeId and the
		// time window, which per the parameter notes makes the lookup go by employee.
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("employeeId", employeeId);
		biz.put("beginTime", beginTime);
		biz.put("endTime", endTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.session.update", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray resultArray = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// The list comes from biz.sessions; a missing or non-array value gives null, the
				// same as failure.
				resultArray = bizObject.optJSONArray("sessions");
			}
		}
		return resultArray;
	}

	/**
	 * 删除指定消息
	 * 
	 * @param messageId
	 * @param readerId
	 * 
	 */
	public static boolean delChatMessage(String messageId, String readerId)
			throws JSONException {
		// Same true/false shape as delSession: true only for a non-null reply whose biz.succ is
		// true.
		JSONObject biz = new JSONObject();
		biz.put("messageId", messageId);
		biz.put("readerId", readerId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.del", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		if (null != rdata && rdata.optJSONObject("biz").optBoolean("succ")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 消息查询
	 * 
	 * @param sessionId
	 * @param employeeId
	 *            员工ID，获取离线消息的时候要填写，在线消息获取为null
	 * @param msgBeginTime
	 * @param msgEndTime
	 * @param sinBeginTime
	 * @param sinEndTime
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject queryMessage(String sessionId, String employeeId,
			String msgBeginTime, String msgEndTime, String sinBeginTime,
			String sinEndTime) throws JSONException {
		// For online messages employeeId is null and so is absent from biz, since put with null
		// removes the key; offline fetches pass a real id and the key is present.
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("employeeId", employeeId);
		biz.put("msgBeginTime", msgBeginTime);
		biz.put("msgEndTime", msgEndTime);
		biz.put("sinBeginTime", sinBeginTime);
		biz.put("sinEndTime", sinEndTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		// Unlike most calls here, the whole biz object is returned once a reply arrives, whatever
		// succ says, so callers must check biz.succ themselves and read the message data from it.
		JSONObject bidOb = null;
		if (null != rdata) {
			bidOb = rdata.optJSONObject("biz");
			if (bidOb.optBoolean("succ")) {
				// 未作解析
			}
		}
		return bidOb;
	}

	/**
	 * 消息阅读
	 * 
	 * @param sessionId
	 * @param readerId
	 * @param maxTime
	 * @return
	 * @throws JSONException
	 */
	public static boolean readMessage(String sessionId, String readerId,
			String maxTime) throws JSONException {
		// maxTime is forwarded as a string; the method reports only whether biz.succ came back
		// true.
		JSONObject biz = new JSONObject();
		biz.put("sessionId", sessionId);
		biz.put("readerId", readerId);
		biz.put("maxTime", maxTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.read", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		if (null != rdata && rdata.optJSONObject("biz").optBoolean("succ")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 发送图片消息
	 * 
	 * @param sender
	 * @param sessionId
	 * @param imagePath
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject sendPicMessage(String sender, String sessionId,
			File[] imagePath) throws JSONException {
		// The images are uploaded first with isGenImg "0" into Common.CHAT_FOLDER, under a sub
		// folder named by sender; the returned server path is then put into the message request,
		// so the upload must finish before chat.msg.sendimg is built.
		String path = uploadPic("0", Common.CHAT_FOLDER, sender, imagePath);
		JSONObject biz = new JSONObject();
		biz.put("sender", sender);
		biz.put("sessionId", sessionId);
		// If the upload failed, path is null and put drops imagePath, so the message request goes
		// out without that key.
		biz.put("imagePath", path);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.sendimg", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// The sent message is read from biz.message, the same key the text and voice
				// senders read.
				resultObject = bizObject.optJSONObject("message");
			}
		}
		return resultObject;
	}

	/**
	 * 发送文字消息
	 * 
	 * @param messageContent
	 * @param sender
	 * @param sessionId
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject sendTextMessage(String messageContent,
			String sender, String sessionId) throws JSONException {
		// There is no upload step: the text goes straight into biz.messageContent alongside sender
		// and sessionId.
		JSONObject biz = new JSONObject();
		biz.put("messageContent", messageContent);
		biz.put("sender", sender);
		biz.put("sessionId", sessionId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.sendtxt", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				resultObject = bizObject.optJSONObject("message");
			}
		}
		return resultObject;
	}

	/**
	 * 发送语音消息
	 * 
	 * @param sender
	 * @param sessionId
	 * @param voicePath
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject sendVoiceMessage(String sender, String sessionId,
			String voicePath) throws JSONException {
		// The single voice file path is wrapped in a one-element File array because uploadPic
		// takes an array and passes it on to BaseRequest.
		File[] file = { new File(voicePath) };
		JSONObject biz = new JSONObject();
		// Same upload target as pictures, Common.CHAT_FOLDER with the sender as sub folder; the
		// returned server path, not the local voicePath argument, is what goes into biz.voicePath.
		String path = uploadPic("0", Common.CHAT_FOLDER, sender, file);
		biz.put("sender", sender);
		biz.put("sessionId", sessionId);
		biz.put("voicePath", path);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"chat.msg.sendvoice", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				resultObject = bizObject.optJSONObject("message");
			}
		}
		return resultObject;
	}

	/**
	 * 获取所有公告
	 * 
	 * @return 失败返回NULL,成功返回公告列表
	 */
	public static JSONArray getAllAnnData(String companyId, String employeeId,
			String annId, String beginTime) throws JSONException {
		// annId and beginTime pass through as given; a null for either is dropped by put, so the
		// request then carries only the remaining fields.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("employeeId", employeeId);
		biz.put("annId", annId);
		biz.put("beginTime", beginTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.announce.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray resultArray = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// Announcements come back as the biz.anns array.
				resultArray = bizObject.optJSONArray("anns");
			}
		}
		return resultArray;
	}

	/**
	 * 发送公告
	 * 
	 * @param msgType
	 *            0文本1视频2音频
	 * @param title
	 * @param crtUserid
	 * @param crtUsername
	 * @param crtUDeptNo
	 * @param crtUPhone
	 * @return 失败返回NULL,成功返回公告信息
	 */
	public static JSONObject sendAnnounce(String msgType, String title,
			String crtUserid, String crtUsername, String crtUDeptNo,
			String crtUPhone, String content, String receiver,
			String receiverType, String reName, String companyId,
			String annImgPath) throws JSONException {
		// The creator id is stored under the key crtUsersid, and reName is stored under
		// receiverName. sendPicAnnounce reads the same crtUsersid key to choose its upload sub
		// folder, so the two must stay in step.
		JSONObject biz = new JSONObject();
		biz.put("msgType", msgType);
		biz.put("title", title);
		biz.put("crtUsersid", crtUserid);
		biz.put("crtUsername", crtUsername);
		biz.put("crtUDeptNo", crtUDeptNo);
		biz.put("crtUPhone", crtUPhone);
		biz.put("content", content);
		biz.put("receiver", receiver);
		biz.put("receiverType", receiverType);
		biz.put("companyId", companyId);
		biz.put("receiverName", reName);
		biz.put("annImgPath", annImgPath);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.announce.send", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				// The stored announcement is returned from biz.ann.
				bidOb = bizObject.optJSONObject("ann");
			}
		}
		return bidOb;
	}

	/**
	 * 更新公告分组、成员
	 * 公告分组：sid,groupName,groupCreatetime,createEmp,creatorName,companyId
	 * 公告分组成员:sid
	 * ,groupCheckerName,groupCheckerPhone,createEmp,groupCheckerDepartmentNo
	 * ,status,createTime
	 * @throws JSONException
	 */
	public static JSONObject updateAnnAndMember(String companyId,
			String groupBeginTime, String memberBeginTime) throws JSONException {
		// The two begin times are sent separately for groups and members. The whole biz is
		// returned on any reply, so succ and the group and member data are left for the caller to
		// read.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("groupBeginTime", groupBeginTime);
		biz.put("memberBeginTime", memberBeginTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.group.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		if (null != rdata) {
			bidOb = rdata.optJSONObject("biz");
			if (bidOb.optBoolean("succ")) {
			}
		}
		return bidOb;
	}

	/**
	 * Sends one announcement group change under ann.group.updategroup. func and status pass
	 * through unchanged and agSid goes out as sid. The resulting group is read from biz.annGroup,
	 * and null means a failed request, a false succ or no annGroup object.
	 */
	public static JSONObject saveAnnGroup(String func, String agSid,
			String groupName, String employeeId, String companyId, int status)
			throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("func", func);
		biz.put("sid", agSid);
		biz.put("groupName", groupName);
		biz.put("employeeId", employeeId);
		biz.put("companyId", companyId);
		// status is an int, so it is sent as a JSON number, unlike the string fields beside it.
		biz.put("status", status);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.group.updategroup", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				bidOb = bizObject.optJSONObject("annGroup");
			}
		}
		return bidOb;
	}

	/**
	 * employeeIds and memberSIds are single strings, sent as employeeIds and memberSids; the
	 * result is the biz.annGroupMember array on success, otherwise null.
	 */
	public static JSONArray saveAnnGroupMember(String func, String groupSid,
			String employeeIds, String memberSIds) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("func", func);
		biz.put("groupSid", groupSid);
		biz.put("employeeIds", employeeIds);
		biz.put("memberSids", memberSIds);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.group.updatemember", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray bidOb = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				bidOb = bizObject.optJSONArray("annGroupMember");
			}
		}
		return bidOb;
	}

	/**
	 * 创建公告分组
	 * 
	 * @param groupName
	 * @param crtUserId
	 * @param companyId
	 * @param employeeIds
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject createAnnGroup(String groupName, String crtUserId,
			String companyId, String employeeIds) throws JSONException {
		// The whole biz object is returned whenever a reply arrives, so a refused creation still
		// returns non-null and callers must read biz.succ.
		JSONObject biz = new JSONObject();
		biz.put("groupName", groupName);
		biz.put("crtUserId", crtUserId);
		biz.put("companyId", companyId);
		biz.put("employeeIds", employeeIds);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.group.new", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bizObject = null;
		if (null != rdata) {
			bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
			}
		}
		return bizObject;
	}

	/**
	 * 上传图片和非图片文件
	 * 
	 * @param isGenImg
	 * @param folder
	 *            文件夹名 如：Common.TASK_FOLDER
	 * @param subFolder
	 *            子文件夹名：一般员工id
	 * @param files
	 *            文件
	 * @return
	 * @throws JSONException
	 */
	public static String uploadPic(String isGenImg, String folder,
			String subFolder, File[] files) throws JSONException {
		// isGenImg, folder and subFolder go into biz; the files themselves travel in the same
		// request through the doRequest overload that takes a File array.
		JSONObject biz = new JSONObject();
		biz.put("isGenImg", isGenImg);
		biz.put("folder", folder);
		biz.put("subFolder", subFolder);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"com.cmhb.uploadfile", biz);
		// Uploads go to UploadFileServlet under Common.COMMON_PATH_TWO, a different base from the
		// BusinessServlet calls.
		JSONObject rdata = BaseRequest.doRequest(reqJson, files,Common.COMMON_PATH_TWO+"/cmhb/UploadFileServlet");
		String path = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			// This servlet signals success with succ equal to the string "1", tested through
			// optString. A numeric 1 reads as "1" and passes, while a boolean true reads as "true"
			// and fails. On success the path comes from biz.filePath, which optString turns into
			// "" if it is missing.
			if ("1".equals(bizObject.optString("succ"))) {
				path = bizObject.optString("filePath");
			}
		}
		return path;
	}

	/**
	 * 发送公告
	 */
	public static JSONObject sendAnnounce(JSONObject biz) throws JSONException {
		// Takes a biz prepared by the caller and sends it as given under ann.announce.send;
		// nothing is added or checked here, so the caller decides which keys it carries.
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.announce.send", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				resultObject = bizObject.optJSONObject("ann");
			}
		}
		return resultObject;
	}

	/**
	 * 带附件发送公告
	 */
	public static JSONObject sendPicAnnounce(JSONObject biz, File[] files)
			throws JSONException {
		// Files go to Common.ANN_FOLDER under a sub folder named by biz.crtUsersid; optString
		// gives an empty sub folder name if that key is missing.
		String path = uploadPic("0", Common.ANN_FOLDER,
				biz.optString("crtUsersid"), files);
		// Only a successful upload continues: the path is written into the caller's biz object in
		// place as annImgPath and the announcement is sent. A failed upload returns null without
		// sending anything.
		if (path != null) {
			biz.put("annImgPath", path);
			return sendAnnounce(biz);
		} else {
			return null;
		}
	}

	public static JSONArray queryAnnPermission(String employeeId,
			String companyID) throws JSONException {
		// The parameter companyID is sent under the key companyId; on success the permission list
		// comes back as biz.annlist.
		JSONObject biz = new JSONObject();
		biz.put("employeeId", employeeId);
		biz.put("companyId", companyID);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.right.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray jArray = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				jArray = bizObject.optJSONArray("annlist");
			}
		}
		return jArray;
	}

	/**
	 * 公告短信发送
	 * 
	 * @param employeeId
	 *            员工ID
	 * @param annSid
	 *            公告主键
	 * @param annSendType
	 *            公告发送类型：annSendType 0全部 1未读
	 * @return
	 */
	public static String sendAnnounceSMS(String employeeId, String annSid,
			String annSendType) throws JSONException {
		// Returns the string "true" on success and an empty string otherwise; a failed request and
		// a refused send both give "", so callers compare against "true".
		JSONObject biz = new JSONObject();
		biz.put("employeeId", employeeId);
		biz.put("annSid", annSid);
		biz.put("annSendType", annSendType);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.sms.send", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String flag = "";
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				flag = "true";
			}
		}
		return flag;
	}

	/**
	 * 公告短信发送结果
	 * 
	 * @param companyId
	 * @param annSid
	 * @return
	 */
	public static JSONObject queryAnnounceMessageResult(String companyId,
			String annSid) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("annSid", annSid);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.sms.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			// On success the whole biz object is returned rather than one field of it, so the
			// caller reads the send results from biz directly; a false succ gives null.
			if (bizObject.optBoolean("succ")) {
				bidOb = bizObject;
			}
		}
		return bidOb;
	}

	/**
	 * 阅读公告
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray uploadReadInfo(String annSid, String employeeId)
			throws JSONException {
		// Sends annSid and employeeId under ann.readtrace.read and, on success, returns the
		// biz.readTraceList array.
		JSONObject biz = new JSONObject();
		biz.put("annSid", annSid);
		biz.put("employeeId", employeeId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.readtrace.read", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray bidArray = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				bidArray = bizObject.optJSONArray("readTraceList");
			}
		}
		return bidArray;
	}

	/**
	 *
	 * @param annSid
	 * @param lastReadTime
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray queryReadInfo(String annSid, String lastReadTime)
			throws JSONException {
		// The reply array is read from biz.readTrace, a different key from the readTraceList used
		// by uploadReadInfo.
		JSONObject biz = new JSONObject();
		biz.put("annSid", annSid);
		biz.put("lastReadTime", lastReadTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.readtrace.list", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray bidArray = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if (bizObject.optBoolean("succ")) {
				bidArray = bizObject.optJSONArray("readTrace");
			}
		}
		return bidArray;
	}

	public static JSONObject queryAllEXAMList(String companyId, String modTime,
			String userId, String pageId) throws JSONException {
		// companyId, modTime, userId and pageId pass through as strings; a null among them is
		// dropped by put.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("modTime", modTime);
		biz.put("userId", userId);
		biz.put("pageId", pageId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.exam.queryExamPageInfo", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bidOb = null;
		// A failed request gives a null return.
		if (null != rdata) {
			bidOb = rdata.optJSONObject("biz");
			// A reply whose succ is not true is also turned into null, so any non-null result has
			// succ true.
			if (!bidOb.optBoolean("succ")) {
				bidOb = null;
			}
		}
		return bidOb;
	}

	public static String commitExamResult(JSONArray answerResult)
			throws JSONException {
		// The answers travel as a JSONArray nested under answerResult, so they stay structured
		// JSON rather than being flattened to a string.
		JSONObject biz = new JSONObject();
		biz.put("answerResult", answerResult);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"ann.exam.queryExamPageInfo", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String result = "";
		// The result is "true" only for a reply with biz.succ true; otherwise it stays the empty
		// string.
		if (null != rdata && rdata.optJSONObject("biz").optBoolean("succ")) {
			result = "true";
		}
		return result;
	}

	/**
	 * 附件/语音/视频上传
	 * 
	 * @param folder
	 * @param subFolder
	 * @param files
	 * @return
	 */
	public static String uploadbackup(String folder, String subFolder,
			File[] files) throws JSONException {
		// Same upload as uploadPic, except isGenImg is fixed to the number 0 instead of a string
		// supplied by the caller.
		JSONObject biz = new JSONObject();
		biz.put("isGenImg", 0);
		biz.put("folder", folder);
		biz.put("subFolder", subFolder);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"com.cmhb.uploadfile", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson, files,Common.COMMON_PATH_TWO +"/cmhb/UploadFileServlet");
		String path = null;
		if (null != rdata) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			// The success test and path extraction match uploadPic: succ must read as "1", and the
			// path comes from biz.filePath.
			if ("1".equals(bizObject.optString("succ"))) {
				path = bizObject.optString("filePath");
			}
		}
		return path;
	}

	/**
	 * 备份信息到服务器
	 * 
	 * @param companyId
	 * @param employeeId
	 * @param mobile
	 * @param path
	 * @param count
	 * @param type
	 * @return "true" 备份信息成功, "" 备份信息失败, null 请求失败
	 */
	public static String backupData(String companyId, String employeeId,
			String mobile, String path, String count, String type)
			throws JSONException {
		// path is sent as filePath, type as backUpType and count as backUpCount, with companyId,
		// employeeId and mobile under their own names.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("employeeId", employeeId);
		biz.put("filePath", path);
		biz.put("backUpType", type);
		biz.put("backUpCount", count);
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"backup.data.save", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String result = "";
		// null when no reply arrived, "true" when biz.succ is true, and the initial "" when a
		// reply arrived but succ was false; this lets callers tell a network failure from a
		// refusal.
		if (null == rdata) {
			result = null;
		} else if (rdata.optJSONObject("biz").optBoolean("succ")) {
			result = "true";
		}
		return result;
	}

	/**
	 * 查询个人最新备份数据
	 * 
	 * @param mobile
	 * @return 失败返回NULL,成功返回备份数据信息
	 */
	public static JSONObject backupqueryCount(String mobile)
			throws JSONException {
		// Returns biz only when succ is true; a missing reply and a refusal both give null.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"backup.lastdata.query", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bizObject = null;
		if (null == rdata) {
			bizObject = null;
		} else {
			bizObject = rdata.optJSONObject("biz");
			if (!bizObject.optBoolean("succ")) {
				bizObject = null;
			}
		}
		return bizObject;
	}

	/**
	 * 验证数据有效性接口
	 * 
	 * @param mobile
	 * @param password
	 * @return 校验失败返回NULL,成功返回校验结果
	 */
	public static JSONObject backupvalidate(String mobile, String password)
			throws JSONException {
		// mobile and password are sent together in biz; as with backupqueryCount, the result is
		// biz only when succ is true, else null.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("password", password);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"backup.data.validate", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bizObject = null;
		if (null == rdata) {
			bizObject = null;
		} else {
			bizObject = rdata.optJSONObject("biz");
			if (!bizObject.optBoolean("succ")) {
				bizObject = null;
			}
		}
		return bizObject;

	}

	/**
	 * 通讯录、会话列表、未读消息、公告、待办、考试恢复数据
	 * 
	 * @param mobile
	 * @param backUpType
	 *            要恢复的数据类型
	 * 
	 * @return 服务器返回的数据
	 */
	public static String renewData(String mobile, String backUpType)
			throws JSONException {
		// Unlike the other calls, this uses doRequestStr and returns the server's text unparsed,
		// so parsing and any success check fall to the caller.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("backUpType", backUpType);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"backup.data.load", biz);
		String rdata = BaseRequest.doRequestStr(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		return rdata;
	}

	/**
	 * 虚拟网同步接口
	 * 
	 * @param mobile
	 * @return
	 */
	public static JSONObject syncVnetData(String mobile) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"sys.vnet.query", biz);
		// The biz object is returned without looking at the success flag, so callers must inspect
		// it. A failed request gives null.
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		return rdata == null ? null : rdata.optJSONObject(
				"biz");
	}

	/**
	 * 查询链接保护信息
	 * 
	 * @return JsonObject 保护信息字符串,安全类型
	 */
	public static JSONObject syncLinkProtectData() throws JSONException {
		// Sends an empty biz, so the command name alone selects the data; like syncVnetData, biz
		// is returned unchecked and is null only when no reply arrived.
		JSONObject biz = new JSONObject();
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getProtectedInfo", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		return rdata == null ? null : rdata.optJSONObject(
				"biz");
	}

	/**
	 * 通讯录版本检测，手机程序和服务器通讯录版本比较
	 * 
	 * @return { "needupdate": "true" }
	 */
	public static JSONObject checkHasNewData() throws JSONException {
		// The two values come from DbHandle.queryEmpMaxTime and queryDeptMaxTime and are sent as
		// emplastupdatetime and deptlastupdatetime, for the server to compare with its own data.
		JSONObject biz = new JSONObject();
		biz.put("emplastupdatetime", DbHandle.queryEmpMaxTime());
		biz.put("deptlastupdatetime", DbHandle.queryDeptMaxTime());
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.IsNeedUpdateContactData", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,
				Common.COMMON_PATH_ONE + "/cmhb/control/BusinessServlet");
		// biz is returned whenever a reply arrives, without a success check, so the caller reads
		// the update flag from it.
		JSONObject bizObject = null;
		if (null != rdata) {
			bizObject = rdata.optJSONObject("biz");
		}
		return bizObject;
	}

	/**
	 * 查询员工安全保护问题接口
	 * 
	 * @return
	 */
	public static JSONObject getProQuestion(String mobile) throws JSONException {
		// companyId is not a parameter: it is read from stored preferences under
		// Constants.SP_LOGIN_COMPANYID, so that value must be saved before this call for the
		// request to carry the intended company.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("companyId",
				SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getPectQuestion", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject resultObject = null;
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			// This group of security calls signals success with biz.status equal to "success"
			// rather than succ; on success the question data comes from biz.data.
			if ("success".equals(bizObject.optString("status"))) {
				resultObject = bizObject.optJSONObject("data");
			}
		}
		return resultObject;
	}

	/**
	 * 员工安全信息有效性校验
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static String comfirmSafeQuestion(String qAnda, String mobile)
			throws JSONException {
		// valiType is fixed to question&answer and qAnda carries the value. The result starts as
		// "false" and turns "true" only when status is "success", so a failed request also reads
		// as "false".
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("valiType", "question&answer");
		biz.put("value", qAnda);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.valiSafeInfo", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String state = "false";
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				state = "true";
			}
		}
		return state;
	}

	/**
	 * 更新员工安全问题
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static String updateSafeQuestion(String qAnda)
			throws JSONException {
		JSONObject biz = new JSONObject();
		// The mobile comes from stored preferences under SP_LOGIN_EMPLOYEEMOBILE rather than from
		// a parameter, so the update targets whatever mobile was stored there.
		biz.put("mobile",
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		biz.put("updateType", "question&answer");
		biz.put("value", qAnda);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.updateEmpSafe", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String state = "false";
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				state = "true";
			}
		}
		return state;
	}

	/**
	 * 获取当前登录员工对应的客户经理
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray queryClientInfo(String mobile, String companyId,
			String departmentNo) throws JSONException {
		// Success is read from status; the managers come back as the biz.customerManager array,
		// else null.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("companyId", companyId);
		biz.put("departmentNo", departmentNo);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getCustomerManager", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray array = null;
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				array = bizObject.optJSONArray("customerManager");
			}
		}
		return array;
	}

	/**
	 * 保存员工保护安全信息接口
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject saveProtectSecurity(String employeeMobile,
			String colleaguesMobile1, String colleaguesName1,
			String colleaguesMobile2, String colleaguesName2)
			throws JSONException {
		// Two colleague name and mobile pairs are sent beside the employee mobile; the reply's biz
		// is returned unchecked and is null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("employeeMobile", employeeMobile);
		biz.put("colleaguesMobile1", colleaguesMobile1);
		biz.put("colleaguesName1", colleaguesName1);
		biz.put("colleaguesMobile2", colleaguesMobile2);
		biz.put("colleaguesName2", colleaguesName2);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.saveProtectSecurity", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bizObject = null;
		if (rdata != null) {
			bizObject = rdata.optJSONObject("biz");
		}
		return bizObject;
	}

	/**
	 * 查询客户经理验证问题
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray cmGetPwdQuestion(String customerManagerMobile,
			String companyId) throws JSONException {
		// On status "success" the logs come from biz.protectSecurityLogs; otherwise null.
		JSONObject biz = new JSONObject();
		biz.put("customerManagerMobile", customerManagerMobile);
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryProtectSecurityLog", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray array = null;
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				array = bizObject.optJSONArray("protectSecurityLogs");
			}
		}
		return array;
	}

	/**
	 * 客户经理处理员工密保信息
	 * 
	 * @param employeeMobile
	 * @param cmMobile
	 * @param operateType
	 * @param questionDysmCode
	 * @param customerManagerName
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject cmRestoreSafeQuestion(String employeeMobile,
			String cmMobile, String operateType, String questionDysmCode,
			String customerManagerName) throws JSONException {
		// cmMobile is sent as customerManagerMobile, and companyId is taken from stored
		// preferences as in getProQuestion; operateType and questionDysmCode pass through
		// unchanged.
		JSONObject biz = new JSONObject();
		biz.put("employeeMobile", employeeMobile);
		biz.put("customerManagerMobile", cmMobile);
		biz.put("companyId",
				SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		biz.put("operateType", operateType);
		biz.put("questionDysmCode", questionDysmCode);
		biz.put("customerManagerName", customerManagerName);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.dealWithProtectSecurity", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject bizObject = null;
		if (rdata != null) {
			bizObject = rdata.optJSONObject("biz");
		}
		return bizObject;
	}

	/**
	 * 忘记手势密码-短信接口
	 * 
	 * @param mobile
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getForgetGestureSms(String mobile)
			throws JSONException {
		// This and the email and reset calls below return biz unchecked and are null only without
		// a reply, so the caller reads the outcome from it.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getForgetGestureSmsDynamicCode", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 忘记手势密码-邮箱接口
	 * 
	 * @param mobile
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getForgetGestureEmail(String mobile)
			throws JSONException {
		// Same request shape as the SMS variant, differing only in the command name.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getForgetGestureEmailDynamicCode", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 忘记手势密码-重置手势密码
	 * 
	 * @param mobile
	 * @param verificationCode
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject resetGesture(String mobile, String verificationCode)
			throws JSONException {
		// mobile and verificationCode pass through unchanged under do.resetGesture.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		biz.put("verificationCode", verificationCode);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.resetGesture", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 获取操作指南数据
	 * 
	 * @param parentId
	 * @return
	 * @throws JSONException
	 */
	public static JSONArray getOperateGuideData(String parentId)
			throws JSONException {
		// On status "success" the entries come back as biz.commonQuestions; otherwise null.
		JSONObject biz = new JSONObject();
		biz.put("parentId", parentId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"sys.queryCommenQuestion", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONArray jsonArray = null;
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				jsonArray = bizObject.optJSONArray("commonQuestions");
			}
		}
		return jsonArray;
	}

	/**
	 * 筛选手机号对应员工未登录时
	 * 
	 * @param companyId
	 * @return
	 * @throws JSONException
	 */
	public static String getNoLoginPhones(String companyId)
			throws JSONException {
		// The result starts as an empty string and becomes biz.unLoginUser on success. optString
		// also yields "" when that key is missing, so "" covers failure, refusal and no data
		// alike.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.getUnLoginEmp", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		String resultPhones = "";
		if (rdata != null) {
			JSONObject bizObject = rdata.optJSONObject("biz");
			if ("success".equals(bizObject.optString("status"))) {
				resultPhones = bizObject.optString("unLoginUser");
			}
		}
		return resultPhones;
	}

	/**
	 * 虚拟网同步接口(新)
	 * 
	 * @param mobile
	 *            手机号
	 * @return
	 */
	public static JSONObject syncVnetDataNew(String mobile)
			throws JSONException {
		// Same shape as syncVnetData but under sys.shortMobile.query: biz is returned unchecked
		// and is null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("mobile", mobile);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"sys.shortMobile.query", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		return rdata == null ? null : rdata.optJSONObject(
				"biz");
	}

	/**
	 * 通讯录组列表接口
	 * 
	 * @return
	 */
	public static JSONObject getContactGroupData(String groupCreator,
			String lastUpdateTime) throws JSONException {
		// Sends groupCreator and lastUpdateTime; biz is returned unchecked and is null only
		// without a reply.
		JSONObject biz = new JSONObject();
		biz.put("groupCreator", groupCreator);
		biz.put("lastUpdateTime", lastUpdateTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryContactGroupInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject jsonObject = null;
		if (rdata != null) {
			jsonObject = rdata.optJSONObject("biz");
		}
		return jsonObject;
	}

	/**
	 * 通讯录组编辑接口
	 * 
	 * @return
	 */
	public static JSONObject editContactGroup(String groupId,
			String groupCreator, String groupName) throws JSONException {
		// With groupId null, put drops that key, so the request carries only groupCreator and
		// groupName; biz is returned unchecked.
		JSONObject biz = new JSONObject();
		biz.put("groupId", groupId);
		biz.put("groupCreator", groupCreator);
		biz.put("groupName", groupName);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.addorUpdateContactGroupInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 删除通讯录组接口
	 * 
	 * @return
	 * 
	 */
	public static JSONObject deleteContactGroup(String groupId)
			throws JSONException {
		// Only groupId is sent; biz is returned unchecked and is null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("groupId", groupId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.deleteContactGroupInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 通讯录组成员接口
	 * 
	 * @return
	 */
	public static JSONObject getContactGroupMemberData(String groupId,
			String lastUpdateTime) throws JSONException {
		// groupId and lastUpdateTime pass through unchanged; biz is returned unchecked.
		JSONObject biz = new JSONObject();
		biz.put("groupId", groupId);
		biz.put("lastUpdateTime", lastUpdateTime);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryContactGroupMemberService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject jsonObject = null;
		if (rdata != null) {
			jsonObject = rdata.optJSONObject("biz");
		}
		return jsonObject;
	}

	/**
	 * 通讯录成员编辑接口
	 * 
	 * @return
	 */
	public static JSONObject editContactGroupMember(String mId,
			JSONArray memberArray) throws JSONException {
		JSONObject biz = new JSONObject();
		biz.put("mId", mId);
		// memberArray is added only when non-null; leaving it out matches what put with null would
		// do, since that drops the key.
		if (memberArray != null) {
			biz.put("memberArray", memberArray);
		}
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.deleteContactGroupMemberService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 客户经理向员工群发消息可见接口
	 * 
	 * @return
	 */
	public static JSONObject getCMVisibleData(String custmerMobile,
			String companyId) throws JSONException {
		// The key custmerMobile keeps the parameter's spelling; biz is returned unchecked and is
		// null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("custmerMobile", custmerMobile);
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryContactCustomerMobileVisableService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 广告get接口
	 * 
	 * @return
	 */
	public static JSONObject getAdMoreData(String companyId)
			throws JSONException {
		// Only companyId is sent; biz is returned unchecked and is null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryCompanyAdvInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 假来电ADget接口
	 * 
	 * @return
	 */
	public static JSONObject getCallerImgData(String companyId)
			throws JSONException {
		// Same request shape as getAdMoreData, differing only in the command name.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryCompanyAdvCallSettingService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 客户经理评价提交数据接口
	 * 
	 * @param questionLevel
	 *            咨询等级问题或者问题类型
	 * @param questionStar
	 *            咨询星级
	 * @param questionTime
	 *            提问时间
	 * @param customerId
	 *            类似会话id，电话认为录音中的一段ID
	 * @param sessionId
	 *            会话id
	 * @param sessionStatus
	 *            会话状态
	 * @param questionType
	 *            问题类型
	 * @param questionCommon
	 *            问题内容
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject cmCallGunfirm(String companyId,
			String questionType, String sessionStatus, String sessionId,
			String questionLevel, String questionStar, String questionCommon,
			String questionTime, String customerId) throws JSONException {
		// All nine arguments go into biz under their own names; biz is returned unchecked and is
		// null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("companyId", companyId);
		biz.put("questionType", questionType);
		biz.put("sessionStatus", sessionStatus);
		biz.put("sessionId", sessionId);
		biz.put("questionLevel", questionLevel);
		biz.put("questionStar", questionStar);
		biz.put("questionCommon", questionCommon);
		biz.put("questionTime", questionTime);
		biz.put("customerId", customerId);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.addCustomerQuestionService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 发送文本标签或者发送语音标签
	 * 
	 * @return
	 */
	public static JSONObject sendTextWorkNote(JSONObject biz) {
		// The caller builds biz, and it is sent as given under do.addNoteInfoService;
		// sendFileWorkNote reuses this method after its upload.
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.addNoteInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

	/**
	 * 发送文件标签
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject sendFileWorkNote(JSONObject biz, File[] files)
			throws JSONException {
		// Files go to Common.TASK_FOLDER under a sub folder named by biz.noteCreator, which is
		// empty if that key is missing.
		String path = uploadPic("0", Common.TASK_FOLDER,
				biz.optString("noteCreator"), files);
		if (path != null) {
			// UtilMethod.getVedioAndPicPath splits the uploaded path into a list that must hold at
			// least two entries, or get(1) throws IndexOutOfBoundsException. Entry 1 becomes
			// notePicPath and entry 0 noteVoicePath, both written into the caller's biz in place.
			List<String> listStr = UtilMethod.getVedioAndPicPath(path);
			// 图片
			biz.put("notePicPath", listStr.get(1));
			// 文件
			biz.put("noteVoicePath", listStr.get(0));
			return sendTextWorkNote(biz);
		} else {
			// A failed upload returns null without sending the note.
			return null;
		}
	}

	/**
	 * 获取备忘标签
	 * 
	 * @return
	 * @throws JSONException
	 */
	public static JSONObject getWorkNoteData(String noteObjects,
			String noteCreateTime, String companyId, String departmentNo)
			throws JSONException {
		// noteObjects, noteCreateTime, companyId and departmentNo pass through unchanged; biz is
		// returned unchecked and is null only without a reply.
		JSONObject biz = new JSONObject();
		biz.put("noteObjects", noteObjects);
		biz.put("noteCreateTime", noteCreateTime);
		biz.put("companyId", companyId);
		biz.put("departmentNo", departmentNo);
		JSONObject reqJson = RequestUtil.RequestProtocol(
				"do.queryNoteInfoService", biz);
		JSONObject rdata = BaseRequest.doRequest(reqJson,Common.COMMON_PATH_ONE+"/cmhb/control/BusinessServlet");
		JSONObject result = null;
		if (rdata != null) {
			result = rdata.optJSONObject("biz");
		}
		return result;
	}

}
