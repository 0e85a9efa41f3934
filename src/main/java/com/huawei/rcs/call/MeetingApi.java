/*
 * Gives static entry points for joining or starting conferences. The quickJoin and call methods
 * pass their arguments straight to _CallApi. setConferenceInfo stores a room number and password
 * in static fields. initiateAudioCall or initiateVideoCall then uses them once and clears them, so
 * setConferenceInfo has to be called again before each of those calls. The instant-conference
 * methods refuse a null MeetingParams by logging and returning null.
 */
package com.huawei.rcs.call;

import android.text.TextUtils;

import com.huawei.rcs.log.LogApi;

public class MeetingApi extends CallApi {
    /**
     * Both fields start as null and are shared by every caller of this class. They are set only by
     * setConferenceInfo and are reset to null after a successful join attempt.
     */
    private static String conferencId = null;
    private static String conferencePwd = null;
    /**
     * @param phoneNumber 被邀请方标识
     * @param meetingNumber
     * @param password
     * @return CallSession
     */
    public static CallSession quickJoinAudioConf(final String phoneNumber, final String meetingNumber, final String password) {
        return _CallApi.quickJoinAudioConf(phoneNumber, meetingNumber, password);
    }
    /**
     * @param phoneNumber 被邀请方标识
     * @param meetingNumber
     * @param password
     * @return CallSession
     */
    public static CallSession quickJoinVideoConf(final String phoneNumber, final String meetingNumber, final String password) {
        return _CallApi.quickJoinVideoConf(phoneNumber, meetingNumber, password);
    }
    /**
     * @param phoneNumber 被邀请方标识
     * @param confId
     * @param enabledata
     * @return CallSession
     */
    public static CallSession callAudioConf(final String phoneNumber, final String confId, final String enabledata) {
        return _CallApi.callAudioConf(phoneNumber, confId, enabledata);
    }
    /**
     * @param phoneNumber 被邀请方标识
     * @param confId
     * @param enabledata
     * @return CallSession
     */
    public static CallSession callVideoConf(final String phoneNumber, final String confId, final String enabledata) {
        return _CallApi.callVideoConf(phoneNumber, confId, enabledata);
    }
    /**
     * 设置会议室号和密码
     * @param confNumber
     * @param password
     */
    public static void setConferenceInfo(final String confNumber,final String password){
        conferencId = confNumber;
        conferencePwd = password;
    }
    /**
     * 发起音频呼叫
     * @param Peer
     * @return
     */
    public static CallSession initiateAudioCall(final String Peer){
        CallSession callsession = null;
        // TextUtils.isEmpty treats both null and "" as empty. For example, after
        // setConferenceInfo("123", "") this branch is skipped, null is returned and "123" stays
        // stored.
        if (!TextUtils.isEmpty(conferencId) && !TextUtils.isEmpty(conferencePwd)) {
        	callsession = quickJoinAudioConf(Peer,conferencId, conferencePwd);
        	// The stored values are cleared whether or not the join returned a session, so a
        	// second call without new info fails.
        	conferencId = null;
        	conferencePwd = null;
        } else {
            LogApi.e("V2OIP", "MeetingApi initiateAudioCall conferencId or conferencePdw is empty");
        }
        return callsession;
    }
    /**
     * 发起视频呼叫
     * @param Peer
     * @return
     */
    public static CallSession initiateVideoCall(final String Peer){
        CallSession callsession = null; 
        // The audio and video methods read the same two fields, so info stored once serves only
        // whichever initiate method runs first.
        if (!TextUtils.isEmpty(conferencId) && !TextUtils.isEmpty(conferencePwd)) {
        	callsession = quickJoinVideoConf(Peer,conferencId, conferencePwd);
        	conferencId = null;
        	conferencePwd = null;
        } else {
            LogApi.e("V2OIP", "MeetingApi initiateVideoCall conferencId or conferencePdw is empty");
        }
        return callsession;
    }
    
    /**
     * @param confFactoryId
     * @param meetingParams
     * @return CallSession
     */
    public static CallSession callAudioInstantConf(final String confFactoryId, final MeetingParams meetingParams) {
        CallSession callSession = null;
        // Only meetingParams is checked here. confFactoryId is passed on even when it is null or
        // empty.
        if (meetingParams == null) {
            LogApi.e("MeetingApi", "MeetingApi callAudioInstantConf meetingParams is null.");
        } else {
        	callSession = _CallApi.callAudioInstantConf(confFactoryId, meetingParams);
        }
		return callSession;
    }

    /**
     * @param confFactoryId
     * @param meetingParams
     * @return CallSession
     */
    public static CallSession callVideoInstantConf(final String confFactoryId, final MeetingParams meetingParams) {
    	CallSession callSession = null;
    	// The video version follows the same rule: a null meetingParams is logged and null is
    	// returned without calling _CallApi.
    	if (meetingParams == null) {
    		LogApi.e("MeetingApi", "MeetingApi callVideoInstantConf meetingParams is null.");
    	} else {
    		callSession = _CallApi.callVideoInstantConf(confFactoryId, meetingParams);
    	}
    	return callSession;
    }
}
