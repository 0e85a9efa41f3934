/*
 * Maps a numeric memo status code to its Chinese display label; any code outside 1 to 5, including
 * 0, gets the not-sent label.
 */
package com.cmcc.officeSuite.service.memo.util;

public class StatusUtil {
	/*
	 * 1已保存，2已发送，3未通过，4已通过，5审核中，其他未发送
	 */
	public static String getStatus(int pos) {
		String status;
		switch (pos) {
		case 1:
			status = "已保存";
			break;
		case 2:
			status = "已发送";
			break;
		case 3:
			status = "未通过";
			break;
		case 4:
			status = "已通过";
			break;
		case 5:
			status = "审核中";
			break;

		default:
			status = "未发送";
			break;
		}
		return status;
	}
}
