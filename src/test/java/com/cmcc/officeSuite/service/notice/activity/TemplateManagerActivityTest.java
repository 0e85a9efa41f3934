/*
 * Walks TemplateManagerActivity through create, edit and delete against a local BackendServer. It
 * checks both the on-screen list and the server's anntoTemplate collection. Each save happens on a
 * CreateTemplateActivity built from the intent the manager started. The manager is then paused and
 * resumed before the list is expected to change. Rows are read by measuring and laying out the
 * ListView by hand, and waitFor polls each expected state with a time limit.
 */
package com.cmcc.officeSuite.service.notice.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BackendServer;

/**
 * 通知模板 through its screens: a template made on CreateTemplateActivity (from 新建) is listed, edited from its
 * row's 修改 (the save keeps its sid, so it stays one template) and deleted from its row's 删除.
 */
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerActivityTest {
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void templateIsMadeEditedAndDeleted() throws Exception {
        // Kept as a controller so the same manager instance can be paused and resumed after each
        // save.
        ActivityController<TemplateManagerActivity> controller = Robolectric.buildActivity(TemplateManagerActivity.class).setup();
        TemplateManagerActivity manager = controller.get();
        ListView list = (ListView) manager.findViewById(R.id.listview);

        manager.findViewById(R.id.ll_create).performClick();
        // The intent started by the 新建 area opens the create screen. save fills it in and returns
        // once that screen is finishing.
        save(shadowOf(manager).getNextStartedActivity(), "周会通知");
        // Pause and resume bring the manager back after the create screen, and only then is the
        // new template expected in the list.
        controller.pause().resume();
        waitFor(() -> list.getCount() == 1 && "周会通知".equals(name(list)));

        // The row's menu button must reveal rl_menu before 修改 or 删除 are clicked.
        row(list).findViewById(R.id.iv_menu).performClick();
        waitFor(() -> row(list).findViewById(R.id.rl_menu).getVisibility() == View.VISIBLE);
        row(list).findViewById(R.id.tv_update).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The edit intent goes to the same save helper. anntoTemplate still holding one entry
        // afterwards shows that the edit replaced the template instead of adding a second.
        save(shadowOf(manager).getNextStartedActivity(), "月会通知");
        controller.pause().resume();
        waitFor(() -> "月会通知".equals(name(list)));
        assertEquals(1, list.getCount());
        assertEquals(1, server.store().list("anntoTemplate").size());

        row(list).findViewById(R.id.tv_del).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Deleting asks for confirmation, and the latest dialog's positive button confirms it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getCount() == 0);
        assertEquals(0, server.store().list("anntoTemplate").size());
    }

    /** Fills in the template screen that the intent opens (with its name, a title and text) and saves it. */
    private static void save(Intent intent, String name) throws InterruptedException {
        // The title comes from the name's first two characters, e.g. 周会通知 gives 关于召开周会的通知.
        CreateTemplateActivity create = Robolectric.buildActivity(CreateTemplateActivity.class, intent).setup().get();
        EditText etName = (EditText) create.findViewById(R.id.et_name);
        etName.setText(name);
        ((EditText) create.findViewById(R.id.et_title)).setText("关于召开" + name.substring(0, 2) + "的通知");
        ((EditText) create.findViewById(R.id.et_content)).setText("请各部门准时参加。");
        create.findViewById(R.id.btn_save).performClick();
        waitFor(create::isFinishing);
    }

    private static View row(ListView list) {
        // Measuring and laying out at exactly 720 × 1280 makes the ListView build its visible
        // rows. getChildAt(0) then returns the first row, or null when the adapter is empty.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        return list.getChildAt(0);
    }

    private static String name(ListView list) {
        View row = row(list);
        // Null when there is no row, so a waitFor condition using it keeps polling instead of
        // throwing.
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Up to 200 rounds, each sleeping 25 ms and then advancing the main looper 10 ms, about 5 s in
     * all. It fails with "no answer" if the condition still doesn't hold after the last round.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer", done.getAsBoolean());
    }
}
