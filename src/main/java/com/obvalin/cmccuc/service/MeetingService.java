/*
 * Sends conference-control commands through the Efetion interface and reads conference data back
 * into view objects. Most public methods build a string array: the command name, an empty second
 * slot, then the arguments as strings. They encode it with EncodeCmdLine and dispatch it with
 * FindSessionAsync to the session named by MEETING_SESSION; some pass the MeetingTools observer
 * for the reply, others pass null. queryMeetingInfomation instead reads the conference data node
 * and its children synchronously, and getMeetingList and getMeetingInfo(Object[]) parse result
 * payloads into MeetingMO objects.
 */
package com.obvalin.cmccuc.service;

import android.text.TextUtils;
import android.util.Log;

import com.obvalin.cmccuc.constants.MeetingConstant;
import com.obvalin.cmccuc.tools.LogTools;
import com.obvalin.cmccuc.tools.MeetingTools;
import com.obvalin.cmccuc.tools.Tools;
import com.obvalin.cmccuc.vo.MeetingDetailBean2;
import com.obvalin.cmccuc.vo.MeetingMO;
import com.obvalin.cmccuc.vo.MeetingMemberBean3;
import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.call.CallSession;

import dalrevo.ndk_interface.DataPropConference;
import dalrevo.ndk_interface.Efetion;

import java.util.ArrayList;
import java.util.Map;

/**
 * Keeps no instance fields, so the single shared object only routes calls; every piece of state it
 * touches is static here or lives in MeetingConstant, MeetingTools or Efetion.
 */
public class MeetingService {
	private static final String TAG = "MeetingService";
	/**
	 * Created on the first call to getMeetingService and returned to every later caller.
	 */
	private static MeetingService meetingService;
	/**
	 * The session each command is sent to. It is public and not final, and the methods read it at
	 * call time, except callBye, which names the same text as a literal.
	 */
	public static String MEETING_SESSION = "CWorkMediaXConfMgr:";

	private MeetingService() {
	}

	public static MeetingService getMeetingService() {
		if (meetingService == null)
			meetingService = new MeetingService();
		return meetingService;
	}

	/**
	 * 延期
	 */
	public void extendConf(String timeLength) {
		Log.i(TAG, "extendConf ... timelength : " + timeLength);

		// Argument layout shared by every command below: name at index 0, empty string at index 1,
		// arguments from index 2 on; timeLength is passed through unchanged.
		String[] param = new String[] { "UI_ExtendConf", "", timeLength };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		// A null observer registers no callback here, so any reply to this command does not go to
		// the MeetingTools observer.
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 结束会议
	 */
	public void endConf() {
		Log.i(TAG, "UI_TerminateMediaConf");
		String[] param = new String[] { "UI_TerminateMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 退出会议
	 */
	public void exitConf() {
		Log.i(TAG, "UI_BYEMediaConf");
		String[] param = new String[] { "UI_BYEMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 锁定、解定会议 
	 * @param lock 0 : 解锁 , 1 : 锁定
	 */
	public void lock(int lock) {
		Log.e(TAG, "UI_LockConf\uff1a"+lock);
		// Concatenating with "" turns the int into its decimal text, so 1 is sent as "1" and 0 as
		// "0".
		String[] param = new String[] { "UI_LockConf", "", lock + "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	public void mute(int muteStatus) {
		Log.e(TAG, "UI_ConfMute : " + muteStatus);
		String[] param = new String[] { "UI_ConfMute", "", muteStatus + "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 设置主持人是否允许其他成员发言
	 * @param enable 取值为0表示关闭发言机制，为1表示允许发言机制。
	 */
	public void audioRight(int enable) {
		Log.e(TAG, "UI_AppVoice : " + enable);
		String[] param = new String[] { "UI_AppVoice", "", enable + "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 允许成员发言/取消允许成员发言
	 * 
	 * @param isSpeak
	 *            0或1，0表示取消，1表示允许发言
	 * @param index
	 *            发言对象的号码
	 */
	public void agreeOrDisAgreeVoice(String isSpeak, String index) {
		Log.e(TAG, "\u036cUI_AgreeAppVoice : " + isSpeak);
		// The allow/revoke flag comes before the target number; swapping them changes the meaning
		// of the command.
		String[] param = new String[] { "UI_AgreeAppVoice", "", isSpeak, index };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 查询会议信息
	 */
	public void queryConference() {
		Log.i(TAG, "queryconference:.." + MEETING_SESSION);
		String[] param = new String[] { "UI_QueryConfInfo", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 根据参数创建会议
	 */
	public void createMediaConf(Map<String, String> args) {
		String numlist = args.get(MeetingConstant.NUMLIST);
		String subject = args.get(MeetingConstant.MEETING_SUBJECT);
		String type = args.get(MeetingConstant.MEETING_TYPE);
		String size = args.get(MeetingConstant.SIZE);
		String time = args.get(MeetingConstant.TIME);

		Log.i(TAG, "createMediaConf:numlist" + numlist + "..subject" + subject
				+ "..type" + type + "..size" + size + "..time" + time);

		String[] param = new String[] { "UI_CreateMediaConf", "", numlist,
				subject, type, size, time };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		// Unlike the in-conference commands above, creation passes the MeetingTools observer so
		// the reply can be handled there.
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void kickAttendee(String userId) {
		Log.i(TAG, "kickAttendee:" + userId);
		String[] param = new String[] { "UI_KickAttendee", "", userId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 授权主持人
	 */
	public void modChairman(String deleteId) {
		Log.i(TAG, "modChairman: "+deleteId);
		String[] param = new String[] { "UI_ModChairman", "", deleteId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * Fills vo in place from the conference data node and its child nodes, replacing the member
	 * list on each call.
	 */
	public void queryMeetingInfomation(MeetingDetailBean2 vo) {
		Log.i(TAG, "queryMeetingInfomation..enter..");
		Efetion efetion = Efetion.get_Efetion();
		// Handle to the conference data node; getMeetingInfo must run before the member loop
		// because it sets vo.hostId, which fillAttendeeInfo receives.
		long handle = efetion.FindData(0, "CDataMediaConf:", false);
		getMeetingInfo(vo, handle);
		long memberSize = efetion.GetDataChildrenSize(handle);
		// Clearing first makes repeated queries replace the list rather than append to it.
		vo.members.clear();
		for (int i = 0; i < memberSize; i++) {
			long childHandle = efetion.GetDataChild(handle, i);
			// Children whose handle is 0 are skipped, so the list can end up shorter than
			// memberSize.
			if(childHandle == 0) {
				Log.i(TAG, "handle == 0");
				continue;
			}
			MeetingMemberBean3 member = new MeetingMemberBean3();
			fillAttendeeInfo(childHandle, member, vo.hostId);
			vo.members.add(member);
		}
	}

	/**
	 * Copies conference-level properties from the node juId into vo, normalizing flags to "0"/"1"
	 * and supplying defaults where a property is empty.
	 */
	private void getMeetingInfo(MeetingDetailBean2 vo, long juId) {
		String meitngId = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_ID);
		String chairman = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CHAIRMAN);
		String subject = Tools.getDataProp(juId,
				(short) DataPropConference.DM_SUBJECT);
		String type = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_TYPE);
		String mute = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_MUTE);
		String lock = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_LOCK);
		String size = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_SIZE);
		String record = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_RECORD);

		String startTimeStr = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CREATETIME);
		String endTimeStr = Tools.getDataProp(juId,
				(short) DataPropConference.DM_CONF_ENDTIME);

		// Missing times default to now and to one hour later (60 * 60 * 1000 = 3,600,000 ms), so
		// the bean always carries both a start and an end.
		if (TextUtils.isEmpty(startTimeStr))
			startTimeStr = Tools.getTimeString(System.currentTimeMillis(), "");
		if (TextUtils.isEmpty(endTimeStr))
			endTimeStr = Tools.getTimeString(System.currentTimeMillis()
					+ (60 * 60 * 1000), "");

		Log.i(TAG, "getMeetingInfo::meeitngId:" + meitngId + "...chairman:"
				+ chairman + "...subject:" + subject + "..type:" + type
				+ "...mute:" + mute + "...lock:" + lock + "...size:" + size
				+ "...record:" + record + "..startTimeStr" + startTimeStr
				+ "..endtime : " + endTimeStr);
		vo.meetingId = meitngId;
		vo.hostId = chairman;
		vo.subject = subject;
		vo.startTime = startTimeStr;
		vo.endTime = endTimeStr;
		// Only the third character decides the media type: "0010" has '1' (code 49) at index 2 and
		// gives "1", "1000" gives "0", and anything shorter than three characters also gives "0".
		if (!TextUtils.isEmpty(type) && type.length() >= 3) {
			int videoChar = type.charAt(2);
			Log.i("mediax", "videoChar : "+videoChar);
			if (videoChar == 49) { //视频
				vo.type = "1";
			} else {
				vo.type = "0";
			}
		} else
			vo.type = "0";
		
		// mute and lock become "1" only for the exact text "1"; empty, null or any other value
		// gives "0".
		if (!TextUtils.isEmpty(mute))
			if (mute.equals("1")) {
				vo.mute = "1";
			} else {
				vo.mute = "0";
			}
		else
			vo.mute = "0";

		if (!TextUtils.isEmpty(lock))
			if (lock.equals("1")) {
				vo.lock = "1";
			} else {
				vo.lock = "0";
			}
		else
			vo.lock = "0";

		// A non-empty size must be numeric or parseInt throws NumberFormatException; an empty one
		// falls back to 9.
		if (!TextUtils.isEmpty(size)) {
			vo.column = Integer.parseInt(size);
		} else {
			vo.column = 9;
		}

		// Recording is reported as on only when the property reads exactly "start".
		if (!TextUtils.isEmpty(record))
			if (record.equals("start")) {
				vo.record = "1";
			} else {
				vo.record = "0";
			}
		else
			vo.record = "0";
	}

	/**
	 * Reads one attendee node into member, normalizing the number and turning state, audio right
	 * and mute into "0"/"1"; hostId is accepted but not read in this method.
	 */
	private void fillAttendeeInfo(long juId, MeetingMemberBean3 member,
			String hostId) {
		String number = Tools.getDataProp(juId,
        		(short)DataPropConference.DM_NUMBER);
		String state = Tools.getDataProp(juId,
        		(short)DataPropConference.DM_STATE);
		String audioRight = Tools.getDataProp(juId,
        		(short)DataPropConference.DM_AUDIORIGHT);
		String mute = Tools.getDataProp(juId,
        		(short)DataPropConference.DM_MUTE);
		
		Log.i(TAG, "fillAttendeeInfo, number : " + number + "...state : "
				+ state + "...audioright: " + audioRight + "...mute : " + mute);

		// 含@且无企业标记的号码，补上企业标记"_e"
		if (!number.contains("_e")) {
			// Only a number with exactly one "@" and text on both sides is changed, e.g.
			// "tel:138@host" becomes "tel:138_e@host"; "a@" splits to one part and stays as it is.
			if (number.contains("@")) {
				String[] numArrays = number.split("@");
				if (numArrays.length == 2) {
					number = numArrays[0] + "_e@" + numArrays[1];
				}
			}
		}
		Log.i(TAG, "number value === >" + number);

		// Numbers without "_e" lose "tel:" plus any country code: "tel:+8613800000000" drops 7
		// characters and "tel:8613800000000" drops 6, giving "13800000000"; any other number just
		// loses its first 4 characters.
		if (!number.contains("_e")) {
			if (number.startsWith("tel:+86")) {
				member.number = number.substring("tel:".length() + 3);
			} else if (number.startsWith("tel:86")) {
				member.number = number.substring("tel:".length() + 2);
			} else {
				member.number = number.substring("tel:".length());
			}
		} else {
			// Numbers with "_e" keep their country code and only lose the first 4 characters.
			member.number = number.substring("tel:".length());
		}

		// Only the exact, case-sensitive text "OnLine" counts as online.
		if (!TextUtils.isEmpty(state) && "OnLine".equals(state)) {
			member.state = "1";
		} else {
			member.state = "0";
		}

		// Constant-first equals makes a null property read as "0" instead of throwing.
		if ("1".equals(audioRight))
			member.audioRight = "1";
		else
			member.audioRight = "0";

		if ("1".equals(mute)) {
			member.mute = "1";
		} else {
			member.mute = "0";
		}
	}


	/**
	 * Reads the "enableVoice" and "user" keys; a missing key puts null into the command array.
	 */
	public void chengeAudioRight(Map<String, String> args) {
		String enableVoice = args.get("enableVoice");
		String user = args.get("user");

		Log.i(TAG, "changeAudioRight:  userid : " + user + "...enable : "
				+ enableVoice);
		String[] param = new String[] { "UI_ModMuteStatus", "", user,
				enableVoice };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 设置与会人员的静音状态
	 */
	public void modAttendeeMuteState(String userId, String muteStatus) {
		Log.i(TAG, "modAttendeeMuteState  userid : " + userId + "...state : "
				+ muteStatus);
		// The command carries a trailing empty argument after the mute status.
		String param[] = new String[] { "UI_ModListenStatus", "", userId,
				muteStatus, "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	public void inviteAttendee(String numList) {
		Log.i(TAG, "inviteAttendee:" + numList);
		String param[] = new String[] { "UI_InviteAttendee", "", numList };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 参会人员接收会议邀请
	 */
	public void acceptConference() {
		Log.i(TAG, "UI_AcceptMediaConf:" + MEETING_SESSION);
		String param[] = new String[] { "UI_AcceptMediaConf", "" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, null, cmd_line);
	}

	/**
	 * 查找会议信息
	 */
	public void queryMeetingList(String userSipId, int page, int pageNum,
			int queryType, int showType, String meetingType) {
		// Adds the "sip:" prefix if it is missing, e.g. "123@host" becomes "sip:123@host"; a null
		// userSipId throws here.
		if(!userSipId.startsWith("sip:")) {
			userSipId = "sip:" + userSipId;
		}
		Log.i(TAG, "queryMeetingList..userSipId:" + userSipId + "..pageNo:"
				+ page +"..queryType:"+queryType+"..meetingType:"+meetingType);
		// The numbers are sent as text, and two empty slots sit between showType and meetingType.
		String[] param = new String[] { "MediaConf_QueryListEx", "", userSipId, "" + page,
				"" + pageNum, "" + queryType, "" + showType, "", "", "" + meetingType };
		Efetion efetion = Efetion.get_Efetion();
		String actionCodeLine = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), actionCodeLine);
	}

	public void checkMeetingDetail(String confId, String fromWhere, String userId) {
		Log.i(TAG, "checkMeetingDetail:  userid:" + userId + "...confId:"
				+ confId);
		// The array order is confId, userId, fromWhere, which differs from the parameter order of
		// the method.
		String param[] = { "MediaConf_QueryEx", "", confId, userId, fromWhere };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void modifyMeetingDetail(String hostName, String userId,
			String confId, String operateId, String subject, String maxPerson,
			String startTime, String endTime, String mode, String meetingType) {
		// Arguments go out in the order confId, operateId, userId, hostName, which is not the
		// order of the method signature.
		String param[] = { "MediaConf_ModifyEx", "", confId, operateId, userId,
				hostName, subject, maxPerson, startTime, endTime, mode,
				meetingType };
		Log.i(TAG, "MediaConf_ModifyEx..confId:" + confId + "...operateId:"
				+ operateId + "...userId:" + userId + "...hostName:" + hostName
				+ "...subject:" + subject + "...maxPerson:" + maxPerson
				+ "...startTime:" + startTime + "...endTime:" + endTime
				+ "...mode:" + mode + "...meetingType:" + meetingType);
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void bookMeeting(Map<String, String> params) {
		String operateID = params.get(MeetingConstant.BOOK_OPERATEID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String convener = params.get(MeetingConstant.BOOK_CONVENER);
		String subject = params.get(MeetingConstant.BOOK_SUBJECT);
		String maxMember = params.get(MeetingConstant.BOOK_MAXMEMBER);
		String memberList = params.get(MeetingConstant.BOOK_MEMBERLIST);
		String beginTime = params.get(MeetingConstant.BOOK_BEGINTIME);
		String durationStr = params.get(MeetingConstant.BOOK_DURATION);
		String meetingFlag = params.get(MeetingConstant.BOOK_CONFCTRLFLAG);
		String meetingType = params.get(MeetingConstant.BOOK_CONFTYPE);

		Log.i(TAG, "params..operateid:" + operateID + "...userid:" + userId
				+ "...convener:" + convener + "...subject:" + subject
				+ "...maxmember:" + maxMember + "...memberlist:" + memberList
				+ "...beginTime:" + beginTime + "...durationStr:"
				+ durationStr + "...meetingFlag:" + meetingFlag
				+ "...meetingType:" + meetingType);
		String param[] = { "MediaConf_CreateEx", "", operateID, userId,
				convener, subject, maxMember, memberList, beginTime,
				durationStr, meetingFlag, meetingType };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void queryMeetingMembers(String confId, String operateId) {
		Log.i(TAG, "queryMeetingMembers:  userid:" + operateId + "...confId:"
				+ confId);
		String param[] = { "MediaConf_QueryUserListEx", "", confId, operateId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void modifyUserList(Map<String, String> params) {
		String meetingId = params.get(MeetingConstant.MEETING_ID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String memList = params.get(MeetingConstant.BOOK_MEMBERLIST);
		String operateType = params.get(MeetingConstant.OPERATE_TYPE);
		String userData = params.get(MeetingConstant.OPERATE_TYPE);

		Log.i(TAG, "modifyUserList...meetingId:" + meetingId + "...userid:"
				+ userId + "...memList:" + memList + "...operateType:"
				+ operateType);
		// Map entries that are absent become null slots in the command array.
		String param[] = { "MediaConf_ModifyUserListEx", "", meetingId, userId,
				memList, operateType, userData };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void cancleMeeting(Map<String, String> params) {
		String confId = params.get(MeetingConstant.MEETING_ID);
		String userId = params.get(MeetingConstant.BOOK_USERID);
		String userDate = params.get(MeetingConstant.USER_DATA);
		Log.i(TAG, "cancleMeeting,confid:" + confId + "...userId:" + userId
				+ "...userDate:" + userDate);
		String param[] = { "MediaConf_CancelConfEx", "", confId, userId,
				userDate };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	/**
	 * Parses a list payload into meetings: records are split by the two-character separator (char
	 * 1, char 3) and fields by (char 2, char 4). Records with fewer than 10 fields are skipped; an
	 * empty or null content gives an empty list.
	 */
	public static ArrayList<MeetingMO> getMeetingList(String content) {
		ArrayList<MeetingMO> list = new ArrayList<MeetingMO>();
		String contentCode = null;
		String splitCode1 = "" + (char) 1 + (char) 3;
		String splitCode2 = "" + (char) 2 + (char) 4;
		Efetion.get_Efetion();
		
		if (!TextUtils.isEmpty(content)) {
			String[] contentCodeArray = content.split(splitCode1);
			int len = contentCodeArray.length;
			for (int i = 0; i < len; i++) {
				contentCode = contentCodeArray[i];
				String[] contentArray = contentCode.split(splitCode2);
				LogTools.printArray("MeetingService", contentArray, "detail", "");
				if (contentArray.length >= 10) {
					MeetingMO meeting = new MeetingMO();
					// Field 3 is a duration in seconds, so "3600" puts the end 3,600,000 ms after
					// the start parsed from field 2; non-numeric text throws
					// NumberFormatException.
					long duration = Long.parseLong(contentArray[3]);
					long startTime = Tools.getTimeFromStr(
							contentArray[2], "");
					long endTime = startTime + (duration * 1000);
					int stateType = MeetingMO.STATE_TYPE_NOTSTART;// 默认未开始
					// State "2" means processing and "3" means ended; any other value keeps the
					// not-started default.
					if (contentArray[5].equals("2"))
						stateType = MeetingMO.STATE_TYPE_PROCESSING;
					else if (contentArray[5].equals("3"))
						stateType = MeetingMO.STATE_TYPE_ENDED;

					int mediaType = MeetingMO.MEDIA_TYPE_AUDIO;
					// Only the exact code "0010" marks a video meeting; every other value is
					// treated as audio.
					if ("0010".equals(contentArray[9]))
						mediaType = MeetingMO.MEDIA_TYPE_VIDEO;

					meeting.setMeetingId(contentArray[0]);
					meeting.setSubject(contentArray[1]);
					meeting.setBookerName(contentArray[4]);
					meeting.setStartTime(startTime);
					meeting.setEndTime(endTime);
					meeting.setStateType(stateType);
					meeting.setMediaType(mediaType);
					list.add(meeting);
				}
			}
		}
		return list;
	}

	public void recordMeeting(int record) {
		Log.i(TAG, "recordMeeting:" + record);
		// The record flag is followed by two fixed "0" arguments.
		String[] param = new String[] { "UI_AppRecord", "", record + "", "0",
				"0" };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	public void callBye() {
		Log.i(TAG, "callBye:....WC_BYE");
		// Builds a nested command: WC_BYE is encoded first, then carried as the third argument of
		// UI_SDK_CallBack, and only the outer line is dispatched.
		String param[] = new String[]{"WC_BYE","",null};
		String contentCodeLine = Efetion.get_Efetion().EncodeCmdLine(param);
		String[] param2 = new String[] { "UI_SDK_CallBack", "",
				contentCodeLine };
		String cmd_line = Efetion.get_Efetion().EncodeCmdLine(
				param2);
		Efetion.get_Efetion().FindSessionAsync(
				"CWorkMediaXConfMgr:", true, true,
				MeetingTools.getInstance().getObviser(), cmd_line);
	}

	public void bindMeeting(String confId) {
		Log.i(TAG, "bindMeeting:" + confId);
		String[] param = new String[] { "WC_Bind", "", confId };
		Efetion efetion = Efetion.get_Efetion();
		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.FindSessionAsync(MEETING_SESSION, true, true, MeetingTools
				.getInstance().getObviser(), cmd_line);
	}

	/**
	 * Releases each video view through CallApi and nulls its MeetingConstant field, so a second
	 * call finds nothing to release.
	 */
	public void destroyVideoView() {
		Log.i("videoview", "destroyVideoView()");
		if(MeetingConstant.localView != null) {
			Log.i("videoview", "destroyVideoView(),destroy localView");
			CallApi.deleteLocalVideoView(MeetingConstant.localView);
			MeetingConstant.localView = null;
		}
		if(MeetingConstant.remoteView != null) {
			Log.i("videoview", "destroyVideoView(),destroy remoteView");
			CallApi.deleteRemoteVideoView(MeetingConstant.remoteView);
			MeetingConstant.remoteView = null;
		}
		
	}
	/**
	 * 设置静音
	 */
	public void mick(boolean mMute){
		// With no current call session, neither mute nor unMute is called and the request has no
		// effect.
		CallSession callSession = Efetion.get_Efetion().getCallSession();
		if(null != callSession){
			if(mMute){
				callSession.mute();
			}else{
				callSession.unMute();
			}
		}
	}
	
	/**
	 * Builds a MeetingMO from fixed positions of a result array, which needs at least 17 elements,
	 * all of them Strings or null. A null element leaves the matching field at its default.
	 */
	public MeetingMO getMeetingInfo(Object[] array){
		MeetingMO result = new MeetingMO();
		String meetingId = (String)array[5];
		String bookerId = (String)array[7];
		String bookerName = (String)array[8];
		String subject = (String)array[9];
		String maxMember = (String)array[10];
		String hostPwd = (String)array[11];
		String attendeePwd = (String)array[12];
		String beginTime = (String)array[13];
		String persistTime = (String)array[14];
		String type = (String)array[16];
		if (meetingId != null) {
			result.setMeetingId(meetingId);
		}
		if (bookerId != null) {
			result.setBookerId(bookerId);
		}
		if (bookerName != null) {
			result.setBookerName(bookerName);
		}
		if (subject != null) {
			result.setSubject(subject);
		}
		if (maxMember != null) {
			result.setSize(Integer.parseInt(maxMember));
		}
		if (hostPwd != null) {
			result.setHostPwd(hostPwd);
		}
		if (attendeePwd != null) {
			result.setAttendeePwd(attendeePwd);
		}
		// The end is the begin time plus persistTime seconds in milliseconds; the state is then
		// judged against the current clock, e.g. start 10:00 with persistTime 3600 and now 10:30
		// gives processing, and now exactly 11:00 gives ended.
		if (beginTime != null && persistTime != null) {
			long startTime = Tools.getTimeFromStr(beginTime, null);
			long endTime = startTime + Integer.parseInt(persistTime) * 1000;
			result.setStartTime(startTime);
			result.setEndTime(endTime);

			long currentTime = System.currentTimeMillis();
			if (currentTime < startTime) {
				result.setStateType(MeetingMO.STATE_TYPE_NOTSTART);
			} else if(currentTime >= endTime) {
				result.setStateType(MeetingMO.STATE_TYPE_ENDED);
			} else {
				result.setStateType(MeetingMO.STATE_TYPE_PROCESSING);
			}
		}
		if (type != null) {
			// The result is discarded, but the call throws StringIndexOutOfBoundsException when
			// type has fewer than four characters.
			type.charAt(3);
			char video = type.charAt(2);
			char audio = type.charAt(0);
			// Index 2 is the video flag and index 0 the audio flag: "1010" and "0010" give video,
			// "1000" gives audio, and "0000" matches no branch, which leaves the media type at its
			// default.
			if (('1' == video) && ('0' == audio)) {
				result.setMediaType(MeetingMO.MEDIA_TYPE_VIDEO);
			} else if (('0' == video) && ('1' == audio)) {
				result.setMediaType(MeetingMO.MEDIA_TYPE_AUDIO);
			}  else if (('1' == video) && ('1' == audio)) {
				result.setMediaType(MeetingMO.MEDIA_TYPE_VIDEO);
			}
		}
		
		return result;
	}
}
