/*
 * Saves a province and city pair to the private preferences file "userdefault" and reads such a
 * pair back from a named file as a map of two strings.
 */
package com.cmcc.officeSuite.service.cominfo.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class YellowPageSPUtil {

	private Context context;

	public YellowPageSPUtil(){
		
	}
	
	public YellowPageSPUtil(Context context){
		this.context=context;
	}
	

	public boolean saveParams(String province,String city){
		SharedPreferences sharedPreferences=context.getSharedPreferences("userdefault",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor=sharedPreferences.edit();
		editor.putString("province", province);
		// A null city is stored as an empty string, while province is handed to putString
		// unchanged.
		editor.putString("city", city==null?"":city);
		return editor.commit();
	}
	
	/**
	 * Returns the values saved by saveParams only when filename is "userdefault"; keys missing
	 * from the file read as empty strings.
	 */
	public Map<String, Object> getParams(String filename){
		Map<String, Object> map=new HashMap<String, Object>();
		
		SharedPreferences sharedPreferences=context.getSharedPreferences(filename,Context.MODE_PRIVATE);
		String stringprovince=sharedPreferences.getString("province", "");
		String stringcity=sharedPreferences.getString("city", "");

		map.put("province", stringprovince);
		map.put("city", stringcity);
		return map;
	}
	
}
