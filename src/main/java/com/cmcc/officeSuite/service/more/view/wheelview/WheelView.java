/*
 * Implements a vertical picker that shows a window of five rows centred on the current item. It
 * rebuilds its child views from the adapter whenever the item, the cyclic flag or the adapter's
 * data changes. Touch handling turns vertical drags into one-item steps through setCurrentItem,
 * which notifies change listeners. A tap without movement becomes a click on the tapped row, and
 * scroll listeners hear when a drag starts and ends.
 */
package com.cmcc.officeSuite.service.more.view.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.service.more.view.wheelview.adapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：滚轮选择控件，当前项居中，上下拖动换项，点击某项通知点击监听
 */
public class WheelView extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private boolean cyclic = false;

	private float lastY;
	private float scrolled;
	private boolean isScrolling;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	/**
	 * Keeps the rows in step with the adapter's data. setViewAdapter moves it from the old adapter
	 * to the new one, so a replaced adapter no longer triggers rebuilds.
	 */
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuildItems();
		}

		@Override
		public void onInvalidated() {
			rebuildItems();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		rebuildItems();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		rebuildItems();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
		if (count == 0) {
			return;
		}
		if (cyclic) {
			// Wraps into range for any sign: with 10 items, -1 becomes 9 and 12 becomes 2. In
			// non-cyclic mode an out-of-range index is ignored.
			index = ((index % count) + count) % count;
		} else if (index < 0 || index >= count) {
			return;
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			// Listeners run before the rows are rebuilt and receive the old and new index.
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
			rebuildItems();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/** 以当前项为中心放入VISIBLE_ITEMS个项，越界处放空项 */
	private void rebuildItems() {
		removeAllViews();
		if (viewAdapter == null) {
			return;
		}
		int count = viewAdapter.getItemsCount();
		// With current item 0 this asks for -2 to 2. In non-cyclic mode the two negative slots get
		// empty items, so the current item stays in the middle row.
		for (int i = currentItem - VISIBLE_ITEMS / 2; i <= currentItem + VISIBLE_ITEMS / 2; i++) {
			int index = cyclic && count > 0 ? ((i % count) + count) % count : i;
			View item = index >= 0 && index < count ? viewAdapter.getItem(index, null, this)
					: viewAdapter.getEmptyItem(null, this);
			if (item != null) {
				addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
		}
	}

	/**
	 * Uses the laid-out height of the first row. Before layout it falls back to a fifth of the
	 * view height, never below 1, so the drag loop cannot spin on zero.
	 */
	private int itemHeight() {
		return getChildCount() > 0 && getChildAt(0).getHeight() > 0 ? getChildAt(0).getHeight()
				: Math.max(1, getHeight() / VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || viewAdapter == null) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			scrolled = 0;
			// The down event must be claimed to receive the following move and up events.
			return true;
		case MotionEvent.ACTION_MOVE:
			float dy = event.getY() - lastY;
			lastY = event.getY();
			if (!isScrolling && dy != 0) {
				isScrolling = true;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingStarted(this);
				}
			}
			scrolled += dy;
			int height = itemHeight();
			// Each full row height of drag moves one item. With 40 px rows, a 90 px downward drag
			// steps back two items and leaves 10 px for the next move.
			while (Math.abs(scrolled) >= height) {
				// 向下拖动显示上面的项
				setCurrentItem(currentItem + (scrolled > 0 ? -1 : 1));
				scrolled += scrolled > 0 ? -height : height;
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (isScrolling) {
				isScrolling = false;
				for (OnWheelScrollListener listener : scrollingListeners) {
					listener.onScrollingFinished(this);
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Maps the tap to a row offset from the centre. At y 130 with 40 px rows, row 3
				// minus 2 gives the item after the current one.
				int position = (int) (event.getY() / itemHeight()) - VISIBLE_ITEMS / 2;
				int count = viewAdapter.getItemsCount();
				int index = currentItem + position;
				if (cyclic && count > 0) {
					index = ((index % count) + count) % count;
				}
				if (index >= 0 && index < count) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(this, index);
					}
				}
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
