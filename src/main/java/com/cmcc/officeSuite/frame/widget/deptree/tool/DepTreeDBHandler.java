/*
 * Reads the department tree from the shared encrypted database one level at a time: the child
 * departments of a parent, the active employees of one department, or child departments with
 * employee and read totals for an announcement. Each query method returns the open cursor from
 * rawQuery, so the caller iterates and closes it. parseReceiver turns the receiver string into the
 * ids bound in the read-status query.
 */
package com.cmcc.officeSuite.frame.widget.deptree.tool;

import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import net.sqlcipher.database.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 描述：部门组织机构树查询数据库专用类
 */
public class DepTreeDBHandler {
	/**
	 * Taken once when the class initializes and shared by every query; no method here opens or
	 * closes it.
	 */
	private static SQLiteDatabase db = BaseDBHelper.getDatabase();

	/**
	 * 描述：查询员工
	 * @param parentId
	 * @param searckKey
	 * @return
	 */
	 public static Cursor queryEmployee(String parentId, String searckKey) {
	     // The left join keeps employees who have no employee_info row, with a null photo; the
	     // cast gives numeric order, so "10" sorts after "9".
	     String sql = "select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m " +
	     		"from employee emp left join employee_info info on emp.employee_id = info.employee_id " +
	     		"where emp.department_no = ? and emp.company_id = ? and emp.employee_status = '1' " +
	     		"order by cast(emp.employee_order as number) ";
	     // The company id is read from the login preferences on each call.
	     Cursor cursor = db.rawQuery(sql, new String[]{ parentId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
	     return cursor;
	 }
	 
	 /**
	  * 描述：查询部门
	  * @param parentId
	  * @param searchKey
	  * @return
	  */
	 public static Cursor queryDepartment(String parentId, String searchKey) {
		 String sql = "select department_no, department_name, department_parent_no from department " +
				 		"where department_parent_no = ?  and department_status = '1' " +
				 		"order by department_order ";
		 Cursor cursor = db.rawQuery(sql, new String[]{ parentId });
	     return cursor;
	 }
	 
	 /**
	  * 描述：查询部门阅读状态
	  * @param parentId
	  * @param searchKey
	  * @param annSid
	  * @param receiver
	  * @return
	  */
	 public static Cursor queryDepartmentReadInfo(String parentId, String searchKey, String annSid, String receiver) {
		 net.sqlcipher.Cursor cursor = null;
		 
		 // With receivers, t holds each child of parentId whose path is a prefix of some receiver
		 // department's path, so it is that receiver department or one of its ancestors.
		 if(receiver != null && !"".equals(receiver)){
			 List<String> receiverIds = parseReceiver(receiver);
			 StringBuilder placeholders = new StringBuilder();
			 for (int i = 0; i < receiverIds.size(); i++) {
				 if (i > 0) {
					 placeholders.append(",");
				 }
				 // One "?" per id: two ids give "?,?", and the same string fills both IN lists.
				 placeholders.append("?");
			 }
			 String sql = 
					 "select DISTINCT t.department_no, t.department_name, t.department_parent_no, count(distinct d.employee_id) empcount, count(distinct ar.employee_id) readcount " +
					 "from ( " +
						 "select distinct dep.* " +
							 "from department dep, department recedep " +
							 "where recedep.department_path_name like dep.department_path_name||'%' " +
								"and recedep.department_no in ( " + placeholders + " ) " +
							    "and dep.department_parent_no = ? " +
					 ") t " +
					 "left join ( " +
					 	"select dep.department_no, dep.department_path_name, emp.employee_id " +
					 		"from employee emp, department dep " +
					 		"where emp.department_no = dep.department_no " +
					 			"and emp.employee_status =1 " +
					 			"and dep.department_no in ( " + placeholders + " ) " +
					 	" ) d on d.department_path_name like t.department_path_name||'%' " +
					 "left join announce_readtrace ar on ar.department_path_name like t.department_path_name||'%' and ar.ann_sid = ? " +
					 "group by t.department_no ";
			// Bind values follow placeholder order: ids, parentId, ids again, then annSid. With
			// ids [A,B] this is A,B,parentId,A,B,annSid.
			List<String> args = new ArrayList<String>();
			args.addAll(receiverIds);
			args.add(parentId);
			args.addAll(receiverIds);
			args.add(annSid);
			cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
		 }else{
			 // Without receivers, every active child of parentId is listed. empcount counts the
			 // login company's employees in its subtree, and readcount counts the readers of
			 // annSid under its path.
			 String sql =
			     "select distinct dep.department_no, dep.department_name, dep.department_parent_no, count( distinct read.employee_id)\tempcount, " +
			     	"count( distinct ar.employee_id) readcount " +
			     "from department dep " +
			     "left join ( " +
				     "select emp.employee_id, dep.department_no, dep.department_path_name " +
				     	"from employee emp, department dep " +
				     	"where emp.department_no = dep.department_no and emp.company_id = ? " +
			     	") read on read.department_path_name like dep.department_path_name||'%' " +
			     "left join announce_readtrace ar on ar.department_path_name like dep.department_path_name||'%' and ar.ann_sid = ? " +
			     "where dep.department_parent_no = ? " +
			     	"and dep.department_status =1 " +
			     	"group by dep.department_no " +
			     	"order by dep.department_order ";
			cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID),  annSid, parentId});
		 }
		 
	     
	     return cursor;
	 }

	 /**
	  * Splits on commas, trims each token, strips one pair of matching single or double quotes,
	  * turns '' into ', and drops empty tokens, so "'D1', \"D2\", ,D3" gives [D1, D2, D3].
	  */
	 private static List<String> parseReceiver(String receiver) {
		 List<String> ids = new ArrayList<String>();
		 for (String token : receiver.split(",")) {
			 String value = token.trim();
			 if (value.length() >= 2
					 && ((value.startsWith("'") && value.endsWith("'"))
						 || (value.startsWith("\"") && value.endsWith("\"")))) {
				 value = value.substring(1, value.length() - 1).replace("''", "'");
			 }
			 if (value.length() > 0) {
				 ids.add(value);
			 }
		 }
		 return ids;
	 }
}
