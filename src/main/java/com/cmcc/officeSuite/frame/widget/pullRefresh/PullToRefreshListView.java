/*
 * Wraps a swipe-to-delete list in the pull-to-refresh base and adds scroll-triggered loading. The
 * list reports scroll-state changes back here, and a load starts when the list stops or starts a
 * fling with its last row fully shown. In scroll-load mode the loading footer is a real list
 * footer row, not the base's own footer, and getFooterLoadingLayout returns whichever one is
 * active. That footer's NO_MORE_DATA state is also the end-of-data flag, so loading resumes only
 * after setHasMoreData(true). Delete-button settings go straight to the inner list.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Adapter;
import android.widget.ListView;

import com.cmcc.officeSuite.frame.widget.pullRefresh.ILoadingLayout.State;

import java.util.List;

/**
 * 可下拉刷新的列表。开启滚动加载后，列表滚到底部时自动加载更多，脚部作为列表的最后一行显示。
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> implements OnScrollListener {
	/**
	 * Set only in createRefreshableView; the forwarding methods and setScrollLoadEnabled
	 * dereference it without a check, so that method must have run first.
	 */
	private SlideListView mListView;
	/**
	 * Created by the first setScrollLoadEnabled(true) and kept after that; its state is what
	 * hasMoreData reads.
	 */
	private LoadingLayout mLoadMoreFooterLayout;

	public PullToRefreshListView(Context context) {
		this(context, null);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		SlideListView listView = new SlideListView(context);
		mListView = listView;
		// Routes scroll-state changes to onScrollStateChanged, which drives the automatic loading.
		listView.setOnScrollListener(this);
		return listView;
	}

	/**
	 * 设置是否还有更多数据：没有时脚部显示"没有更多"且不再加载
	 */
	public void setHasMoreData(boolean hasMoreData) {
		// Both footers are updated because the scroll-load mode decides which one is shown, and
		// that mode can change later.
		if (!hasMoreData) {
			if (mLoadMoreFooterLayout != null) {
				mLoadMoreFooterLayout.setState(State.NO_MORE_DATA);
			}
			LoadingLayout footerLoadingLayout = super.getFooterLoadingLayout();
			if (footerLoadingLayout != null) {
				footerLoadingLayout.setState(State.NO_MORE_DATA);
			}
		} else {
			if (mLoadMoreFooterLayout != null) {
				mLoadMoreFooterLayout.setState(State.RESET);
			}
			LoadingLayout footerLoadingLayout = super.getFooterLoadingLayout();
			if (footerLoadingLayout != null) {
				footerLoadingLayout.setState(State.RESET);
			}
		}
	}

	@Override
	protected boolean isReadyForPullUp() {
		return isLastItemVisible();
	}

	@Override
	protected boolean isReadyForPullDown() {
		return isFirstItemVisible();
	}

	@Override
	protected void startLoading() {
		super.startLoading();
		if (mLoadMoreFooterLayout != null) {
			mLoadMoreFooterLayout.setState(State.REFRESHING);
		}
	}

	@Override
	public void onPullUpRefreshComplete() {
		super.onPullUpRefreshComplete();
		// A footer already in NO_MORE_DATA is left alone, so finishing a load does not undo an
		// earlier setHasMoreData(false).
		if (mLoadMoreFooterLayout != null && hasMoreData()) {
			mLoadMoreFooterLayout.setState(State.RESET);
		}
	}

	@Override
	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		super.setScrollLoadEnabled(scrollLoadEnabled);
		if (scrollLoadEnabled) {
			// 滚动加载的脚部放在列表的最后一行
			if (mLoadMoreFooterLayout == null) {
				mLoadMoreFooterLayout = new FooterLoadingLayout(getContext());
			}
			// The parent check keeps repeated enables from adding the same footer twice; passing
			// false as the selectable flag makes the footer row unclickable.
			if (mLoadMoreFooterLayout.getParent() == null) {
				mListView.addFooterView(mLoadMoreFooterLayout, null, false);
			}
			mLoadMoreFooterLayout.show(true);
		} else if (mLoadMoreFooterLayout != null) {
			// Disabling only hides the footer row; it stays in the list and is reused if loading
			// is enabled again.
			mLoadMoreFooterLayout.show(false);
		}
	}

	@Override
	public LoadingLayout getFooterLoadingLayout() {
		if (isScrollLoadEnabled()) {
			return mLoadMoreFooterLayout;
		}
		return super.getFooterLoadingLayout();
	}

	/** 不能滑动删除的行 */
	public void setUnSlidePostion(List<Integer> unSlidePostion) {
		mListView.setUnSlidePostion(unSlidePostion);
	}

	public void setDelButtonClickListener(SlideListView.DelButtonClickListener listener) {
		mListView.setDelButtonClickListener(listener);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (isScrollLoadEnabled() && hasMoreData()) {
			// Loading is checked only when scrolling stops or a fling starts, not during a drag;
			// the hasMoreData test stops repeated loads once the end is reached.
			if (scrollState == OnScrollListener.SCROLL_STATE_IDLE || scrollState == OnScrollListener.SCROLL_STATE_FLING) {
				if (isReadyForPullUp()) {
					startLoading();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	/**
	 * Without scroll loading the footer is null, so this returns true and only the NO_MORE_DATA
	 * state can turn it false.
	 */
	private boolean hasMoreData() {
		if ((mLoadMoreFooterLayout != null) && (mLoadMoreFooterLayout.getState() == State.NO_MORE_DATA)) {
			return false;
		}
		return true;
	}

	private boolean isFirstItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		// A missing or empty adapter counts as being at the top, so pull-down still works on an
		// empty list.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// The first row must be fully shown: at position 0 with a top of -5 it is partly scrolled
		// off, so the answer is false.
		int mostTop = (mListView.getChildCount() > 0) ? mListView.getChildAt(0).getTop() : 0;
		return mListView.getFirstVisiblePosition() == 0 && mostTop >= 0;
	}

	private boolean isLastItemVisible() {
		final Adapter adapter = mListView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		// The count comes from the list's adapter and so includes the footer row; one row of slack
		// is allowed. With 20 rows the last index is 19, and a last visible position of 18 or 19
		// passes.
		final int lastItemPosition = adapter.getCount() - 1;
		final int lastVisiblePosition = mListView.getLastVisiblePosition();
		// 最后一行(可能是加载更多的脚部)完整露出才算到底
		if (lastVisiblePosition >= lastItemPosition - 1) {
			final int childIndex = lastVisiblePosition - mListView.getFirstVisiblePosition();
			final int childCount = mListView.getChildCount();
			// The child index is clamped to the real child count. With the first visible row at 10
			// and the last at 19 it is 9, and it stays 9 when there are 10 children.
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = mListView.getChildAt(index);
			if (lastVisibleChild != null) {
				// A last row whose bottom is past the list's bottom is cut off, so the list is not
				// at its end yet.
				return lastVisibleChild.getBottom() <= mListView.getBottom();
			}
		}
		return false;
	}
}
