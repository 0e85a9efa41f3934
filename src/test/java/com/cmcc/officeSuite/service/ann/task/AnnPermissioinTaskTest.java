package com.cmcc.officeSuite.service.ann.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.server.BackendServer;

/**
 * Announcements through the app's own calls on the backend stand-in: the publish right is fetched after login and
 * saved, an announcement sent to a department reaches its members and no one else, and reading it leaves a read mark.
 */
@RunWith(RobolectricTestRunner.class)
public class AnnPermissioinTaskTest {
    private BackendServer server;
    private Application app;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        app = RuntimeEnvironment.getApplication();
        SPUtil.init(app);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        login("20001", "13800000001", "1002");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private static void login(String employeeId, String mobile, String deptNo) {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, deptNo);
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10001");
    }

    @Test
    public void publishRightIsSavedAndTheMessageScreenIsTold() throws Exception {
        AnnPermissioinTask task = new AnnPermissioinTask(app, AnnPermissioinTask.SWITCHCOMPANY);
        task.execute("");
        assertNotNull(task.get(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("101", UtilMethod.getAnnRight("01"));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals(AnnPermissioinTask.SWITCH_ANN_PERMISSION, sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void departmentAnnouncementReachesItsMembersAndIsMarkedRead() throws Exception {
        JSONObject send = new JSONObject();
        send.put("receiver", "1004");
        send.put("receiverName", "技术部");
        send.put("companyId", "10001");
        send.put("receiverType", "2");
        send.put("annType", "01");
        send.put("msgType", "1");
        send.put("title", "周五例会");
        send.put("crtUsersid", "20001");
        send.put("crtUsername", "张伟");
        send.put("content", "下午三点开会");
        JSONObject ann = InterfaceServlet.sendAnnounce(send);
        assertNotNull(ann);

        login("20002", "13800000002", "1003");
        assertEquals(0, InterfaceServlet.getAllAnnData("10001", "20002", "", "").length());

        login("20003", "13800000003", "1004");
        JSONArray anns = InterfaceServlet.getAllAnnData("10001", "20003", "", "");
        assertEquals(1, anns.length());
        JSONObject received = anns.getJSONObject(0);
        assertEquals("周五例会", received.getString("title"));
        assertEquals("0", received.getString("isRead"));

        AnnReadTask read = new AnnReadTask();
        read.execute(received);
        read.get(10, TimeUnit.SECONDS);
        JSONArray trace = InterfaceServlet.queryReadInfo(ann.getString("sid"), "");
        assertEquals(1, trace.length());
        assertEquals("20003", trace.getJSONObject(0).getString("employeeId"));
        assertTrue(InterfaceServlet.getAllAnnData("10001", "20003", "", "").getJSONObject(0).getString("isRead").equals("1"));
    }
}
