/*
 * Writes two notes for the current minute straight through InterfaceServlet to a local
 * BackendServer. It runs WorkNoteTask once to sync them into the app, then calls
 * NoteReceiver.onReceive directly with each note's id and inspects the activity it starts. The
 * sync has to complete first, because the receiver gets nothing but an id. Setup stores the server
 * address plus the same employee and company ids that write() puts into each note.
 */
package com.cmcc.officeSuite.service.note.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.note.activity.WorkNoteViewActivity;
import com.cmcc.officeSuite.service.note.bean.WorkNoteBean;
import com.cmcc.officeSuite.service.note.task.WorkNoteTask;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * A work note written through the app reaches its database by the note sync, and the alarm opens it at the set
 * time: a note due now on its own date (tip way 0) opens, one that reminds a day before (tip way 2) does not.
 */
@RunWith(RobolectricTestRunner.class)
public class NoteReceiverTest {
    private BackendServer server;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SPUtil.init(app);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Builds the note request with creator and company equal to the stored login and returns the
     * noteId the server assigns. The note date is the first ten characters of the end time, i.e.
     * the yyyy-MM-dd part of yyyy-MM-dd HH:mm.
     */
    private String write(String content, String tipWay, String endTime) throws Exception {
        JSONObject biz = new JSONObject();
        biz.put("noteCreator", "20001");
        biz.put("noteObjects", "");
        biz.put("noteContent", content);
        biz.put("noteEndTime", endTime);
        biz.put("noteDate", endTime.substring(0, 10));
        biz.put("companyId", "10001");
        biz.put("noteTipWay", tipWay);
        biz.put("noteTipPush", "1");
        return InterfaceServlet.sendTextWorkNote(biz).getString("noteId");
    }

    /**
     * Delivers the alarm for one id with only the id extra, as a bare Intent. It returns the next
     * started activity, or null when the receiver started none. Each call consumes that entry, so
     * calls don't see each other's results.
     */
    private Intent alarm(String id) {
        Intent intent = new Intent();
        intent.putExtra("id", id);
        new NoteReceiver().onReceive(app, intent);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noteOpensAtItsTimeOnlyByItsTipWay() throws Exception {
        // Formatted to the minute in the same pattern the end time uses, so both notes are due at
        // the current minute.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
        String due = write("交周报", "0", now);
        String dayBefore = write("准备材料", "2", now);

        WorkNoteTask sync = new WorkNoteTask(app, new Handler(Looper.getMainLooper()));
        // execute runs the sync with an empty-string argument. get then blocks up to 10 s for the
        // background work, throwing TimeoutException if it takes longer. Idling the main looper
        // afterwards runs whatever the task posted to its handler.
        sync.execute("");
        sync.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = alarm(due);
        assertEquals(WorkNoteViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("交周报", ((WorkNoteBean) opened.getSerializableExtra("noteBean")).getNoteContent());
        // Null means the receiver started no activity for this note.
        assertNull(alarm(dayBefore));
    }
}
