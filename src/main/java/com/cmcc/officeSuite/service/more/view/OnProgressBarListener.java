/*
 * Callback that reports a progress bar's maximum and current progress values.
 */
package com.cmcc.officeSuite.service.more.view;

/**
 * 
 * 功能：自定义的Progressbar的监听器
 */
public interface OnProgressBarListener {
	void onProgressChange(int max, int progress);
}
