/*
 * Holds constants for status notifications: three notification names, each a string equal to its
 * own constant name, and integer codes for the reasons, states and parameter keys that come with
 * them. There are no methods or state. A key's value repeats across groups, so a key only has
 * meaning alongside its notification name.
 */
package com.huawei.sci;

public class CrsNty {
	public final static String NTY_CRS_SERVER_TEMP_UNAVAILABLE = "NTY_CRS_SERVER_TEMP_UNAVAILABLE";
	public final static String NTY_CRS_PARM_RECONFIG = "NTY_CRS_PARM_RECONFIG";
	public final static String NTY_CRS_USER_STATUS_CHANGED = "NTY_CRS_USER_STATUS_CHANGED";

	/**
	 * Status-change reason codes are sparse: 0x00 to 0x0C, 0x10 to 0x12, 0x1D, and 0x1F to 0x22,
	 * with 0xFF for unknown.
	 */
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_NULL = 0x00;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONNCET_ERR = 0x01;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_SERVER_BUSY = 0x02;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_AUTH_FAILED = 0x03;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_WRONG_LOCAL_TIME = 0x04;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_NET_UNAVAILABLE = 0x05;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_USER_CANCEL = 0x06;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_SRV_FORCE_LOGOUT = 0x07;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_ACCESSTOKEN_INVALID = 0x08;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_ACCESSTOKEN_EXPIRED = 0x09;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_APPKEY_INVALID = 0x0A;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_USER_SWITCHED = 0x0B;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_ACCOUNT_EXCEPTION = 0x0C;
	
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_INVALID_REQ = 0x10;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_SERVER_IN_ERR = 0x11;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_RETRY_LATER = 0x12;
	
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_DISABLED = 0x1D;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_TMP_DISABLED = 0x1F;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_OTP_INVALID = 0x20;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_DORMANT = 0x21;
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_CONF_ACTION_NEEDED = 0x22;
	
	public final static int EN_CRS_USER_STATUS_CHANGE_REASON_UNKNOWN = 0xFF;

	/**
	 * Connection states, compared against the values of the old-status and new-status parameters
	 * below.
	 */
	public final static int EN_CRS_USER_M_STATUS_IDLE = 0x00;
	public final static int EN_CRS_USER_M_STATUS_CONNECTED = 0x01;
	public final static int EN_CRS_USER_M_STATUS_DISCONNECTED = 0x02;
	public final static int EN_CRS_USER_M_STATUS_CONNECTING = 0x03;
	public final static int EN_CRS_USER_M_STATUS_DISCONNECTING = 0x04;

	/**
	 * Keys 0x65 to 0x67 belong to the user status notification; the detail reason key is apart at
	 * 0x0E.
	 */
	public final static int EN_CRS_USER_NTY_PARA_OLD_STATUS = 0x65;
	public final static int EN_CRS_USER_NTY_PARA_NEW_STATUS = 0x66;
	public final static int EN_CRS_USER_NTY_PARA_REASON = 0x67;
	public final static int EN_CRS_USER_NTY_PARA_DETAILREASON = 0x0E;

	public final static int EN_CRS_SERVER_TEMP_UNAVILABLE_REASON_UNKNOWN = 0xFF;

	/**
	 * Same value 0x65 as the old-status key and the reconfig reason key, so this key is told apart
	 * only by the notification name it comes with.
	 */
	public final static int EN_CRS_SERVER_TEMP_UNAVAILABLE_PARA_REASON = 0x65;

	/**
	 * Reconfiguration reasons run 0x23 to 0x26, just past the last status-change reason, with 0xFF
	 * again meaning unknown.
	 */
	public final static int EN_CRS_PARM_RECONFIG_REASON_CONF_RECONFIG_REQUEST = 0x23;
	public final static int EN_CRS_PARM_RECONFIG_REASON_CONF_RECONFIG_CONFIRM_REQUEST = 0x24;
	public final static int EN_CRS_PARM_RECONFIG_REASON_CONF_RECONFIG_CONFIRM_ACK = 0x25;
	public final static int EN_CRS_PARM_RECONFIG_REASON_CONF_RECONFIG_REQUEST_NOTIFY = 0x26;
	public final static int EN_CRS_PARM_RECONFIG_REASON_UNKNOWN = 0xFF;

	/**
	 * Values 0x13, 0x14, 0x19 and 0x28 overlap no status-change or reconfiguration reason value
	 * above.
	 */
	public final static int EN_CRS_SERVER_TEMP_UNAVILABLE_REASON_CONF_MSISDN_INVALID = 0x19;
	public final static int EN_CRS_SERVER_TEMP_UNAVILABLE_REASON_CONF_NETPWRK_AUTH_FAILED = 0x13;
	public final static int EN_CRS_SERVER_TEMP_UNAVILABLE_REASON_CONF_PWD_MISSED = 0x14;
	public final static int EN_CRS_SERVER_TEMP_UNAVILABLE_REASON_WAIT_USER_ACCEPT = 0x28;
	
	/**
	 * Again 0x65, here the reason key of a reconfiguration notification.
	 */
	public final static int EN_CRS_PARM_RECONFIG_PARA_REASON = 0x65;
}
