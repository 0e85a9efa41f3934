/*
 * Callback contract for a swipeable list: it reports items opening, closing, moving, clicked or
 * dismissed, choice-mode changes and reaching either list end, and asks for a swipe mode per
 * position.
 */
package com.cmcc.officeSuite.frame.widget.swipeListview;

public interface SwipeListViewListener {

	void onClosed(int position, boolean fromRight);

	void onOpened(int position, boolean toRight);

	void onListChanged();

	void onStartOpen(int position, int action, boolean right);

	void onStartClose(int position, boolean right);

	void onClickFrontView(int position);

	void onClickBackView(int position);

	void onDismiss(int[] reverseSortedPositions);

	void onChoiceStarted();

	void onChoiceEnded();

	void onChoiceChanged(int position, boolean selected);

	void onFirstListItem();

	void onLastListItem();

	int onChangeSwipeMode(int position);

	void onMove(int position, float x);
}
