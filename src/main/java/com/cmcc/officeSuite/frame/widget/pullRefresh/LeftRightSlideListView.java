/*
 * A ListView whose rows can be swiped right to reveal an edit button or left to reveal a delete
 * button, each in its own PopupWindow beside the row. dispatchTouchEvent records where a gesture
 * starts, picks the row under it and decides the swipe direction. onTouchEvent then shows the
 * matching popup, but only while delEnable is on. Showing a popup scrolls the row aside and sets
 * btnShow or delbtnShow. Dismissing it scrolls the row back, notifies the BtnShowListener and
 * clears the flag 100 ms later.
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

public class LeftRightSlideListView extends ListView
{
	/**
	 * Row under the last ACTION_DOWN; null when the touch hit no visible row, which both show
	 * methods check.
	 */
	private View mCurrentView;
	private LayoutInflater mInflater;
	private Button mEditBtn;
	private Button mDelBtn;
	private int edtmPopupWindowHeight;
	private int edtmPopupWindowWidth;
	private PopupWindow editmPopupWindow;
	private int delmPopupWindowHeight;
	private int delmPopupWindowWidth;
	private PopupWindow delPopupWindow;
	private DelButtonClickListener mListener;
	private EdtButtonClickListener edtListener;
	private BtnShowListener blistener;
	/**
	 * Position from pointToPosition, handed to the edit and delete listeners.
	 */
	private int mCurrentViewPos = 0;
	private boolean delEnable = false;
	/**
	 * Positions that must not be swiped; null lets every row swipe.
	 */
	private List<Integer> unSlidePostion;
	private boolean unSlide = false;
	private boolean delUnSlide = false;
	/**
	 * Set while a popup is up and until 100 ms after it closes; onTouchEvent then swallows touches
	 * so they don't reach the list.
	 */
	private boolean btnShow = false;
	private boolean delbtnShow = false;

	public LeftRightSlideListView(Context context)
	{
		super(context);
		initView(context);
	}

	public LeftRightSlideListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(context);

	}

	private void initView(Context context)
	{
		this.setDivider(getResources().getDrawable(
				R.drawable.dialog_divider_line_img));
		this.setBackgroundColor(0xFFFFFFFF);
		this.setFadingEdgeLength(0);
		mInflater = LayoutInflater.from(context);
		// Twice the system slop, so a swipe must travel further than an ordinary drag before it
		// counts.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop() * 2;
		View editView = mInflater.inflate(R.layout.pull_edit_btn, null);
		View delView = mInflater.inflate(R.layout.pull_delete_btn, null);
		mEditBtn = (Button) editView.findViewById(R.id.id_item_btn);
		mDelBtn = (Button) delView.findViewById(R.id.id_item_btn);
		delPopupWindow = new PopupWindow(delView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		editmPopupWindow = new PopupWindow(editView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// measure(0, 0) uses an UNSPECIFIED spec, giving the popup's natural size, needed to
		// center it on the row and to know how far to scroll the row.
		editmPopupWindow.getContentView().measure(0, 0);
		this.edtmPopupWindowHeight = editmPopupWindow.getContentView()
				.getMeasuredHeight();
		this.edtmPopupWindowWidth = editmPopupWindow.getContentView()
				.getMeasuredWidth();
		// A background plus outside touchability lets a touch outside the popup dismiss it.
		editmPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		editmPopupWindow.setOutsideTouchable(true);
		delPopupWindow.getContentView().measure(0, 0);
		this.delmPopupWindowHeight = delPopupWindow.getContentView()
				.getMeasuredHeight();
		this.delmPopupWindowWidth = delPopupWindow.getContentView()
				.getMeasuredWidth();
		delPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		delPopupWindow.setOutsideTouchable(true);
		// On dismissal the row's content goes back to its unscrolled position.
		delPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mCurrentView.scrollTo(0, 0);
				if (blistener != null)
				{
					blistener.dismiss();
				}
				// 延迟复位，避免关闭按钮的触摸被当作列表点击
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						delbtnShow = false;
					}
				}, 100);
			}
		});
		editmPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
		{
			@Override
			public void onDismiss()
			{
				mCurrentView.scrollTo(0, 0);
				if (blistener != null)
				{
					blistener.dismiss();
				}
				new Handler().postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						btnShow = false;
					}
				}, 100);
			}
		});
	}

	private int touchSlop;
	private int xDown;
	private int xMove;
	private int yDown;
	private int yMove;
	private boolean isSliding;
	private boolean delIsSliding;

	/**
	 * Runs before onTouchEvent for every event, so the flags set here pick the branch onTouchEvent
	 * takes.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		boolean ret = false;
		int action = ev.getAction();
		int x = (int) ev.getX();
		int y = (int) ev.getY();
		switch (action)
		{
		case MotionEvent.ACTION_DOWN:
			xDown = x;
			yDown = y;
			// A touch while a popup is open only closes it; returning false without calling super
			// keeps the list from receiving the rest of that gesture.
			if (editmPopupWindow.isShowing() || delPopupWindow.isShowing())
			{
				dismissPopWindow();
				return ret;
			}
			mCurrentViewPos = pointToPosition(xDown, yDown);
			// getChildAt takes an index among visible children, hence the subtraction; an invalid
			// position yields null.
			mCurrentView = getChildAt(mCurrentViewPos
					- getFirstVisiblePosition());
			unSlide = false;
			delUnSlide = false;
			isSliding = false;
			delIsSliding = false;
			// Flags are reset on each down, then set when the row is in the no-swipe list.
			if (unSlidePostion != null)
			{
				for (int slidePosition : unSlidePostion)
				{
					if (slidePosition == mCurrentViewPos)
					{
						unSlide = true;
						delUnSlide = true;
					}
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			xMove = x;
			yMove = y;
			int dx = xMove - xDown;
			int dy = yMove - yDown;
			// With touchSlop 16: down at x=100, move to x=130 with y changing by 5 gives dx=30>16
			// and |dy|=5<16, so a rightward swipe sets isSliding.
			if (xDown < xMove && Math.abs(dx) > touchSlop
					&& Math.abs(dy) < touchSlop)
			{
				delPopupWindow.dismiss();
				delIsSliding = false;
				isSliding = true;
			}
			// Leftward swipe, the mirror case, selects the delete popup.
			if (xMove < xDown && Math.abs(dx) > touchSlop
					&& Math.abs(dy) < touchSlop)
			{
				editmPopupWindow.dismiss();
				isSliding = false;
				delIsSliding = true;
			}

			break;
		}
		ret = super.dispatchTouchEvent(ev);
		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		boolean ret = false;
		int action = ev.getAction();
		// With delEnable off the list behaves as a plain ListView.
		if (this.delEnable)
		{
			// The popup appears on the first qualifying ACTION_MOVE; later moves return early in
			// showPopWindow because it is already showing, and ACTION_UP ends the swipe.
			if (isSliding && !unSlide)
			{
				switch (action)
				{
				case MotionEvent.ACTION_UP:
					isSliding = false;
					unSlide = false;
					break;
				case MotionEvent.ACTION_DOWN:
					showPopWindow();
					isSliding = false;
					unSlide = false;
					break;
				case MotionEvent.ACTION_MOVE:
					showPopWindow();
					break;
				}
			}
			else if( delIsSliding && !delUnSlide )
			{
				switch (action)
				{
				case MotionEvent.ACTION_UP:
					delIsSliding = false;
					delUnSlide = false;
					break;
				case MotionEvent.ACTION_DOWN:
					showDelPopWindow();
					delIsSliding = false;
					delUnSlide = false;
					break;
				case MotionEvent.ACTION_MOVE:
					showDelPopWindow();
					break;
				}
			}
			else
			{
				// While a button is shown or just dismissed the event is dropped, so no item click
				// fires.
				if( btnShow || delbtnShow)
				{
					return ret;
				}
				ret = super.onTouchEvent(ev);
			}
		}
		else
		{
			ret = super.onTouchEvent(ev);
		}
		return ret;
	}

	private void showPopWindow()
	{
		// Prevents a second show during one swipe and a show for a touch that hit no row.
		if (editmPopupWindow.isShowing() || mCurrentView == null)
		{
			return;
		}
		int[] location = new int[2];
		mCurrentView.getLocationOnScreen(location);
		editmPopupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);
		editmPopupWindow.update();
		// Vertical offset centers the popup on the row: row top plus half its height minus half
		// the popup height.
		editmPopupWindow
				.showAtLocation(mCurrentView, Gravity.RIGHT | Gravity.TOP,
						location[0] + mCurrentView.getWidth(), location[1]
								+ mCurrentView.getHeight() / 2
								- edtmPopupWindowHeight / 2);
		// A negative scroll moves the row content right by the button width, making room for the
		// popup.
		mCurrentView.scrollBy(-edtmPopupWindowWidth, 0);
		btnShow = true;
		if (blistener != null)
		{
			blistener.show();
		}
		// The listener is reattached on each show so the click reports the current row; the popup
		// closes only when an edit listener is set.
		mEditBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (edtListener != null)
				{
					edtListener.editclick(mCurrentViewPos);
					editmPopupWindow.dismiss();
				}
			}
		});
	}

	private void showDelPopWindow()
	{
		if (delPopupWindow.isShowing() || mCurrentView == null)
		{
			return;
		}
		int[] location = new int[2];
		mCurrentView.getLocationOnScreen(location);
		delPopupWindow.setAnimationStyle(R.style.popwindow_delete_btn_anim_style);
		delPopupWindow.update();
		delPopupWindow.showAtLocation(mCurrentView, Gravity.LEFT | Gravity.TOP,
				location[0] + mCurrentView.getWidth(), location[1]
						+ mCurrentView.getHeight() / 2
						- delmPopupWindowHeight / 2);
		// A positive scroll moves the row content left by the delete button width.
		mCurrentView.scrollBy(delmPopupWindowWidth, 0);
		delbtnShow = true;
		if (blistener != null)
		{
			blistener.show();
		}
		mDelBtn.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (mListener != null)
				{
					mListener.delclick(mCurrentViewPos);
					delPopupWindow.dismiss();
				}
			}
		});
	}

	/**
	 * Dismissing fires the dismiss listeners, which reset the row and flags.
	 */
	private void dismissPopWindow()
	{
		editmPopupWindow.dismiss();
		delPopupWindow.dismiss();
	}

	public void setDelButtonClickListener(DelButtonClickListener listener)
	{
		mListener = listener;
	}

	public void setEdtButtonClickListener(EdtButtonClickListener listener)
	{
		edtListener = listener;
	}

	public void setBtnShowlistener(BtnShowListener blistener)
	{
		this.blistener = blistener;
	}

	public interface DelButtonClickListener
	{
		public void delclick(int position);
	}

	public interface EdtButtonClickListener
	{
		public void editclick(int position);
	}

	public interface BtnShowListener {
		public void dismiss();
		public void show();
	}
	
	public boolean isDelEnable() {
		return delEnable;
	}

	/**
	 * Must be true for any swipe popup to appear.
	 */
	public void setDelEnable(boolean delEnable) {
		this.delEnable = delEnable;
	}
	
	/**
	 * Stored as given and read on every ACTION_DOWN.
	 */
	public void setUnSlidePostion(List<Integer> unSlidePostion)
	{
		this.unSlidePostion = unSlidePostion;
	}

}
