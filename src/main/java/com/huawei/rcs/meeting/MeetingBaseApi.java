/*
 * Connects a native meeting library to Android code. Requests are packed into SciXBuffer buffers
 * or plain arguments and handed to SciMeeting. Notifications come back through one shared callback
 * object, which unpacks each buffer into Meeting, Participant, contact, speaker or agenda objects
 * and republishes them as local broadcasts named by the EVENT_ constants. init must run before
 * anything else: it stores the Context that every broadcast uses and registers the callback.
 * setSysCfg and setCallCfg copy settings read from a logged-in meeting into LoginApi and CallApi.
 * Most methods return 1 when a local check fails; otherwise they pass the native return value
 * through.
 */
package com.huawei.rcs.meeting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.huawei.rcs.call.CallApi;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.sci.SciMeeting;
import com.huawei.sci.SciMeetingCb;
import com.huawei.sci.SciXBuffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Everything here is static, including the stored Context and the callback object. A second call
 * to init therefore replaces the context used by every later broadcast, for all callers.
 */
public class MeetingBaseApi {

    /**
     * Events Name
     */
    public static final String EVENT_MEETING_LOGIN_STAGE_CHANGED = "com.huawei.rcs.meeting.LOGIN_STAGE_CHANGED";

    /**
     * The *_RSP actions for conference and participant control commands are not sent by dedicated
     * callbacks. sciMeetingCbCtrlOptFinish reads the command type from the notification and
     * getEventName maps it to one of these names, so a new command needs a case there before
     * anything is broadcast for it.
     */
    public static final String EVENT_MEETING_MUTE_MEETING_RSP = "com.huawei.rcs.meeting.MUTE_MEETING_RSP";

    public static final String EVENT_MEETING_UNMUTE_MEETING_RSP = "com.huawei.rcs.meeting.UNMUTE_MEETING_RSP";

    public static final String EVENT_MEETING_CLOSE_MEETING_RSP = "com.huawei.rcs.meeting.CLOSE_MEETING_RSP";

    public static final String EVENT_MEETING_FREE_SHARETOKEN_RSP = "com.huawei.rcs.meeting.FREE_SHARETOKEN_RSP";

    /**
     * Sent only from sciMeetingCbLoginState, and only when the reported stage equals
     * SciMeetingCb.EN_MEETING_LOGIN_STAGE_DISPLAY. It reuses the same MeetingEventBaseInfo as the
     * login-stage broadcast that goes out just before it.
     */
    public static final String EVENT_MEETING_DISPLAY_STATUS_CHANGED = "com.huawei.rcs.meeting.MEETING_DISPLAY_STATUS_CHANGED";

    /**
     * Unlike most events, this one carries a full Meeting under PARAM_MEETING_INFO instead of a
     * MeetingEventBaseInfo, so receivers must read a different extra key.
     */
    public static final String EVENT_MEETING_STATUS_CHANGED = "com.huawei.rcs.meeting.MEETING_STATUS_CHANGED";

    public static final String EVENT_MEETING_LOCK_MEETING_RSP = "com.huawei.rcs.meeting.LOCK_MEETING_RSP";

    public static final String EVENT_MEETING_UNLOCK_MEETING_RSP = "com.huawei.rcs.meeting.UNLOCK_MEETING_RSP";

    public static final String EVENT_MEETING_PROLONG_MEETING_RSP = "com.huawei.rcs.meeting.PROLONG_MEETING_RSP";

    /**
     * Broadcast by sciMeetingCbGuestPwdChanged with only the base info (meeting id, cookie, result
     * and result code); the shown code does not put the new password in the intent.
     */
    public static final String EVENT_MEETING_PRIVATECONF_GUESTPSW_CHANGE = "com.huawei.rcs.meeting.PRIVATECONF_GUESTPSW_CHANGE";

    public static final String EVENT_MEETING_MUTE_PARTICIPANT_RSP = "com.huawei.rcs.meeting.MUTE_PARTICIPANT_RSP";

    public static final String EVENT_MEETING_UNMUTE_PARTICIPANT_RSP = "com.huawei.rcs.meeting.UNMUTE_PARTICIPANT_RSP";

    public static final String EVENT_MEETING_TRANSFER_CHAIRRIGHT_RSP = "com.huawei.rcs.meeting.TRANSFER_CHAIRRIGHT_RSP";

    public static final String EVENT_MEETING_HANGUP_PARTICIPANT_RSP = "com.huawei.rcs.meeting.HANGUP_PARTICIPANT_RSP";

    public static final String EVENT_MEETING_INVITE_PARTICIPANT_RSP = "com.huawei.rcs.meeting.INVITE_PARTICIPANT_RSP";

    public static final String EVENT_MEETING_DELETE_OFFLINEPART_RSP = "com.huawei.rcs.meeting.DELETE_OFFLINE_RSP";

    /**
     * The intent for this action carries four extras: base info, total count, returned count and
     * the contact array. The array length equals the returned count, and its entries stay null
     * when the command result is non-zero.
     */
    public static final String EVENT_MEETING_ENTERPRISE_ADDRESSBOOK = "com.huawei.rcs.meeting.ENTERPRISE_ADDRESSBOOK";

    public static final String EVENT_MEETING_SET_VASMODE_RSP = "com.huawei.rcs.meeting.SET_VASMODE_RSP";

    public static final String EVENT_MEETING_SET_FREEMODE_RSP = "com.huawei.rcs.meeting.SET_FREEMODE_RSP";

    public static final String EVENT_MEETING_SET_FIXEDMODE_RSP = "com.huawei.rcs.meeting.SET_FIXEDMODE_RSP";

    public static final String EVENT_MEETING_SET_MIXEDPICTURE_RSP = "com.huawei.rcs.meeting.SET_MIXEDPICTURE_RSP";

    public static final String EVENT_MEETING_SELECT_VEDIO_RSP = "com.huawei.rcs.meeting.SELECT_VEDIO_RSP";

    /**
     * Join and status-change broadcasts both carry a Participant under PARAM_PARTICIPANT. Only the
     * join path fills in the screen and attendee fields; the change path leaves them as 0 and
     * false.
     */
    public static final String EVENT_MEETING_PARTICIPANT_JOIN = "com.huawei.rcs.meeting.PARTICIPANT_JOIN";

    public static final String EVENT_MEETING_PARTICIPANT_STATUS_CHANGED = "com.huawei.rcs.meeting.PARTICIPANT_STATUS_CHANGED";

    /**
     * Carries a MeetingSpeakerReportInfo holding parallel arrays of participant ids and speaking
     * flags, one entry per reported speaker.
     */
    public static final String EVENT_MEETING_SPEAKER_REPORT = "com.huawei.rcs.meeting.SPEAKER_REPORT";

    /**
     * The temporary-password response carries only the result code and the password string under
     * their own keys, with no MeetingEventBaseInfo, unlike the other responses.
     */
    public static final String EVENT_MEETING_GET_TEMP_PASSWORD_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_GET_TEMP_PASSWORD_RSP";

    public static final String EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP";

    public static final String EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP";

    public static final String EVENT_MEETING_START_DATA_CONFERENCE_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_START_DATA_CONFERENCE_RSP";

    /**
     * Besides base info, this response adds PARAM_MEETING_RECORDING_OPT (0 for start, 1 for stop)
     * and the record id string.
     */
    public static final String EVENT_MEETING_RECORDING_OPT_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_RECORDING_OPT_RSP";

    /**
     * The agenda-change notification carries a MeetingAgendaInfo under PARAM_AGENDA_INFO; the
     * result code read from the buffer is not added to the intent.
     */
    public static final String EVENT_MEETING_AGENDA_CHANGED = "com.huawei.rcs.meeting.EVENT_MEETING_AGENDA_CHANGED";

    public static final String EVENT_MEETING_ADD_AGENDA_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_ADD_AGENDA_RSP";

    public static final String EVENT_MEETING_MODIFY_AGENDA_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_MODIFY_AGENDA_RSP";

    public static final String EVENT_MEETING_DELETE_AGENDA_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_DELETE_AGENDA_RSP";

    public static final String EVENT_MEETING_SET_AGENDA_STATUS_RSP = "com.huawei.rcs.meeting.EVENT_MEETING_SET_AGENDA_STATUS_RSP";

    /**
     * Major Type of Config Meeting Values
     */
    public static final int CONFIG_MAJOR_TYPE_SERVER_IP = 0;

    /**
     * Major config types go unchanged to SciMeeting.setCfgValue and getCfgValue through setConfig
     * and getConfig, so their numbers must match what the native side expects.
     */
    public static final int CONFIG_MAJOR_TYPE_SERVER_PORT = 1;

    public static final int CONFIG_MAJOR_TYPE_USE_HTTPS = 2;

    public static final int CONFIG_MAJOR_TYPE_URI = 3;

    public static final int CONFIG_MAJOR_TYPE_SUPPORT_PRIVATE_MEETING = 4;

    /**
     * 0x7FFFFFFF is 2147483647, the same value as Integer.MAX_VALUE and MEETING_MAXINT.
     */
    public static final int CONFIG_MAJOR_TYPE_DEFAULT = 0x7FFFFFFF;

    /**
     * Minor Type of Config Meeting Values
     */
    public static final int CONFIG_MINOR_TYPE_DEFAULT = 0x7FFFFFFF;

    /**
     * Values of CONFIG_MAJOR_TYPE_SUPPORT_PRIVATE_MEETING
     */
    public static final String SUPPORT_PRIVATE_MEETING_OPEN = "1";

    /**
     * Config values are passed as strings, so these flags are the strings "1" and "0" rather than
     * booleans.
     */
    public static final String SUPPORT_PRIVATE_MEETING_CLOSE = "0";

    /**
     * Meeting Attend Media Type Values
     */
    public static final int MEETING_MEDIA_VOICE = 0;

    public static final int MEETING_MEDIA_VIDEO = 1;

    public static final int MEETING_MEDIA_HDVIDEO = 2;

    public static final int MEETING_MEDIA_TELEVIDEO = 3;

    public static final int MEETING_MEDIA_VOICE_WITHDATA = 4;

    public static final int MEETING_MEDIA_VIDEO_WITHDATA = 5;

    public static final int MEETING_MEDIA_HDVIDEO_WITHDATA = 6;

    public static final int MEETING_MEDIA_TELEVIDEO_WITHDATA = 7;

    /**
     * Mettting Attend Adapt Mode Values
     */
    public static final int MEETING_ADAPT_MODE_NOADAPT = 0;

    /**
     * setCallCfg compares the meeting's adapt mode only against NOADAPT (0); any other value,
     * including FULLADAPT, takes the adaptive branch.
     */
    public static final int MEETING_ADAPT_MODE_FULLADAPT = 1;

    /**
     * State of Meeting Values
     */
    public static final int MEETING_STATE_SCHEDULE = 0;

    public static final int MEETING_STATE_CREATING = 1;

    public static final int MEETING_STATE_CREATED = 2;

    public static final int MEETING_STATE_DESTROYED = 3;

    /**
     * Role type of Meeting Attend
     */
    public static final int MEETING_ROLE_TYPE_GUEST = 0;

    public static final int MEETING_ROLE_TYPE_CHAIRMAN = 1;

    /**
     * Meeting Videomode Subscreen Values
     */
    public static final int MEETING_VIDEOMODE_SUBSCREEN_MAIN = 0;

    public static final int MEETING_VIDEOMODE_SUBSCREEN_SUB = 1;

    /**
     * Meeting Videomode Image Type Values
     */
    public static final int MEETING_VIDEOMODE_IMAGETYPE_SINGLE = 0;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_TWO = 1;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_THREE = 2;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_FOUR = 3;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_FOURSIX = 4;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_SIX = 5;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_SEVEN = 6;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_EIGHT = 7;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_NINE = 8;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_THIRTEENR = 9;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_THIRTEENM = 10;

    public static final int MEETING_VIDEOMODE_IMAGETYPE_SIXTEEN = 11;

    /**
     * Video Level Values
     */
    public static final int MEETING_VIDEO_LEVEL_LOW = 0;

    public static final int MEETING_VIDEO_LEVEL_MIDDLE = 1;

    public static final int MEETING_VIDEO_LEVEL_HIGH = 2;

    /**
     * Encrypt Mode Values
     */
    public static final int MEETING_ENCRYPT_MODE_NO = 0;

    public static final int MEETING_ENCRYPT_MODE_AUTO = 1;

    /**
     * In setCallCfg only FORCE (2) switches both encryption settings to "yes"; AUTO (1) and NO (0)
     * both produce "no".
     */
    public static final int MEETING_ENCRYPT_MODE_FORCE = 2;

    /**
     * Businese Type Values
     */
    public static final int MEETING_BUSINESS_TYPE_SCHEDULE = 0;

    public static final int MEETING_BUSINESS_TYPE_MASS = 1;

    public static final int MEETING_BUSINESS_TYPE_SELF = 2;

    public static final int MEETING_BUSINESS_TYPE_ADHOC = 3;

    public static final int MEETING_BUSINESS_TYPE_MCU = 4;

    public static final int MEETING_BUSINESS_TYPE_PRIVATE = 5;

    public static final int MEETING_BUSINESS_TYPE_TELEPRESENCE = 6;

    public static final int MEETING_BUSINESS_TYPE_GROUPCALL = 7;

    public static final int MEETING_BUSINESS_TYPE_SMSGROUP = 8;

    public static final int MEETING_BUSINESS_TYPE_GROUPBROADCAST = 9;

    public static final int MEETING_BUSINESS_TYPE_GROUPPLAYBACK = 10;

    public static final int MEETING_BUSINESS_TYPE_GROUPALARM = 11;

    public static final int MEETING_BUSINESS_TYPE_CONFPLAYBACK = 12;

    public static final int MEETING_BUSINESS_TYPE_CONFASSISTANT = 13;

    /**
     * Error Codes
     */
    public static final int MEETING_ERROR_COMMON_INVALID_REQUEST = 10001;

    public static final int MEETING_ERROR_COMMON_FORBIDDEN = 10002;

    public static final int MEETING_ERROR_COMMON_NO_RIGHT = 10003;

    public static final int MEETING_ERROR_COMMON_SERVER_BUSY = 10004;

    public static final int MEETING_ERROR_COMMON_SERVER_ERROR = 10005;

    public static final int MEETING_ERROR_COMMON_SERVER_UNAVAILABLE = 10006;

    public static final int MEETING_ERROR_COMMON_UNAUTHORIZED = 10007;

    public static final int MEETING_ERROR_COMMON_TOKENERROR = 10009;

    public static final int MEETING_ERROR_COMMON_NOTOKEN = 10010;

    public static final int MEETING_ERROR_LOGIN_NOT_EXIST = 11017;

    public static final int MEETING_ERROR_LOGIN_AUTHEN_FAIL = 11021;

    public static final int MEETING_ERROR_LOGIN_PIN_USED = 11024;

    public static final int MEETING_ERROR_CONF_LOCKED = 11029;

    public static final int MEETING_ERROR_CONF_NOT_EXIST = 11115;

    public static final int MEETING_ERROR_CONF_ALREADY_END = 11116;

    public static final int MEETING_ERROR_CONF_NO_RESOURCE = 11117;

    public static final int MEETING_ERROR_CONF_REACH_MAXNUM = 11118;

    public static final int MEETING_ERROR_CONF_NOT_SUPPORT_DATACONF = 11119;

    public static final int MEETING_ERROR_CONF_NOT_START = 11120;

    public static final int MEETING_ERROR_AGENDA_INDEX_ERROR = 11180;

    public static final int MEETING_ERROR_AGENDA_STARTTIME_ERROR = 11181;

    public static final int MEETING_ERROR_AGENDA_CONTENT_LENGTH_TOO_LONG = 11182;

    public static final int MEETING_ERROR_AGENDA_COUNT_REACH_MAXNUM = 11183;

    public static final int MEETING_ERROR_AGENDA_STATUS_ERROR = 11184;

    /**
     * Enum Type of Meeting Info
     */
    public static final int MEETING_INFO_TITLE = 0;

    /**
     * Callers pass these keys to getInfoInt, getInfoLong, getInfoStr and getInfoBool.
     * switchMeetingInfoEnum translates each one into SciMeeting's own EN_SCI_MEETING_INFO_
     * constant, so these public numbers do not have to equal the native ones.
     */
    public static final int MEETING_INFO_LANGUAGE = 1;

    public static final int MEETING_INFO_ADAPTMODE = 2;

    public static final int MEETING_INFO_MEDIATYPE = 3;

    public static final int MEETING_INFO_CREATER_NAME = 4;

    public static final int MEETING_INFO_USER_NAME = 5;

    public static final int MEETING_INFO_USER_ROLE = 6;

    public static final int MEETING_INFO_USER_CONFRIGHT = 7;

    public static final int MEETING_INFO_USER_PARTRIGHT = 8;

    public static final int MEETING_INFO_USER_USE_AV_RESOURCE = 9;

    public static final int MEETING_INFO_ACCESS_NUMBER = 10;

    public static final int MEETING_INFO_AUTH_CODE = 11;

    public static final int MEETING_INFO_SERVER_URL = 12;

    public static final int MEETING_INFO_VIDEO_UPRES = 13;

    public static final int MEETING_INFO_VIDEO_DOWNRES = 14;

    public static final int MEETING_INFO_VIDEO_UPBANDWIDTH = 15;

    public static final int MEETING_INFO_VIDEO_DOWNBANDWIDTH = 16;

    public static final int MEETING_INFO_VIDEO_UPFRAME = 17;

    public static final int MEETING_INFO_VIDEO_DOWNFRAME = 18;

    public static final int MEETING_INFO_ACCOUNT_NAME = 19;

    public static final int MEETING_INFO_ACCOUNT_PASSWORD = 20;

    public static final int MEETING_INFO_ACCOUNT_AUTHORNAME = 21;

    public static final int MEETING_INFO_ACCOUNT_PROXYADDR = 22;

    public static final int MEETING_INFO_ACCOUNT_DOMAIN = 23;

    public static final int MEETING_INFO_LOG_RECVEMAIL_ADDR = 24;

    public static final int MEETING_INFO_LOG_SENDEMAIL_SERVER = 25;

    public static final int MEETING_INFO_LOG_SENDEMAIL_ADDR = 26;

    public static final int MEETING_INFO_LOG_SENDEMAIL_PWD = 27;

    public static final int MEETING_INFO_ENABLE_ASY = 28;

    public static final int MEETING_INFO_ENCRYPT_MODE = 29;

    public static final int MEETING_INFO_BUSINESS_TYPE = 30;

    public static final int MEETING_INFO_MULTIPICTURE_NUMBER = 31;

    public static final int MEETING_INFO_DATA_CONF_SERVER_ADDR = 32;

    public static final int MEETING_INFO_HAS_DATA_RESOURCE = 33;

    public static final int MEETING_INFO_DATA_CONF_ID = 34;

    public static final int MEETING_INFO_DATA_CONF_TOKEN = 35;

    public static final int MEETING_INFO_DATA_CONF_PARTID = 36;

    public static final int MEETING_INFO_DATA_CONF_MODE = 37;

    public static final int MEETING_INFO_DATA_CONF_URL = 38;

    public static final int MEETING_INFO_DATA_CONF_TMP_TOKEN = 39;

    public static final int MEETING_INFO_DATA_MEDIA_SECRET_KEY = 40;

    /**
     * Parameters of Broadcast Receiver
     */
    public static final String PARAM_MEETING_EVENT_BASE_INFO = "PARAM_MEETING_EVENT_BASE_INFO";

    /**
     * Extra keys used when filling the broadcast intents. Receivers must read each extra with the
     * type it was put with: Parcelable or Serializable objects, an int for counts and codes, a
     * String for the password and record id.
     */
    public static final String PARAM_MEETING_INFO = "PARAM_MEETING_INFO";

    public static final String PARAM_PARTICIPANT = "PARAM_PARTICIPANT";

    public static final String PARAM_CONTACT_ARRAY = "PARAM_CONTACT_ARRAY";

    public static final String PARAM_LOGIN_STAGE = "PARAM_LOGIN_STAGE";

    public static final String PARAM_MEETING_SPEAKER_REPORT_INFO = "PARAM_MEETING_SPEAKER_REPORT_INFO";

    public static final String PARAM_MEETING_CONTACT_TOTLE_COUNT = "PARAM_MEETING_CONTACT_TOTLE_COUNT";

    public static final String PARAM_MEETING_CONTACT_RETURN_COUNT = "PARAM_MEETING_CONTACT_RETURN_COUNT";

    public static final String PARAM_MEETING_RESULT_CODE = "PARAM_MEETING_RESULT_CODE";

    public static final String PARAM_MEETING_TEMP_PASSWORD = "PARAM_MEETING_TEMP_PASSWORD";

    public static final String PARAM_MEETING_RECORDING_OPT = "PARAM_MEETING_RECORDING_OPT";

    public static final String PARAM_MEETING_RECORD_ID = "PARAM_MEETING_RECORD_ID";

    public static final String PARAM_AGENDA_INFO = "PARAM_AGENDA_INFO";

    /**
     * Logcat Params
     */
    private static final String MEETING_LOG = "SA_MEETING";

    /**
     * A single space that xbufAddStrByDefalt writes in place of an empty or null string, so every
     * invitee contributes a value to each repeated field.
     */
    private static final String MEETING_IDLE = " ";

    /**
     * Passed by inviteParticipants as the default string; it holds the same single space as
     * MEETING_IDLE.
     */
    protected static final String MEETING_STRING_SPACE = " ";

    /**
     * 2147483647. Used as the minor type in several LoginApi.setConfig calls, as the value
     * getInfoInt returns when the meeting id is empty, and as the result of switchMeetingInfoEnum
     * for an unknown key.
     */
    private static final int MEETING_MAXINT = 0x7FFFFFFF;

    /**
     * This is 2147483647L, the int maximum widened to long, not Long.MAX_VALUE. getInfoLong
     * returns it when the meeting id is empty.
     */
    private static final long MEETING_MAXLONG = 0x7FFFFFFFL;

    /**
     * Port used by setSvnInfo when the SVN address read from the meeting contains no colon.
     */
    private static final String SVN_PORT_443 = "443";

    /**
     * setIMSPort writes one of these three strings to LoginApi config 4: "80" for SVN mode 3,
     * "443" for mode 4, and "5060" for every other mode.
     */
    private static final String IMS_PORT_5060 = "5060";

    private static final String IMS_PORT_80 = "80";

    private static final String IMS_PORT_443 = "443";

    /**
     * Set only by init. Every callback passes it to LocalBroadcastManager.getInstance, so a
     * notification that arrives before init runs would get a null context there.
     */
    private static Context mContext = null;

    // Constant of Resolution
    private static String MEETING_RES_SQCIF = "sqcif";

    /**
     * switchRes compares lowercased resolution names against these strings. "cif" needs no branch
     * because CIF is already the default result.
     */
    private static String MEETING_RES_QCIF = "qcif";

    private static String MEETING_RES_CIF = "cif";

    private static String MEETING_RES_4CIF = "4cif";

    private static String MEETING_RES_720P = "720p";

    private static String MEETING_RES_1080P = "1080p";

    /**
     * The single callback registered with SciMeetingCb by init. Each method receives an XBuffer
     * handle, reads the fields it needs by numeric id, builds a value object and sends one local
     * broadcast. Each returns 1 when the handle is 0 and 0 after broadcasting;
     * sciMeetingCbCtrlOptFinish is the exception and starts from 1.
     */
    private static SciMeetingCb.MeetingControlCallBack sciMeetingControlCb = new SciMeetingCb.MeetingControlCallBack() {
        public int sciMeetingCbLoginState(int evntId) {
            int result = 0;
            // A handle of 0 means there is no buffer, so the method reports 1 and broadcasts
            // nothing.
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbLoginState evntId is null");
                result = 1;
            } else {
                // Each read passes a default (null, 0) that is used when the field is absent, so a
                // sparse buffer still produces a MeetingEventBaseInfo, with null or zero members.
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
                int curStage = SciXBuffer.XBufGetFiledIntX(evntId, 107, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);
                LogApi.i(MEETING_LOG, "sciMeetingCbLoginState meetingId" + meetingId + "cmdResult" + cmdResult
                        + "cmdRstCode" + cmdRstCode + "curStage" + curStage);

                // The login-stage broadcast goes out at every stage, carrying the base info and
                // the stage number, before the optional display broadcast below.
                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_LOGIN_STAGE_CHANGED);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                intent.putExtra(PARAM_LOGIN_STAGE, curStage);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbLoginState");

                if (SciMeetingCb.EN_MEETING_LOGIN_STAGE_DISPLAY == curStage) {
                    // Stage 3 also reports the display status
                    Intent intentDisplay = new Intent(MeetingBaseApi.EVENT_MEETING_DISPLAY_STATUS_CHANGED);
                    intentDisplay.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentDisplay);
                }
            }
            return result;
        }

        public int sciMeetingCbCtrlOptFinish(int evntId) {
            // Starts at 1, so both a 0 handle and an unmapped command type report failure; it
            // changes to 0 only after a broadcast is sent.
            int result = 1;
            LogApi.i("MEETING_LOG", "MeetingBaseApi sciMeetingCbCtrlOptFinish");
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbCtrlOptFinish evntId is null");
            } else {
                int cmdType = SciXBuffer.XBufGetFiledIntX(evntId, 104, 0, 0);
                // Field 104 holds the command type. For example,
                // SciMeetingCb.EN_MEETING_CMD_LOCK_CONF maps to EVENT_MEETING_LOCK_MEETING_RSP,
                // and the resulting intent carries the same four base-info fields as every other
                // control response.
                String eventName = getEventName(cmdType);
                // getEventName returns null for command types it does not know, so such
                // notifications are logged and dropped without a broadcast.
                if (TextUtils.isEmpty(eventName)) {
                    LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbCtrlOptFinish eventName is null!");
                } else {
                    String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                    long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                    int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                    int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                    MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);

                    Intent intent = new Intent(eventName);
                    intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                    LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbCtrlOptFinish");
                    result = 0;
                }
            }
            return result;
        }

        // Reads every participant field at index 0, including screen (206) and attendee flag
        // (221), and broadcasts the Participant as EVENT_MEETING_PARTICIPANT_JOIN.
        public int sciMeetingCbParticipantJoin(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbParticipantJoin evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                String name = SciXBuffer.XBufGetFiledStrX(evntId, 201, 0, null);
                String number = SciXBuffer.XBufGetFiledStrX(evntId, 202, 0, null);
                String callId = SciXBuffer.XBufGetFiledStrX(evntId, 217, 0, null);
                String viewCallId = SciXBuffer.XBufGetFiledStrX(evntId, 218, 0, null);
                String incallServerPartId = SciXBuffer.XBufGetFiledStrX(evntId, 208, 0, null);

                boolean isMute = SciXBuffer.XBufGetFiledBoolX(evntId, 210, 0, false);
                boolean isHold = SciXBuffer.XBufGetFiledBoolX(evntId, 211, 0, false);
                boolean isHand = SciXBuffer.XBufGetFiledBoolX(evntId, 212, 0, false);
                boolean isRoleCall = SciXBuffer.XBufGetFiledBoolX(evntId, 213, 0, false);
                boolean hasToken = SciXBuffer.XBufGetFiledBoolX(evntId, 214, 0, false);
                boolean isSharing = SciXBuffer.XBufGetFiledBoolX(evntId, 215, 0, false);
                boolean isBroadCast = SciXBuffer.XBufGetFiledBoolX(evntId, 216, 0, false);
                boolean isAttendee = SciXBuffer.XBufGetFiledBoolX(evntId, 221, 0, false);

                long partId = SciXBuffer.XBufGetFiledLongX(evntId, 102, 0, 0);
                long mainPartId = SciXBuffer.XBufGetFiledLongX(evntId, 207, 0, 0);

                int role = SciXBuffer.XBufGetFiledIntX(evntId, 204, 0, 0);
                int state = SciXBuffer.XBufGetFiledIntX(evntId, 205, 0, 0);
                int screen = SciXBuffer.XBufGetFiledIntX(evntId, 206, 0, 0);
                int mediaType = SciXBuffer.XBufGetFiledIntX(evntId, 209, 0, 0);
                int inviteFailedCode = SciXBuffer.XBufGetFiledIntX(evntId, 219, 0, 0);

                Participant participant = new Participant(meetingId, partId, 0, name, number, role, state, screen,
                        mediaType, inviteFailedCode, mainPartId, isMute, isHold, isHand, isRoleCall, hasToken,
                        isSharing, isBroadCast, isAttendee, callId, viewCallId, incallServerPartId);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_PARTICIPANT_JOIN);
                intent.putExtra(PARAM_PARTICIPANT, participant);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbParticipantJoin");
            }
            return result;
        }

        // Same field reads as the join callback, except that screen and the attendee flag are not
        // read from the buffer.
        public int sciMeetingCbParticipantChange(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbParticipantChange evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                String name = SciXBuffer.XBufGetFiledStrX(evntId, 201, 0, null);
                String number = SciXBuffer.XBufGetFiledStrX(evntId, 202, 0, null);
                String callId = SciXBuffer.XBufGetFiledStrX(evntId, 217, 0, null);
                String viewCallId = SciXBuffer.XBufGetFiledStrX(evntId, 218, 0, null);
                String incallServerPartId = SciXBuffer.XBufGetFiledStrX(evntId, 208, 0, null);

                boolean isMute = SciXBuffer.XBufGetFiledBoolX(evntId, 210, 0, false);
                boolean isHold = SciXBuffer.XBufGetFiledBoolX(evntId, 211, 0, false);
                boolean isHand = SciXBuffer.XBufGetFiledBoolX(evntId, 212, 0, false);
                boolean isRoleCall = SciXBuffer.XBufGetFiledBoolX(evntId, 213, 0, false);
                boolean hasToken = SciXBuffer.XBufGetFiledBoolX(evntId, 214, 0, false);
                boolean isSharing = SciXBuffer.XBufGetFiledBoolX(evntId, 215, 0, false);
                boolean isBroadCast = SciXBuffer.XBufGetFiledBoolX(evntId, 216, 0, false);

                long partId = SciXBuffer.XBufGetFiledLongX(evntId, 102, 0, 0);
                long mainPartId = SciXBuffer.XBufGetFiledLongX(evntId, 207, 0, 0);

                int role = SciXBuffer.XBufGetFiledIntX(evntId, 204, 0, 0);
                int state = SciXBuffer.XBufGetFiledIntX(evntId, 205, 0, 0);
                int mediaType = SciXBuffer.XBufGetFiledIntX(evntId, 209, 0, 0);
                int inviteFailedCode = SciXBuffer.XBufGetFiledIntX(evntId, 219, 0, 0);

                // Screen is passed as 0 and isAttendee as false here, so receivers of status
                // changes cannot use those two fields to update an existing participant.
                Participant participant = new Participant(meetingId, partId, 0, name, number, role, state, 0, mediaType,
                        inviteFailedCode, mainPartId, isMute, isHold, isHand, isRoleCall, hasToken, isSharing,
                        isBroadCast, false, callId, viewCallId, incallServerPartId);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_PARTICIPANT_STATUS_CHANGED);
                intent.putExtra(PARAM_PARTICIPANT, participant);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbParticipantChange");
            }
            return result;
        }

        // Reads the same conference fields as getCurMeetingInfo, but also takes the meeting id
        // from field 101, and broadcasts the Meeting as EVENT_MEETING_STATUS_CHANGED.
        public int sciMeetingCbConfStateChange(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfStateChange evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                String title = SciXBuffer.XBufGetFiledStrX(evntId, 201, 0, null);
                String beginTime = SciXBuffer.XBufGetFiledStrX(evntId, 203, 0, null);
                String remainningTime = SciXBuffer.XBufGetFiledStrX(evntId, 218, 0, null);

                boolean isMute = SciXBuffer.XBufGetFiledBoolX(evntId, 207, 0, false);
                boolean isLock = SciXBuffer.XBufGetFiledBoolX(evntId, 208, 0, false);
                boolean isRecording = SciXBuffer.XBufGetFiledBoolX(evntId, 209, 0, false);
                boolean isPermitGuest = SciXBuffer.XBufGetFiledBoolX(evntId, 217, 0, false);

                int length = SciXBuffer.XBufGetFiledIntX(evntId, 204, 0, 0);
                int attendSize = SciXBuffer.XBufGetFiledIntX(evntId, 202, 0, 0);
                int state = SciXBuffer.XBufGetFiledIntX(evntId, 205, 0, 0);
                int videoMode = SciXBuffer.XBufGetFiledIntX(evntId, 206, 0, 0);

                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                Meeting curMeeting = new Meeting(meetingId, title, beginTime, remainningTime, attendSize, length, state,
                        videoMode, isMute, isLock, isRecording, isPermitGuest, cookie);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_STATUS_CHANGED);
                intent.putExtra(PARAM_MEETING_INFO, curMeeting);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfStateChange");
            }
            return result;
        }

        // Field 201 gives the number of speakers. Fields 102 and 220 are repeated fields read at
        // index 0 to count-1, so a count of 3 reads three id/flag pairs into arrays of length 3.
        public int sciMeetingCbSpeakerChange(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbSpeakerChange evntId is null");
                result = 1;
            } else {
                int speakerCount = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);

                // The arrays are sized from the reported count. A count of 0 gives empty arrays
                // and still sends a broadcast, and a negative count would make this allocation
                // throw NegativeArraySizeException.
                long piId[] = new long[speakerCount];
                boolean state[] = new boolean[speakerCount];

                for (int loop = 0; loop < speakerCount; loop++) {
                    piId[loop] = SciXBuffer.XBufGetFiledLongX(evntId, 102, loop, 0);
                    state[loop] = SciXBuffer.XBufGetFiledBoolX(evntId, 220, loop, false);
                }
                MeetingSpeakerReportInfo reportInfo = new MeetingSpeakerReportInfo(meetingId, speakerCount, piId, state);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_SPEAKER_REPORT);
                intent.putExtra(PARAM_MEETING_SPEAKER_REPORT_INFO, reportInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbSpeakerChange");
            }
            return result;
        }

        // Turns an enterprise address-book query result into a broadcast. Field 202 is the total
        // match count and 201 the number returned in this buffer; only the returned entries are
        // read, each at its own index.
        public int sciMeetingCbQryEnAddrFinish(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi sciMeetingCbQryEnAddrFinish evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);

                int totleCount = SciXBuffer.XBufGetFiledIntX(evntId, 202, 0, 0);
                int returnCount = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);

                // Allocated before the result check. When the command failed, the broadcast still
                // carries an array of returnCount null entries.
                MeetingContact[] contactArray = new MeetingContact[returnCount];

                // Contacts are read only when the command result is 0. For example, with
                // returnCount 2, indices 0 and 1 of fields 203 to 210 fill two MeetingContact
                // entries.
                if (0 == cmdResult) {
                    for (int loop = 0; loop < returnCount; loop++) {
                        String name = SciXBuffer.XBufGetFiledStrX(evntId, 203, loop, null);
                        String number = SciXBuffer.XBufGetFiledStrX(evntId, 204, loop, null);
                        String smsNumber = SciXBuffer.XBufGetFiledStrX(evntId, 205, loop, null);
                        String email = SciXBuffer.XBufGetFiledStrX(evntId, 206, loop, null);
                        String account = SciXBuffer.XBufGetFiledStrX(evntId, 208, loop, null);
                        String position = SciXBuffer.XBufGetFiledStrX(evntId, 207, loop, null);
                        int phoneMode = SciXBuffer.XBufGetFiledIntX(evntId, 209, loop, 0);
                        String companyName = SciXBuffer.XBufGetFiledStrX(evntId, 210, loop, null);

                        MeetingContact contact = new MeetingContact(name, number, smsNumber, email, account, position,
                                companyName, phoneMode);
                        contactArray[loop] = contact;
                    }
                }

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_ENTERPRISE_ADDRESSBOOK);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                intent.putExtra(PARAM_MEETING_CONTACT_TOTLE_COUNT, totleCount);
                intent.putExtra(PARAM_MEETING_CONTACT_RETURN_COUNT, returnCount);
                intent.putExtra(PARAM_CONTACT_ARRAY, contactArray);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbQryEnAddrFinish");
            }
            return result;
        }

        // These two handlers report success without reading the buffer or sending any broadcast.
        public int sciMeetingCbQryPersonAddrFinish(int evntId) {
            return 0;
        }

        public int sciMeetingCbQryUAAddrFinish(int evntId) {
            return 0;
        }

        // Broadcasts only the base info for a guest password change; nothing else in the buffer is
        // read.
        public int sciMeetingCbGuestPwdChanged(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbGuestPwdChanged evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_PRIVATECONF_GUESTPSW_CHANGE);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbGuestPwdChanged");
            }
            return result;
        }

        // Reads only the result code (106) and the temporary password (108); meeting id and cookie
        // are not forwarded.
        public int sciMeetingCbGetTmpPwdRst(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi scimeetingCbGetTmpPwdRst evntId is null");
                result = 1;
            } else {
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
                String tempPwd = SciXBuffer.XBufGetFiledStrX(evntId, 108, 0, null);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_GET_TEMP_PASSWORD_RSP);
                intent.putExtra(PARAM_MEETING_RESULT_CODE, cmdRstCode);
                intent.putExtra(PARAM_MEETING_TEMP_PASSWORD, tempPwd);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent scimeetingCbGetTmpPwdRst");
            }
            return result;
        }

        // Reports the outcome of a temporary-password login under
        // EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP. getEventName maps the same action from a
        // control-command notification, so receivers may see it from either path.
        public int sciMeetingCbConf4UcAttended(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi scimeetingCbConf4UcAttended evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent scimeetingCbConf4UcAttended");
            }
            return result;
        }

        // Same four base-info fields, broadcast as EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP,
        // an action that getEventName can also return.
        public int sciMeetingCbLoginWithoutStatusRptFinish(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi scimeetingCbConf4UcAttended evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);
                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbLoginWithoutStatusRptFinish");
            }
            return result;
        }

        public int sciMeetingCbStartDataConferenceFinish(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbStartDataConferenceFinish evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);
                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_START_DATA_CONFERENCE_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbStartDataConferenceFinish");
            }
            return result;
        }

        // The command type in field 104 tells start and stop apart, and the record id comes from
        // field 210.
        public int sciMeetingCbConfRecordingFinish(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfRecordingFinish evntId is null");
                result = 1;
            } else {
                String meetingId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                long cookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);
                int cmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int cmdRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);
                int cmdType = SciXBuffer.XBufGetFiledIntX(evntId, 104, 0, 0);
                String recordId = SciXBuffer.XBufGetFiledStrX(evntId, 210, 0, null);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(meetingId, cookie, cmdResult, cmdRstCode);
                // 0 means start and 1 means stop. A command type that is neither also leaves 0,
                // which receivers cannot tell apart from a start.
                int recordOpt = 0;
                if (cmdType == SciMeetingCb.EN_MEETING_CMD_START_RECORDING) {
                    recordOpt = 0;
                } else if (cmdType == SciMeetingCb.EN_MEETING_CMD_STOP_RECORDING) {
                    recordOpt = 1;
                }

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_RECORDING_OPT_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                intent.putExtra(PARAM_MEETING_RECORDING_OPT, recordOpt);
                intent.putExtra(PARAM_MEETING_RECORD_ID, recordId);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfRecordingFinish");
            }
            return result;
        }

        // Reads the full agenda list: the count from 201, then index, start time, length, content
        // and status for each position from fields 202 to 206.
        public int sciMeetingCbConfAgendaChanged(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfAgendaChanged zNtyId is null.");
                result = 1;
            } else {
                // Get agenda count
                int iAgendaCount = SciXBuffer.XBufGetFiledIntX(evntId, 201, 0, 0);
                // Get confId
                String pConfId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                // Get cookie
                long lCookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                // Get params
                int iCmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int iRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                // Sized from field 201. A count of 0 produces an empty array inside the
                // MeetingAgendaInfo, and the broadcast is still sent.
                MeetingAgendaParam[] agendaArray = new MeetingAgendaParam[iAgendaCount];
                for (int iLoop = 0; iLoop < iAgendaCount; iLoop++) {
                    // Get index
                    int iAgendaIndex = SciXBuffer.XBufGetFiledIntX(evntId, 202, iLoop, 0);
                    // Get startTime
                    String pStartTime = SciXBuffer.XBufGetFiledStrX(evntId, 203, iLoop, null);
                    // Get length
                    long dwLength = SciXBuffer.XBufGetFiledLongX(evntId, 204, iLoop, 0);
                    // Get content
                    String pContent = SciXBuffer.XBufGetFiledStrX(evntId, 205, iLoop, null);
                    // Get agendaStatus
                    int iStatus = SciXBuffer.XBufGetFiledIntX(evntId, 206, iLoop, 0);
                    agendaArray[iLoop] = new MeetingAgendaParam(pStartTime, pContent, dwLength, iAgendaIndex, iStatus);
                }

                // Built from the same fields as the other responses, but only agendaInfo is put
                // into the intent below.
                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(pConfId, lCookie, iCmdResult, iRstCode);

                MeetingAgendaInfo agendaInfo = new MeetingAgendaInfo(pConfId, lCookie, agendaArray, iAgendaCount);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_AGENDA_CHANGED);
                intent.putExtra(PARAM_AGENDA_INFO, agendaInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfAgendaChanged");
            }
            return result;
        }

        // The add, modify, delete and status-agenda responses are identical apart from the action
        // string; each forwards only the base info.
        public int sciMeetingCbConfAddAgenda(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfAddAgenda zNtyId is null.");
                result = 1;
            } else {
                // Get confId
                String pConfId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                // Get cookie
                long lCookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                // Get params
                int iCmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int iRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(pConfId, lCookie, iCmdResult, iRstCode);
                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_ADD_AGENDA_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfAddAgenda");
            }
            return result;
        }

        public int sciMeetingCbConfModifyAgenda(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfModifyAgenda zNtyId is null.");
                result = 1;
            } else {
                // Get confId
                String pConfId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                // Get cookie
                long lCookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                // Get params
                int iCmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int iRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(pConfId, lCookie, iCmdResult, iRstCode);
                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_MODIFY_AGENDA_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfModifyAgenda");
            }
            return result;
        }

        public int sciMeetingCbConfDeleteAgenda(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfDeleteAgenda zNtyId is null.");
                result = 1;
            } else {
                // Get confId
                String pConfId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                // Get cookie
                long lCookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                // Get params
                int iCmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int iRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(pConfId, lCookie, iCmdResult, iRstCode);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_DELETE_AGENDA_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfDeleteAgenda");
            }
            return result;
        }

        public int sciMeetingCbConfAgendaStatus(int evntId) {
            int result = 0;
            if (0 == evntId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi sciMeetingCbConfAgendaStatus zNtyId is null.");
                result = 1;
            } else {
                // Get confId
                String pConfId = SciXBuffer.XBufGetFiledStrX(evntId, 101, 0, null);
                // Get cookie
                long lCookie = SciXBuffer.XBufGetFiledLongX(evntId, 103, 0, 0);

                // Get params
                int iCmdResult = SciXBuffer.XBufGetFiledIntX(evntId, 105, 0, 0);
                int iRstCode = SciXBuffer.XBufGetFiledIntX(evntId, 106, 0, 0);

                MeetingEventBaseInfo baseInfo = new MeetingEventBaseInfo(pConfId, lCookie, iCmdResult, iRstCode);

                Intent intent = new Intent(MeetingBaseApi.EVENT_MEETING_SET_AGENDA_STATUS_RSP);
                intent.putExtra(PARAM_MEETING_EVENT_BASE_INFO, baseInfo);
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                LogApi.i(MEETING_LOG, "MeetingBaseApi sent sciMeetingCbConfAgendaStatus");
            }
            return result;
        }

    };

    /**
     * Order matters: the context is stored and the callback registered before
     * MeetingManageApi.init and before SciMeeting.initial, so any notification raised during
     * native start-up already finds a handler and a context. Returns the value from
     * SciMeeting.initial.
     */
    public static int init(Context ctx) {
        mContext = ctx;
        SciMeetingCb.setMeetingControlCallback(sciMeetingControlCb);
        MeetingManageApi.init(ctx);
        return SciMeeting.initial();
    }

    /**
     * Passes straight through to SciMeeting.destroy. It neither clears mContext nor unregisters
     * the callback.
     */
    public static int destroy() {
        return SciMeeting.destroy();
    }

    /**
     * Copies network settings of a logged-in meeting into LoginApi. Returns 1 and changes nothing
     * when either the proxy address or the domain is empty. Otherwise it sets both, pushes the SVN
     * mode to the native side, picks the IMS port, and for SVN modes 1 and 2 also writes the SVN
     * details, whose result becomes the return value.
     */
    public static int setSysCfg(String meetingId) {
        int result = 0;
        // Check the proxyAddr and domainName
        String proxyAdrr = SciMeeting.getInfoStr(23, 0, meetingId);
        String domainName = SciMeeting.getInfoStr(24, 0, meetingId);
        if (TextUtils.isEmpty(proxyAdrr) || TextUtils.isEmpty(domainName)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi setSysCfg: proxyAdrr or domainName is null.");
            result = 1;
        } else {
            // Minor type MEETING_MAXINT is the value the shown code uses for these single-valued
            // LoginApi entries; the SVN address and port below use minor type 0.
            LoginApi.setConfig(3, MEETING_MAXINT, proxyAdrr);
            LoginApi.setConfig(5, MEETING_MAXINT, domainName);

            int svnMode = SciMeeting.getInfoInt(MEETING_INFO_ACCOUNT_NAME, 0, meetingId);
            SciMeeting.setSvnMode(svnMode);

            // Runs for every mode, so the IMS port is reset even when no SVN details are written.
            // Mode 3 gives "80", mode 4 gives "443", and mode 0 gives "5060".
            setIMSPort(svnMode);

            // Only modes 1 and 2 need SVN address, account and password. With any other mode the
            // method returns 0 after the port is set.
            if (1 == svnMode || 2 == svnMode) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi setSysCfg: svn mode is SVN_FREE or SVN_FORCE.");
                result = setSvnInfo(svnMode, meetingId);
            }
        }
        return result;
    }

    /**
     * Copies meeting media settings into CallApi for the given video level. The adapt-mode and
     * encryption settings are applied first and are not rolled back when the resolutions are
     * missing and the method returns 1; bandwidth, size and frame rate are set only when both
     * resolutions are present.
     */
    public static int setCallCfg(String meetingId, int level, boolean isEnableBandWidthDiff) {
        // Config adaptMode
        int adaptMode = SciMeeting.getInfoInt(3, 0, meetingId);
        if (MEETING_ADAPT_MODE_NOADAPT == adaptMode) {
            CallApi.setConfig(0, 2, "66");
        } else {
            CallApi.setConfig(0, 2, "100");
        }

        // Config encryptMode
        int encryptMode = SciMeeting.getInfoInt(37, 0, meetingId);
        if (MEETING_ENCRYPT_MODE_FORCE == encryptMode) {
            CallApi.setConfig(6, 1, "yes");
            CallApi.setConfig(6, 2, "yes");
        } else {
            CallApi.setConfig(6, 1, "no");
            CallApi.setConfig(6, 2, "no");
        }

        // Get some infos
        long upBandWidth = SciMeeting.getInfoLong(28, level, meetingId);
        long downBandWidth = SciMeeting.getInfoLong(29, level, meetingId);

        long upFrameRate = SciMeeting.getInfoLong(30, level, meetingId);
        long downFrameRate = SciMeeting.getInfoLong(31, level, meetingId);

        String upResolution = SciMeeting.getInfoStr(26, level, meetingId);
        String downResolution = SciMeeting.getInfoStr(27, level, meetingId);

        int result = 0;
        // Check upResolution and downResolution is null
        if (TextUtils.isEmpty(upResolution) || TextUtils.isEmpty(downResolution)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi setCallCfg: upResolution or downResolution is null.");
            result = 1;
        } else {
            // Lowercasing with a fixed locale keeps the match independent of the device language,
            // so "720P" becomes "720p" and matches MEETING_RES_720P.
            String lowerStrUpRes = upResolution.toLowerCase(Locale.US);
            String lowerStrDownRes = downResolution.toLowerCase(Locale.US);

            int upRes = switchRes(lowerStrUpRes);
            int downRes = switchRes(lowerStrDownRes);

            // The receive limit uses the down bandwidth only when the meeting allows asymmetric
            // rates and the caller asks for it. Example: up 512, down 1024, both flags true gives
            // receive 1024000 and send 512000; if either flag is false, both are 512000.
            boolean isEnableAsy = SciMeeting.getInfoBool(25, 0, meetingId);
            // Config BandWidth
            if (isEnableAsy && isEnableBandWidthDiff) {
                CallApi.setVideoMaxRecvBitRate('\0', 1000 * downBandWidth);
            } else {
                CallApi.setVideoMaxRecvBitRate('\0', 1000 * upBandWidth);
            }
            CallApi.setVideoMaxSendBitRate('\0', 1000 * upBandWidth);

            // Config Resolution
            CallApi.setVideoMaxRecvSize('\0', downRes);
            CallApi.setVideoMaxSendSize('\0', upRes);

            // Config FrameRate
            CallApi.setVideoMaxRecvFrameRate('\0', downFrameRate);
            CallApi.setVideoMaxSendFrameRate('\0', upFrameRate);

            result = 0;
        }
        return result;
    }

    /**
     * A null value is rejected locally with 1 before reaching native code; an empty string is
     * passed on unchanged.
     */
    public static int setConfig(int majorType, int minorType, String value) {
        if (null == value) {
            return 1;
        }
        return SciMeeting.setCfgValue(majorType, minorType, value);
    }

    /**
     * Returns whatever SciMeeting.getCfgValue gives for the pair; nothing is checked here.
     */
    public static String getConfig(int majorType, int minorType) {
        return SciMeeting.getCfgValue(majorType, minorType);
    }

    /**
     * Requests a temporary password. The password itself arrives later through
     * sciMeetingCbGetTmpPwdRst as EVENT_MEETING_GET_TEMP_PASSWORD_RSP; the int returned here is
     * only the native call's result.
     */
    public static int getTempPwd(String meetingId, String password, String pinCode) {
        return SciMeeting.getTempPwd(meetingId, password, pinCode);
    }

    /**
     * Returns null when the native call is non-zero. On success the Meeting holds only the id and
     * cookie 0; the outcome is reported through EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP.
     */
    public static Meeting loginWithTmpPwd(String meetingId, String tempPwd, String nickName) {
        int iRet = SciMeeting.loginWithTmpPwd(meetingId, tempPwd, nickName);
        if (0 != iRet)
            return null;
        return new Meeting(meetingId, 0);
    }

    /**
     * Same pattern as loginWithTmpPwd: null on a non-zero native result, otherwise a Meeting with
     * the id and cookie 0.
     */
    public static Meeting loginWithoutStatusReport(String meetingId, String meetingPwd, String pinCode) {
        int iRet = SciMeeting.loginWithoutStatusReport(meetingId, meetingPwd, pinCode);
        if (0 != iRet)
            return null;
        return new Meeting(meetingId, 0);
    }

    /**
     * Returns MEETING_MAXINT without calling native code when the meeting id is empty. Otherwise
     * the public key is translated by switchMeetingInfoEnum, and an unknown key reaches SciMeeting
     * as MEETING_MAXINT.
     */
    public static int getInfoInt(String meetingId, int mainInfoType, int minorInfoType) {
        int result = MEETING_MAXINT;
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getInfoInt meetingId is null!");
        } else {
            result = SciMeeting.getInfoInt(switchMeetingInfoEnum(mainInfoType), minorInfoType, meetingId);
        }
        return result;
    }

    /**
     * Long variant of getInfoInt; its empty-id result is MEETING_MAXLONG, 2147483647L.
     */
    public static long getInfoLong(String meetingId, int mainInfoType, int minorInfoType) {
        long result = MEETING_MAXLONG;
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getInfoLong meetingId is null!");
        } else {
            result = SciMeeting.getInfoLong(switchMeetingInfoEnum(mainInfoType), minorInfoType, meetingId);
        }
        return result;
    }

    /**
     * String variant of getInfoInt; an empty id gives null, so callers must null-check.
     */
    public static String getInfoStr(String meetingId, int mainInfoType, int minorInfoType) {
        String result = null;
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getInfoStr meetingId is null!");
        } else {
            result = SciMeeting.getInfoStr(switchMeetingInfoEnum(mainInfoType), minorInfoType, meetingId);
        }
        return result;
    }

    /**
     * Boolean variant of getInfoInt; an empty id gives false, which is indistinguishable from a
     * real false value.
     */
    public static boolean getInfoBool(String meetingId, int mainInfoType, int minorInfoType) {
        boolean result = false;
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getInfoBool meetingId is null!");
        } else {
            result = SciMeeting.getInfoBool(switchMeetingInfoEnum(mainInfoType), minorInfoType, meetingId);
        }
        return result;
    }

    /**
     * The empty-id check only logs, and the query still runs with the given id. Returns null when
     * SciMeeting.getCurConfInfo yields handle 0; otherwise it builds a Meeting from the same field
     * ids the status-change callback uses, with the caller's id in place of field 101.
     */
    public static Meeting getCurMeetingInfo(String meetingId) {
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getCurMeetingInfo meetingId is null!");
        }
        int zXbufId = SciMeeting.getCurConfInfo(meetingId);
        Meeting meeting = null;
        if (0 == zXbufId) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getCurMeetingInfo SciMeeting.getCurConfInfo failed!");
        } else {
            String title = SciXBuffer.XBufGetFiledStrX(zXbufId, 201, 0, null);
            String beginTime = SciXBuffer.XBufGetFiledStrX(zXbufId, 203, 0, null);
            String remainningTime = SciXBuffer.XBufGetFiledStrX(zXbufId, 218, 0, null);

            boolean isMute = SciXBuffer.XBufGetFiledBoolX(zXbufId, 207, 0, false);
            boolean isLock = SciXBuffer.XBufGetFiledBoolX(zXbufId, 208, 0, false);
            boolean isRecording = SciXBuffer.XBufGetFiledBoolX(zXbufId, 209, 0, false);
            boolean isPermitGuest = SciXBuffer.XBufGetFiledBoolX(zXbufId, 217, 0, false);

            int length = SciXBuffer.XBufGetFiledIntX(zXbufId, 204, 0, 0);
            int attendSize = SciXBuffer.XBufGetFiledIntX(zXbufId, 202, 0, 0);
            int state = SciXBuffer.XBufGetFiledIntX(zXbufId, 205, 0, 0);
            int videoMode = SciXBuffer.XBufGetFiledIntX(zXbufId, 206, 0, 0);

            long lCookie = SciXBuffer.XBufGetFiledLongX(zXbufId, 103, 0, 0);
            meeting = new Meeting(meetingId, title, beginTime, remainningTime, attendSize, length, state, videoMode,
                    isMute, isLock, isRecording, isPermitGuest, lCookie);
        }
        return meeting;
    }

    /**
     * Returns null in three cases: native failure, a participant count of 0, or an empty id that
     * makes the native query fail. Otherwise the list has one Participant per index from 0 to
     * count-1, so callers must handle null rather than an empty list.
     */
    public static List<Participant> getCurPartsInfo(String meetingId) {
        if (TextUtils.isEmpty(meetingId)) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getCurPartsInfo meetingId is null!");
        }
        int zXbufId = SciMeeting.getCurPartsInfo(meetingId);
        List<Participant> PartsList = null;
        if (0 == zXbufId) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi getCurPartsInfo SciMeeting.getCurPartsInfo failed!");
        } else {
            int partsCount = SciXBuffer.XBufGetFiledIntX(zXbufId, 223, 0, 0);
            // A count of 0 leaves PartsList null rather than an empty list.
            if (0 == partsCount) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi partsCount is 0!");
            } else {
                PartsList = new ArrayList<Participant>();
                for (int loop = 0; loop < partsCount; loop++) {
                    String name = SciXBuffer.XBufGetFiledStrX(zXbufId, 201, loop, null);
                    String number = SciXBuffer.XBufGetFiledStrX(zXbufId, 202, loop, null);
                    String callId = SciXBuffer.XBufGetFiledStrX(zXbufId, 217, loop, null);
                    String viewCallId = SciXBuffer.XBufGetFiledStrX(zXbufId, 218, loop, null);
                    String incallServerPartId = SciXBuffer.XBufGetFiledStrX(zXbufId, 208, loop, null);

                    boolean isMute = SciXBuffer.XBufGetFiledBoolX(zXbufId, 210, loop, false);
                    boolean isHold = SciXBuffer.XBufGetFiledBoolX(zXbufId, 211, loop, false);
                    boolean isHand = SciXBuffer.XBufGetFiledBoolX(zXbufId, 212, loop, false);
                    boolean isRoleCall = SciXBuffer.XBufGetFiledBoolX(zXbufId, 213, loop, false);
                    boolean hasToken = SciXBuffer.XBufGetFiledBoolX(zXbufId, 214, loop, false);
                    boolean isSharing = SciXBuffer.XBufGetFiledBoolX(zXbufId, 215, loop, false);
                    boolean isBroadCast = SciXBuffer.XBufGetFiledBoolX(zXbufId, 216, loop, false);
                    boolean isAttendee = SciXBuffer.XBufGetFiledBoolX(zXbufId, 221, loop, false);

                    long partId = SciXBuffer.XBufGetFiledLongX(zXbufId, 102, loop, 0);
                    long mainPartId = SciXBuffer.XBufGetFiledLongX(zXbufId, 207, loop, 0);

                    int role = SciXBuffer.XBufGetFiledIntX(zXbufId, 204, loop, 0);
                    int state = SciXBuffer.XBufGetFiledIntX(zXbufId, 205, loop, 0);
                    int screen = SciXBuffer.XBufGetFiledIntX(zXbufId, 206, loop, 0);
                    int mediaType = SciXBuffer.XBufGetFiledIntX(zXbufId, 209, loop, 0);
                    int inviteFailedCode = SciXBuffer.XBufGetFiledIntX(zXbufId, 219, loop, 0);

                    Participant participant = new Participant(meetingId, partId, 0, name, number, role, state, screen,
                            mediaType, inviteFailedCode, mainPartId, isMute, isHold, isHand, isRoleCall, hasToken,
                            isSharing, isBroadCast, isAttendee, callId, viewCallId, incallServerPartId);
                    PartsList.add(participant);
                }
            }
        }
        return PartsList;
    }

    /**
     * Passes every login field to SciMeeting.login in one call. Returns null for a null parameter
     * or a non-zero native result. On success the Meeting carries only the id and the caller's
     * cookie; getCurMeetingInfo or the status broadcasts supply title, state and the rest.
     */
    public static Meeting login(MeetingLoginParam meetingLoginParam) {
        Meeting meeting = null;
        if (null == meetingLoginParam) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi login meetingLoginParam is null!");
        } else {
            int iRet = SciMeeting.login(meetingLoginParam.getMeetingId(), meetingLoginParam.getPassword(),
                    meetingLoginParam.getPinCode(), meetingLoginParam.getServerIP(), meetingLoginParam.getUserName(),
                    meetingLoginParam.isAttendAudio(), meetingLoginParam.isAttendData(),
                    meetingLoginParam.getLanguage(), meetingLoginParam.getCookie());
            if (0 != iRet) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi login : SciMeeting.login failed!");
            } else {
                meeting = new Meeting(meetingLoginParam.getMeetingId(), meetingLoginParam.getCookie());
            }
        }
        return meeting;
    }

    /**
     * Validates in order: parameter, meeting id, invitee array. Any failure or a failed buffer
     * creation returns 1; otherwise the native result from inviteParts is returned. The buffer
     * holds the count, meeting id and cookie once, then one repeated group per invitee.
     */
    public static int inviteParticipants(MeetingPartInviteParam meetingPartInviteParam) {
        int result = 1;
        if (null == meetingPartInviteParam) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi inviteParticipants meetingPartInviteParam is null!");
        } else if (TextUtils.isEmpty(meetingPartInviteParam.getMeetingId())) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi inviteParticipants meetingId is null!");
        } else if (null == meetingPartInviteParam.getPartInviteArray()) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi inviteParticipants meetingPartInviteParam.getPartInviteArray() is null!");
        } else {
            int xBufId = SciXBuffer.XBufCreate("meetingPartInviteParam");
            if (0 == xBufId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi inviteParticipants SciXBuffer.XBufCreate failed!");
            } else {
                // The count written to field 2324 is the array length, so the native side expects
                // exactly that many entries in each repeated field that follows.
                int inviteCount = meetingPartInviteParam.getPartInviteArray().length;

                SciXBuffer.XBufAddIntValue(xBufId, 2324, inviteCount);

                SciXBuffer.XBufAddStr(xBufId, 2304, meetingPartInviteParam.getMeetingId());

                SciXBuffer.XBufAddLong(xBufId, 2310, meetingPartInviteParam.getCookie());

                // Each invitee appends its six string fields, role and mute flag in the same
                // order. Empty strings become a single space so no repeated field falls behind the
                // others; two invitees produce two entries in each field.
                for (int loop = 0; loop < inviteCount; loop++) {
                    MeetingPartInviteInfo partInvtInfo = meetingPartInviteParam.getPartInviteArray()[loop];
                    xbufAddStrByDefalt(xBufId, 2325, partInvtInfo.getName(), MEETING_STRING_SPACE);
                    xbufAddStrByDefalt(xBufId, 2326, partInvtInfo.getNumber(), MEETING_STRING_SPACE);
                    xbufAddStrByDefalt(xBufId, 2327, partInvtInfo.getEmail(), MEETING_STRING_SPACE);
                    xbufAddStrByDefalt(xBufId, 2328, partInvtInfo.getSmsNumber(), MEETING_STRING_SPACE);
                    xbufAddStrByDefalt(xBufId, 2331, partInvtInfo.getAccount(), MEETING_STRING_SPACE);
                    xbufAddStrByDefalt(xBufId, 2332, partInvtInfo.getPosition(), MEETING_STRING_SPACE);

                    SciXBuffer.XBufAddIntValue(xBufId, 2329, partInvtInfo.getRole());

                    SciXBuffer.XBufAddBool(xBufId, 2330, partInvtInfo.isMute());
                }
                result = SciMeeting.inviteParts(xBufId);
            }
        }
        return result;
    }

    /**
     * Returns the native result as a long, with no local checks on its arguments.
     */
    public static long addPart(String meetingId, String name, String number) {
        return SciMeeting.addPart(meetingId, name, number);
    }

    /**
     * Builds a query buffer from the parameter's meeting id, search, sort and paging fields plus
     * cookie and phone mode, then starts the query. Results arrive through
     * sciMeetingCbQryEnAddrFinish as EVENT_MEETING_ENTERPRISE_ADDRESSBOOK. Returns 1 for a null
     * parameter or a failed buffer.
     */
    public static int queryEnterpriseAddressbook(MeetingContactQueryParam meetingContactQueryParam) {
        int result = 1;
        if (null == meetingContactQueryParam) {
            LogApi.e(MEETING_LOG, "MeetingBaseApi queryEnterpriseAddressbook meetingContactQueryParam is null!");
        } else {
            int xBufId = SciXBuffer.XBufCreate("queryEnterpriseAddressbook");
            if (0 == xBufId) {
                LogApi.e(MEETING_LOG, "MeetingBaseApi queryEnterpriseAddressbook SciXBuffer.XBufCreate failed!");
            } else {
                SciXBuffer.XBufAddStr(xBufId, 2304, meetingContactQueryParam.getMeetingId());

                SciXBuffer.XBufAddStr(xBufId, 2344, meetingContactQueryParam.getKeyword());
                SciXBuffer.XBufAddStr(xBufId, 2345, meetingContactQueryParam.getQueryField());
                SciXBuffer.XBufAddStr(xBufId, 2346, meetingContactQueryParam.getSortField());
                SciXBuffer.XBufAddIntValue(xBufId, 2347, meetingContactQueryParam.getSortOrder());
                SciXBuffer.XBufAddIntValue(xBufId, 2348, meetingContactQueryParam.getStartIndex());
                SciXBuffer.XBufAddIntValue(xBufId, 2349, meetingContactQueryParam.getReturnCount());

                SciXBuffer.XBufAddLong(xBufId, 2310, meetingContactQueryParam.getCookie());
                SciXBuffer.XBufAddIntValue(xBufId, 2351, meetingContactQueryParam.getPhoneMode());
                result = SciMeeting.qryEnAddrBook(xBufId);
            }
        }
        return result;
    }

    /**
     * Add Meeting Agenda
     */
    public static int addAgenda(MeetingAgendaInfo meetingAgendaInfo) {
        // Returns 1 for a null object or an empty conference id. Otherwise it writes count,
        // conference id and cookie, then index, start time, length and content for each agenda
        // entry. The outcome arrives as EVENT_MEETING_ADD_AGENDA_RSP.
        int result = 1;
        if (null != meetingAgendaInfo) {
            // Check conferenceId
            if (TextUtils.isEmpty(meetingAgendaInfo.getConferenceId())) {
                LogApi.e(MEETING_LOG, "MeetingManageApi AddAgenda pcConferenceId is invalid.");
            } else {
                LogApi.i(MEETING_LOG, "MeetingManageApi AddAgenda enter");
                // Create and setNtyMultiPara
                int zEvntId = SciXBuffer.XBufCreate("Agenda");
                SciXBuffer.XBufAddIntValue(zEvntId, 2484, meetingAgendaInfo.getAgendaCount());
                SciXBuffer.XBufAddStr(zEvntId, 2304, meetingAgendaInfo.getConferenceId());
                SciXBuffer.XBufAddLong(zEvntId, 2310, meetingAgendaInfo.getCookie());

                // The loop trusts getAgendaCount, so the count must not exceed the array length,
                // or indexing throws ArrayIndexOutOfBoundsException.
                for (int iLoop = 0; iLoop < meetingAgendaInfo.getAgendaCount(); iLoop++) {
                    MeetingAgendaParam agentParam = meetingAgendaInfo.getAgendaArray()[iLoop];

                    // Agenda index
                    SciXBuffer.XBufAddIntValue(zEvntId, 2485, agentParam.getIndex());
                    // Agenda start time
                    SciXBuffer.XBufAddStr(zEvntId, 2486, agentParam.getStartTime());
                    // Agenda length
                    SciXBuffer.XBufAddLong(zEvntId, 2487, agentParam.getLength());
                    // Agenda content
                    SciXBuffer.XBufAddStr(zEvntId, 2488, agentParam.getContent());
                }
                LogApi.i(MEETING_LOG, "MeetingManageApi AddAgenda enter2");
                result = SciMeeting.addAgenda(zEvntId);
            }
        }
        return result;
    }

    /**
     * Modify Meeting Agenda
     */
    public static int modifyAgenda(MeetingAgendaInfo meetingAgendaInfo) {
        // Same layout and checks as addAgenda, including the precondition that the count fits the
        // array; the response is EVENT_MEETING_MODIFY_AGENDA_RSP.
        int result = 1;
        if (null != meetingAgendaInfo) {
            // Check conferenceId
            if (TextUtils.isEmpty(meetingAgendaInfo.getConferenceId())) {
                LogApi.e(MEETING_LOG, "MeetingManageApi ModifyAgenda pcConferenceId is invalid.");
            } else {
                int zEvntId = SciXBuffer.XBufCreate("Agenda");
                SciXBuffer.XBufAddIntValue(zEvntId, 2484, meetingAgendaInfo.getAgendaCount());
                SciXBuffer.XBufAddStr(zEvntId, 2304, meetingAgendaInfo.getConferenceId());
                SciXBuffer.XBufAddLong(zEvntId, 2310, meetingAgendaInfo.getCookie());
                for (int iLoop = 0; iLoop < meetingAgendaInfo.getAgendaCount(); iLoop++) {
                    MeetingAgendaParam agentParam = meetingAgendaInfo.getAgendaArray()[iLoop];

                    // Agenda index
                    SciXBuffer.XBufAddInt(zEvntId, 2485, agentParam.getIndex());
                    // Agenda start time
                    SciXBuffer.XBufAddStr(zEvntId, 2486, agentParam.getStartTime());
                    // Agenda length
                    SciXBuffer.XBufAddLong(zEvntId, 2487, agentParam.getLength());
                    // Agenda content
                    SciXBuffer.XBufAddStr(zEvntId, 2488, agentParam.getContent());
                }
                result = SciMeeting.modifyAgenda(zEvntId);
            }
        }
        return result;
    }

    /**
     * Delete Meeting Agenda
     */
    public static int deleteAgenda(MeetingAgendaInfo meetingAgendaInfo) {
        // Sends only each entry's index after the common header; start time, length and content
        // are not written.
        int result = 1;
        if (null != meetingAgendaInfo) {
            // Check conferenceId
            if (TextUtils.isEmpty(meetingAgendaInfo.getConferenceId())) {
                LogApi.e(MEETING_LOG, "MeetingManageApi DeleteAgenda pcConferenceId is invalid.");
            } else {
                // Create and setNtyMultiPara
                int zEvntId = SciXBuffer.XBufCreate("Agenda");
                SciXBuffer.XBufAddIntValue(zEvntId, 2484, meetingAgendaInfo.getAgendaCount());
                SciXBuffer.XBufAddStr(zEvntId, 2304, meetingAgendaInfo.getConferenceId());
                SciXBuffer.XBufAddLong(zEvntId, 2310, meetingAgendaInfo.getCookie());

                for (int iLoop = 0; iLoop < meetingAgendaInfo.getAgendaCount(); iLoop++) {
                    MeetingAgendaParam agentParam = meetingAgendaInfo.getAgendaArray()[iLoop];
                    // Agenda index
                    SciXBuffer.XBufAddInt(zEvntId, 2485, agentParam.getIndex());
                }
                result = SciMeeting.deleteAgenda(zEvntId);
            }
        }
        return result;
    }

    /**
     * Set Agenda Status
     */
    public static int setAgendaStatus(MeetingAgendaInfo meetingAgendaInfo) {
        // Sends each entry's index and status after the common header. The result is reported as
        // EVENT_MEETING_SET_AGENDA_STATUS_RSP.
        int result = 1;
        if (null != meetingAgendaInfo) {
            // Check conferenceId
            if (TextUtils.isEmpty(meetingAgendaInfo.getConferenceId())) {
                LogApi.e(MEETING_LOG, "MeetingManageApi SetAgendaStatus pcConferenceId is invalid.");
            } else {
                // Create and setNtyMultiPara
                int zEvntId = SciXBuffer.XBufCreate("Agenda");
                SciXBuffer.XBufAddIntValue(zEvntId, 2484, meetingAgendaInfo.getAgendaCount());
                SciXBuffer.XBufAddStr(zEvntId, 2304, meetingAgendaInfo.getConferenceId());
                SciXBuffer.XBufAddLong(zEvntId, 2310, meetingAgendaInfo.getCookie());

                for (int iLoop = 0; iLoop < meetingAgendaInfo.getAgendaCount(); iLoop++) {
                    MeetingAgendaParam agentParam = meetingAgendaInfo.getAgendaArray()[iLoop];
                    // Agenda index
                    SciXBuffer.XBufAddInt(zEvntId, 2485, agentParam.getIndex());
                    // Agenda status
                    SciXBuffer.XBufAddInt(zEvntId, 2489, agentParam.getStatus());
                }

                result = SciMeeting.setAgendaStatus(zEvntId);
            }
        }
        return result;
    }

    /**
     * The default covers every mode except 3 and 4, so modes 0, 1 and 2 all use "5060".
     */
    private static void setIMSPort(int svnMode) {
        String imsPort = IMS_PORT_5060;
        switch (svnMode) {
        case 3:
            imsPort = IMS_PORT_80;
            break;
        case 4:
            imsPort = IMS_PORT_443;
            break;
        default:
            break;
        }
        LoginApi.setConfig(4, MEETING_MAXINT, imsPort);

    }

    /**
     * Returns 0 only when address, port, account and password are all non-empty, and only then
     * writes all four to LoginApi. An empty address is logged at debug level; the other failures
     * are logged as errors.
     */
    private static int setSvnInfo(int svnMode, String meetingId) {
        int result = 1;
        String svnAddr = SciMeeting.getInfoStr(16, 0, meetingId);
        String svnAccount = SciMeeting.getInfoStr(17, 0, meetingId);
        String svnPassword = SciMeeting.getInfoStr(18, 0, meetingId);

        if (TextUtils.isEmpty(svnAddr)) {
            LogApi.d("MEETING_LOG", "MeetingBaseApi setSvnInfo: svnAddr is null.");
        } else {
            String realSvnAddr = svnAddr;
            String realSvnPort = SVN_PORT_443;
            // svnAddr may carry a port, e.g. 203.0.113.1:443
            String[] strArray = svnAddr.split(":", 2);
            // The limit of 2 splits only at the first colon. "host:8443" gives "host" and "8443";
            // "host" alone keeps port "443"; "host:" leaves the port empty, and ":8443" leaves the
            // address empty, both of which return 1 below.
            if (2 == strArray.length) {
                realSvnAddr = strArray[0];
                realSvnPort = strArray[1];
            }
            // Checks run in a fixed order and stop at the first empty value, so only one problem
            // is logged per call.
            if (TextUtils.isEmpty(realSvnAddr)) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi setSvnInfo: realSvnAddr is null.");
            } else if (TextUtils.isEmpty(realSvnPort)) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi setSvnInfo: realSvnPort is null.");
            } else if (TextUtils.isEmpty(svnAccount)) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi setSvnInfo: svnAccount is null.");
            } else if (TextUtils.isEmpty(svnPassword)) {
                LogApi.e("MEETING_LOG", "MeetingBaseApi setSvnInfo: svnPassword is null.");
            } else {
                // Address and port use minor type 0, while account and password use
                // MEETING_MAXINT, matching the other single-valued LoginApi entries.
                LoginApi.setConfig(12, 0, realSvnAddr);

                LoginApi.setConfig(13, 0, realSvnPort);

                LoginApi.setConfig(9, MEETING_MAXINT, svnAccount);

                LoginApi.setConfig(10, MEETING_MAXINT, svnPassword);
                result = 0;
            }
        }
        return result;
    }

    /**
     * Expects an already lowercased name. An unrecognised string such as "vga" falls back to
     * CALL_VIDEO_SIZE_CIF instead of failing.
     */
    private static int switchRes(String strRes) {
        int res = CallApi.CALL_VIDEO_SIZE_CIF;
        if (strRes.equals(MEETING_RES_SQCIF)) {
            res = CallApi.CALL_VIDEO_SIZE_SQCIF;
        } else if (strRes.equals(MEETING_RES_QCIF)) {
            res = CallApi.CALL_VIDEO_SIZE_QCIF;
        } else if (strRes.equals(MEETING_RES_4CIF)) {
            res = CallApi.CALL_VIDEO_SIZE_4CIF;
        } else if (strRes.equals(MEETING_RES_720P)) {
            res = CallApi.CALL_VIDEO_SIZE_720P_HD;
        } else if (strRes.equals(MEETING_RES_1080P)) {
            res = CallApi.CALL_VIDEO_SIZE_1080_HD;
        }
        return res;
    }

    /**
     * One case per public MEETING_INFO_ key from 0 to 40. Anything else is logged and mapped to
     * MEETING_MAXINT, which is then sent to SciMeeting as the key.
     */
    private static int switchMeetingInfoEnum(int enumValue) {
        int result = MEETING_MAXINT;
        switch (enumValue) {
        case MeetingBaseApi.MEETING_INFO_TITLE:
            result = SciMeeting.EN_SCI_MEETING_INFO_CONF_TITLE;
            break;
        case MEETING_INFO_LANGUAGE:
            result = SciMeeting.EN_SCI_MEETING_INFO_CONF_LANGUAGE;
            break;
        case MEETING_INFO_ADAPTMODE:
            result = SciMeeting.EN_SCI_MEETING_INFO_CONF_ADAPTMODE;
            break;
        case MEETING_INFO_MEDIATYPE:
            result = SciMeeting.EN_SCI_MEETING_INFO_CONF_MEDIATYPE;
            break;
        case MEETING_INFO_CREATER_NAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_CREATER_NAME;
            break;
        case MEETING_INFO_USER_NAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_USER_NAME;
            break;
        case MEETING_INFO_USER_ROLE:
            result = SciMeeting.EN_SCI_MEETING_INFO_USER_ROLE;
            break;
        case MEETING_INFO_USER_CONFRIGHT:
            result = SciMeeting.EN_SCI_MEETING_INFO_USER_CONFRIGHT;
            break;
        case MEETING_INFO_USER_PARTRIGHT:
            result = SciMeeting.EN_SCI_MEETING_INFO_USER_PARTRIGHT;
            break;
        case MEETING_INFO_USER_USE_AV_RESOURCE:
            result = SciMeeting.EN_SCI_MEETING_INFO_USER_USEAUDIO;
            break;
        case MEETING_INFO_ACCESS_NUMBER:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCESS_NUMBER;
            break;
        case MEETING_INFO_AUTH_CODE:
            result = SciMeeting.EN_SCI_MEETING_INFO_AUTHENCODE;
            break;
        case MEETING_INFO_SERVER_URL:
            result = SciMeeting.EN_SCI_MEETING_INFO_SERVER_URL;
            break;
        case MEETING_INFO_VIDEO_UPRES:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_UPRES;
            break;
        case MEETING_INFO_VIDEO_DOWNRES:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_DOWNRES;
            break;
        case MEETING_INFO_VIDEO_UPBANDWIDTH:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_UPBANDWIDTH;
            break;
        case MEETING_INFO_VIDEO_DOWNBANDWIDTH:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_DOWNBANDWIDTH;
            break;
        case MEETING_INFO_VIDEO_UPFRAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_UPFRAME;
            break;
        case MEETING_INFO_VIDEO_DOWNFRAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_VIDEO_DOWNFRAME;
            break;
        case MEETING_INFO_ACCOUNT_NAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCOUNT_NAME;
            break;
        case MEETING_INFO_ACCOUNT_PASSWORD:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCOUNT_PASSWORD;
            break;
        case MEETING_INFO_ACCOUNT_AUTHORNAME:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCOUNT_AUTHORNAME;
            break;
        case MEETING_INFO_ACCOUNT_PROXYADDR:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCOUNT_PROXYADDR;
            break;
        case MEETING_INFO_ACCOUNT_DOMAIN:
            result = SciMeeting.EN_SCI_MEETING_INFO_ACCOUNT_DOMAIN;
            break;
        case MEETING_INFO_LOG_RECVEMAIL_ADDR:
            result = SciMeeting.EN_SCI_MEETING_INFO_LOG_RECVEMAIL_ADDR;
            break;
        case MEETING_INFO_LOG_SENDEMAIL_SERVER:
            result = SciMeeting.EN_SCI_MEETING_INFO_LOG_SENDEMAIL_SERVER;
            break;
        case MEETING_INFO_LOG_SENDEMAIL_ADDR:
            result = SciMeeting.EN_SCI_MEETING_INFO_LOG_SENDEMAIL_ADDR;
            break;
        case MEETING_INFO_LOG_SENDEMAIL_PWD:
            result = SciMeeting.EN_SCI_MEETING_INFO_LOG_SENDEMAIL_PWD;
            break;
        case MEETING_INFO_ENABLE_ASY:
            result = SciMeeting.EN_SCI_MEETING_INFO_ENABLE_ASY;
            break;
        case MEETING_INFO_ENCRYPT_MODE:
            result = SciMeeting.EN_SCI_MEETING_INFO_ENCRYPT_MODE;
            break;
        case MEETING_INFO_BUSINESS_TYPE:
            result = SciMeeting.EN_SCI_MEETING_INFO_BUSINESS_TYPE;
            break;
        case MEETING_INFO_MULTIPICTURE_NUMBER:
            result = SciMeeting.EN_SCI_MEETING_INFO_MULTIPICTURE_NUMBER;
            break;
        case MEETING_INFO_DATA_CONF_SERVER_ADDR:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_SERVER_ADDR;
            break;
        case MEETING_INFO_HAS_DATA_RESOURCE:
            result = SciMeeting.EN_SCI_MEETING_INFO_HAS_DATA_RESOURCE;
            break;
        case MEETING_INFO_DATA_CONF_ID:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_ID;
            break;
        case MEETING_INFO_DATA_CONF_TOKEN:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_TOKEN;
            break;
        case MEETING_INFO_DATA_CONF_PARTID:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_PARTID;
            break;
        case MEETING_INFO_DATA_CONF_MODE:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_MODE;
            break;
        case MEETING_INFO_DATA_CONF_URL:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_URL;
            break;
        case MEETING_INFO_DATA_CONF_TMP_TOKEN:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_CONF_TMP_TOKEN;
            break;
        case MEETING_INFO_DATA_MEDIA_SECRET_KEY:
            result = SciMeeting.EN_SCI_MEETING_INFO_DATA_MEDIA_SECRET_KEY;
            break;
        // Unknown keys are not rejected here; the caller still queries native code with
        // MEETING_MAXINT.
        default:
            LogApi.e("MEETING_LOG", "MeetingBaseApi switchMeetingInfoEnum: Unknow Meeting Info Enum:" + enumValue);
            break;
        }
        return result;
    }

    /**
     * Covers the control, temporary-login, status-report-free login and agenda commands. Returns
     * null for anything else, which makes sciMeetingCbCtrlOptFinish drop the notification and
     * report 1.
     */
    private static String getEventName(int cmdType) {
        String eventName = null;
        switch (cmdType) {
        case SciMeetingCb.EN_MEETING_CMD_MUTE_CONF:
            eventName = EVENT_MEETING_MUTE_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_UNMUTE_CONF:
            eventName = EVENT_MEETING_UNMUTE_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_CLOSE_CONF:
            eventName = EVENT_MEETING_CLOSE_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_FREE_SHARETOKEN:
            eventName = EVENT_MEETING_FREE_SHARETOKEN_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_MUTE_PART:
            eventName = EVENT_MEETING_MUTE_PARTICIPANT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_UNMUTE_PART:
            eventName = EVENT_MEETING_UNMUTE_PARTICIPANT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_INVITE_PART:
            eventName = EVENT_MEETING_INVITE_PARTICIPANT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_HANGUP_PART:
            eventName = EVENT_MEETING_HANGUP_PARTICIPANT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_LOCK_CONF:
            eventName = EVENT_MEETING_LOCK_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_UNLOCK_CONF:
            eventName = EVENT_MEETING_UNLOCK_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_PROLONG_CONF:
            eventName = EVENT_MEETING_PROLONG_MEETING_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_DELETE_LEFTPART:
            eventName = EVENT_MEETING_DELETE_OFFLINEPART_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_MODERATE_PART:
            eventName = EVENT_MEETING_TRANSFER_CHAIRRIGHT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SET_VEDIO_MODE_VAS:
            eventName = EVENT_MEETING_SET_VASMODE_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SET_VEDIO_MODE_FREE:
            eventName = EVENT_MEETING_SET_FREEMODE_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SET_VEDIO_MODE_FIXED:
            eventName = EVENT_MEETING_SET_FIXEDMODE_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SET_VEDIO_MODE_MIXEDPIC:
            eventName = EVENT_MEETING_SET_MIXEDPICTURE_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SELECT_VEDIO:
            eventName = EVENT_MEETING_SELECT_VEDIO_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_LOGIN_CONF_WITH_TMPPWD:
            eventName = EVENT_MEETING_LOGIN_WITH_TMPPWD_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_LOGIN_CONF_WITHOUT_STATUS_REPORT:
            eventName = EVENT_MEETING_LOGIN_WITHOUT_STATUS_REPORT_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_ADD_AGENDA:
            eventName = EVENT_MEETING_ADD_AGENDA_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_MODIFY_AGENDA:
            eventName = EVENT_MEETING_MODIFY_AGENDA_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_DELETE_AGENDA:
            eventName = EVENT_MEETING_DELETE_AGENDA_RSP;
            break;
        case SciMeetingCb.EN_MEETING_CMD_SET_AGENDA_STATUS:
            eventName = EVENT_MEETING_SET_AGENDA_STATUS_RSP;
            break;
        // A null name is the signal the caller tests with TextUtils.isEmpty; there is no fallback
        // action.
        default:
            LogApi.e("MEETING_LOG", "MeetingBaseApi getEventName: Unknow cmdType:" + cmdType);
            break;
        }
        return eventName;
    }

    /**
     * Replaces a null or empty value with MEETING_IDLE, a single space, so the field always gets a
     * non-empty entry; a non-empty value is written as given.
     */
    private static void xbufAddStrByDefalt(int zXbufId, int fieldId, String strValue, String defaltStr) {
        SciXBuffer.XBufAddStr(zXbufId, fieldId, TextUtils.isEmpty(strValue) ? MEETING_IDLE : strValue);
    }

}
