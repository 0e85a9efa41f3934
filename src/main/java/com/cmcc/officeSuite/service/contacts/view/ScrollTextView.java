/*
 * Single-line text that ends in an ellipsis when still and scrolls as a marquee once toggled on.
 * updateScrollStatus flips the flag and switches both the ellipsize mode and the selected state.
 * The isFocused override keeps the marquee running while the flag is set, even without real focus.
 */
package com.cmcc.officeSuite.service.contacts.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 单行滚动文字(心情短语): 点击时在滚动与静止之间切换
 */
public class ScrollTextView extends TextView {

	private boolean scrolling = false;

	public ScrollTextView(Context context) {
		super(context);
		init();
	}

	public ScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.END);
		// -1 repeats the marquee without limit.
		setMarqueeRepeatLimit(-1);
	}

	/** 设置文字并停在起始处 */
	public void setScrollText(String text) {
		setText(text);
		// New text always starts still, at its beginning and ending in an ellipsis.
		stop();
	}

	/** 停止滚动 */
	public void stop() {
		scrolling = false;
		setEllipsize(TextUtils.TruncateAt.END);
		setSelected(false);
	}

	/** 切换滚动状态 */
	public void updateScrollStatus() {
		scrolling = !scrolling;
		setEllipsize(scrolling ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
		setSelected(scrolling);
	}

	@Override
	public boolean isFocused() {
		// Reporting focus while scrolling keeps the marquee going even when another view holds
		// focus.
		return scrolling || super.isFocused();
	}
}
