/*
 * Drives the yellow-pages screens against a local stub backend: trade grid to company list,
 * company list to detail, and the name search. A cross-screen test follows the menu's area switch
 * back to the trade list. Three tests check that picking another county or running a new search
 * replaces the rows. Two of them hold a page-2 answer open on a latch to check that a page still
 * loading for the old query is dropped. Every wait is a bounded poll of sleep-then-idle rounds
 * through settle, because the screens load on background threads and post results to the main
 * looper.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageSPUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.server.BackendServer;
import stubs.server.Handler;
import stubs.server.Json;

/**
 * The yellow pages of the chosen area (Wuhan): a trade of the grid lists the area's companies of that trade
 * (SeeEnterprise), a company's detail shows its numbers and offers each for dialling (EnterpriseDetails), and a
 * search by name lists the area's companies whose name holds the key (SeeEnterprise_Search); 切换地区 (the menu, then
 * a city) makes the trades list the new area's companies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class YelloPageActivityTest {

    /**
     * One stub backend per test, started before and stopped after each test; the handlers
     * registered on it shape the rows the screens get.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Port 0 starts the backend on any free port; url() then gives the address the
        // province-server setting points at.
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        // Comes after the province server is stored in SPUtil, the order every setup here keeps.
        Common.configAddress("update");
        // Every test starts with the chosen area set to Wuhan, so the trade list, search and
        // area-switch cases all begin from that city's companies.
        new YellowPageSPUtil(RuntimeEnvironment.getApplication()).saveParams("湖北省", "武汉市");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void tradeListsTheAreasCompaniesAndDetailOffersTheirNumbers() throws Exception {
        YelloPageActivity page = Robolectric.buildActivity(YelloPageActivity.class).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.myGrid);
        Intent list = null;
        // the area's counties come first; until then a tap is refused
        for (int i = 0; i < 200 && list == null; i++) {
            // Each round sleeps 25 ms and drains the main looper, then taps grid item 1. It stops
            // at the first started activity, or after 200 rounds, about 5 s.
            settle();
            grid.performItemClick(null, 1, 1);
            list = shadowOf(page).getNextStartedActivity();
        }
        assertNotNull(list);
        // The trade list is started with the area's two counties as a string array, compared here
        // in its Arrays.toString form.
        assertEquals("[江岸区, 武昌区]", java.util.Arrays.toString(list.getStringArrayExtra("countylist")));

        SeeEnterprise enterprises = Robolectric.buildActivity(SeeEnterprise.class, list).setup().get();
        // Polls until the adapter has at least two rows, then requires exactly two; the stub gives
        // the hotline rows in this order.
        ListAdapter rows = waitForRows(enterprises, 2);
        assertEquals("武汉市民服务热线", name(rows, 0));
        assertEquals("湖北移动客服热线", name(rows, 1));

        // Tapping list position 1, the second company, starts the detail screen with that
        // company's intent.
        enterprises.getListView().performItemClick(null, 1, 1);
        Intent detail = shadowOf(enterprises).getNextStartedActivity();
        EnterpriseDetails details = Robolectric.buildActivity(EnterpriseDetails.class, detail).setup().get();
        TextView phone = (TextView) details.findViewById(R.id.companyphone);
        // The phone field stays empty until the detail arrives, so its text length is the wait
        // condition.
        for (int i = 0; i < 200 && phone.getText().length() == 0; i++) {
            settle();
        }
        // The stub's two numbers are shown one per line, which is why the dial button below must
        // offer a choice rather than dial.
        assertEquals("10086\n027-10086", phone.getText().toString());
        assertEquals("武汉市武昌区中北路1号", ((TextView) details.findViewById(R.id.companyaddress)).getText().toString());
        details.findViewById(R.id.companycall).performClick();
        assertNotNull("two numbers: a choice", ShadowAlertDialog.getLatestAlertDialog());

        // The search screen reads province, city and name from its intent; it is built directly
        // here without going through the grid.
        Intent search = new Intent().putExtra("province", "湖北省").putExtra("city", "武汉市").putExtra("name", "热线");
        SeeEnterprise_Search found = Robolectric.buildActivity(SeeEnterprise_Search.class, search).setup().get();
        rows = waitForRows(found, 2);
        // Only row 1 is checked; waitForRows has already required exactly two rows for the key.
        assertEquals("湖北移动客服热线", name(rows, 1));
    }

    @Test
    public void areaSwitchListsTheNewAreasCompanies() throws Exception {
        ActivityController<YelloPageActivity> controller = Robolectric.buildActivity(YelloPageActivity.class).setup();
        YelloPageActivity page = controller.get();
        // Area switching goes through three screens: the top menu, its area entry, then the city
        // list. Each one's intent is the next activity started by the one before.
        page.findViewById(R.id.selectarea).performClick();
        YellowPageTopMoreMenu menu = Robolectric.buildActivity(YellowPageTopMoreMenu.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        menu.findViewById(R.id.yp_layout_menu).performClick();
        SelectAreaActivity area = Robolectric.buildActivity(SelectAreaActivity.class,
                shadowOf(menu).getNextStartedActivity()).setup().get();
        ListView cities = (ListView) area.findViewById(R.id.city_list);
        // The city is looked up by its text rather than a fixed index, so the test does not depend
        // on the list's order.
        for (int i = 0; i < cities.getCount(); i++) {
            if ("鄂州市".equals(cities.getItemAtPosition(i))) {
                cities.performItemClick(null, i, i);
            }
        }
        // Picking a city finishes the area screen at once, with no further wait.
        assertTrue(area.isFinishing());
        // Pausing and resuming the controller gives the yellow pages the lifecycle it gets on
        // returning from the area screen, before the grid is tapped again.
        controller.pause().resume(); // back on the yellow pages

        Intent list = null;
        for (int i = 0; i < 200 && list == null; i++) {
            settle();
            ((GridView) page.findViewById(R.id.myGrid)).performItemClick(null, 1, 1);
            list = shadowOf(page).getNextStartedActivity();
        }
        // The trade-list intent now names the new city, and its first row is that city's hotline.
        assertEquals("鄂州市", list.getStringExtra("city"));
        SeeEnterprise enterprises = Robolectric.buildActivity(SeeEnterprise.class, list).setup().get();
        assertEquals("鄂州市民服务热线", name(waitForRows(enterprises, 1), 0));
    }

    @Test
    public void aNewSearchReplacesTheRowsOnTheMainThread() throws Exception {
        Intent search = new Intent().putExtra("province", "湖北省").putExtra("city", "武汉市").putExtra("name", "热线");
        SeeEnterprise_Search found = Robolectric.buildActivity(SeeEnterprise_Search.class, search).setup().get();
        waitForRows(found, 2);
        ((EditText) found.findViewById(R.id.tv_search)).setText("移动");
        // The cancle_btn id is the search bar's confirm button, so a click here starts a search
        // for the key just typed.
        found.findViewById(R.id.cancle_btn).performClick(); // 确定
        ListView list = found.getListView();
        // Waits up to 200 rounds of 25 ms for the two-row result to be replaced by the single row
        // for the new key.
        for (int i = 0; i < 200 && list.getCount() != 1; i++) {
            Thread.sleep(25);
            list.layout(0, i % 2, 320, 400 + i % 2); // the list lays out meanwhile, moved by the bar above it
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("湖北移动客服热线", name(list.getAdapter(), 0));
    }

    @Test
    public void anotherAreaReplacesTheTradesRowsOnTheMainThread() throws Exception {
        // Builds the trade list straight from an intent with trade 1, Wuhan and two counties,
        // skipping the grid.
        Intent trade = new Intent().putExtra("industry", 1).putExtra("province", "湖北省").putExtra("city", "武汉市")
                .putExtra("countylist", new String[] {"江岸区", "武昌区"});
        SeeEnterprise enterprises = Robolectric.buildActivity(SeeEnterprise.class, trade).setup().get();
        waitForRows(enterprises, 2);
        enterprises.findViewById(R.id.yp_dropdown_menu).performClick(); // 区县
        // Item 2 of the county dialog picks the second county; the stub then answers with one
        // company for it.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 武昌区
        ListView list = enterprises.getListView();
        for (int i = 0; i < 200 && list.getCount() != 1; i++) {
            Thread.sleep(25);
            list.layout(0, i % 2, 320, 400 + i % 2); // the list lays out meanwhile, moved by the bar above it
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("湖北移动客服热线", name(list.getAdapter(), 0));
    }

    @Test
    public void anotherAreaDropsThePageStillLoadingForTheOldOne() throws Exception {
        Intent trade = new Intent().putExtra("industry", 1).putExtra("province", "湖北省").putExtra("city", "武汉市")
                .putExtra("countylist", new String[] {"江岸区", "武昌区"});
        SeeEnterprise enterprises = Robolectric.buildActivity(SeeEnterprise.class, trade).setup().get();
        waitForRows(enterprises, 2);
        // asked opens when page 2 of the old query reaches the backend; answer keeps that request
        // waiting until the test has switched county.
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // From here every company-list request goes through the holding handler instead of the
        // default stub answer.
        server.register(holdingPageTwo("base.cominfo.queryCompanyList", asked, answer));
        ListView list = enterprises.getListView();
        // Reports the first visible row 0, 2 visible and 2 in total, so the last row is in view.
        // The idle scroll state that follows is what asks for page 2.
        enterprises.onScroll(list, 0, 2, 2); // the last row in view
        enterprises.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(asked.await(5, TimeUnit.SECONDS)); // page 2 of 全部 is on its way
        enterprises.findViewById(R.id.yp_dropdown_menu).performClick(); // 区县
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2); // 武昌区
        for (int i = 0; i < 200 && list.getCount() != 1; i++) {
            settle();
        }
        // Releases the old page only after the new county's single row is shown, so any late
        // append would raise the count above one.
        answer.countDown();
        // scrollbusy stays set while a page load is under way; waiting for it to clear lets the
        // released page 2 finish before the checks.
        for (int i = 0; i < 200 && enterprises.scrollbusy; i++) {
            settle();
        }
        settle();
        assertEquals(1, list.getCount());
        assertEquals("湖北移动客服热线", name(list.getAdapter(), 0));
        // The page counter belongs to the new county, so its next request is page 2 and not page 3
        // of the old query.
        assertEquals("武昌区's page 2 comes next", 2, enterprises.page);
    }

    @Test
    public void aNewSearchRunsWhileAPageLoadsAndDropsThatPage() throws Exception {
        Intent search = new Intent().putExtra("province", "湖北省").putExtra("city", "武汉市").putExtra("name", "热线");
        SeeEnterprise_Search found = Robolectric.buildActivity(SeeEnterprise_Search.class, search).setup().get();
        waitForRows(found, 2);
        CountDownLatch asked = new CountDownLatch(1);
        CountDownLatch answer = new CountDownLatch(1);
        // Same hold as for the trade list, but on the search service's sid.
        server.register(holdingPageTwo("base.cominfo.searchCompanyList", asked, answer));
        ListView list = found.getListView();
        found.onScroll(list, 0, 2, 2); // the last row in view
        found.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertTrue(asked.await(5, TimeUnit.SECONDS)); // page 2 of 热线 is on its way
        ((EditText) found.findViewById(R.id.tv_search)).setText("移动");
        found.findViewById(R.id.cancle_btn).performClick(); // 确定
        for (int i = 0; i < 200 && list.getCount() != 1; i++) {
            settle();
        }
        answer.countDown();
        // No flag is polled here, so 20 fixed rounds, about 500 ms, give the released old page
        // time to arrive before the rows are checked.
        for (int i = 0; i < 20; i++) {
            settle();
        }
        assertEquals(1, list.getCount());
        assertEquals("湖北移动客服热线", name(list.getAdapter(), 0));
        // After the new key's first page, the next request is page 2 of that key.
        assertEquals("移动's page 2 comes next", 2, found.page);
    }

    /** Holds the answer to a page 2 of this sid until answer opens, then gives an old row; page 1 is 移动客服. */
    private static Handler holdingPageTwo(String sid, CountDownLatch asked, CountDownLatch answer) {
        return new Handler() {
            {
                // Registers the reply in the anonymous Handler's initializer. Every request whose
                // currentPage is not "2" gets one row, the mobile hotline with two numbers.
                sid(sid, c -> {
                    if (!"2".equals(c.s("currentPage"))) {
                        return Json.obj("succ", true, "company",
                                Json.arr(Json.obj("id", 2, "name", "湖北移动客服热线", "phone", "10086;027-10086")));
                    }
                    // Signals the test that page 2 was asked for, then blocks the backend's reply
                    // thread for up to 5 s. It answers with its old row whether or not answer was
                    // opened in time.
                    asked.countDown();
                    answer.await(5, TimeUnit.SECONDS);
                    return Json.obj("succ", true, "company", Json.arr(Json.obj("id", 7, "name", "旧页", "phone", "1")));
                });
            }
        };
    }

    /**
     * Polls up to 200 settle rounds while the adapter holds fewer than count rows, then fails
     * unless it holds exactly count rows. More rows than count end the wait at once and fail the
     * assertion.
     */
    private static ListAdapter waitForRows(android.app.ListActivity activity, int count) throws InterruptedException {
        ListAdapter rows = activity.getListView().getAdapter();
        for (int i = 0; i < 200 && rows.getCount() < count; i++) {
            settle();
        }
        assertEquals(count, rows.getCount());
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static String name(ListAdapter rows, int position) {
        // Rows are maps of field names to values; the company name is read from the name key.
        return ((Map<String, Object>) rows.getItem(position)).get("name").toString();
    }

    /**
     * A 25 ms sleep lets background requests reach the stub and answer; idling the main looper
     * then runs the results they posted back.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
