package com.huawei.rcs.meeting;

import com.huawei.rcs.log.LogApi;
import com.huawei.sci.SciMeeting;

import java.io.Serializable;

/**
 * Snapshot of one meeting participant. Identity is meetingId plus partId plus cookie; every
 * control call passes all three to SciMeeting. Only the three-argument constructor is public, so
 * outside the package only those fields are set and the rest stay at zero, false or null.
 */
public class Participant implements Serializable {

	/**
	 * Fixed so serialized snapshots still read back after fields change; adding fields is
	 * compatible, removing or retyping them is not.
	 */
	private static final long serialVersionUID = -3045963092562996868L;

	private static String MEETING_LOG = "SA_MEETING";
	
	/**
	 * Enough to issue control calls; a null meetingId here makes every control method return 1
	 * without calling SciMeeting.
	 */
	public Participant(String meetingId, long partId, long cookie) {
		super();
		this.meetingId = meetingId;
		this.partId = partId;
		this.cookie = cookie;
	}

	/**
	 * Full snapshot; the package builds it from meeting state so the public API cannot set flags
	 * that only the server decides.
	 */
	protected Participant(String meetingId, long partId, long cookie,
			String name, String number, int role, int state, int screenType,
			int mediaType, int inviteFailedCode, long mainId, boolean isMute,
			boolean isHold, boolean isHand, boolean isRoleCall,
			boolean hasShareToken, boolean isSharing, boolean isBroadcast,
			boolean isAttendee, String callId, String viewCallId,
			String serverPartId) {
		super();
		this.meetingId = meetingId;
		this.partId = partId;
		this.cookie = cookie;
		this.name = name;
		this.number = number;
		this.role = role;
		this.state = state;
		this.screenType = screenType;
		this.mediaType = mediaType;
		this.inviteFailedCode = inviteFailedCode;
		this.mainId = mainId;
		this.isMute = isMute;
		this.isHold = isHold;
		this.isHand = isHand;
		this.isRoleCall = isRoleCall;
		this.hasShareToken = hasShareToken;
		this.isSharing = isSharing;
		this.isBroadcast = isBroadcast;
		this.isAttendee = isAttendee;
		this.callId = callId;
		this.viewCallId = viewCallId;
		this.serverPartId = serverPartId;
	}

	public String getMeetingId() {
		return meetingId;
	}

	public long getPartId() {
		return partId;
	}

	public long getCookie() {
		return cookie;
	}

	public String getName() {
		return name;
	}

	public String getNumber() {
		return number;
	}

	public int getRole() {
		return role;
	}

	public int getState() {
		return state;
	}

	public int getScreenType() {
		return screenType;
	}

	public int getMediaType() {
		return mediaType;
	}

	public int getInviteFailedCode() {
		return inviteFailedCode;
	}

	public long getMainId() {
		return mainId;
	}

	public boolean isMute() {
		return isMute;
	}

	public boolean isHold() {
		return isHold;
	}

	public boolean isHand() {
		return isHand;
	}

	public boolean isRoleCall() {
		return isRoleCall;
	}

	public boolean hasShareToken() {
		return hasShareToken;
	}

	public boolean isSharing() {
		return isSharing;
	}

	public boolean isBroadcast() {
		return isBroadcast;
	}

	public boolean isAttendee() {
		return isAttendee;
	}

	public String getCallId() {
		return callId;
	}

	public String getViewCallId() {
		return viewCallId;
	}

	public String getServerPartId() {
		return serverPartId;
	}
	
	/**
	 * Returns 1 locally when meetingId is null, otherwise whatever SciMeeting returns; callers
	 * cannot tell the local 1 from the same code coming back from SciMeeting.
	 */
	public int hangup() {
		int result;
		if (null == meetingId) {
			LogApi.d(MEETING_LOG,
					"Participant hangup: meetingId is null.");
			result = 1;
		} else {
			result = SciMeeting.hungupPart(meetingId, cookie, partId);
		}

		return result;
	}

	/**
	 * Same null guard and return rule as hangup; the snapshot's isMute is not changed here, only a
	 * later snapshot shows the new state.
	 */
	public int mute() {
		int result;
		if (null == meetingId) {
			LogApi.d(MEETING_LOG,
					"Participant mute: meetingId is null.");
			result = 1;
		} else {
			result = SciMeeting.mutePart(meetingId, cookie, partId);
		}

		return result;
	}

	public int unMute() {
		int result;
		if (null == meetingId) {
			LogApi.d(MEETING_LOG,
					"Participant unMute: meetingId is null.");
			result = 1;
		} else {
			result = SciMeeting.unMutePart(meetingId, cookie, partId);
		}

		return result;
	}

	/**
	 * Same null guard as hangup, logged at error level.
	 */
	public int deleteOfflineParticipant() {
		int result;		
		if (null == meetingId) {
			LogApi.e(MEETING_LOG,"Meeting lock: meetingId is null.");
			result = 1;		
		}else {
			result = SciMeeting.deleteOfflineParticipant(meetingId, cookie,partId);
		}
		
		return result;
	}
	
	/**
	 * Passes the chair right to this participant; same null guard, returning 1.
	 */
	public int transferChairRight(){
		int result;		
		if (null == meetingId) {
			LogApi.e(MEETING_LOG,"Meeting transferChairRightToParticipant: meetingId is null.");
			result = 1;		
		}else {
			result = SciMeeting.transferChairRightToParticipant(meetingId, cookie, partId);
		}
		
		return result;
	}
	
	private String meetingId;

	private long partId;
	private long cookie;

	// name, may be not return by system
	private String name;

	// number may be not return by system
	private String number;

	// role of this participant
	private int role;

	// Participant state, see MEETING_PART_STATE_XX
	private int state;

	// screen type of the participant in sub conference if the number of the
	// participant is 1.
	// see MEETING_PART_SCREENTYPE_XX
	private int screenType;

	// media of the conference, see MEETING_PART_MEDIA_XX
	private int mediaType;

	// record get the inviteFailed Code
	private int inviteFailedCode;

	// mainId record for the one who add this person
	private long mainId;

	// Affirm if participate is mute
	private boolean isMute;

	// Affirm if participate was be hold
	private boolean isHold;

	// Affirm if has a hand up
	private boolean isHand;

	// Affirm if this participate is the role call
	private boolean isRoleCall;

	// Affirm if this participate has share token
	private boolean hasShareToken;

	// Affirm if this participate is sharing a picture
	private boolean isSharing;

	// Affirm if this participate is allow to broadcast or not
	private boolean isBroadcast;

	// Affirm if this participate is an attendee
	private boolean isAttendee;

	// if this participate come from simple, record the callId
	private String callId;

	// record ViewCallID when simple add someone
	private String viewCallId;

	private String serverPartId;

	// public static control part operation type.
	public static final int MEETING_PARTOPT_INVITE_PART = (1 << 0);
	public static final int MEETING_PARTOPT_HANGUP_PART = (1 << 1);
	public static final int MEETING_PARTOPT_MUTE_PART = (1 << 2);
	public static final int MEETING_PARTOPT_CONTROL_PART = (1 << 4);
	public static final int MEETING_PARTOPT_INVITE_PART_INSUB = (1 << 6);
	public static final int MEETING_PARTOPT_HANGUP_PART_INSUB = (1 << 7);
	public static final int MEETING_PARTOPT_MUTE_PART_INSUB = (1 << 8);
	public static final int MEETING_PARTOPT_MOVE_PART = (1 << 9);
	public static final int MEETING_PARTOPT_HANGUP_SELF = (1 << 10);
	public static final int MEETING_PARTOPT_MUTE_SELF = (1 << 11);
	public static final int MEETING_PARTOPT_HOLD_SELF = (1 << 12);
	public static final int MEETING_PARTOPT_CONTROLVIDEO_SELF = (1 << 13);
	public static final int MEETING_PARTOPT_SELECTVIDEO_SELF = (1 << 15);
	public static final int MEETING_PARTOPT_DEPRIVE_TOKEN = (1 << 5);
	public static final int MEETING_PARTOPT_DEPRIVETOKEN_SELF = (1 << 14);
	public static final int MEETING_PARTOPT_SELFMUTE_INSUB = (1 << 16);

	// public static participant's state definition.
	public static final int MEETING_PART_STATE_OFFLINE = 0;
	public static final int MEETING_PART_STATE_ONLINE = 1;
	public static final int MEETING_PART_STATE_JOINING = 2;

	// public static participant's Screen Type.
	public static final int MEETING_PART_SCREENTYPE_NO = 0;
	public static final int MEETING_PART_SCREENTYPE_LEFT = 1;
	public static final int MEETING_PART_SCREENTYPE_MAIN = 2;
	public static final int MEETING_PART_SCREENTYPE_RIGHT = 3;
	

	// public static participant's mediaType.
	public static final int MEETING_PART_MEDIA_VOICE = 0;
	// just show video.
	public static final int MEETING_PART_MEDIA_VIDEO = 1;
	// just show hdvideo.
	public static final int MEETING_PART_MEDIA_HDVIDEO = 2;
	// just show televideo.
	public static final int MEETING_PART_MEDIA_TELEVIDEO = 3;
	// just show data.
	public static final int MEETING_PART_MEDIA_DATA = 4;
	// show voice and data.
	public static final int MEETING_PART_MEDIA_VOICE_WITHDATA = 5;
	// show video and data.
	public static final int MEETING_PART_MEDIA_VIDEO_WITHDATA = 6;
	// show hd video and data.
	public static final int MEETING_PART_MEDIA_HDVIDEO_WITHDATA = 7;
	// show tele video and data.
	public static final int MEETING_PART_MEDIA_TELEVIDEO_WITHDATA = 8;
	
	/**
	 * Values of inviteFailedCode; 0 means no failure.
	 */
	public static final int MEETING_INVITE_FAILED_CODE_NORMAL = 0;
	// no right to invite.
	public static final int MEETING_INVITE_FAILED_CODE_NO_RIGHT = 1;
	// the correspond number don't exist.
	public static final int MEETING_INVITE_FAILED_CODE_NUMBER_NOTEXIST = 2;
	// if the chairman don't exist.
	public static final int MEETING_INVITE_FAILED_CODE_CHAIRMAN_NOTEXIST = 3;
	// the party has been called but don't answer the phone.
	public static final int MEETING_INVITE_FAILED_CODE_NO_ANSWER = 4;
	// if the resource is not enough for call.
	public static final int MEETING_INVITE_FAILED_CODE_NO_RESOURCE = 5;
	// if the party call is not reachable.
	public static final int MEETING_INVITE_FAILED_CODE_CANNOT_REACH = 6;
	// if the party call is busy.
	public static final int MEETING_INVITE_FAILED_CODE_BUSY = 7;
	// if the party call has been rejected.
	public static final int MEETING_INVITE_FAILED_CODE_REJECT = 8;
	// if the conference doesn't support encrypt.
	public static final int MEETING_INVITE_FAILED_CODE_UNSUPPORT_ENCRYPT = 9;
	// if the conference has no encrypt resource.
	public static final int MEETING_INVITE_FAILED_CODE_NO_ENCRYPT_RESOURCE = 10;
	
	// the party is being invited.
	public static final int MEETING_INVITE_FAILED_CODE_INVITING = 11;
	
	// the party has already joined.
	public static final int MEETING_INVITE_FAILED_CODE_JOINED = 12;
	
	// UNKOWN reason
	public static final int MEETING_INVITE_FAILED_CODE_UNKOWN = 13;
	

}
