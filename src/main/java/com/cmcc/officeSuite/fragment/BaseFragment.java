/*
 * Tracks whether the page is visible to the user and calls lazyLoad each time it becomes visible.
 */
package com.cmcc.officeSuite.fragment;

import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment基类: 页面对用户可见时调用lazyLoad，子类在其中判断布局是否已初始化、是否已加载过
 */
public abstract class BaseFragment extends Fragment {

	/** 当前Fragment是否对用户可见 */
	protected boolean isVisible;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// isVisible is set before lazyLoad runs, so subclasses can read it there.
		if (getUserVisibleHint()) {
			isVisible = true;
			lazyLoad();
		} else {
			isVisible = false;
		}
	}

	/** 可见时加载数据 */
	protected abstract void lazyLoad();
}
