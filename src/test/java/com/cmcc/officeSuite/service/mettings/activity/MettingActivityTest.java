/*
 * Drives MettingActivity against the stub backend, with the logged-in mobile and name in
 * preferences and a ConferenceService created by hand. Colleagues come in through the add-people
 * dialog's internal option, and the picker's result is delivered with receiveResult without
 * running the picker. Phone contacts come from the device contact stub through a real
 * SelectContactsActivity whose result is relayed back by hand. The booking test polls until
 * MettingDetailActivity starts, then checks the teleconference row. The other tests check
 * activity.mList after picks, after a recycled row and after a removal.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.google.gson.JsonObject;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.contacts.ui.SelectContactsActivity;
import com.obvalin.cmccuc.service.ConferenceService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.device.DeviceProviders;
import stubs.server.BackendServer;

/**
 * Starting a meeting on MettingActivity: the chosen colleagues are booked on the conference engine (Efetion), whose
 * answers come back through ConferenceService; the meeting the engine made is then recorded on the server with its
 * passwords, and the meeting details open. A contact of the phone is added through SelectContactsActivity's 确定.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MettingActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // A new stub is started for each test.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        // The application binds the conference service at its start; Robolectric creates no bound service itself.
        Robolectric.buildService(ConferenceService.class).create();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void meetingWithChosenColleaguesIsBookedAndRecorded() throws Exception {
        MettingActivity activity = Robolectric.buildActivity(MettingActivity.class).setup().get();
        // Pressing the conference button with nobody chosen must record nothing.
        activity.findViewById(R.id.btn_conf).performClick();
        assertEquals(0, server.store().list("teleconference").size());

        ArrayList<EmployeeBean> chosen = new ArrayList<EmployeeBean>();
        chosen.add(employee("20002", "李娜", "13800000002"));
        chosen.add(employee("20003", "王强", "13800000003"));
        activity.findViewById(R.id.tv_add_people).performClick();
        // The add-people dialog offers tv_one for personal contacts and tv_two for internal
        // colleagues.
        TextView colleagues = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_two);
        assertEquals("添加内部联系人", colleagues.getText().toString());
        colleagues.performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkManSelectActivity.class.getName(), select.getComponent().getClassName());
        // The result code passed is 1, not RESULT_OK, and the activity receives that exact value.
        shadowOf(activity).receiveResult(select, 1, new Intent().putExtra("SELECTED_EMPLOYEES", chosen));
        // editTheme is set as a field, which works because the test shares the activity's package.
        activity.editTheme.setText("项目评审");
        activity.findViewById(R.id.btn_conf).performClick();

        Intent next = null;
        // Up to 300 rounds; idleFor also advances the looper clock by 10 ms, so delayed posts run,
        // and the 20 ms sleep lets engine and network threads answer.
        for (int i = 0; i < 300 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            next = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the meeting was not recorded", next);
        assertEquals(MettingDetailActivity.class.getName(), next.getComponent().getClassName());
        JsonObject row = server.store().list("teleconference").get(0).getAsJsonObject();
        assertEquals("项目评审", row.get("title").getAsString());
        // Mobiles and names are joined with commas, in the order the colleagues were picked.
        assertEquals("13800000002,13800000003", row.get("employeeMobiles").getAsString());
        assertEquals("李娜,王强", row.get("employeeNames").getAsString());
        // The id and password come from the conference engine, so only their presence is checked.
        assertFalse(row.get("meetingId").getAsString().isEmpty());
        assertFalse(row.get("meetingPassword").getAsString().isEmpty());
    }

    @Test
    public void phoneContactIsPickedAndConfirmed() throws Exception {
        DeviceProviders.register(); // the device's contacts: 王芳 13700000001, 周杰 13900000009
        MettingActivity activity = Robolectric.buildActivity(MettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_add_people).performClick();
        TextView phone = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_one);
        assertEquals("添加个人联系人", phone.getText().toString());
        phone.performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, select).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.lv_contacts);
        // The contact list gets its adapter asynchronously, so the test waits until one exists.
        for (int i = 0; i < 200 && rows.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.select)).setChecked(true);
        // The 确定 button is searched for in the whole window, since the test does not rely on its
        // view id.
        button(picker.getWindow().getDecorView(), "确定").performClick();
        assertTrue(picker.isFinishing());
        // The two activities are not linked by Robolectric, so the picker's result code and intent
        // are relayed by hand.
        shadowOf(activity).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Only the ticked second contact is added.
        assertEquals(1, activity.mList.size());
        assertEquals("13900000009", activity.mList.get(0).getMobile());
    }

    @Test
    public void phoneContactShownAgainOnARecycledRowIsAddedOnce() throws Exception {
        DeviceProviders.register(); // the device's contacts: 王芳 13700000001, 周杰 13900000009
        MettingActivity activity = Robolectric.buildActivity(MettingActivity.class).setup().get();
        activity.findViewById(R.id.tv_add_people).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        SelectContactsActivity picker = Robolectric.buildActivity(SelectContactsActivity.class, select).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.lv_contacts);
        for (int i = 0; i < 200 && rows.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        ((CheckBox) rows.getAdapter().getView(1, null, rows).findViewById(R.id.select)).setChecked(true);
        // 周杰's row scrolls back into view on the recycled, unchecked row of 王芳.
        rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);
        button(picker.getWindow().getDecorView(), "确定").performClick();
        shadowOf(activity).receiveResult(select, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Redrawing the second contact on a recycled row must neither drop nor duplicate its
        // selection.
        assertEquals(1, activity.mList.size());
        assertEquals("13900000009", activity.mList.get(0).getMobile());
    }

    @Test
    public void removedColleagueStaysRemovedWhenAPhoneContactIsAdded() {
        MettingActivity activity = Robolectric.buildActivity(MettingActivity.class).setup().get();
        ArrayList<EmployeeBean> chosen = new ArrayList<EmployeeBean>();
        chosen.add(employee("20002", "李娜", "13800000002"));
        chosen.add(employee("20003", "王强", "13800000003"));
        activity.findViewById(R.id.tv_add_people).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        Intent select = shadowOf(activity).getNextStartedActivity();
        // Result code 1 stands in for the colleague picker's answer, as in the booking test.
        shadowOf(activity).receiveResult(select, 1, new Intent().putExtra("SELECTED_EMPLOYEES", chosen));
        GridView grid = (GridView) activity.findViewById(R.id.gridview);
        // Clicks grid position 1 with id 1 and no view.
        grid.performItemClick(null, 1, 1); // taps 王强 off the list

        activity.findViewById(R.id.tv_add_people).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one).performClick();
        Intent phone = shadowOf(activity).getNextStartedActivity();
        ContentValues contact = new ContentValues();
        contact.put("name", "周杰");
        contact.put("number", "13900000009");
        ArrayList<ContentValues> contacts = new ArrayList<ContentValues>();
        contacts.add(contact);
        // Hands back PERSONER_CONTACTS with a list of ContentValues keyed name and number, without
        // running the picker.
        shadowOf(activity).receiveResult(phone, SelectContactsActivity.PERSONER_CONTACTS,
                new Intent().putExtra("PERSONER_CONTACTS", contacts));
        // The remaining colleague comes first and the phone contact is appended; the removed
        // colleague does not come back.
        assertEquals(2, activity.mList.size());
        assertEquals("13800000002", activity.mList.get(0).getMobile());
        assertEquals("13900000009", activity.mList.get(1).getMobile());
    }

    /** The button of the screen that shows the text. */
    private static View button(View view, String text) {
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

    /**
     * Built with the no-arg constructor and setters for id, name, mobile and photo.
     */
    private static EmployeeBean employee(String id, String name, String mobile) {
        EmployeeBean bean = new EmployeeBean();
        bean.setEmployeeId(id);
        bean.setName(name);
        bean.setMobile(mobile);
        bean.setMPhotoUir("");
        return bean;
    }
}
