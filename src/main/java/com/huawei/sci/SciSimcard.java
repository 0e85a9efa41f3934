/*
 * init loads simcard, then scisimcard, then runs the private native setup. A failed load throws
 * before setup, so the card calls below rely on init finishing first.
 */
package com.huawei.sci;

public class SciSimcard {
	public static void init() {
		System.loadLibrary("simcard");
		SciSys.loadLib("scisimcard");
		simcardInit();
	}

	/**
	 * Initializes the card.
	 * 
	 * @param loginName
	 *            : sip Name
	 */
	public native static int initCard(String loginName);

	public native static int getCardImsi(String imsi, String[] strImsi_buf);

	public native static int uninitCard();

	private native static int simcardInit();

	public native static int setSupportAkaFlag();
}
