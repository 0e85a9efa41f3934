/*
 * Converts text to pinyin one character at a time with pinyin4j. A single output format is set up
 * once in the static block. Both public methods go through convert, which keeps either the whole
 * syllable or its first letter.
 */
package com.cmcc.officeSuite.frame.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音 (lower case, no tones) through pinyin4j; other characters are kept, lower-cased.
 */
public class HanziToPinyin {
	private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();
	static {
		FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 女 becomes nv.
		FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	/** The whole pinyin of the text, e.g. 张三 -> zhangsan. */
	public static String getFullPinYin(String text) {
		return convert(text, false);
	}

	/** The first letter of each character's pinyin, e.g. 张三 -> zs. */
	public static String getFirstPinYin(String text) {
		return convert(text, true);
	}

	private static String convert(String text, boolean firstOnly) {
		StringBuilder sb = new StringBuilder();
		if (text == null) {
			return "";
		}
		for (char c : text.toCharArray()) {
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings yields several syllables; only the first is
				// used, whatever the context.
				sb.append(firstOnly ? pinyin[0].substring(0, 1) : pinyin[0]);
			} else {
				// Characters without pinyin, such as letters and digits, are kept lower-cased: 张A1
				// gives zhanga1, or za1 in first-letter form.
				sb.append(Character.toLowerCase(c));
			}
		}
		return sb.toString();
	}
}
