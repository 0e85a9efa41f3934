/*
 * Exposes message-waiting indication data from SciLogin as static queries. getMwiMessageCount
 * fetches three four-slot counter arrays (voice, video, fax) on every call and picks one slot by
 * the TYPE_ constant passed in. The constants 0 to 11 come in groups of four, each group listing
 * new, old, new emergent and old emergent in that order.
 */
package com.huawei.rcs.login;

import com.huawei.sci.SciLogin;

/**
 * Message Waiting Indication APIs
 */
public class MwiApi {

	/**
	 * Voice new message.
	 */
	public static final int TYPE_GET_VOICE_NEW_MESSAGE_COUNT = 0;

	/**
	 * Voice old message.
	 */
	public static final int TYPE_GET_VOICE_OLD_MESSAGE_COUNT = 1;

	/**
	 * Voice new emergent message.
	 */
	public static final int TYPE_GET_VOICE_NEW_EMERGENT_MESSAGE_COUNT = 2;

	/**
	 * Voice old emergent message.
	 */
	public static final int TYPE_GET_VOICE_OLD_EMERGENT_MESSAGE_COUNT = 3;

	/**
	 * Video new message.
	 */
	public static final int TYPE_GET_VIDEO_NEW_MESSAGE_COUNT = 4;

	/**
	 * Video old message.
	 */
	public static final int TYPE_GET_VIDEO_OLD_MESSAGE_COUNT = 5;

	/**
	 * Video new emergent message.
	 */
	public static final int TYPE_GET_VIDEO_NEW_EMERGENT_MESSAGE_COUNT = 6;

	/**
	 * Video old emergent message.
	 */
	public static final int TYPE_GET_VIDEO_OLD_EMERGENT_MESSAGE_COUNT = 7;

	/**
	 * Fax new message.
	 */
	public static final int TYPE_GET_FAX_NEW_MESSAGE_COUNT = 8;

	/**
	 * Fax old message.
	 */
	public static final int TYPE_GET_FAX_OLD_MESSAGE_COUNT = 9;

	/**
	 * Fax new emergent message.
	 */
	public static final int TYPE_GET_FAX_NEW_EMERGENT_MESSAGE_COUNT = 10;

	/**
	 * Fax old emergent message.
	 */
	public static final int TYPE_GET_FAX_OLD_EMERGENT_MESSAGE_COUNT = 11;

	/**
	 * Event sent when an MWI message is received
	 */
	public static final String EVENT_SYS_MWI_RECV_MSG = "event_sys_mwi_recv_msg";

	/**
	 * Check if there are some messages waiting.
	 * 
	 * @return True if there are some messages waiting, otherwise false
	 */
	public static boolean getMwiMessageWait() {
		// Passes straight through to SciLogin with no caching here, so each call reflects the
		// state SciLogin holds at that moment.
		return SciLogin.getMwiMessageWait();
	}

	/**
	 * Retrieve the message account.
	 * 
	 * @return String, Account
	 */
	public static String getMwiMessageAccount() {
		return SciLogin.getMwiMessageAccount();
	}

	/**
	 * Retrieve message counter on specific type.
	 * 
	 * @param messageType
	 *            Message type, see TYPE_GET_VOICE_NEW_MESSAGE_COUNT ||
	 *            TYPE_GET_VOICE_OLD_MESSAGE_COUNT ||
	 *            TYPE_GET_VOICE_NEW_EMERGENT_MESSAGE_COUNT ||
	 *            TYPE_GET_VOICE_OLD_EMERGENT_MESSAGE_COUNT ||
	 *            TYPE_GET_VIDEO_NEW_MESSAGE_COUNT ||
	 *            TYPE_GET_VIDEO_OLD_MESSAGE_COUNT ||
	 *            TYPE_GET_VIDEO_NEW_EMERGENT_MESSAGE_COUNT ||
	 *            TYPE_GET_VIDEO_OLD_EMERGENT_MESSAGE_COUNT ||
	 *            TYPE_GET_FAX_NEW_MESSAGE_COUNT ||
	 *            TYPE_GET_FAX_OLD_MESSAGE_COUNT ||
	 *            TYPE_GET_FAX_NEW_EMERGENT_MESSAGE_COUNT ||
	 *            TYPE_GET_FAX_OLD_EMERGENT_MESSAGE_COUNT
	 * 
	 * @return int, message count
	 */
	public static int getMwiMessageCount(int messageType) {
		// An unrecognised messageType reaches the default branch and leaves ret at 0, so it cannot
		// be told apart from a real count of zero.
		int ret = 0;
		// Each array is filled in place by SciLogin; as the switch reads them, index 0 is new, 1
		// old, 2 new emergent, 3 old emergent.
		int[] voiceCount = new int[4];
		int[] videoCount = new int[4];
		int[] faxCount = new int[4];

		// All three counters are queried even though only one value is returned.
		SciLogin.getMwiVoiceMessageCount(voiceCount);
		SciLogin.getMwiVideoMessageCount(videoCount);
		SciLogin.getMwiFaxMessageCount(faxCount);

		// The array is chosen by messageType / 4 (0 voice, 1 video, 2 fax) and the slot by
		// messageType % 4; e.g. 10 gives faxCount[2], new emergent fax, and 5 gives videoCount[1],
		// old video.
		switch (messageType) {
		case TYPE_GET_VOICE_NEW_MESSAGE_COUNT:
			ret = voiceCount[0];
			break;
		case TYPE_GET_VOICE_OLD_MESSAGE_COUNT:
			ret = voiceCount[1];
			break;
		case TYPE_GET_VOICE_NEW_EMERGENT_MESSAGE_COUNT:
			ret = voiceCount[2];
			break;
		case TYPE_GET_VOICE_OLD_EMERGENT_MESSAGE_COUNT:
			ret = voiceCount[3];
			break;
		case TYPE_GET_VIDEO_NEW_MESSAGE_COUNT:
			ret = videoCount[0];
			break;
		case TYPE_GET_VIDEO_OLD_MESSAGE_COUNT:
			ret = videoCount[1];
			break;
		case TYPE_GET_VIDEO_NEW_EMERGENT_MESSAGE_COUNT:
			ret = videoCount[2];
			break;
		case TYPE_GET_VIDEO_OLD_EMERGENT_MESSAGE_COUNT:
			ret = videoCount[3];
			break;
		case TYPE_GET_FAX_NEW_MESSAGE_COUNT:
			ret = faxCount[0];
			break;
		case TYPE_GET_FAX_OLD_MESSAGE_COUNT:
			ret = faxCount[1];
			break;
		case TYPE_GET_FAX_NEW_EMERGENT_MESSAGE_COUNT:
			ret = faxCount[2];
			break;
		case TYPE_GET_FAX_OLD_EMERGENT_MESSAGE_COUNT:
			ret = faxCount[3];
			break;
		default:
			break;
		}

		return ret;
	}
}
