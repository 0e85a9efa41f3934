package com.cmcc.officeSuite.frame.widget.pullRefresh;

/**
 * Contract for a pull-to-refresh header or footer whose appearance follows the State values.
 */
public interface ILoadingLayout {
	
	/**
	 * NO_MORE_DATA ends loading; LOADING is deprecated, so new code should pick one of the other
	 * states.
	 */
	public static enum State {

		/**
		 * Initial state
		 */
		NONE,
		/**
		 * When the UI is in a state which means that user is not interacting
		 * with the Pull-to-Refresh function.
		 */
		RESET,
		/**
		 * When the UI is in a state which means that the user is pulling
		 */
		PULL_TO_REFRESH,
		/**
		 * When the UI is in a state which means that the user is done Pulling
		 */
		RELEASE_TO_REFRESH,
		/**
		 * When the UI is refreshing
		 */
		REFRESHING,
		/**
		 * When the UI is in a state which means that the UI is hiding the View.
		 */
		@Deprecated
		LOADING,
		/**
		 * When there is no more data
		 */
		NO_MORE_DATA
	}

	/**
	 * Get the state of the Loading Layout
	 * 
	 * @return the State that the Loading layout is current in
	 */
	public State getState();

	/**
	 * Set the state of the Loading Layout
	 * 
	 * @param state
	 */
	public void setState(State state);

	/**
	 * Call this LoadingLayout to pull to Refresh.
	 * 
	 * @param scale
	 *            (0.0f-1.0f) The amount of scale towards you pulling your list.
	 */
	public void onPull(float scale);

	/**
	 * Get the Height for this LoadingLayout.
	 * 
	 * @return the height of the View so that it can be used in Layout calls.
	 */
	public int getContentSize();

}
