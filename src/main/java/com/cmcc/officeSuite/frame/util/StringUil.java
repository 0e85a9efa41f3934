/*
 * Joins the items with the separator placed only between them, so an empty list gives an empty
 * string.
 */
package com.cmcc.officeSuite.frame.util;

import java.util.List;

/**
 * 字符串工具类
 */
public class StringUil {
	/** The items joined with the separator. */
	public static String listToString(List<String> list, String separator) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(separator);
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
