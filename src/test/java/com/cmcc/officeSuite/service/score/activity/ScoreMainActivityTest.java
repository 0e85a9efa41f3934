/*
 * Exercises the score screens against a stub backend. Every test is logged in as employee 20001
 * with mobile 13800000001 and a name set in preferences. Tests build ScoreMainActivity or
 * ScoreExchangeActivity and wait through waitFor while the main looper is idled. Widgets are found
 * by scanning adapter rows for their visible text through button and exchange. Some steps skip the
 * UI: AsyncRequest sends the photo upload or the reward claim straight to the backend.
 * queryIntegral or queryTask is then called on the activity so the screen reloads what changed
 * behind it.
 */
package com.cmcc.officeSuite.service.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.service.calendar.activity.CalendarActivity;
import com.cmcc.officeSuite.service.calendar.activity.NewEventListActivity;
import com.cmcc.officeSuite.service.more.activity.DateTimePickActivity;
import com.cmcc.officeSuite.service.notice.activity.NoticeActivity;
import com.cmcc.officeSuite.service.score.adapter.ScoreTaskAdapter;

import java.util.function.BooleanSupplier;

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

import start.RealViewAnimator;

import stubs.server.BackendServer;

/**
 * The score screen as a user meets it: the seeded tasks listed, signing in once a day through the calendar dialog
 * (its month grid and text shown, the score and the days in a row follow), the head picture task's reward (its red
 * 领取奖励 reading on its button) taken once the picture is uploaded, the seeded rights to publish and to send notices,
 * and the memo task's working calendar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class, shadows = RealViewAnimator.class)
public class ScoreMainActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Same polling as the other screen tests: up to 10 s, idling the main looper every 20 ms,
     * silent on a timeout.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Casts the view found under id to a TextView, so the id must exist in root and name a
     * TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the row's views, one after the other. */
    private static String line(ViewGroup row) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            out.append(((TextView) row.getChildAt(i)).getText());
        }
        return out.toString();
    }

    /**
     * Builds each row through the adapter and matches the task name exactly. It returns null when
     * no task matches, so a caller chaining getText would throw.
     */
    private static TextView button(ListView list, String taskName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (taskName.equals(text(row, R.id.tv_task_name))) {
                return (TextView) row.findViewById(R.id.tv_task_button);
            }
        }
        return null;
    }

    /**
     * Keeps looping to the end, so the last SignCalendarDialog in the shown list wins. That is the
     * one just opened when the calendar is opened twice in a test. Returns null if none is shown.
     */
    private static Dialog calendar() {
        Dialog found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof SignCalendarDialog) {
                found = d;
            }
        }
        return found;
    }

    @Test
    public void signInOnceADayAndTakeTheHeadPictureReward() throws Exception {
        final ScoreMainActivity activity = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        final ListView day = (ListView) activity.findViewById(R.id.day_list);
        final ListView grow = (ListView) activity.findViewById(R.id.grow_list);
        // Both lists must be full, 3 daily rows and 2 growth rows, before any button is searched.
        waitFor(() -> day.getAdapter().getCount() == 3 && grow.getAdapter().getCount() == 2);
        assertEquals("签到", button(day, "每日签到").getText().toString());
        assertEquals("今日签到可得5积分", text(activity.getWindow().getDecorView(), R.id.tv_intetral_num));

        // Tapping the screen's sign entry opens the calendar dialog, which is looked up by type
        // right after.
        activity.findViewById(R.id.tv_sign).performClick();
        final Dialog dialog = calendar();
        // the month grid shows its day numbers, the text reads 已连续签到0天，今天签到可得5积分
        waitFor(() -> "5".equals(text(dialog.getWindow().getDecorView(), R.id.tv_integral)));
        // The flipper's first child is the shown month. Twenty-eight or more cells follows from
        // the shortest month, even with no padding cells.
        GridView month = (GridView) ((ViewGroup) dialog.findViewById(R.id.flipper)).getChildAt(0);
        assertTrue(month.isShown() && month.getChildCount() >= 28);
        assertEquals("已连续签到0天，今天签到可得5积分", line((ViewGroup) dialog.findViewById(R.id.tv_day).getParent()));
        dialog.findViewById(R.id.tv_sign).performClick();
        // Signing is confirmed only when the dialog's own button changes its text.
        waitFor(() -> "已签到".equals(text(dialog.getWindow().getDecorView(), R.id.tv_sign)));
        assertEquals("已签到", text(dialog.getWindow().getDecorView(), R.id.tv_sign));
        dialog.dismiss();

        // queryIntegral is called to reload the score, the streak count and the next-day text
        // after the dialog closes.
        activity.queryIntegral();
        waitFor(() -> "积分：5".equals(text(activity.getWindow().getDecorView(), R.id.tv_score)));
        assertEquals("积分：5", activity.tvScore.getText().toString());
        assertEquals("已连续签到1天", text(activity.getWindow().getDecorView(), R.id.tv_sign_num));
        assertEquals("明日签到可得5积分", text(activity.getWindow().getDecorView(), R.id.tv_intetral_num));
        // Reopening the dialog on the same day must already show the signed state, because signing
        // is once a day.
        activity.findViewById(R.id.tv_sign).performClick();
        final Dialog again = calendar();
        assertEquals("已签到", text(again.getWindow().getDecorView(), R.id.tv_sign));
        again.dismiss();

        // A one-element array serves as a flag the listener can set, since a captured local must
        // be effectively final.
        final boolean[] uploaded = {false};
        AsyncRequest.request(new JSONObject().put("employeeId", "20001").put("photoURL", "customer/20001/1.png"),
                "do.uploadEmpPhoto", new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        uploaded[0] = true;
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }
                });
        waitFor(() -> uploaded[0]);
        // queryTask reloads the tasks, so the upload made behind the screen can turn the head
        // picture button into its reward state.
        activity.queryTask();
        waitFor(() -> "领取奖励".equals(button(grow, "完善头像").getText().toString()));
        TextView take = button(grow, "完善头像");
        // The fill is the default colour of the background GradientDrawable's colour list. The
        // cast fails if the background is of another kind.
        int fill = ((GradientDrawable) take.getBackground()).getColor().getDefaultColor();
        // red text that reads on its button: contrast of 3 or more
        assertEquals(activity.getResources().getColor(R.color.red), take.getCurrentTextColor());
        // This is the contrast ratio (L1 + 0.05) / (L2 + 0.05), with the fill taken as the lighter
        // colour. A white fill of luminance 1.0 gives 1.05 / (Lt + 0.05) ≥ 3, which needs a text
        // luminance Lt of at most 0.30. A fill darker than the text gives a ratio below 1 and
        // fails.
        assertTrue((Color.luminance(fill) + 0.05) / (Color.luminance(take.getCurrentTextColor()) + 0.05) >= 3);
        take.performClick();
        // 25 is the 5 points from signing in plus the 20 that the head picture task pays.
        waitFor(() -> "积分：25".equals(activity.tvScore.getText().toString()));
        assertEquals("积分：25", activity.tvScore.getText().toString());
        // Once the reward is taken, the button stays disabled.
        assertFalse(button(grow, "完善头像").isEnabled());
    }

    /** The row's 兑换 button of the goods list for that goods name. */
    private static TextView exchange(ListView list, String goodsName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (goodsName.equals(text(row, R.id.tv_name))) {
                return (TextView) row.findViewById(R.id.tv_exchange);
            }
        }
        return null;
    }

    /** Sends one request to the backend and waits for its answer. */
    private static void request(JSONObject biz, String sid) throws InterruptedException {
        final boolean[] answered = {false};
        AsyncRequest.request(biz, sid, new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                answered[0] = true;
            }

            @Override
            public void onProgressUpdate(int progress) {
            }
        });
        waitFor(() -> answered[0]);
    }

    @Test
    public void pointsThatCoverAGiftLetTheUserExchangeIt() throws Exception {
        // the head picture task's 20 points, the price of 100M流量
        request(new JSONObject().put("employeeId", "20001").put("photoURL", "customer/20001/1.png"), "do.uploadEmpPhoto");
        // Claims the award for taskId 3 directly with optCode getAward, for the same user's
        // mobile.
        request(new JSONObject().put("optCode", "getAward").put("userId", "13800000001").put("taskId", "3"),
                "base.integral.task");
        final ScoreExchangeActivity shop = Robolectric.buildActivity(ScoreExchangeActivity.class).setup().get();
        final ListView goods = (ListView) shop.findViewById(R.id.lv_goods);
        // The goods adapter may not be set yet, hence the null check before its two items are
        // counted.
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 2);
        assertEquals("积分：20", shop.tvScore.getText().toString());
        // With 20 points, the first gift's button is disabled while the 100M gift's is enabled.
        assertFalse(exchange(goods, "10元话费").isEnabled());
        TextView flow = exchange(goods, "100M流量");
        assertTrue(flow.isEnabled());
        // its white 兑换 on a coloured button, not on the white row
        assertTrue(flow.getBackground() instanceof GradientDrawable);
        flow.performClick();
        // Exchanging uses up all 20 points: 20 − 20 = 0. With 0 left, the same gift can no longer
        // be exchanged.
        waitFor(() -> "积分：0".equals(shop.tvScore.getText().toString()));
        assertEquals("积分：0", shop.tvScore.getText().toString());
        assertFalse(exchange(goods, "100M流量").isEnabled());
    }

    @Test
    public void seededRightsLetTheUserPublishAndSendNotices() throws Exception {
        // A company id is stored for this test only, before the screen is built.
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
        final ScoreMainActivity activity = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        final ListView day = (ListView) activity.findViewById(R.id.day_list);
        // Waits until the notice flag is true in preferences and the day list's adapter holds
        // "15".
        waitFor(() -> SPUtil.getBoolean(Constants.SP_NOTICE_PERMISSION, false)
                && "15".equals(((ScoreTaskAdapter) day.getAdapter()).strPermission));
        assertEquals("15", ((ScoreTaskAdapter) day.getAdapter()).strPermission);
        // NoticeActivity is built only after the flag is in preferences. Its create and template
        // entries must then be visible.
        NoticeActivity notices = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertTrue(notices.findViewById(R.id.notice_create_ll).isShown());
        assertTrue(notices.findViewById(R.id.notice_template_ll).isShown());
    }

    @Test
    public void memoTaskOpensTheCalendarAndAReminderShowsOnTodaysPage() throws Exception {
        final ScoreMainActivity activity = Robolectric.buildActivity(ScoreMainActivity.class).setup().get();
        final ListView day = (ListView) activity.findViewById(R.id.day_list);
        waitFor(() -> day.getAdapter().getCount() == 3);
        // The memo task's button starts the calendar. Each next screen is built from the intent
        // the previous one started, not through a real launch.
        button(day, "记一条备忘").performClick();
        CalendarActivity calendar = Robolectric.buildActivity(CalendarActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();

        calendar.findViewById(R.id.calendar_add_tv).performClick();
        NewEventListActivity event = Robolectric.buildActivity(NewEventListActivity.class,
                shadowOf(calendar).getNextStartedActivity()).setup().get();
        ((EditText) event.findViewById(R.id.new_event_theme_et)).setText("周会");
        ((EditText) event.findViewById(R.id.new_event_text_et)).setText("三楼会议室");
        event.findViewById(R.id.new_event_list_time_text_tv).performClick();
        Intent pick = shadowOf(event).getNextStartedActivity();
        DateTimePickActivity picker = Robolectric.buildActivity(DateTimePickActivity.class, pick).setup().get();
        picker.findViewById(R.id.datetimepick_ok_ib).performClick();
        // The picker's result code and intent are handed back under the same pick intent, so the
        // event screen receives them as the answer to its own request.
        shadowOf(event).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        event.findViewById(R.id.new_event_ok_ib).performClick();
        // After saving, a tip dialog appears, and its OK button is pressed. The test then waits
        // for the event screen to finish.
        ShadowDialog.getLatestDialog().findViewById(R.id.redpackagetip_ok_btn).performClick();
        waitFor(event::isFinishing);

        // Switching to today shows that day's events, and the one just saved must be the only row.
        calendar.findViewById(R.id.calendar_today_tv).performClick();
        final ListView today = (ListView) calendar.findViewById(R.id.calendar_event_lv);
        waitFor(() -> today.getAdapter().getCount() == 1);
        assertEquals("周会", text(today.getAdapter().getView(0, null, today), R.id.list_calendar_title_tv));
    }
}
