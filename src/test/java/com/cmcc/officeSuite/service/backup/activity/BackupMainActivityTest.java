/*
 * Tests backup and restore against a local BackendServer after the account check. DeviceProviders
 * registers phone providers seeded with calls and contacts. start() opens BackupMainActivity,
 * chooses backup or restore, ticks boxes, clicks start and waits until the progress dialog with
 * its define button appears. For a backup the test waits for the result toast. For a restore it
 * wipes the phone data, waits for define to show, confirms, waits for the dialog to close, and
 * queries the providers to check that the data is back. settle() sleeps briefly and then runs the
 * main looper, so results posted from background work get handled.
 */
package com.cmcc.officeSuite.service.backup.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.RawContacts;
import android.widget.CheckBox;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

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

import stubs.device.DeviceProviders;
import stubs.server.BackendServer;

/**
 * Backup and restore: the phone's contacts and call log (the device stand-in's seed) are backed up to the server
 * after the account check, and after they are gone from the phone the restore brings them back once confirmed.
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
        // The saved mobile and password are what the account check uses before a backup or restore
        // may start.
        SPUtil.putString(Constants.SP_PASSWORD, "abc12345");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void contactsAndCallLogAreBackedUpAndRestored() throws Exception {
        DeviceProviders device = DeviceProviders.register(); // the seed's 3 calls and 2 contacts
        start("1");
        // Polls until a toast appears, up to 300 settle() rounds of at least 25 ms each.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        // 5 records is the seed's 3 calls plus its 2 contacts.
        assertEquals("备份完成，本次备份记录共5条", ShadowToast.getTextOfLatestToast());
        // Reads the entry at index 1 of the stored backup list, so the run must have stored at
        // least two backup entries.
        JsonObject saved = server.store().list("backup").get(1).getAsJsonObject();
        assertEquals("1", saved.get("backUpType").getAsString());
        assertEquals("2", saved.get("backUpCount").getAsString());

        // Empties the call log and the contacts, so anything found after the restore must come
        // from the server.
        device.delete(CallLog.Calls.CONTENT_URI, null, null);
        device.delete(RawContacts.CONTENT_URI, null, null);
        start("2");
        Dialog progress = ShadowDialog.getLatestDialog();
        // The define button is shown once the restore is ready to be confirmed; until then the
        // test keeps settling.
        for (int i = 0; i < 200 && !progress.findViewById(R.id.define).isShown(); i++) {
            settle();
        }
        assertTrue("the restore asks to confirm", progress.findViewById(R.id.define).isShown());
        progress.findViewById(R.id.define).performClick();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            settle();
        }
        // Sorted by date so the first number is checked in a fixed order.
        Cursor calls = device.query(CallLog.Calls.CONTENT_URI, new String[] {CallLog.Calls.NUMBER}, null, null, "date");
        assertEquals(3, calls.getCount());
        calls.moveToFirst();
        assertEquals("13800000002", calls.getString(0));
        calls.close();
        // Sorted by number so the first row has a known name and number.
        Cursor phones = device.query(Phone.CONTENT_URI, new String[] {Phone.DISPLAY_NAME, Phone.NUMBER}, null, null,
                Phone.NUMBER);
        assertEquals(2, phones.getCount());
        phones.moveToFirst();
        assertEquals("王芳", phones.getString(0));
        assertEquals("13700000001", phones.getString(1));
        phones.close();
    }

    @Test
    public void smsWithLineBreakAndTildeIsRestoredWhole() throws Exception {
        DeviceProviders device = DeviceProviders.register();
        // A body containing a line break and a tilde checks that the backup's encoding keeps these
        // characters.
        String body = "会议改到周五\n地点：三楼~会议室";
        ContentValues sms = new ContentValues();
        sms.put("address", "13800000004");
        sms.put("body", body);
        // The date is given in epoch milliseconds, as a string.
        sms.put("date", "1767600000000");
        device.insert(Uri.parse("content://sms/inbox"), sms);
        // Only the SMS box is ticked for this backup and for the restore.
        start("1", R.id.backup_cb3);
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            settle();
        }
        assertEquals("备份完成，本次备份记录共3条", ShadowToast.getTextOfLatestToast());

        device.delete(Uri.parse("content://sms"), null, null);
        start("2", R.id.backup_cb3);
        Dialog progress = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 200 && !progress.findViewById(R.id.define).isShown(); i++) {
            settle();
        }
        progress.findViewById(R.id.define).performClick();
        for (int i = 0; i < 200 && progress.isShowing(); i++) {
            settle();
        }
        Cursor restored = device.query(Uri.parse("content://sms/inbox"), new String[] {"body"}, "address = ?",
                new String[] {"13800000004"}, null);
        // Exactly one message for the address shows it was restored once and not duplicated.
        assertEquals(1, restored.getCount());
        restored.moveToFirst();
        assertEquals(body, restored.getString(0));
        restored.close();
    }

    @Test
    public void theBackupScreenClosesItsProgressWhenTheFileIsWritten() throws Exception {
        DeviceProviders.register();
        // Opens BackupActivity directly instead of going through the main screen and its account
        // check.
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        ((CheckBox) backup.findViewById(R.id.backup_cb1)).setChecked(true);
        backup.findViewById(R.id.backup_btn).performClick();
        // Waits until the latest dialog, the progress dialog, closes after the backup file is
        // written.
        for (int i = 0; i < 200 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            settle();
        }
        assertFalse("the progress closes", ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opens backup ("1") or restore ("2"), ticks the contacts and the call log and starts. */
    private static void start(String flag) throws InterruptedException {
        start(flag, R.id.backup_cb1, R.id.backup_cb2);
    }

    /** Opens backup ("1") or restore ("2"), ticks the given boxes and starts. */
    private static void start(String flag, int... boxes) throws InterruptedException {
        BackupMainActivity main = Robolectric.buildActivity(BackupMainActivity.class).setup().get();
        // The flag selects the backup or the recovery layout; any value other than "1" means
        // restore.
        main.findViewById("1".equals(flag) ? R.id.layout_backup : R.id.layout_recovery).performClick();
        // Runs the click's effects once before the checkboxes are found and ticked.
        settle();
        for (int box : boxes) {
            ((CheckBox) main.findViewById(box)).setChecked(true);
        }
        main.findViewById(R.id.backup_btn).performClick();
        // Waits until a dialog with a define view exists, which happens only after the account
        // check passes and the progress dialog appears.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog()
                .findViewById(R.id.define) != null); i++) {
            settle();
        }
        assertTrue("the account is checked and the progress shows", ShadowDialog.getLatestDialog().isShowing());
    }

    private static void settle() throws InterruptedException {
        // The sleep gives background threads time to post their results, and the idle then runs
        // them on the main looper.
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
