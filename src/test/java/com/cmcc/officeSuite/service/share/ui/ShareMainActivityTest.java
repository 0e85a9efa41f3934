/*
 * Tests the share screens against a backend server and a seeded local directory. Before each test,
 * the server address and the logged-in user's company, department, id, name and mobile are saved
 * in SPUtil, and the database gets one department with two employees: the user and one colleague.
 * ShareMainActivity tests walk the department list and send an invitation, polling the main looper
 * until the result dialog appears. ShareActivity tests open a one-member group through
 * ShareActivity.startActivity. The server's store is read to check the recorded share.
 */
package com.cmcc.officeSuite.service.share.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;

import net.sqlcipher.database.SQLiteDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Sharing the app (我的 → 分享, ShareMainActivity): the colleagues of 张伟's department show; he ticks 陈静 and taps
 * 分享; the backend records the invitation, the result names her, and its 确定 opens the invitation as an SMS to her.
 * A department row (市场部, reached from the path's top) opens the department. In a group (ShareActivity), a result
 * closed with the back key leaves nothing in the next share's result, and the screen shows its group also when Android
 * creates it again after the app's process died.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ShareMainActivityTest {

    /**
     * One server per test, started in seed and stopped in stopBackend.
     */
    private BackendServer server;

    @Before
    public void seed() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The logged-in identity: company 10001, department 1002 and employee 20001 match the rows
        // inserted below.
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1002");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // insert or replace keeps the seed repeatable when a row already exists; the path columns
        // list ancestors separated by |, here 1001 at the top, then 1002.
        db.execSQL("insert or replace into DEPARTMENT(DEPARTMENT_NO,DEPARTMENT_NAME,DEPARTMENT_PARENT_NO,DEPARTMENT_PATH,"
                + "DEPARTMENT_PATH_NAME,DEPARTMENT_STATUS,DEPARTMENT_ORDER,COMPANY_ID) values(?,?,?,?,?,?,?,?)",
                new Object[] {"1002", "综合办公室", "1001", "|1001|1002", "|湖北示范科技有限公司|综合办公室", "1", "1", "10001"});
        // Each pair gets an EMPLOYEE row in department 1002 and an EMPLOYEE_INFO row with a
        // position; the employee id is also used as the order value.
        for (String[] e : new String[][] {{"20001", "张伟", "13800000001"}, {"20006", "陈静", "13800000005"}}) {
            db.execSQL("insert or replace into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,DEPARTMENT_NO,COMPANY_ID,EMPLOYEE_STATUS,"
                    + "EMPLOYEE_ORDER) values(?,?,?,?,?,?,?)", new Object[] {e[0], e[1], e[2], "1002", "10001", "1", e[0]});
            db.execSQL("insert or replace into EMPLOYEE_INFO(EMPLOYEE_ID,POSITION_NAME) values(?,?)", new Object[] {e[0], "职员"});
        }
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void aDepartmentRowOpensTheDepartment() throws Exception {
        SQLiteDatabase db = BaseDBHelper.getDatabase();
        // Adds a second department, 1003, under the same top 1001 with order 2, plus one employee
        // in it, so the top level has a department row to open.
        db.execSQL("insert or replace into DEPARTMENT(DEPARTMENT_NO,DEPARTMENT_NAME,DEPARTMENT_PARENT_NO,DEPARTMENT_PATH,"
                + "DEPARTMENT_PATH_NAME,DEPARTMENT_STATUS,DEPARTMENT_ORDER,COMPANY_ID) values(?,?,?,?,?,?,?,?)",
                new Object[] {"1003", "市场部", "1001", "|1001|1003", "|湖北示范科技有限公司|市场部", "1", "2", "10001"});
        db.execSQL("insert or replace into EMPLOYEE(EMPLOYEE_ID,EMPLOYEE_NAME,MOBILE,DEPARTMENT_NO,COMPANY_ID,EMPLOYEE_STATUS,"
                + "EMPLOYEE_ORDER) values(?,?,?,?,?,?,?)", new Object[] {"20002", "李娜", "13800000002", "1003", "10001", "1", "2"});
        db.execSQL("insert or replace into EMPLOYEE_INFO(EMPLOYEE_ID,POSITION_NAME) values(?,?)", new Object[] {"20002", "经理"});
        ShareMainActivity share = Robolectric.buildActivity(ShareMainActivity.class).setup().get();
        ((ViewGroup) share.findViewById(R.id.ll_bar)).getChildAt(0).performClick(); // 我的单位: the path's top
        ListView rows = (ListView) share.findViewById(R.id.lv_company);
        int market = 0;
        // Searches the adapter items by name for the department row, since its position depends on
        // how the top level orders its rows.
        while (!"市场部".equals(((LinkManBean) rows.getAdapter().getItem(market)).getName())) {
            market++;
        }
        // performItemClick is given a row view built from the adapter, and the position serves as
        // both position and id.
        rows.performItemClick(rows.getAdapter().getView(market, null, rows), market, market);
        // After the click, the list shows the opened department's members; the first is the one
        // employee seeded in 1003.
        assertEquals("李娜", ((LinkManBean) rows.getAdapter().getItem(0)).getName());
    }

    @Test
    public void aTickedColleagueIsInvitedAndTheInvitationOpensAsAnSms() throws Exception {
        ShareMainActivity share = Robolectric.buildActivity(ShareMainActivity.class).setup().get();
        ListView colleagues = (ListView) share.findViewById(R.id.lv_company);
        View chen = null;
        // getChildAt only reaches rows already laid out, so the colleague has to be among the rows
        // currently on screen.
        for (int i = 0; i < colleagues.getChildCount(); i++) {
            if ("陈静".equals(((TextView) colleagues.getChildAt(i).findViewById(R.id.tv_name)).getText().toString())) {
                chen = colleagues.getChildAt(i);
            }
        }
        assertNotNull("the department's colleagues show", chen);
        // Ticks the colleague, then taps the add-share button to send the invitation.
        chen.findViewById(R.id.checkbox).performClick();
        share.findViewById(R.id.iv_add_share).performClick();

        AlertDialog result = null;
        // The invitation reaches the server asynchronously, so the main looper is idled every 50
        // ms for up to 10 s; a ProgressDialog is also an AlertDialog, so it is skipped until the
        // result dialog shows.
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            result = shown instanceof ProgressDialog ? null : shown;
        }
        assertNotNull("the share's result shows", result);
        assertTrue(shadowOf(result).getMessage().toString().contains("陈静"));
        // The first shareRecord in the server store holds the invited mobile, so the backend did
        // record the invitation.
        assertEquals("13800000005", server.store().list("shareRecord").get(0).getAsJsonObject()
                .get("shareBePeopleMobile").getAsString());

        // Confirming the result starts the SMS screen.
        result.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent sms = shadowOf(share).getNextStartedActivity();
        assertEquals(MsgNewSendActivity.class.getName(), sms.getComponent().getClassName());
        // Each number in the phone extra ends with a semicolon, here a single number.
        assertEquals("13800000005;", sms.getStringExtra("phone"));
        // Only the invitation phrase in the body is checked, not the full text.
        assertTrue(sms.getStringExtra("body").contains("邀请您"));
    }

    /** The latest dialog other than a progress dialog and other than shown, after up to 10 s. */
    private static AlertDialog resultAfter(AlertDialog shown) throws Exception {
        AlertDialog result = null;
        for (long end = System.currentTimeMillis() + 10000; result == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Excluding the earlier dialog matters because it stays the latest one until a new
            // dialog appears; otherwise the first result would be returned again at once.
            result = latest instanceof ProgressDialog || latest == shown ? null : latest;
        }
        return result;
    }

    /** ShareActivity opened as the group tab opens it, for a group whose member is 陈静. */
    private static Intent openGroup() {
        // Makes the colleague the member of group 7 in the local table, so the group screen has
        // one member to list.
        BaseDBHelper.getDatabase().execSQL("insert or replace into CONTACT_GROUP_MEMBER(m_id,group_id,last_update_time,"
                + "member_status,user_id,user_name,user_mobile,contact_type) values('1','7','','1','20006','陈静','13800000005','2')");
        ContactGroupBean group = new ContactGroupBean();
        group.setGroupId("7");
        group.setGroupName("分享组");
        // A plain host activity receives the start request, and its next started intent is the one
        // ShareActivity.startActivity built.
        Activity groups = Robolectric.buildActivity(Activity.class).setup().get();
        ShareActivity.startActivity(groups, null, group);
        return shadowOf(groups).getNextStartedActivity();
    }

    @Test
    public void aGroupShareResultClosedWithBackLeavesNothingInTheNext() throws Exception {
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, openGroup()).setup().get();
        ListView members = (ListView) share.findViewById(R.id.lv_group_members);
        // Members load asynchronously, so the main looper is idled until the list has rows or 10 s
        // pass.
        for (long end = System.currentTimeMillis() + 10000; members.getCount() == 0 && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ((CheckBox) members.getAdapter().getView(0, null, members).findViewById(R.id.cb_employee)).setChecked(true);
        // In the group screen, the back button sends the share and brings up the result.
        share.findViewById(R.id.iv_back).performClick();
        AlertDialog first = resultAfter(null);
        // The first result is closed with the back key, not with its button.
        first.onBackPressed();
        share.findViewById(R.id.iv_back).performClick();
        // The second result must list the member exactly once; a doubled 陈静; line would mean the
        // first result's list was carried over.
        assertEquals("分享过的用户：\n陈静;\n", shadowOf(resultAfter(first)).getMessage().toString());
    }

    @Test
    public void aGroupShareScreenRecreatedAfterItsProcessDiedShowsItsGroup() throws Exception {
        // The intent is built while the static group is still set; clearing the static afterwards
        // leaves the intent as the only source of the group.
        Intent open = openGroup();
        // _group is a private static field, reached by reflection.
        java.lang.reflect.Field group = ShareActivity.class.getDeclaredField("_group");
        group.setAccessible(true);
        group.set(null, null); // the process died: its static fields are gone
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        // The title must show the group name carried by the intent.
        assertEquals("分享组", ((TextView) share.findViewById(R.id.tv_title)).getText().toString());
    }
}
