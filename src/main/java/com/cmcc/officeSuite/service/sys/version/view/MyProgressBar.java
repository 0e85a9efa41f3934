/*
 * A ProgressBar subclass that adds nothing; its constructors pass through so layouts can inflate
 * it with attributes.
 */
package com.cmcc.officeSuite.service.sys.version.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 版本下载进度条(水平样式在布局中指定)
 */
public class MyProgressBar extends ProgressBar {

	public MyProgressBar(Context context) {
		super(context);
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
