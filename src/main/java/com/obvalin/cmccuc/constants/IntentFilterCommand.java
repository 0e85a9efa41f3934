/*
 * Holds broadcast action names for intent filters. Each value equals its field name, so a receiver
 * registered with one of these fields matches a sender that uses the same field.
 */
package com.obvalin.cmccuc.constants;

public class IntentFilterCommand {

	public static final String BC_MEETING = "BC_MEETING";
	public static final String BC_VOIP_RECORDED = "BC_VOIP_RECORDED";
	public static final String BC_SESSIONS_RECORDED = "BC_SESSIONS_RECORDED";
	public static final String BC_SESSIONS_AUDIO_RECORDED = "BC_SESSIONS_AUDIO_RECORDED";

	/** 未读消息数 */
	public static final String BC_UNREAD_COUNT = "BC_UNREAD_COUNT";
	/**版本升级需要跳转界面*/
	public static final String BC_CHECK_VERSION = "BC_CHECK_VERSION";
	public static final String BC_ENTERPRISE_DOWN_SUCCESS = "BC_ENTERPRISE_DOWN_SUCCESS";
}
