/*
 * Shared keys for a message channel: three int message codes, string keys and an action name for
 * carrying commands and their parameters, notice setting keys with "true"/"false" values, and
 * MSG_PACK, which holds a command array together with its response code and response strings.
 */
package com.obvalin.cmccuc.constants;

public class MessangerTokens
{
	/**
	 * Codes 1 to 3 are distinct so that code comparing against them can tell the messages apart; a
	 * new code needs a different number.
	 */
	public static final int  MSG_REGISTER_CLIENT    = 1;

	public static final int  MSG_UNREGISTER_CLIENT	= 2;

	public static final int  MSG_COMMANDS         	= 3;


	public static final String ACTION_EF_COMMANDS = "BC_CHINAMOBILE_UC_CMD";

	public static final String ACTION_EF_COMMANDS_FUNC = "FUNC";

	public static final String ACTION_EF_COMMANDS_PARAMS = "PARAMS";

	public static final String IS_EUT= "IS_EUT";

	/**
	 * These keys use hyphens ("DST-ID") rather than underscores, so they must be copied exactly.
	 */
	public static final String  DST_ID = "DST-ID";

	public static final String  DST_NAME = "DST-NAME";

	public static final String  OWN_NAME = "OWN-NAME";

	public static final String CLOSE_BULLENT_IM = "CLOSE_BULLENT_IM";
	public static final String CLOSE_BULLENT_GIM = "CLOSE_BULLENT_GIM";
	public static final String CLOSE_BULLENT_PAGEDIALLOG = "CLOSE_BULLENT_PAGEDIALLOG";
	public static final String CLOSE_BULLENT_PAGE2ADDRESS = "CLOSE_BULLENT_PAGE2ADDRESS";
	public static final String CLOSE_BULLENT_MAIN = "CLOSE_BULLENT_MAIN";
	
	public static final String  DATA_HANDLE = "DATA-HANDLE";
	public static final String  STRANGER_NUM = "STRANGER_NUM";

	public static final String SMS_OR_TEL_MEETING = "SMS_OR_TEL_MEETING";

	public static class MSG_PACK
	{
		public String[]  mCmds;
		public int      mRespCode;
		public String[]  mResp;
		public String   mSSIO;

		/**
		 * Stores the given array reference itself, not a copy, so later changes to the caller's
		 * array show through mCmds; mRespCode stays 0 and the other fields stay null until set.
		 */
		public MSG_PACK(String[] Cmds)
		{
			mCmds = Cmds;
		}
	}
	public static String key_voice="voice_notice";

	public static String key_shake="shake_notice";

	public static String key_pushmsg="pushmsg_notice";

	public static String keyEutCall = "eut_call";

	public static String key_reciveMetting = "metting_notice";

	/**
	 * Setting values are the strings "true" and "false", not booleans.
	 */
	public static String value_on="true";

	public static String value_off="false";

	/**
	 * Not final, so any code may change it for every reader.
	 */
	public static int type = 2;


}
