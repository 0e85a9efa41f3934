package com.huawei.rcs.call;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import com.huawei.rcs.common.PeerInfo;
import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciCall;
import com.huawei.sci.SciCfg;
import com.huawei.sci.SciConfCb;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciMedia;
import com.huawei.sci.SciSys;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Conference related APIs and callbacks
 *
 */
public class ConferenceApi {
	private static final String TAG = "ConferenceApi";

	private static Context mContext;
	private static ConferenceSessionListener mConferenceSessionListener;
	private static long mConferenceSessionId;
	private static AudioManager audioManager;

	public static final int CALL_CONF_ERROR_CODE_OK = 0;
	public static final int CALL_CONF_ERROR_CODE_CREATE_FAILED = 1;

	/* Status of conference session */
	// a participant invitation is successfully sent to the conference server
	public final static int CALL_CONF_STATUS_ENTERED = 0;
	// the initial participant has successfully joined the conference
	public final static int CALL_CONF_STATUS_CONNECTED = 1;
	public final static int CALL_CONF_STATUS_TERMED = 2;

	/* Termination reason */
	public static final int SESSION_TERMINATED_NORMAL = 0;
	public static final int SESSION_TERMINATED_NOT_AVAILABLE = 1;
	public static final int SESSION_TERMINATED_BUSY = 2;

	public static final int PARTICIPANT_STATE_IDLE = 0;
	public static final int PARTICIPANT_STATE_BOOKED = 1;
	public static final int PARTICIPANT_STATE_CALLING = 2;
	public static final int PARTICIPANT_STATE_ALERTING = 3;
	public static final int PARTICIPANT_STATE_CONNECTED = 4;
	public static final int PARTICIPANT_STATE_DISCONNECTED = 5;

	public static final int CALL_CONF_PTPT_ERROR_CODE_OK = 0;
	public static final int CALL_CONF_PTPT_ERROR_CODE_INVITE_FAILED = 1;
	public static final int CALL_CONF_PTPT_ERROR_CODE_KICK_FAILED = 2;

	/* Public broadcast action for conference session */
	/* conference status changed */
	public static final String EVENT_CALL_CONF_STATUS_CHANGED = "com.huawei.rcs.call.CONF_STATUS_CHANGED";
	public static final String PARAM_CONF_STATUS = "conference_status";
	public static final String PARAM_CONF_ERROR_CODE = "conference_error_code";
	/* conference participatns changed */
	public static final String EVENT_CALL_CONF_PTPT_LIST_CHANGED = "com.huawei.rcs.call.CONF_PTPT_LIST_CHANGED";
	public static final String PARAM_CONF_PARTICIPANT_LIST = "conference_participant_list";
	/* conference participatns operate result */
	public static final String EVENT_CALL_CONF_PTPT_OPERATE_RESULT = "com.huawei.rcs.call.CONF_PTPT_OPERATTE_RESULLT";
	public static final String PARAM_CONF_PARTICIPANT = "conference_participant";
	public static final String PARAM_PARTICIPANT_ERR_CODE = "conference_participant_error_code";

	public static final String EVENT_CONFERENCE_CALL_INCOMING = "com.huawei.rcs.call.CONF_INCOMING";
	public static final String PARAM_CONFERENCE_SESSION_ID = "conference_session_id";

	private static List<ConfParticipant> existPartpsList = new ArrayList<ConfParticipant>();

	private static boolean isConferenceEstablished = false;

	/**
	 * This returns the number as stored when the participant was added, found by URI comparison
	 * rather than plain string equality. It returns null when the URI is null or not in the list.
	 */
	protected static String getPartpOriginalUri(String peerUri) {
		if (peerUri != null) {
			for (int i = 0; i < existPartpsList.size(); i++) {
				String tmpUri  = existPartpsList.get(i).getPeerInfo().getNumber();
				if (SciCfg.compareUri(peerUri, tmpUri)) {
					return tmpUri;
				}
			}
		}

		return null;
	}

	/**
	 * Each URI has at most one entry, because any existing match is removed before the new one is
	 * appended. A null URI is ignored.
	 */
	private static void setPartpStatus(String peerUri, int status) {
		if (peerUri != null) {
			removePartpInList(peerUri);
			ConfParticipant tmpPtpt = new ConfParticipant(peerUri, status);
			existPartpsList.add(tmpPtpt);
		}
	}

	protected static void setPartpStatusInviting(String peerUri) {
		setPartpStatus(peerUri, PARTICIPANT_STATE_CALLING);
	}

	protected static void setPartpStatusInvited(String peerUri) {
		setPartpStatus(peerUri, PARTICIPANT_STATE_CONNECTED);
	}

	protected static void setPartpStatusKicking(String peerUri) {
		// Status 6 marks a kick in progress. It lies outside the PARTICIPANT_STATE values, so it
		// can never equal a state reported by the server.
		setPartpStatus(peerUri, 6);
	}

	protected static boolean inPartpsList(String peerUri) {
		if (peerUri != null) {
			for (int i = 0; i < existPartpsList.size(); i++) {
				String tmpUri  = existPartpsList.get(i).getPeerInfo().getNumber();
				if (SciCfg.compareUri(peerUri, tmpUri)) {
					return true;
				}
			}
		}

		return false;
	}

	protected static void removePartpInList(String peerUri) {
		if (peerUri != null) {
			int findIndex = -1;
			for (int i = 0; i < existPartpsList.size(); i++) {
				String tmpUri  = existPartpsList.get(i).getPeerInfo().getNumber();
				if (SciCfg.compareUri(peerUri, tmpUri)) {
					findIndex = i;
					break;
				}
			}

			if (findIndex >= 0) {
				existPartpsList.remove(findIndex);
			}
		}
	}

	protected static void clearPartpsList() {
		existPartpsList.clear();
	}

	/**
	 * Only the first matching entry is checked, which is enough while setPartpStatus keeps URIs
	 * unique.
	 */
	private static boolean isPartpOnStatus(String peerUri, int status) {
		if (peerUri != null) {
			for (int i = 0; i < existPartpsList.size(); i++) {
				String tmpUri  = existPartpsList.get(i).getPeerInfo().getNumber();
				if (SciCfg.compareUri(peerUri, tmpUri)) {
					int tmpStatus = existPartpsList.get(i).getStatus();
					return (tmpStatus == status);
				}
			}
		}

		return false;
	}

	protected static boolean isPartpOnInviting(String peerUri) {
		return isPartpOnStatus(peerUri, PARTICIPANT_STATE_CALLING);
	}

	protected static boolean isPartpOnInvited(String peerUri) {
		return isPartpOnStatus(peerUri, PARTICIPANT_STATE_CONNECTED);
	}

	protected static boolean isPartpOnKicking(String peerUri) {
		return isPartpOnStatus(peerUri, 6);
	}

	private static CallSession createNewCallConfSession(int callType, int status, long sessionId, int callStatus, boolean isInComing) {
		return new CallSession(
				0,
				callType,
				status,
				new PeerInfo(""),
				sessionId,
				callStatus,
				isInComing,
				true,
				false);
	}

	/**
	 * This returns null when a conference is already established or the start request fails.
	 * Existing call peers and extra URIs are all marked as being invited only after a valid
	 * session id comes back.
	 */
	public static CallSession createConf(List<CallSession> callSessionList, List<String> peerUriList, Intent extParas) {
		if (isConferenceEstablished) {
			return null;
		}

		// A new conference starts from an empty participant list, so stale entries cannot match
		// new updates.
		clearPartpsList();

		List<String> tmpInvitedUriList = new ArrayList<String>();

		long[] callIdArray = null;
		if (    (callSessionList != null)
			&&  (callSessionList.size() > 0)) {

			callIdArray = new long[callSessionList.size()];
			for (int i = 0; i < callIdArray.length; i++) {
				callIdArray[i] = callSessionList.get(i).getSessionId();
				String peerNum = callSessionList.get(i).getPeer().getNumber();
				SciLog.logApi(TAG, "createConf peerNum in call : " + peerNum);
				tmpInvitedUriList.add(peerNum);
			}
		}

		String[] peerUriArray = null;
		if (    (peerUriList != null)
			&&  (peerUriList.size() > 0)) {

			peerUriArray = new String[peerUriList.size()];
			for (int i = 0; i < peerUriArray.length; i++) {
				peerUriArray[i] = peerUriList.get(i);
				tmpInvitedUriList.add(peerUriArray[i]);
			}
		}

		/* Initiate an conference */
		long sessionId = initiateConference(callIdArray, peerUriArray);
		SciLog.logApi(TAG, "createConf sessionId: " + sessionId);
		// initiateConference returns -1 when not logged in to IMS and 0xFF (255) when the stack
		// rejects the request, so both count as failure.
		if ((255 == sessionId) || (-1 == sessionId)) {
			return null;
		}

		for (int i = 0; i < tmpInvitedUriList.size(); i++) {
			setPartpStatusInviting(tmpInvitedUriList.get(i));
		}

		/* Create and record the corresponding conference session */
		CallSession callConfSession = null;
		// The session is recorded with status 2 and conference status CONNECTED. Later broadcasts
		// look it up by this session id.
		callConfSession = createNewCallConfSession(0, 2, sessionId, CALL_CONF_STATUS_CONNECTED, false);
		_CallApi.recordCallSession(callConfSession);

		return callConfSession;

	}

	/**
	 * Load the Conference API module when the application is created
	 */
	public static void initiateApi(Context context) {

		mContext = context;
		SciConfCb.setCallback(sciConfCb);

		audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

		SciLog.logApi(TAG, "Conference API is loaded");
	}


	/**
	 * Initialise the Conference API module and register its callbacks
	 */
	protected static void init(Context context) {

		mContext = context;
		SciConfCb.setCallback(sciConfCb);

		SciLog.logApi(TAG, "Conference API is init");
	}

	/**
	 * Get the conference session Id
	 * @return The conference session Id
	 */
	public static long getConferenceId() {

		return mConferenceSessionId;
	}
	/**
	 * Mute the conference
	 */
	public static void muteConference() {

		SciCall.audioStop(mConferenceSessionId);
	}

	/**
	 * Cancels the mute of conference
	 */
	public static void unMuteConference() {

		SciCall.audioStart(mConferenceSessionId);
	}

	/**
	 * Initiate the conference request to the conference server
	 * The conference must be initiated before inviting any participants
	 * @param sessionIdList The existin calls to be merged as participants into conference
	 * @param contactList Additional contact number to be connected to the conference
	 * @return The conference session Id
	 */
	public static long initiateConference(long[] sessionIdList, String[] contactList) {

		long result = -1L;
		SciLog.logApi(TAG, "Initiate an conference");

		/* Keep the screen on and the wifi powered during the conference */
		acquierKeybuardWakeWifiLocks();


		if (1 != SciSys.getServerLoginStatus()) {
			// App does not support IMS conference if not logged in to IMS sever
			LogApi.e(TAG, "Service is not connected to IMS");
			releaseKeybuardWakeWifiLocks();
			result = -1L;

		} else {
			long[] callId = {0};
			// A non-zero result from the stack means failure. The out slot is then forced to 0xFF
			// so callers can detect it.
			if (SciCall.conf(0, callId, sessionIdList, contactList) != 0) {
				callId[0] = 0xFF;
				releaseKeybuardWakeWifiLocks();
			}

			result = callId[0];
		}

		return result;

	}

	/**
	 * Get the conference status and whether conference is taking place
	 * @return true if there is an on-going conference, otherwise false
	 *
	 */
	public static boolean isConferenceEstablished() {

		return isConferenceEstablished;
	}

	/**
	 * Switch between the speaker and earphone
	 */
	public static void switchSpeaker() {

		SciMedia.switchSpk();
	}

	/**
	 * Switch to the given speaker position
	 * @param speaker The speaker position
	 */
	public static void switchSpeakerTo(int speaker) {

		SciMedia.switchSpkTo(speaker);
	}

	/**
	 * Get the current speaker position (earphone or speaker ?)
	 * @return The speaker position
	 */
	public static int getSpeaker() {

		return SciMedia.getSpkPos();
	}

	/**
	 * Check whether a new conference session can be initiated
	 * @return true if a new conference can be initiated by one or more existing session(s), or false
	 */
	public static boolean isAbleToInitConference() {

		return SciCall.canConf();
	}

	/**
	 * Get the current foreground conference session Id
	 * @return The foreground conference session Id
	 */
	public static long getForegroundConference() {

		return SciCall.getFgConf();
	}

	/**
	 * Get the amount of ongoing conferences
	 * @return The amount of ongoing conferences
	 */
	public static long getConferenceAmount() {

		long sum = SciCall.getCallCount();
		long conferenceAmount = 0;
		// Call type 3 is counted as a conference. Each index is turned into a call id before the
		// type is looked up.
		for (long i = 0; i < sum; i++) {
			if (3 == SciCall.getCallType(SciCall.getCallId(i))) {
				conferenceAmount++;
			}
		}

		return conferenceAmount;
	}

	/**
	 * Terminate the conference session
	 * @param sessionId The conference session Id to be terminated
	 */
	public static void terminateSession(long sessionId) {

		stopTerminateTone();

		SciCall.term(sessionId, SESSION_TERMINATED_NORMAL);
	}

	/**
	 * Invite more participants to the conference
	 * @param sessionId The conference session Id
	 * @param sessionIdList The existing call session Id to be merged into conference
	 * @param contactList Contact number to be merged into conference
	 */
	public static void conferenceInvite(long sessionId, long[] sessionIdList, String[] contactList) {

		SciCall.confInvite(sessionId, sessionIdList, contactList);
	}

	/**
	 * Get the participant amount in conference
	 * @param sessionId The conference session Id
	 * @return The amount of participants in the conference
	 */
	public static long getParticipantAmount(long sessionId) {

		return SciCall.getConfPtptCount(sessionId);
	}

	/**
	 * Get the amount of left participants that can be invited into conference
	 * @param sessionId The conference session Id
	 * @return The amount of left participants that can be invited into conference
	 */
	public static long getParticipantLeftAmount(long sessionId) {

		return SciCall.getConfLeftCount(sessionId);
	}

	/**
	 * Get a participant of the conference by its index
	 * @param sessionId The conference session Id
	 * @param index The parcipant index in the conference
	 * @return The participat's contact number
	 */
	public static String getParticipantByIndex(long sessionId, long index) {

		String uri = SciCall.getConfPtptUri(sessionId, index);
		return SciCall.getConfPtptNum(sessionId, uri);
	}

	/**
	 * Get the state of the particpant
	 * @param sessionId The conference session Id
	 * @param participant The contact number of the participant
	 * @return The state of particpant
	 */
	public static long getParticipantState(long sessionId, String participant) {

		long scStateCode = SciCall.getConfPtptStatus(sessionId, participant);

		return mapScParticipantStateCodeToSa(scStateCode);
	}

	/**
	 * Stop the audio of the conference
	 * @param sessionId The conference session Id
	 */
	public static void stopAudio(long sessionId) {

		SciCall.audioStop(sessionId);
	}

	/**
	 * Start the audio of the conference
	 * @param sessionId The conference session Id
	 */
	public static void startAudio(long sessionId) {

		SciCall.audioStart(sessionId);
	}

	/**
	 * Send DTMF to the conference
	 * @param sessionId The conference session Id
	 */
	public static void sendDtmf(long sessionId, String dtmf) {

		char type;

		// This accepts only a single digit, "*" or "#", which map to 0-9, 0xA and 0xB. Anything
		// else is logged and dropped, and a null dtmf throws.
		if (dtmf.equals("0")) {
			type = 0;
		} else if (dtmf.equals("1")) {
			type = 1;
		} else if (dtmf.equals("2")) {
			type = 2;
		} else if (dtmf.equals("3")) {
			type = 3;
		} else if (dtmf.equals("4")) {
			type = 4;
		} else if (dtmf.equals("5")) {
			type = 5;
		} else if (dtmf.equals("6")) {
			type = 6;
		} else if (dtmf.equals("7")) {
			type = 7;
		} else if (dtmf.equals("8")) {
			type = 8;
		} else if (dtmf.equals("9")) {
			type = 9;
		} else if (dtmf.equals("*")) {
			type = 0xA;
		} else if (dtmf.equals("#")) {
			type = 0xB;
		} else {
			LogApi.e(TAG, "Unknown dtmf");
			return;
		}

		SciCall.dtmf(sessionId, type);

	}

	/**
	 * Hold the conference
	 * @param sessionId The conference session Id
	 */
	public static void holdAudio(long sessionId) {

		SciCall.audioHold(sessionId);
	}

	/**
	 * Unhold the conference
	 * @param sessionId The conference session Id
	 */
	public static void unholdAudio(long sessionId) {

		SciCall.audioUnHold(sessionId);
	}

	/**
	 * Check whether the conference supports adding new participants
	 * @param sessionId The conference session Id
	 * @return true if new participants can be added, or false
	 */
	public static boolean isAbleToConferenceInvite(long sessionId) {

		return ((SciCall.getConfLeftCount(sessionId)) > 0L);
	}

	/**
	 * Check whether a session is able to hold
	 * @param sessionId The session Id to be checked
	 * @return true if the session can hold, or false
	 */
	public static boolean isAbleToHold(long sessionId) {

		return SciCall.canHold(sessionId);
	}

	/**
	 * Check whether a session is able to unhold
	 * @param sessionId The session Id to be checked
	 * @return true if the session can unhold, or false
	 */
	public static boolean isAbleToUnhold(long sessionId) {

		return SciCall.canUnHold(sessionId);
	}

	/**
	 * Check whether the audio of the session is stopped
	 * @param sessionId The session Id to be checked
	 * @return true if the audio is stopped, or false
	 */
	public static boolean isAudioStop(long sessionId) {

		return SciCall.isStopAudio(sessionId);
	}

	/**
	 * Set the conference session listener
	 * @param listener The listener interface which the Object must implement
	 */
	public static void setConferenceSessionListener(ConferenceSessionListener listener) {

		mConferenceSessionListener = listener;
	}
	/**
	 * The tone loops but is stopped after 2500 ms. A normal termination or an unknown reason plays
	 * no tone. Any tone still playing is stopped first so only one player exists at a time.
	 */
	private static void startTerminateTone(long reason) {
		stopTerminateTone();
		int resId = 0;
		String packageName = mContext.getPackageName();
		switch ((int)reason) {
		case ConferenceApi.SESSION_TERMINATED_NORMAL:
			break;
		case ConferenceApi.SESSION_TERMINATED_NOT_AVAILABLE:
			resId = mContext.getResources().getIdentifier("call_failed", "raw", packageName);
			break;
		case ConferenceApi.SESSION_TERMINATED_BUSY:
			resId = mContext.getResources().getIdentifier("busy", "raw", packageName);
			break;
		}
		if (resId != 0) {
			mediaPlayerTerminate = MediaPlayer.create(mContext, resId);
			if (mediaPlayerTerminate == null) {
				return;
			}
			mediaPlayerTerminate.setLooping(true);
			mediaPlayerTerminate.start();
			// A Handler without a looper argument binds to the calling thread's looper, so this
			// needs a thread that has one.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					stopTerminateTone();
				}
			}, 2500);
		}
	}

	private static void stopTerminateTone() {
		if (mediaPlayerTerminate != null) {
			mediaPlayerTerminate.stop();
			mediaPlayerTerminate.release();
			mediaPlayerTerminate = null;
		}
	}

	private static void acquierKeybuardWakeWifiLocks() {
		LogApi.d(TAG, "makeSureScreenIsOn is called");
		/* Make sure screen is turned on */
		KeyguardManager km = (KeyguardManager) mContext.getSystemService("keyguard");
		// Each call creates new locks and overwrites the fields. If earlier locks were never
		// released, they can no longer be released through these fields.
		keyguardLock = km.newKeyguardLock("ConferenceApi");
		keyguardLock.disableKeyguard();
		PowerManager pm = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
		wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "ConferenceApi");
		wakeLock.acquire();

		/* Create the WifiLock to ensure the wifi will not be powered off for energy-saving */
		WifiManager mwifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		wifiLock = mwifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "ConferenceApi");
		wifiLock.acquire();
	}

	private static void releaseKeybuardWakeWifiLocks() {
		if (keyguardLock != null) {
			keyguardLock.reenableKeyguard();
			keyguardLock = null;
		}

		// A field is cleared only when its lock was held; otherwise the reference is kept.
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
		}

		if (wifiLock != null && wifiLock.isHeld()) {//wifiLock is released only when wifiLock is held
			wifiLock.release();
			wifiLock = null;
		}
	}

	private static void insertConferenceCalllogs() {
		// Every session in the call hash is logged and reset to status 0, then the shared hash is
		// cleared, which affects all callers of _CallApi.
		HashMap<Long, CallSession> callSessionHash = _CallApi.getCallSessionHash();
		if (callSessionHash == null) {
			LogApi.e(TAG, "ConferenceApi insertConferenceCalllogs fails. callSessionHash is null !");
		} else {
			CallSession sessionInHash = null;
			Iterator<Long> it = callSessionHash.keySet().iterator();
			while (it.hasNext()) {
				sessionInHash = callSessionHash.get(it.next());
				CallLogs.getInstance().insertCallLogRecord(
						sessionInHash.getPeer().getNumber(),
						sessionInHash.getPeer().getName(),
						sessionInHash.getDetailsType(),
						sessionInHash.getDuration(),
						System.currentTimeMillis());

				sessionInHash.setStatus(0);
			}

			LogApi.d(TAG, "ConferenceApi insertConferenceCalllogs success.");
			callSessionHash.clear();
		}
	}

	private static SciConfCb.Callback sciConfCb = new SciConfCb.Callback() {

		@Override
		public int sciConfCbIncoming(long dwCallId, long dwCookie) {

			receiveConferenceIncoming(dwCallId);
			return 0;
		}

		@Override
		public int sciConfCbTalking(long dwCallId, long dwCookie) {

			receiveConferenceEstablished(dwCallId);
			return 0;
		}

		@Override
		public int sciConfCbTermed(long dwCallId, long dwCookie, long dwStatCode) {

			receiveConferenceTerminated(dwCallId, mapScTerminatedCodeToSa(dwStatCode));
			return 0;
		}

		@Override
		public int sciConfCbPtptUpdt(long dwCallId, long dwCookie, String pcUri,
				long dwState) {

			String participant = SciCall.getConfPtptNum(dwCallId, pcUri);
			receiveParticipantUpdate(dwCallId, participant, dwState);
			return 0;
		}

		@Override
		public int sciConfCbConfUpdt(long dwCallId, long dwCookie, long dwPtptListId) {

			sendConferenceUpdateBroadcast(dwCallId, dwPtptListId);
			return 0;
		}

	};

	private static KeyguardManager.KeyguardLock keyguardLock;
	private static PowerManager.WakeLock wakeLock;
	private static MediaPlayer mediaPlayerTerminate = null;
	private static WifiManager.WifiLock wifiLock;

	/**
	 * Call incoming notification
	 * @param sessionId
	 */
	private static void receiveConferenceIncoming(long sessionId) {

		SciLog.logNty(TAG, "receiveConferenceIncoming, sessionId: " + sessionId);

		// This remembers the latest incoming conference, so mute, unmute and getConferenceId act
		// on it.
		mConferenceSessionId = sessionId;

		Intent intentEx = new Intent(EVENT_CONFERENCE_CALL_INCOMING);
		intentEx.putExtra(PARAM_CONFERENCE_SESSION_ID, sessionId);
		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sent receiveConferenceIncoming session id: " + sessionId
				+ " sendBroadcast:" + result);

	}

	/**
	 * The initial participant has joined the conference
	 * @param sessionId
	 */
	private static void receiveConferenceEstablished(long sessionId) {

		SciLog.logNty(TAG, "receiveConferenceEstablished, sessionId: " + sessionId);
		mConferenceSessionId = sessionId;
		isConferenceEstablished = true;

		if (mConferenceSessionListener != null) {
			mConferenceSessionListener.onConferenceEstablished(sessionId);
		}
		// Speaker mode is set again only if it is already on, which keeps the current routing once
		// the conference connects.
		if (audioManager.isSpeakerphoneOn()) {
			audioManager.setSpeakerphoneOn(true);
			LogApi.i(TAG, "receiveConferenceEstablished, audioManager.setSpeakerphoneOn(true)");
		}

		sendConferenceConnectedBroadcast(sessionId);

	}



	/**
	 * Conference terminated notification
	 * @param sessionId
	 */
	private static void receiveConferenceTerminated(long sessionId, long reason) {

		SciLog.logNty(TAG, "receiveConferenceTerminated, sessionId: " + sessionId + "reason: " + reason);
		// The tone starts before the locks are released and listeners are notified.
		startTerminateTone(reason);

		releaseKeybuardWakeWifiLocks();

		isConferenceEstablished = false;

		if (mConferenceSessionListener != null) {
			mConferenceSessionListener.onConferenceTerminated(sessionId, reason);
		}

		sendConferenceTerminatedBroadcast(sessionId, reason);
	}

	private static void receiveParticipantUpdate(long sessionId, String participant, long state) {

		SciLog.logNty(TAG, "receiveParticipantUpdate, sessionId: " + sessionId + " participant:" + participant + " state: " + state);

		if (mConferenceSessionListener != null) {
			mConferenceSessionListener.onParticipantUpdate(sessionId, participant, state);
		}

		sendParticipantOperateResultBroadcast(sessionId, participant, state);
	}


	/* Listener interface */
	/**
	 * Conference sessions generate relative events during the conference set up, conference terminated or participants state changed.
	 * The listener interface, which an Object implements, with these methods to respond to callback events
	 *
	 */
	public interface ConferenceSessionListener {

		/* Conference established */
		public int onConferenceEstablished(long sessionId);

		/* Conference session terminated */
		public int onConferenceTerminated(long sessionId, long reason);

		/* Participant state changed */
		public int onParticipantUpdate(long sessionId, String participant, long state);

	}


	private static long mapScTerminatedCodeToSa(long sc) {

		// Unknown stack codes default to 1 (NOT_AVAILABLE), so they still play the failure tone.
		long code = SESSION_TERMINATED_NOT_AVAILABLE;

		switch ((int)sc) {
		case 0: /* NORMAL_TERMINATED */
			code = SESSION_TERMINATED_NORMAL;
			break;
		case 1: /* NOT_AVAILABLE */
			code = SESSION_TERMINATED_NOT_AVAILABLE;
			break;
		case 2: /* BUSY */
			code = SESSION_TERMINATED_BUSY;
			break;
		default:
			LogApi.e(TAG, "mapScTerminatedCodeToSa, Unknown code from SC");
			break;
		}

		return code;
	}

	/**
	 * Map participant status code received from stack coder into the code defined here
	 */
	public static long mapScParticipantStateCodeToSa(long sc) {

		/* Note the mapping must be consistent with what is defined in header */
		long code = 0;

		switch ((int)sc) {
		case 0:	/*	CALL_CONF_PTPT_STATUS_IDLE			*/
			code =  PARTICIPANT_STATE_IDLE;
			break;

		case 1:	/*	CALL_CONF_PTPT_STATUS_BOOKED,		*/
			code =  PARTICIPANT_STATE_BOOKED;
			break;

		case 2:	/*	CALL_CONF_PTPT_STATUS_CALLING,		*/
			code =  PARTICIPANT_STATE_CALLING;
			break;

		case 3:	/*	CALL_CONF_PTPT_STATUS_ALERTING,		*/
			code =  PARTICIPANT_STATE_ALERTING;
			break;

		case 4:	/*	CALL_CONF_PTPT_STATUS_CONNECTED,	*/
			code =  PARTICIPANT_STATE_CONNECTED;
			break;

		case 5: /*  CALL_CONF_PTPT_STATUS_DISCONNECTED,	*/
			code =  PARTICIPANT_STATE_DISCONNECTED;
			break;

		default:
			LogApi.e(TAG, "mapScParticipantStateCodeToSa, Unknown code from SC");
			break;
		}
		return code;

	}

	private static synchronized void sendConferenceConnectedBroadcast(long sessionId) {
		CallSession callConfSession = _CallApi.getCallSessionById(sessionId);
		if (callConfSession == null) {
			LogApi.e(TAG, "sendConferenceConnectedBroadcast sessionId: " + sessionId + " is unexpected");
			return;
		}
		// The recorded session is moved to status 4 once connected.
		callConfSession.setStatus(4);

		Intent intentEx = new Intent(EVENT_CALL_CONF_STATUS_CHANGED);
		intentEx.putExtra(PARAM_CONF_STATUS, CALL_CONF_STATUS_CONNECTED);
		intentEx.putExtra(PARAM_CONF_ERROR_CODE, CALL_CONF_ERROR_CODE_OK);
		intentEx.putExtra("call_session", callConfSession);

		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sent conferenceConnected session id: " + sessionId
				+ " sendBroadcast:" + result);
	}

	protected static synchronized void sendConferenceEnteredBroadcast(long sessionId) {
		CallSession callConfSession = _CallApi.getCallSessionById(sessionId);
		// An incoming conference with no recorded session gets a new one, marked incoming with
		// status 1 and CALL_CONF status 4. An existing session is switched to conference mode.
		if (callConfSession == null) {
			/* Create the corresponding conference session */
			callConfSession = createNewCallConfSession(0, 1, sessionId, 4, true);
			_CallApi.recordCallSession(callConfSession);
		}
		else {
			callConfSession.setStatus(4);
			callConfSession.setIsConf(true);
		}

		Intent intentEx = new Intent(EVENT_CALL_CONF_STATUS_CHANGED);
		intentEx.putExtra(PARAM_CONF_STATUS, CALL_CONF_STATUS_ENTERED);
		intentEx.putExtra(PARAM_CONF_ERROR_CODE, CALL_CONF_ERROR_CODE_OK);
		intentEx.putExtra("call_session", callConfSession);

		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sent conferenceEntered session id: " + sessionId
				+ " sendBroadcast:" + result);
	}

	private static synchronized void sendConferenceTerminatedBroadcast(long sessionId, long reason) {
		int errorCode = CALL_CONF_ERROR_CODE_CREATE_FAILED;
		CallSession callConfSession = _CallApi.getCallSessionById(sessionId);
		if (callConfSession == null) {
			LogApi.e(TAG, "sendConferenceTerminatedBroadcast sessionId: " + sessionId + " is unexpected");
			return;
		}

		// the creation failed only if the session never left its initial status
		if (callConfSession.getStatus() != 1) {
			errorCode = CALL_CONF_ERROR_CODE_OK;
		}
		callConfSession.setStatus(0);

		Intent intentEx = new Intent(EVENT_CALL_CONF_STATUS_CHANGED);
		intentEx.putExtra(PARAM_CONF_STATUS, CALL_CONF_STATUS_TERMED);
		intentEx.putExtra(PARAM_CONF_ERROR_CODE, errorCode);
		intentEx.putExtra("call_session", callConfSession);

		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sent conferenceTerminated session id: " + sessionId + " errorCode: " + errorCode
				+ " sendBroadcast:" + result);

		// The session and the participant list are dropped only after the broadcast, so receivers
		// still get the session object in the intent.
		_CallApi.removeCallSession(sessionId);

		clearPartpsList();
	}

	private static void sendParticipantOperateResultBroadcast(long sessionId, String peerUri, long state) {
		CallSession callConfSession = _CallApi.getCallSessionById(sessionId);
		if (callConfSession == null) {
			LogApi.e(TAG, "sendParticipantOperateResultBroadcast sessionId: " + sessionId + " is unexpected");
			return;
		}

		if (!inPartpsList(peerUri)) {
			LogApi.e(TAG, "ConferenceApi sent participantOperateResult unknown participant: " + peerUri);
			return;
		}

		String contactUri = getPartpOriginalUri(peerUri);
		if (contactUri == null) {
			LogApi.e(TAG, "ConferenceApi sent receiveParticipantUpdate get uri failed");
			return;
		}

		// A disconnect while inviting means the invite failed, and a disconnect while kicking
		// means the kick worked. A connect while kicking means the kick failed, and a connect
		// while inviting means the invite worked. Any other change only updates the local list and
		// sends nothing.
		int errorCode = CALL_CONF_PTPT_ERROR_CODE_OK;
		switch ((int)state) {
			case PARTICIPANT_STATE_IDLE:
			case PARTICIPANT_STATE_DISCONNECTED:
				//节点退出会场,
				//频繁节点进入会场可以在这里处理如果还在邀请中则说明邀请失败
				//主持人自己踢除
				if (isPartpOnInviting(contactUri)) {
					errorCode = CALL_CONF_PTPT_ERROR_CODE_INVITE_FAILED;
				}
				else if (isPartpOnKicking(contactUri)) {
					errorCode = CALL_CONF_PTPT_ERROR_CODE_OK;
				}
				else {
					LogApi.d(TAG, "ConferenceApi sent receiveParticipantUpdate already out conf ");
					removePartpInList(contactUri);
					return;
				}

				removePartpInList(contactUri);
				break;
			case PARTICIPANT_STATE_CONNECTED:
				//节点加入会场
				//这里可以增加处理避免重复添加，如果已添加过，则直接返回
				if (isPartpOnKicking(contactUri)) {
					errorCode =  CALL_CONF_PTPT_ERROR_CODE_KICK_FAILED;
				}
				else if (isPartpOnInviting(contactUri)) {
					errorCode = CALL_CONF_PTPT_ERROR_CODE_OK;
				} else {
					LogApi.d(TAG, "ConferenceApi sent receiveParticipantUpdate already in conf ");
					setPartpStatusInvited(contactUri);
					return;
				}
				setPartpStatusInvited(contactUri);
				break;
			default: {
				LogApi.d(TAG, "ConferenceApi receive unsupported ParticipantUpdate state: " + state);
				return;
			}
		}

		// The broadcast carries the raw reported state and the original stored URI, not the number
		// the server used, so receivers can match it against what they asked for.
		ConfParticipant confPtpt = new ConfParticipant(contactUri, (int)state);
		Intent intentEx = new Intent(EVENT_CALL_CONF_PTPT_OPERATE_RESULT);
		intentEx.putExtra(PARAM_CONF_PARTICIPANT, confPtpt);
		intentEx.putExtra(PARAM_PARTICIPANT_ERR_CODE, errorCode);

		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sent receiveParticipantUpdate participant: " + contactUri
				+ ", state: " + state + ", errorCode: " + errorCode + ", result: " + result);
	}

	private static void sendConferenceUpdateBroadcast(long sessionId, long partpListId) {
		CallSession callConfSession = _CallApi.getCallSessionById(sessionId);
		if (callConfSession == null) {
			LogApi.e(TAG, "sendConferenceUpdateBroadcast sessionId: " + sessionId + " is unexpected");
			return;
		}

		long partpListCount = SciCall.confPtptLstGetSize(partpListId);
		if (partpListCount <= 0) {
			LogApi.e(TAG, "sendConferenceUpdateBroadcast No partp for conferece sessionId: " + sessionId);
			return;
		}

		List<ConfParticipant> partpList = new ArrayList<ConfParticipant>();
		String[] partpUri = new String[1];
		long[] partpStatus = new long[1];
		for (int i = 0; i < partpListCount; i++) {
			SciCall.confPtptLstGetPtpt(partpListId, i, null, partpUri, partpStatus, null, null);

			// Entries the app never invited or merged are not in the local list and are left out
			// of both the per-participant results and the list broadcast.
			String oriUri = getPartpOriginalUri(partpUri[0]);
			if (oriUri == null) {
				continue;
			}

			ConfParticipant tPartp = new ConfParticipant(oriUri, (int)partpStatus[0]);
			// A disconnect for a participant still being invited is skipped here, so the
			// invite-failed result is not sent for it from a list update; every other state is
			// passed on for per-participant handling.
			if (PARTICIPANT_STATE_DISCONNECTED != tPartp.getStatus()  || !isPartpOnInviting(oriUri)) {
				sendParticipantOperateResultBroadcast(sessionId, tPartp.getPeerInfo().getNumber(), tPartp.getStatus());
			}

			partpList.add(tPartp);

		}

		// The participant list handle is deleted only after all entries are read; the early return
		// above for an empty list skips this delete.
		SciCall.confPtptLstDelete(partpListId);

		if (partpList.size() == 0) {
			LogApi.e(TAG, "sendConferenceUpdateBroadcast No partp in existed participant list");
			return;
		}

		Intent intentEx = new Intent(EVENT_CALL_CONF_PTPT_LIST_CHANGED);
		intentEx.putExtra(PARAM_CONF_PARTICIPANT_LIST, (Serializable)partpList);

		boolean result = LocalBroadcastManager.getInstance(mContext).sendBroadcast(intentEx);
		SciLog.logNty(TAG, "ConferenceApi sendConferenceUpdateBroadcast partpListId: " + partpListId + ", result: " + result);
	}

	protected static ConfParticipant getConfParticipant(String peerUri) {
		if (peerUri != null) {
			for (int i = 0; i < existPartpsList.size(); i++) {
				ConfParticipant participant = existPartpsList.get(i);
				String participantUri  = participant.getPeerInfo().getNumber();
				if (SciCfg.compareUri(peerUri, participantUri)) {
					return participant;
				}
			}
		}

		return null;
	}

	protected static List<ConfParticipant> getConfParticipantList() {
		List<ConfParticipant> partpsList = new ArrayList<ConfParticipant>();
		partpsList.addAll(existPartpsList);
		return partpsList;
	}
}
