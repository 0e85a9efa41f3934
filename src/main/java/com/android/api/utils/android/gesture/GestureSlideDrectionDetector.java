/*
 * Turns scroll gestures into one of four swipe directions. The constructor builds a
 * SimpleOnGestureListener and reads the screen size through ScreenUtil; Buile wraps that listener
 * in a GestureDetector to which the caller must pass touch events. onDown records the start point
 * and thresholds, and onScroll measures movement from that point against them, reporting through
 * doResult to the OnGestureResult callback.
 */
package com.android.api.utils.android.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GestureSlideDrectionDetector {
	/**
	 * A swipe counts once it moves more than a sixth of the screen width horizontally or a ninth
	 * of the height vertically.
	 */
	private static final int X_LIMIT_SCALE = 6;
	private static final int Y_LIMIT_SCALE = 9;
	private GestureDetector.OnGestureListener onGestureListener;
	private ScreenUtil.Screen screen;
	private Context mContext;
	private OnGestureResult onGestureResult;

	public GestureDetector Buile() {
		GestureDetector gestureDetector = (new GestureDetector(mContext, onGestureListener));
		return gestureDetector;

	}

	public GestureSlideDrectionDetector(Context context, OnGestureResult onGestureResult) {
		// The listener reads screen only inside onDown, so assigning screen after creating the
		// listener works.
		onGestureListener = new GestureDetector.SimpleOnGestureListener() {
			float startX;
			float startY;
			float x_limit;
			float y_limit;

			@Override
			public boolean onDown(MotionEvent e) {
				startX = e.getRawX();
				startY = e.getRawY();
				// On a 1080×1920 screen, x_limit is 180 and y_limit is about 213.
				x_limit = screen.widthPixels / X_LIMIT_SCALE;
				y_limit = screen.heightPixels / Y_LIMIT_SCALE;
				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				float x = e2.getRawX() - startX;
				float y = e2.getRawY() - startY;
				// Past either threshold, the larger axis wins: moving 200 right and 100 down
				// reports GESTURE_RIGHT. Nothing stops repeats, so a continuing drag reports again
				// on every later scroll event.
				if (Math.abs(x) > x_limit || Math.abs(y) > y_limit) {
					if (Math.abs(x) > Math.abs(y)) {
						if (x > 0) {
							doResult(GestureDrection.GESTURE_RIGHT);
						} else {
							doResult(GestureDrection.GESTURE_LEFT);
						}

					} else {
						// Raw screen y grows downward, so a positive y means the finger moved
						// down.
						if (y > 0) {
							doResult(GestureDrection.GESTURE_DOWN);
						} else {
							doResult(GestureDrection.GESTURE_UP);
						}

					}
				}
				return false;
			}

		};

		mContext = context;
		this.onGestureResult = onGestureResult;
		screen = ScreenUtil.getScreenPix(context);
	}

	/**
	 * Results are dropped when no callback was supplied.
	 */
	public void doResult(GestureDrection result) {
		if (onGestureResult != null) {
			onGestureResult.onGestureResult(result);
		}
	}

	public static enum GestureDrection {
		GESTURE_UP, GESTURE_RIGHT, GESTURE_DOWN, GESTURE_LEFT
	}

	public interface OnGestureResult {
		public void onGestureResult(GestureDrection direction);
	}

}
