/*
 * Small string helpers: emptiness tests, forgiving integer parsing, a progress percentage, and
 * filtering to Chinese text.
 */
package com.cmcc.officeSuite.frame.util;

/**
 * 字符串工具类
 */
public class StringUtil {
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	/** The number the text holds; 0 when it holds none. */
	public static int parseInt(String str) {
		try {
			// Null, blank and non-numeric text all land in the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/** The whole percent done once the item at index count (from 0) of total is handled, as text: the last gives 100. */
	public static String getPercent(int count, int total) {
		if (total == 0) {
			return "0";
		}
		// Integer division truncates: count 0 of total 3 gives 33, and count 2 gives 100.
		return String.valueOf((count + 1) * 100 / total);
	}

	/** Only the Chinese characters and Chinese punctuation of the text. */
	public static String getChinaStr(String str) {
		if (str == null) {
			return "";
		}
		// The kept ranges are the CJK ideographs, CJK symbols and punctuation, and full-width
		// forms, so full-width letters and digits stay as well.
		return str.replaceAll("[^\\u4e00-\\u9fa5\\u3000-\\u303f\\uff00-\\uffef]", "");
	}
}
