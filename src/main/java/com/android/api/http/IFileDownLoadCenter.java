/*
 * A download pool contract: get or post queues one DownLoadFileForm, and the listener's onFinish
 * receives that same form when it ends. shutdownNow hands back the forms still waiting.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;

import java.util.List;

/**
 * A shared pool that downloads files one form at a time.
 */
public interface IFileDownLoadCenter {

	public void get(DownLoadFileForm downLoadFileForm, FinishCallBackListener callBackListener);

	public void post(DownLoadFileForm downLoadFileForm, FinishCallBackListener callBackListener);

	/**
	 * Stops the pool and returns the forms not yet started.
	 */
	public List<DownLoadFileForm> shutdownNow();

	public interface FinishCallBackListener {
		public void onFinish(DownLoadFileForm downLoadFileForm);
	}
}
