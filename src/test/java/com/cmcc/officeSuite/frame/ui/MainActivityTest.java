/*
 * Drives MainActivity under Robolectric with a paused main looper, against a BackendServer on a
 * free port, after storing a logged-in user's mobile, employee id and company id. Because the
 * looper is paused, fragment transactions and broadcasts only take effect once it is drained, so
 * the shown helper idles it before every fragment lookup. The tests walk the five tabs and the
 * pages they open, count unread ANNOUNCE rows through the push broadcast, and check the
 * gesture-lock preferences that are keyed by the mobile.
 */
package com.cmcc.officeSuite.frame.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.activity.ContactsActivity;
import com.cmcc.officeSuite.activity.MyFunctionsActivity;
import com.cmcc.officeSuite.fragment.MoreFragment;
import com.cmcc.officeSuite.fragment.MoreNewSettingFragment;
import com.cmcc.officeSuite.fragment.new_05.MoreCenterAppFragment;
import com.cmcc.officeSuite.fragment.new_05.MsgAndClientFragment;
import com.cmcc.officeSuite.fragment.new_05.OrganiztionalContactsFragment;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.contacts.ui.LockActivity;
import com.cmcc.officeSuite.service.memo.view.activity.MemoListActivity;
import com.cmcc.officeSuite.service.push.PushService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import start.RealTabHost;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.BackendServer;

/**
 * Main screen: the tabs switch and show their pages, the unread badge follows the push broadcast, and the contacts
 * tab asks for the gesture when one is set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabHost.RealTabSpec.class})
@LooperMode(LooperMode.Mode.PAUSED)
public class MainActivityTest {

    // A fresh backend per test, stopped after each.
    private BackendServer server;

    @Before
    public void loggedIn() throws Exception {
        // Port 0 picks a free port; url() returns the address that is actually bound.
        server = BackendServer.start(0);
        SPUtil.putString(Constants.SP_PROVINCE_SERVER, server.url() + "/cmhbserver");
        // Must follow the address preference, from which it builds the request URLs.
        Common.configAddress("update");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "13800000001");
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, "20001");
        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, "1001");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    // Drains the main looper first so that pending fragment transactions commit, then looks the
    // fragment up by tag; the result is null if that tag was never added.
    private static Fragment shown(MainActivity main, String tag) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void tabsSwitchAndShowTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Five tabs, and the activity opens on "contact".
        assertEquals(5, main.tHost.getTabWidget().getTabCount());
        assertEquals("contact", main.tHost.getCurrentTabTag());
        assertTrue(shown(main, "contact") instanceof OrganiztionalContactsFragment);
        // 更多 on the directory's title bar opens its menu (群发消息, 通讯录备份)
        View contact = shown(main, "contact").getView();
        // The title bar's add button reveals the functions menu inside the same fragment view.
        contact.findViewById(R.id.ibtn_top_add).performClick();
        assertEquals(View.VISIBLE, contact.findViewById(R.id.info_functions_ll).getVisibility());

        // Switching tabs hides the previous fragment rather than removing it, so both stay
        // findable by tag.
        main.tHost.setCurrentTabByTag("msg");
        assertTrue(shown(main, "msg") instanceof MsgAndClientFragment);
        assertTrue(shown(main, "msg").isVisible());
        assertTrue(shown(main, "contact").isHidden());

        main.tHost.setCurrentTabByTag("more");
        Fragment more = shown(main, "more");
        assertTrue(more instanceof MoreCenterAppFragment);
        // The settings entry adds a fragment tagged "more_list".
        more.getView().findViewById(R.id.rl_setting).performClick();
        assertTrue(shown(main, "more_list") instanceof MoreNewSettingFragment);
        // 应用: the apps page, whose memo entry opens the memos
        more.getView().findViewById(R.id.rl_app).performClick();
        // The apps entry shows "more_micro", whose memo item starts MemoListActivity;
        // getNextStartedActivity takes the started intents in order, one per call.
        shown(main, "more_micro").getView().findViewById(R.id.layout_memo).performClick();
        assertEquals(MemoListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // the dial tab opens its own screen and leaves the current page
        main.tHost.setCurrentTabByTag("call");
        // The dial tab starts ContactsActivity instead of showing a page, and the current tab
        // stays "more".
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContactsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("more", main.tHost.getCurrentTabTag());

        // so does the "mine" tab: the personal page
        main.tHost.setCurrentTabByTag("client");
        started = shadowOf(main).getNextStartedActivity();
        // The personal screen is built from the very intent the tab started; MoreFragment appears
        // in its container only after the looper is idled.
        MyFunctionsActivity mine = Robolectric.buildActivity(MyFunctionsActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(mine.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MoreFragment);
    }

    @Test
    public void pushBroadcastShowsTheUnreadBadge() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge is the "tips" view inside the first tab's indicator.
        View badge = main.tHost.getTabWidget().getChildAt(0).findViewById(R.id.tips);
        // An unread row (ISREAD "0") owned by 20001, the logged-in employee id, so it counts for
        // this user.
        BaseDBHelper.getDatabase().execSQL("insert into ANNOUNCE(TITLE, ISREAD, OWNER_USER_ID) values (?, ?, ?)",
                new Object[] {"新公告", "0", "20001"});
        // The broadcast makes the activity recount, and idling the looper delivers it.
        main.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Once every row is read, the same broadcast hides the badge with GONE, not INVISIBLE.
        BaseDBHelper.getDatabase().execSQL("update ANNOUNCE set ISREAD = ?", new Object[] {"1"});
        main.sendBroadcast(new Intent(PushService.RECEIVER_M1_BC));
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void contactsTabAsksForTheGestureWhenOneIsSet() {
        // Both keys are the constant followed by the mobile, so they must match
        // SP_LOGIN_EMPLOYEEMOBILE from setup.
        SPUtil.putBoolean(Constants.SP_OPEN_GESTURE + "13800000001", true);
        SPUtil.putString(Constants.SP_GESTURESECRIT + "13800000001", "0124");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        boolean lock = false;
        // Several activities may start on launch; the loop drains them all and records whether any
        // of them is LockActivity, whatever its position.
        for (Intent i = shadowOf(main).getNextStartedActivity(); i != null; i = shadowOf(main).getNextStartedActivity()) {
            lock |= LockActivity.class.getName().equals(i.getComponent().getClassName());
        }
        assertTrue("the lock screen asks for the gesture", lock);
    }
}
