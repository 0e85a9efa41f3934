/*
 * Shows an image that can be pinch-zoomed, dragged, flung and double-tap zoomed, using three
 * matrices: a base matrix that fits the drawable by the chosen scale type, a user matrix holding
 * zoom and pan, and their product, which becomes the image matrix. Touch events go to a tap
 * detector for clicks and double taps, and to ScaleDragGestureDetector, which calls back onScale,
 * onDrag and onFling. Each callback edits the user matrix, and checkAndDisplayMatrix then clamps
 * it to the view and redraws. A new frame, drawable or scale type rebuilds the base matrix and
 * clears the user matrix, and at a horizontal edge drags are handed back to the parent.
 */
package com.cmcc.officeSuite.frame.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.OverScroller;

import com.cmcc.officeSuite.frame.widget.photoview.gestures.GestureDetector;
import com.cmcc.officeSuite.frame.widget.photoview.gestures.OnGestureListener;
import com.cmcc.officeSuite.frame.widget.photoview.gestures.ScaleDragGestureDetector;

/**
 * 可双指缩放、拖动、甩动和双击放大的图片。setScaleType决定图片未缩放时的摆放方式，
 * 单击触发OnClickListener。图片拖到边缘时把触摸交还给外层(如ViewPager)。
 */
public class PhotoView extends ImageView implements OnGestureListener {
	/**
	 * Scales are relative to the base fit, because getScale reads only the user matrix, so 1.0 is
	 * the fitted size.
	 */
	private static final float MIN_SCALE = 1.0f;
	private static final float MID_SCALE = 1.75f;
	private static final float MAX_SCALE = 3.0f;

	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Holds the user's zoom and pan, applied after the base matrix; cleared by updateBaseMatrix.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	/**
	 * Scratch result of getDrawMatrix, overwritten on every call.
	 */
	private final Matrix mDrawMatrix = new Matrix();
	/**
	 * Reused by getDisplayRect, so every caller gets the same object and must not keep it across
	 * calls.
	 */
	private final RectF mDisplayRect = new RectF();
	private final float[] mMatrixValues = new float[9];
	/** 未缩放时的摆放方式；布局中给的scaleType在父类构造时就已设置 */
	private ScaleType mScaleType;
	private GestureDetector mScaleDragDetector;
	private android.view.GestureDetector mTapDetector;
	private FlingRunnable mFlingRunnable;
	/** 图片边缘是否已到达视图边缘：-1都未到，0左，1右，2两边 */
	private int mScrollEdge = 2;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
		// mScaleType has no initializer, so a scale type that layout attributes set while the
		// parent constructor ran is kept; FIT_CENTER is used only when none was set.
		if (mScaleType == null) {
			mScaleType = ScaleType.FIT_CENTER;
		}
		// The parent always draws through the matrix; the overridden setScaleType ignores MATRIX,
		// so the parent setter is called directly.
		super.setScaleType(ScaleType.MATRIX);
		mScaleDragDetector = new ScaleDragGestureDetector(context);
		mScaleDragDetector.setOnGestureListener(this);
		mTapDetector = new android.view.GestureDetector(context, new SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// 依次放大到中间、最大，再回到原大小
				float scale = getScale();
				// Example: a double tap at scale 1.0 targets 1.75, at 1.75 it targets 3.0, and at
				// 3.0 or more it returns to 1.0.
				float target = scale < MID_SCALE ? MID_SCALE : (scale < MAX_SCALE ? MAX_SCALE : MIN_SCALE);
				zoomTo(target, e.getX(), e.getY());
				return true;
			}
		});
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		if (scaleType == ScaleType.MATRIX) {
			return;
		}
		mScaleType = scaleType;
		updateBaseMatrix();
	}

	@Override
	public ScaleType getScaleType() {
		return mScaleType;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new drawable rebuilds the fit and drops any zoom and pan left from the previous image.
		updateBaseMatrix();
	}

	@Override
	protected boolean setFrame(int l, int t, int r, int b) {
		boolean changed = super.setFrame(l, t, r, b);
		// Rebuilding only when the frame changed keeps the user's zoom across layouts that leave
		// the size as it was.
		if (changed) {
			updateBaseMatrix();
		}
		return changed;
	}

	public float getScale() {
		mSuppMatrix.getValues(mMatrixValues);
		return mMatrixValues[Matrix.MSCALE_X];
	}

	/** 图片当前在视图中的位置，没有图片时为null */
	public RectF getDisplayRect() {
		Drawable d = getDrawable();
		if (d == null) {
			return null;
		}
		mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(mDisplayRect);
		return mDisplayRect;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// With no drawable there is nothing to zoom, so plain ImageView handling applies.
		if (getDrawable() == null) {
			return super.onTouchEvent(ev);
		}
		ViewParent parent = getParent();
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			if (parent != null) {
				// The parent is blocked from intercepting at finger-down so this view gets the
				// whole gesture; onDrag unblocks it at an edge.
				parent.requestDisallowInterceptTouchEvent(true);
			}
			// A new touch stops a running fling so the image stays under the finger.
			cancelFling();
		}
		mTapDetector.onTouchEvent(ev);
		mScaleDragDetector.onTouchEvent(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// 缩小到原大小以下时弹回
			if (getScale() < MIN_SCALE) {
				zoomTo(MIN_SCALE, getWidth() / 2f, getHeight() / 2f);
			}
		}
		// Always consumed so the rest of the gesture keeps arriving here.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		// During a pinch, movement is carried by onScale's focus point, so drag deltas are
		// ignored.
		if (mScaleDragDetector.isScaling()) {
			return;
		}
		mSuppMatrix.postTranslate(dx, dy);
		// Clamping here also updates mScrollEdge, which the check below reads.
		checkAndDisplayMatrix();
		// 横向拖到边缘时让外层接手(如翻页)
		ViewParent parent = getParent();
		if (parent != null && !mScaleDragDetector.isScaling()) {
			// Example: with the image's left edge against the view's left (edge 0), a drag of dx =
			// 5 lets the parent intercept, while dx = -5 keeps panning.
			if (mScrollEdge == 2 || (mScrollEdge == 0 && dx >= 1f) || (mScrollEdge == 1 && dx <= -1f)) {
				parent.requestDisallowInterceptTouchEvent(false);
			}
		}
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		mFlingRunnable = new FlingRunnable(getContext());
		// The detector passes velocities already negated, matching the scroller's offsets, which
		// grow as the image moves left or up.
		mFlingRunnable.fling(getWidth(), getHeight(), (int) velocityX, (int) velocityY);
		post(mFlingRunnable);
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float scale = getScale();
		// Growth is refused only once the scale reaches 3.0, so one step can overshoot, e.g. 2.9 ×
		// 1.1 ≈ 3.19; shrinking is always applied.
		if (scale < MAX_SCALE || scaleFactor < 1f) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			checkAndDisplayMatrix();
		}
	}

	/**
	 * 矩阵变化后调用，子类可据此通知监听者
	 */
	protected void onMatrixChanged() {
	}

	private void zoomTo(float scale, float focusX, float focusY) {
		// The factor is relative to the current scale, e.g. going from 1.75 to 3.0 post-scales by
		// about 1.714 around the tap point.
		float factor = scale / getScale();
		mSuppMatrix.postScale(factor, factor, focusX, focusY);
		checkAndDisplayMatrix();
	}

	private void cancelFling() {
		if (mFlingRunnable != null) {
			mFlingRunnable.cancel();
			mFlingRunnable = null;
		}
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		// Base first, then user, so zoom and pan act in view coordinates after the fit.
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	private void checkAndDisplayMatrix() {
		// Bounds are fixed before the matrix is set, so no frame ever draws the image out of
		// bounds.
		checkMatrixBounds();
		setImageMatrix(getDrawMatrix());
		onMatrixChanged();
	}

	/**
	 * 图片比视图小时居中，比视图大时不留空白
	 */
	private void checkMatrixBounds() {
		// Example: in a 1000 px wide view, an 800 px wide image at left 50 gets deltaX = (1000 −
		// 800) / 2 − 50 = 50 and is centered, while a 1500 px wide image at left 20 gets deltaX =
		// −20 and edge 0.
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		final float height = rect.height(), width = rect.width();
		final int viewHeight = getHeight(), viewWidth = getWidth();
		float deltaX = 0, deltaY = 0;
		// Only the horizontal branch sets mScrollEdge, because only horizontal edges hand drags to
		// the parent.
		if (height <= viewHeight) {
			deltaY = (viewHeight - height) / 2 - rect.top;
		} else if (rect.top > 0) {
			deltaY = -rect.top;
		} else if (rect.bottom < viewHeight) {
			deltaY = viewHeight - rect.bottom;
		}
		if (width <= viewWidth) {
			deltaX = (viewWidth - width) / 2 - rect.left;
			mScrollEdge = 2;
		} else if (rect.left > 0) {
			deltaX = -rect.left;
			mScrollEdge = 0;
		} else if (rect.right < viewWidth) {
			deltaX = viewWidth - rect.right;
			mScrollEdge = 1;
		} else {
			mScrollEdge = -1;
		}
		// The correction goes into the user matrix, leaving the base fit untouched.
		mSuppMatrix.postTranslate(deltaX, deltaY);
	}

	private void updateBaseMatrix() {
		Drawable d = getDrawable();
		// A zero width, as before layout or while the parent constructor runs before this class's
		// matrices exist, skips the rebuild; setFrame triggers it once the view has a size.
		if (d == null || getWidth() == 0) {
			return;
		}
		final float viewWidth = getWidth(), viewHeight = getHeight();
		final int drawableWidth = d.getIntrinsicWidth(), drawableHeight = d.getIntrinsicHeight();
		mBaseMatrix.reset();
		final float widthScale = viewWidth / drawableWidth;
		final float heightScale = viewHeight / drawableHeight;
		if (mScaleType == ScaleType.CENTER) {
			mBaseMatrix.postTranslate((viewWidth - drawableWidth) / 2F, (viewHeight - drawableHeight) / 2F);
		} else if (mScaleType == ScaleType.CENTER_CROP) {
			float scale = Math.max(widthScale, heightScale);
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
		} else if (mScaleType == ScaleType.CENTER_INSIDE) {
			// CENTER_INSIDE never enlarges: a 200x100 drawable in a 1000x1000 view stays at scale
			// 1.0 and is only centered.
			float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
			mBaseMatrix.postScale(scale, scale);
			mBaseMatrix.postTranslate((viewWidth - drawableWidth * scale) / 2F, (viewHeight - drawableHeight * scale) / 2F);
		} else {
			// Every other scale type falls through to an aspect-keeping centered fit.
			RectF src = new RectF(0, 0, drawableWidth, drawableHeight);
			RectF dst = new RectF(0, 0, viewWidth, viewHeight);
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		// Clearing the user matrix means every rebuild starts again at scale 1.0.
		mSuppMatrix.reset();
		checkAndDisplayMatrix();
	}

	/**
	 * Runs a fling through an OverScroller whose position is the image's scroll offset, the
	 * negated left and top. Each frame it moves the user matrix by the change in offset and
	 * re-posts itself until the scroller finishes or cancel is called.
	 */
	private class FlingRunnable implements Runnable {
		private final OverScroller mScroller;
		private int mCurrentX, mCurrentY;

		public FlingRunnable(Context context) {
			mScroller = new OverScroller(context);
		}

		public void cancel() {
			mScroller.forceFinished(true);
		}

		public void fling(int viewWidth, int viewHeight, int velocityX, int velocityY) {
			final RectF rect = getDisplayRect();
			if (rect == null) {
				return;
			}
			// Example: an image whose left edge sits at −200 starts at offset 200.
			final int startX = Math.round(-rect.left);
			final int minX, maxX, minY, maxY;
			// A wider image may scroll from 0 to its overhang, e.g. 1500 in a 1000 view gives
			// 0..500; a narrower one is pinned to its start.
			if (viewWidth < rect.width()) {
				minX = 0;
				maxX = Math.round(rect.width() - viewWidth);
			} else {
				minX = maxX = startX;
			}
			final int startY = Math.round(-rect.top);
			if (viewHeight < rect.height()) {
				minY = 0;
				maxY = Math.round(rect.height() - viewHeight);
			} else {
				minY = maxY = startY;
			}
			mCurrentX = startX;
			mCurrentY = startY;
			// When both offsets are already at their maximum, the scroller is not started.
			if (startX != maxX || startY != maxY) {
				mScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, 0, 0);
			}
		}

		@Override
		public void run() {
			if (mScroller.isFinished()) {
				return;
			}
			if (mScroller.computeScrollOffset()) {
				final int newX = mScroller.getCurrX();
				final int newY = mScroller.getCurrY();
				// The matrix moves opposite to the offset: an offset going from 200 to 230
				// translates by −30, shifting the image left.
				mSuppMatrix.postTranslate(mCurrentX - newX, mCurrentY - newY);
				checkAndDisplayMatrix();
				mCurrentX = newX;
				mCurrentY = newY;
				postOnAnimation(this);
			}
		}
	}
}
