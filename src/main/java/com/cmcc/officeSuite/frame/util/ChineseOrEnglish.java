/*
 * Classifies one char by fixed ranges: basic CJK ideographs U+4E00 to U+9FA5, then ASCII letters,
 * then ASCII digits.
 */
package com.cmcc.officeSuite.frame.util;

/**
 * 判断字符是中文还是英文
 */
public class ChineseOrEnglish {
	/** 3 for a Chinese character, 2 for an English letter, 1 for a digit, 0 for anything else. */
	public static int isChineseEnglish(char c) {
		if (c >= '\u4e00' && c <= '\u9fa5') {
			return 3;
		}
		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
			return 2;
		}
		if (c >= '0' && c <= '9') {
			return 1;
		}
		return 0;
	}
}
