/*
 * Holds the names and numbers shared across the meeting feature: String keys for passing values
 * between screens and broadcasts, int request, state and type codes, conference SDK message names
 * and a few default values. Every field is public static and none is final, so any class can
 * reassign one and all other callers then see the new value. Most fields serve as fixed keys, but
 * hasMeetingToResponse_create, isPositiveMeet, meetId, hostId, localView and remoteView hold
 * runtime state that callers share. A key only works when sender and receiver use the same field,
 * since matching is by exact text or exact int.
 */
package com.obvalin.cmccuc.constants;

import android.view.SurfaceView;

public class MeetingConstant {
	/** 处理完成的结果模型 **/
	public static String RESULTMODEL = "requestfulResultModel";
	/** 会议列表 **/
	public static String MEETING_LIST = "meetingList";
	/** 会议广播 **/
	public static String MEETING_BORDCAST = "meetingBroadcast";
	/**
	 * Key strings are matched case-sensitively, so "ConferenceInfo" here is a different key from
	 * any lower-case spelling of the same words.
	 */
	public static String CONFERENCE_INFO = "ConferenceInfo";
	/**
	 * ISFILTER and IS_FILTER_SELF are separate keys; a value stored under one cannot be read back
	 * under the other.
	 */
	public static String ISFILTER = "isFilter";
	public static String IS_FILTER_SELF = "isFilterSelf";
	/**
	 * SIPIDSTR is a key name only; the text stored under it is supplied by callers.
	 */
	public static String SIPIDSTR = "sipIdStr";
	/** 最大用户邀请数 **/
	public static String SELECT_SIZE = "select_size";
	/** 会议是否能锁定 **/
	public static String MEETING_IS_LOCK = "meetingIsLocked";
	/** 召开会议已开启, 不支持取消 主持人不能取消会议的情况 **/
	public static String OPERATION_CANCLE_MEETING = "operation_cancle_meeting";
	/** 开会的最小人数3个 **/
	public static int MEETING_JOIN_MIN_NUM = 3;
	/** 纯音频数量 **/
	public static int MEETING_SIZE_AUDIO = 160;
	/** 音视频数量 **/
	public static int MEETING_SIZE_VIDEO = 32;
	/** 进行中的会议 **/
	public static String MEETING_LIST_ONGOINT = "";
	/** 所有的会议 **/
	public static String MEETING_LIST_ALL = "";
	/** 未开始的会议 **/
	public static String MEETING_LIST_NOT_PROCEED = "";
	/** 结束的会议 **/
	public static String MEETING_LIST_ENDED = "";
	/** 预定会议 **/
	public static String MEETING_LIST_BOOKED = "";
	/** 邀请错误code **/
	public static String ERROR_INVITE = "invite";
	/** 锁定错误code **/
	public static String ERROR_LOCK = "lock";
	/** 解锁错误code **/
	public static String ERROR_UNlOCK = "unlock";
	/** 延时错误code **/
	public static String ERROR_EXTENDS = "extends";
	/** 切换主持人 **/
	public static String ERROR_CHANGEHOST = "changehost";
	/** 修改语音通知方式 **/
	public static String ERROR_MODIFYVOICE = "modifyvoice";
	/** 根据会议id查找会议 **/
	public static String ERROR_FIND_MEETING = "find";
	/** 开启会议 很多会议监听 **/
	public static String MEETING_STATE_BORDCAST = "meetingState";
	/** 展示详情界面,分为主持人和普通成员 在分别处理之间的显示隐藏 logic **/
	public static String IS_SHOW_ENTER_VIEW = "isShowEnterView";
	/** 与会者jason结构体 **/
	public static String NUMLIST = "numlist";
	/** 会议名称 **/
	public static String MEETING_SUBJECT = "subject";
	/** 会议类型 **/
	public static String MEETING_TYPE = "type";
	/**
	 * Default text paired with the MEETING_TYPE key; keeping it as a String preserves the leading
	 * zeros, which parsing to an int would drop, giving 1.
	 */
	public static String MEETING_TYPE_VALUE = "001";
	/** 会议人数 **/
	public static String SIZE = "size";
	/**
	 * Default text for the SIZE key; it is a String, separate from the int limits
	 * MEETING_SIZE_AUDIO (160) and MEETING_SIZE_VIDEO (32), so arithmetic on it needs parsing
	 * first.
	 */
	public static String SIZE_VALUE = "100";
	/** 时间 **/
	public static String TIME = "time";
	/**
	 * Default text for the TIME key; like SIZE_VALUE it must be parsed before any numeric use.
	 */
	public static String TIME_VALUE = "120";
	/**
	 * Attendee status words, compared as exact text, so the mixed case in "OnLine" and "OffLine"
	 * must match what is received.
	 */
	public static String ONLINE = "OnLine";
	public static String INVITING = "Inviting";
	public static String JOINING = "Joining";
	public static String OFFLINE = "OffLine";
	/**
	 * Broadcast action names, one for the meeting list and one for meeting management; a receiver
	 * hears only the action string it registered for.
	 */
	public static String MEETING_LIST_ACTION = "com.chinamobile.uc.meetinglist";
	public static String MEETING_MANAGER_ACTION = "com.chinamobile.uc.meetingmanager";
	/** 进行中 **/
	public static int MEETING_ONGOING = 1;
	/** 已预约 **/
	public static int MEETING_BOOKED = 2;
	/** 已结束 **/
	public static int MEETING_ENDED = 4;
	/** 未开始 **/
	public static int MEETING_NOT_PROCEED = 3;
	/** 全部会议 **/
	public static int MEETING_ALL = 5;
	/** 选择通知方式 **/
	public static int REQUESTCODE_SELECT_NOTICE_MODEL = 8;
	/** 预约界面选择与会者 **/
	public static int REQUESTCODE_SELECT_MEMBER_BOOK = 9;
	/** 参会人数限制 **/
	public static int REQUESTCODE_SELECT_MEMBER_LIMIT = 10;
	/** 选择通讯录联系人 **/
	public static int REQUESTCODE_INVITE_PHONENUMBER = 11;
	/**
	 * Request codes 8 through 13 are all distinct, so a returning result can be routed by code
	 * alone.
	 */
	public static int REQUESTCODE_DELETE_MEMBER = 12;
	/** 取消会议 **/
	public static int REQUESTCODE_CANCEL_MEETING = 13;
	/**
	 * At 99 this code sits outside the 8–13 range and cannot collide with the other request codes.
	 */
	public static int MODIFY_DETAIL_CODE = 99;
	/** 是否使用 短信通知 **/
	public static String IS_SMS_NOTICE = "is_sms_notice";
	/** 是否使用 邮件通知 **/
	public static String IS_EMAIL_NOTICE = "is_email_notice";
	/** 不同的界面保存不同的 REQUEST CODE **/
	public static String REQUEST_CODE = "request_code";
	/** 是否从预约界面 来的, 影响跳转到与会者的界面 **/
	public static String IS_FROM_PRESENTER = "is_from_presenter";
	/** 与会人员的phone number 字符串 多个以,分开 **/
	public static String MEMBERLIST = "memberlist";
	/**
	 * Keys for the attendee limit and the invited phone numbers.
	 */
	public static String MEMBER_LIMIT = "member_limit";
	public static String INVITE_PHONE_NUMBERS = "invite_phone_numbers";
	/** 用户在选择界面 动过别的界面的phone number,主要是与会者的界面用 **/
	public static String INPUTED_NUMBER = "inputed_number";
	/** 保存用户选择的 与会者的最大人数 **/
	public static String INPUTED_MEMBER_LIMIT = "inputed_member_limit";
	/** 是否是点击更多中的修改 **/
	public static String MEETING_MODIFY = "meeting_modify";
	/** 跳转到预约界面 保存传递进来的会议信息 **/
	public static String BOOK_OPERATEID = "book_operateID";
	/**
	 * Every BOOK_ key carries a "book_" prefix, so BOOK_MEMBERLIST ("book_memberList") never
	 * clashes with MEMBERLIST ("memberlist").
	 */
	public static String BOOK_USERID = "book_userId";
	public static String BOOK_CONVENER = "book_convener";
	public static String BOOK_SUBJECT = "book_subject";
	public static String BOOK_MAXMEMBER = "book_maxMember";
	public static String BOOK_MEMBERLIST = "book_memberList";
	public static String BOOK_BEGINTIME = "book_beginTime";
	public static String BOOK_ENDTIME = "book_endTime";
	public static String BOOK_CONFCTRLFLAG = "book_confCtrlFlag";
	public static String BOOK_CONFTYPE = "book_confType";
	public static String BOOK_DURATION = "book_duration";
	/**
	 * Detail key for a conference, distinct from MEETING_DETAIL_INFO ("meeting_detail_info").
	 */
	public static String CONF_DETAIL_INFO = "conf_detail_info";
	/** 会议详情 跳转传递的 会议id **/
	public static String MEETING_ID = "meeting_id";
	/**
	 * Key for a user id, distinct from BOOK_USERID ("book_userId").
	 */
	public static String USER_ID = "user_id";
	/** 标识从会议管理界面,进行预约会议操作 **/
	public static String IS_FROM_MEETING_MANAGE = "is_from_meeting_manage";
	/**
	 * The field name says limit but the stored key text is "meeting_size"; callers must use the
	 * field, not a guessed string.
	 */
	public static String MEETING_SIZE_LIMIT = "meeting_size";
	public static String MEETING_DETAIL_INFO = "meeting_detail_info";
	/** 会议模型修改, repushdata 刷新 让会议模型显示 **/
	public static String MODIFY_MEETING_INFO_SUCCESS = "modify_meeting_Info_success";
	/** 在会议日志和通话界面刷新会议的时候 存在一个会议状态的判断 **/
	public static String REQUEST_FROM = "request_from";
	/**
	 * Values stored under REQUEST_FROM, one per list state; they mirror the int states
	 * MEETING_BOOKED (2), MEETING_ALL (5), MEETING_ONGOING (1), MEETING_NOT_PROCEED (3) and
	 * MEETING_ENDED (4).
	 */
	public static String REQUEST_FROM_BOOKED = "request_from_booked";
	public static String REQUEST_FROM_ALL = "request_from_all";
	public static String REQUEST_FROM_ONGOING = "request_from_ongoing";
	public static String REQUEST_FROM_NOTPROCEED = "request_from_notproceed";
	public static String REQUEST_FROM_ENDED = "request_from_ended";
	/**
	 * Key for user data carried with a request.
	 */
	public static String USER_DATA = "user_data";
	/** 会议广播 是否来源与 界面 **/
	public static String IS_FROM_ACTIVITY_MEETING_LIST = "isFromActivityMeetingList";
	/** 请求会议详情 标识 **/
	public static String REQUEST_FROM_DETAIL = "request_from_detail";
	/** 从界面修改已存在的会议 联系人 **/
	public static String REQUEST_FROM_MODIFY = "request_from_modify";
	/**
	 * OPERATE_TYPE is the key; the three values under it are "add", "del" and "modify".
	 */
	public static String OPERATE_TYPE = "operate_type";
	public static String OPERATE_TYPE_ADD = "add";
	public static String OPERATE_TYPE_DEL = "del";
	public static String OPERATE_TYPE_MODIFY = "modify";
	/**
	 * Key holding the host's sip id.
	 */
	public static String HOST_SIPID = "host_sipid";
	/**
	 * FROM is the key; FROM_MODYFY and FROM_DETAIL are the values that tell where a request came
	 * from.
	 */
	public static String FROM = "from";
	/** 从界面修改已存在的会议 联系人 **/
	public static String FROM_MODYFY = "from_modyfy";
	public static String FROM_DETAIL = "from_detail";
	/**
	 * Number of meetings requested per page of the list.
	 */
	public static int MEETING_LIST_PAGE_SIZE = 10;
	/** 两种类型的load, 一种是加载 error, 一种是 null **/
	public static int LOAD_ERROR = 1;
	/**
	 * LOAD_ERROR (1) and LOAD_NULL (2) separate a failed load from one that returned nothing.
	 */
	public static int LOAD_NULL = 2;
	/** 跳转比较 也会用到 **/
	public static String INDEX = "index";
	/** 选择联系人跳转带动选择了其他联系人,重要功能 **/
	public static String EXIST_PHONE_NUMBERS = "exist_phone_numbers";
	/**
	 * The int 1 also appears as MODIFY_MEETING, MEETING_ONGOING, LOAD_ERROR and
	 * MEETING_TYPE_STANDER_VIDEO, so each code only has meaning within its own group.
	 */
	public static int REFRESH_MEETING = 1;
	/**
	 * Stored as a String, so it is compared as text and any leading digits stay intact.
	 */
	public static String MEETING_SYSTEM_PHONE = "125339";
	/** 	 点击更多中 某些操作是否需要给结果的广播, 修改和取消**/
	public static int MODIFY_MEETING = 1;
	/**
	 * Pairs with MODIFY_MEETING (1) to mark which action under More needs a result broadcast.
	 */
	public static int CANCEL_MEETING = 2;
	/**
	 * Meeting media types run 0 audio, 1 standard video, 2 high video.
	 */
	public static int MEETING_TYPE_AUDIO = 0;
	public static int MEETING_TYPE_STANDER_VIDEO = 1;
	public static int MEETING_TYPE_HIGH_VIDEO = 2;
	/** 	 如果通知创建会议,等待于原对话框卡的冲突, 置为 true **/
	public static boolean hasMeetingToResponse_create = false;
	/** 通知 原对话框, 跳转创建会议卡片界面去了, 原来来电广播也结束了。出现这种现象的情况是 原对话框卡卡在 呼入的界面 **/
	public static String BC_ShowersOper_EnsureOpen = "BC_ShowersOper_EnsureOpen";
	/** 	 会议sdk 异步回调消息类型**/
	public static String MEDIACONFERENCE = "MediaConference::";
	/**     创会通知**/
	public static String WMC_MEDIA_CONFERENCE_START = "WMC_MediaConferenceStart";
	/**
	 * Holds the same text as WMC_DataConferenceStart, so both fields match the same SDK message.
	 */
	public static String WMC_DATA_CONFERENCE_START = "WMC_DataConferenceStart";
	/**     开会通知到**/
	public static String WMC_MEDIA_CONFERENCE_BUILD = "WMC_MediaConferenceBuild";
	/**     延时会议**/
	public static String WMC_EXTEND_CONF_RESP = "WMC_ExtendConfResp";
	/**     锁定会议**/
	public static String WMC_LOCK_CONF_RESP = "WMC_LockConfResp";
	/**     停会通知**/
	public static String WMC_MEDIA_CONFERENCE_STOP = "WMC_MediaConferenceStop";
	/**     关闭会议**/
	public static String WMC_CLOSE_CONF_RESP = "WMC_CloseConfResp";
	/**     创建会议**/
	public static String WMC_CREATE_CONF_RESP = "WMC_CreateConfResp";
	/**     查询会议信息**/
	public static String WMC_QUERY_CONF_INFO_RESP = "WMC_QueryConfInfoResp";
	/**     邀请与会者信息**/
	public static String WMC_INVITE_ATTENDEE_RESP = "WMC_InviteAttendeeResp";
	/**     踢出与会者**/
	public static String WMC_KICK_ATTENDEE_RESP = "WMC_KickAttendeeResp";
	/**     改变主持人**/
	public static String WMC_MOD_CHAIRMAN_RESP = "WMC_ModChairmanResp";
	/**     禁音**/
	public static String WMC_DISENABLE_VOICE_RESP = "WMC_DisenableVoiceResp";
	/**     取消禁音**/
	public static String WMC_ENABLE_VOICE_RESP = "WMC_EnableVoiceResp";
	/**     申请发言**/
	public static String WMC_AS_APP_VOICE_REQ = "WMC_AS_AppVoiceReq";
	/**     主持人同意与会者/WMC应答 申请发言**/
	public static String WMC_APP_VOICE_RESP = "WMC_AppVoiceResp";
	/**     主持人释放与会者发言/WMC释放某个普通与会者发言权 响应**/
	public static String WMC_RELEASE_VOICE_RESP = "WMC_ReleaseVoiceResp";
	/**     全员禁言通知**/
	public static String WMC_CONF_MUTE_NOTIFY = "WMC_ConfMuteNotify";
	/**     全员取消禁言通知**/
	public static String WMC_CONF_UNMUTE_NOTIFY = "WMC_ConfUnMuteNotify";
	/**     全员禁言响应**/
	public static String WMC_CONF_MUTE_ALL_RESP = "WMC_ConfMuteAllResp";
	/**     全员取消禁言响应**/
	public static String WMC_CONF_UNMUTE_ALL_RESP = "WMC_ConfUnMuteAllResp";
	/**     与会者状态变化**/
	public static String WMC_MEETING_MEMBER_CHANGED = "WMC_Meeting_Member_Changed";
	/**     会议状态变化通知**/
	public static String WMC_MEETING_GLOBLE_CHANGED = "WMC_Meeting_Globle_Changed";
	/**     查询会议列表响应**/
	public static String WMC_MEDIACONF_QUERY_LISTEX_RESP = "WMC_MediaConf_QueryListExResp";
	/**     查询会议详情响应**/
	public static String WMC_MEDIACONF_QUERYEX_RESP = "WMC_MediaConf_QueryExResp";
	/**     修改会议详情响应**/
	public static String WMC_MEDIACONF_MODIFYEX_RESP = "WMC_MediaConf_ModifyExResp";
	/**     创会成功通知 或者预约会议响应**/
	public static String WMC_MEDIACONF_CREATEEX_RESP = "WMC_MediaConf_CreateExResp";
	/**     查询与会者列表响应**/
	public static String WMC_MEDIACONF_QUERY_USERLISTEX_RESP = "WMC_MediaConf_QueryUserListExResp";
	/**     修改与会者列表响应**/
	public static String WMC_MEDIACONF_MODIFY_USERLISTEX_RESP = "WMC_MediaConf_ModifyUserListExResp";
	/**     取消会议响应**/
	public static String WMC_MEDIACONF_CANCEL_CONFEX_RESP = "WMC_MediaConf_CancelConfExResp";
	/**     开启关闭录音响应**/
	public static String WMC_APP_RECORD_RESP = "WMC_AppRecordResp";
	/**     修改与会者语音状态响应**/
	public static String WMC_MOD_MUTE_STATE_RESP = "WMC_ModMuteStatusResp";
	/**     修改与会者发言状态响应**/
	public static String WMC_MOD_SPEAK_RESP = "WMC_ModSpeakResp";
	/**     修改与会者接听状态响应**/
	public static String WMC_MOD_LISTEN_STATE_RESP = "WMC_ModListenStatusResp";
	/**     未点名的与会者入会通知**/
	public static String WMC_JOIN_MEMBER = "WMC_JOIN_MEMBER";
	/**     未点名的与会者退会通知**/
	public static String WMC_EXIT_MEMBER = "WMC_EXIT_MEMBER";
	/**     文档播放**/
	public static String WMC_DataConferenceStart = "WMC_DataConferenceStart";
	/** 会议开启的标记 **/
	public static boolean isPositiveMeet = false;
	/** 会议id 传递并暂存 用于结束会议 停止录音之类 **/
	public static String meetId = "";
	/** 会议主持人#这个全局变量应该保存用户的sipid **/
	public static String hostId = "";
	/**
	 * Static view references shared by callers; they start null and, being static, outlive any
	 * single screen until a caller sets them again.
	 */
	public static SurfaceView localView, remoteView;
}
