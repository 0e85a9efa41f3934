/*
 * Exercises the red package servlets against a backend server that is started before each test and
 * stopped after it. Its address is saved as the province server and applied through
 * Common.configAddress. The first test follows one user through a listing, four grab attempts and
 * the prize list: the chance count falls from 3 to 0, and the length of the prize list equals the
 * number of wins counted. The second test registers its own reply for the list call, in which the
 * second row lacks fields, then waits for RedPackageList to toast before it counts the rows.
 */
package com.cmcc.officeSuite.service.redPackage.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.redPackage.ui.RedPackageList;

import org.json.JSONArray;
import org.json.JSONObject;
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
import stubs.server.Handler;
import stubs.server.Json;

/**
 * The seeded open red package activity as RedPackageList, RedPackageRob and RedPackageMy ask for it: listed with three chances
 * today, each grab uses one, a fourth finds none, and every prize won shows in the user's list. RedPackageList shows
 * the rows of a list reply read before an incomplete one, and says 系统繁忙.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class RedPackageRobServletTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        // The address is saved before configAddress runs, so the address that call applies points
        // at this server.
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void grabsUseTheDaysChancesAndPrizesAreListed() throws Exception {
        // The company id is taken from the server's seeded store, so the listing finds the open
        // package seeded for that company.
        String company = server.store().company().get("companyId").getAsString();
        String mobile = "13800000001";

        JSONArray list = RedPackageListServlet.queryRedPackageList(company, "0", mobile, "张伟")
                .getJSONObject("biz").getJSONArray("date");
        assertEquals(1, list.length());
        assertEquals("0", list.getJSONObject(0).getString("isEnd"));
        // opportunityCounts comes back as a string; a fresh user starts the day with 3.
        assertEquals("3", list.getJSONObject(0).getString("opportunityCounts"));
        assertEquals("yes", RedPackageListServlet.getNew(company).getJSONObject("biz").getString("isNew"));

        int won = 0;
        for (int i = 0; i < 3; i++) {
            // Any of the three grabs may win or lose; only wins are counted, and each win must
            // carry the 话费 prize name.
            JSONObject biz = RedPackageRobServlet.getAward("1", mobile, company, "张伟").getJSONObject("biz");
            if ("yes".equals(biz.getString("winStatus"))) {
                won++;
                assertEquals("话费", biz.getJSONObject("date").getString("registrationGiftName"));
            }
        }
        // The fourth grab has no chance left and must report winStatus no.
        assertEquals("no", RedPackageRobServlet.getAward("1", mobile, company, "张伟").getJSONObject("biz").getString("winStatus"));
        // Listing again shows the chances used up, 3 grabs taking the count from 3 to 0.
        assertEquals("0", RedPackageListServlet.queryRedPackageList(company, "0", mobile, "张伟")
                .getJSONObject("biz").getJSONArray("date").getJSONObject(0).getString("opportunityCounts"));
        // The prize list holds one row per win, so 2 wins out of 3 grabs gives 2 rows, and losing
        // grabs add none.
        assertEquals(won, RedPackageMyServlet.queryRedPackageListMy("0", mobile).getJSONObject("biz").getJSONArray("date").length());
    }

    @Test
    public void aListWithAnIncompleteRowShowsTheRowsBeforeItAndSaysSo() throws Exception {
        // Replaces the list reply with two rows; the second carries only an id and a theme, so it
        // is the incomplete row.
        server.register(new Handler() {{
            sid("do.queryRedpackageList", c -> Json.obj("status", "success", "date", Json.arr(
                    Json.obj("redpackageId", "20", "redpackageNumber", "1", "redpackageTheme", "年终红包",
                            "redpackageOvertime", "2999-12-31 23:59:59", "isEnd", "0", "opportunityCounts", "3"),
                    Json.obj("redpackageId", "21", "redpackageTheme", "春节红包"))));
        }});
        RedPackageList list = Robolectric.buildActivity(RedPackageList.class).setup().get();
        // The reply arrives asynchronously, so the main looper is idled every 20 ms until a toast
        // appears or 10 seconds pass.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals("系统繁忙", ShadowToast.getTextOfLatestToast());
        ListView rows = list.findViewById(R.id.urlistView1);
        // One more idle lets the adapter update reach the list; header and footer views are
        // subtracted so that only the single complete data row is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rows.getCount() - rows.getHeaderViewsCount() - rows.getFooterViewsCount());
    }
}
