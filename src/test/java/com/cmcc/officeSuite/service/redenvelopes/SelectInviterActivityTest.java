/*
 * Drives the inviter choice from start to finish against a stub backend that is started fresh for
 * each test. The invite helper seeds each invitation twice: as a store record with status 0, and
 * as an InviteBean. The same bean list travels to SelectInviterActivity in its intent. The test
 * ticks the second row and confirms, then polls the store until the chosen record's status turns
 * "1". It ends by checking the other record and the red bag count. SPUtil.init must run before any
 * preference write, and the server is stopped after every test.
 */
package com.cmcc.officeSuite.service.redenvelopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.redenvelopes.activity.SelectInviterActivity;
import com.cmcc.officeSuite.service.redenvelopes.bean.InviteBean;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubs.server.BackendServer;
import stubs.server.Json;

/**
 * A new user (13800000005) invited by two colleagues picks the second one as inviter on SelectInviterActivity: the
 * choice goes to the server, which closes both invitations and gives the chosen inviter a red bag.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SelectInviterActivityTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The address is read back through url() rather than fixed. It is stored with the
        // "/cmhbserver" path before Common.configAddress is called.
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
     * Keeps the store record and the bean in step. The id is a string in the store and is parsed
     * to an int for the bean, so "901" becomes 901. The landing mobile is always the new user's
     * 13800000005.
     */
    private InviteBean invite(String id, String mobile, String name) {
        server.store().add("invateLanding", Json.obj("invateLandingId", id, "landingMobile", "13800000005",
                "invaterMobile", mobile, "invaterName", name, "status", 0));
        InviteBean bean = new InviteBean();
        bean.setInvateLandingId(Integer.parseInt(id));
        bean.setInvaterMobile(mobile);
        bean.setInvaterName(name);
        bean.setLandingMobile("13800000005");
        return bean;
    }

    @Test
    public void chosenInviterIsSentAndRewarded() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000005");
        ArrayList<InviteBean> invates = new ArrayList<InviteBean>();
        invates.add(invite("901", "13800000002", "李娜"));
        invates.add(invite("902", "13800000003", "王强"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectInviterActivity.class);
        intent.putExtra("invates", invates);
        ActivityController<SelectInviterActivity> controller = Robolectric.buildActivity(SelectInviterActivity.class, intent).setup();
        SelectInviterActivity activity = controller.get();
        ListView lv = (ListView) activity.findViewById(R.id.select_inviter_inviter_lv);
        // Position 1 and id 1 pick the second row, which is invitation 902 from 13800000003.
        lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
        // The bean is read from the local list, so this passes only when the activity marks these
        // same objects.
        assertTrue(invates.get(1).isChecked());
        activity.findViewById(R.id.select_inviter_ok_ib).performClick();
        assertTrue(activity.isFinishing());
        controller.destroy();

        JsonObject chosen = server.store().find("invateLanding", "invateLandingId", "902");
        // Polls for up to 10 s in 50 ms steps, re-reading status from the record found once. On a
        // timeout, the assertion below is what fails.
        long end = System.currentTimeMillis() + 10000;
        while (!"1".equals(Json.str(chosen, "status")) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
        }
        assertEquals("1", Json.str(chosen, "status"));
        // The unchosen invitation 901 is closed with status "2", which differs from the chosen
        // record's "1".
        assertEquals("2", Json.str(server.store().find("invateLanding", "invateLandingId", "901"), "status"));
        // Counts the bags owned by the chosen inviter's mobile. Exactly one means the reward was
        // given once.
        int bags = 0;
        for (JsonElement e : server.store().list("flowRedBag")) {
            if ("13800000003".equals(Json.str(e.getAsJsonObject(), "ownerMobile"))) {
                bags++;
            }
        }
        assertEquals(1, bags);
    }
}
