/*
 * Pie chart drawn from the live list that createCharts returns. onDraw walks the slices from
 * mStartAngle, sweeping percent * 360 degrees for each, fills a wedge from the centre, and can put
 * the slice name at the middle angle just outside the circle. The setters only store values and do
 * not invalidate, so set them before the first draw or call invalidate afterwards.
 */
package com.cmcc.officeSuite.service.event.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/** 饼图：各块按占比从起始角度顺时针画出，可在引线末端标出说明文字 */
public class ChartView extends View {
	private ArrayList<ChartProp> mCharts = new ArrayList<ChartProp>();
	private Paint mPaint = new Paint();
	/**
	 * By default the oval spans 50 to 250 on both axes.
	 */
	private Point mCenter = new Point(150, 150);
	private int mR = 100;
	private float mStartAngle;
	/**
	 * Added to mR to place the label away from the rim; no line is drawn for it.
	 */
	private int mWizardLineLength;
	private boolean mTouchAble = true;

	public ChartView(Context context) {
		super(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 新建 count 块并返回，调用者填入占比、颜色和文字 */
	public ArrayList<ChartProp> createCharts(int count) {
		mCharts.clear();
		for (int i = 0; i < count; i++) {
			mCharts.add(new ChartProp());
		}
		return mCharts;
	}

	public void setAntiAlias(boolean antiAlias) {
		mPaint.setAntiAlias(antiAlias);
	}

	public void setCenter(Point center) {
		mCenter = center;
	}

	public void setR(int r) {
		mR = r;
	}

	public void setStartAngle(float startAngle) {
		mStartAngle = startAngle;
	}

	public void setWizardLineLength(int length) {
		mWizardLineLength = length;
	}

	public void setTouchAble(boolean touchAble) {
		mTouchAble = touchAble;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When touch is off, super is not called and false is returned, so touches pass to views
		// behind.
		return mTouchAble && super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		RectF oval = new RectF(mCenter.x - mR, mCenter.y - mR, mCenter.x + mR, mCenter.y + mR);
		// Angles are in canvas degrees: 0 points right and values grow clockwise. With a start of
		// -90 and slices 0.25 and 0.75, the first runs from -90 for 90 degrees and the second from
		// 0 for 270.
		float angle = mStartAngle;
		for (ChartProp prop : mCharts) {
			if (Float.isNaN(prop.getPercent())) {
				// A NaN slice is skipped without moving the angle on, so the next slice starts
				// where this one would have.
				continue;
			}
			float sweep = prop.getPercent() * 360;
			mPaint.setStyle(Paint.Style.FILL);
			mPaint.setColor(prop.getColor());
			canvas.drawArc(oval, angle, sweep, true, mPaint);
			if (prop.isShowText() && prop.getName() != null) {
				double mid = Math.toRadians(angle + sweep / 2);
				// With the canvas y axis pointing down, cos and sin of the mid angle follow the
				// same clockwise direction as drawArc. The point is the text's left baseline, so
				// the label runs to the right of it.
				float x = (float) (mCenter.x + (mR + mWizardLineLength) * Math.cos(mid));
				float y = (float) (mCenter.y + (mR + mWizardLineLength) * Math.sin(mid));
				mPaint.setColor(prop.getmFontColor());
				mPaint.setTextSize(prop.getFontSize());
				canvas.drawText(prop.getName(), x, y, mPaint);
			}
			angle += sweep;
		}
	}
}
