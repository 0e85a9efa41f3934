/*
 * Maps characters to pinyin through a table of Short codes loaded from a binary dictionary. init
 * fills the table once. getKey finds a character's code, getPY and getTone split that code, and
 * getPinyin joins the syllables for a whole string. Characters without an entry keep the maxPYKey
 * marker and are copied to the output as they are.
 */
package com.android.api.utils.pinyin;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class PYDic {
	/**
	 * Indexed by character code minus unicodeStartIndex, and null until init runs.
	 */
	private static Short[] dic;
	private static final int dicLength = 83612;
	private static final int dicArraySize = 20976;
	private static final int dicSize = 20903;
	private static final int unicodeStartIndex = 19968;
	private static final int dicBlock = 4;
	private static final Short maxPYKey = 4070;

	public static Short getKey(Character ch) {
		// Characters below the range give a negative offset, and those past it give an offset of
		// dicArraySize or more. Both get maxPYKey.
		if (ch - unicodeStartIndex < dicArraySize
				&& ch - unicodeStartIndex >= 0) {
			return dic[ch - unicodeStartIndex];
		} else {
			return maxPYKey;
		}
	}

	public static String getPY(short key) {
		// The digits above the last one select the syllable and the last digit is the tone: key
		// 123 gives PYCode entry 12 and tone 3.
		int pykey = key / 10;
		return PYCode.get(pykey);
	}

	public static int getTone(short key) {
		return key % 10;
	}

	@SuppressWarnings("unused")
	public static void init(String dictDirectory) throws IOException {
		if (dic != null)
			return;
		long timeStart = System.currentTimeMillis();
		PYCode.init();
		dic = new Short[dicArraySize];
		{
			FileInputStream fis = new FileInputStream(
					dictDirectory + "py.db");
			byte[] b = new byte[dicLength];
			fis.read(b, 0, dicLength);
			int readedByte = 0;
			// Map unicode ~ PinYinCode
			int itemKey;
			Short itemValue;
			for (readedByte = 0; readedByte < dicArraySize; readedByte++) {
				dic[readedByte] = maxPYKey;
			}
			for (readedByte = 0; readedByte < b.length; readedByte += dicBlock) {
				itemKey = (ByteBuffer.wrap(b, readedByte, 2).getChar());
				itemValue = (ByteBuffer.wrap(b, readedByte + 2, 2).getShort());
				if (itemKey - unicodeStartIndex < dicArraySize
						&& itemKey - unicodeStartIndex >= 0) {
					dic[itemKey - unicodeStartIndex] = itemValue;
				}
			}
			fis.close();
		}
		timeStart = System.currentTimeMillis() - timeStart;
	}

	public static void init(InputStream fis) {
		// A later call does nothing once the table exists.
		if (dic != null)
			return;
		long timeStart = System.currentTimeMillis();

		try {
			PYCode.init();
			dic = new Short[dicArraySize];
			byte[] b = new byte[dicLength];
			fis.read(b, 0, dicLength);
			int readedByte = 0;
			int itemKey;
			Short itemValue;
			// Every slot starts at maxPYKey, so characters absent from the file read as unmapped.
			for (readedByte = 0; readedByte < dicArraySize; readedByte++) {
				dic[readedByte] = maxPYKey;
			}
			for (readedByte = 0; readedByte < b.length; readedByte += dicBlock) {
				// Each 4-byte record is a big-endian char code followed by a big-endian Short
				// code. Records outside the range are dropped.
				itemKey = (ByteBuffer.wrap(b, readedByte, 2).getChar());
				itemValue = (ByteBuffer.wrap(b, readedByte + 2, 2).getShort());
				if (itemKey - unicodeStartIndex < dicArraySize
						&& itemKey - unicodeStartIndex >= 0) {
					dic[itemKey - unicodeStartIndex] = itemValue;
				}
			}
			fis.close();
			timeStart = System.currentTimeMillis() - timeStart;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String getPinyin(String han) {
		StringBuffer sb = new StringBuffer();
		Short key;
		String py;
		char[] chars = han.toCharArray();
		for (char c : chars) {
			try {
				key = PYDic.getKey(c);
			} catch (Exception e) {
				e.printStackTrace();
				sb.append(c);
				continue;
			}
			if (key != null) {
				if (key == PYDic.maxPYKey) {
					sb.append(c);
				} else {
					py = PYDic.getPY(key);
					char first = py.charAt(0);
					// Uppercases only the first letter of each syllable, so zhang becomes Zhang.
					if (isLetter(first)) {
						py = py.replaceFirst(String.valueOf(first),
								String.valueOf(Character.toUpperCase(first)));
					}
					sb.append(py);
				}
			} else
				sb.append(c);
		}
		return sb.toString();
	}

	private static boolean isLetter(char ch) {
		return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
	}

}
