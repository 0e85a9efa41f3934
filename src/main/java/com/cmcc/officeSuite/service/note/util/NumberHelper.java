/*
 * Formats an int with at least two digits: 5 gives "05", and 123 stays "123".
 */
package com.cmcc.officeSuite.service.note.util;

import java.text.DecimalFormat;

public class NumberHelper {
	/**
	 * 左补0
	 * @param temp 要补0的字段
	 */
	public static String LeftPad_Tow_Zero(int temp) {
		
		DecimalFormat df1 = new DecimalFormat("00");
		return df1.format(temp);
	}
}
