/*
 * Keeps process-wide login data: static path strings that are plain public fields, plus a lazily
 * created singleton holding user name, password, a version number and login status. getInstance
 * uses double-checked locking on the class with a volatile field, so one instance is created and
 * published to all threads. destory clears name, password and status and drops the singleton, so
 * the next getInstance builds a fresh one with version back at 0.
 */
package com.selrilin.sdk.constants;

import com.selrilin.sdk.entity.EnumLoginStatus;

/**
 * 当处于登录状态时保存相关信息
 */
public class CMChatGlobalStorage {
	public static String MTC_DATA_PATH;
	public static String MTC_PROFILE_PATH;
	public static String MTC_LOG_PATH;
	public static String MTC_CRASH_LOG_PATH;
	public static String MTC_DATA_EMAIL_PATH;
	public static String MTC_DOWNLOAD_PATH;
	public static String MTC_DOWNLOAD_THUMBNAIL_SMALL_PATH;
	public static String MTC_DOWNLOAD_THUMBNAIL_MIDDLE_PATH;
	public static String MTC_DOWNLOAD_APP_UPDATE_PATH;

	private static volatile CMChatGlobalStorage instance = null;

	/**
	 * 用户账号
	 */
	private String loginUserName  = "";

	/**
	 * 用户密码
	 */
	private String loginPassWord = "";

	/**
	 * 版本号
	 */
	private int version = 0;

	/**
	 * 用户目前登录状态
	 */
	private EnumLoginStatus loginStatus  = EnumLoginStatus.STATE_NONE;

	// 单例模式
	private CMChatGlobalStorage() {}

	// 这里使用double-check来保证thread safe
	public static CMChatGlobalStorage getInstance() {

		if (instance == null) {
			synchronized (CMChatGlobalStorage.class) {
				if (instance == null) {
					instance = new CMChatGlobalStorage();
				}
			}
		}
		return instance;
	}

	public void destory() {
		setLoginPassWord("");
		setLoginUserName("");
		setLoginStatus(EnumLoginStatus.STATE_NONE);
		// References obtained before this call still point to the cleared old object; call
		// getInstance again afterwards.
		instance = null;
	}

	public String getLoginPassWord() {
		return loginPassWord;
	}

	public EnumLoginStatus getLoginStatus() {
		return loginStatus;
	}

	public String getLoginUserName() {
		return loginUserName;
	}

	public int getVersion() {
		return version;
	}

	public void setLoginPassWord(String loginPassWord) {
		this.loginPassWord = loginPassWord;

	}

	public void setLoginStatus(EnumLoginStatus loginStatus) {
		this.loginStatus = loginStatus;

	}

	public void setLoginUserName(String loginUserName) {
		this.loginUserName = loginUserName;

	}

	public void setVersion(int version) {
		this.version = version;

	}

}
