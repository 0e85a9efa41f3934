/*
 * Holds the string keys and small integer codes that the program's parts use to name commands and
 * broadcasts and the extras carried with them, covering login and logout, address-book loading,
 * chat sessions and media, groups, calls and meetings. Nothing here runs logic. A sender and a
 * receiver agree only because both read the same field, and matching is by exact string value, so
 * a message sent under one text never reaches a listener keyed on a text that differs by even one
 * letter. Fields up to work_id_changed are final; from the login notice fields on they are plain
 * statics that can be reassigned at run time.
 */
package com.obvalin.cmccuc.constants;

/**
 * Has only static fields and the implicit default constructor, so callers reach it by field
 * reference and never need an instance.
 */
public class SDKMSGCommand {

    /**
     * Background and foreground login each have their own request, in-progress, success and fail
     * keys. The two sets share no value, so a listener for one kind does not receive the other
     * kind's messages.
     */
    public final static String CMD_BACKGROUND_LOGIN = "BG_LOGIN";

    /**
     * A final static String set from a literal is a compile-time constant, and its text is copied
     * into every class that uses it. Changing a value here therefore takes effect only once those
     * classes are recompiled too.
     */
    public final static String CMD_FOREGROUND_LOGIN = "FOREGROUND_LOGIN";

    /**
     * This value is separate from CMD_FOREGROUND_LOGIN_SUCCESS, so a receiver that wants both
     * outcomes has to match each one.
     */
    public final static String CMD_NOTIFY_SERVICE_F_LOGIN_SUC = "NOTIFY_SERVICE_F_LOGIN_SUC";

    /**
     * The value runs LOGIN and FAIL together with no underscore. Receivers compare against this
     * exact text, so refer to the field rather than retyping the string.
     */
    public final static String CMD_BACKGROUND_LOGIN_FAIL = "BACKGROUND_LOGINFAIL";

    /**
     * The value is spelled BACKROUND, unlike the constant's name. Matching uses the value, so use
     * the field and do not build the text from the name.
     */
    public final static String CMD_BACKGROUND_LOGIN_SUCCESS = "BACKROUND_LOGIN_SUCCESS";

    public final static String CMD_FOREGROUND_LOGIN_FAIL = "FOREGROUND_LOGIN_FAIL";

    public final static String CMD_FOREGROUND_LOGIN_SUCCESS = "FOREGROUND_LOGIN_SUCCESS";
    
    public final static String CMD_BACKGROUND_LOGINING = "BACKGROUND_LOGINING";

    public final static String CMD_FOREGROUND_LOGINING = "FOREGROUND_LOGINING";
    
    public final static String CMD_CONTACTS_LOADED = "CONTACTS_LOADED";
    
    /**
     * Address-book load results are split by source and outcome, giving four distinct keys: local
     * fail, net fail, local success and net success.
     */
    public final static String CMD_DOWNLOAD_EABOOK_FAIL_FROMLOCAL = "DOWNLOAD_EABOOK_FAIL_FROMLOCAL";
    
    public final static String CMD_DOWNLOAD_EABOOK_FAIL_FROMNET = "DOWNLOAD_EABOOK_FAIL_FROMNET";
    
    public final static String CMD_DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL = "DOWNLOAD_EABOOK_SUCCESS_FROMLOCAL";
    
    public final static String CMD_DOWNLOAD_EABOOK_SUCCESS_FROMNET = "DOWNLOAD_EABOOK_SUCCESS_FROMNET";
    
    /**
     * Unlike the address-book keys, the PIM download results have no source split, only one fail
     * key and one success key.
     */
    public final static String CMD_DOWNLOAD_PIM_FAIL = "DOWNLOAD_PIM_FAIL";
    
    public final static String CMD_DOWNLOAD_PIM_SUCCESS = "DOWNLOAD_PIM_SUCCESS";
    
    /**
     * This value keeps the CMD_ prefix while the login values above do not. No single rule maps
     * names to values, so neither can be rebuilt from the other.
     */
    public final static String CMD_REG_SUCCESS = "CMD_REG_SUCCESS";    
    
    public final static String CMD_REG_FAIL = "CMD_REG_FAIL";
    
    public final static String CMD_CHECK_VERSION = "CMD_CHECK_VERSION";
    
    /**
     * CMD_KICK_OFF and CMD_KICK_OFF_NAME are two separate values; a listener for one does not see
     * the other.
     */
    public final static String CMD_KICK_OFF = "CMD_KICK_OFF";
    
    public final static String CMD_KICK_OFF_NAME = "CMD_KICK_OFF_NAME";
    
    /** session相关 */
    public final static String CMD_SESSIONS_SEND_TEXT = "CMD_SESSIONS_SEND_TEXT";
    
    /**
     * Each session action has the same three keys: the action itself, the action with _SUCCESS and
     * the action with _FAIL. This holds for sending and accepting text, audio, image and media.
     */
    public final static String CMD_SESSIONS_SEND_TEXT_SUCCESS = "CMD_SESSIONS_SEND_TEXT_SUCCESS"; 
    
    public final static String CMD_SESSIONS_SEND_TEXT_FAIL = "CMD_SESSIONS_SEND_TEXT_FAIL";
    
    public final static String CMD_SESSIONS_ACCEPT_TEXT = "CMD_SESSIONS_ACCEPT_TEXT";
    
    public final static String CMD_SESSIONS_ACCEPT_TEXT_SUCCESS = "CMD_SESSIONS_ACCEPT_TEXT_SUCCESS"; 
    
    public final static String CMD_SESSIONS_ACCEPT_TEXT_FAIL = "CMD_SESSIONS_ACCEPT_TEXT_FAIL";
    
    public final static String CMD_SESSIONS_SEND_AUDIO = "CMD_SESSIONS_SEND_AUDIO";
    
    public final static String CMD_SESSIONS_SEND_AUDIO_SUCCESS = "CMD_SESSIONS_SEND_AUDIO_SUCCESS"; 
    
    public final static String CMD_SESSIONS_SEND_AUDIO_FAIL = "CMD_SESSIONS_SEND_AUDIO_FAIL";
    
    public final static String CMD_SESSIONS_ACCEPT_AUDIO = "CMD_SESSIONS_ACCEPT_AUDIO";
    
    /**
     * SUCCCESS has three Cs in both the name and the value, so lookups by either one match. The
     * image accept key below is spelled the same way.
     */
    public final static String CMD_SESSIONS_ACCEPT_AUDIO_SUCCCESS = "CMD_SESSIONS_ACCEPT_AUDIO_SUCCCESS";
    
    public final static String CMD_SESSIONS_ACCEPT_AUDIO_FAIL = "CMD_SESSIONS_ACCEPT_AUDIO_FAIL";
    
    public final static String CMD_SESSIONS_SEND_IMAGE = "CMD_SESSIONS_SEND_IMAGE";
    
    public final static String CMD_SESSIONS_SEND_IMAGE_SUCCESS = "CMD_SESSIONS_SEND_IMAGE_SUCCESS";
    
    public final static String CMD_SESSIONS_SEND_IMAGE_FAIL = "CMD_SESSIONS_SEND_IMAGE_FAIL";
    
    public final static String CMD_SESSIONS_ACCEPT_IMAGE = "CMD_SESSIONS_ACCEPT_IMAGE";
    
    public final static String CMD_SESSIONS_ACCEPT_IMAGE_SUCCCESS = "CMD_SESSIONS_ACCEPT_IMAGE_SUCCCESS";
    
    public final static String CMD_SESSIONS_ACCEPT_IMAGE_FAIL = "CMD_SESSIONS_ACCEPT_IMAGE_FAIL";
    
    /**
     * One progress key serves every media kind, so any data that tells a transfer apart has to
     * travel with the message and not in this key.
     */
    public final static String CMD_SESSIONS_PROGRESS_VALUE = "CMD_SESSIONS_PROGRESS_VALUE";
    
    public final static String CMD_SESSIONS_SEND_MEDIA = "CMD_SESSIONS_SEND_MEDIA";
    
    public final static String CMD_SESSIONS_SEND_MEDIA_SUCCESS = "CMD_SESSIONS_SEND_MEDIA_SUCCESS";
    
    public final static String CMD_SESSIONS_SEND_MEDIA_FAIL = "CMD_SESSIONS_SEND_MEDIA_FAIL";
    
    /**
     * The accept-media trio is declared with the success key first; the values are still distinct
     * from the send-media trio above.
     */
    public final static String CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS = "CMD_SESSIONS_ACCEPT_MEDIA_SUCCESS";
    public final static String CMD_SESSIONS_ACCEPT_MEDIA = "CMD_SESSIONS_ACCEPT_MEDIA";
    public final static String CMD_SESSIONS_ACCEPT_MEDIA_FAIL = "CMD_SESSIONS_ACCEPT_MEDIA_FAIL";
    
    /**
     * The read-state update key stands alone and has no success or fail variant.
     */
    public final static String CMD_SESSIONS_UPDATE_READSTATE = "CMD_SESSIONS_UPDATE_READSTATE";
    /*回话拍照-添加拍照通知*/
    public final static String CMD_CAMERA_PHOTO = "CMD_CAMERA_PHOTO";
    /*会话录音-添加录音通知*/
    public final static String CMD_SESSIONS_AUDIO_RECORDED = "SESSIONS_AUDIO_RECORDED";
    /*会话选图-添加选图通知*/
    public final static String CMD_SESSIONS_IMAGE_SELECTED = "SESSIONS_IMAGE_SELECTED";
    /*会话拍照完成通知*/
    public final static String CMD_SESSIONS_IMAGE_TALKPHOTOED = "SESSIONS_IMAGE_TALKPHOTOED";
    /*群聊媒体*/
    public final static String CMD_SESSIONS_ACCEPT_GROUP_MEDIA = "CMD_SESSIONS_ACCEPT_GROUP_MEDIA";
    /*公告接受*/
    public final static String CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS = "CMD_SESSIONS_ACCEPT_GROUPNOTICE_SUCCESS";
    /*群聊text*/
    public final static String CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS = "CMD_SESSIONS_ACCEPT_GROUPTEXT_SUCCESS";
    
    /**
     * The enterprise download has an in-progress key and a success key but no fail key.
     */
    public final static String CMD_ENTERPRISE_DOWNLOADING = "CMD_ENTERPRISE_DOWNLOADING";
    public final static String CMD_ENTERPRISE_DOWNLOAD_SUCCESS = "CMD_ENTERPRISE_DOWNLOAD_SUCCESS";    
    
    // 群机器人会话通知
    public static final String CMD_SESSION_NOTIFY = "CMD_SESSION_NOTIFY";
    /**
     * The system notice has a value distinct from CMD_SESSION_NOTIFY, so the two reach different
     * listeners.
     */
    public static final String CMD_SYS_NOTIFY = "CMD_SYS_NOTIFY";

    /**
     * The three clean keys have separate values, so clearing history, clearing IMS data and
     * clearing recent sessions are signalled apart.
     */
    public static final String CMD_CLEAN_HISTORY = "CMD_CLEAN_HISTORY";
    public static final String CMD_CLEAN_IMS = "CMD_CLEAN_IMS";
    public static final String CMD_CLEAN_RECENT_SESSIONS = "CMD_CLEAN_RECENT_SESSIONS";
    public static final String CMD_RESEND_MSG = "CMD_RESEND_MSG";
    public static final String CMD_PL_SMS_NOTIFY = "CMD_PL_SMS_NOTIFY";
    public static final String CMD_VOIP_NOTIFY = "CMD_VOIP_NOTIFY";

    /***新的通话，本地通话，视频通话**/
    public static final String NEW_CALL = "new_call";
    /**
     * NEW_CALL's value is the lowercase new_call, while the two call kinds here are uppercase.
     * CMD_NEW_CALL further down uses yet another text, so the two new-call fields never match each
     * other.
     */
    public static final String VEDIO_CALL = "VEDIO_CALL";
    public static final String LOCAL_CALL = "LOCAL_CALL";
    
    /**
     * The four search keys have distinct values, so each combination of department, group,
     * contacts and enterprise is requested under its own text.
     */
    public static final String SEARCH_DEPARTMENT = "SEARCH_DEPARTMENT";
    public static final String SEARCH_GROUP_INFO = "SEARCH_GROUP_INFO";
    public static final String SEARCH_DEPARTMENT_AND_CONTACTS = "SEARCH_DEPARTMENT_AND_CONTACTS";
    public static final String SEARCH_DEPARTMENT_AND_ENTERPRISE = "SEARCH_DEPARTMENT_AND_ENTERPRISE";

    /** 退组 **/
    public final static String GROUP_QUIT = "GROUP_QUIT";
    /**
     * Quit, delete-old and remove are three separate group keys with no shared value.
     */
    public final static String GROUP_DELETE_OLD = "GROUP_DELETE_OLD";
    public final static String GROUP_REMOVE = "GROUP_REMOVE";
    /** 创建群聊消息 **/
    public final static String GROUP_CREATE_NEW = "GROUP_CREATE_NEW";

    /** 添加群聊消息 **/
    public final static String GROUP_ADD_MEMBER = "GROUP_ADD_MEMBER";
    /** 从团聊组详情里添加群聊成员 **/
    public final static String GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT = "GROUP_ADD_MEMBER_FROM_GROUPFRAGMENT";
    /** 修改通知滚动条消息 **/
    public static final String GROUP_MODIFY_NOTICE = "GROUP_MODIFY_NOTICE";
    /** 修改群昵称广播**/
    public static final String GROUP_MODIFY_NAME = "GROUP_MODIFY_NAME";

    /** 获得群聊列表消息 **/
    public final static String GROUP_GET_LIST = "GROUP_GET_LIST";

    /** 被邀请加入 **/
    public final static String GROUP_INVITEED_JOIN = "GROUP_INVITEED_JOIN";

    /** 是否同意加入群聊 **/
    public final static String GROUP_IS_AGREE_JOIN = "GROUP_IS_AGREE_JOIN";

    /** 设置群成员角色 **/
    public final static String GROUP_SET_OR_CANCEL_MANAGER = "GROUP_SET_OR_CANCEL_MANAGER";

    /** 加入群成功 **/
    public final static String GROUP_JOIN_MEMBER_SUCCESS = "GROUP_JOIN_MEMBER_SUCCESS";

    /** 加入群失败 **/
    public final static String GROUP_JOIN_MEMBER_FAIL = "GROUP_JOIN_MEMBER_FAIL";


    /** 邀请他人失败 **/
    public final static String GROUP_INVITE_SOMEONE_FAIL = "GROUP_INVITE_SOMEONE_FAIL";


    /**
     * This value reads UNREGIST_APP and is distinct from the SDK unregister action and its result
     * keys below.
     */
    public static final String UNREGIST_APP = "UNREGIST_APP";
    /**修改头像成功**/
    public final static String MODIFY_PORTRAIT_SUCCESS = "Modify_Portrait_Success";
    /**
     * The group modify failure has its own key, while notice and name changes each have their own
     * success keys above.
     */
    public final static String GROUP_MODIFY_FAIL = "GROUP_MODIFY_FAIL";
    
    /**
     * The IMS notification key has a value distinct from CMD_SYS_NOTIFY and CMD_SESSION_NOTIFY.
     */
    public final static String IMS_NOTIFICATION="IMS_NOTIFICATION";
    
    /** 开启会话详情页 */
    public static final String OPEN_STATE_VIEW = "OPEN_STATE_VIEW";
    
    /** 关闭会话详情页 */
    public static final String CLOSE_STATE_VIEW = "CLOSE_STATE_VIEW"; 
    
    /**
     * The meeting entry view is toggled by a gone key and a visible key, and a listener has to
     * handle both to track the current state.
     */
    public static final String MEETING_ENTER_VIEW_GONE = "MEETING_ENTER_VIEW_GONE";
    
    public static final String MEETING_ENTER_VIEW_VISIABLE = "MEETING_ENTER_VIEW_VISIABLE";
    
    /** 接通会议公告 */
    public static final String ACCEPT_BULLETIN_NOTICE = "ACCEPT_BULLETIN_NOTICE"; 
    
    /** 会议公告 关闭会议公告 */
    public static final String CLOSE_BULLETIN_NOTICE = "CLOSE_BULLETIN_NOTICE";  
    
    /**
     * The SMS send type is a single key and carries no outcome variants.
     */
    public static final String SMS_SEND_TYPE = "SMS_SEND_TYPE";
    
    /** AVUI相关*/
    public static final String AVUI_INVITE = "AVUI_INVITE"; /*您正在呼出。。。。 */
    
    /**
     * The call interface has eight state keys, from invite through failure, no answer, accept
     * failure, ringing, talking and cancel to close. Each value is its own field name, so they are
     * all distinct.
     */
    public static final String AVUI_INVITE_FAILED= "AVUI_INVITE_FAILED";/*呼出失败 */
    
    public static final String AVUI_INVITE_NOANSWER= "AVUI_INVITE_NOANSWER"; /*你呼叫但未应答*/
        
    public static final String AVUI_ACCEPT_FAILED= "AVUI_ACCEPT_FAILED"; /*接通失败*/
    
    public static final String AVUI_CALL_RINGING= "AVUI_CALL_RINGING";/*响铃时*/
    
    public static final String AVUI_CALL_TALKING= "AVUI_CALL_TALKING";/*接通时*/
    
    public static final String AVUI_CALL_CANCELED= "AVUI_CALL_CANCELED";/*取消后*/
    
    /**
     * The close key differs from AVUI_CALL_CANCELED, so a call that ends after connecting and one
     * that is cancelled before it reach different listeners.
     */
    public static final String AVUI_CALL_CLOSED= "AVUI_CALL_CLOSED";/*结束时*/
    
    /**
     * 打开语音时群发使用
     */
    public static final String open_audio = "open_audio";
    /*****工作号的交互*******/
    public static final String RECENT_COMMUNATION_UNREAD_COUNT = "RECENT_COMMUNATION_UNREAD_COUNT";
    /**
     * The value work_id_changed is distinct from the work_id parameter key below, so an action key
     * and an extra key cannot be confused.
     */
    public static final String work_id_changed = "work_id_changed";
    
    
    
    /***登陆通知***/
    public static String SDK_BC_LOGIN_ACTION = "BC_LOGIN_ACTION";
    /*是否登陆成功*/
    public static String SDK_PA_LOGIN_STATE_RESULT = "SDK_PA_LOGIN_STATE_RESULT";
    /*登陆的成功失败原因*/
    public static String SDK_PA_LOGIN_RESULT_PARAMETER = "SDK_PA_LOGIN_RESULT_PARAMETER";
    /*登陆广播成功*/
    public static String SDK_PA_LOGIN_STATE_SUCCESS = "SDK_PA_LOGIN_STATE_SUCCESS";
    /*登陆广播失败*/
    public static String SDK_PA_LOGIN_STATE_FAIL = "SDK_PA_LOGIN_STATE_FAIL";
    
    /**
     * From the login notice fields on, the fields are not final. They are therefore not constant
     * expressions, cannot serve as switch case labels, and any reassignment changes what every
     * later reader sees.
     */
    public static String BC_LOGIN_STATE_UNREGISTER = "BC_LOGIN_STATE_UNREGISTER";
    
    /***退出***/
    public static String SDK_BC_UNREGISTER_ACTION = "SDK_BC_UNREGISTER_ACTION";
    /*是否退出成功*/
    public static String SDK_PA_UNREGISTER_STATE_SUCCESS = "BC_UNREGISTER_STATE_SUCCESS";
    /*退出的成功失败的原因*/
    public static String SDK_PA_UNREGISTER_RESULT = "SDK_PA_UNREGISTER_RESULT";

    
    /**
     * The value BC_LOGIN_STATE drops ACTION from the field name; matching uses the value.
     */
    public static String BC_ACTION_LOGIN_STATE = "BC_LOGIN_STATE";
    
    /**登陆状态*/
    public static String CMD_STATE_CHANGE = "CMD_STATE_CHANGE";
    /**接到新电话 */
    public static String CMD_NEW_CALL = "CMD_NEW_CALL";
    /**头像改变*/
    public static String CMD_ICON_CHANGE = "CMD_ICON_CHANGE";
  //数据共享会议通知
    public static String CMD_DATA_COFERENCE_TOEKN = "CMD_DATA_COFERENCE_TOEKN";
    
    /**
     * The action key names the call broadcast and the state key names its state entry. The
     * SDK_BC_VOIP_STATE_* fields below are the values that entry takes, and
     * SDK_PA_VOIP_STATE_PARAMETER is the key for extra data.
     */
    public static String SDK_BC_VOIP_ACTION = "SDK_BC_VOIP_ACTION";
    /**
     * The state key's value equals its field name but differs from every state value below, so it
     * cannot be mistaken for one of them.
     */
    public static String SDK_BC_VOIP_STATE = "SDK_BC_VOIP_STATE";
    /*主叫呼叫中状态*/
    public static String SDK_BC_VOIP_STATE_CALLING = "SDK_BC_VOIP_STATE_CALLING";
    /*主叫挂断广播*/
    public static String SDK_BC_VOIP_STATE_BYE_DEST = "SDK_BC_VOIP_STATE_BYE_DEST";
    /*被叫挂断广播*/
    public static String SDK_BC_VOIP_STATE_BYE_OWN = "SDK_BC_VOIP_STATE_BYE_OWN";
    /*开启视频通知状态*/
    public static String SDK_BC_VOIP_STATE_OPENVIDEO = "SDK_BC_VOIP_STATE_OPENVIDEO";
    /*开启音频通话状态*/
    public static String SDK_BC_VOIP_STATE_AUDIO_TAKLING = "SDK_BC_VOIP_STATE_AUDIO_TAKLING";
    /*呼叫未接通失败状态*/
    public static String SDK_BC_VOIP_STATE_INVITE_FAIL = "SDK_BC_VOIP_STATE_INVITE_FAIL";
    /*被叫接收呼叫*/
    public static String SDK_BC_VOIP_STATE_CALLED_CALLING = "SDK_BC_VOIP_STATE_CALLED_CALLING";
    /*呼叫未应答状态*/
    public static String SDK_BC_VOIP_STATE_INVITE_NOANSWER = "SDK_BC_VOIP_STATE_INVITE_NOANSWER";
    /*取消通话接通失败状态*/
    public static String SDK_BC_VOIP_STATE_CANCLE = "SDK_BC_VOIP_STATE_CANCLE";
    
    /*被叫接收呼叫失败*/
    public static String SDK_BC_VOIP_STATE_CALLED_RECEIVING_FAILED = "SDK_BC_VOIP_STATE_CALLED_RECEIVING_FAILED";
    
    /*被叫接收呼叫*/
    public static String SDK_BC_VOIP_STATE_CALLED_RECEIVING = "SDK_BC_VOIP_STATE_CALLED_RECEIVING";
    
    /*主被叫呼叫通话过程广播返回的参数取值*/
    public static String SDK_PA_VOIP_STATE_PARAMETER = "SDK_PA_VOIP_STATE_PARAMETER";
    /*开启视频通话界面*/
    public static String SDK_BC_VOIP_STATE_VIDEO_TAKLING = "SDK_BC_VOIP_STATE_VIDEO_TAKLING";
    
    
    /*****会议广播*****/
    public static int MEETING_TYPE_AUDIO = 1;
    /**
     * The meeting type codes 1 and 2 reuse numbers that also appear in the status codes below. A
     * bare number therefore does not tell you which group it came from.
     */
    public static int MEETING_TYPE_VIDEO = 2; 
    
    /**
     * The status codes run 1 for not started, 2 for in progress and 3 for ended. They start at 1,
     * so 0 matches no status.
     */
    public static int STATUS_NO_START = 1;
    public static int STATUS_PROCESS = 2; 
    public static int STATUS_ENDED = 3;
    
    /**
     * Meeting roles are the strings "1" and "0", not ints like the type and status codes, so
     * compare them with equals against these fields.
     */
    public static String MEETING_ROLE_HOST = "1";
    public static String MEETING_ROLE_ATTENDEE = "0";
    
    /*创建成功*/
    public static String SDK_BC_MEETING_CREATE = "SDK_BC_MEETING_CREATE";
    /**
     * The result key and the error message key are read together with the create broadcast. The
     * error message is the entry to read when the result reports a failure.
     */
    public static String SDK_MEETING_RESULT = "SDK_MEETING_RESULT";
    public static String SDK_MEETING_ERROR_MSG = "SDK_MEETING_ERROR_MSG";
    
    /*会议列表查询成功*/
    public static String SDK_BC_MEETING_LIST = "SDK_BC_MEETING_LIST";
    /**
     * The list broadcast carries two extras, the list itself and a separate total size key, so the
     * total does not have to come from the list's length.
     */
    public static String SDK_MEETING_LIST = "SDK_MEETING_LIST";
    public static String SDK_MEETING_LIST_ALL_SIZE = "SDK_MEETING_LIST_ALL_SIZE";
    
    /*会议详情查询成功*/
    public static String SDK_BC_MEETING_DETAIL = "SDK_BC_MEETING_DETAIL";
    /**
     * The detail broadcast carries a single detail extra under this key.
     */
    public static String SDK_MEETING_DETAIL = "SDK_MEETING_DETAIL";
    
    /*会议成员列表查询成功*/
    public static String SDK_BC_MEETING_MEMBER_LIST = "SDK_BC_MEETING_MEMBER_LIST";
    /**
     * The member list extra is keyed apart from the meeting list extra, so the two lists are not
     * read from the same entry.
     */
    public static String SDK_MEETING_MEMBER_LIST = "SDK_MEETING_MEMBER_LIST";
    
    /*仅修改已用*/
    public static String SDK_BC_MEETING_MODIFY = "SDK_BC_MEETING_MODIFY";
    
    /*修改成员接口成功*/
    public static String SDK_BC_MEETING_MODIFY_MEMBER = "SDK_BC_MEETING_MODIFY_MEMBER";
    
    /*取消会议成功广播*/
    public static String SDK_BC_MEETING_CANCLE = "SDK_BC_MEETING_CANCLE";
    
    /*受邀加入会议成功*/
    public static String SDK_BC_MEETING_INVITE = "SDK_BC_MEETING_ACCEPT_INVITE";
    /**
     * The value of SDK_BC_MEETING_INVITE is SDK_BC_MEETING_ACCEPT_INVITE, which is not its field
     * name. These subject and host id keys go with that broadcast.
     */
    public static String SDK_MEETING_INVITE_SUBJECT = "SDK_MEETING_INVITE_SUBJECT";
    public static String SDK_MEETING_INVITE_HOSTID = "SDK_MEETING_INVITE_HOSTID";
    
    /*已开始会议受邀成功*/
    public static String SDK_BC_MEETING_BUILD = "SDK_BC_MEETING_BUILD";
    
    /*查询会议信息返回*/
    public static String SDK_BC_MEETING_QUERY_INFO = "SDK_BC_MEETING_QUERY_INFO";
    
    /*修改成功*/
    public static String SDK_BC_MEETING_CHANGED = "SDK_BC_MEETING_CHANGED";
    
    /*关闭本地静音*/
    public static String SDK_BC_MEETING_MUTE = "SDK_BC_MEETING_MUTE";
    
    /*重开本地静音*/
    public static String SDK_BC_MEETING_UNMUTE = "SDK_BC_MEETING_UNMUTE";
    
    /*闭锁会议*/
    public static String SDK_BC_MEETING_LOCK = "SDK_BC_MEETING_LOCK";
    
    /*开锁会议*/
    public static String SDK_BC_MEETING_UNLOCK = "SDK_BC_MEETING_UNLOCK";
    
    /*结束会议*/
    public static String SDK_BC_MEETING_CLOSE_END = "SDK_BC_MEETING_CLOSE_END";
    
    /*修改会议录音*/
    public static String SDK_BC_MEETING_MOD_RECORD = "SDK_BC_MEETING_MOD_RECORD";
    
    /*邀请成员*/
    public static String SDK_BC_MEETING_INVITE_MEMBER = "SDK_BC_MEETING_INVITE_MEMBER";
    
    /*移除成员*/
    public static String SDK_BC_MEETING_REMOVE_MEMBER = "SDK_BC_MEETING_REMOVE_MEMBER";
    
    /*静音，取消静音成功*/
    public static String SDK_BC_MEETING_MOD_MEMBER_MUTE = "SDK_BC_MEETING_MOD_MEMBER_MUTE";
    
    /*主持人修改发言权 */
    public static String SDK_BC_MEETING_MOD_MEMBER_AUDIORIGHT = "SDK_BC_MEETING_MOD_MEMBER_AUDIORIGHT";
    
    /*延迟会议*/
    public static String SDK_BC_MEETING_EXTEND = "SDK_BC_MEETING_EXTEND";
    
    /*闭会或结会*/
    public static String SDK_BC_MEETING_CLOSE = "SDK_BC_MEETING_CLOSE";
    
    /*申请文本发言权*/
    public static String SDK_BC_MEETING_APPLY_AUDIORIGHT_REQUEST = "SDK_BC_MEETING__APPLY_AUDIORIGHT_REQUEST";
    /**
     * The request value above has a double underscore after MEETING. This sip id key is the extra
     * that goes with that request.
     */
    public static String SDK_MEETING_APPLY_AUDIORIGHT_SIPID = "SDK_MEETING_APPLY_AUDIORIGHT_SIPID";
    
    /*转换主持人*/
    public static String SDK_BC_MEETING_TRANS_HOST = "SDK_BC_MEETING_TRANS_HOST";
    
    
    /*成为主持人*/
    public static String SDK_BC_MEETING_CHANGED_TO_HOST = "SDK_BC_MEETING_CHANGED_TO_HOST";
    
    /*成为与会人*/
    public static String SDK_BC_MEETING_CHANGED_TO_ATTENDEE = "SDK_BC_MEETING_CHANGED_TO_ATTENDEE";
    
    /*摄像头开启*/
    public static String SDK_BC_CAMERA_STARTED = "SDK_BC_CAMERA_STARTED";
    
    
    
    /*视频接到第一帧*/
    public static String SDK_BC_VIDEO_FIRST_FRAME_ARRIVED = "SDK_BC_VIDEO_FIRST_FRAME_ARRIVED";
    
    /*请求讲话成功与失败*/
    public static String SDK_BC_MEETING_APPLY_AUDIORIGHT = "SDK_BC_MEETING_APPLY_AUDIORIGHT";
    
    
    /**
     * The call parameter keys are lowercase, unlike the broadcast values, and are read as extras
     * by these exact texts.
     */
    public static String VOIP_PARAM_WORK_ID = "work_id";
    public static String VOIP_PARAM_VIDEO = "video";
    public static String VOIP_PARAM_SIPID = "sipId";
    public static String VOIP_PARAM_NUMBER = "number";
    public static String VOIP_PARAM_NAME = "name";
    
    /**
     * The video call type is the string "1". That is the same text as MEETING_ROLE_HOST but means
     * something else, so which field was used decides the meaning.
     */
    public static String VOIP_TYPE_VEDIO = "1";
    
}
