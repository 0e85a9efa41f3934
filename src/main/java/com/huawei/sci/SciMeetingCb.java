/*
 * Routes numbered meeting events to whichever listener objects the application has registered, and
 * defines the integer command ids and notification parameter keys those events use. Two static
 * fields each hold at most one listener: one for in-conference control events and one for
 * scheduling and management events. Each meetingCb* method reads its field. If a listener is set,
 * it logs a debug line under the tag "SCI_MEETING" and returns the listener's result unchanged. If
 * no listener is set, it logs an error line with the same message and returns 1. The matching
 * setter must therefore run before events arrive, or those events go unhandled.
 */
package com.huawei.sci;

public class SciMeetingCb {
    /**
     * Holds the single control listener that the first twenty-method group of meetingCb* methods
     * dispatches to. It stays null until setMeetingControlCallback is called, and while it is null
     * every one of those methods returns 1.
     */
    static MeetingControlCallBack meetingControlCallBack;
    /**
     * Holds the single management listener used by the last eight meetingCb* methods. It is set
     * independently of the control listener, so registering one leaves the other group returning
     * 1.
     */
    static MeetingManageCallBack meetingManageCallBack;

    /**
     * 0xFF is 255, which lies outside every EN_MEETING_CMD_* value declared here (0 to 64), so it
     * cannot be mistaken for a real command id.
     */
    public static final int EN_CMS_CMD_UNKNOWN = 0xFF;

    /**
     * Base offset for the per-notification keys below. Several groups reuse the same numbers: for
     * example 200 + 1 = 201 is the conference-condition directory id, the conference-state title,
     * the contact count, the participant name, the web-login service domain and the speaker count.
     * A key is therefore meaningful only together with the kind of event that carries it.
     */
    public static final int EN_MEETING_BASE_NTY_PARA_MAX = 200;

    /**
     * The common keys run from 101 to 108. That places them above EN_CSF_NTY_PARA_MAX (100) and
     * below EN_MEETING_BASE_NTY_PARA_MAX (200), so they never collide with either range and can
     * appear alongside the group-specific keys of any notification.
     */
    public static final int EN_MEETING_BASE_NTY_PARA_CONFID = (100 + 1);

    public static final int EN_MEETING_BASE_NTY_PARA_PARTID = (100 + 2);

    public static final int EN_MEETING_BASE_NTY_PARA_COOKIE = (100 + 3);

    /**
     * Key 104 carries one of the EN_MEETING_CMD_* ids below. It lets a single completion callback
     * report which command finished.
     */
    public static final int EN_MEETING_BASE_NTY_PARA_CMDID = (100 + 4);

    public static final int EN_MEETING_BASE_NTY_PARA_CMDRESULT = (100 + 5);

    public static final int EN_MEETING_BASE_NTY_PARA_CMDRSTCODE = (100 + 6);

    public static final int EN_MEETING_BASE_NTY_PARA_CMDSTAGE = (100 + 7);

    /**
     * Key 108 is the last common key. Group-specific keys start at 201, leaving 109 to 200 unused.
     */
    public static final int EN_MEETING_BASE_NTY_PARA_TEMP_PASSWORD = (100 + 8);

    /**
     * Command ids form a contiguous run from 0 to 56 and then resume at 60. Code that sizes a
     * table by command id must allow for the highest id, 64, rather than for the count of declared
     * commands.
     */
    public static final int EN_MEETING_CMD_MUTE_CONF = 0;

    public static final int EN_MEETING_CMD_UNMUTE_CONF = 1;

    public static final int EN_MEETING_CMD_CLOSE_CONF = 2;

    public static final int EN_MEETING_CMD_FREE_SHARETOKEN = 3;

    public static final int EN_MEETING_CMD_MUTE_PART = 4;

    public static final int EN_MEETING_CMD_UNMUTE_PART = 5;

    public static final int EN_MEETING_CMD_INVITE_PART = 6;

    public static final int EN_MEETING_CMD_HANGUP_PART = 7;

    public static final int EN_MEETING_CMD_QRY_ENBOOK = 8;

    public static final int EN_MEETING_CMD_QRY_PERSONBOOK = 9;

    public static final int EN_MEETING_CMD_QRY_UABOOK = 10;

    public static final int EN_MEETING_CMD_DSP_CONF = 11;

    public static final int EN_MEETING_CMD_LOGIN_CONF = 12;

    public static final int EN_MEETING_CMD_JOIN_CONF = 13;

    public static final int EN_MEETING_CMD_GET_LOGCFG = 14;

    public static final int EN_MEETING_CMD_LOGOUT_CONF = 15;

    public static final int EN_MEETING_CMD_ENABLE_SPEAKER = 16;

    public static final int EN_MEETING_CMD_LOCK_CONF = 17;

    public static final int EN_MEETING_CMD_UNLOCK_CONF = 18;

    public static final int EN_MEETING_CMD_PROLONG_CONF = 19;

    public static final int EN_MEETING_CMD_DELETE_LEFTPART = 20;

    public static final int EN_MEETING_CMD_MODERATE_PART = 21;

    public static final int EN_MEETING_CMD_GET_PART_RIGHT = 22;

    public static final int EN_MEETING_CMD_DSP_PRICONF = 23;

    /**
     * The five video-mode commands occupy consecutive ids 24 to 28, with the select command at 29
     * immediately after them.
     */
    public static final int EN_MEETING_CMD_SET_VEDIO_MODE_POLL = 24;

    public static final int EN_MEETING_CMD_SET_VEDIO_MODE_VAS = 25;

    public static final int EN_MEETING_CMD_SET_VEDIO_MODE_FREE = 26;

    public static final int EN_MEETING_CMD_SET_VEDIO_MODE_FIXED = 27;

    public static final int EN_MEETING_CMD_SET_VEDIO_MODE_MIXEDPIC = 28;

    public static final int EN_MEETING_CMD_SELECT_VEDIO = 29;

    /**
     * From id 30 onward the declarations are packed without blank lines. Each value is still one
     * more than the previous line up to 56.
     */
    public static final int EN_MEETING_CMD_LOGIN_WEB = 30;
    public static final int EN_MEETING_CMD_CREATE_CONF = 31;
    public static final int EN_MEETING_CMD_MODIFY_CONF = 32;
    public static final int EN_MEETING_CMD_CANCEL_CONF = 33;
    public static final int EN_MEETING_CMD_LIST_CONF = 34;
    public static final int EN_MEETING_CMD_DISP_CONFDETAIL = 35;
    public static final int EN_MEETING_CMD_CREATE_TEMPLATE = 36;
    public static final int EN_MEETING_CMD_MODIFY_TEMPLATE = 37;
    public static final int EN_MEETING_CMD_REMOVE_TEMPLATE = 38;
    public static final int EN_MEETING_CMD_LIST_TEMPLATE = 39;
    public static final int EN_MEETING_CMD_DISP_TEMPLATEDETAIL = 40;
    public static final int EN_MEETING_CMD_GET_VERSION = 41;
    public static final int EN_MEETING_CMD_GET_TMPPWD = 42;
    public static final int EN_MEETING_CMD_START_DATA_CONFREENCE = 43;
    public static final int EN_MEETING_CMD_START_RECORDING = 44;
    public static final int EN_MEETING_CMD_STOP_RECORDING = 45;
    public static final int EN_MEETING_CMD_DOWNLOAD_RECORDFILE = 46;
    public static final int EN_MEETING_CMD_PLAY_RECORDFILE = 47;
    public static final int EN_MEETING_CMD_REMOVE_RECORDFILE = 48;
    /**
     * Ids 49 and 50 are separate commands from the plain login at 12. A caller picks one of the
     * three variants by id.
     */
    public static final int EN_MEETING_CMD_LOGIN_CONF_WITH_TMPPWD = 49;
    public static final int EN_MEETING_CMD_LOGIN_CONF_WITHOUT_STATUS_REPORT = 50;
    public static final int EN_MEETING_CMD_APPROVE_CHARI_RIGHT_APP = 51;
    public static final int EN_MEETING_CMD_APPLY_CHAIR_RIGHT = 52;
    public static final int EN_MEETING_CMD_APPLY_CHAIR_RIGHT_WITH_PASSWORD = 53;
    public static final int EN_MEETING_CMD_CANCEL_APPLY_CHAIR_RIGHT = 54;
    public static final int EN_MEETING_CMD_REFUSE_CHARI_RIGHT_APPLY = 55;
    public static final int EN_MEETING_CMD_DISPLAY_AUTH_TERM_LIST = 56;
    /**
     * The agenda ids start at 60, not at 57, so 57, 58 and 59 are unassigned. A switch over
     * command ids will not match those three values.
     */
    public static final int EN_MEETING_CMD_ADD_AGENDA = 60;
    public static final int EN_MEETING_CMD_MODIFY_AGENDA = 61;
    public static final int EN_MEETING_CMD_DELETE_AGENDA = 62;
    public static final int EN_MEETING_CMD_DISPLAY_AGENDA = 63;
    public static final int EN_MEETING_CMD_SET_AGENDA_STATUS = 64;

    /**
     * The common keys are computed as 100 + n rather than from this constant. Changing this value
     * alone therefore leaves them at 101 to 108.
     */
    public static final int EN_CSF_NTY_PARA_MAX = 100;

    /**
     * Login stages 0 to 4 are small ordinal values, not 200-based keys. They read as successive
     * steps from login through the guest-waiting state.
     */
    public static final int EN_MEETING_LOGIN_STAGE_LOGIN = 0;
    public static final int EN_MEETING_LOGIN_STAGE_JOIN = 1;
    public static final int EN_MEETING_LOGIN_STAGE_GETCONFIG = 2;
    public static final int EN_MEETING_LOGIN_STAGE_DISPLAY = 3;
    public static final int EN_MEETING_LOGIN_STAGE_GUESTWAITING = 4;

    /**
     * Conference-condition keys run from 201 to 209. BUTT is 210, one past the last key, so a loop
     * over this group runs from 201 while the key is below 210, which covers 9 keys.
     */
    public static final int EN_MEETING_CONF_CONDITION_DIRENTORY_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 1);
    public static final int EN_MEETING_CONF_CONDITION_DIRECTORY_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 2);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 3);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 4);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 5);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_PHONE = (EN_MEETING_BASE_NTY_PARA_MAX + 6);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_LEFTPHONE = (EN_MEETING_BASE_NTY_PARA_MAX + 7);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_RIGHTPHONE = (EN_MEETING_BASE_NTY_PARA_MAX + 8);
    public static final int EN_MEETING_CONF_CONDITION_TERMINAL_DESCRIPTION = (EN_MEETING_BASE_NTY_PARA_MAX + 9);
    public static final int EN_MEETING_CONF_CONDITION_BUTT = (EN_MEETING_BASE_NTY_PARA_MAX + 10);

    /**
     * Conference-state keys run contiguously from 201 to 218. The blank line before 218 does not
     * break the sequence.
     */
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_CONF_TITLE = (EN_MEETING_BASE_NTY_PARA_MAX + 1);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_CONF_SIZE = (EN_MEETING_BASE_NTY_PARA_MAX + 2);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_START_TIME = (EN_MEETING_BASE_NTY_PARA_MAX + 3);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_TIME_LENGTH = (EN_MEETING_BASE_NTY_PARA_MAX + 4);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_CONF_STATE = (EN_MEETING_BASE_NTY_PARA_MAX + 5);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_CONF_MODE = (EN_MEETING_BASE_NTY_PARA_MAX + 6);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_IS_MUTE = (EN_MEETING_BASE_NTY_PARA_MAX + 7);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_IS_LOCK = (EN_MEETING_BASE_NTY_PARA_MAX + 8);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_IS_RECORDING = (EN_MEETING_BASE_NTY_PARA_MAX + 9);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_RECORD_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 10);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_RECORD_FILE_URI = (EN_MEETING_BASE_NTY_PARA_MAX + 11);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_RECORD_FILE_TOKEN = (EN_MEETING_BASE_NTY_PARA_MAX + 12);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_RECORD_FILE_USERID = (EN_MEETING_BASE_NTY_PARA_MAX + 13);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_SPEAKERCOUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 14);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_SUMMERTIME = (EN_MEETING_BASE_NTY_PARA_MAX + 15);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_TIMEZONE = (EN_MEETING_BASE_NTY_PARA_MAX + 16);
    public static final int EN_MEETING_CONFSTATE_NTY_PARA_IS_PERMITGUEST = (EN_MEETING_BASE_NTY_PARA_MAX + 17);

    public static final int EN_MEETING_CONFSTATE_NTY_PARA_REMAINNING_TIME = (EN_MEETING_BASE_NTY_PARA_MAX + 18);

    /**
     * Contact keys run from 201 to 210. COUNT (201) and TOTALCOUNT (202) are separate keys, so a
     * page count and an overall total can be reported in the same notification.
     */
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 1);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_TOTALCOUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 2);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 3);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_NUMBERS = (EN_MEETING_BASE_NTY_PARA_MAX + 4);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_SMS_NUMBERS = (EN_MEETING_BASE_NTY_PARA_MAX + 5);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_EMAILS = (EN_MEETING_BASE_NTY_PARA_MAX + 6);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_POSITION = (EN_MEETING_BASE_NTY_PARA_MAX + 7);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_ACCOUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 8);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_PHONEMODE = (EN_MEETING_BASE_NTY_PARA_MAX + 9);
    public static final int EN_MEETING_ENCONTACT_NTY_PARA_DESC = (EN_MEETING_BASE_NTY_PARA_MAX + 10);

    /**
     * The list-info values 0 to 5 are indices into paging information rather than 200-based keys.
     * They cover the current index, the total and four has-previous, next, first and last flags.
     */
    public static final int EN_MEETING_NTY_LIST_INFO_INDEX = 0;
    public static final int EN_MEETING_NTY_LIST_INFO_TOTAL = 1;
    public static final int EN_MEETING_NTY_LIST_INFO_HASPREV = 2;
    public static final int EN_MEETING_NTY_LIST_INFO_HASNEXT = 3;
    public static final int EN_MEETING_NTY_LIST_INFO_HASFIRST = 4;
    public static final int EN_MEETING_NTY_LIST_INFO_HASLAST = 5;

    /**
     * Uses the same 0 to 5 layout as the list-info indices above and adds index 6 for the count in
     * the current page. Code that handles both can share indices 0 to 5.
     */
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_INDEX = 0;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_TOTAL = 1;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_HASPREV = 2;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_HASNEXT = 3;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_HASFIRST = 4;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_HASLAST = 5;
    public static final int EN_MEETING_NTY_DSP_AUTH_TERM_CURRENT_COUNT = 6;

    /**
     * Participant-state keys run contiguously from 201 to 223. COUNT is the last key (223), not a
     * one-past-the-end marker like CONDITION_BUTT.
     */
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 1);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_NUMBER = (EN_MEETING_BASE_NTY_PARA_MAX + 2);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_EMAIL = (EN_MEETING_BASE_NTY_PARA_MAX + 3);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_ROLE = (EN_MEETING_BASE_NTY_PARA_MAX + 4);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_STATE = (EN_MEETING_BASE_NTY_PARA_MAX + 5);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_SCREEN_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 6);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_MAINID = (EN_MEETING_BASE_NTY_PARA_MAX + 7);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_SERVER_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 8);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_MEDIA_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 9);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_MUTE = (EN_MEETING_BASE_NTY_PARA_MAX + 10);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_HOLD = (EN_MEETING_BASE_NTY_PARA_MAX + 11);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_HAND = (EN_MEETING_BASE_NTY_PARA_MAX + 12);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_ROLECALL = (EN_MEETING_BASE_NTY_PARA_MAX + 13);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_HAS_BFCPTOKEN = (EN_MEETING_BASE_NTY_PARA_MAX + 14);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_SHARING = (EN_MEETING_BASE_NTY_PARA_MAX + 15);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_BROADCAST = (EN_MEETING_BASE_NTY_PARA_MAX + 16);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_CALLID = (EN_MEETING_BASE_NTY_PARA_MAX + 17);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_VIEWCALLID = (EN_MEETING_BASE_NTY_PARA_MAX + 18);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_FAILED_CODE = (EN_MEETING_BASE_NTY_PARA_MAX + 19);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_SPEAKING = (EN_MEETING_BASE_NTY_PARA_MAX + 20);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_ATTENDE = (EN_MEETING_BASE_NTY_PARA_MAX + 21);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_IS_REQ_MODERATOR = (EN_MEETING_BASE_NTY_PARA_MAX + 22);
    public static final int EN_MEETING_PARTSTATE_NTY_PARA_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 23);

    /**
     * The SVN keys are declared out of numeric order. Their values are 207, 208, 209, 210 and 211.
     * These numbers coincide with participant-state keys such as MAINID (207), so the two groups
     * must not be read from the same notification.
     */
    public static final int EN_MEETING_SVNINFO_NTY_PARA_SVN_ADDR_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 9);
    public static final int EN_MEETING_SVNINFO_NTY_PARA_SVN_ADDR = (EN_MEETING_BASE_NTY_PARA_MAX + 8);
    public static final int EN_MEETING_SVNINFO_NTY_PARA_SVN_MODE = (EN_MEETING_BASE_NTY_PARA_MAX + 7);
    public static final int EN_MEETING_SVNINFO_NTY_PARA_SVN_ACCOUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 10);
    public static final int EN_MEETING_SVNINFO_NTY_PARA_SVN_PASSWORD = (EN_MEETING_BASE_NTY_PARA_MAX + 11);

    /**
     * Web-login keys run from 201 to 206 and match the scheduling-side web-login response event.
     */
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_SERVICE_DOMAIN = (EN_MEETING_BASE_NTY_PARA_MAX + 1);
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_PROXY_SERVER = (EN_MEETING_BASE_NTY_PARA_MAX + 2);
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_USER_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 3);
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_USER_PASSWORD = (EN_MEETING_BASE_NTY_PARA_MAX + 4);
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_AUTHORIZED_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 5);
    public static final int EN_MEETING_WEBLOGIN_NTY_PARA_TMS_SERVER = (EN_MEETING_BASE_NTY_PARA_MAX + 6);

    /**
     * Template keys start at 211 (+11), not at 201, and run to 223. Keys 201 to 210 are left
     * unused in this group.
     */
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_TEMPID = (EN_MEETING_BASE_NTY_PARA_MAX + 11);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 12);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_USERID = (EN_MEETING_BASE_NTY_PARA_MAX + 13);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_TIME_ZONE = (EN_MEETING_BASE_NTY_PARA_MAX + 14);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_TIME_LENGTH = (EN_MEETING_BASE_NTY_PARA_MAX + 15);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_SIZE = (EN_MEETING_BASE_NTY_PARA_MAX + 16);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_TITLE = (EN_MEETING_BASE_NTY_PARA_MAX + 17);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_MEDIA_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 18);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_LANGUAGE = (EN_MEETING_BASE_NTY_PARA_MAX + 19);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_SCHEDULE_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 20);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_ENCRYPT_MODE = (EN_MEETING_BASE_NTY_PARA_MAX + 21);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_IS_CYCLE_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 22);
    public static final int EN_MEETING_TEMPLATE_NTY_PARA_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 23);

    /**
     * The conference-info keys are declared out of order, but together they fill 211 to 231
     * without gaps. START_TIME is 211, SIZE is 214, and SUB_ID, declared last, fills 218 between
     * MEDIA_TYPE (217) and CHAIR_PWD (219).
     */
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_SIZE = (EN_MEETING_BASE_NTY_PARA_MAX + 14);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_TIME_LENGTH = (EN_MEETING_BASE_NTY_PARA_MAX + 13);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_TIME_ZONE = (EN_MEETING_BASE_NTY_PARA_MAX + 12);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_START_TIME = (EN_MEETING_BASE_NTY_PARA_MAX + 11);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_ROLE = (EN_MEETING_BASE_NTY_PARA_MAX + 15);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_TITLE = (EN_MEETING_BASE_NTY_PARA_MAX + 16);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_MEDIA_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 17);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_CHAIR_PWD = (EN_MEETING_BASE_NTY_PARA_MAX + 19);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_GUEST_PWD = (EN_MEETING_BASE_NTY_PARA_MAX + 20);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_LANGUAGE = (EN_MEETING_BASE_NTY_PARA_MAX + 21);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_REMAIN_TIME = (EN_MEETING_BASE_NTY_PARA_MAX + 22);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_ENCRYPT_MODE = (EN_MEETING_BASE_NTY_PARA_MAX + 23);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_STATE = (EN_MEETING_BASE_NTY_PARA_MAX + 24);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_IS_CYCLE_TYPE = (EN_MEETING_BASE_NTY_PARA_MAX + 25);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_MEETING_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 26);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_SCHEDULER_NAME = (EN_MEETING_BASE_NTY_PARA_MAX + 27);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_ACCOUNT_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 28);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_ACCESS_NUMBER = (EN_MEETING_BASE_NTY_PARA_MAX + 29);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_IS_AUTO_INVITE = (EN_MEETING_BASE_NTY_PARA_MAX + 30);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_IS_ALLOW_RECORD = (EN_MEETING_BASE_NTY_PARA_MAX + 31);
    public static final int EN_MEETING_CONF_INFO_NTY_PARA_SUB_ID = (EN_MEETING_BASE_NTY_PARA_MAX + 18);

    /**
     * The speaker notification uses a single group-specific key, 201.
     */
    public static final int EN_MEETING_SPEAKER_NTY_PARA_COUNT = (EN_MEETING_BASE_NTY_PARA_MAX + 1);

    /**
     * Listener for the control group. An implementation must supply all twenty methods. Each
     * receives the event id passed to the matching meetingCb* method, and its int return value is
     * passed back to that method's caller unchanged.
     */
    public interface MeetingControlCallBack {
        int sciMeetingCbLoginState(int EvntId);

        int sciMeetingCbConfStateChange(int EvntId);

        int sciMeetingCbParticipantJoin(int EvntId);

        int sciMeetingCbParticipantChange(int EvntId);

        int sciMeetingCbCtrlOptFinish(int EvntId);

        int sciMeetingCbSpeakerChange(int EvntId);

        int sciMeetingCbQryEnAddrFinish(int EvntId);

        int sciMeetingCbQryPersonAddrFinish(int EvntId);

        int sciMeetingCbQryUAAddrFinish(int EvntId);

        int sciMeetingCbGuestPwdChanged(int EvntId);

        int sciMeetingCbGetTmpPwdRst(int EvntId);

        int sciMeetingCbConf4UcAttended(int EvntId);

        int sciMeetingCbLoginWithoutStatusRptFinish(int EvntId);

        int sciMeetingCbStartDataConferenceFinish(int EvntId);

        int sciMeetingCbConfRecordingFinish(int EvntId);

        /**
         * These five agenda methods are called, respectively, from meetingCbConfAgendaChanged,
         * meetingCbConfAgendaStatus, meetingCbConfAddAgenda, meetingCbConfModifyAgenda and
         * meetingCbConfDeleteAgenda.
         */
        int sciMeetingCbConfAgendaChanged(int EvntId);

        int sciMeetingCbConfAgendaStatus(int EvntId);

        int sciMeetingCbConfAddAgenda(int EvntId);
        int sciMeetingCbConfModifyAgenda(int EvntId);
        int sciMeetingCbConfDeleteAgenda(int EvntId);
    }

    /**
     * Listener for the scheduling and management group, with eight methods. As with the control
     * listener, the int each method returns becomes the return value of the corresponding
     * meetingCb* method.
     */
    public interface MeetingManageCallBack {

        int sciMeetingCbScheduleConferenceFinish(int EvntId);

        int sciMeetingCbQueryConferenceDetailFinish(int EvntId);

        int sciMeetingCbQueryConferenceListFinish(int EvntId);

        int sciMeetingCbQueryTemplateListFinish(int EvntId);

        int sciMeetingCbQueryAuthTerminalListFinish(int EvntId);

        int sciMeetingCbQueryTemplateDetailFinish(int EvntId);

        int sciMeetingCbManageOptFinish(int EvntId);

        int sciMeetingCbWebLoginRspFinish(int EvntId);
    }

    /**
     * Replaces any earlier control listener, since only one is kept. Passing null unregisters it,
     * after which every control-group dispatch logs an error and returns 1.
     */
    public static void setMeetingControlCallback(MeetingControlCallBack mControlCallBack) {
        meetingControlCallBack = mControlCallBack;
    }

    /**
     * Replaces any earlier management listener. Passing null makes the eight management dispatches
     * return 1 until a listener is set again.
     */
    public static void setMeetingManageCallback(MeetingManageCallBack mManageCallBack) {
        meetingManageCallBack = mManageCallBack;
    }

    /**
     * Shows the pattern every dispatcher below repeats: check the field, log, then either delegate
     * or fall back. The event id is passed through untouched. For example, with no control
     * listener registered, meetingCbLoginState(7) logs an error and returns 1 without touching the
     * id.
     */
    public static int meetingCbLoginState(int EvntId) {

        // Only this null check stands between an unregistered listener and a NullPointerException
        // on the call below.
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbLoginState");
            return meetingControlCallBack.sciMeetingCbLoginState(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbLoginState");
            // The value 1 is the fixed result returned when no listener is present. A listener
            // that also returns 1 cannot be told apart from this case by the return value alone.
            return 1;
        }
    }

    /**
     * Forwards conference-state events to the control listener, using the same fall-back of 1 as
     * meetingCbLoginState.
     */
    public static int meetingCbConfStateChange(int EvntId) {


        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbConfStateChange");
            return meetingControlCallBack.sciMeetingCbConfStateChange(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbConfStateChange");
            return 1;
        }
    }

    /**
     * Forwards participant-join events. The logged message drops the "meeting" prefix used by the
     * method name.
     */
    public static int meetingCbParticipantJoin(int EvntId) {


        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbParticipantJoin");
            return meetingControlCallBack.sciMeetingCbParticipantJoin(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbParticipantJoin");
            return 1;
        }
    }

    /**
     * Forwards participant-change events, kept separate from the join callback so a listener can
     * tell the two apart by which method it receives.
     */
    public static int meetingCbParticipantChange(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbParticipantChange");
            return meetingControlCallBack.sciMeetingCbParticipantChange(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbParticipantChange");
            return 1;
        }
    }

    /**
     * Forwards completion of a control operation to the control listener. Which command finished
     * is not in the argument itself; the event id is the only value passed on.
     */
    public static int meetingCbCtrlOptFinish(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbCtrlOptFinish");
            return meetingControlCallBack.sciMeetingCbCtrlOptFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbCtrlOptFinish");
            return 1;
        }
    }

    /**
     * Forwards speaker-change events to the control listener's sciMeetingCbSpeakerChange.
     */
    public static int meetingCbSpeakerChange(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbSpeakerChange");
            return meetingControlCallBack.sciMeetingCbSpeakerChange(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbSpeakerChange");
            return 1;
        }
    }

    /**
     * The three address-query completions (enterprise, person and UA) each go to their own
     * listener method, so a listener does not need to inspect the event to know which book
     * finished.
     */
    public static int meetingCbQryEnAddrFinish(int EvntId) {


        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbQryEnAddrFinish");
            return meetingControlCallBack.sciMeetingCbQryEnAddrFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQryEnAddrFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of the person address-book query to the control listener.
     */
    public static int meetingCbQryPersonAddrFinish(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbQryPersonAddrFinish");
            return meetingControlCallBack.sciMeetingCbQryPersonAddrFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQryPersonAddrFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of the UA address-book query, with the same fall-back of 1.
     */
    public static int meetingCbQryUAAddrFinish(int EvntId) {


        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbQryUAAddrFinish");
            return meetingControlCallBack.sciMeetingCbQryUAAddrFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQryUAAddrFinish");
            return 1;
        }
    }

    /**
     * Forwards guest-password change events to the control listener.
     */
    public static int meetingCbGuestPwdChanged(int EvntId) {


        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "CbGuestPwdChanged");
            return meetingControlCallBack.sciMeetingCbGuestPwdChanged(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbGuestPwdChanged");
            return 1;
        }
    }

    /**
     * Unlike the methods just above, this one and the next ones log the full method name as their
     * message.
     */
    public static int meetingCbGetTmpPwdRst(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbGetTmpPwdRst");
            return meetingControlCallBack.sciMeetingCbGetTmpPwdRst(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbGetTmpPwdRst");
            return 1;
        }
    }

    /**
     * Forwards to sciMeetingCbConf4UcAttended. The blank line before the closing brace has no
     * effect on behaviour.
     */
    public static int meetingCbConf4UcAttended(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConf4UcAttended");
            return meetingControlCallBack.sciMeetingCbConf4UcAttended(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConf4UcAttended");
            return 1;
        }

    }

    /**
     * Forwards completion of a login that was made without status reporting, kept separate from
     * meetingCbLoginState.
     */
    public static int meetingCbLoginWithoutStatusRptFinish(int EvntId) {

        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbLoginWithoutStatusRptFinish");
            return meetingControlCallBack.sciMeetingCbLoginWithoutStatusRptFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbLoginWithoutStatusRptFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of a data-conference start to the control listener.
     */
    public static int meetingCbStartDataConferenceFinish(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbStartDataConferenceFinish");
            return meetingControlCallBack.sciMeetingCbStartDataConferenceFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbStartDataConferenceFinish");
            return 1;
        }
    }

    /**
     * One callback reports recording completion. Whether it was a start or a stop is not
     * distinguished by the method itself.
     */
    public static int meetingCbConfRecordingFinish(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfRecordingFinish");
            return meetingControlCallBack.sciMeetingCbConfRecordingFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfRecordingFinish");
            return 1;
        }
    }

    /**
     * The four agenda dispatchers here all log the message "meetingCbConfAgendaChanged", so log
     * lines alone do not show which agenda event fired. Only the listener method called differs:
     * this one calls sciMeetingCbConfAddAgenda.
     */
    public static int meetingCbConfAddAgenda(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfAgendaChanged");
            return meetingControlCallBack.sciMeetingCbConfAddAgenda(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfAgendaChanged");
            return 1;
        }
    }

    /**
     * Calls sciMeetingCbConfModifyAgenda on the control listener, with the shared agenda log
     * message.
     */
    public static int meetingCbConfModifyAgenda(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfAgendaChanged");
            return meetingControlCallBack.sciMeetingCbConfModifyAgenda(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfAgendaChanged");
            return 1;
        }
    }

    /**
     * Calls sciMeetingCbConfDeleteAgenda on the control listener, with the shared agenda log
     * message.
     */
    public static int meetingCbConfDeleteAgenda(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfAgendaChanged");
            return meetingControlCallBack.sciMeetingCbConfDeleteAgenda(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfAgendaChanged");
            return 1;
        }
    }

    /**
     * Calls sciMeetingCbConfAgendaStatus, with the same log message as the add, modify and delete
     * dispatchers.
     */
    public static int meetingCbConfAgendaStatus(int EvntId) {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfAgendaChanged");
            return meetingControlCallBack.sciMeetingCbConfAgendaStatus(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfAgendaChanged");
            return 1;
        }
    }

    /**
     * The general agenda-changed event, which reaches sciMeetingCbConfAgendaChanged. Its brace
     * placement differs from the other methods, but its behaviour follows the same pattern.
     */
    public static int meetingCbConfAgendaChanged(int EvntId)
    {
        if (null != meetingControlCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbConfAgendaChanged");
            return meetingControlCallBack.sciMeetingCbConfAgendaChanged(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbConfAgendaChanged");
            return 1;
        }
    }

    /**
     * From here on, each dispatcher checks meetingManageCallBack instead. A registered control
     * listener does not prevent these from returning 1.
     */
    public static int meetingCbScheduleConferenceFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbScheduleConferenceFinish");
            return meetingManageCallBack.sciMeetingCbScheduleConferenceFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbScheduleConferenceFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of a conference-detail query to the management listener.
     */
    public static int meetingCbQueryConferenceDetailFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbQueryConferenceDetailFinish");
            return meetingManageCallBack.sciMeetingCbQueryConferenceDetailFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQueryConferenceDetailFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of a conference-list query. The keys for list paging are the
     * EN_MEETING_NTY_LIST_INFO_* indices above.
     */
    public static int meetingCbQueryConferenceListFinish(int EvntId) {
        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbQueryConferenceListFinish");
            return meetingManageCallBack.sciMeetingCbQueryConferenceListFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQueryConferenceListFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of a template-list query to the management listener.
     */
    public static int meetingCbQueryTemplateListFinish(int EvntId) {
        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbQueryTemplateListFinish");
            return meetingManageCallBack.sciMeetingCbQueryTemplateListFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQueryTemplateListFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of the authorized-terminal list query. Its paging indices are the
     * EN_MEETING_NTY_DSP_AUTH_TERM_* values, which add a current-count index 6.
     */
    public static int meetingCbQueryAuthTerminalListFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbQueryAuthTerminalListFinish");
            return meetingManageCallBack.sciMeetingCbQueryAuthTerminalListFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQueryAuthTerminalListFinish");
            return 1;
        }
    }

    /**
     * Forwards completion of a template-detail query to the management listener.
     */
    public static int meetingCbQueryTemplateDetailFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "CbQueryTemplateDetailFinish");
            return meetingManageCallBack.sciMeetingCbQueryTemplateDetailFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "CbQueryTemplateDetailFinish");
            return 1;
        }
    }

    /**
     * The generic completion for management operations, parallel to meetingCbCtrlOptFinish on the
     * control side.
     */
    public static int meetingCbManageOptFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbManageOptFinish");
            return meetingManageCallBack.sciMeetingCbManageOptFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbManageOptFinish");
            return 1;
        }
    }

    /**
     * Forwards the web-login response to the management listener. Its data keys are the
     * EN_MEETING_WEBLOGIN_NTY_PARA_* values, 201 to 206.
     */
    public static int meetingCbWebLoginRspFinish(int EvntId) {

        if (null != meetingManageCallBack) {
            SciLog.d("SCI_MEETING", "meetingCbWebLoginRspFinish");
            return meetingManageCallBack.sciMeetingCbWebLoginRspFinish(EvntId);
        } else {
            SciLog.e("SCI_MEETING", "meetingCbWebLoginRspFinish");
            return 1;
        }
    }

}
