/*
 * Draws a thin horizontal bar split into a reached segment, a percentage label and an unreached
 * segment. The constructor sets density-scaled defaults, overrides them from XML attributes, then
 * builds one paint per part. onMeasure sizes the view from the text size, and onDraw lays out the
 * three parts left to right from mProgress and mMax. setProgress triggers a redraw.
 */
package com.cmcc.officeSuite.service.more.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.cmcc.officeSuite.R;

/**
 * 
 * 功能：带百分比数字的横向进度条(已到达部分、数字、未到达部分)
 */
public class NumberProgressBar extends View {

	private int mMax = 100;
	private int mProgress = 0;

	private int mReachedColor = Color.rgb(66, 145, 241);
	private int mUnreachedColor = Color.rgb(204, 204, 204);
	private int mTextColor = Color.rgb(66, 145, 241);
	private float mTextSize;
	private float mReachedHeight;
	private float mUnreachedHeight;
	private float mTextOffset;
	private boolean mTextVisible = true;

	private Paint mReachedPaint;
	private Paint mUnreachedPaint;
	private Paint mTextPaint;

	private final RectF mReachedRect = new RectF();
	private final RectF mUnreachedRect = new RectF();

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberProgressBarStyle);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Defaults are in pixels. The text size follows scaledDensity so it tracks the user's font
		// scale, while the bar heights and the offset follow density.
		float density = context.getResources().getDisplayMetrics().density;
		float scaled = context.getResources().getDisplayMetrics().scaledDensity;
		mTextSize = 10 * scaled;
		mReachedHeight = 1.5f * density;
		mUnreachedHeight = 1.0f * density;
		mTextOffset = 3 * density;

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyle, 0);
		mReachedColor = a.getColor(R.styleable.NumberProgressBar_progress_reached_color, mReachedColor);
		mUnreachedColor = a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, mUnreachedColor);
		mTextColor = a.getColor(R.styleable.NumberProgressBar_progress_text_color, mTextColor);
		mTextSize = a.getDimension(R.styleable.NumberProgressBar_progress_text_size, mTextSize);
		mReachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, mReachedHeight);
		mUnreachedHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, mUnreachedHeight);
		mTextOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, mTextOffset);
		// A visibility attribute of 0 shows the label and any other value hides it. Max is applied
		// before progress because setProgress rejects values above the current mMax.
		mTextVisible = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) == 0;
		setMax(a.getInt(R.styleable.NumberProgressBar_progress_max, 100));
		setProgress(a.getInt(R.styleable.NumberProgressBar_progress_current, 0));
		a.recycle();

		// The paints are created after the attributes are read, so they pick up any overridden
		// colours and text size.
		mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mReachedPaint.setColor(mReachedColor);
		mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mUnreachedPaint.setColor(mUnreachedColor);
		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setColor(mTextColor);
		mTextPaint.setTextSize(mTextSize);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height fits the taller of the label and the two bars, plus padding. The preferred
		// width is ten text sizes plus padding, which the parent's spec may shrink or enlarge
		// through resolveSize.
		int minHeight = (int) Math.max(mTextSize, Math.max(mReachedHeight, mUnreachedHeight));
		int wantedHeight = minHeight + getPaddingTop() + getPaddingBottom();
		int wantedWidth = (int) (mTextSize * 10) + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(wantedWidth, widthMeasureSpec),
				resolveSize(wantedHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2.0f;
		float barWidth = right - left;
		// The percentage is an integer and is truncated: progress 1 of max 3 shows 33%.
		String text = mProgress * 100 / mMax + "%";
		float textWidth = mTextVisible ? mTextPaint.measureText(text) : 0;
		float textSpace = mTextVisible ? textWidth + 2 * mTextOffset : 0;

		float reachedEnd = left + barWidth * mProgress / mMax;
		// Keeps room for the label at the right edge. On a 200 px bar with 40 px of text space,
		// 100% would put reachedEnd at 200, so it is pulled back to 160 and the label still fits.
		if (reachedEnd + textSpace > right) {
			reachedEnd = right - textSpace;
		}
		if (reachedEnd > left) {
			mReachedRect.set(left, centerY - mReachedHeight / 2.0f, reachedEnd, centerY + mReachedHeight / 2.0f);
			canvas.drawRect(mReachedRect, mReachedPaint);
		}
		float textStart = Math.max(left, reachedEnd) + (mTextVisible ? mTextOffset : 0);
		if (mTextVisible) {
			// Offsets the baseline by half of ascent plus descent, so the text is vertically
			// centred on the bar.
			float textY = centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2.0f;
			canvas.drawText(text, textStart, textY, mTextPaint);
		}
		// The unreached part starts one offset after the label, or right at the reached end when
		// the label is hidden.
		float unreachedStart = textStart + (mTextVisible ? textWidth + mTextOffset : 0);
		if (unreachedStart < right) {
			mUnreachedRect.set(unreachedStart, centerY - mUnreachedHeight / 2.0f, right,
					centerY + mUnreachedHeight / 2.0f);
			canvas.drawRect(mUnreachedRect, mUnreachedPaint);
		}
	}

	/**
	 * A zero or negative max is ignored, which keeps the divisions in onDraw away from zero.
	 */
	private void setMax(int max) {
		if (max > 0) {
			mMax = max;
			invalidate();
		}
	}

	/** 设置当前进度，超出[0, max]的值不接受 */
	public void setProgress(int progress) {
		if (progress <= mMax && progress >= 0) {
			mProgress = progress;
			invalidate();
		}
	}
}
