package com.cmcc.officeSuite.service.score.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;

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

import stubs.server.BackendServer;

/**
 * The score screen as a user meets it: the seeded tasks listed, signing in once a day through the calendar dialog
 * (the score and the days in a row follow), and the head picture task's reward taken once the picture is uploaded.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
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

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static TextView button(ListView list, String taskName) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (taskName.equals(text(row, R.id.tv_task_name))) {
                return (TextView) row.findViewById(R.id.tv_task_button);
            }
        }
        return null;
    }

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
        waitFor(() -> day.getAdapter().getCount() == 2 && grow.getAdapter().getCount() == 2);
        assertEquals("签到", button(day, "每日签到").getText().toString());
        assertEquals("今日签到可得5积分", text(activity.getWindow().getDecorView(), R.id.tv_intetral_num));

        activity.findViewById(R.id.tv_sign).performClick();
        final Dialog dialog = calendar();
        dialog.findViewById(R.id.tv_sign).performClick();
        waitFor(() -> "已签到".equals(text(dialog.getWindow().getDecorView(), R.id.tv_sign)));
        assertEquals("已签到", text(dialog.getWindow().getDecorView(), R.id.tv_sign));
        dialog.dismiss();

        activity.queryIntegral();
        waitFor(() -> "积分：5".equals(text(activity.getWindow().getDecorView(), R.id.tv_score)));
        assertEquals("积分：5", activity.tvScore.getText().toString());
        assertEquals("已连续签到1天", text(activity.getWindow().getDecorView(), R.id.tv_sign_num));
        assertEquals("明日签到可得5积分", text(activity.getWindow().getDecorView(), R.id.tv_intetral_num));
        activity.findViewById(R.id.tv_sign).performClick();
        final Dialog again = calendar();
        assertEquals("已签到", text(again.getWindow().getDecorView(), R.id.tv_sign));
        again.dismiss();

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
        activity.queryTask();
        waitFor(() -> "领取奖励".equals(button(grow, "完善头像").getText().toString()));
        button(grow, "完善头像").performClick();
        waitFor(() -> "积分：25".equals(activity.tvScore.getText().toString()));
        assertEquals("积分：25", activity.tvScore.getText().toString());
        assertFalse(button(grow, "完善头像").isEnabled());
    }
}
