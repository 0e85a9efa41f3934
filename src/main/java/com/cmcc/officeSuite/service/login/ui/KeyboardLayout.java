/*
 * Root layout that turns height changes into keyboard show or hide events. A shrink in height at
 * the same width is reported as the keyboard showing, and a growth as it hiding. One listener is
 * held and called from onSizeChanged.
 */
package com.cmcc.officeSuite.service.login.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 能感知软键盘弹出/收起的根布局: 高度变小视为键盘弹出，变大视为键盘收起
 */
public class KeyboardLayout extends RelativeLayout {

	private onSizeChangedListener mChangedListener;

	public interface onSizeChangedListener {
		public void onChanged(boolean showKeyboard);
	}

	public KeyboardLayout(Context context) {
		super(context);
	}

	public KeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public KeyboardLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSizeChangedListener(onSizeChangedListener listener) {
		mChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// oldh is 0 on the first layout, and a width change such as rotation is ignored. Going
		// from 1200 to 700 at the same width reports true.
		if (mChangedListener != null && oldh != 0 && w == oldw) {
			mChangedListener.onChanged(h < oldh);
		}
	}
}
