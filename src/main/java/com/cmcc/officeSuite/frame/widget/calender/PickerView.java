/*
 * Passes both constructors straight to com.cmcc.officeSuite.frame.widget.PickerView and adds no
 * behaviour of its own.
 */
package com.cmcc.officeSuite.frame.widget.calender;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 时间选择对话框用的滚轮，与com.cmcc.officeSuite.frame.widget.PickerView相同
 */
public class PickerView extends com.cmcc.officeSuite.frame.widget.PickerView {

	public PickerView(Context context) {
		super(context);
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
