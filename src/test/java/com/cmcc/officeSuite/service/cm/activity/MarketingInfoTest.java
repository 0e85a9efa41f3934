/*
 * Follows one marketing item from creation through the customer's view to deletion. The create
 * screen's picker result is injected rather than run, and the item stored by the backend is read
 * directly from server.store(). The intent the create screen starts on finishing is kept and later
 * used to open the management screen. Switching the stored company id turns the same process into
 * a customer of the chosen company. waitFor and findList help reach asynchronously loaded lists
 * inside layouts and dialogs.
 */
package com.cmcc.officeSuite.service.cm.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.cm.adpater.MarkerInfoAdapter;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/**
 * A customer manager writes marketing information for a chosen company; it is uploaded, shown to that company's
 * customers with its preview, and listed on the manager's own management screen, from which it is deleted again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class MarketingInfoTest {

    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start(0);
        SPUtil.init(RuntimeEnvironment.getApplication());
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13900000011");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, "赵敏");
        // The stored company list lets a picked name be turned into an id; the check on the stored
        // row shows that the second entry's id was used.
        SPUtil.putString("companies", "[{\"companyId\":\"10001\",\"companyName\":\"湖北示范科技有限公司\"},"
                + "{\"companyId\":\"10002\",\"companyName\":\"武汉光谷商贸公司\"}]");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void createdInfoIsListedThenDeleted() throws Exception {
        CreateMarketInfoActivity create = Robolectric.buildActivity(CreateMarketInfoActivity.class).setup().get();
        ((EditText) create.findViewById(R.id.newmarketinfo_title_et)).setText("集团彩铃优惠");
        ((EditText) create.findViewById(R.id.newmarketinfo_text_content_et)).setText("本月办理集团彩铃享五折");
        create.findViewById(R.id.bumen_button).performClick();
        Intent pick = shadowOf(create).getNextStartedActivity();
        assertEquals(SelectEnterpriseActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(create).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("returnresult", "武汉光谷商贸公司,"));
        create.findViewById(R.id.cm_commit_market_info).performClick();
        // Up to 200 rounds of a 25 ms sleep and a looper drain; the screen finishes once the
        // upload is answered.
        for (int i = 0; i < 200 && !create.isFinishing(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("no answer from the server", create.isFinishing());
        JsonObject row = server.store().list("marketingActivity").get(0).getAsJsonObject();
        assertEquals("10002", row.getAsJsonArray("companyList").get(0).getAsJsonObject().get("companyId").getAsString());

        // After saving, the create screen starts the management screen, whose intent is opened
        // later.
        Intent manageIntent = shadowOf(create).getNextStartedActivity();

        // A customer of the chosen company sees it on the customer manager screen and opens its preview.
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "10002");
        CmActivity customer = Robolectric.buildActivity(CmActivity.class).setup().get();
        android.widget.LinearLayout blocks = (android.widget.LinearLayout) customer.findViewById(R.id.linearlayout);
        // Exactly one block appears once the customer's list has loaded.
        waitFor(() -> blocks.getChildCount() == 1);
        ListView rows = findList(blocks);
        // Builds the first row fresh and clicks it, which starts the preview.
        rows.getAdapter().getView(0, null, rows).performClick();
        Intent preview = shadowOf(customer).getNextStartedActivity();
        assertEquals(PreviewMarketInfoActivity.class.getName(), preview.getComponent().getClassName());
        PreviewMarketInfoActivity shown = Robolectric.buildActivity(PreviewMarketInfoActivity.class, preview).setup().get();
        assertEquals("本月办理集团彩铃享五折", ((android.widget.TextView) shown.findViewById(R.id.textContent)).getText().toString());

        MarketingInfoManage manage = Robolectric.buildActivity(MarketingInfoManage.class, manageIntent).setup().get();
        MarkerInfoAdapter adapter = adapter(manage);
        waitFor(() -> adapter.getCount() == 1);
        assertEquals("集团彩铃优惠", adapter.getdata().get(0).title);

        // The row's more icon opens an options dialog, which is shown after the looper drains.
        android.view.View more = adapter.getView(0, null, null).findViewById(R.id.marketinfo_more_iv);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView items = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The third option, at position 2, deletes the item; the adapter and the server store must
        // both end up empty.
        items.performItemClick(null, 2, 2);
        waitFor(() -> adapter.getCount() == 0);
        assertEquals(0, server.store().list("marketingActivity").size());
    }

    private static MarkerInfoAdapter adapter(MarketingInfoManage manage) {
        // The pull list holds a ListView somewhere inside it, found by searching its children.
        ListView list = findList(manage.findViewById(R.id.mission_mission_list_plv));
        android.widget.ListAdapter a = list.getAdapter();
        // Lists with header or footer views wrap the adapter, so the wrapper is removed to reach
        // it.
        return (MarkerInfoAdapter) (a instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /**
     * Up to 200 rounds of a 25 ms sleep and a 10 ms advance of the looper clock, then fails with
     * the message.
     */
    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("no answer from the server", done.getAsBoolean());
    }

    /**
     * Searches depth-first and returns the first ListView found, or null if the tree holds none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
