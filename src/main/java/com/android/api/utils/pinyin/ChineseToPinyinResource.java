/*
 * Converts a name to pinyin: a leading surname listed in the DuoYinZi table is swapped for its
 * stored reading, then PYDic converts the rest character by character. initPinYinData must run
 * before the first getPinYin. DuoYinZi caches its list on first read, and if the database was
 * never opened, the list it caches is empty.
 */
package com.android.api.utils.pinyin;

import android.content.Context;
import android.text.TextUtils;

import com.android.api.R;
import com.android.api.utils.pinyin.HanziToPinyin.Token;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class ChineseToPinyinResource {

	public static ChineseToPinyinResource instance;

	private boolean closeSysPinyin = true;

	private ChineseToPinyinResource() {

	}

	// 初始化拼音资源
	public static void initPinYinData(Context context) {
		// Failures are printed and swallowed, so they surface later only as unconverted output.
		try {
			InputStream inputStream = context.getResources().openRawResource(
					R.raw.py);
			PYDic.init(inputStream);
			DuoYinZi.initDuoYinZi(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static ChineseToPinyinResource getInstance() {
		if (null == instance) {
			synchronized (ChineseToPinyinResource.class) {
				if (null == instance) {
					instance = new ChineseToPinyinResource();
				}
			}
		}
		return instance;
	}

	/**
	 * 将姓名转换为拼音，开头的姓氏先按多音字表取读音。
	 * 传入为空时返回null
	 */
	public String getPinYin(String conName) {
		String newName = conName;

		List<DuoYinStruct> list = DuoYinZi.getDuoYinZi();
		if (!TextUtils.isEmpty(conName)) {
			for (DuoYinStruct item : list) {
				// Only a match at the start counts, and the first matching entry in the list wins.
				if (conName.indexOf(item.xing) != 0) {
					continue;
				}

				// A name no longer than the surname, such as the surname alone, returns just its
				// stored reading.
				if (conName.length() <= item.xing.length()) {
					return item.pinYin;
				} else {
					// The Latin reading passes through PYDic unchanged, so only the remaining
					// characters get converted.
					newName = item.pinYin
							+ conName.substring(item.xing.length(),
									conName.length());
					break;
				}
			}


			return toHanyuPinyinString(newName);
		}
		return null;
	}

	private String toHanyuPinyinString(String conName) {

		String py = null;

		try {
			py = PYDic.getPinyin(conName);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (py != null) {
			return py;
		} else {

			StringBuffer sb = new StringBuffer("");
			// While closeSysPinyin is set, a failed lookup yields an empty string.
			if (closeSysPinyin) {
				return sb.toString();
			}
			String tone = conName;
			tone = tone.replaceAll("\\-", "");
			tone = tone.replaceAll("\\ ", "");
			tone = tone.replaceAll("\\　", "");

			if (tone.length() == 0) {
				return sb.toString();
			}

			ArrayList<Token> tokens = HanziToPinyin.getInstance().get(tone);
			if (tokens != null && tokens.size() != 0) {
				for (int i = 0; i < tokens.size(); i++) {
					Token token = tokens.get(i);
					String pinyin = token.target;
					sb.append(pinyin);
				}
			} else {
				return tone;
			}

			return sb.toString();
		}
	}
}
