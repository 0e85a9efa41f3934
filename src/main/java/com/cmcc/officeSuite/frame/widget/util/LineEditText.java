/*
 * An EditText that paints a background colour and draws a grey line under every text line. When
 * there is little text, the lines still fill the whole height.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 带横线和纸张底色的输入框
 * 
 */
public class LineEditText extends EditText {
	// 画线的颜色和纸的颜色
	private Paint linePaint;
	private int paperColor;

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);

		linePaint = new Paint();
		linePaint.setColor(Color.GRAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// 初始化颜色
		canvas.drawColor(paperColor);
		// 初始化纸张的行数
		int lineCount = getLineCount();
		// 行数不足时，根据EditText的高度计算EditText的行数
		int height = getHeight();
		int lineHeight = getLineHeight();// 获取行高
		// Enough lines to cover the view plus one: height 200 with line height 48 gives 200/48 + 1
		// = 5.
		int countLineByHeight = height / lineHeight + 1;
		if (lineCount < countLineByHeight) {
			lineCount = countLineByHeight;
		}
		// 得到EditText的上内边距
		int paddingTop = getCompoundPaddingTop();
		// 画线
		for (int i = 0; i < lineCount; i++) {
			// Each line sits one line height below the previous, starting from the top padding.
			paddingTop += lineHeight;
			canvas.drawLine(0, paddingTop, getRight(), paddingTop, linePaint);
			canvas.save();
		}
		super.onDraw(canvas);
		canvas.restore();
	}
}
