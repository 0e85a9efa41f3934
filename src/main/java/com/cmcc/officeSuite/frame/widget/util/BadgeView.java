/*
 * A bold white-on-red rounded TextView. When given a target, it takes the target's place in its
 * parent: a FrameLayout with the same id, index and layout params replaces the target and holds
 * both the target and the badge, which is pinned to the top right. The constructor does all the
 * setup; the caller sets text and visibility through the normal TextView methods.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 贴在目标视图右上角的红色角标(如未读条数)。目标视图被换进一个FrameLayout，角标盖在它上面。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context, View target) {
		super(context);
		int padding = dipToPixels(4);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setTypeface(Typeface.DEFAULT_BOLD);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		float r = dipToPixels(8);
		// All eight radii (an x and a y for each corner) share the same 8 dp value, so every
		// corner is rounded equally.
		ShapeDrawable background = new ShapeDrawable(new RoundRectShape(new float[] { r, r, r, r, r, r, r, r }, null, null));
		background.getPaint().setColor(Color.RED);
		setBackgroundDrawable(background);
		// With a null target the badge stays unattached, and the caller must add it to a layout.
		if (target != null) {
			applyTo(target);
		}
	}

	private void applyTo(View target) {
		ViewGroup parent = (ViewGroup) target.getParent();
		// A target with no parent is left as it is, and the badge is not attached anywhere.
		if (parent == null) {
			return;
		}
		// 目标视图原来的位置换成一个同id的容器(相对布局的规则仍然有效)，容器里放目标和角标
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		// The index and params are read before removal so that the container takes exactly the
		// target's slot; the container receives the same LayoutParams object.
		int index = parent.indexOfChild(target);
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		container.setId(target.getId());
		parent.addView(container, index, lp);
		container.addView(target);
		FrameLayout.LayoutParams badgeLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		container.addView(this, badgeLp);
	}

	private int dipToPixels(int dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 8 dp at density 1.33 gives
		// 10.64, then 11.14, then 11 instead of 10.
		return (int) (dip * getResources().getDisplayMetrics().density + 0.5f);
	}
}
