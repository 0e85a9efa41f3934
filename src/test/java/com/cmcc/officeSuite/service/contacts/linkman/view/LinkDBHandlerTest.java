/*
 * Exercises the directory search queries of LinkDBHandler directly on the local database. Before
 * each test it seeds three departments and five employees for the stored login company. The seed
 * includes a removed employee, one from another company, and one in a closed department, each of
 * which the searches must leave out. names() wraps searchEmployee with a page of 10 from offset 0,
 * and the counts and paging calls are checked against the same keys.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import static org.junit.Assert.assertEquals;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Directory search (SearchActivity, SearchMoreActivity): an employee of the login's company is found by part of the
 * name, the pinyin, the pinyin initials or the number; removed employees, other companies' employees and employees
 * of closed departments are not; departments are found by name, with their path; a department lists its
 * sub-departments and people.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class LinkDBHandlerTest {

    /**
     * Stored as the login company; searches keep only rows with this COMPANY_ID.
     */
    private static final String COMPANY = "102700000100001";

    @Before
    public void seed() {
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, COMPANY);
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // 003 撤销部 has status 0, so it is closed.
        dept(db, "001", "综合办公室", COMPANY, "1");
        dept(db, "002", "市场部", COMPANY, "1");
        dept(db, "003", "撤销部", COMPANY, "0");
        // Only 张伟 and 李娜 are active employees of the company in an open department. 张强 has status
        // 0, 张敏 belongs to "other", and 张华 sits in the closed 003.
        emp(db, "1", "张伟", "zhangwei", "zw", "13800000001", "001", COMPANY, "1");
        emp(db, "2", "李娜", "lina", "ln", "13800000002", "002", COMPANY, "1");
        emp(db, "3", "张强", "zhangqiang", "zq", "13800000003", "001", COMPANY, "0");
        emp(db, "4", "张敏", "zhangmin", "zm", "13800000004", "001", "other", "1");
        emp(db, "5", "张华", "zhanghua", "zh", "13800000005", "003", COMPANY, "1");
    }

    /**
     * The path is "|" plus the number and the path name is "|" plus the name, so each department
     * looks top-level. The order column reuses the number.
     */
    private static void dept(SQLiteDatabase db, String no, String name, String company, String status) {
        db.execSQL("insert into DEPARTMENT(DEPARTMENT_NO,DEPARTMENT_NAME,DEPARTMENT_PATH,DEPARTMENT_PATH_NAME,"
                + "DEPARTMENT_STATUS,DEPARTMENT_ORDER,COMPANY_ID) values(?,?,?,?,?,?,?)",
                new Object[] {no, name, "|" + no, "|" + name, status, no, company});
    }

    /**
     * EMPLOYEE_ORDER reuses the id, so 张伟 (1) comes before 李娜 (2).
     */
    private static void emp(SQLiteDatabase db, String id, String name, String pinyin, String letters, String mobile,
            String dept, String company, String status) {
        db.execSQL("insert into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,PINYIN,FIRST_LETTER,MOBILE,DEPARTMENT_NO,COMPANY_ID,"
                + "EMPLOYEE_STATUS,EMPLOYEE_ORDER) values(?,?,?,?,?,?,?,?,?)",
                new Object[] {id, name, pinyin, letters, mobile, dept, company, status, id});
    }

    /**
     * Names of the first page of at most 10 matches, from offset 0.
     */
    private static List<String> names(String key) {
        List<String> names = new ArrayList<String>();
        for (LinkManBean bean : LinkDBHandler.searchEmployee(key, 10, 0)) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void employeesAreFoundByNamePinyinInitialsOrNumber() {
        // "张" matches five seeded names, but only 张伟 passes the status, company and department
        // filters.
        assertEquals("[张伟]", names("张").toString());
        assertEquals("[张伟]", names("zhang").toString());
        assertEquals("[李娜]", names("ln").toString());
        // A middle part of the mobile matches too, not only its start.
        assertEquals("[李娜]", names("0000002").toString());
        // All five mobiles start with 138, and only the two active employees remain.
        assertEquals("[张伟, 李娜]", names("138").toString());
        assertEquals(2, LinkDBHandler.employeeCountByKey("138"));
        // Page size 1 from offset 1 returns the second of the two matches, 李娜.
        List<LinkManBean> secondPage = LinkDBHandler.searchEmployee("138", 1, 1);
        assertEquals(1, secondPage.size());
        assertEquals("李娜", secondPage.get(0).getName());
        // "%" finds no one; the key is not treated as a pattern that matches everything.
        assertEquals("[]", names("%").toString());

        // "部" matches 市场部 and 撤销部, and the closed 撤销部 is dropped.
        List<DepartmentBean> depts = LinkDBHandler.searchDepartment("部", 10, 0);
        assertEquals(1, depts.size());
        assertEquals("002", depts.get(0).getDepartmentNumber());
        assertEquals("the row's path line", "|市场部", depts.get(0).getDepartmentPathName());
        assertEquals(1, LinkDBHandler.deptCountByKey("部"));

        // A department lists its sub-departments, then its people (张伟 has no position on record).
        BaseDBHelper.getDatabase().execSQL("update DEPARTMENT set DEPARTMENT_PARENT_NO = '001' where DEPARTMENT_NO = '002'");
        List<String> members = new ArrayList<String>();
        // 市场部 now has 001 as its parent, so 001 lists it first, then its person 张伟; the removed 张强
        // is not listed.
        for (LinkManBean bean : LinkDBHandler.getLinkMans("001", new ArrayList<String>())) {
            members.add(bean.getName());
        }
        assertEquals("[市场部, 张伟]", members.toString());
    }
}
