/*
 * Turns pages on a timer: startAutoScroll posts a delayed message, and each delivery advances one
 * page and posts the next. A single self-renewing message drives the loop until stopAutoScroll
 * removes it. Touch handling shares isAutoScroll and isStopByTouch to pause the loop while a
 * finger is down and resume it on release.
 */
package com.cmcc.officeSuite.frame.widget.autoSrollViewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 每隔interval毫秒自动翻到下一页的ViewPager，最后一页之后回到第一页；手指按住时暂停
 */
public class AutoScrollViewPager extends ViewPager {
	public static final int DEFAULT_INTERVAL = 1500;
	private static final int SCROLL_WHAT = 0;

	private long interval = DEFAULT_INTERVAL;
	private boolean isAutoScroll = false;
	private boolean isStopByTouch = false;
	private Handler handler;

	public AutoScrollViewPager(Context context) {
		super(context);
		init();
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// A Handler made without a Looper argument runs its messages on the thread that constructs
		// the view, so scrollOnce works on the pager from that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == SCROLL_WHAT) {
					scrollOnce();
					sendScrollMessage(interval);
				}
			}
		};
	}

	public void startAutoScroll() {
		isAutoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		isAutoScroll = false;
		handler.removeMessages(SCROLL_WHAT);
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	private void sendScrollMessage(long delayTimeInMills) {
		// Removing first keeps at most one scroll message pending, so calling startAutoScroll
		// twice does not double the speed.
		handler.removeMessages(SCROLL_WHAT);
		handler.sendEmptyMessageDelayed(SCROLL_WHAT, delayTimeInMills);
	}

	private void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int totalCount;
		if (adapter == null || (totalCount = adapter.getCount()) <= 1) {
			return;
		}
		int nextItem = getCurrentItem() + 1;
		// Past the last page it jumps back to page 0 without animation; with 3 pages, item 2 is
		// followed by item 0.
		if (nextItem >= totalCount) {
			setCurrentItem(0, false);
		} else {
			setCurrentItem(nextItem, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按下时停止自动翻页，抬起后继续
		int action = ev.getActionMasked();
		// ACTION_DOWN pauses only a loop that is running, and isStopByTouch makes UP or CANCEL
		// restart only a loop that the touch paused.
		if (action == MotionEvent.ACTION_DOWN && isAutoScroll) {
			isStopByTouch = true;
			stopAutoScroll();
		} else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && isStopByTouch) {
			isStopByTouch = false;
			startAutoScroll();
		}
		return super.dispatchTouchEvent(ev);
	}
}
