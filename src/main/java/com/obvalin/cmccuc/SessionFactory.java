/*
 * Loads voice and vibration notice switches from the Efetion profile store into static flags; call
 * initVoiceAndShake before reading voiceOn or shakeOn, which stay false until then.
 */
package com.obvalin.cmccuc;

import dalrevo.ndk_interface.Efetion;

import java.util.Map;

/**
 * 控制会话管理类.
 */
public class SessionFactory {
	public static final String TAG = "SessionFactory";

	/** 声音/震动设置. */
	private static Map<String, String> sessionNotice;
	public static boolean voiceOn;
	public static boolean shakeOn;

	public static String key_voice = "voice_notice";
	public static String key_shake = "shake_notice";
	public static String value_on = "true";
	public static String value_off = "false";

	/**
	 * 读取下 声音和震动的设置
	 */ 
	public static void initVoiceAndShake() {
		// A missing entry defaults to value_off, so the flag is true only when the stored text
		// equals "true" exactly.
		voiceOn = Efetion.get_Efetion().ReadProfile(2, "", key_voice, value_off).equals(value_on);
		shakeOn = Efetion.get_Efetion().ReadProfile(2, "", key_shake, value_off).equals(value_on);
	}

	/**
	 * Gets the notice setting.
	 * @return the notice setting
	 */
	public static Map<String, String> getNoticeSetting() {
		return sessionNotice;
	}

}
