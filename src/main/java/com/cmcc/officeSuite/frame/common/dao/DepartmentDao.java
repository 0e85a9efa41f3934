/*
 * Static read helpers that run department queries through BaseDBHelper and copy cursor columns, by
 * position, into DepartmentBean objects or plain strings. Each method opens its own cursor, reads
 * it, and swallows any exception after printing its stack trace, so callers see a fallback value
 * instead of an error. The list methods return null, not an empty list, when the cursor is null or
 * has no rows. The single-value methods fall back to an empty string or to a bean whose fields are
 * unset. No state is kept between calls.
 */
package com.cmcc.officeSuite.frame.common.dao;

import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门DAO
 * 
 * 
 */
public class DepartmentDao {

	/**
	 * 通过级别获取部门列表
	 * 
	 * @param level
	 */
	public static List<BaseBean> getDepartmentByLevel(String level) {
		Cursor cursor = null;
		List<BaseBean> lstReturn = null;
		try {
			cursor = BaseDBHelper.getDepartmentsByLevel(level);
			if (null != cursor) {
				// moveToFirst both tests for rows and positions on row 0, so the first row is read
				// before the loop; the list is created only here, leaving null for an empty
				// result.
				if (cursor.moveToFirst()) {
					lstReturn = new ArrayList<BaseBean>();
					DepartmentBean department = new DepartmentBean();
					// Column 0 is the department number and column 1 its name, e.g. a row ("01",
					// "Sales") becomes number "01", name "Sales".
					department.setDepartmentNumber(cursor.getString(0));
					department.setDepartmentName(cursor.getString(1));
					lstReturn.add(department);
					while (cursor.moveToNext()) {
						department = new DepartmentBean();
						department.setDepartmentNumber(cursor.getString(0));
						department.setDepartmentName(cursor.getString(1));
						lstReturn.add(department);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing in finally releases the cursor even when reading throws.
			if (null != cursor) {
				cursor.close();
			}
		}
		return lstReturn;
	}

	/**
	 * 通过父部门编号获取部门列表
	 * 
	 * @param parentDepartmentNumber
	 *            父部门编号
	 */
	public static List<BaseBean> getDepartmentByParentNumber(
			String parentDepartmentNumber) {

		Cursor cursor = null;
		List<BaseBean> lstReturn = null;
		try {

			cursor = BaseDBHelper.getDepartmentsByParentNumber(parentDepartmentNumber);
			if (null != cursor) {
				if (cursor.moveToFirst()) {
					lstReturn = new ArrayList<BaseBean>();
					DepartmentBean department = new DepartmentBean();
					department.setDepartmentNumber(cursor.getString(0));
					department.setDepartmentName(cursor.getString(1));
					lstReturn.add(department);
					while (cursor.moveToNext()) {
						department = new DepartmentBean();
						department.setDepartmentNumber(cursor.getString(0));
						department.setDepartmentName(cursor.getString(1));
						lstReturn.add(department);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return lstReturn;
	}

	/**
	 * 
	 * 通过ID获取部门
	 * 
	 * @param strId
	 *            部门ID
	 * 
	 */
	public static DepartmentBean getDepartmentById(String strId) {
		Cursor cursor = null;
		DepartmentBean department = new DepartmentBean();
		try {

			cursor = BaseDBHelper.getDeartmentById(strId);
			// With no matching row the bean is returned with path and path name unset.
			if (cursor.moveToFirst()) {
				department.setDepartmentPath(cursor.getString(0));
				department.setDepartmentPathName(cursor.getString(1));
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return department;
	}

	/**
	 * 
	 * 通过部门ID获取部门名称
	 * 
	 * @param strId
	 *            部门ID
	 */
	public static String getDepartmentNameById(String strId){
		// Empty string is what callers get when no row matches or the query throws.
		String strDepartmentName = "";
		Cursor cursor = null;
		try {
			cursor = BaseDBHelper.getDeartmentNameById(strId);
			if (null != cursor){
				if (cursor.moveToFirst()){
					strDepartmentName = cursor.getString(0);
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
		return strDepartmentName;
	}
	
	/**
	 * 
	 * 通过部门ID得到部门路径名称
	 * @param strId 部门ID
	 */
	public static String getDepartmentPathNameById(String strId){
		String strPathName = "";
		Cursor cursor = null;
		try {
			cursor = BaseDBHelper.getDepartmentPathNameById(strId);
			if (null != cursor){
				if (cursor.moveToFirst()){
					strPathName = cursor.getString(0);
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strPathName;
	}
}
