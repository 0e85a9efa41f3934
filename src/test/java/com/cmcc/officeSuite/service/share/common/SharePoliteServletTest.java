/*
 * Calls the share servlets' static methods directly, with no screen, against a stub backend
 * configured for each test. Each answer is read from its "biz" object. The record saved by
 * saveShareRecord is the one queryShareIsEmployee finds. The row that query returns is passed back
 * unchanged to updateShareSendWillDate.
 */
package com.cmcc.officeSuite.service.share.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;

/**
 * Invitations as ShareMainActivity and SharePoliteActivity send them: 张伟 invites two people at once; the invitee
 * sees the record with its date and whether the sharer can be rewarded, picks it for the reward once, and a second
 * reward is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SharePoliteServletTest {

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

    @Test
    public void invitationIsRecordedListedAndRewardedOnce() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "张伟");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1");
        // Names and mobiles are two ';'-separated lists matched by position, so one call records
        // two invitees.
        assertTrue(ShareMainServlet.saveShareRecord("赵六;钱七", "13900000006;13900000007").getJSONObject("biz").getBoolean("succ"));

        // The query names only the second invitee and must find exactly one record for that
        // person.
        JSONObject biz = SharePoliteServlet.queryShareIsEmployee("钱七", "13900000007").getJSONObject("biz");
        JSONArray list = biz.getJSONArray("list");
        assertEquals(1, list.length());
        JSONObject row = list.getJSONObject(0);
        assertEquals("张伟", row.getString("sharePeopleName"));
        assertEquals("true", row.getString("isOrder"));
        // shareDate must hold a zero-padded year-month-day and hours-minutes-seconds, separated by
        // a space.
        assertTrue(row.getString("shareDate").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));

        // The same row is sent twice. The first claim succeeds and the second is refused with succ
        // false, so the sharer is rewarded once per record.
        assertTrue(SharePoliteServlet.updateShareSendWillDate(row).getJSONObject("biz").getBoolean("succ"));
        assertFalse(SharePoliteServlet.updateShareSendWillDate(row).getJSONObject("biz").getBoolean("succ"));
    }
}
