/*
 * Draws the text itself, one character at a time, over the layout TextView has already computed.
 * Line breaks and baselines stay as laid out; only the horizontal spacing changes. Lines inside a
 * paragraph spread their leftover width evenly between characters, while a paragraph's last line
 * uses the fixed character_space. Drawing falls back to TextView's own when alignment is off or no
 * layout exists yet.
 */
package com.cmcc.officeSuite.frame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 两端对齐的文字：除段落最后一行外，每行的字均匀铺满整行宽度。
 * 属性：character_space 段落最后一行的字间距，line_space 行间距，align_chars 是否两端对齐(默认是)。
 */
public class JustifyTextView extends TextView {
	private float mCharacterSpace;
	private boolean mAlignChars = true;

	public JustifyTextView(Context context) {
		super(context);
	}

	public JustifyTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JustifyTextView);
		mCharacterSpace = a.getDimension(R.styleable.JustifyTextView_character_space, 0);
		float lineSpace = a.getDimension(R.styleable.JustifyTextView_line_space, 0);
		mAlignChars = a.getBoolean(R.styleable.JustifyTextView_align_chars, true);
		a.recycle();
		if (lineSpace > 0) {
			// Applied as extra spacing added to each line, with the multiplier left at 1.
			setLineSpacing(lineSpace, 1.0f);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Layout layout = getLayout();
		if (!mAlignChars || layout == null) {
			super.onDraw(canvas);
			return;
		}
		TextPaint paint = getPaint();
		// Set by hand because drawing straight onto the canvas skips TextView's own color and
		// state handling.
		paint.setColor(getCurrentTextColor());
		paint.drawableState = getDrawableState();
		CharSequence text = getText();
		float available = getWidth() - getPaddingLeft() - getPaddingRight();
		int lineCount = layout.getLineCount();
		for (int i = 0; i < lineCount; i++) {
			String line = text.subSequence(layout.getLineStart(i), layout.getLineEnd(i)).toString();
			// A line ending in a newline closes its paragraph; the newline is stripped so it is
			// not drawn.
			boolean lastOfParagraph = i == lineCount - 1 || line.endsWith("\n");
			if (line.endsWith("\n")) {
				line = line.substring(0, line.length() - 1);
			}
			float gap = mCharacterSpace;
			// Example: width 300, a line of 7 characters measuring 240 gives (300 - 240) / 6 = 10
			// px between each pair. A single-character line keeps the fixed gap, which avoids
			// dividing by zero.
			if (!lastOfParagraph && line.length() > 1) {
				// 剩余的宽度平均分到字与字之间
				gap = (available - paint.measureText(line)) / (line.length() - 1);
			}
			float x = getPaddingLeft();
			float y = getPaddingTop() + layout.getLineBaseline(i);
			for (int j = 0; j < line.length(); j++) {
				String c = String.valueOf(line.charAt(j));
				canvas.drawText(c, x, y, paint);
				// Each character advances by its own width plus the gap, so a justified line ends
				// at the right padding.
				x += paint.measureText(c) + gap;
			}
		}
	}
}
