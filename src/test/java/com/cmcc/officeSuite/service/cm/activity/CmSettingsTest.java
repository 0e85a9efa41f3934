/*
 * Saves two kinds of manager settings through their screens, then reopens each screen to see them
 * loaded back from the server. Child screens never run: the intent a click starts is captured, and
 * a chosen result is injected with receiveResult. Saving ends with the activity finishing, which
 * serves as the sign that the server answered. The reopened screens load asynchronously, so
 * waitFor drives the looper until the loaded values appear.
 */
package com.cmcc.officeSuite.service.cm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.cm.adpater.GridViewAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * The customer manager's settings: the company's MAS platform account and who may publish notices; each is saved on
 * the server and shown again when the screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class CmSettingsTest {

    private BackendServer server;

    /**
     * Each test gets a new backend plus the logged-in mobile, employee and company ids that the
     * screens read.
     */
    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void masAccountIsSavedAndShownAgain() throws Exception {
        MasSettingActivity mas = Robolectric.buildActivity(MasSettingActivity.class).setup().get();
        // Lets the screen's initial load run before it is touched.
        idle();
        mas.findViewById(R.id.rl_platform).performClick();
        Intent choose = shadowOf(mas).getNextStartedActivity();
        // Feeds back the platform key as if the picker screen had returned it.
        shadowOf(mas).receiveResult(choose, Activity.RESULT_OK, new Intent().putExtra("platform", "zt"));
        ((EditText) mas.findViewById(R.id.edit_name)).setText("hbsf01");
        ((EditText) mas.findViewById(R.id.edit_password)).setText("mas123");
        mas.findViewById(R.id.btn_save).performClick();
        // Finishing only after the server answers, so the wait also proves the save went through.
        waitFor(mas::isFinishing);

        // A new instance has no state from the first, so everything shown comes from the server.
        MasSettingActivity again = Robolectric.buildActivity(MasSettingActivity.class).setup().get();
        TextView platform = (TextView) again.findViewById(R.id.tv_platform);
        // The platform label is filled in when the load answers, and once it is shown the name and
        // password are in place too.
        waitFor(() -> "中天".equals(platform.getText().toString()));
        assertEquals("hbsf01", ((EditText) again.findViewById(R.id.edit_name)).getText().toString());
        EditText password = (EditText) again.findViewById(R.id.edit_password);
        assertEquals("mas123", password.getText().toString());
        // The reloaded password stays masked.
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void noticePublishersAreSavedAndListedOneByOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PermissionSettingsActivity.class)
                .putExtra("annType", "15");
        PermissionSettingsActivity rights = Robolectric.buildActivity(PermissionSettingsActivity.class, intent).setup().get();
        idle();
        GridView grid = (GridView) rights.findViewById(R.id.gridview);
        // The first grid cell opens the employee selector; no view is needed for performItemClick.
        grid.performItemClick(null, 0, 0);
        Intent select = shadowOf(rights).getNextStartedActivity();
        ArrayList<EmployeeBean> chosen = new ArrayList<EmployeeBean>();
        chosen.add(employee("20002", "李娜", "|湖北示范科技有限公司|市场部|李娜", "|1001|1003|e20002"));
        chosen.add(employee("20003", "王强", "|湖北示范科技有限公司|技术部|王强", "|1001|1004|e20003"));
        // Returns two employees in the order given, which the reloaded list must keep.
        shadowOf(rights).receiveResult(select, Activity.RESULT_OK, new Intent().putExtra("SELECTED_EMPLOYEES", chosen));
        rights.findViewById(R.id.btn_save).performClick();
        waitFor(rights::isFinishing);

        PermissionSettingsActivity again = Robolectric.buildActivity(PermissionSettingsActivity.class, intent).setup().get();
        GridViewAdapter adapter = (GridViewAdapter) ((GridView) again.findViewById(R.id.gridview)).getAdapter();
        // Waits for the reload, then checks the first by id and the second by name and department
        // description.
        waitFor(() -> adapter.employeeBeanList.size() == 2);
        assertEquals("20002", adapter.employeeBeanList.get(0).getEmployeeId());
        assertEquals("王强", adapter.employeeBeanList.get(1).getName());
        assertEquals("|湖北示范科技有限公司|技术部|王强", adapter.employeeBeanList.get(1).getDepDesc());
    }

    /**
     * Builds a selectable employee with an empty photo field.
     */
    private static EmployeeBean employee(String id, String name, String desc, String path) {
        EmployeeBean bean = new EmployeeBean();
        bean.setEmployeeId(id);
        bean.setName(name);
        bean.setDepDesc(desc);
        bean.setDepPath(path);
        bean.setMPhotoUir("");
        return bean;
    }

    private static void idle() {
        // Runs only the tasks queued now; delayed ones wait.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 200 rounds of a 25 ms sleep and a 10 ms advance of the looper clock, so delayed posts
     * also run; about 5 to 7 s in all, then it fails with the message.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer from the server", done.getAsBoolean());
    }
}
