/*
 * Drives the directory through its screens after a real login against a stub backend. Each test
 * logs in as 张伟, lets the login load the seeded company into the local database, and searches by
 * pinyin. From the search row it then opens the card, the details or the message screen by passing
 * along the Intent each screen starts. The stub's stored requests show what a correction sent. The
 * call-log test instead reads calls that DeviceProviders registers with the device. Async replies
 * are awaited with settle() in bounded loops.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.activity.SearchActivity;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkDBHandler;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.device.DeviceProviders;
import stubs.server.BackendServer;

/**
 * The company directory after login: the login loads the seeded company into the local database, the search finds a
 * colleague by pinyin, the row opens the colleague's card with department and position, the card's call button
 * places the call through the system dialler, and its 纠错 sends a correction of the chosen items (none chosen, none
 * sent). Its details show the short number of the V网 both are in, hide what the server's scheme hides, and the
 * department line names the company once. The dial screen lists the device's call log, newest first and one row a
 * number, and a row calls the number back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = OfficeSuiteApplication.class)
public class ContactCardActivityTest {

    /**
     * A fresh stub per test, so the store's "correction" list starts empty.
     */
    private BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // The app's requests are built on this address under /cmhbserver once configAddress has
        // run.
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void colleagueIsFoundAfterLoginAndCalledFromTheCard() throws Exception {
        ContactCardActivity card = cardOf("lina");
        assertEquals("李娜", text(card, R.id.card_name_tv));
        assertEquals("市场部", text(card, R.id.card_dept_tv));
        assertEquals("经理", text(card, R.id.card_position_tv));
        // The short number shown is the one from the V网 that 张伟 and 李娜 share.
        assertEquals("6002", text(card, R.id.card_short_tv));
        // searchLinkMans is given the company stored by the login and the same pinyin key, and
        // must find the same colleague.
        assertEquals("the pickers' search under the company finds her too", "李娜",
                LinkDBHandler.searchLinkMans(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), "lina", null).get(0).getName());
        card.findViewById(R.id.card_call_btn).performClick();
        Intent call = shadowOf(card).getNextStartedActivity();
        // ACTION_CALL dials directly rather than opening the dialler with the number.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    @Test
    public void aCorrectionFromTheCardIsSentOnceAnItemIsChosen() throws Exception {
        ContactCardActivity card = cardOf("lina");
        card.findViewById(R.id.card_correct_btn).performClick();
        CorrectionInfoActivity correct = Robolectric.buildActivity(CorrectionInfoActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        // With no item chosen, completing only shows this toast.
        correct.findViewById(R.id.btn_complete).performClick();
        assertEquals("最少选择一项！", ShadowToast.getTextOfLatestToast());
        // The first complete after choosing position leaves the field empty; only after text is
        // entered does the next complete send.
        correct.findViewById(R.id.rl_position).performClick();
        correct.findViewById(R.id.btn_complete).performClick();
        ((EditText) correct.findViewById(R.id.et_position)).setText("高级经理");
        correct.findViewById(R.id.btn_complete).performClick();
        // Waits on the stub's store instead of on the screen, since the send is asynchronous.
        for (int i = 0; i < 200 && server.store().list("correction").size() == 0; i++) {
            settle();
        }
        JsonObject sent = server.store().list("correction").get(0).getAsJsonObject();
        assertEquals("李娜", sent.get("correctName").getAsString());
        assertEquals("13800000002", sent.get("correctMobile").getAsString());
        // The department number comes from the card's colleague, not from the login.
        assertEquals("1003", sent.get("correctDeptNo").getAsString());
        assertEquals("{\"position\":\"高级经理\"}", sent.get("correctType").getAsString());
    }

    @Test
    public void theDetailsShowTheShortNumberOfTheSharedVnet() throws Exception {
        ContactDetailActivity details = detailsOf("lina");
        TextView shortNumber = (TextView) details.findViewById(R.id.contact_short_mobile);
        // The short number arrives asynchronously, so the loop waits until the field has text.
        for (int i = 0; i < 200 && shortNumber.length() == 0; i++) {
            settle();
        }
        assertEquals("6002", shortNumber.getText().toString());
        details.findViewById(R.id.invnet_btn).performClick();
        // The V网 button shows a dialog whose message says both are in the same V网.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("同一V网"));
    }

    @Test
    public void theDetailsNameTheCompanyOnceInTheDepartmentLine() throws Exception {
        // The company name appears once at the start, followed by the department path.
        assertEquals("湖北示范科技有限公司 公司本部 市场部", text(detailsOf("lina"), R.id.contact_dep_name));
    }

    @Test
    public void theDetailsHideWhatTheServerHides() throws Exception {
        ContactDetailActivity details = detailsOf("wangqiang"); // the seed's hideInfo hides his mobile
        TextView shortNumber = (TextView) details.findViewById(R.id.contact_short_mobile);
        for (int i = 0; i < 200 && shortNumber.length() == 0; i++) {
            settle();
        }
        assertEquals("6003", shortNumber.getText().toString());
        // His short number still shows, but the mobile the scheme hides is left empty.
        assertEquals("", text(details, R.id.contact_mobile));
    }

    /** The 详细资料 of the card that the search for this pinyin finds. */
    private ContactDetailActivity detailsOf(String pinyin) throws Exception {
        // Opens the card, then builds the detail screen from the Intent that 详细资料 starts.
        ContactCardActivity card = cardOf(pinyin);
        card.findViewById(R.id.card_detail_btn).performClick();
        return Robolectric.buildActivity(ContactDetailActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
    }

    /** Logs in, finds a colleague by pinyin (李娜: lina) and opens the card from the search row. */
    private ContactCardActivity cardOf(String pinyin) throws Exception {
        SearchActivity search = searched(pinyin);
        ((ListView) search.findViewById(R.id.list_personal)).performItemClick(null, 0, 0);

        Intent cardIntent = shadowOf(search).getNextStartedActivity();
        // The row must open the card activity and not another screen.
        assertEquals(ContactCardActivity.class.getName(), cardIntent.getComponent().getClassName());
        return Robolectric.buildActivity(ContactCardActivity.class, cardIntent).setup().get();
    }

    /** Logs in as 张伟 and searches the directory for one colleague. */
    private SearchActivity searched(String pinyin) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The loop ends only when login has loaded the directory and started the main screen. It
        // allows 300 rounds because the whole company is downloaded.
        login.reqLogin("13800000001", "abc12345");
        Intent main = null;
        for (int i = 0; i < 300 && main == null; i++) {
            settle();
            main = shadowOf(login).getNextStartedActivity();
        }
        assertNotNull("the directory is loaded and the main screen opens", main);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText(pinyin);
        ListView people = (ListView) search.findViewById(R.id.list_personal);
        for (int i = 0; i < 200 && (people.getAdapter() == null || people.getAdapter().getCount() == 0); i++) {
            settle();
        }
        // Exactly one row is required, so the key must identify one colleague.
        assertEquals(1, people.getAdapter().getCount());
        return search;
    }

    @Test
    public void aSearchRowsMessageButtonWritesToTheColleague() throws Exception {
        SearchActivity search = searched("lina");
        ListView people = (ListView) search.findViewById(R.id.list_personal);
        // The row's own message button is clicked, not the row, and it opens the new-message
        // screen for her mobile.
        people.getAdapter().getView(0, null, people).findViewById(R.id.message_send).performClick();
        Intent sms = shadowOf(search).getNextStartedActivity();
        assertEquals(MsgNewSendActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("13800000002", sms.getStringExtra("phone"));
    }

    @Test
    public void callLogIsListedOncePerNumberAndCalledBack() throws Exception {
        DeviceProviders.register(); // the seed's calls: 13800000002 in and (newest) out, 13900000009 missed
        ContactsActivity dial = Robolectric.buildActivity(ContactsActivity.class).setup().get();
        // The pull-to-refresh widget wraps an inner ListView, which holds the rows.
        ListView calls = ((PullToRefreshListView) dial.findViewById(R.id.lv_listAll)).getRefreshableView();
        // The list has header views, so its adapter is a HeaderViewListAdapter, and the row count
        // is read from the wrapped one.
        ListAdapter rows = ((HeaderViewListAdapter) calls.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < 200 && rows.getCount() == 0; i++) {
            settle();
        }
        // List positions count the headers, so the first call row is at this position. For
        // example, with one header the first row is position 1.
        int first = calls.getHeaderViewsCount();
        assertEquals("one row a number", 2, rows.getCount());
        // The laid-out children are the headers plus the two rows, which shows the rows are drawn
        // and not only held by the adapter.
        assertEquals("the rows show", first + 2, calls.getChildCount());
        // The newest entry is 13800000002's outgoing call, so the first row is that number, and
        // clicking it calls it back.
        calls.performItemClick(rows.getView(0, null, calls), first, first);
        Intent call = shadowOf(dial).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The sleep lets background loading progress, and idle() runs the main-looper tasks it posted.
     */
    private static void settle() throws InterruptedException {
        Thread.sleep(25);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
