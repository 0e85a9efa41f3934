/*
 * A vertical wheel drawn entirely in onDraw. The selected item sits at the centre, and every other
 * item is placed whole steps away, with size and opacity shrinking along a parabola of its
 * distance. Drags build up in mMoveLen, which shifts all items. Once the drag passes half a step,
 * the selection index moves and mMoveLen is pulled back by one step. Lifting the finger resets the
 * offset, so the selection snaps to the centre.
 */
package com.cmcc.officeSuite.frame.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.FontMetricsInt;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下拖动选择的滚轮：中间一项为选中项，越往上下的项字越小越淡。松手后对齐到最近的一项。
 */
public class PickerView extends View {
	/** 相邻两项的间距与最小字号之比 */
	private static final float MARGIN_ALPHA = 2.8f;

	/**
	 * setData replaces it with the caller's own list; an empty list makes onDraw draw nothing and
	 * getValue return null.
	 */
	private List<String> mDataList = new ArrayList<String>();
	private int mCurrentSelected;
	private Paint mPaint;
	private float mMaxTextSize = 80;
	private float mMinTextSize = 40;
	private float mMaxTextAlpha = 255;
	private float mMinTextAlpha = 120;
	/**
	 * The value has no alpha byte; setAlpha in drawData supplies each item's opacity.
	 */
	private int mColorText = 0x333333;
	private int mViewHeight;
	private int mViewWidth;
	private float mLastDownY;
	/** 拖动的偏移 */
	private float mMoveLen = 0;

	public PickerView(Context context) {
		super(context);
		init();
	}

	public PickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Align.CENTER);
		mPaint.setColor(mColorText);
	}

	public void setData(List<String> datas) {
		mDataList = datas;
		// Starts in the middle: with 5 items and with 4 items, index 2 is selected.
		mCurrentSelected = datas.size() / 2;
		invalidate();
	}

	public void setSelected(int selected) {
		mCurrentSelected = selected;
		invalidate();
	}

	/** 选中的一项，没有数据时为null */
	public String getValue() {
		if (mDataList.isEmpty()) {
			return null;
		}
		return mDataList.get(mCurrentSelected);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		mViewHeight = getMeasuredHeight();
		mViewWidth = getMeasuredWidth();
		// 字号按控件高度定
		mMaxTextSize = mViewHeight / 4.0f;
		mMinTextSize = mMaxTextSize / 2f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mDataList.isEmpty()) {
			return;
		}
		drawData(canvas, mCurrentSelected, 0);
		for (int i = 1; mCurrentSelected - i >= 0; i++) {
			drawData(canvas, mCurrentSelected - i, -i);
		}
		for (int i = 1; mCurrentSelected + i < mDataList.size(); i++) {
			drawData(canvas, mCurrentSelected + i, i);
		}
	}

	/**
	 * @param offset 与选中项相隔几项，上方为负
	 */
	private void drawData(Canvas canvas, int position, int offset) {
		// Distance of the item from the centre: whole steps plus the current drag, e.g. -140 px
		// for the item above with no drag at height 400.
		float d = MARGIN_ALPHA * mMinTextSize * offset + mMoveLen;
		// Zero at a quarter of the height: with d = 50 and height 400, scale is 1 - 0.25 = 0.75,
		// giving size 87.5 and alpha 221; at d = -140 it clamps to 0, giving size 50 and alpha
		// 120.
		float scale = parabola(mViewHeight / 4.0f, d);
		float size = (mMaxTextSize - mMinTextSize) * scale + mMinTextSize;
		mPaint.setTextSize(size);
		mPaint.setAlpha((int) ((mMaxTextAlpha - mMinTextAlpha) * scale + mMinTextAlpha));
		float x = (float) (mViewWidth / 2.0);
		float y = (float) (mViewHeight / 2.0 + d);
		FontMetricsInt fmi = mPaint.getFontMetricsInt();
		// Turns the centre y into a baseline so the glyphs are centred vertically; top is negative
		// and bottom positive.
		float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
		canvas.drawText(mDataList.get(position), x, baseline, mPaint);
	}

	/**
	 * 抛物线：离中心0时为1，离中心zero时为0
	 */
	private float parabola(float zero, float x) {
		float f = (float) (1 - Math.pow(x / zero, 2));
		return f < 0 ? 0 : f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Stops a parent such as a ScrollView from taking over the vertical drag.
			getParent().requestDisallowInterceptTouchEvent(true);
			mLastDownY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += (event.getY() - mLastDownY);
			// Example with step 140: a drag reaching 75 selects the item above and leaves -65, so
			// nothing jumps on screen. At the first or last item the loops stop and the offset
			// keeps growing with the finger.
			float step = MARGIN_ALPHA * mMinTextSize;
			// 拖过半项就换选中项，到两端为止
			while (mMoveLen > step / 2 && mCurrentSelected > 0) {
				mCurrentSelected--;
				mMoveLen -= step;
			}
			while (mMoveLen < -step / 2 && mCurrentSelected < mDataList.size() - 1) {
				mCurrentSelected++;
				mMoveLen += step;
			}
			mLastDownY = event.getY();
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Dropping the leftover offset snaps the current selection to the centre without
			// animation.
			mMoveLen = 0;
			invalidate();
			break;
		}
		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
}
