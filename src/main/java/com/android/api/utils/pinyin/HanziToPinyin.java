/*
 * One shared instance turns text into tokens: get walks the string once, collecting ASCII
 * characters into a run and emitting a token for each other character after flushing that run.
 */
package com.android.api.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;

import java.util.ArrayList;

/**
 * Splits a string into tokens: runs of Latin text, and each Chinese character with its first
 * reading (pinyin4j's table, without tone).
 */
public class HanziToPinyin {

	/**
	 * get keeps all its state in local variables, so the one instance carries nothing between
	 * calls.
	 */
	private static final HanziToPinyin sInstance = new HanziToPinyin();

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	public static HanziToPinyin getInstance() {
		return sInstance;
	}

	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			// Digits, spaces and punctuation below 128 also join the Latin run.
			if (c < 128) {
				latin.append(c);
				continue;
			}
			String[] readings = PinyinHelper.toHanyuPinyinStringArray(c);
			if (latin.length() > 0) {
				tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
				latin.setLength(0);
			}
			if (readings != null && readings.length > 0) {
				// Drops the tone digit and writes u: as v, so "lu:4" becomes "lv".
				String py = readings[0].replaceAll("[0-9]", "").replace("u:", "v");
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), py));
			} else {
				// A character the table has no reading for keeps itself as target.
				tokens.add(new Token(Token.UNKNOWN, String.valueOf(c), String.valueOf(c)));
			}
		}
		// Flushes a run still open at the end; "ab中c" gives LATIN "ab", PINYIN "zhong", LATIN "c".
		if (latin.length() > 0) {
			tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
		}
		return tokens;
	}
}
