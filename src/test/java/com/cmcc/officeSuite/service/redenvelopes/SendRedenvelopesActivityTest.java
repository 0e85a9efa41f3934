/*
 * Covers the flow red bag screens against a stub backend that is started for each test. Bags come
 * about in two ways: by calling DemoInterfaceServlet.demoServer directly with a service name, or
 * by driving RedenvelopesActivity. The assertions then read the server store. waitFor pumps the
 * main looper between checks, so work posted back to the UI thread runs while the test waits.
 * firstLabel opens a fresh SendRedenvelopesActivity as a given mobile and returns the first row's
 * label. The logged-in mobile is switched through preferences before a screen is built, because
 * one test may act as several users.
 */
package com.cmcc.officeSuite.service.redenvelopes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.DemoInterfaceServlet;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.redenvelopes.activity.RedenvelopesActivity;
import com.cmcc.officeSuite.service.redenvelopes.activity.SendRedenvelopesActivity;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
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
import stubs.server.Json;

/**
 * The daily turntable draws once a day. Sending a flow red bag: 13800000001 ticks their unused 100M bag on SendRedenvelopesActivity, picks a colleague in
 * the contact picker, and the bag becomes the colleague's, leaving the sender's unused list empty. 发红包 labels each
 * bag by how it was got (given, turntable, invitation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class SendRedenvelopesActivityTest {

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
     * Checks the condition every 20 ms for up to 10 s, idling the main looper on each pass. It
     * returns quietly on a timeout, so the assertion that follows is what fails.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void tickedBagGoesToThePickedColleague() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        // the first login's 100M bag, as the server hands it out (MainActivity asks for it)
        DemoInterfaceServlet.demoServer(new JSONObject().put("mobile", "13800000001"), "flowRedBag.getFirstRedBag");
        // The bag is kept as the store's own object. Later assertions read ownerMobile and
        // giverName from it after the transfer.
        final JsonObject bag = server.store().list("flowRedBag").get(0).getAsJsonObject();

        SendRedenvelopesActivity activity = Robolectric.buildActivity(SendRedenvelopesActivity.class).setup().get();
        final ListView shown = ((PullToRefreshListView) activity.findViewById(R.id.sendredenvelopes_list_plv)).getRefreshableView();
        waitFor(() -> shown.getAdapter().getCount() > 0);
        assertEquals(1, shown.getAdapter().getCount());
        // The tick is clicked on a row view that the adapter builds for position 0, not on a row
        // taken from the screen.
        shown.getAdapter().getView(0, null, shown).findViewById(R.id.sendredenvelopes_check_iv).performClick();
        activity.findViewById(R.id.sendredenvelopes_ok_tv).performClick();

        // Confirming starts the contact picker for a result, asking for at least one person.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(1, pick.getIntExtra("minCount", 0));
        EmployeeBean colleague = new EmployeeBean();
        colleague.setMobile("13800000002");
        ArrayList<EmployeeBean> picked = new ArrayList<EmployeeBean>();
        picked.add(colleague);
        // Plays back the picker's answer: one colleague under SELECTED_EMPLOYEES, with only the
        // mobile set.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_EMPLOYEES", picked));
        // Waits for both effects: the new owner in the store and the sender's list now empty.
        waitFor(() -> "13800000002".equals(Json.str(bag, "ownerMobile")) && shown.getAdapter().getCount() == 0);
        assertEquals("13800000002", Json.str(bag, "ownerMobile"));
        // The giver name is checked next to the owner, though only the mobile and the id are
        // stored in preferences here.
        assertEquals("张伟", Json.str(bag, "giverName"));
        assertEquals(0, shown.getAdapter().getCount());
        // The receiver's first listed bag carries the label for a given bag.
        assertEquals("转赠红包", firstLabel("13800000002"));
    }

    @Test
    public void turntableDrawsOncePerDay() throws Exception {
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000002");
        RedenvelopesActivity activity = Robolectric.buildActivity(RedenvelopesActivity.class).setup().get();
        activity.findViewById(R.id.redenvelopes_pointer_iv).performClick();
        // The first draw counts as done once a dialog shows. It must leave a non-empty entry for
        // this mobile in the signRedBag map.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertFalse(Json.str(server.store().map("signRedBag"), "13800000002").isEmpty());
        // The bag count is taken after the first draw, because that draw may or may not add a bag.
        // The second draw must add none.
        int bags = server.store().list("flowRedBag").size();
        activity.findViewById(R.id.redenvelopes_pointer_iv).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The refusal comes as a toast that starts with the already-done text.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您今日已完成了"));
        assertEquals(bags, server.store().list("flowRedBag").size());
    }

    @Test
    public void aTurntableBagIsLabelledAsOne() throws Exception {
        // the turntable may draw no prize ("0"): colleagues draw once each until one wins a bag
        String winner = null;
        // The eight mobiles are tried in order, and the loop stops at the first one whose draw
        // leaves any bag in the store. This relies on the store holding no bags before the loop.
        for (String mobile : new String[] {"13800000002", "13800000003", "13800000004", "13800000005", "13800000021",
                "13800000022", "13800000023", "13800000024"}) {
            DemoInterfaceServlet.demoServer(new JSONObject().put("mobile", mobile), "flowRedBag.signRedBag");
            if (!server.store().list("flowRedBag").isEmpty()) {
                winner = mobile;
                break;
            }
        }
        assertEquals("转盘红包", firstLabel(winner));
    }

    @Test
    public void anInvitersBagIsLabelledAsOne() throws Exception {
        // the new user 13800000005 names 13800000003 as the colleague who invited him (SelectInviterActivity)
        DemoInterfaceServlet.demoServer(new JSONObject().put("mobile", "13800000005").put("invateMobile", "13800000003"),
                "flowRedBag.chooseInvater");
        assertEquals("邀请登录红包", firstLabel("13800000003"));
    }

    /** The label of the first bag that 发红包 lists for mobile. */
    private static String firstLabel(String mobile) throws InterruptedException {
        // The label is read as whoever is logged in, so the mobile is switched first. It stays
        // switched after the call returns.
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, mobile);
        SendRedenvelopesActivity activity = Robolectric.buildActivity(SendRedenvelopesActivity.class).setup().get();
        final ListView shown = ((PullToRefreshListView) activity.findViewById(R.id.sendredenvelopes_list_plv)).getRefreshableView();
        // Waits only for a first row. The label returned is position 0's, read from a view the
        // adapter builds fresh.
        waitFor(() -> shown.getAdapter().getCount() > 0);
        View row = shown.getAdapter().getView(0, null, shown);
        return ((TextView) row.findViewById(R.id.sendredenvelopes_describ_tv)).getText().toString();
    }
}
