/*
 * Turns raw touch events into scale, drag and fling calls on the listener given to
 * setOnGestureListener, which must be set before events arrive. Pinches go through
 * ScaleGestureDetector. Drags and flings follow the average position of the fingers, and a
 * VelocityTracker lives from finger-down until up or cancel.
 */
package com.cmcc.officeSuite.frame.widget.photoview.gestures;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 把触摸事件翻译成缩放、拖动和甩动，交给OnGestureListener
 */
public class ScaleDragGestureDetector implements GestureDetector {
	private final ScaleGestureDetector mDetector;
	private final float mTouchSlop;
	private final float mMinimumVelocity;
	private OnGestureListener mListener;
	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;
	private float mLastTouchX;
	private float mLastTouchY;

	public ScaleDragGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scaleFactor = detector.getScaleFactor();
				// A NaN or infinite factor is dropped before it can reach the listener's matrix.
				if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
					return false;
				}
				mListener.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return mDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		mDetector.onTouchEvent(ev);
		// 多点时取各点的平均位置，缩放中途手指数变化不会跳动
		float x = 0, y = 0;
		int count = ev.getPointerCount();
		// On a pointer-up the lifting finger is still in the event, so it is left out, e.g. three
		// fingers with one lifting average only the other two.
		int skip = ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? ev.getActionIndex() : -1;
		for (int i = 0; i < count; i++) {
			if (i == skip) {
				continue;
			}
			x += ev.getX(i);
			y += ev.getY(i);
		}
		int used = skip < 0 ? count : count - 1;
		x /= used;
		y /= used;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = x;
			mLastTouchY = y;
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// When a finger is added or removed the average jumps, so the reference is reset and
			// the jump is not reported as a drag.
			mLastTouchX = x;
			mLastTouchY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = x - mLastTouchX, dy = y - mLastTouchY;
			if (!mIsDragging) {
				// Dragging starts once the distance reaches touch slop, e.g. with slop 16 a move
				// of (10, 12) is 15.6 and waits, while (12, 12) is 17.0 and starts; the first
				// delta then includes that distance.
				mIsDragging = Math.sqrt((dx * dx) + (dy * dy)) >= mTouchSlop;
			}
			if (mIsDragging) {
				mListener.onDrag(dx, dy);
				mLastTouchX = x;
				mLastTouchY = y;
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (ev.getActionMasked() == MotionEvent.ACTION_UP && mIsDragging && mVelocityTracker != null) {
				mLastTouchX = x;
				mLastTouchY = y;
				mVelocityTracker.addMovement(ev);
				// A unit of 1000 gives pixels per second, compared below with the system's minimum
				// fling velocity.
				mVelocityTracker.computeCurrentVelocity(1000);
				float vX = mVelocityTracker.getXVelocity(), vY = mVelocityTracker.getYVelocity();
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity) {
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
				}
			}
			// The tracker is recycled on both up and cancel, but only an up after a drag can
			// fling.
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		}
		return true;
	}
}
