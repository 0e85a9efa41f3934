/*
 * Reads the local SQLCipher contact directory (employee, employee_info, department and vnet
 * tables) and turns its rows into LinkManBean and DepartmentBean lists for browsing, searching and
 * paging. The query methods return open cursors, and the get and search methods call them, copy
 * columns by position, apply one shared visibility rule and close the cursor. That rule compares
 * comma-separated lists of allowed employee ids and department numbers with the logged-in user's
 * values, and the company id is read from SPUtil on every call, so login data must be saved before
 * any query. sqliteEscape prepares free-text keys that are spliced into LIKE patterns, and a few
 * helpers blank stored photo paths or send requests to them over the network.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.util.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.apache.http.util.TextUtils;

/**
 * 数据访问类
 */

public class LinkDBHandler {


    /**
     * 查询部门下的人员
     *
     * @param parentId
     * @return
     */
    public static Cursor queryEmployee(String parentId) {
        // Every method takes the shared handle from BaseDBHelper; the cursor returned here is left
        // open and the caller must close it.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Column positions are 0 id, 1 name, 2 department_no, 3 mobile, 4 photo_m, 5
        // VISIBLE2NORMAL, 6 VISIBLE2NORMALDEP, 7 mail, 8 isLogin, 9 position_name, 10 company_id,
        // 11 path name and 12 path; getLinkMans reads these indices, so the select order must not
        // change. The left joins keep employees that have no info or department row, with those
        // columns null. Casting employee_order to a number makes "10" sort after "9" rather than
        // before "2".
        String sql = "select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m , emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail ,emp.isLogin,info.position_name ,emp.company_id,dep.DEPARTMENT_PATH_NAME,dep.DEPARTMENT_PATH " +
                "from ((employee emp left join employee_info info on emp.employee_id = info.employee_id) left join department dep on emp.department_no =dep.department_no ) " +
                "where emp.department_no = ? and emp.company_id = ? and emp.employee_status = '1' order by cast(emp.employee_order as number) ";
        // The first parameter binds the department, and the second binds the logged-in company id
        // stored in SPUtil.
        Cursor cursor = db.rawQuery(sql, new String[]{parentId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        return cursor;
    }

    /**
     * 查询部门下的人员，排除filterOut中的员工id
     *
     * @return 部门下未被排除的人员
     */
    public static Cursor queryEmployee(String parentId, ArrayList<String> filterOut) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        Cursor cursor;
        // A null or empty exclusion list falls back to the unfiltered query below, which returns
        // the same column layout.
        if (filterOut != null && filterOut.size() >= 1) {
            // The loop builds a parenthesised id list for NOT IN and skips null or empty entries;
            // for ["101", "", "205"] the buffer becomes "(101,205,".
            StringBuffer sb = new StringBuffer("(");
            for (String str : filterOut) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str + ",");
                }
            }
            String filter = sb.toString();
            // Dropping the last character removes the trailing comma, giving "(101,205)"; the ids
            // go into the SQL text as they are, without quotes or binding.
            filter = filter.substring(0, filter.length() - 1) + ")";
            // The columns are the same as in the one-argument version, so callers read both
            // cursors by the same indices.
            String sql = "select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m" +
                    " , emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail ,emp.isLogin,info.position_name ,emp.company_id," +
                    "dep.DEPARTMENT_PATH_NAME,dep.DEPARTMENT_PATH from ((employee emp left join employee_info" +
                    " info on emp.employee_id = info.employee_id) left join department dep on emp.department_no =dep.department_no ) where emp.department_no = ? and " +
                    "emp.company_id = ? and emp.employee_status = '1' and emp.employee_id not in " + filter + " order by cast(emp.employee_order as number) ";
            // Only the department and the company are bound parameters; the exclusion list is
            // already part of the SQL text.
            cursor = db.rawQuery(sql, new String[]{parentId, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        } else
            cursor = queryEmployee(parentId);
        return cursor;

    }

    /**
     * When a network is available, sends one HTTP request per stored photo path of the current
     * company by prefixing Common.SERVER_FILE_PATH, reads only the response code and discards it.
     * A failure on one row is printed and the loop moves on to the next row. These calls block,
     * and Android forbids network access on the main thread, so this must run on a background
     * thread.
     */
    public static void chekMImageUrl() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        if (isNetworkConnected(OfficeSuiteApplication.getApplication().getApplicationContext())) {
            String sql = "select info.photo_m from employee emp left join employee_info info on emp.employee_id = info.employee_id where emp.company_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            // The cursor null check also guards the loop, so a null cursor makes the method do
            // nothing.
            while (cursor != null && cursor.moveToNext()) {
                try {
                    URL url = new URL(Common.SERVER_FILE_PATH + cursor.getString(0));
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    // Asking for the response code is what actually sends the request; nothing
                    // else is read from the connection.
                    conn.getResponseCode();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 查询部门下的人员
     *
     * @param parentId 部门下员工查询
     * @return 部门下员工集合
     */
    public static Cursor queryEmployeeSearch(String parentId, String search) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The inner join keeps only employees whose department row exists with status '1', and the
        // vnet left join supplies short_mobile for short-number matching. Columns 8 to 11 are
        // department number, department name, path and path name, which is a different layout from
        // queryEmployee; searchLinkMans depends on it.
        String sql = " select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m , emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail, dep.department_no, dep.department_name," +
                "dep.department_path,dep.department_path_name  from employee emp inner join department dep on emp.department_no = dep.department_no and dep.department_status = '1' left join employee_info info on emp.employee_id = info.employee_id left join vnet v on emp.mobile =v.mobile " +
                "where emp.company_id = ? and emp.employee_status = '1' ";
        // Only an exact empty string skips the keyword clause; any other escaped text is wrapped
        // as %text% in each LIKE below.
        String s = search == null ? null : sqliteEscape(search);
        if (!"".equals(s)) {

            // A row matches if the key appears anywhere in the short number, mobile, name, pinyin
            // or first_letter column.
            sql = sql + "and ( v.short_mobile like '%" + s + "%' or emp.mobile like '%" + s + "%' or emp.employee_name like '%" + s + "%' or emp.pinyin like '%" + s + "%' or emp.first_letter like '%" + s + "%' ) ";
        }

        // Appending a bar to the path and looking for |parentId| matches whole path segments only:
        // a path |1|12|125 becomes |1|12|125| and matches parentId 12 but not 2 or 25. Because of
        // this, employees anywhere below parentId are included, and at most the first 50 rows in
        // employee_order are returned.
        sql = sql + "and dep.department_path||'|' like '%|'||?||'|%' order by cast(emp.employee_order as number) limit 0, 50";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID), parentId});
        return cursor;
    }

    /**
     * 查询部门下的人员
     *
     * @param parentId
     * @return 带过滤产物
     */
    public static Cursor queryEmployeeSearch(String parentId, String search, ArrayList<String> filterOut) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The key is escaped without a null check here, so search must not be null, unlike the
        // two-argument version.
        String s = sqliteEscape(search);
        Cursor cursor;
        // With no exclusions the method hands over to the two-argument search, which does not test
        // emp.short_mobile.
        if (filterOut != null && filterOut.size() >= 1) {
            StringBuffer sb = new StringBuffer("(");
            for (String str : filterOut) {
                if (!TextUtils.isEmpty(str)) {
                    sb.append(str + ",");
                }
            }
            String filter = sb.toString();
            // This builds the same "(id,id)" exclusion text as queryEmployee with a filter list.
            filter = filter.substring(0, filter.length() - 1) + ")";
            String sql = " select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m" +
                    " , emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail, dep.department_no, dep.department_name,dep.department_path,dep.department_path_name  " +
                    "from employee emp " +
                    "inner join department dep on emp.department_no = dep.department_no and " +
                    "dep.department_status = '1' " +
                    "left join employee_info info on emp.employee_id = info.employee_id " +
                    "left join vnet v on emp.mobile =v.mobile " +
                    "where emp.company_id = ? and emp.employee_status = '1' and emp.employee_id not in " + filter;
            if (!"".equals(s)) {

                // This keyword clause also matches emp.short_mobile, so filtered and unfiltered
                // searches can return different rows for the same key.
                sql = sql + "and ( v.short_mobile like '%" + s + "%' or emp.mobile like '%" + s + "%' or emp.employee_name like '%" + s + "%' or " +
                        "emp.pinyin like '%" + s + "%' or emp.first_letter " +
                        "like '%" + s + "%' or emp.short_mobile like '%" + s + "%') ";
            }
            // The subtree test and the 50-row limit are the same as in the unfiltered search, so
            // the two paths differ only in exclusion and the extra short_mobile match.
            sql = sql + "and dep.department_path||'|' like '%|'||?||'|%' order by cast(emp.employee_order as number) limit 0, 50";
            cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID), parentId});
        } else
            cursor = queryEmployeeSearch(parentId, search);
        return cursor;

    }

    /**
     * 查询子部门
     *
     * @param parentId
     * @return
     */
    public static Cursor queryDepartment(String parentId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Index 3 holds the allowed-employee list and index 4 the allowed-department list; the
        // visibility checks in getLinkMans and getLinkMansDepartment read exactly these two
        // positions. Only direct children with status '1' are returned, in numeric
        // department_order.
        String sql = "select department_no, department_name, department_parent_no, \u200dVISIBLE2NORMALEMP, VISIBLE2NORMALDEP ,DEPARTMENT_LEVEL,DEPARTMENT_PATH_NAME,DEPARTMENT_PATH from department where department_parent_no = ? " +
                " and department_status = '1' order by cast(department_order as number)   ";
        Cursor cursor = db.rawQuery(sql, new String[]{parentId});
        return cursor;
    }

    /**
     * 查询部门信息
     *
     * @param deptNo
     * @return
     */
    public static Cursor queryDepartmentInfo(String deptNo) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Index 3 is the path name and index 4 is the path; getDepartmentInfo relies on this
        // crossed order.
        String sql = "select department_no, department_name, department_parent_no, DEPARTMENT_PATH_NAME,DEPARTMENT_PATH " +
                "from department where department_no = ? " +
                " and department_status = '1' order by cast(department_order as number)   ";
        Cursor cursor = db.rawQuery(sql, new String[]{deptNo});
        return cursor;
    }

    /**
     * 查询子部门
     *
     * @param parentIds 父部门id集合，逗号分隔的字符串
     * @return
     */
    public static Cursor queryDepartmentChilds(String parentIds) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // This self-join returns every active department whose path starts with the path of any
        // listed parent, which covers the parents themselves and all descendants at any depth.
        // distinct removes repeats when listed parents overlap. parentIds is placed unchanged
        // inside IN ( ), so it must already be a valid SQL value list.
        String sql = "select distinct c.* " +
                "from department c, department p where p.department_no in ( " + parentIds + " ) and c.department_status = '1' and c.department_path like p.department_path||'%' " +
                "order by cast(c.department_order as number)   ";
        // There is nothing to bind, because the ids are already in the SQL text.
        Cursor cursor = db.rawQuery(sql, new String[]{});
        return cursor;
    }


    /**
     * 查询部门名称
     *
     * @param dptId
     * @return
     */
    public static Cursor queryDepartmentName(String dptId) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The result has zero rows when no department has this number; the status column is not
        // checked here.
        Cursor cursor = db.rawQuery("select department_name from department where department_no=?", new String[]{dptId});
        return cursor;
    }

    /**
     * 根据dptId,获取部门数据
     *
     * @param parentId
     * @return
     */
    public static ArrayList<DepartmentBean> getDepartmentInfo(String parentId) {

        // Returns an empty list rather than null when no active department matches.
        DepartmentBean bean = null;
        ArrayList<DepartmentBean> deptList = new ArrayList<>();
        //部门查询
        Cursor cursorDep = queryDepartmentInfo(parentId);

        // The count check only skips the loop, which would not run on an empty cursor anyway; the
        // cursor is closed in both cases.
        if (cursorDep.getCount() > 0) {
            while (cursorDep.moveToNext()) {
                bean = new DepartmentBean();
                bean.setDepartmentNumber(cursorDep.getString(0));
                bean.setDepartmentName(cursorDep.getString(1));
                // Column 4 is the path and column 3 the path name, following the select order in
                // queryDepartmentInfo.
                bean.setDepartmentPath(cursorDep.getString(4));
                bean.setDepartmentPathName(cursorDep.getString(3));

                deptList.add(bean);
            }
        }
        cursorDep.close();
        return deptList;
    }

    /**
     * 根据dptId,获取联系人数据
     *
     * @param parentId 部门id
     * @return 联系人数据
     */
    public static List<LinkManBean> getLinkMans(String parentId) {
        // Builds the rows for one department screen: visible sub-departments first (bean type 0),
        // then visible employees (bean type 1). An id prefixed with "IL" selects mode 1 and one
        // prefixed with "IN" selects mode 2; the prefix is removed before any query. Both modes
        // skip sub-departments and filter employees by position text.
        boolean hasDep = false;
        int inventedLeader = 0;
        if (parentId.startsWith("IL")) {
            inventedLeader = 1;
            parentId = parentId.substring(2);
        } else if (parentId.startsWith("IN")) {
            inventedLeader = 2;
            parentId = parentId.substring(2);
        }
        // The department name is looked up but the result does not affect the returned list.
        Cursor cursorDpt = queryDepartmentName(parentId);
        String deptName = "";
        if (cursorDpt != null && cursorDpt.getCount() > 0) {
            cursorDpt.moveToFirst();
            deptName = cursorDpt.getString(0);
        }
        cursorDpt.close();
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();

        // Sub-departments are listed only for an unprefixed id (mode 0).
        if (inventedLeader == 0) {

            //部门查询
            Cursor cursorDep = queryDepartment(parentId);

            if (cursorDep.getCount() > 0) {
                // hasDep becomes true when the department has any active child row, even if none
                // of them turns out visible, and it decides how employees are grouped below.
                hasDep = true;
                while (cursorDep.moveToNext()) {
                    LinkManBean bean = new LinkManBean();
                    bean.setId(cursorDep.getString(0));
                    bean.setName(cursorDep.getString(1));
                    bean.setParentId(cursorDep.getString(2));
                    bean.setBeanType(0);

                    String ve = cursorDep.getString(3);
                    String vd = cursorDep.getString(4);

                    boolean visible = false;
                    // Visibility rule: with both lists null or empty, the row is visible to
                    // everyone. Otherwise the user must appear in one of them, either the
                    // logged-in employee id in the first or the logged-in department number in the
                    // second.
                    if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                        // Wrapping both sides in commas matches whole entries only: for the list
                        // "3,17,42" the text ",3,17,42," contains ",17," but not ",1," or ",7,".
                        if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                            visible = true;
                        } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                            visible = true;
                        }
                    } else {
                        visible = true;
                    }

                    if (visible) {
                        beanlist.add(bean);
                    }
                }
            }
            cursorDep.close();
        }

        //员工查询
        Cursor cursorEmp = queryEmployee(parentId);

        LinkManBean dptBean = new LinkManBean();
        LinkManBean mErrandDptBean = new LinkManBean();
        //领导
        List<LinkManBean> listLeader = new ArrayList<LinkManBean>();
        //普通职员
        List<LinkManBean> listNormal = new ArrayList<LinkManBean>();
        // Employee rows come from queryEmployee in employee_order, so the order within each group
        // below follows that column.
        if (cursorEmp.getCount() > 0) {
            while (cursorEmp.moveToNext()) {
                LinkManBean bean = new LinkManBean();
                bean.setId(cursorEmp.getString(0));
                bean.setName(cursorEmp.getString(1));
                bean.setParentId(cursorEmp.getString(2));
                bean.setMobile(cursorEmp.getString(3));
                bean.setPhoto(cursorEmp.getString(4));
                bean.setEmail(cursorEmp.getString(7));
                bean.setIsLogin(cursorEmp.getString(8));
                String deptNo = cursorEmp.getString(10);
                bean.deptPathName = cursorEmp.getString(11);
                bean.deptPath = cursorEmp.getString(12);

                // Bean type 1 marks an employee row, as opposed to type 0 for the department rows
                // added above.
                bean.setBeanType(1);

                String ve = cursorEmp.getString(5);
                String vd = cursorEmp.getString(6);
                boolean visible = false;
                if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                    if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                        visible = true;
                    } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }

                if (visible) {
                    // When the department has sub-departments, employees go into two groups that
                    // are appended after the departments: positions without "职员" go first as
                    // leaders, then positions containing it. String.valueOf turns a null position
                    // into "null", so an employee without a position counts as a leader.
                    if (hasDep) {

                        if (!String.valueOf(cursorEmp.getString(9)).contains("职员")) {
                            listLeader.add(bean);
                        } else
                            listNormal.add(bean);
                    } else {
                        // Without sub-departments, mode 0 adds every visible employee straight
                        // after any departments. Mode 2 keeps only positions containing "职员", and
                        // mode 1 keeps only positions without it, including a null position.
                        if ((String.valueOf(cursorEmp.getString(9)).contains("职员") && inventedLeader == 2) ||
                                (!String.valueOf(cursorEmp.getString(9)).contains("职员") && inventedLeader == 1) ||
                                inventedLeader == 0)
                            beanlist.add(bean);
                    }
                }
            }
        }
        cursorEmp.close();
        // Both groups are empty unless hasDep was set, so in that case these calls add nothing.
        beanlist.addAll(listLeader);
        beanlist.addAll(listNormal);
        return beanlist;
    }

    /**
     * 根据dptId,获取联系人数据
     *
     * @param parentId 部门id
     * @return 联系人数据
     */
    public static List<LinkManBean> getLinkMans(String parentId, ArrayList<String> filterOut) {
        // Works like the one-argument getLinkMans, including the "IL" and "IN" modes and the
        // leader-first grouping, but employees whose ids are in filterOut are excluded by the
        // query itself.
        boolean hasDep = false;
        int inventedLeader = 0;
        if (parentId.startsWith("IL")) {
            inventedLeader = 1;
            parentId = parentId.substring(2);
        } else if (parentId.startsWith("IN")) {
            inventedLeader = 2;
            parentId = parentId.substring(2);
        }
        Cursor cursorDpt = queryDepartmentName(parentId);
        String deptName = "";
        // The name lookup runs on the department id after the prefix is removed, the same as in
        // the other overload.
        if (cursorDpt != null && cursorDpt.getCount() > 0) {
            cursorDpt.moveToFirst();
            deptName = cursorDpt.getString(0);
        }
        cursorDpt.close();
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();

        // Sub-department rows ignore filterOut; only the employee query below uses it.
        if (inventedLeader == 0) {

            //部门查询
            Cursor cursorDep = queryDepartment(parentId);

            // A department with active children groups its employees even when every child is
            // hidden by the visibility rule.
            if (cursorDep.getCount() > 0) {
                hasDep = true;
                while (cursorDep.moveToNext()) {
                    LinkManBean bean = new LinkManBean();
                    bean.setId(cursorDep.getString(0));
                    bean.setName(cursorDep.getString(1));
                    bean.setParentId(cursorDep.getString(2));
                    bean.setBeanType(0);

                    String ve = cursorDep.getString(3);
                    String vd = cursorDep.getString(4);

                    boolean visible = false;
                    // This uses the same comma-list visibility rule as the other overload, with
                    // columns 3 and 4 of queryDepartment.
                    if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                        if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                            visible = true;
                        } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                            visible = true;
                        }
                    } else {
                        visible = true;
                    }

                    if (visible) {
                        beanlist.add(bean);
                    }
                }
            }
            cursorDep.close();
        }

        //员工查询
        Cursor cursorEmp = queryEmployee(parentId, filterOut);

        LinkManBean dptBean = new LinkManBean();
        LinkManBean mErrandDptBean = new LinkManBean();
        //领导
        List<LinkManBean> listLeader = new ArrayList<LinkManBean>();
        //普通职员
        List<LinkManBean> listNormal = new ArrayList<LinkManBean>();
        if (cursorEmp.getCount() > 0) {
            while (cursorEmp.moveToNext()) {
                LinkManBean bean = new LinkManBean();
                bean.setId(cursorEmp.getString(0));
                bean.setName(cursorEmp.getString(1));
                bean.setParentId(cursorEmp.getString(2));
                bean.setMobile(cursorEmp.getString(3));
                bean.setPhoto(cursorEmp.getString(4));
                bean.setEmail(cursorEmp.getString(7));
                bean.setIsLogin(cursorEmp.getString(8));
                String deptNo = cursorEmp.getString(10);
                bean.deptPathName = cursorEmp.getString(11);
                bean.deptPath = cursorEmp.getString(12);

                bean.setBeanType(1);

                String ve = cursorEmp.getString(5);
                String vd = cursorEmp.getString(6);
                boolean visible = false;
                // A row with both visibility lists empty is shown to everyone; otherwise the
                // logged-in employee id or department number must match an entry.
                if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                    if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                        visible = true;
                    } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }

                if (visible) {
                    if (hasDep) {
                        //职位不含“职员”的归为领导
                        if (!String.valueOf(cursorEmp.getString(9)).contains("职员")) {
                            listLeader.add(bean);
                        } else
                            listNormal.add(bean);
                    } else {
                        // Without sub-departments, the prefix mode decides which positions are
                        // kept; mode 0 keeps every visible employee.
                        if ((String.valueOf(cursorEmp.getString(9)).contains("职员") && inventedLeader == 2) ||
                                (!String.valueOf(cursorEmp.getString(9)).contains("职员") && inventedLeader == 1) ||
                                inventedLeader == 0)
                            beanlist.add(bean);
                    }
                }
            }
        }
        cursorEmp.close();
        // The final order is departments, then leaders, then staff.
        beanlist.addAll(listLeader);
        beanlist.addAll(listNormal);
        return beanlist;
    }

    /**
     * 获以部门为主的数据
     *
     * @param parentId
     * @return
     */
    public static List<LinkManBean> getLinkMansDepartment(String parentId) {
        // Returns only the visible direct sub-departments, without employees. The id is used as
        // given, so a prefixed "IL" or "IN" id is not stripped here.
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
        //部门查询
        Cursor cursorDep = queryDepartment(parentId);
        if (cursorDep.getCount() > 0) {
            while (cursorDep.moveToNext()) {
                LinkManBean bean = new LinkManBean();
                bean.setId(cursorDep.getString(0));
                bean.setName(cursorDep.getString(1));
                bean.setParentId(cursorDep.getString(2));
                bean.setBeanType(0);

                String ve = cursorDep.getString(3);
                String vd = cursorDep.getString(4);

                boolean visible = false;
                // This is the same comma-list visibility check as getLinkMans, applied to columns
                // 3 and 4 of queryDepartment.
                if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                    if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                        visible = true;
                    } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }

                if (visible) {
                    beanlist.add(bean);
                }
            }
        }
        cursorDep.close();
        return beanlist;
    }


    /**
     * 搜索数据
     *
     * @param parentId 根据部门id进行搜索
     * @param searchKey 搜索字段
     * @return 搜索到的数据
     */
    public static List<LinkManBean> searchLinkMans(String parentId, String searchKey, ArrayList<String> filterOut) {
        // The search is limited to the subtree under parentId and to 50 rows, and the visibility
        // rule is applied after that limit. The list can therefore hold fewer than 50 entries even
        // when more matching employees exist.
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();

        Cursor cursorEmp = queryEmployeeSearch(parentId, searchKey, filterOut);
        if (cursorEmp.getCount() > 0) {
            while (cursorEmp.moveToNext()) {
                LinkManBean bean = new LinkManBean();
                bean.setId(cursorEmp.getString(0));
                bean.setName(cursorEmp.getString(1));
                bean.setParentId(cursorEmp.getString(2));
                bean.setMobile(cursorEmp.getString(3));
                bean.setPhoto(cursorEmp.getString(4));
                bean.setEmail(cursorEmp.getString(7));
                // Columns 8 to 11 follow the search layout: 8 is the department number, 9 the
                // department name, 10 the path and 11 the path name, which is why path and path
                // name are read in swapped positions compared with getLinkMans.
                bean.setDepId(cursorEmp.getString(8));
                bean.setDepName(cursorEmp.getString(9));
                bean.deptPathName = cursorEmp.getString(11);
                bean.deptPath = cursorEmp.getString(10);

                bean.setBeanType(1);

                String ve = cursorEmp.getString(5);
                String vd = cursorEmp.getString(6);
                boolean visible = false;
                // This is the shared visibility rule, applied to the search row's columns 5 and 6.
                if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                    if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                        visible = true;
                    } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }

                if (visible) {

                    beanlist.add(bean);
                }


            }
        }
        cursorEmp.close();

        return beanlist;
    }

    /**
     * 分页搜索员工
     *
     * @param key         搜索条件
     * @param pageSize    单页容量
     * @param currentPage 当前页数
     * @return 搜索到的数据
     */
    public static List<LinkManBean> searchEmployee(String key, int pageSize, int currentPage) {
        // A null or empty key returns an empty list without touching the database. Results span
        // the whole company, not one department.
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
        if (!TextUtils.isEmpty(key)) {
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            // The escaped key is spliced into six LIKE patterns, while the company id is the only
            // bound parameter.
            String s = sqliteEscape(key);
            // Paging is zero-based: with pageSize 20, page 0 skips 0 rows and page 2 skips 40,
            // returning rows 41 to 60.
            String sql = " select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m" +
                    " , emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail, dep.department_no, dep.department_name," +
                    "dep.department_path,dep.department_path_name  from employee emp " +
                    "inner join department dep on emp.department_no = dep.department_no and dep.department_status = '1' " +
                    "left join employee_info info on emp.employee_id = info.employee_id " +
                    "left join vnet v on emp.mobile =v.mobile " +
                    "where emp.company_id = ? and emp.employee_status = '1' " +
                    "and ( v.short_mobile like '%" + s + "%' " +
                    "or emp.mobile like '%" + s + "%' " +
                    "or emp.employee_name like '%" + s + "%' " +
                    "or emp.pinyin like '%" + s + "%' " +
                    "or emp.first_letter like '%" + s + "%' " +
                    "or emp.short_mobile like '%" + s + "%') " +
                    "order by cast(emp.employee_order as number) " +
                    "limit " + String.valueOf(pageSize) + " Offset " + String.valueOf(currentPage * pageSize);
            // employeeCountByKey counts with the same conditions, but before visibility filtering,
            // so a page can hold fewer beans than pageSize even when it is not the last page.
            Cursor cursorEmp = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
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
                    bean.deptPathName = cursorEmp.getString(11);
                    // Column 10 is the path and 11 the path name, following this query's select
                    // order.
                    bean.deptPath = cursorEmp.getString(10);
                    bean.setBeanType(1);


                    String ve = cursorEmp.getString(5);
                    String vd = cursorEmp.getString(6);
                    boolean visible = false;
                    // This is the shared visibility rule, checked against the logged-in employee
                    // id and department number.
                    if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                        if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                            visible = true;
                        } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                            visible = true;
                        }
                    } else {
                        visible = true;
                    }

                    if (visible) {
                        beanlist.add(bean);
                    }
                }
            }
            cursorEmp.close();
        }
        return beanlist;
    }

    /**
     * 分页搜索部门
     *
     * @param key         搜索键
     * @param pageSize    页容量
     * @param currentPage 页数
     * @return 数据列表
     */
    public static List<DepartmentBean> searchDepartment(String key, int pageSize, int currentPage) {
        // An empty key returns an empty list without a query. Matches are active departments of
        // the current company whose name contains the key, paged with the same zero-based offset
        // as searchEmployee.
        List<DepartmentBean> deptList = new ArrayList<DepartmentBean>();
        if (!TextUtils.isEmpty(key)) {
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            // No visibility rule is applied to departments here, so the page size matches the
            // number of rows returned, except on the last page.
            String sql = "select department_no, department_name, department_parent_no, DEPARTMENT_PATH_NAME," +
                    "DEPARTMENT_PATH from department where company_id = ? and department_name like '%" +
                    sqliteEscape(key) + "%'  and department_status = '1' order by cast(department_order as number) " +
                    "limit " + String.valueOf(pageSize) + " Offset " + String.valueOf(currentPage * pageSize);
            Cursor cursorDept = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            if (cursorDept.getCount() > 0) {
                while (cursorDept.moveToNext()) {
                    DepartmentBean bean = new DepartmentBean();
                    bean.setDepartmentNumber(cursorDept.getString(0));
                    bean.setDepartmentName(cursorDept.getString(1));
                    // Parent number and path are selected but not copied into the bean; only
                    // number, name and path name are set.
                    bean.setDepartmentPathName(cursorDept.getString(3));
                    deptList.add(bean);
                }
            }
            cursorDept.close();
        }
        return deptList;
    }

    /**
     * @param deptNo 部门no
     * @return 部门下符合条件人数
     */
    public static int employeeCountByDeptNo(String deptNo){
        // Counts active employees of the current company in one department, requiring that
        // department to be active through the inner join. getEmployeeByDeptNo uses a left join
        // without a department status check, so the two can disagree. The visibility rule is not
        // applied to the count.
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = " select count(*) from employee emp " +
                "inner join department dep on emp.department_no = dep.department_no and dep.department_status = '1' " +
                "left join employee_info info on emp.employee_id = info.employee_id " +
                "left join vnet v on emp.mobile =v.mobile " +
                "where emp.company_id=" +
                "? and emp.employee_status = '1' and emp.department_no =" +
                "? ";
        Cursor cursorEmp = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID), deptNo});
        // A count query always yields one row, so count stays 0 only if the cursor has no first
        // row.
        if (cursorEmp.moveToFirst()){
            count = cursorEmp.getInt(0);
        }
        cursorEmp.close();
        return count;
    }

    /**
     * 获取搜索到的部门数量
     *
     * @param key 搜索条件
     * @return 搜索到的部门数量
     */
    public static int deptCountByKey(String key) {
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Uses the same name, company and status conditions as searchDepartment but without
        // paging, so the number of pages is count divided by pageSize, rounded up.
        String s = key == null ? null : sqliteEscape(key);
        String sql = "select count(*) from department where company_id = ? and department_name like '%" +
                s + "%'  and department_status = '1' ";
        Cursor cursor = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursor.moveToFirst()) {
            count = cursor.getInt(0);
        }
        cursor.close();
        return count;
    }


    /**
     * 获取搜索到的人次
     *
     * @param key 搜索条件
     * @return 搜索到的人次
     */
    public static int employeeCountByKey(String key) {
        int count = 0;
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // The count uses the same joins and six LIKE conditions as searchEmployee, so it can be
        // used to page that method; it counts rows before visibility filtering.
        String s = key == null ? null : sqliteEscape(key);
        String sql = " select count(*) from employee emp " +
                "inner join department dep on emp.department_no = dep.department_no and dep.department_status = '1' " +
                "left join employee_info info on emp.employee_id = info.employee_id " +
                "left join vnet v on emp.mobile =v.mobile " +
                "where emp.company_id = ? and emp.employee_status = '1' " +
                "and ( v.short_mobile like '%" + s + "%' " +
                "or emp.mobile like '%" + s + "%' " +
                "or emp.employee_name like '%" + s + "%' " +
                "or emp.pinyin like '%" + s + "%' " +
                "or emp.first_letter like '%" + s + "%' " +
                "or emp.short_mobile like '%" + s + "%') ";
        Cursor cursorEmp = db.rawQuery(sql, new String[]{SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
        if (cursorEmp.moveToFirst()) {
            count = cursorEmp.getInt(0);
        }
        cursorEmp.close();
        return count;
    }

    /**
     * 根据部门获取部门下的人
     *
     * @param deptNo      部门no
     * @param pageSize    单页容量
     * @param currentPage 当前页数
     * @return 员工对象
     */
    public static List<LinkManBean> getEmployeeByDeptNo(String deptNo, int pageSize, int currentPage) {
        // Returns one page of active employees in one department of the current company; an empty
        // department number returns an empty list without a query. Paging is zero-based as in
        // searchEmployee, and visibility is applied after paging.
        List<LinkManBean> beanlist = new ArrayList<LinkManBean>();
        if (!TextUtils.isEmpty(deptNo)) {
            SQLiteDatabase db = BaseDBHelper.getDatabase();
            // Column 13 adds the department name to the queryEmployee layout so that depName can
            // be filled in.
            String sql = "select emp.employee_id, emp.employee_name, emp.department_no, emp.mobile, info.photo_m " +
                    ", emp.VISIBLE2NORMAL, emp.VISIBLE2NORMALDEP, info.mail ,emp.isLogin,info.position_name " +
                    ",emp.company_id,dep.DEPARTMENT_PATH_NAME,dep.DEPARTMENT_PATH,dep.department_name " +
                    "from ((employee emp left join employee_info info on emp.employee_id = info.employee_id) " +
                    "left join department dep on emp.department_no =dep.department_no ) " +
                    "where emp.department_no = ? and emp.company_id = ? and emp.employee_status = '1' " +
                    "order by cast(emp.employee_order as number) " +
                    "limit " + String.valueOf(pageSize) + " Offset " + String.valueOf(currentPage * pageSize);
            // The binding order here is department first, then company, which is the reverse of
            // the search queries.
            Cursor cursorEmp = db.rawQuery(sql, new String[]{deptNo, SPUtil.getString(Constants.SP_LOGIN_COMPANYID)});
            // The row count is logged before the visibility rule is applied.
            LogUtil.e("count",cursorEmp.getCount()+"=====");
            if (cursorEmp.getCount() > 0) {
                while (cursorEmp.moveToNext()) {
                    LinkManBean bean = new LinkManBean();
                    bean.setId(cursorEmp.getString(0));
                    bean.setName(cursorEmp.getString(1));
                    bean.setParentId(cursorEmp.getString(2));
                    bean.setMobile(cursorEmp.getString(3));
                    bean.setPhoto(cursorEmp.getString(4));
                    bean.setEmail(cursorEmp.getString(7));
                    // The employee's own department_no is used both as parentId and as depId.
                    bean.setDepId(cursorEmp.getString(2));
                    bean.setDepName(cursorEmp.getString(13));
                    bean.deptPathName = cursorEmp.getString(11);
                    bean.deptPath = cursorEmp.getString(12);

                    bean.setBeanType(1);


                    String ve = cursorEmp.getString(5);
                    String vd = cursorEmp.getString(6);

                    boolean visible = false;
                    // This is the shared visibility rule, applied to columns 5 and 6.
                    if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                        if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                            visible = true;
                        } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                            visible = true;
                        }
                    } else {
                        visible = true;
                    }

                    if (visible) {
                        beanlist.add(bean);
                    }
                }
            }
            cursorEmp.close();
        }
        return beanlist;
    }

    /**
     * 根据部门获取部门下的部门
     *
     * @param ids 部门no，多个以逗号分隔
     * @return 部门对象
     */
    public static ArrayList<DepartmentBean> getDepartmentChilds(String ids) {

        // Returns the listed departments and all their active descendants from
        // queryDepartmentChilds, filtered by the visibility rule; only number and name are copied
        // into each bean.
        DepartmentBean dep = null;
        ArrayList<DepartmentBean> departments = new ArrayList<>();
        Cursor cursorDep = queryDepartmentChilds(ids);

        if (cursorDep.getCount() > 0) {
            while (cursorDep.moveToNext()) {
                dep = new DepartmentBean();
                dep.setDepartmentNumber(cursorDep.getString(0));
                dep.setDepartmentName(cursorDep.getString(1));

                // Because the cursor selects c.*, indices 11 and 12 depend on the column order of
                // the department table itself, and they are read as the employee and department
                // visibility lists.
                String ve = cursorDep.getString(11);
                String vd = cursorDep.getString(12);

                boolean visible = false;
                // A department with neither list set is visible to all; otherwise the logged-in
                // employee id or department number must appear in its list.
                if ((ve != null && !"".equals(ve)) || (vd != null && !"".equals(vd))) {
                    if (("," + ve + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID) + ",")) {
                        visible = true;
                    } else if (("," + vd + ",").contains("," + SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO) + ",")) {
                        visible = true;
                    }
                } else {
                    visible = true;
                }

                if (visible) {

                    departments.add(dep);
                }
            }
        }
        cursorDep.close();
        return departments;
    }

    /**
     * 通过员工ID获取员工
     *
     * @param employeeId
     * @return 员工
     */
    public static LinkManBean getLinkManBeanById(String employeeId) {
        // Always returns a bean, never null; its fields stay unset when the id is empty or no row
        // matches. There is no company or status filter, and only the first matching row is used.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        LinkManBean linkManBean = new LinkManBean();
        if (!TextUtils.isEmpty(employeeId)) {
            String sql = "select emp.employee_id,emp.employee_name,emp.department_no,emp.mobile,info.photo_m,info.position_name from employee emp left join employee_info info on emp.employee_id = info.employee_id where emp.employee_id = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{employeeId});
            // The null check covers the loop condition, but the cursor is closed below without
            // one.
            if (cursor != null && cursor.moveToNext()) {

                linkManBean.setId(cursor.getString(0));
                linkManBean.setName(cursor.getString(1));
                linkManBean.setDepId(cursor.getString(2));
                linkManBean.setMobile(cursor.getString(3));
                linkManBean.setPhoto(cursor.getString(4));
                linkManBean.setPositionName(cursor.getString(5));//获取职位



            }
            cursor.close();
        }
        return linkManBean;
    }

    /**
     * 通过员工手机获取员工
     *
     * @param mobile
     * @return 员工
     */
    public static LinkManBean getLinkManBeanByPhone(String mobile) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        LinkManBean linkManBean = new LinkManBean();
        if (!TextUtils.isEmpty(mobile)) {
            // Grouping by employee_name collapses rows that share a mobile and a name; only the
            // first resulting row fills the bean, which is returned empty when nothing matches.
            String sql = "select emp.employee_id,emp.employee_name,emp.department_no,emp.mobile,info.photo_m,info.position_name from employee emp left join employee_info info on emp.employee_id = info.employee_id where emp.mobile = ? group by emp.employee_name";
            Cursor cursor = db.rawQuery(sql, new String[]{mobile});
            if (cursor != null && cursor.moveToNext()) {

                linkManBean.setId(cursor.getString(0));
                linkManBean.setName(cursor.getString(1));
                linkManBean.setDepId(cursor.getString(2));
                linkManBean.setMobile(cursor.getString(3));
                linkManBean.setPhoto(cursor.getString(4));
                linkManBean.setPositionName(cursor.getString(5));//获取职位


            }
            cursor.close();
        }
        return linkManBean;
    }

    /**
     * 通过邮箱获取头像图片
     *
     * @param name
     * @return
     */
    public static String queryPhotoByName(String name) {
        // Looks up photo_m by the mail column, whatever the parameter is named. Returns "" when
        // name is empty or no row matches, and can return null when the stored photo_m is null.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String photo = "";
        if (!TextUtils.isEmpty(name)) {
            String sql = "select photo_m from  employee_info where mail = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{name});
            if (cursor != null && cursor.moveToNext()) {
                photo = cursor.getString(0);
            }
            cursor.close();
        }
        return photo;
    }

    /**
     * 清空某联系人头像图片地址
     *
     * @param employeeId linkmanbean中的员工id
     */
    public static void updateLinkManBeanMImageById(final String employeeId) {
        // The update runs on a new thread, so this method returns at once and the caller cannot
        // tell when, or whether, the photo path was cleared.
        new Thread(new Runnable() {
            @Override
            public void run() {
                SQLiteDatabase db = BaseDBHelper.getDatabase();
                // Setting photo_m to an empty string rather than NULL means readers get "" for
                // this employee.
                String sql = "update employee_info set photo_m='' where employee_id=?";
                db.execSQL(sql, new String[]{employeeId});
            }
        }).start();
    }
    /**
     * Performs the same update as updateLinkManBeanMImageById, but synchronously on the caller's
     * thread.
     */
    public static void updateImage(final String id) {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        String sql = "update employee_info set photo_m='' where employee_id=?";
        db.execSQL(sql, new String[]{id});
    }


    /**
     * 通过用户名获取员工
     *
     * @param employeeName
     * @return 多个联系人，返回列表
     */
    public static List<LinkManBean> getLinkManBeanByName(String employeeName) {
        // Returns every employee whose name matches exactly, across all companies and statuses; an
        // empty name gives an empty list.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<LinkManBean> list = new ArrayList<LinkManBean>();
        if (!TextUtils.isEmpty(employeeName)) {
            String sql = "select emp.employee_id,emp.employee_name,emp.department_no,emp.mobile,info.photo_m,info.position_name from employee emp left join employee_info info on emp.employee_id = info.employee_id where emp.employee_name = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{employeeName});
            while (cursor != null && cursor.moveToNext()) {
                LinkManBean linkManBean = new LinkManBean();
                linkManBean.setId(cursor.getString(0));
                linkManBean.setName(cursor.getString(1));
                linkManBean.setDepId(cursor.getString(2));
                linkManBean.setMobile(cursor.getString(3));
                linkManBean.setPhoto(cursor.getString(4));
                linkManBean.setPositionName(cursor.getString(5));//获取职位
                list.add(linkManBean);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据手机号获取联系人，非company_id
     * @param mobile 手机号
     * @return linkmanbean列表
     */
    public static List<LinkManBean> getLinkManBeanByMobile(String mobile) {
        // Returns all rows with this exact mobile without company or status filtering, and, unlike
        // getLinkManBeanByPhone, keeps rows that share a name.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        List<LinkManBean> list = new ArrayList<LinkManBean>();
        if (!TextUtils.isEmpty(mobile)) {
            String sql = "select emp.employee_id,emp.employee_name,emp.department_no,emp.mobile,info.photo_m,info.position_name from employee emp left join employee_info info on emp.employee_id = info.employee_id where emp.mobile = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{mobile});
            while (cursor != null && cursor.moveToNext()) {
                LinkManBean linkManBean = new LinkManBean();
                linkManBean.setId(cursor.getString(0));
                linkManBean.setName(cursor.getString(1));
                linkManBean.setDepId(cursor.getString(2));
                linkManBean.setMobile(cursor.getString(3));
                linkManBean.setPhoto(cursor.getString(4));
                linkManBean.setPositionName(cursor.getString(5));//获取职位
                list.add(linkManBean);
            }
            cursor.close();
        }
        return list;
    }

    /**
     * 根据部门no获取该部门的父部门链
     *
     * @param no
     * @return 父部门列表
     */
    public static ArrayList<DepartmentBean> getDepartmentParentsByDepartmentNo(String no) {
        // Walks from the given department up through department_parent_no, collecting one bean per
        // active level, and stops after a row at DEPARTMENT_LEVEL 1 or when no active row matches.
        // For C (level 3, parent B) the walk visits C, then B (level 2, parent A), then A (level
        // 1), and the reversed result is [A, B, C], root first.
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        DepartmentBean dep = null;
        ArrayList<DepartmentBean> departments = new ArrayList<DepartmentBean>();
        int level = 1;
        do {
            String sql = "select department_no, department_name, department_parent_no,DEPARTMENT_LEVEL " +
                    "from department where DEPARTMENT_NO = ?  and department_status = '1' ";
            Cursor cursorDep = db.rawQuery(sql, new String[]{no});
            // A missing or inactive department sets level to 1 to end the loop, so the chain
            // gathered so far is returned; for an unknown starting number the list is empty.
            if (cursorDep.getCount() > 0) {
                while (cursorDep.moveToNext()) {
                    dep = new DepartmentBean();
                    dep.setDepartmentNumber(cursorDep.getString(cursorDep.getColumnIndex("DEPARTMENT_NO")));
                    dep.setDepartmentName(cursorDep.getString(cursorDep.getColumnIndex("DEPARTMENT_NAME")));
                    departments.add(dep);
                    level = cursorDep.getInt(cursorDep.getColumnIndex("DEPARTMENT_LEVEL"));
                    // Moving to the parent number here is what advances the walk on the next pass.
                    no = cursorDep.getString(cursorDep.getColumnIndex("DEPARTMENT_PARENT_NO"));
                }
            } else {
                level = 1;
            }
            cursorDep.close();
        } while (level != 1);
        // Departments were collected from child to root, and reversing puts the root first.
        Collections.reverse(departments);
        return departments;
    }

    /**
     * 过滤sqlite敏感字符
     *
     * @param keyWord 筛选字符
     * @return 筛选后的字符
     */
    public static String sqliteEscape(String keyWord) {
        // Slash is replaced first so that the slashes added by later steps are not doubled again;
        // for example 50%_a'b becomes 50/%/_a''b. Doubling single quotes keeps the key inside the
        // quoted SQL literal it is spliced into. keyWord must not be null, which is why callers
        // check for null or empty first.
        keyWord = keyWord.replace("/", "//");
        keyWord = keyWord.replace("'", "''");
        keyWord = keyWord.replace("[", "/[");
        keyWord = keyWord.replace("]", "/]");
        keyWord = keyWord.replace("%", "/%");
        keyWord = keyWord.replace("&", "/&");
        keyWord = keyWord.replace("_", "/_");
        keyWord = keyWord.replace("(", "/(");
        keyWord = keyWord.replace(")", "/)");
        return keyWord;
    }

    /**
     * 判断是否有网络连接
     *
     * @param context 上下文
     * @return 有网络
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context or no active network gives false; otherwise the result is whether the
        // active network reports itself available.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context
                    .CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
