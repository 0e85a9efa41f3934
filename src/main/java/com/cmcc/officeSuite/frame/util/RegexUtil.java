/*
 * Checks input text without regular expressions: a blank-or-null test and a maximum length in
 * chars.
 */
package com.cmcc.officeSuite.frame.util;

/**
 * 输入校验工具类
 */
public class RegexUtil {
	/** True when the text has something besides blanks. */
	public static boolean checkNotNull(String str) {
		return str != null && str.trim().length() > 0;
	}

	/** True when the text is at most maxLength characters long. */
	public static boolean checkStringLength(String str, int maxLength) {
		// A null string passes the length check.
		return str == null || str.length() <= maxLength;
	}
}
