package com.cmcc.officeSuite.frame.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;

import java.util.HashSet;
import java.util.Set;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The local database: BaseDBHelper creates it with the app's tables on first use (through the SQLCipher API) and
 * the daos read back what is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseDBHelperTest {

    @Test
    public void databaseIsCreatedWithItsTablesAndDaosReadTheRows() {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        assertSame("the open database is reused", db, BaseDBHelper.getDatabase());
        Set<String> tables = new HashSet<String>();
        Cursor c = db.rawQuery("select upper(name) from sqlite_master where type='table'", null);
        while (c.moveToNext()) {
            tables.add(c.getString(0));
        }
        c.close();
        for (String t : new String[] {"DEPARTMENT", "EMPLOYEE", "CHAT_SESSION", "CHAT_MESSAGE", "ANNOUNCE",
                BaseDBHelper.TABLE_CONTACT_GROUP, BaseDBHelper.TABLE_WORK_NOTE, BaseDBHelper.TABLE_NAME_MEMO_MAIN,
                BaseDBHelper.TABLE_CMMESSAGE_SESSION, BaseDBHelper.TABLE_XIAOXI.toUpperCase()}) {
            assertTrue(t, tables.contains(t));
        }

        db.execSQL("insert into DEPARTMENT(DEPARTMENT_NO,DEPARTMENT_NAME,DEPARTMENT_LEVEL,DEPARTMENT_ORDER) "
                + "values(?,?,?,?)", new Object[] {"001", "总部", 1, 1});
        db.execSQL("insert into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,EMPLOYEE_STATUS,DEPARTMENT_NO,COMPANY_ID) "
                + "values(?,?,?,?,?,?)", new Object[] {1001, "张三", "13800000001", 1, "001", "102700000100001"});

        assertEquals("总部", ((DepartmentBean) DepartmentDao.getDepartmentByLevel("1").get(0)).getDepartmentName());
        EmployeeBean e = EmployeeDao.getEmployeeById("1001");
        assertEquals("张三", e.getName());
        assertEquals("13800000001", e.getMobile());
        assertEquals("1", e.getEmployeeStatus());
    }
}
