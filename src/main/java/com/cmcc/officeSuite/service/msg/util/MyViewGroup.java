/*
 * Lays out children left to right, as a flow of recipient tags, and moves to a new row when the
 * next child would pass the right padding. onMeasure and onLayout run the same wrapping walk: one
 * finds the total height and the other places the children. A change to the wrapping rule must be
 * made in both, or children will be placed on different rows than were measured. GONE children are
 * skipped in both.
 */
package com.cmcc.officeSuite.service.msg.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 收件人标签的流式布局：子控件从左到右排列，一行放不下就换行
 */
public class MyViewGroup extends ViewGroup {

    /**
     * Gap in pixels between neighbours on a row and between rows.
     */
    private static final int SPACING = 4;

    public MyViewGroup(Context context) {
        super(context);
    }

    public MyViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            // With no width limit, nothing ever wraps.
            width = Integer.MAX_VALUE;
        }
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Each child may be at most as wide as the whole group.
            measureChild(child, MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), heightMeasureSpec);
            int cw = child.getMeasuredWidth();
            // Wraps only when the child overflows and is not already first on its row, so a child
            // wider than the row gets a row of its own. With width 100 and no padding, children 60
            // and 50 wide give x 0 and then 64; 64 + 50 > 100, so the second child starts a new
            // row at y = 60 + 4 if the first is 60 tall.
            if (x + cw > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + SPACING;
                lineHeight = 0;
            }
            // Spacing is added after every child, but the overflow test adds only the next child's
            // width, so a trailing gap never forces a wrap.
            x += cw + SPACING;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the bottom of the last row plus the bottom padding, at least the suggested
        // minimum, and then fitted to the height spec.
        int height = Math.max(y + lineHeight + getPaddingBottom(), getSuggestedMinimumHeight());
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the width actually given, which yields the same rows as onMeasure when the
        // parent grants the measured width.
        int width = r - l;
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int cw = child.getMeasuredWidth();
            int ch = child.getMeasuredHeight();
            if (x + cw > width - getPaddingRight() && x > getPaddingLeft()) {
                x = getPaddingLeft();
                y += lineHeight + SPACING;
                lineHeight = 0;
            }
            child.layout(x, y, x + cw, y + ch);
            x += cw + SPACING;
            lineHeight = Math.max(lineHeight, ch);
        }
    }
}
