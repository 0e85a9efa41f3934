/*
 * Reads the organisation tree from the local SQLCipher database for a share picker. It returns
 * either the departments and active employees under one parent department, or a text search for
 * employees across that parent's whole subtree. Each list method runs one of the query methods and
 * copies cursor columns into LinkManBean objects by position. It tags departments as type 0 and
 * employees as type 1, and keeps only the rows the viewer may see. updateSendStatusMessage is
 * separate from this and marks one chat message as sent.
 */
package com.cmcc.officeSuite.service.authorization.share;

import android.content.ContentValues;
import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

public class AuthoShareLDBHandle {

	/**
	 * Fetched once when the class loads and shared by every query method; updateSendStatusMessage
	 * gets its own handle instead.
	 */
	private static SQLiteDatabase db = BaseDBHelper.getDatabase();

	/**
	 * Returns only the visible child departments of parentId, in department order, with no
	 * employees; the cursor is closed here rather than by the caller.
	 */
	public static List<LinkManBean> getLinkMansDepartment(String parentId , String employeeId, String departmentNo ) {
		List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
		Cursor cursorDep = queryDepartment(parentId);
		if (cursorDep.getCount() > 0) {
			while (cursorDep.moveToNext()) {
				LinkManBean bean = new LinkManBean();
				// Column indexes follow the select list in queryDepartment: 0 number, 1 name, 2
				// parent, 3 and 4 the employee and department visibility lists.
				bean.setId(cursorDep.getString(0));
				bean.setName(cursorDep.getString(1));
				bean.setParentId(cursorDep.getString(2));
				bean.setBeanType(0);
				//判断权限
				String ve = cursorDep.getString(3);
				String vd = cursorDep.getString(4);
				boolean visible = false;
				// A row whose two lists are both null or empty is visible to everyone; otherwise
				// the viewer must appear in one list. Wrapping both sides in commas matches whole
				// entries only: ve "101,205" becomes ",101,205,", which contains ",205," but not
				// ",20,".
				if((ve==null || "".equals(ve)) && (vd==null || "".equals(vd)) ){
					visible =true;
				}else if(("," + ve + ",").contains(("," + employeeId + ","))||("," + vd + ",").contains(("," + departmentNo + ","))){
					visible = true;
				}
				if(visible){
					beanlist.add(bean);
				}
				
			}
		}
		cursorDep.close();
		return beanlist;
	}
	
	/**
	 * Departments go into the list first and employees after them, each group in its own sort
	 * order, so the two are shown together but never interleaved.
	 */
	public static List<LinkManBean> getLinkMans(String parentId, String employeeId, String departmentNo, String companyId) {
		//部门和员工默认排序一起展示
		List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
		//部门
		Cursor cursorDep = queryDepartment(parentId);
		if (cursorDep.getCount() > 0) {
			while (cursorDep.moveToNext()) {
				LinkManBean bean = new LinkManBean();
				bean.setId(cursorDep.getString(0));
				bean.setName(cursorDep.getString(1));
				bean.setParentId(cursorDep.getString(2));
				bean.setBeanType(0);
				//判断权限
				String ve = cursorDep.getString(3);
				String vd = cursorDep.getString(4);
				boolean visible = false;
				if((ve==null || "".equals(ve)) && (vd==null || "".equals(vd)) ){
					visible =true;
				}else if(("," + ve + ",").contains(("," + employeeId + ","))||("," + vd + ",").contains(("," + departmentNo + ","))){
					visible = true;
				}
				if(visible){
					beanlist.add(bean);
				}
				
			}
		}
		cursorDep.close();
		
		// Employees are limited to companyId as well as to the parent department.
		Cursor cursorEmp = queryEmployee(parentId, companyId);
		if (cursorEmp.getCount() > 0) {
			while (cursorEmp.moveToNext()) {
				LinkManBean bean = new LinkManBean();
				bean.setId(cursorEmp.getString(0));
				bean.setName(cursorEmp.getString(1));
				bean.setParentId(cursorEmp.getString(2));
				bean.setMobile(cursorEmp.getString(3));
				bean.setPhoto(cursorEmp.getString(4));
				// Email comes from column 7 (info.mail) because columns 5 and 6 hold the
				// visibility lists, so the indexes do not follow the bean's field order.
				bean.setEmail(cursorEmp.getString(7));
				bean.setBeanType(1);
				//判断权限
				String ve = cursorEmp.getString(5);
				String vd = cursorEmp.getString(6);
				boolean visible = false;
				if((ve==null || "".equals(ve)) && (vd==null || "".equals(vd)) ){
					visible =true;
				}else if(("," + ve + ",").contains(("," + employeeId + ","))||("," + vd + ",").contains(("," + departmentNo + ","))){
					visible = true;
				}
				if(visible){
					beanlist.add(bean);
				}
			}
		}
		cursorEmp.close();
		return beanlist;
	}

	/**
	 * Returns employees only, each with its department id and name from columns 8 and 9. The
	 * visibility check runs after the query's 50-row limit, so fewer than 50 rows can come back
	 * even when more match.
	 */
	public static List<LinkManBean> searchLinkMans(String parentId,
			String searchKey, String employeeId, String departmentNo, String companyId) {
		List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
		// 树结构搜索限制在当前部门域内
		Cursor cursorEmp = queryEmployeeSearch(parentId, searchKey, companyId);
		if (cursorEmp.getCount() > 0) {
			while (cursorEmp.moveToNext()) {
				LinkManBean bean = new LinkManBean();
				bean.setId(cursorEmp.getString(0));
				bean.setName(cursorEmp.getString(1));
				bean.setParentId(cursorEmp.getString(2));
				bean.setMobile(cursorEmp.getString(3));
				bean.setPhoto(cursorEmp.getString(4));
				bean.setEmail(cursorEmp.getString(7));
				bean.setDepId(cursorEmp.getString(8));
				bean.setDepName(cursorEmp.getString(9));
				bean.setBeanType(1);
				//判断权限
				String ve = cursorEmp.getString(5);
				String vd = cursorEmp.getString(6);
				boolean visible = false;
				if((ve==null || "".equals(ve)) && (vd==null || "".equals(vd)) ){
					visible =true;
				}else if(("," + ve + ",").contains(("," + employeeId + ","))||("," + vd + ",").contains(("," + departmentNo + ","))){
					visible = true;
				}
				if(visible){
					beanlist.add(bean);
				}
			}
		}
		cursorEmp.close();
		return beanlist;
	}

	/**
	 * Only active departments (status '1') are read; department_order is cast to a number so "10"
	 * sorts after "9". The caller must close the returned cursor.
	 */
	public static Cursor queryDepartment(String parentId) {
		String sql = "select department_no, department_name, department_parent_no, \u200dVISIBLE2NORMALEMP, VISIBLE2NORMALDEP from department where department_parent_no = ? " +
				" and department_status = '1' order by cast(department_order as number)   ";
		Cursor cursor = db.rawQuery(sql, new String[] { parentId });
		return cursor;
	}
	
	/**
	 * The left join keeps employees who have no employee_info row; their photo and mail columns
	 * come back null.
	 */
	public static Cursor queryEmployee(String parentId, String companyId) {
		String sql = "select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m , emp.VISIBLE2NORMAL," +
				" emp.VISIBLE2NORMALDEP, info.mail from employee emp left join employee_info info on emp.employee_id " +
				"= info.employee_id where emp.department_no = ? and emp.company_id = ? and emp.employee_status = '1' " +
				"order by cast(emp.employee_order as number) ";
		Cursor cursor = db.rawQuery(sql, new String[] { parentId, companyId });
		return cursor;
	}

	public static Cursor queryEmployeeSearch(String parentId, String search, String companyId) {
		String sql = " select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m , emp.VISIBLE2NORMAL," +
				" emp.VISIBLE2NORMALDEP, info.mail, dep.department_no, dep.department_name " +
				" from employee emp inner join department dep on emp.department_no = dep.department_no and dep.department_status = '1' " +
				"left join employee_info info on emp.employee_id = info.employee_id where emp.company_id = ? and emp.employee_status = '1' ";
		List<String> args = new ArrayList<String>();
		args.add(companyId);
		// An empty search key drops the text filter and lists every active employee in the
		// subtree. The same pattern is bound five times, once per like placeholder, so args must
		// stay in placeholder order: company first, then five patterns, then parentId last.
		if (!"".equals(search)){
			// 搜索词作为参数绑定
			String pattern = "%" + search + "%";
			sql += "and ( emp.short_mobile like ? or emp.mobile like ? or emp.employee_name like ? " +
					"or emp.pinyin like ? or emp.first_letter like ? ) ";
			for (int i = 0; i < 5; i++) {
				args.add(pattern);
			}
		}
		// Appending '|' to the path and matching '%|id|%' keeps departments whose path holds
		// parentId as a whole segment: "0|5|12" becomes "0|5|12|", which matches id 12 but not id
		// 1. The inner join above also drops employees whose department is inactive.
		sql += "and dep.department_path||'|' like '%|'||?||'|%' order by cast(emp.employee_order as number) limit 0, 50";
		args.add(parentId);
		Cursor cursor = db.rawQuery(sql, args.toArray(new String[args.size()]));
		return cursor;
	}

	/**
	 * Sets sendstatus "0" on the row for sid owned by employeeId and stores the id, time and
	 * content from messageJson. optString yields "" for a missing key, so an absent field writes
	 * empty text instead of failing.
	 */
	public static void updateSendStatusMessage(JSONObject messageJson, String sid, String employeeId){
		SQLiteDatabase db = BaseDBHelper.getDatabase();
		ContentValues allValues = new ContentValues();
		allValues.put("sendstatus", "0");
		allValues.put("message_id", messageJson.optString("messageId"));
		allValues.put("send_date", messageJson.optString("stime"));
		// The same stime value fills both send_date and s_time.
		allValues.put("s_time", messageJson.optString("stime"));
		allValues.put("serverpath", messageJson.optString("messageContent"));
		db.update("chat_message", allValues, "sid=? and owner_user_id = ?",new String[] {sid, employeeId});
	}
}
