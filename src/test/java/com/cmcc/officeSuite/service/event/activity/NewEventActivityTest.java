/*
 * Walks important events through their screens against a local stub backend, switching the
 * logged-in user by rewriting the login preferences between steps. In the first test the sent
 * request is read back from the server's importantThing list into an EventBean, which is what
 * ReceiveHandleActivity is opened with on the receiver's side; StatisticsActivity is then polled
 * for each side's counts. The second test puts a reminder straight into the server's store, takes
 * it through the calendar and date picker screens, and checks the stored start time, the
 * reminder's new status and the month view's list. Screens that wait on the server are polled on
 * the main looper, either with awaitFinish or with a loop on the text they show.
 */
package com.cmcc.officeSuite.service.event.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.calendar.activity.CalendarActivity;
import com.cmcc.officeSuite.service.calendar.activity.NewEventListActivity;
import com.cmcc.officeSuite.service.event.bean.EventBean;
import com.cmcc.officeSuite.service.more.activity.DateTimePickActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * Important events through their screens: a request written on NewEventActivity to a picked colleague is sent, the
 * colleague agrees on ReceiveHandleActivity, and StatisticsActivity counts it as handled on both sides; a received
 * reminder is put in the working calendar (NewEventListActivity), marked handled, and listed on today's page of the
 * month view (CalendarActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class NewEventActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The sender is logged in by default; each test switches user by calling login again.
        login("20001", "13800000001", "张伟");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Overwrites the stored employee id, mobile and name; the company id is always 10001, so every
     * user switched to shares one company.
     */
    private static void login(String employeeId, String mobile, String name) {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, name);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    /** Runs the main looper until the activity finishes (the server answered) or 10 s pass. */
    private static void awaitFinish(Activity activity) throws InterruptedException {
        // It returns without failing after the last round, so each caller asserts isFinishing
        // itself.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * The view with this id must be a TextView (an EditText counts as one); any other view throws
     * ClassCastException.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void requestIsSentAgreedAndCounted() throws Exception {
        NewEventActivity create = Robolectric.setupActivity(NewEventActivity.class);
        ((EditText) create.findViewById(R.id.new_event_theme_et)).setText("采购审批");
        ((EditText) create.findViewById(R.id.new_event_text_et)).setText("请审批办公用品采购");
        // The add button starts the colleague picker; its intent is read back and answered with
        // RESULT_OK and one picked employee, whose name the receiver field then shows.
        create.findViewById(R.id.new_event_add_receiver_iv).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(new EmployeeBean("王强", "13800000003"));
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        assertEquals("王强", text(create, R.id.new_event_add_receiver_tv));

        // Sending first shows a confirmation dialog; its ok button sends the request, and the
        // screen finishes once the server answers.
        create.findViewById(R.id.new_event_ok_ib).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.redpackagetip_ok_btn).performClick();
        awaitFinish(create);
        assertTrue(create.isFinishing());

        // The first event the stub server stored is copied field by field into an EventBean,
        // because the receiver's screen is opened with that bean; a request comes back with type
        // 1.
        JsonObject sent = server.store().list("importantThing").get(0).getAsJsonObject();
        EventBean bean = new EventBean();
        bean.setImportant_thing_id(sent.get("important_thing_id").getAsInt());
        bean.setType(sent.get("type").getAsInt());
        bean.setStatus(sent.get("status").getAsInt());
        bean.setTitle(sent.get("title").getAsString());
        bean.setSendName(sent.get("sendName").getAsString());
        assertEquals(1, bean.getType());

        // The receiver's preferences are written before StatisticsActivity opens, so it loads the
        // receiver's side.
        login("20003", "13800000003", "王强");
        StatisticsActivity received = Robolectric.setupActivity(StatisticsActivity.class);
        // The counts load asynchronously; the loop waits until the untreated field holds a 1, for
        // at most 200 rounds of 50 ms.
        for (int i = 0; i < 200 && text(received, R.id.event_statistics_receiver_untreated_tv).indexOf('1') < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("未处理：1条", text(received, R.id.event_statistics_receiver_untreated_tv));

        ReceiveHandleActivity handle = Robolectric.buildActivity(ReceiveHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveHandleActivity.class).putExtra("bean", bean)).setup().get();
        // For a type 1 event the left button is the agree action; pressing it with a remark sends
        // the answer, and the screen finishes on the reply.
        assertEquals("同意", text(handle, R.id.receive_handle_left_tv));
        ((EditText) handle.findViewById(R.id.receive_handle_remark_et)).setText("同意采购");
        handle.findViewById(R.id.receive_handle_left_tv).performClick();
        awaitFinish(handle);
        assertTrue(handle.isFinishing());

        // Back as the sender, the handled count is awaited, and the untreated count must be 0 at
        // the same time.
        login("20001", "13800000001", "张伟");
        StatisticsActivity sender = Robolectric.setupActivity(StatisticsActivity.class);
        for (int i = 0; i < 200 && text(sender, R.id.event_statistics_send_treated_tv).indexOf('1') < 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("已处理：1条", text(sender, R.id.event_statistics_send_treated_tv));
        assertEquals("未处理：0条", text(sender, R.id.event_statistics_send_untreated_tv));
    }

    @Test
    public void receivedReminderIsPutInTheWorkingCalendar() throws Exception {
        // The reminder is put straight into the server's store with type 2, status 1 and the two
        // mobiles, and the local EventBean mirrors its id, type, status, title and content.
        com.google.gson.JsonObject thing = stubs.server.Json.obj("important_thing_id", 77, "type", 2, "status", 1,
                "mobile1", "13800000001", "mobile2", "13800000003", "title", "季度总结", "content", "周五前交季度总结");
        server.store().add("importantThing", thing);
        EventBean bean = new EventBean();
        bean.setImportant_thing_id(77);
        bean.setType(2);
        bean.setStatus(1);
        bean.setTitle("季度总结");
        bean.setContent("周五前交季度总结");
        login("20003", "13800000003", "王强");

        ReceiveHandleActivity handle = Robolectric.buildActivity(ReceiveHandleActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReceiveHandleActivity.class).putExtra("bean", bean)).setup().get();
        // For a type 2 event the left button offers syncing to the calendar instead of agreeing;
        // pressing it starts NewEventListActivity with the event's title filled in.
        assertEquals("同步至日历", text(handle, R.id.receive_handle_left_tv));
        handle.findViewById(R.id.receive_handle_left_tv).performClick();
        Intent toCalendar = shadowOf(handle).getNextStartedActivity();
        NewEventListActivity calendar = Robolectric.buildActivity(NewEventListActivity.class, toCalendar).setup().get();
        assertEquals("季度总结", text(calendar, R.id.new_event_theme_et));
        // Tapping the time row starts DateTimePickActivity; today's date is formatted once so the
        // picker and every expected string use the same day.
        calendar.findViewById(R.id.new_event_list_select_time_rl).performClick();
        // The picker: today 09:30.
        String today = new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.getDefault()).format(new java.util.Date());
        Intent toPicker = shadowOf(calendar).getNextStartedActivity();
        DateTimePickActivity picker = Robolectric.buildActivity(DateTimePickActivity.class, toPicker).setup().get();
        ((DatePicker) picker.findViewById(R.id.datetimepick_date_dp)).updateDate(Integer.parseInt(today.substring(0, 4)),
                Integer.parseInt(today.substring(4, 6)) - 1, Integer.parseInt(today.substring(6)));
        TimePicker clock = (TimePicker) picker.findViewById(R.id.datetimepick_time_tp);
        clock.setCurrentHour(9);
        clock.setCurrentMinute(30);
        picker.findViewById(R.id.datetimepick_ok_ib).performClick();
        // The picker's result code and intent are passed to the calendar screen by hand with
        // receiveResult, against the intent that started the picker.
        shadowOf(calendar).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The screen shows the time as yyyy-MM-dd HH:mm, while the server stores startdate as
        // yyyyMMddHHmm, today followed by 0930.
        assertEquals(today.substring(0, 4) + "-" + today.substring(4, 6) + "-" + today.substring(6) + " 09:30",
                text(calendar, R.id.new_event_list_time_text_tv));
        calendar.findViewById(R.id.new_event_ok_ib).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.redpackagetip_ok_btn).performClick();
        awaitFinish(calendar);
        assertTrue(calendar.isFinishing());
        assertEquals(today + "0930", server.store().list("workingCalendar").get(0).getAsJsonObject().get("startdate").getAsString());

        // The calendar screen's result is passed back to ReceiveHandleActivity the same way, which
        // finishes it. thing itself is read afterwards, so the status check relies on the store
        // keeping the very object added to it, now at status 2.
        shadowOf(handle).receiveResult(toCalendar, shadowOf(calendar).getResultCode(), shadowOf(calendar).getResultIntent());
        awaitFinish(handle);
        assertTrue(handle.isFinishing());
        assertEquals(2, thing.get("status").getAsInt());

        // Today's page of the month view lists it.
        CalendarActivity month = Robolectric.setupActivity(CalendarActivity.class);
        android.widget.ListView events = (android.widget.ListView) month.findViewById(R.id.calendar_event_lv);
        for (int i = 0; i < 200 && events.getAdapter().getCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, events.getAdapter().getCount());
        // The adapter's items are WorkingCalendarBean objects, and the first one's title is
        // compared.
        assertEquals("季度总结", ((com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean) events.getAdapter().getItem(0)).getTitle());
    }
}
