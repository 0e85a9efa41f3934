/*
 * Checks that picking a department on the selection screen returns it together with its
 * sub-department. Three departments are written straight into the local database. The screen is
 * opened in company mode, its first row is ticked, and its 确定 button is found by its text and
 * clicked. The test then reads the result code and the serialized list that the finished activity
 * hands back.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Choosing departments on ContactsSelectActivity: a ticked department comes back with its sub-departments when the
 * screen's 确定 is tapped.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ContactsSelectActivityTest {

    @Test
    public void tickedDepartmentComesBackWithItsSubDepartments() {
        // SPUtil must be initialised before BaseDBHelper opens the database.
        SPUtil.init(RuntimeEnvironment.getApplication());
        // Every seeded department gets status 1, so none is hidden as closed.
        String sql = "insert into DEPARTMENT(DEPARTMENT_NO,DEPARTMENT_NAME,DEPARTMENT_PARENT_NO,DEPARTMENT_LEVEL,"
                + "DEPARTMENT_ORDER,DEPARTMENT_STATUS) values(?,?,?,?,?,1)";
        // 市场部 and 技术部 both sit under 1001, with order 1 and 2, and 渠道组 sits under 市场部 (1003). Row
        // 0 is therefore 市场部.
        BaseDBHelper.getDatabase().execSQL(sql, new Object[] {"1003", "市场部", "1001", 1, 1});
        BaseDBHelper.getDatabase().execSQL(sql, new Object[] {"1004", "技术部", "1001", 1, 2});
        BaseDBHelper.getDatabase().execSQL(sql, new Object[] {"1005", "渠道组", "1003", 2, 1});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactsSelectActivity.class)
                .putExtra("action", ContactsSelectActivity.ACTION_COMPANY);
        ContactsSelectActivity activity = Robolectric.buildActivity(ContactsSelectActivity.class, intent).setup().get();
        ListView rows = (ListView) activity.findViewById(R.id.lv_contacts);
        ((CheckBox) rows.getAdapter().getView(0, null, rows).findViewById(R.id.checkbox)).setChecked(true);
        // The button is found by its label, because the test never uses its id.
        button(activity.getWindow().getDecorView(), "确定").performClick();

        assertTrue(activity.isFinishing());
        assertEquals(ContactsSelectActivity.SELECT_DEPARTMENT, shadowOf(activity).getResultCode());
        ArrayList<?> chosen = (ArrayList<?>) shadowOf(activity).getResultIntent().getSerializableExtra("SELECTED_DEPARTMENTS");
        StringBuilder names = new StringBuilder();
        for (Object department : chosen) {
            // The list is untyped, so each element is cast through BaseBean before it is read as a
            // DepartmentBean.
            names.append(((DepartmentBean) (BaseBean) department).getDepartmentName()).append(' ');
        }
        // Only the ticked 市场部 and its child 渠道组 come back, in that order; 技术部 was never ticked.
        assertEquals("市场部 渠道组 ", names.toString());
    }

    /** The button of the screen that shows the text. */
    private static View button(View view, String text) {
        // A depth-first walk of the view tree. It returns the first Button whose text matches, or
        // null when none does.
        if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = button(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
