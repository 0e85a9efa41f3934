/*
 * Stacks a header, the wrapped content view and a footer, hides header and footer with negative
 * top and bottom padding, and scrolls the whole layout to reveal them. Scroll Y is negative while
 * the header shows and positive while the footer shows. onInterceptTouchEvent takes a vertical
 * drag from the content when a subclass says the content is at its top or bottom, and onTouchEvent
 * turns the damped movement into pullHeaderLayout or pullFooterLayout calls, which set the states
 * the loading layouts display. Release either starts refreshing or loading or scrolls back through
 * SmoothScrollRunnable. Listeners run after the scroll duration, and the caller ends a refresh
 * with onPullDownRefreshComplete or onPullUpRefreshComplete.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.frame.widget.pullRefresh.ILoadingLayout.State;

/**
 * 下拉刷新、上拉加载的基类：头部和脚部藏在内容视图的上下方，拖动时整体滚动露出它们。
 * 拉过头部(脚部)的高度后松手开始刷新(加载)，完成后由调用者通知复位。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * Called from startRefreshing and startLoading once the scroll duration has passed.
	 */
	public interface OnRefreshListener<V extends View> {
		void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/** 回滚的时间 */
	private static final int SCROLL_DURATION = 150;
	/** 阻尼系数：手指移动的距离除以它才是视图移动的距离 */
	private static final float OFFSET_RADIO = 2.5f;

	/**
	 * Y of the last event used, for per-event deltas; reset at every finger-down.
	 */
	private float mLastMotionY = -1;
	private OnRefreshListener<T> mRefreshListener;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	/**
	 * In pixels; both the scroll needed to show the whole header and the release threshold.
	 */
	private int mHeaderHeight;
	private int mFooterHeight;
	private boolean mPullRefreshEnabled = true;
	private boolean mPullLoadEnabled = false;
	private boolean mScrollLoadEnabled = false;
	/**
	 * Cleared while the view scrolls back after a refresh completes, so no new drag begins
	 * mid-animation.
	 */
	private boolean mInterceptEventEnable = true;
	/**
	 * True once this view has taken over the current gesture; later moves are then intercepted
	 * without re-checking.
	 */
	private boolean mIsHandledTouchEvent = false;
	private int mTouchSlop;
	/**
	 * REFRESHING here is what isPullRefreshing reads; the header keeps its own display state.
	 */
	private State mPullDownState = State.NONE;
	private State mPullUpState = State.NONE;
	T mRefreshableView;
	private SmoothScrollRunnable mSmoothScrollRunnable;
	private FrameLayout mRefreshableViewWrapper;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = createHeaderLoadingLayout(context, attrs);
		mFooterLayout = createFooterLoadingLayout(context, attrs);
		// Subclass factories run during this constructor, before the subclass's own fields are
		// initialized.
		mRefreshableView = createRefreshableView(context, attrs);

		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// 内容视图占满高度，头部和脚部由负的内边距藏起来
		addView(mHeaderLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The wrapper starts 10 px tall; onSizeChanged gives it this view's full height.
		addView(mRefreshableViewWrapper, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10));
		addView(mFooterLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Only the header is reset here; the footer entered RESET in its own constructor.
		mHeaderLayout.setState(State.RESET);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		refreshLoadingViewsSize();
		// 内容视图的高度等于本视图的高度
		ViewGroup.LayoutParams lp = mRefreshableViewWrapper.getLayoutParams();
		// Example: at a height of 800 the wrapper becomes 800, filling the view while header and
		// footer sit outside it.
		if (lp.height != h) {
			lp.height = h;
			// 布局过程中的 requestLayout 会被丢弃，所以放到下一轮
			post(new Runnable() {
				@Override
				public void run() {
					mRefreshableViewWrapper.requestLayout();
				}
			});
		}
	}

	private void refreshLoadingViewsSize() {
		mHeaderHeight = mHeaderLayout != null ? mHeaderLayout.getContentSize() : 0;
		mFooterHeight = mFooterLayout != null ? mFooterLayout.getContentSize() : 0;
		if (mHeaderLayout != null) {
			// A 0,0 spec is UNSPECIFIED, giving the natural height; the larger of that and
			// getContentSize is kept.
			mHeaderLayout.measure(0, 0);
			mHeaderHeight = Math.max(mHeaderHeight, mHeaderLayout.getMeasuredHeight());
		}
		if (mFooterLayout != null) {
			mFooterLayout.measure(0, 0);
			mFooterHeight = Math.max(mFooterHeight, mFooterLayout.getMeasuredHeight());
		}
		// Example: a header 120 px tall gives top padding −120, so scroll Y −120 reveals it
		// completely.
		setPadding(getPaddingLeft(), -mHeaderHeight, getPaddingRight(), -mFooterHeight);
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mInterceptEventEnable) {
			return false;
		}
		if (!isPullLoadEnabled() && !isPullRefreshEnabled()) {
			return false;
		}
		final int action = event.getAction();
		// Up or cancel ends any takeover and passes the event on.
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsHandledTouchEvent = false;
			return false;
		}
		// Once taken, every move until the gesture ends goes to onTouchEvent.
		if (action != MotionEvent.ACTION_DOWN && mIsHandledTouchEvent) {
			return true;
		}
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = event.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = event.getY() - mLastMotionY;
			// Moves count only past touch slop, except while refreshing or loading, when any move
			// counts; the reference Y is not updated below slop, so small moves add up.
			if (Math.abs(deltaY) > mTouchSlop || isPullRefreshing() || isPullLoading()) {
				mLastMotionY = event.getY();
				if (isPullRefreshEnabled() && isReadyForPullDown()) {
					// 头部已露出或向下拉时由本视图处理
					mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY > 0.5f);
					if (mIsHandledTouchEvent) {
						// 把事件交给内容视图一个CANCEL，避免它同时响应点击
						mRefreshableView.onTouchEvent(cancelEvent(event));
					}
				} else if (isPullLoadEnabled() && isReadyForPullUp()) {
					// The footer mirror: taken on a push up, or whenever the footer is partly
					// showing.
					mIsHandledTouchEvent = (Math.abs(getScrollYValue()) > 0 || deltaY < -0.5f);
				}
			}
			break;
		default:
			break;
		}
		return mIsHandledTouchEvent;
	}

	private static MotionEvent cancelEvent(MotionEvent event) {
		MotionEvent cancel = MotionEvent.obtain(event);
		cancel.setAction(MotionEvent.ACTION_CANCEL);
		return cancel;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = ev.getY();
			mIsHandledTouchEvent = false;
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getY() - mLastMotionY;
			mLastMotionY = ev.getY();
			if (isPullRefreshEnabled() && isReadyForPullDown()) {
				// Damping example: a finger move of 25 px scrolls the view 10 px.
				pullHeaderLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else if (isPullLoadEnabled() && isReadyForPullUp()) {
				pullFooterLayout(deltaY / OFFSET_RADIO);
				handled = true;
			} else {
				// Neither end is ready, so the gesture stops being treated as a pull.
				mIsHandledTouchEvent = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			if (mIsHandledTouchEvent) {
				mIsHandledTouchEvent = false;
				// Which end is ready decides the branch, not the direction of the last move.
				if (isReadyForPullDown()) {
					// 松手时已超过头部高度则开始刷新
					if (mPullRefreshEnabled && (mPullDownState == State.RELEASE_TO_REFRESH)) {
						startRefreshing();
						handled = true;
					}
					// Runs after startRefreshing too; with the state now REFRESHING, it settles on
					// the header height instead of hiding it.
					resetHeaderLayout();
				} else if (isReadyForPullUp()) {
					if (isPullLoadEnabled() && (mPullUpState == State.RELEASE_TO_REFRESH)) {
						startLoading();
						handled = true;
					}
					// Same as the header: while loading it settles on the footer height, otherwise
					// it hides the footer.
					resetFooterLayout();
				}
			}
			break;
		default:
			break;
		}
		return handled;
	}

	public void setPullRefreshEnabled(boolean pullRefreshEnabled) {
		mPullRefreshEnabled = pullRefreshEnabled;
	}

	public void setPullLoadEnabled(boolean pullLoadEnabled) {
		mPullLoadEnabled = pullLoadEnabled;
	}

	public void setScrollLoadEnabled(boolean scrollLoadEnabled) {
		mScrollLoadEnabled = scrollLoadEnabled;
	}

	public boolean isPullRefreshEnabled() {
		return mPullRefreshEnabled && (mHeaderLayout != null);
	}

	public boolean isPullLoadEnabled() {
		return mPullLoadEnabled && (mFooterLayout != null);
	}

	public boolean isScrollLoadEnabled() {
		return mScrollLoadEnabled;
	}

	public void setOnRefreshListener(OnRefreshListener<T> refreshListener) {
		mRefreshListener = refreshListener;
	}

	/**
	 * 下拉刷新结束：头部回到隐藏位置
	 */
	public void onPullDownRefreshComplete() {
		if (isPullRefreshing()) {
			// RESET is set first so that resetHeaderLayout, which checks isPullRefreshing, scrolls
			// back to 0.
			mPullDownState = State.RESET;
			// 回滚结束前不接受新的拖动
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setInterceptTouchEventEnabled(true);
					mHeaderLayout.setState(State.RESET);
				}
			}, getSmoothScrollDuration());
			resetHeaderLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	/**
	 * 上拉加载结束：脚部回到隐藏位置
	 */
	public void onPullUpRefreshComplete() {
		if (isPullLoading()) {
			// Mirror of the header case for the footer.
			mPullUpState = State.RESET;
			postDelayed(new Runnable() {
				@Override
				public void run() {
					setInterceptTouchEventEnabled(true);
					mFooterLayout.setState(State.RESET);
				}
			}, getSmoothScrollDuration());
			resetFooterLayout();
			setInterceptTouchEventEnabled(false);
		}
	}

	public T getRefreshableView() {
		return mRefreshableView;
	}

	public LoadingLayout getFooterLoadingLayout() {
		return mFooterLayout;
	}

	/**
	 * 不经拖动直接开始刷新
	 * 
	 * @param smoothScroll 是否平滑地露出头部
	 * @param delayMillis 延迟多久开始
	 */
	public void doPullRefreshing(final boolean smoothScroll, final long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				// −mHeaderHeight reveals the whole header; a duration of 0 makes
				// SmoothScrollRunnable jump there in one step.
				int newScrollValue = -mHeaderHeight;
				int duration = smoothScroll ? SCROLL_DURATION : 0;
				// startRefreshing also schedules the listener call after the scroll duration.
				startRefreshing();
				smoothScrollTo(newScrollValue, duration, 0);
			}
		}, delayMillis);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 内容视图是否已在顶端，可以下拉 */
	protected abstract boolean isReadyForPullDown();

	/** 内容视图是否已在底端，可以上拉 */
	protected abstract boolean isReadyForPullUp();

	protected LoadingLayout createHeaderLoadingLayout(Context context, AttributeSet attrs) {
		return new HeaderLoadingLayout(context);
	}

	protected LoadingLayout createFooterLoadingLayout(Context context, AttributeSet attrs) {
		return new FooterLoadingLayout(context);
	}

	protected long getSmoothScrollDuration() {
		return SCROLL_DURATION;
	}

	protected void pullHeaderLayout(float delta) {
		// 向上推且头部已藏起时，交还给内容视图
		int oldScrollY = getScrollYValue();
		// Example: at scroll Y −30 a delta of −40 gives −30 + 40 = 10 ≥ 0, past hidden, so the
		// view is pinned at 0.
		if (delta < 0 && (oldScrollY - delta) >= 0) {
			setScrollTo(0, 0);
			return;
		}
		// A positive delta, pulling down, makes scroll Y more negative and exposes more header.
		setScrollBy(0, -(int) delta);
		if (mHeaderLayout != null && mHeaderHeight != 0) {
			// Ratio of 1.0 at exactly the header height; the default onPull ignores it.
			mHeaderLayout.onPull(Math.abs(getScrollYValue()) / (float) mHeaderHeight);
		}
		int scrollY = Math.abs(getScrollYValue());
		if (isPullRefreshEnabled() && !isPullRefreshing()) {
			// Example: with a 120 px header, scroll Y −130 means release-to-refresh and −100 means
			// pull-to-refresh; while refreshing the state is left alone.
			if (scrollY > mHeaderHeight) {
				mPullDownState = State.RELEASE_TO_REFRESH;
			} else {
				mPullDownState = State.PULL_TO_REFRESH;
			}
			mHeaderLayout.setState(mPullDownState);
		}
	}

	protected void pullFooterLayout(float delta) {
		int oldScrollY = getScrollYValue();
		// Mirror: pulling down while the footer shows stops at 0 instead of moving into the
		// header.
		if (delta > 0 && (oldScrollY - delta) <= 0) {
			setScrollTo(0, 0);
			return;
		}
		setScrollBy(0, -(int) delta);
		if (mFooterLayout != null && mFooterHeight != 0) {
			mFooterLayout.onPull(Math.abs(getScrollYValue()) / (float) mFooterHeight);
		}
		int scrollY = Math.abs(getScrollYValue());
		if (isPullLoadEnabled() && !isPullLoading()) {
			if (scrollY > mFooterHeight) {
				mPullUpState = State.RELEASE_TO_REFRESH;
			} else {
				mPullUpState = State.PULL_TO_REFRESH;
			}
			mFooterLayout.setState(mPullUpState);
		}
	}

	protected void resetHeaderLayout() {
		final int scrollY = Math.abs(getScrollYValue());
		final boolean refreshing = isPullRefreshing();
		// While refreshing, a header pushed partly back is hidden, and one pulled further settles
		// at exactly its height; otherwise the header is hidden.
		if (refreshing && scrollY <= mHeaderHeight) {
			smoothScrollTo(0);
			return;
		}
		if (refreshing) {
			smoothScrollTo(-mHeaderHeight);
		} else {
			smoothScrollTo(0);
		}
	}

	protected void resetFooterLayout() {
		int scrollY = Math.abs(getScrollYValue());
		boolean isPullLoading = isPullLoading();
		if (isPullLoading && scrollY <= mFooterHeight) {
			smoothScrollTo(0);
			return;
		}
		if (isPullLoading) {
			// Positive scroll keeps the footer showing while loading.
			smoothScrollTo(mFooterHeight);
		} else {
			smoothScrollTo(0);
		}
	}

	protected boolean isPullRefreshing() {
		return (mPullDownState == State.REFRESHING);
	}

	protected boolean isPullLoading() {
		return (mPullUpState == State.REFRESHING);
	}

	protected void startRefreshing() {
		// Repeated starts are ignored, so the listener is called once per refresh.
		if (isPullRefreshing()) {
			return;
		}
		mPullDownState = State.REFRESHING;
		if (mHeaderLayout != null) {
			mHeaderLayout.setState(State.REFRESHING);
		}
		if (mRefreshListener != null) {
			// 等头部回滚到位再回调
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullDownToRefresh(PullToRefreshBase.this);
				}
			}, getSmoothScrollDuration());
		}
	}

	protected void startLoading() {
		if (isPullLoading()) {
			return;
		}
		// Same rule as startRefreshing, for the footer and onPullUpToRefresh.
		mPullUpState = State.REFRESHING;
		if (mFooterLayout != null) {
			mFooterLayout.setState(State.REFRESHING);
		}
		if (mRefreshListener != null) {
			postDelayed(new Runnable() {
				@Override
				public void run() {
					mRefreshListener.onPullUpToRefresh(PullToRefreshBase.this);
				}
			}, getSmoothScrollDuration());
		}
	}

	private int getScrollYValue() {
		return getScrollY();
	}

	private void setScrollTo(int x, int y) {
		scrollTo(x, y);
	}

	private void setScrollBy(int x, int y) {
		scrollBy(x, y);
	}

	private void setInterceptTouchEventEnabled(boolean enabled) {
		mInterceptEventEnable = enabled;
	}

	private void smoothScrollTo(int newScrollValue) {
		smoothScrollTo(newScrollValue, getSmoothScrollDuration(), 0);
	}

	private void smoothScrollTo(int newScrollValue, long duration, long delayMillis) {
		// Only one scroll animation runs at a time; starting another stops the previous one so
		// they do not fight.
		if (mSmoothScrollRunnable != null) {
			mSmoothScrollRunnable.stop();
		}
		int oldScrollValue = getScrollYValue();
		// When the view is already at the target, no animation is started.
		if (oldScrollValue != newScrollValue) {
			mSmoothScrollRunnable = new SmoothScrollRunnable(oldScrollValue, newScrollValue, duration);
			if (delayMillis > 0) {
				postDelayed(mSmoothScrollRunnable, delayMillis);
			} else {
				post(mSmoothScrollRunnable);
			}
		}
	}

	/**
	 * 按时间比例逐帧滚动到目标位置
	 */
	final class SmoothScrollRunnable implements Runnable {
		private final Interpolator mInterpolator = new DecelerateInterpolator();
		private final int mScrollToY;
		private final int mScrollFromY;
		private final long mDuration;
		private boolean mContinueRunning = true;
		private long mStartTime = -1;

		public SmoothScrollRunnable(int fromY, int toY, long duration) {
			mScrollFromY = fromY;
			mScrollToY = toY;
			mDuration = duration;
		}

		@Override
		public void run() {
			// A zero or negative duration jumps straight to the target.
			if (mDuration <= 0) {
				setScrollTo(0, mScrollToY);
				return;
			}
			int currentY;
			// The first frame records the start time and draws the start position.
			if (mStartTime == -1) {
				mStartTime = SystemClock.uptimeMillis();
				currentY = mScrollFromY;
			} else {
				// Time is scaled to 0..1000, e.g. 75 ms into 150 gives 500; decelerate gives 0.75,
				// so a scroll from −120 to 0 sits at −120 − (−90) = −30.
				long normalizedTime = (1000 * (SystemClock.uptimeMillis() - mStartTime)) / mDuration;
				normalizedTime = Math.max(Math.min(normalizedTime, 1000), 0);
				final int deltaY = Math.round((mScrollFromY - mScrollToY) * mInterpolator.getInterpolation(normalizedTime / 1000f));
				currentY = mScrollFromY - deltaY;
			}
			setScrollTo(0, currentY);
			// Frames repeat every 16 ms; clamping time at 1000 makes the last frame land exactly
			// on the target, which ends the loop.
			if (mContinueRunning && mScrollToY != currentY) {
				PullToRefreshBase.this.postDelayed(this, 16);
			}
		}

		public void stop() {
			mContinueRunning = false;
			// The flag stops a run already underway from re-posting, and removing callbacks drops
			// the pending one.
			removeCallbacks(this);
		}
	}
}
