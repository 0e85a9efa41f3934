/*
 * Walks one employee's security question through four screens against BackendServer.
 * PwdQuestionAddActivity stores "question&answer" on the employee row, and
 * PwdQuestionConfirmActivity accepts the answer and moves on to LoginActivity.
 * PwdQuestionHelpActivity records a help request with a code in protectSecurity and sends that
 * code by SMS. PwdQuestionHelpConfirmAcvitity rejects a wrong code and clears the question with
 * the right one. The login mobile preference is switched between steps because each screen acts
 * for whoever is logged in.
 */
package com.cmcc.officeSuite.service.more.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.Json;

/**
 * The security question of 13800000003: set on PwdQuestionAddActivity, answered on PwdQuestionConfirmActivity; when
 * forgotten, help asked with two colleagues on PwdQuestionHelpActivity (a code goes to the employee by SMS), and the
 * customer manager clears it on PwdQuestionHelpConfirmAcvitity only with that code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class PwdQuestionHelpActivityTest {

    private static final String MOBILE = "13800000003";
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Runs all due main-looper tasks each round, for up to 10 seconds, and never fails by itself.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Points the intent at the requested class, so callers only supply the extras.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    @Test
    public void forgottenQuestionIsClearedByTheManagerWithTheEmployeesCode() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, MOBILE);
        // The row object is polled later to see the server's changes to it.
        final JsonObject emp = server.store().employee(MOBILE);
        PwdQuestionAddActivity add = start(PwdQuestionAddActivity.class, new Intent());
        type(add, R.id.question, "我的小学");
        type(add, R.id.answer, "实验小学");
        add.findViewById(R.id.btn_commit).performClick();
        // The question and the answer are stored in one field, joined by "&".
        waitFor(() -> !Json.str(emp, "question&answer").isEmpty());
        assertEquals("我的小学&实验小学", Json.str(emp, "question&answer"));

        final PwdQuestionConfirmActivity confirm = start(PwdQuestionConfirmActivity.class,
                new Intent().putExtra("question", "我的小学").putExtra("mobile", MOBILE));
        type(confirm, R.id.answer, "实验小学");
        confirm.findViewById(R.id.btn_commit).performClick();
        waitFor(confirm::isFinishing);
        // A correct answer finishes the screen and opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

        PwdQuestionHelpActivity help = start(PwdQuestionHelpActivity.class, new Intent().putExtra("mobile", MOBILE));
        type(help, R.id.et_name1, "张伟");
        type(help, R.id.et_phone1, "13800000001");
        type(help, R.id.et_name2, "李娜");
        type(help, R.id.et_phone2, "13800000002");
        // The top-bar add button submits the help request naming the two colleagues.
        help.findViewById(R.id.ibtn_top_add).performClick();
        waitFor(() -> server.store().find("protectSecurity", "employeeMobile", MOBILE) != null);
        // The code is read from the server's protectSecurity record for this mobile, and the SMS
        // sent to the employee must end with that same code.
        String code = Json.str(server.store().find("protectSecurity", "employeeMobile", MOBILE), "questionDysmCode");
        assertTrue(Json.str(server.store().find("sms", "to", MOBILE), "content").endsWith(code));

        // From here the second colleague's number is logged in, acting as the manager.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000002");
        final PwdQuestionHelpConfirmAcvitity manager = start(PwdQuestionHelpConfirmAcvitity.class,
                new Intent().putExtra("operateType", "1"));
        type(manager, R.id.et_phone, MOBILE);
        // The wrong code always differs from the real one: it is "000000", or "111111" when the
        // real code is "000000".
        type(manager, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        manager.findViewById(R.id.code_confirm).performClick();
        // A wrong code brings the toast "验证码错误", keeps the screen open and leaves the question in
        // place.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(manager.isFinishing());
        assertEquals("我的小学&实验小学", Json.str(emp, "question&answer"));

        type(manager, R.id.et_code, code);
        manager.findViewById(R.id.code_confirm).performClick();
        waitFor(manager::isFinishing);
        assertTrue(manager.isFinishing());
        // With the right code the screen finishes and the stored question becomes empty.
        assertEquals("", Json.str(emp, "question&answer"));
    }
}
