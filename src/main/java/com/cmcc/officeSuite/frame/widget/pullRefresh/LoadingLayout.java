/*
 * Base for the pull header and footer. The constructor inflates the subclass's view through
 * createLoadingView and adds it. setState remembers the previous state and dispatches to one
 * overridable hook per state. Subclass constructors run after this one, so they can already look
 * up child views of the inflated layout.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 下拉刷新和上拉加载的头、脚布局基类：由State决定显示内容
 */
public abstract class LoadingLayout extends FrameLayout implements ILoadingLayout {
	private View mContainer;
	private State mCurState = State.NONE;
	private State mPreState = State.NONE;

	public LoadingLayout(Context context) {
		this(context, null);
	}

	public LoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Called before any subclass field is initialized, so implementations may use only their
		// parameters.
		mContainer = createLoadingView(context, attrs);
		addView(mContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示或隐藏整个布局
	 */
	public void show(boolean show) {
		// Does nothing when the container already has the requested visibility.
		if (show == (mContainer.getVisibility() == View.VISIBLE)) {
			return;
		}
		ViewGroup.LayoutParams params = mContainer.getLayoutParams();
		if (params != null) {
			// Zero height plus INVISIBLE removes the space; showing restores wrap-content.
			params.height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
		}
		mContainer.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	public void setState(State state) {
		// Setting the current state again is ignored, so hooks fire only on a real change, and
		// getPreState then returns the state just left.
		if (mCurState != state) {
			mPreState = mCurState;
			mCurState = state;
			onStateChanged(state, mPreState);
		}
	}

	@Override
	public State getState() {
		return mCurState;
	}

	/**
	 * Pull progress is ignored unless a subclass overrides this.
	 */
	@Override
	public void onPull(float scale) {
	}

	protected State getPreState() {
		return mPreState;
	}

	protected void onStateChanged(State curState, State oldState) {
		switch (curState) {
		case RESET:
			onReset();
			break;
		case RELEASE_TO_REFRESH:
			onReleaseToRefresh();
			break;
		case PULL_TO_REFRESH:
			onPullToRefresh();
			break;
		case REFRESHING:
			onRefreshing();
			break;
		case NO_MORE_DATA:
			onNoMoreData();
			break;
		// NONE has no hook.
		default:
			break;
		}
	}

	protected void onReset() {
	}

	protected void onPullToRefresh() {
	}

	protected void onReleaseToRefresh() {
	}

	protected void onRefreshing() {
	}

	protected void onNoMoreData() {
	}

	@Override
	public abstract int getContentSize();

	protected abstract View createLoadingView(Context context, AttributeSet attrs);
}
