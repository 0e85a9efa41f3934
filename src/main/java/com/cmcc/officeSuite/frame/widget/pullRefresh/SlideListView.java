/*
 * A ListView that checks every touch in dispatchTouchEvent. It records where the press began and
 * whether the finger has moved left, almost level, by more than twice the system touch slop. When
 * deletion is enabled and the pressed row is not marked unslidable, onTouchEvent shows a popup
 * delete button at the row's right end and shifts the row's content left by the button's width.
 * Dismissing the popup scrolls the row back, then clears btnShow after a short delay. While
 * btnShow is set, onTouchEvent turns touches away. Clicking the button reports the pressed
 * position to the listener and closes the popup.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.cmcc.officeSuite.R;

import java.util.List;

/**
 * 向左滑动一行时在该行右侧弹出删除按钮的列表
 */
public class SlideListView extends ListView {
	/**
	 * Row under the last press. It is null when the press lands outside any row, because
	 * getChildAt returns null for an index out of range.
	 */
	private View mCurrentView;
	private Button mDelBtn;
	private int mPopupWindowHeight;
	private int mPopupWindowWidth;
	private PopupWindow mPopupWindow;
	private DelButtonClickListener mListener;
	/**
	 * Adapter position of the pressed row as given by pointToPosition; it goes to the listener
	 * unchanged.
	 */
	private int mCurrentViewPos = 0;
	/**
	 * Off by default, so no row slides until setDelEnable(true) is called.
	 */
	private boolean delEnable = false;
	private List<Integer> unSlidePostion;
	private boolean unSlide = false;
	/**
	 * Set while the button shows and for about 100 ms after it closes; during that time
	 * onTouchEvent returns false.
	 */
	private boolean btnShow = false;
	private int touchSlop;
	private int xDown;
	private int yDown;
	private boolean isSliding;

	public SlideListView(Context context) {
		super(context);
		initView(context);
	}

	public SlideListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// The slop is doubled so that small drags are not taken as swipes.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		View delView = LayoutInflater.from(context).inflate(R.layout.pull_delete_btn, null);
		mDelBtn = (Button) delView.findViewById(R.id.id_item_btn);
		mPopupWindow = new PopupWindow(delView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Measuring with unspecified specs gives the popup's wrap-content size before it is shown;
		// that size is used to centre the button and shift the row.
		mPopupWindow.getContentView().measure(0, 0);
		mPopupWindowHeight = mPopupWindow.getContentView().getMeasuredHeight();
		mPopupWindowWidth = mPopupWindow.getContentView().getMeasuredWidth();
		// A background drawable is what lets setOutsideTouchable close the popup when the user
		// touches outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				if (mCurrentView != null) {
					mCurrentView.scrollTo(0, 0);
				}
				// 延迟复位，避免关闭按钮的触摸被当作列表点击
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						btnShow = false;
					}
				}, 100);
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			xDown = x;
			yDown = y;
			// 按钮显示时，按下只关闭按钮
			if (mPopupWindow.isShowing()) {
				mPopupWindow.dismiss();
				return false;
			}
			mCurrentViewPos = pointToPosition(xDown, yDown);
			mCurrentView = getChildAt(mCurrentViewPos - getFirstVisiblePosition());
			unSlide = false;
			isSliding = false;
			if (unSlidePostion != null && unSlidePostion.contains(mCurrentViewPos)) {
				unSlide = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int dx = x - xDown;
			int dy = y - yDown;
			// 向左且几乎水平的滑动才算
			if (x < xDown && Math.abs(dx) > touchSlop && Math.abs(dy) < touchSlop) {
				isSliding = true;
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!delEnable) {
			return super.onTouchEvent(ev);
		}
		// The whole swipe is consumed so the list neither scrolls nor clicks; each MOVE calls
		// showPopWindow, which returns at once once the popup is shown.
		if (isSliding && !unSlide) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_MOVE:
				showPopWindow();
				break;
			case MotionEvent.ACTION_UP:
				isSliding = false;
				break;
			}
			return true;
		}
		isSliding = false;
		// Touches are refused during the delayed reset after dismissal, so the closing tap does
		// not become a row click.
		if (btnShow) {
			return false;
		}
		return super.onTouchEvent(ev);
	}

	private void showPopWindow() {
		if (mPopupWindow.isShowing() || mCurrentView == null) {
			return;
		}
		int[] location = new int[2];
		mCurrentView.getLocationOnScreen(location);
		mPopupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);
		mPopupWindow.update();
		// 按钮放在该行的右端，垂直居中
		mPopupWindow.showAtLocation(mCurrentView, Gravity.LEFT | Gravity.TOP, location[0] + mCurrentView.getWidth(),
				location[1] + mCurrentView.getHeight() / 2 - mPopupWindowHeight / 2);
		mCurrentView.scrollBy(mPopupWindowWidth, 0);
		btnShow = true;
		// The listener is set again each time the popup opens; it reads mCurrentViewPos when
		// clicked, which is the row the popup was opened for.
		mDelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no listener set, the button does nothing and the popup stays open.
				if (mListener != null) {
					mListener.delclick(mCurrentViewPos);
					mPopupWindow.dismiss();
				}
			}
		});
	}

	public void setDelButtonClickListener(DelButtonClickListener listener) {
		mListener = listener;
	}

	public interface DelButtonClickListener {
		public void delclick(int position);
	}

	public void setDelEnable(boolean delEnable) {
		this.delEnable = delEnable;
	}

	public void setUnSlidePostion(List<Integer> unSlidePostion) {
		this.unSlidePostion = unSlidePostion;
	}
}
