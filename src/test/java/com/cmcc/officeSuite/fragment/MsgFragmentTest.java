/*
 * Adds a MsgFragment to the main activity against the backend server, with a logged-in employee
 * and a database emptied before each case, and checks the rows its adapter shows. Loading is
 * asynchronous, so shownList polls the paused main looper until the adapter holds more rows than
 * header views. The cases then check the row count after an updateMsgCount broadcast and the icon
 * of the first row. They also check the pull-to-refresh header text after a pull with no network,
 * and that a saved session whose member list holds only its creator adds a row.
 */
package com.cmcc.officeSuite.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;

import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowLooper;

import start.RealTabHost;
import stubs.server.BackendServer;

/**
 * The message list: the announcement row first, then the SMS row when the inbox holds messages, then the chats.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class MsgFragmentTest {

    private BackendServer server;

    @Before
    public void loggedIn() throws Exception {
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1001");
        BaseDBHelper.removeDB(); // each case starts from an empty database
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The list of the message page, shown on the main screen, once its rows are loaded (no SMS on the device). */
    private static ListView shownList(MainActivity main) throws InterruptedException {
        // A fresh fragment is added under the msg_list tag into the main screen's tab container.
        // commitNow makes its view exist before the lookup below.
        MsgFragment msg = new MsgFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.realtabcontent, msg, "msg_list").commitNow();
        // The rows live in the list wrapped by the pull-to-refresh view. Its adapter counts header
        // views too, so having no loaded rows means the count equals the header count.
        ListView list = ((PullToRefreshListView) msg.getView().findViewById(R.id.lv_info)).getRefreshableView();
        // Up to 200 rounds of 25 ms, about 5 seconds, each running the main looper's due work.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == list.getHeaderViewsCount(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("rows loaded", list.getAdapter().getCount() > list.getHeaderViewsCount());
        return list;
    }

    @Test
    public void countBroadcastWithNoSmsRowLeavesTheRows() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = shownList(main);
        main.sendBroadcast(new Intent("updateMsgCount"));
        ShadowLooper.idleMainLooper();
        // Headers plus one: the announcement row stays and no SMS row is added.
        assertEquals(list.getHeaderViewsCount() + 1, list.getAdapter().getCount());
    }

    @Test
    public void announcementRowShowsItsIcon() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = shownList(main);
        // The first position after the headers is the announcement row; a null convertView makes
        // the adapter build a new row.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.info_system_iv).getVisibility());
    }

    @Test
    public void aPullDownWithoutNetworkEndsTheRefresh() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Two getParent calls climb from the inner list back to the pull-to-refresh view in this
        // layout.
        PullToRefreshListView pull = (PullToRefreshListView) shownList(main).getParent().getParent();
        // A null active network makes the device report no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        pull.doPullRefreshing(false, 0);
        // Two seconds of looper time let the refresh's delayed steps run, so the header returns to
        // its resting hint.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("下拉可以刷新",
                ((TextView) pull.findViewById(R.id.pull_to_refresh_header_hint_textview)).getText().toString());
    }

    @Test
    public void aChatWhoseMembersAreOnlyItsCreatorIsListed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A session whose only member is its creator, saved for employee 20001 before the fragment
        // loads.
        DbHandle.saveSessionsAndMessages("20001", new JSONArray().put(new JSONObject().put("sessionId", "s1")
                .put("companyId", "1001").put("crtUserId", "20001").put("stype", "1").put("member", "20001")
                .put("memberName", "张伟").put("sname", "项目组").put("isdel", "1").put("crtTime", "2026-01-05 09:00:00")), null);
        ListView list = shownList(main);
        // Headers plus two: the announcement row and this chat.
        assertEquals(list.getHeaderViewsCount() + 2, list.getAdapter().getCount());
    }
}
