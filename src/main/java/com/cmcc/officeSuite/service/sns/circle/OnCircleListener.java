/*
 * Callbacks from CircleListView for pull-to-refresh and load-more, plus its load-state values.
 */
package com.cmcc.officeSuite.service.sns.circle;

public interface OnCircleListener {
	public static final int LOADSTATE_IDLE = 0;//空闲状态
	public static final int LOADSTATE_LOADING = 1;//正在加载状态
	public void OnRefresh(CircleListView listView);
	public void OnLoad(CircleListView listView);
}
