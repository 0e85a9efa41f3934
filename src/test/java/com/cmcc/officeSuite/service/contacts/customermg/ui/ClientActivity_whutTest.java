/*
 * Tests the customer-manager screen, publishing a sales activity, and correcting a colleague's
 * record against a local stub backend. Each test starts logged in as one employee of company
 * 10001, department 1002. Some tests overwrite the login fields with a manager's or another
 * department's values before opening a screen. Network results are awaited with settle, a bounded
 * loop of 25 ms sleeps and main-looper idles. The default time zone is changed by one test and
 * reset after every test.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.contacts.ui.CorrectionInfoActivity;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Customer managers and corrections: the customer-manager screen shows the manager who serves the login's department
 * (not the one serving only another department), with 呼叫 only where he is visible to the department; a manager
 * publishes an activity from its 功能 menu to a department he serves, stamped with the 24-hour time, and a failed
 * send says so and may be sent again; a correction of a colleague's position is sent once its item is chosen and
 * filled in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ClientActivity_whutTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 lets the backend take any free port; every request goes to the address built from
        // url() below.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // Login fields shared by all tests; a test that needs another employee overwrites them
        // before building its activity.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1002");
    }

    @After
    public void stopBackend() {
        server.stop();
        // Passing null makes TimeZone fall back to the system default zone, undoing the zone set
        // by the publish test.
        TimeZone.setDefault(null);
    }

    @Test
    public void theDepartmentsManagerIsShown() throws Exception {
        ClientActivity_whut client = Robolectric.buildActivity(ClientActivity_whut.class).setup().get();
        View root = client.getWindow().getDecorView();
        // The manager's name only appears once the backend answers, so it serves as the wait
        // condition, for at most 200 rounds.
        for (int i = 0; i < 200 && !shows(root, "赵敏"); i++) {
            settle();
        }
        assertTrue(shows(root, "赵敏"));
        assertFalse("serves another department", shows(root, "周磊"));
        // The shown manager's mobile is also kept in SPUtil under SP_CM_MOBILE.
        assertEquals("13900000011", SPUtil.getString(Constants.SP_CM_MOBILE));
        assertFalse("visible to 技术部 only", root.findViewById(R.id.mobile).isShown());
    }

    @Test
    public void managerVisibleToTheDepartmentIsCalled() throws Exception {
        // Same manager, but logged in from department 1004, to which he is visible, so the call
        // row shows.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000003");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20003");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1004");
        ClientActivity_whut client = Robolectric.buildActivity(ClientActivity_whut.class).setup().get();
        View root = client.getWindow().getDecorView();
        for (int i = 0; i < 200 && !shows(root, "赵敏"); i++) {
            settle();
        }
        assertTrue("visible to 技术部", root.findViewById(R.id.mobile).isShown());
        root.findViewById(R.id.mobile).performClick();
        // The call row starts an activity whose data is a tel: URI with the manager's mobile.
        assertEquals("tel:13900000011", shadowOf(client).getNextStartedActivity().getDataString());
    }

    @Test
    public void managerPublishesAnActivityToADepartmentHeServes() throws Exception {
        // Logs in as the manager himself, from a department he serves, so the 功能 menu can publish.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13900000011");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20007");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1003");
        // a zone where it is now three in the afternoon
        int utcHour = Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        // The offset (51 - h) % 24 - 12 always makes local time 15:xx. For example, at UTC hour 4
        // the offset is 47 % 24 - 12 = +11 and 4 + 11 = 15. At UTC hour 0 it is 3 - 12 = -9 and 0
        // - 9 = -9, which is 15 on the previous day. Offsets stay between -12 and +11, so "GMT%+d"
        // always makes a valid id.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", (51 - utcHour) % 24 - 12)));
        ClientActivity_whut client = Robolectric.buildActivity(ClientActivity_whut.class).setup().get();
        // The top_more button opens the 功能 menu; its send-activity row then starts the add screen,
        // whose intent is fed to the next activity built.
        client.findViewById(R.id.top_more).performClick();
        client.findViewById(R.id.client_send_dynamic_rl).performClick();
        AddOrEdit_SaleActivity_whut add = Robolectric.buildActivity(AddOrEdit_SaleActivity_whut.class,
                shadowOf(client).getNextStartedActivity()).setup().get();
        ((EditText) add.findViewById(R.id.editTextSaleAcTitle)).setText("新品上市");
        ((EditText) add.findViewById(R.id.editTextSaleAcContent)).setText("本月办理流量包八折");
        add.findViewById(R.id.btnSelectDept).performClick();
        AlertDialog units = null;
        // The department dialog shows only after the served departments are fetched; the latest
        // dialog is polled until there is one.
        for (int i = 0; i < 200 && units == null; i++) {
            settle();
            units = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        ListView list = (ListView) units.findViewById(R.id.listView1);
        assertEquals("the departments he serves", 4, list.getAdapter().getCount());
        // getView builds row 2 fresh; ticking its checkbox is what selects that department.
        View market = list.getAdapter().getView(2, null, list); // 市场部
        ((CheckBox) market.findViewById(R.id.checkBox_selcompany)).setChecked(true);
        units.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        add.findViewById(R.id.add_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 200 && !add.isFinishing(); i++) {
            settle();
        }
        // The stub keeps each posted record in its store under a list name; the first saleActivity
        // is the one just sent.
        JsonObject sent = server.store().list("saleActivity").get(0).getAsJsonObject();
        assertEquals("新品上市", sent.get("title").getAsString());
        // Row 2 of the dialog goes out as unit 1003.
        assertEquals("1003", sent.get("unit").getAsString());
        // Both 15 and 16 are accepted, so the check still passes if the hour turns during the
        // test; the failure message is the stamp itself.
        assertTrue(sent.get("createrDate").getAsString(), sent.get("createrDate").getAsString().matches(".* 1[56]:.*"));
    }

    @Test
    public void aFailedSaveClosesItsProgressAndIsSentAgain() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13900000011");
        // Opens the screen in edit mode for an id the stub has no activity for, so every save
        // fails.
        Intent intent = new Intent().putExtra("ifAdd", false).putExtra("aid", "999") // no such activity
                .putExtra("title", "旧活动").putExtra("content", "本月八折").putExtra("unit", "1003");
        AddOrEdit_SaleActivity_whut edit = Robolectric.buildActivity(AddOrEdit_SaleActivity_whut.class, intent)
                .setup().get();
        // The department row showing marks the edit screen as loaded.
        for (int i = 0; i < 200 && !edit.findViewById(R.id.seldeplinearLayout).isShown(); i++) {
            settle();
        }
        // The second attempt checks that a failure leaves the screen able to send again: a new
        // progress dialog opens, closes, and a second toast appears.
        for (int attempt = 1; attempt <= 2; attempt++) {
            edit.findViewById(R.id.add_btn).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling once runs the confirm handler, so the latest dialog read next is the progress
            // dialog, not the confirmation.
            shadowOf(Looper.getMainLooper()).idle();
            Dialog progress = ShadowDialog.getLatestDialog();
            for (int i = 0; i < 200 && progress.isShowing(); i++) {
                settle();
            }
            assertFalse("正在发送 still shows", progress.isShowing());
            // Toasts add up across attempts, so the count equals the attempt number.
            assertEquals(attempt, ShadowToast.shownToastCount());
            assertEquals("发送失败，请稍后重试！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aRecycledUnitRowLeavesTheTickOfTheUnitItShowedBefore() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13900000011");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20007");
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, "1003");
        ClientActivity_whut client = Robolectric.buildActivity(ClientActivity_whut.class).setup().get();
        client.findViewById(R.id.top_more).performClick();
        client.findViewById(R.id.client_send_dynamic_rl).performClick();
        AddOrEdit_SaleActivity_whut add = Robolectric.buildActivity(AddOrEdit_SaleActivity_whut.class,
                shadowOf(client).getNextStartedActivity()).setup().get();
        add.findViewById(R.id.btnSelectDept).performClick();
        AlertDialog units = null;
        for (int i = 0; i < 200 && units == null; i++) {
            settle();
            units = (AlertDialog) ShadowDialog.getLatestDialog();
        }
        ListView list = (ListView) units.findViewById(R.id.listView1);
        // Builds row 2 fresh and ticks it, as a user would before scrolling.
        View row = list.getAdapter().getView(2, null, list); // 市场部
        ((CheckBox) row.findViewById(R.id.checkBox_selcompany)).setChecked(true);
        // Passing row back as the convert view makes the adapter rebind that same view for
        // position 3, as a ListView does when scrolling.
        list.getAdapter().getView(3, row, list); // scrolled on, the row now shows 技术部
        units.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        ViewGroup chosen = (ViewGroup) add.findViewById(R.id.llNoticeButtons);
        // Only the ticked department is chosen, and the rebound row adds no second one; the tick
        // stays with the department.
        assertEquals(1, chosen.getChildCount());
        assertEquals("市场部", ((TextView) chosen.getChildAt(0)).getText().toString());
    }

    @Test
    public void chosenCorrectionIsSent() throws Exception {
        Intent intent = new Intent().putExtra("correctMobile", "13800000002").putExtra("correctName", "李娜")
                .putExtra("correctDeptNo", "1003").putExtra("correctDeptName", "市场部");
        CorrectionInfoActivity correction = Robolectric.buildActivity(CorrectionInfoActivity.class, intent).setup().get();
        // Pressing complete before an item is chosen sends nothing; the store is checked right
        // away.
        correction.findViewById(R.id.btn_complete).performClick();
        assertEquals("nothing chosen: still choosing", 0, server.store().list("correction").size());
        correction.findViewById(R.id.rl_position).performClick();
        // An item chosen but its field left empty: this press is followed by filling the field and
        // pressing again, and the test expects one record.
        correction.findViewById(R.id.btn_complete).performClick();
        ((EditText) correction.findViewById(R.id.et_position)).setText("总监");
        correction.findViewById(R.id.btn_complete).performClick();
        // The screen finishes after a successful send; that is the wait condition for the stored
        // record.
        for (int i = 0; i < 200 && !correction.isFinishing(); i++) {
            settle();
        }
        assertTrue(correction.isFinishing());
        JsonObject sent = server.store().list("correction").get(0).getAsJsonObject();
        assertEquals("13800000002", sent.get("correctMobile").getAsString());
        // correctType goes out as a JSON string naming the corrected field and its new value.
        assertEquals("{\"position\":\"总监\"}", sent.get("correctType").getAsString());
        // applyMobile is the login mobile from the setup, not the corrected colleague's.
        assertEquals("13800000001", sent.get("applyMobile").getAsString());
    }

    /**
     * Depth-first search of the view tree for a TextView that is shown and has exactly this text.
     * Hidden or partly matching views do not count, so the negative checks above mean "not
     * visible".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void settle() throws InterruptedException {
        // A 25 ms sleep gives background requests time to reach the stub and answer; idling the
        // main looper then runs the callbacks they posted.
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
