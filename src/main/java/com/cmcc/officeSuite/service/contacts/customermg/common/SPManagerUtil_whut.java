/*
 * Stores customer-manager settings in a private SharedPreferences file named by MANAGER. Static
 * getters read it and static setters write through commit, and static flags carry state shared
 * across screens.
 */
package com.cmcc.officeSuite.service.contacts.customermg.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;

public class SPManagerUtil_whut {
	//湖北公司的id
	 public static String HUBEI_COMPANY_ID ="102700000100001";
	/**
	 * Preference key names; MANAGNUM holds the count that InterfaceServlet_whut.demomangenewinfo
	 * reads.
	 */
	public static String LASTUPLIST="lastUpdateList";
	public static String MANAGER="manager";
	public static String ISNEW="isNew";
	public static String MANAGNUM="Mangernum";
	/**
	 * Mutable static flags visible to every class; their values last only as long as the process.
	 */
	public static boolean EditF = false;
	public static boolean DeletF = false;
	public static boolean ADDF = false;
	public static boolean IF_REFRESH = false;


	/**
	 * Opened when the class first loads, so the application object must exist by then.
	 */
	private static SharedPreferences preferences = OfficeSuiteApplication
			.getApplication().getSharedPreferences(MANAGER,
					Context.MODE_PRIVATE);

	public static String getString(String spName) {
		// A missing key reads as an empty string.
		return preferences.getString(spName, "");
	}

	public static boolean getBoolean(String spName, boolean defaultBool) {
		return preferences.getBoolean(spName, defaultBool);
	}

	public static void putString(String spName, String spValue) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(spName, spValue);
		// commit writes synchronously, so each put blocks the calling thread until the value is
		// saved.
		editor.commit();
	}
	public static void putBoolean(String spName, boolean spBoolean) {
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(spName, spBoolean);
		editor.commit();
	}

	public static void putInt(String spName,int spInt){
		SharedPreferences.Editor editor=preferences.edit();
		editor.putInt(spName, spInt);
		editor.commit();
	}
	public static int getInt(String spName,int defValue){
		return preferences.getInt(spName, defValue);
	}

}
