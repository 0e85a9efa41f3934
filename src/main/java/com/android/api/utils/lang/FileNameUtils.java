package com.android.api.utils.lang;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FileNameUtils {

	/**
	 * 根据当前时间生成文件名称
	 * @param extNameNoPoint 生成日期型文件名的后缀名(不带点号)
	 * @return String 日期型文件名。如：201107281438114685.png
	 */
	public static String generalDateFileName(String extNameNoPoint){
		 // "HH" is the 24-hour clock, so morning and afternoon times on the same day give
		 // different names.
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
		 String fileName = sdf.format(new Date());
		 int millsecond = Calendar.getInstance().get(Calendar.MILLISECOND);
		 // Milliseconds are not zero-padded, so 5 ms and 50 ms give names of different length, and
		 // names are not unique within a millisecond.
		 fileName = fileName + millsecond;
		 fileName = fileName +"."+extNameNoPoint;
		 //format out :2011072814152285565.JPEG
		 return fileName;
	}
	
	/**
	 * 获取文件的扩展名(不包含点号)
	 * @param str
	 * @return
	 */
	public static String getExtendFileNameNoPoint(String str){
		// Returns null for empty input and "" when there is no dot; "a.tar.gz" gives "gz".
		String strReturn = null;
		if(!LocalStringUtils.isEmpty(str)){
			int index = str.lastIndexOf(".");
			if(index!=-1){
				strReturn = str.substring(index+1);
			}else{
				strReturn = "";
			}
		}
		return strReturn;
	}
	
	/**
	 * 将文件名的扩展名去掉
	 * @param str
	 * @return
	 */
	public static String getFileNameWithoutExtName(String str){
		String strReturn = str;
		if(LocalStringUtils.isEmpty(str)){
			strReturn = null;
		}else{
			int index = str.lastIndexOf(".");
			if(index!=-1){
				// Only the last extension is removed, e.g. "a.tar.gz" gives "a.tar"; a name with
				// no dot is returned unchanged.
				strReturn = str.substring(0,index);
			}
		}
		return strReturn;
	}
}
