/*
 * Footer for pull-up loading: the base constructor inflates the footer layout, and this class then
 * finds its content, progress bar and hint. On every state change the progress bar and hint are
 * first hidden, then the base class calls the hook for the new state, which shows only what that
 * state needs. No state inherits anything the previous state turned on.
 */
package com.cmcc.officeSuite.frame.widget.pullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 上拉加载更多的脚部：提示文字和加载中的进度条
 */
public class FooterLoadingLayout extends LoadingLayout {
	private View mContent;
	private ProgressBar mProgressBar;
	private TextView mHintView;

	public FooterLoadingLayout(Context context) {
		this(context, null);
	}

	public FooterLoadingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These lookups work because the base constructor has already inflated and added the
		// layout from createLoadingView.
		mContent = findViewById(R.id.pull_to_load_footer_content);
		mProgressBar = (ProgressBar) findViewById(R.id.pull_to_load_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.pull_to_load_footer_hint_textview);
		// RESET runs onReset, which sets text but leaves the hint hidden.
		setState(State.RESET);
	}

	/**
	 * 脚部的内容区域(可设置背景色)
	 */
	public View getContent() {
		return mContent;
	}

	@Override
	protected View createLoadingView(Context context, AttributeSet attrs) {
		// Inflated without a parent; the base constructor adds it with full width and wrap-content
		// height.
		return LayoutInflater.from(context).inflate(R.layout.pull_refresh_to_load_footer, null);
	}

	@Override
	public int getContentSize() {
		// Before layout the height is 0, so 40 dp is used instead, e.g. 80 px at density 2.0.
		if (mContent != null && mContent.getHeight() > 0) {
			return mContent.getHeight();
		}
		return (int) (getResources().getDisplayMetrics().density * 40);
	}

	@Override
	protected void onStateChanged(State curState, State oldState) {
		mProgressBar.setVisibility(View.GONE);
		mHintView.setVisibility(View.INVISIBLE);
		super.onStateChanged(curState, oldState);
	}

	@Override
	protected void onReset() {
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onPullToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_header_hint_normal2);
	}

	@Override
	protected void onReleaseToRefresh() {
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pull_to_refresh_footer_release_label);
	}

	@Override
	protected void onRefreshing() {
		mProgressBar.setVisibility(View.VISIBLE);
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pushmsg_center_load_more_ongoing_text);
	}

	@Override
	protected void onNoMoreData() {
		// Only the hint shows here, because onStateChanged already hid the progress bar.
		mHintView.setVisibility(View.VISIBLE);
		mHintView.setText(R.string.pushmsg_center_no_more_msg);
	}
}
