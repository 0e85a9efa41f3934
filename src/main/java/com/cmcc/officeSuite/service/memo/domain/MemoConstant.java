/*
 * String codes for memo status, memo type and comment kind.
 */
package com.cmcc.officeSuite.service.memo.domain;

public class MemoConstant {
	/**
	 * The codes are strings, so compare them with equals, not ==.
	 */
	public static final String MEMO_STATUS_WFS = "1";
	public static final String MEMO_STATUS_YFS = "2";
	public static final String MEMO_STATUS_BTG = "3";
	public static final String MEMO_STATUS_YTG = "4";
	public static final String MEMO_STATUS_SHZ = "5";
	
	public static final String MEMO_TYPE_QS = "1";
	public static final String MEMO_TYPE_DB = "2";
	
	/**
	 * Comment codes reuse values also used for status and type, so a bare code only has meaning
	 * alongside the field it came from.
	 */
	public static final String MEMO_COMMENT_TY = "1";
	public static final String MEMO_COMMENT_BTY = "2";
	public static final String MEMO_COMMENT_ZFPL = "3";
	public static final String MEMO_COMMENT_ZJPL = "4";
	public static final String MEMO_COMMENT_PTPL = "5";

}
