/*
 * Container that never positions its children: onLayout is empty, so each child stays wherever the
 * caller last placed it with layout().
 */
package com.cmcc.officeSuite.service.ann.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/** 随进度条移动的文字的容器：子视图的位置由调用者用 layout() 直接给出 */
public class TextMoveLayout extends ViewGroup {

	public TextMoveLayout(Context context) {
		super(context);
	}

	public TextMoveLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
