/*
 * Drives a work order from creation to confirmation using the real screens and a local backend.
 * The form is reached through the manager screen's menus, its choice fields are filled by pick(),
 * and saving is confirmed by the activity finishing. After each step the local WorkOrderDao lists
 * are checked, showing that the order is first stored as untreated and then moves to the archive.
 * ShadowDialog.getLatestDialog is how menus and pickers are reached, so each click must be
 * followed by a looper drain before the dialog is read.
 */
package com.cmcc.officeSuite.service.cm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;
import com.cmcc.officeSuite.service.cm.dao.WorkOrderDao;

import java.util.List;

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
 * A customer manager opens CreateWorkOrderActivity from the manager screen and fills in a work order, each choice from
 * a picker that the form shows; it is saved on the server and locally as
 * untreated. ConfirmWorkOrderActivity then confirms it, and the local copy moves to the archived list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class WorkOrderTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        // The employee and company ids are both "1" for this login.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "1");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void orderIsCreatedThenConfirmed() throws Exception {
        // A customer manager opens the form from the manager screen: 功能, 呼叫炮火, 政企产品投诉.
        SPUtil.putInt(Constants.SP_ROLE_TYPE, CmActivity.CUSTOM_MANAGER);
        CmActivity cm = Robolectric.buildActivity(CmActivity.class).setup().get();
        // The add button must be visible for this role before it is used.
        assertTrue(cm.findViewById(R.id.ibtn_top_add).isShown());
        cm.findViewById(R.id.ibtn_top_add).performClick();
        cm.findViewById(R.id.cm_call_firegun).performClick();
        // The second entry of the menu dialog starts the form screen, whose intent is captured.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_two).performClick();
        Intent form = shadowOf(cm).getNextStartedActivity();
        CreateWorkOrderActivity create = Robolectric.buildActivity(CreateWorkOrderActivity.class, form).setup().get();
        ((EditText) create.findViewById(R.id.ed_username)).setText("武汉某公司");
        ((EditText) create.findViewById(R.id.ed_mobile)).setText("13900000009");
        ((EditText) create.findViewById(R.id.ed_server_title)).setText("V网短号打不通");
        ((EditText) create.findViewById(R.id.ed_content)).setText("集团成员之间拨打短号失败");
        // The ids checked after saving come from these picks over the backend's pick lists, so
        // changing a position changes the expected values.
        pick(create, R.id.tv_dept, 0);
        pick(create, R.id.tv_product_name, 0);
        pick(create, R.id.tv_server_type, 1);
        pick(create, R.id.tv_business, 0);
        pick(create, R.id.tv_acceptance, 0);
        pick(create, R.id.tv_workorder, 1);
        pick(create, R.id.tv_urget, 0);
        // Saving finishes the form only after the server answers.
        create.findViewById(R.id.ibtn_top_confirm).performClick();
        waitUntilFinished(create);

        // Reads the first page, of up to 10, from the local store.
        List<WorkOrderBean> untreated = WorkOrderDao.getUntreatedWorkOrderList(1, 10);
        assertEquals(1, untreated.size());
        WorkOrderBean order = untreated.get(0);
        assertEquals("V网短号打不通", order.serviceTitle);
        assertEquals("02", order.srTypeId);
        assertEquals("027", order.serviceCity);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmWorkOrderActivity.class);
        // The confirm screen gets the stored order as an extra.
        intent.putExtra("workOrderBean", order);
        ConfirmWorkOrderActivity confirm = Robolectric.buildActivity(ConfirmWorkOrderActivity.class, intent).setup().get();
        ((EditText) confirm.findViewById(R.id.et_comment)).setText("已处理");
        confirm.findViewById(R.id.btn_yes).performClick();
        waitUntilFinished(confirm);

        // Confirming sets RESULT_OK, and the local order now appears in the archive, flagged "1"
        // with the comment entered.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        List<WorkOrderBean> archived = WorkOrderDao.getArchivedWorkOrderList(1, 10);
        assertEquals(1, archived.size());
        assertEquals("1", archived.get(0).checkInFlag);
        assertEquals("已处理", archived.get(0).handleComment);
    }

    /** Taps a chooser field and picks an item of the list dialog it opens. */
    private static void pick(Activity activity, int viewId, int position) {
        activity.findViewById(viewId).performClick();
        // The picker dialog is only shown once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue("the picker shows", picker != null && picker.isShowing());
        // The dialog holds a ListView somewhere in its window, and the item is clicked by position
        // without a view.
        findList(picker.getWindow().getDecorView()).performItemClick(null, position, position);
    }

    /**
     * Searches depth-first and returns the first ListView found, or null if the tree holds none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Up to 200 rounds of a 25 ms sleep and a looper drain, about 5 s, then fails with the
     * message.
     */
    private static void waitUntilFinished(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", activity.isFinishing());
    }
}
