/*
 * A ViewPager whose touch interception swallows the IllegalArgumentException that multi-touch on a
 * zoomed image can raise, so paging keeps working instead of crashing.
 */
package com.cmcc.officeSuite.frame.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大的图片在ViewPager中拖动时，多点触摸可能让ViewPager抛出IllegalArgumentException，这里吞掉它
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context) {
		super(context);
	}

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			// Returning false leaves this event with the child view instead of starting a page
			// drag.
			return false;
		}
	}
}
