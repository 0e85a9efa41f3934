/*
 * Maps each code string from R.array.emoji_smiley_texts to the drawable at the same index and
 * compiles all the codes into one alternation regex. replace scans text with that regex and lays
 * an ImageSpan over each match. getImageSpan produces a single code that already carries its
 * image, ready to insert. getLastLength tells a delete key how many characters to remove.
 */
package com.cmcc.officeSuite.frame.widget.emotion;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import com.cmcc.officeSuite.R;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情解析：文字中的表情代码(如"[微笑]")换成对应的表情图片
 */
public class SmileyParser {
	/** 与R.array.emoji_smiley_texts一一对应的表情图片 */
	public static final int[] DEFAULT_SMILEY_RES_IDS = { R.drawable.emoji_1f47d, R.drawable.emoji_1f47f, R.drawable.emoji_1f497,
			R.drawable.emoji_1f499, R.drawable.emoji_1f49a, R.drawable.emoji_1f49b, R.drawable.emoji_1f49c, R.drawable.emoji_1f601,
			R.drawable.emoji_1f602, R.drawable.emoji_1f603, R.drawable.emoji_1f604, R.drawable.emoji_1f609, R.drawable.emoji_1f60a,
			R.drawable.emoji_1f60c, R.drawable.emoji_1f60d, R.drawable.emoji_1f60f, R.drawable.emoji_1f612, R.drawable.emoji_1f613,
			R.drawable.emoji_1f614, R.drawable.emoji_1f616, R.drawable.emoji_1f618, R.drawable.emoji_1f61a, R.drawable.emoji_1f61c,
			R.drawable.emoji_1f61d, R.drawable.emoji_1f61e, R.drawable.emoji_1f620, R.drawable.emoji_1f621, R.drawable.emoji_1f622,
			R.drawable.emoji_1f623, R.drawable.emoji_1f625, R.drawable.emoji_1f628, R.drawable.emoji_1f62a, R.drawable.emoji_1f62d,
			R.drawable.emoji_1f630, R.drawable.emoji_1f631, R.drawable.emoji_1f632, R.drawable.emoji_1f633, R.drawable.emoji_1f637,
			R.drawable.emoji_263a, R.drawable.emoji_2764 };

	/** 未指定大小时表情的边长(dp) */
	private static final int DEFAULT_SIZE = 24;

	private final Context mContext;
	private final String[] mSmileyTexts;
	private final Pattern mPattern;
	private final HashMap<String, Integer> mSmileyToRes;

	public SmileyParser(Context context) {
		mContext = context;
		// Each index i of this array needs an entry at index i of DEFAULT_SMILEY_RES_IDS, because
		// the loop below pairs the two arrays by position.
		mSmileyTexts = mContext.getResources().getStringArray(R.array.emoji_smiley_texts);
		mSmileyToRes = new HashMap<String, Integer>(mSmileyTexts.length);
		StringBuilder patternString = new StringBuilder(mSmileyTexts.length * 3);
		patternString.append('(');
		for (int i = 0; i < mSmileyTexts.length; i++) {
			mSmileyToRes.put(mSmileyTexts[i], DEFAULT_SMILEY_RES_IDS[i]);
			// Quoting makes brackets and other regex characters in a code match literally.
			patternString.append(Pattern.quote(mSmileyTexts[i]));
			patternString.append('|');
		}
		// Swaps the trailing '|' for ')', closing the group as (code1|code2|...).
		patternString.replace(patternString.length() - 1, patternString.length(), ")");
		mPattern = Pattern.compile(patternString.toString());
	}

	/** 表情的个数 */
	public int getCount() {
		return mSmileyTexts.length;
	}

	public int getSmileyRes(int face) {
		return DEFAULT_SMILEY_RES_IDS[face];
	}

	/**
	 * 第face个表情的代码，带着它的图片，可直接插入输入框
	 */
	public CharSequence getImageSpan(int face) {
		SpannableString ss = new SpannableString(mSmileyTexts[face]);
		ss.setSpan(new ImageSpan(getDrawable(DEFAULT_SMILEY_RES_IDS[face], DEFAULT_SIZE)), 0, ss.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	/**
	 * 文字末尾若是一个表情代码，返回它的长度，否则返回1(删除一个字)
	 */
	public int getLastLength(CharSequence text) {
		String s = text.toString();
		if (s.endsWith("]")) {
			int start = s.lastIndexOf('[');
			// For "hi[微笑]", when "[微笑]" is a known code, start is 2 and the result is 6 - 2 = 4.
			// Text that ends in ']' without a known code, and empty text, both yield 1.
			if (start >= 0 && mSmileyToRes.containsKey(s.substring(start))) {
				return s.length() - start;
			}
		}
		return 1;
	}

	public CharSequence replace(CharSequence text) {
		return replace(text, DEFAULT_SIZE);
	}

	/**
	 * 把文字中的表情代码换成size(dp)大小的表情图片
	 */
	public CharSequence replace(CharSequence text, int size) {
		if (text == null) {
			// Null text becomes an empty string instead of throwing.
			return "";
		}
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = mPattern.matcher(text);
		while (matcher.find()) {
			// Every match is one of the map's keys, so the lookup never returns null before
			// unboxing.
			int resId = mSmileyToRes.get(matcher.group());
			// Spans only cover the code characters for display; the underlying characters stay
			// unchanged.
			builder.setSpan(new ImageSpan(getDrawable(resId, size)), matcher.start(), matcher.end(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

	private Drawable getDrawable(int resId, int size) {
		Drawable drawable = mContext.getResources().getDrawable(resId);
		// Converts dp to pixels with rounding: 24 dp at density 1.5 gives 24 × 1.5 + 0.5 = 36.5,
		// which truncates to 36.
		int px = (int) (size * mContext.getResources().getDisplayMetrics().density + 0.5f);
		drawable.setBounds(0, 0, px, px);
		return drawable;
	}
}
