/*
 * Drives SetUpPassWordActivity, opened with a username and an initial password, against the stub
 * backend. submit() fills the new password and its confirmation and clicks submit. A valid pair
 * brings up a confirmation alert; its positive button saves the password, after which
 * LoginActivity opens and the stub holds the MD5 of the new password. Each invalid pair must raise
 * its own toast and start nothing.
 */
package com.cmcc.officeSuite.service.login.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;
import stubs.server.Store;

/** First password set-up: a weak first password is replaced by a strong one before the user may log in. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SetUpPassWordActivityTest {

    private BackendServer server;
    private SetUpPassWordActivity setUp;

    @Before
    public void openSetUp() throws Exception {
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        Intent intent = new Intent().putExtra("username", "13800000003").putExtra("password", "wq123456");
        setUp = Robolectric.buildActivity(SetUpPassWordActivity.class, intent).setup().get();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * setText replaces the field contents, so calling this several times in one test never appends
     * to earlier input.
     */
    private void submit(String password, String confirm) {
        ((EditText) setUp.findViewById(R.id.new_password)).setText(password);
        ((EditText) setUp.findViewById(R.id.new_password_confirm)).setText(confirm);
        setUp.findViewById(R.id.modify_submit).performClick();
    }

    @Test
    public void strongPasswordIsSavedAndLoginOpens() throws Exception {
        submit("newpass88", "newpass88");
        AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
        // Only the positive button of the confirmation alert sends the change.
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = null;
        // Polls up to 100 rounds of idling plus 50 ms of sleep until the next activity is started.
        for (int i = 0; i < 100 && next == null; i++) {
            ShadowLooper.idleMainLooper();
            next = shadowOf(setUp).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The stub keeps the digest under pwdMd5 for the employee keyed by mobile, so the check
        // compares Store.md5 of the plain text.
        assertEquals(Store.md5("newpass88"), server.store().employee("13800000003").get("pwdMd5").getAsString());
    }

    @Test
    public void weakPasswordsAreRefusedWithTheRule() {
        // Six characters fail the minimum length of 8.
        submit("abc123", "abc123");
        assertEquals("密码长度必须大于等于8位", ShadowToast.getTextOfLatestToast());
        // Both are eight characters with letters and digits and differ only in the last digit, so
        // only the mismatch rule can fire.
        submit("abcd1234", "abcd1235");
        assertEquals("请核对新密码与确认新密码是否相同", ShadowToast.getTextOfLatestToast());
        // Eight letters with no digit passes length and match but fails the letters-plus-digits
        // rule; only the latest toast is read, so each submit is asserted before the next.
        submit("abcdefgh", "abcdefgh");
        assertEquals("密码必须为数字加字母组合", ShadowToast.getTextOfLatestToast());
        // None of the three refused attempts may start another screen.
        assertNull(shadowOf(setUp).getNextStartedActivity());
    }
}
