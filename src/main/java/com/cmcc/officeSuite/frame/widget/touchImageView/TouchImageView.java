/*
 * A PhotoView that sends every matrix change to one listener and reports the displayed image's
 * position as fractions of its size, taken from getDisplayRect. Callers can then mirror the zoom
 * and pan without working in pixels.
 */
package com.cmcc.officeSuite.frame.widget.touchImageView;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.cmcc.officeSuite.frame.widget.photoview.PhotoView;

/**
 * 可缩放的单张图片，每次移动或缩放后通知OnTouchImageViewListener，可读出当前缩放倍数和可见区域
 */
public class TouchImageView extends PhotoView {
	private OnTouchImageViewListener touchImageViewListener;

	public interface OnTouchImageViewListener {
		public void onMove();
	}

	public TouchImageView(Context context) {
		super(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnTouchImageViewListener(OnTouchImageViewListener l) {
		touchImageViewListener = l;
	}

	@Override
	protected void onMatrixChanged() {
		if (touchImageViewListener != null) {
			touchImageViewListener.onMove();
		}
	}

	public float getCurrentZoom() {
		return getScale();
	}

	public boolean isZoomed() {
		// Exact comparison with 1, so a scale of 1.0001 already counts as zoomed.
		return getScale() != 1;
	}

	/**
	 * 视图中心点落在图片上的位置，按图片宽高取0到1
	 */
	public PointF getScrollPosition() {
		RectF rect = getDisplayRect();
		// With no display rect or a zero-size one, this returns null and avoids dividing by zero.
		if (rect == null || rect.width() == 0 || rect.height() == 0) {
			return null;
		}
		// With a view 1000 px wide and a rect whose left is -500 and width is 2000, x is (500 +
		// 500) / 2000 = 0.5.
		return new PointF((getWidth() / 2f - rect.left) / rect.width(), (getHeight() / 2f - rect.top) / rect.height());
	}

	/**
	 * 图片在视图中可见的部分，按图片宽高取0到1
	 */
	public RectF getZoomedRect() {
		RectF rect = getDisplayRect();
		if (rect == null || rect.width() == 0 || rect.height() == 0) {
			return null;
		}
		// With the same numbers, left is 0.25 and right is min(1, 1500 / 2000) = 0.75; clamping
		// keeps the values within 0 to 1 when the image is smaller than the view.
		float left = Math.max(0, -rect.left / rect.width());
		float top = Math.max(0, -rect.top / rect.height());
		float right = Math.min(1, (getWidth() - rect.left) / rect.width());
		float bottom = Math.min(1, (getHeight() - rect.top) / rect.height());
		return new RectF(left, top, right, bottom);
	}
}
