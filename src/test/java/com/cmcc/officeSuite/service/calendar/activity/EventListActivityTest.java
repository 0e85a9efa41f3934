/*
 * Drives the calendar list against a local test backend. Each test first creates an entry through
 * the same request the app uses and waits for the reply. It then builds the activity and waits for
 * its adapter to load. Selection, ticking, deletion and the confirmation dialog are driven by
 * clicks on real views. The result is checked both in the backend's store and in the adapter, and
 * setup stores the backend's address and the logged-in mobile in preferences before any request
 * runs.
 */
package com.cmcc.officeSuite.service.calendar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * The working calendar's list (EventListActivity): an entry ticked after 选择 is deleted by 删除 and its confirmation,
 * and 返回 leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class EventListActivityTest {

    /**
     * Holds the backend for one test; its store is what the deletion check reads.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 leaves the choice of port to the server; everything else reaches it through
        // url().
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        // The address is stored before Common.configAddress runs, so the request addresses that
        // call sets up point at the test backend.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // Matches the "mobile" the tests put in their entries, so the list loaded for this user
        // contains them.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Polls for up to 10 s, idling the main looper between checks so responses posted to it are
     * delivered, and sleeping 20 ms so background work can move on. It returns quietly on timeout,
     * leaving the failure to the assertion that follows.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tickedEntryIsDeletedAndBackLeaves() throws Exception {
        // a one-off entry for now, as NewEventListActivity sends it
        JSONObject entry = new JSONObject().put("mobile", "13800000001").put("title", "周会").put("content", "三楼会议室")
                .put("cycleType", 1).put("startDate", new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date()));
        // A one-element array lets the anonymous listener flag the reply, since captured locals
        // must be effectively final.
        final boolean[] made = {false};
        AsyncRequest.request(new JSONObject().put("data", new JSONArray().put(entry)), "workingCalendar.createMemo",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        made[0] = true;
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }
                });
        // The activity is built only after the backend has stored the entry; otherwise its first
        // load could come back without it.
        waitFor(() -> made[0]);

        final EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        // getRefreshableView gives the inner ListView, whose adapter is wrapped together with the
        // footer.
        final ListView rows = ((PullToRefreshListView) list.findViewById(R.id.event_list_list_plv)).getRefreshableView();
        // the list's own rows, without the pull-up footer: the day's heading and the entry
        final ListAdapter days = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> days.getCount() == 2);
        // Position 1 is the entry and position 0 the day's heading; a null convertView makes the
        // adapter build a fresh row.
        View row = days.getView(1, null, rows);
        assertEquals("周会", ((TextView) row.findViewById(R.id.event_list_title_tv)).getText().toString());

        // 选择 switches the list into selection mode, which shows the select-all bar checked next.
        list.findViewById(R.id.event_list_select_tv).performClick();
        assertTrue(list.findViewById(R.id.calendar_select_all_ll).isShown());
        // Ticking goes through a freshly built row, so the test does not depend on which rows the
        // ListView has laid out.
        days.getView(1, null, rows).findViewById(R.id.event_list_check_iv).performClick();
        // 删除 only asks; the entry goes once the dialog's OK is tapped.
        list.findViewById(R.id.calendar_ok_delete_ll).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.redpackagetip_ok_btn).performClick();
        // Waits on both sides: the backend's workingCalendar list empty and the adapter reloaded
        // down to one row.
        waitFor(() -> server.store().list("workingCalendar").size() == 0 && days.getCount() == 1);
        // Asserted again because waitFor never fails by itself.
        assertEquals(0, server.store().list("workingCalendar").size());
        // the month shows it has nothing left
        assertEquals(1, days.getCount());

        // 返回 is expected to finish the activity.
        list.findViewById(R.id.event_list_back_ll).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void tickedDailyEntryWarnsThatItsSeriesGoesToo() throws Exception {
        // cycleType 2 makes a daily entry, unlike the one-off type 1 in the first test; the start
        // is again now, formatted as yyyyMMddHHmm (09:30 on 10 Feb 2026 becomes 202602100930).
        JSONObject entry = new JSONObject().put("mobile", "13800000001").put("title", "晨会").put("content", "每日站会")
                .put("cycleType", 2).put("startDate", new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(new Date()));
        final boolean[] made = {false};
        AsyncRequest.request(new JSONObject().put("data", new JSONArray().put(entry)), "workingCalendar.createMemo",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        made[0] = true;
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }
                });
        waitFor(() -> made[0]);

        EventListActivity list = Robolectric.buildActivity(EventListActivity.class).setup().get();
        ListView rows = ((PullToRefreshListView) list.findViewById(R.id.event_list_list_plv)).getRefreshableView();
        final ListAdapter days = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        waitFor(() -> days.getCount() == 2);
        list.findViewById(R.id.event_list_select_tv).performClick();
        days.getView(1, null, rows).findViewById(R.id.event_list_check_iv).performClick();
        list.findViewById(R.id.calendar_ok_delete_ll).performClick();
        // The dialog is only inspected, never confirmed, so this test deletes nothing.
        assertEquals("您要删除的日历为周期性日历，删除该日历后，对应的日历也会被删除！", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.redpackagetip_content_tv)).getText().toString());
    }
}
