/*
 * Pairs a surname prefix with the pinyin reading that replaces it.
 */
package com.android.api.utils.pinyin;

class DuoYinStruct {
	public String xing;
	public String pinYin;

	DuoYinStruct(String xing, String pinYin) {
		this.xing = xing;
		this.pinYin = pinYin;
	}
}
