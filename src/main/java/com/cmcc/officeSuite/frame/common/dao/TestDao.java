/*
 * Reads every mobile and short_mobile pair from the VNET table through the encrypted database
 * handle and logs one line per row.
 */
package com.cmcc.officeSuite.frame.common.dao;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.util.LogUtil;

import net.sqlcipher.Cursor;

public class TestDao {

	public static void test(){
		Cursor cursor = BaseDBHelper.getDatabase().rawQuery("select mobile,short_mobile from VNET", null);
		try{
		if(cursor!=null){
				if(cursor.getCount()>0){
					// Rows are visited by position from 0 to count minus 1; an empty table logs
					// nothing.
					for (int i = 0; i < cursor.getCount(); i++) {
						cursor.moveToPosition(i);
						LogUtil.e("mobile", cursor.getString(0)+"----"+cursor.getString(1));
					}		
				}
		}
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			cursor.close();
		}
	}
	
}
