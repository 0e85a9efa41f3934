/*
 * Holds two static flags telling message code whether delivery and read receipts are requested;
 * both start as true and are shared by every caller in the process.
 */
package com.selrilin.sdk.manager;

/**
 * 消息传递，用于配置一些是否需要送达回执的功能
 *
 */
public class CMChatOption {

    //是否需要送达回执
	private static boolean requireDeliveredAck = true;

    //是否需要已读回执
	private static boolean requireReadedAck = true;

	/**
	 * 用于判断是否需要送达回执
     */
	public static boolean isRequireDeliveredAck() {
		return requireDeliveredAck;
	}

    /**
     * 用于判断是否需要已读回执
     */
	public static boolean isRequireReadedAck() {
		return requireReadedAck;
	}
	
}
