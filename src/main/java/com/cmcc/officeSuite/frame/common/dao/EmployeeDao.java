/*
 * Static helpers that turn rows from BaseDBHelper query cursors into EmployeeBean objects and
 * write edited contact fields back through BaseDBHelper. Each reader runs one helper query, reads
 * the first row, or every row for the two list builders, and closes the cursor in a finally block.
 * Exceptions are printed and swallowed, so callers get the starting value instead: a null list, an
 * empty string, or a bean with nothing set. The list builders call getEmployeeEmailById for each
 * row, which opens a second cursor while the outer one is still open.
 */
package com.cmcc.officeSuite.frame.common.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;

import java.util.ArrayList;
import java.util.List;

public class EmployeeDao {
	/**
	 * Column names, used both to look up cursor columns by name and as keys in the ContentValues
	 * sent to updateEmployeeById.
	 */
	public static String EMPLOYEE_ID = "EMPLOYEE_ID";
	public static String EMPLOYEE_NAME = "EMPLOYEE_NAME";
	public static String MOBILE = "MOBILE";
	public static String EMPLOYEE_ORDER = "EMPLOYEE_ORDER";
	public static String EMPLOYEE_STATUS = "EMPLOYEE_STATUS";
	public static String LAST_UPDATE_TIME = "LAST_UPDATE_TIME";
	public static String DEPARTMENT_NO = "DEPARTMENT_NO";
	public static String SHORT_MOBILE = "SHORT_MOBILE";
	public static String PINYIN = "PINYIN";
	public static String COMPANY_ID = "COMPANY_ID";
	public static String FIRST_LETTER = "FIRST_LETTER";
	public static String MAIL ="MAIL";
	public static String EMPLOYEE_QQ="EMPLOYEE_QQ";
	public static String EMPLOYEE_FEITION= "EMPLOYEE_FEITION" ;
	/**
	 * The constant is named GENDER, but the column string it holds is EMPLOYEE_SEX, so match SQL
	 * against the string value.
	 */
	public static String GENDER="EMPLOYEE_SEX"; 
	public static String OFFICE_PHONE="OFFICE_PHONE";
	public static String HOME_PHONE="HOME_PHONE";
	public static String OTHER_PHONE_ONE="OTHER_PHONE_ONE";
	public static String OTHER_PHONE_TWO="OTHER_PHONE_TWO";
	public static String OTHER_PHONE_THREE="OTHER_PHONE_THREE";
	public static String ADDRESS="ADDRESS";
	public static String FAX="FAX";
	public static String MOOD_PHRASE="MOOD_PHRASE";
	public static String VISIBLEINFO="VISIBLEINFO";
	public static String PHOTO_M="PHOTO_M";
	public static String PHOTO_L="PHOTO_L";
	public static String POSITION_NAME="POSITION_NAME";
	
	
	
	/**
	 * Returns null, not an empty list, when no row matches or an exception is thrown before the
	 * first row is read, so callers must null-check. Columns are read by position (0 name, 1
	 * mobile, 2 pinyin, 3 first letter, 4 id), so this depends on the select order in the helper's
	 * query.
	 */
	public static List<BaseBean> getEmployeesByDepartmentNumber(
			String departmentNumber) {
		List<BaseBean> result = null;

		// 最终查询结果
		Cursor cursor = BaseDBHelper
				.getEmployeesByDepartmentNumber(departmentNumber);

		try {
			// The first row is handled apart from the loop so the list is only created when there
			// is at least one row; moveToNext then walks the rest.
			if (cursor.moveToFirst()) {
				result = new ArrayList<BaseBean>();

				// 查询结果添加至BEAN
				EmployeeBean bean = new EmployeeBean();
				bean.setName(cursor.getString(0));
				bean.setMobile(cursor.getString(1));
				bean.setPinyin(cursor.getString(2));
				bean.setFirstLetter(cursor.getString(3));
				bean.setEmployeeId(cursor.getString(4));
				// One extra query per employee: a department of 50 people opens 51 cursors in
				// total.
				bean.setEmail(getEmployeeEmailById(bean.getEmployeeId()));

				result.add(bean);
				// 遍历搜索结果
				while (cursor.moveToNext()) {
					bean = new EmployeeBean();
					bean.setName(cursor.getString(0));
					bean.setMobile(cursor.getString(1));
					bean.setPinyin(cursor.getString(2));
					bean.setFirstLetter(cursor.getString(3));
					bean.setEmployeeId(cursor.getString(4));
					bean.setEmail(getEmployeeEmailById(bean.getEmployeeId()));

					result.add(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing here releases the cursor on both the normal path and the exception path.
			cursor.close();
		}

		return result;
	}

	/**
	 * Reads only column 0 of the first row; the result stays "" when the helper finds no row.
	 */
	public static String getEmployeeEmailById(String employeeId) {
		String email = "";

		Cursor cursor = BaseDBHelper.getEmployeeEmailById(employeeId);

		try {
			if (cursor.moveToFirst()) {
				email = cursor.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return email;
	}

	/**
	 * Same single-row pattern as the email lookup; a missing employee gives "".
	 */
	public static String getEmployeeNameByEmployeeId(String employeeId) {
		String result = "";
		Cursor cursor = BaseDBHelper.getEmployeeNameByEmployeeId(employeeId);

		try {
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return result;
	}

	/**
	 * Columns are found by name, so their order in the helper's query does not matter. With no
	 * match, the fresh bean is returned with no fields set, not null. When several rows match,
	 * only the first is used.
	 */
	public static EmployeeBean getEmployeeByTelephone(String searchText) {
		EmployeeBean bean = new EmployeeBean();
		Cursor cursor = BaseDBHelper.getEmployeeByTelephone(searchText);
		try {
			if (cursor.moveToFirst()) {

				// If a named column is absent from the result, getColumnIndex gives -1 and
				// getString throws; the handler below then returns the bean with only the fields
				// set before that point.
				bean.setEmployeeId(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_ID)));
				bean.setFirstLetter(cursor.getString(cursor
						.getColumnIndex(FIRST_LETTER)));
				bean.setMobile(cursor.getString(cursor
						.getColumnIndex(MOBILE)));
				bean.setName(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_NAME)));
				bean.setPinyin(cursor.getString(cursor
						.getColumnIndex(PINYIN)));
				bean.setCompanyId(cursor.getString(cursor
						.getColumnIndex(COMPANY_ID)));
				bean.setDepartmentNo(cursor.getString(cursor
						.getColumnIndex(DEPARTMENT_NO)));
				bean.setEmployeeOrder(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_ORDER)));
				bean.setEmployeeStatus(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_STATUS)));
				bean.setLastUpdateTime(cursor.getString(cursor
						.getColumnIndex(LAST_UPDATE_TIME)));
				bean.setShortMobile(cursor.getString(cursor
						.getColumnIndex(SHORT_MOBILE)));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return bean;
	}

	/**
	 * Reads the same basic columns as getEmployeeByTelephone.
	 */
	public static EmployeeBean getEmployeeById(String employeeId) {
		EmployeeBean bean = new EmployeeBean();
		Cursor cursor = BaseDBHelper.getEmployeeById(employeeId);
		try {
			if (cursor.moveToFirst()) {

				// The id comes from the argument, not the cursor, and is set only when a row was
				// found.
				bean.setEmployeeId(employeeId);
				bean.setFirstLetter(cursor.getString(cursor
						.getColumnIndex(FIRST_LETTER)));
				bean.setMobile(cursor.getString(cursor.getColumnIndex(MOBILE)));
				bean.setName(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_NAME)));
				bean.setPinyin(cursor.getString(cursor.getColumnIndex(PINYIN)));
				bean.setCompanyId(cursor.getString(cursor
						.getColumnIndex(COMPANY_ID)));
				bean.setDepartmentNo(cursor.getString(cursor
						.getColumnIndex(DEPARTMENT_NO)));
				bean.setEmployeeOrder(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_ORDER)));
				bean.setEmployeeStatus(cursor.getString(cursor
						.getColumnIndex(EMPLOYEE_STATUS)));
				bean.setLastUpdateTime(cursor.getString(cursor
						.getColumnIndex(LAST_UPDATE_TIME)));
				bean.setShortMobile(cursor.getString(cursor
						.getColumnIndex(SHORT_MOBILE)));

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return bean;
	}

	/**
	 * Loads the contact-detail columns rather than the basic ones. FAX maps to setChuanzhenPhone,
	 * OTHER_PHONE_ONE to setOtherPhone, VISIBLEINFO to setMobileVisible, and PHOTO_M and PHOTO_L
	 * to the two photo setters.
	 */
	public static EmployeeBean getEmployeeInfoById(String employeeId) {
		EmployeeBean bean = new EmployeeBean();
		Cursor cursor = BaseDBHelper.getEmployeeInfoById(employeeId);
		try {
			if (cursor.moveToFirst()) {
				bean.setEmployeeId(employeeId);
				bean.setHomePhone(cursor.getString(cursor.getColumnIndex(HOME_PHONE)));
				bean.setEmail(cursor.getString(cursor.getColumnIndex(MAIL)));//电子邮件
				bean.setQq(cursor.getString(cursor.getColumnIndex(EMPLOYEE_QQ)));
				bean.setFeixin(cursor.getString(cursor.getColumnIndex(EMPLOYEE_FEITION)));
				bean.setOfficePhone(cursor.getString(cursor.getColumnIndex(OFFICE_PHONE)));
				bean.setChuanzhenPhone(cursor.getString(cursor.getColumnIndex(FAX)));
				bean.setOtherPhone(cursor.getString(cursor.getColumnIndex(OTHER_PHONE_ONE)));
				bean.setOtherPhoneTwo(cursor.getString(cursor.getColumnIndex(OTHER_PHONE_TWO)));
				bean.setOtherPhoneThree(cursor.getString(cursor.getColumnIndex(OTHER_PHONE_THREE)));
				bean.setAddress(cursor.getString(cursor.getColumnIndex(ADDRESS)));
				bean.setMoodphrase(cursor.getString(cursor.getColumnIndex(MOOD_PHRASE)));
				bean.setMobileVisible(cursor.getString(cursor.getColumnIndex(VISIBLEINFO)));
				bean.setMPhotoUir(cursor.getString(cursor.getColumnIndex(PHOTO_M)));
				bean.setLPhotoUir(cursor.getString(cursor.getColumnIndex(PHOTO_L)));
				bean.setPositionName(cursor.getString(cursor.getColumnIndex(POSITION_NAME)));
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return bean;
	}
	/**
	 * Counts the twelve editable fields that are non-empty, then puts all twelve into the
	 * ContentValues, empty ones included. Once any field is set, the empty ones are written as
	 * well. For example, with only QQ filled, col is 1, the update runs, and the other eleven
	 * columns receive their empty values.
	 */
	public static boolean updateEmployeeById(String employeeId,EmployeeBean employeeBean ) {
		 ContentValues cvs=new ContentValues();
		boolean flag=false;
		 // Used only as a test against zero; the exact count has no other use.
		 int col=0;
		if(!TextUtils.isEmpty(employeeBean.getAddress())){
			col++;	
		}
		if(!TextUtils.isEmpty(employeeBean.getChuanzhenPhone())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getEmail())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getFeixin())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getHomePhone())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getMoodphrase())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getOfficePhone())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getOtherPhone())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getOtherPhoneTwo())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getOtherPhoneThree())){
			col++;
		}
		if(!TextUtils.isEmpty(employeeBean.getQq())){
			col++;
		}
		
		if(!TextUtils.isEmpty(employeeBean.getMobileVisible())){
			col++;
		}
		
		cvs.put(ADDRESS, employeeBean.getAddress());
		cvs.put(FAX, employeeBean.getChuanzhenPhone());
		cvs.put(MAIL, employeeBean.getEmail());
		cvs.put(EMPLOYEE_FEITION, employeeBean.getFeixin());
		cvs.put(HOME_PHONE, employeeBean.getHomePhone());
		cvs.put(MOOD_PHRASE, employeeBean.getMoodphrase());
		cvs.put(OFFICE_PHONE, employeeBean.getOfficePhone());
		cvs.put(OTHER_PHONE_ONE, employeeBean.getOtherPhone());
		cvs.put(OTHER_PHONE_TWO, employeeBean.getOtherPhoneTwo());
		cvs.put(OTHER_PHONE_THREE, employeeBean.getOtherPhoneThree());
		cvs.put(EMPLOYEE_QQ, employeeBean.getQq());
		cvs.put(VISIBLEINFO, employeeBean.getMobileVisible());
		// When all twelve fields are empty, no update is issued and false is returned.
		if(col<=0){
			
		}else{
			// The flag records that the update call was made; the helper's own result is not
			// inspected.
			BaseDBHelper.updateEmployeeById(employeeId, cvs);
			flag=true;
		}
		return flag;
	}
		
	/**
	 * 根据查询条件查询员工
	 */
	public static List<BaseBean> getEmployeesByQueryString(String queryString) {
		// Same row-to-bean mapping and null-on-no-match behaviour as
		// getEmployeesByDepartmentNumber.
		List<BaseBean> result = null;
		// The query string is passed through unchanged; how it is matched is decided inside
		// BaseDBHelper.
		Cursor cursor = BaseDBHelper.getEmployeesByQueryString(queryString);

		try {
			if (cursor.moveToFirst()) {
				result = new ArrayList<BaseBean>();

				// 查询结果添加至BEAN
				EmployeeBean bean = new EmployeeBean();
				bean.setName(cursor.getString(0));
				bean.setMobile(cursor.getString(1));
				bean.setPinyin(cursor.getString(2));
				bean.setFirstLetter(cursor.getString(3));
				bean.setEmployeeId(cursor.getString(4));
				// As in the department list, each result row triggers its own email query.
				bean.setEmail(getEmployeeEmailById(bean.getEmployeeId()));

				result.add(bean);
				// 遍历搜索结果
				while (cursor.moveToNext()) {
					bean = new EmployeeBean();
					bean.setName(cursor.getString(0));
					bean.setMobile(cursor.getString(1));
					bean.setPinyin(cursor.getString(2));
					bean.setFirstLetter(cursor.getString(3));
					bean.setEmployeeId(cursor.getString(4));
					bean.setEmail(getEmployeeEmailById(bean.getEmployeeId()));

					result.add(bean);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}

		return result;
	}
}
