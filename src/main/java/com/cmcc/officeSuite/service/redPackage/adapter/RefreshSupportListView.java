/*
 * A ListView that adds pull-to-refresh and load-more on its own. onTouchEvent measures a downward
 * drag that starts while the first row is at the top. onScrollStateChanged and the footer click
 * both go through load. The flags mRefreshing and mLoading block repeated callbacks until the
 * owner reports completion.
 */
package com.cmcc.officeSuite.service.redPackage.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 支持下拉刷新、滑到底部加载更多的 ListView：在顶部下拉后松开触发 onRefresh，滚到最后一项触发 onLoad，
 * 各自在 onRefreshComplete / onLoadComplete 之前不再触发。底部的“加载更多”(moreView)也可点击加载，禁用时不加载。
 */
public class RefreshSupportListView extends ListView implements AbsListView.OnScrollListener {
	/**
	 * The threshold is in raw touch pixels from MotionEvent.getY, not in dp, so the drag needed
	 * varies with screen density.
	 */
	private static final int PULL_DISTANCE = 80;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadListener {
		void onLoad();
	}

	private OnRefreshListener mRefreshListener;
	private OnLoadListener mLoadListener;
	private boolean mRefreshing;
	private boolean mLoading;
	/**
	 * -1 marks that no pull is being tracked.
	 */
	private float mDownY = -1;
	public View moreView;

	public RefreshSupportListView(Context context) {
		super(context);
		init(context);
	}

	public RefreshSupportListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		TextView more = new TextView(context);
		more.setText("加载更多");
		more.setGravity(Gravity.CENTER);
		more.setPadding(0, 24, 0, 24);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				load();
			}
		});
		moreView = more;
		// The footer is added as not selectable, so item-click listeners do not get it as a row.
		addFooterView(moreView, null, false);
		setOnScrollListener(this);
	}

	private void load() {
		// While moreView is disabled, for example when no more data remains, neither scrolling nor
		// clicking loads.
		if (moreView.isEnabled() && !mLoading && mLoadListener != null) {
			mLoading = true;
			mLoadListener.onLoad();
		}
	}

	public void setonRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setonLoadListener(OnLoadListener listener) {
		mLoadListener = listener;
	}

	public void onRefreshComplete() {
		mRefreshing = false;
	}

	public void onLoadComplete() {
		mLoading = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The check is on the first visible position, not the pixel offset, so a drag starting
			// with row 0 partly scrolled off still counts.
			mDownY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// For example, down at y 100 and up at y 190 gives 90 > 80, so onRefresh fires once
			// until onRefreshComplete.
			if (mDownY >= 0 && ev.getY() - mDownY > PULL_DISTANCE && !mRefreshing && mRefreshListener != null) {
				mRefreshing = true;
				mRefreshListener.onRefresh();
			}
			mDownY = -1;
			break;
		default:
			break;
		}
		// The event is always passed on, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the footer, so > 1 means there is at least one data row, and the last
		// visible position is then the footer.
		if (scrollState == SCROLL_STATE_IDLE && getCount() > 1 && getLastVisiblePosition() == getCount() - 1) {
			load();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
