package com.cmcc.officeSuite.service.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Looper;
import android.provider.CallLog;
import android.widget.CheckBox;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.contacts.CallLogProvider;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.BackendServer;

/**
 * Backup and restore: the call log is backed up to the server after the account check, and after the calls are
 * gone from the phone the restore brings them back once confirmed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class BackupMainActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
        SPUtil.putString(Constants.SP_PASSWORD, "abc12345");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void callLogIsBackedUpAndRestored() throws Exception {
        CallLogProvider calls = CallLogProvider.install("13800000002", 1700000000000L, CallLog.Calls.INCOMING_TYPE,
                "13900000009", 1700000600000L, CallLog.Calls.MISSED_TYPE);
        start("1");
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("备份完成，本次备份记录共2条", ShadowToast.getTextOfLatestToast());
        JsonObject saved = server.store().list("backup").get(0).getAsJsonObject();
        assertEquals("0", saved.get("backUpType").getAsString());
        assertEquals("2", saved.get("backUpCount").getAsString());

        calls.delete(CallLog.Calls.CONTENT_URI, null, null);
        start("2");
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && !progress.findViewById(R.id.define).isShown(); i++) {
            settle();
        }
        progress.findViewById(R.id.define).performClick();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            settle();
        }
        Cursor restored = calls.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER}, null, null,
                "date");
        assertEquals(2, restored.getCount());
        restored.moveToFirst();
        assertEquals("13800000002", restored.getString(0));
        restored.close();
    }

    /** Opens backup ("1") or restore ("2"), ticks the call log and starts. */
    private static void start(String flag) throws InterruptedException {
        BackupMainActivity main = Robolectric.buildActivity(BackupMainActivity.class).setup().get();
        main.findViewById("1".equals(flag) ? R.id.layout_backup : R.id.layout_recovery).performClick();
        settle();
        ((CheckBox) main.findViewById(R.id.backup_cb2)).setChecked(true);
        main.findViewById(R.id.backup_btn).performClick();
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.define) != null); i++) {
            settle();
        }
        assertTrue("the account is checked and the progress shows", ShadowDialog.getLatestDialog().isShowing());
    }

    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
