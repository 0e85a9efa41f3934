/*
 * Builds a PullToRefreshListView in a bare Activity with a three-item adapter and a listener that
 * appends "down" or "up" to calls. It then measures and lays the view out at 480×800 and drains
 * the main looper. touch feeds synthetic events that share one downTime, and idle advances the
 * clock and runs posted work, so scroll animations finish before the assertions. The tests read
 * the header hint text, getScrollY and the footer state.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.pullRefresh.ILoadingLayout.State;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pull-to-refresh state machine: a pull shorter than the header only shows "pull", a longer one arms the
 * refresh, releasing it refreshes once, and completing hides the header again; scroll-loading stops at no more data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PullToRefreshListViewTest {
    private PullToRefreshListView view;
    /**
     * Listener calls in order; comparing the whole list shows that a refresh fired exactly once.
     */
    private final List<String> calls = new ArrayList<String>();
    /**
     * Set on ACTION_DOWN and reused by the later events of the same gesture.
     */
    private long downTime;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new PullToRefreshListView(activity);
        view.getRefreshableView().setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                Arrays.asList("a", "b", "c")));
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("down");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls.add("up");
            }
        });
        activity.setContentView(view);
        // An explicit measure and layout give the header a real height, which the pull thresholds
        // are measured against.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        // Runs work that was posted during setup without moving the clock.
        idle(0);
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceAndCompletingHidesIt() {
        touch(MotionEvent.ACTION_DOWN, 100);
        // Pulls of 30 and then 50 px from the down point stay in the "pull" state.
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 150);
        assertEquals("下拉可以刷新", hint());
        // A 300 px pull arms the refresh.
        touch(MotionEvent.ACTION_MOVE, 400);
        assertEquals("松开后刷新", hint());
        touch(MotionEvent.ACTION_UP, 400);
        // Releasing while armed switches to refreshing at once; the listener runs once the looper
        // is idled.
        assertEquals("正在刷新…", hint());
        idle(500);
        assertEquals(Arrays.asList("down"), calls);
        // A negative scrollY means the header is still pulled into view.
        assertTrue("header stays shown while refreshing", view.getScrollY() < 0);

        // Completing scrolls back to 0 after the animation, resets the hint and calls no listener
        // again.
        view.onPullDownRefreshComplete();
        idle(500);
        assertEquals(0, view.getScrollY());
        assertEquals("下拉可以刷新", hint());
        assertEquals(Arrays.asList("down"), calls);
    }

    @Test
    public void shortPullSpringsBackWithoutRefreshing() {
        touch(MotionEvent.ACTION_DOWN, 100);
        touch(MotionEvent.ACTION_MOVE, 130);
        touch(MotionEvent.ACTION_MOVE, 160);
        // A 60 px pull is released without arming, so the view springs back and the listener is
        // never called.
        touch(MotionEvent.ACTION_UP, 160);
        idle(500);
        assertEquals(0, view.getScrollY());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void scrollLoadStopsWhenThereIsNoMoreData() {
        view.setScrollLoadEnabled(true);
        LoadingLayout footer = view.getFooterLoadingLayout();
        // Reporting an idle scroll with scroll loading on starts a pull-up load: one "up" call,
        // and the footer shows REFRESHING.
        view.onScrollStateChanged(view.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(500);
        assertEquals(Arrays.asList("up"), calls);
        assertEquals(State.REFRESHING, footer.getState());
        // The footer returns to RESET at once, before any looper idling.
        view.onPullUpRefreshComplete();
        assertEquals(State.RESET, footer.getState());

        // With no more data the footer moves to NO_MORE_DATA; a later idle scroll adds no call and
        // the footer shows "没有更多了".
        view.setHasMoreData(false);
        assertEquals(State.NO_MORE_DATA, footer.getState());
        view.onScrollStateChanged(view.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        idle(500);
        assertEquals(Arrays.asList("up"), calls);
        assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.pull_to_load_footer_hint_textview)).getText().toString());
    }

    private String hint() {
        return ((TextView) view.findViewById(R.id.pull_to_refresh_header_hint_textview)).getText().toString();
    }

    private void touch(int action, float y) {
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = SystemClock.uptimeMillis();
        }
        // Fixed x of 100 and meta state 0; the event is recycled right after dispatch.
        MotionEvent ev = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 100, y, 0);
        view.dispatchTouchEvent(ev);
        ev.recycle();
    }

    private static void idle(long millis) {
        // idleFor advances the clock and runs the tasks that fall due; idle() then runs whatever
        // those tasks posted for the current time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
