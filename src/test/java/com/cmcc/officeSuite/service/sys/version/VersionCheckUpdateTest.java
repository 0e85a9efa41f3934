/*
 * Runs the update check as the launcher does, against a backend whose version record offers a
 * newer, optional version with a 64 KB package. check builds a plain activity and registers a
 * listener that records every callback name in told. It then starts the check and polls the paused
 * main looper until a MyVersionDialog is the latest dialog. The tests read the dialog's texts and
 * then either press the skip button and inspect the recorded callbacks, or press confirm with
 * external storage mounted and poll the progress dialog until the whole package is reported.
 */
package com.cmcc.officeSuite.service.sys.version;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sys.version.view.MyProgressDialog;
import com.cmcc.officeSuite.service.sys.version.view.MyVersionDialog;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Version update, as the launcher runs it: a newer version that the backend offers is shown; it can be skipped (the
 * launcher is told and goes on) or downloaded with its progress shown.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VersionCheckUpdateTest {

    private BackendServer server;
    /**
     * Holds callback names in arrival order. The tests compare its whole string form, so both the
     * order and the number of calls matter.
     */
    private final List<String> told = new ArrayList<String>();

    @Before
    public void offerNewerVersion() throws Exception {
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        // The package is 64 * 1024 bytes, which is the size the progress dialog later reports as
        // 64K/64K.
        String apk = server.store().saveFile("apk", "officeSuite-2.0.apk", new byte[64 * 1024]);
        JsonObject version = server.store().map("version");
        version.addProperty("versionNum", "2");
        version.addProperty("versionName", "2.0");
        // isForceupdate 0 marks the update as optional, and the test expects a skip button for it.
        version.addProperty("isForceupdate", "0");
        version.addProperty("updateContent", "新增工作中心");
        // The package URL points at this same server's files path, so the download never leaves
        // the test.
        version.addProperty("versionUrl", server.url() + "/files/" + apk);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Checks as the launcher does and waits (bounded) for the update dialog. */
    private MyVersionDialog check() throws Exception {
        // A bare Activity only hosts the dialogs, so everything shown comes from
        // VersionCheckUpdate itself.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VersionCheckUpdate update = new VersionCheckUpdate(activity);
        update.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {
            public void checkOver() {
                told.add("checkOver");
            }

            public void isNeedUpdate(boolean isNeedUpdate) {
                told.add("isNeedUpdate " + isNeedUpdate);
            }

            public void cancleUpdate() {
                told.add("cancleUpdate");
            }

            // Only the name is recorded here; the isForceUP flag is dropped.
            public void cancleUpdateProess(boolean isForceUP) {
                told.add("cancleUpdateProess");
            }
        });
        update.startCheckVersion(1, VersionCheckUpdate.LAUNCHERVERSION);
        // Runs up to 100 rounds of 50 ms, about 5 seconds. On timeout the AssertionError includes
        // told, so a failure shows which callbacks did arrive.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (ShadowDialog.getLatestDialog() instanceof MyVersionDialog) {
                return (MyVersionDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no update dialog; told " + told);
    }

    @Test
    public void newerVersionIsShownAndCanBeSkipped() throws Exception {
        MyVersionDialog dlg = check();
        // checkOver comes before isNeedUpdate true, and nothing else is reported before the dialog
        // is shown.
        assertEquals("[checkOver, isNeedUpdate true]", told.toString());
        assertTrue(((TextView) dlg.findViewById(R.id.top_content)).getText().toString().contains("2.0"));
        assertEquals("新增工作中心", ((TextView) dlg.findViewById(R.id.middle_content)).getText().toString());
        assertEquals("忽略", ((TextView) dlg.findViewById(R.id.text_left)).getText().toString());
        // The check also leaves a stored flag saying an update is pending.
        assertTrue(SPUtil.getBoolean(Constants.SP_VERSION_UPDATE, false));

        dlg.findViewById(R.id.ll_button_cancel).performClick();
        // Pressing skip adds cancleUpdate and nothing else, which is how the launcher is told to
        // go on.
        assertEquals("[checkOver, isNeedUpdate true, cancleUpdate]", told.toString());
    }

    @Test
    public void newerVersionIsDownloadedWithProgress() throws Exception {
        MyVersionDialog dlg = check();
        // External storage is reported as mounted just before the click that starts the download.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dlg.findViewById(R.id.ll_button_ok).performClick();
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue("the download shows its progress", shown instanceof MyProgressDialog);
        ProgressBar bar = (ProgressBar) shown.findViewById(R.id.progressbar);
        TextView amount = (TextView) shown.findViewById(R.id.top_content);
        // Polls up to 100 rounds of 50 ms until the amount reads 64K/64K, that is 65 536 of 65 536
        // bytes in K units; the bar is then expected at 100 and the percentage text at 100%.
        for (int i = 0; i < 100 && !"64K/64K".equals(amount.getText().toString()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals("64K/64K", amount.getText().toString());
        assertEquals(100, bar.getProgress());
        assertEquals("100%", ((TextView) shown.findViewById(R.id.middle_content)).getText().toString());
    }
}
