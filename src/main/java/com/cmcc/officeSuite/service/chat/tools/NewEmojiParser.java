/*
 * Maps emoji text tokens from a string array resource to drawable resource ids and compiles a
 * regex for the slash-colon-at tokens. Both are built once, inside a lazily created shared
 * instance. The constructor loads the texts, copies them into the encoded array, builds the map
 * from that array and then the pattern, so the map keys are the encoded texts.
 */
package com.cmcc.officeSuite.service.chat.tools;

import android.content.Context;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Pattern;

public class NewEmojiParser {


	private static NewEmojiParser sInstance;

	private final Context mContext;
	public String[] mSmileyTexts;
	
	public String[] mEncodedSmileyTexts;
	public final HashMap<String, Integer> mSmileyToRes;
	public final Pattern mPattern;

	/**
	 * Keeps the first context passed in; later calls return the same instance and ignore their
	 * argument.
	 */
	public static NewEmojiParser getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new NewEmojiParser(context);
		}
		return sInstance;
	}

	/**
	 * Precondition: message must be a key of mSmileyToRes; otherwise the null result cannot unbox
	 * and a NullPointerException is thrown.
	 */
	public int getSmileyDrawableId(String message) {
		return mSmileyToRes.get(message);
	}

	public String[] getEncodedSmilyTextArray() {
		return this.mEncodedSmileyTexts;
	}

	private NewEmojiParser(Context context) {
		mContext = context;
		mSmileyTexts = mContext.getResources().getStringArray(R.array.emoji_smiley_another_texts);
		// The encoded array is an element-by-element copy, so both arrays hold the same strings in
		// the same order.
		mEncodedSmileyTexts = new String[mSmileyTexts.length];
		int i = 0;
		for (int smimleLength = mSmileyTexts.length; i < smimleLength; ++i) {
			mEncodedSmileyTexts[i] = mSmileyTexts[i];
		}

		// Order matters: buildSmileyToRes reads mEncodedSmileyTexts, which must already be filled.
		mSmileyToRes = buildSmileyToRes();
		mPattern = buildPattern();
	}

	/** 用来构建表情资源的映射 */
	private HashMap<String, Integer> buildSmileyToRes() {
		HashMap<String, Integer> mSmileyToRes = new HashMap<String, Integer>(mSmileyTexts.length);
		for (int i = 0; i < mSmileyTexts.length; ++i) {
			// Position picks the drawable: entry i maps to expression_(i+1), e.g. the first text
			// maps to R.drawable.expression_1, and a missing drawable stores -1. Duplicate texts
			// keep the id of the last position.
			mSmileyToRes.put(mEncodedSmileyTexts[i], getSmileyResources("" + (i + 1)));
		}
		return mSmileyToRes;
	}

	/**
	 * 通过字符串名字获取资源图片类型ID，找不到时返回-1
	 */
	private int getSmileyResources(String fileName) {
		int resulteId = -1;
		String fieldName = "expression_" + fileName;
		try {
			// Reflects on the generated R.drawable class; a missing field throws
			// NoSuchFieldException, which is caught below and leaves -1.
			Field field = R.drawable.class.getDeclaredField(fieldName);
			if (field != null)
				resulteId = field.getInt(null);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return resulteId;
	}

	/**
	 * The alternation is a fixed token list, separate from the resource array; if compiling
	 * throws, this returns null and mPattern stays null.
	 */
	private Pattern buildPattern() {
		Pattern pattern = null;
		try {
			String smileyRegex = "/:smile@|/:happy@|/:tooth@|/:laughter@|/:cry@|/:thin@"
					+ "|/:light@|/:mad@|/:clatter@|/:awkward@|/:shy@|/:simper@|/:sweat@|/:flash@"
					+ "|/:terrified@|/:sinister@|/:lol@|/:loveliness@|/:arrogance@|/:sleepy@"
					+ "|/:grim@|/:tear@|/:bud@|/:sea@|/:ill@|/:vomit@|/:lips@|/:kiss@|/:lust@"
					+ "|/:love@|/:cable@|/:naughty@|/:angel@|/:tongue@|/:stupid@|/:grievance@"
					+ "|/:however@|/:speechless@|/:monster@|/:perturbation@|/:glass@|/:dizzy@"
					+ "|/:blink@|/:abuse@";
			pattern = Pattern.compile(smileyRegex);
		} catch (Exception e) {
			LogUtil.d("bobo",e.getMessage());
		}
		return pattern;
	}
}
