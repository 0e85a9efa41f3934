/*
 * Starts each file download on its own new thread outside any pool, running a DownLoadTask with
 * SimpleFileLoader as GET or POST, and returns at once.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;
import com.android.api.http.fileloader.DownLoadTask;
import com.android.api.http.fileloader.SimpleFileLoader;

import java.io.IOException;

public class FileLoader {
	/**
	 * 以get请求方式下载文件
	 * 
	 * @throws IOException
	 */
	public void get(final DownLoadFileForm downForm,
			final FinishCallBackListener listener) throws IOException {
		Thread thread = new Thread(new DownLoadTask(downForm,
				SimpleFileLoader.class, true) {
			@Override
			public void onEnd() {
				if (listener != null) {
					// This runs on the download thread, so a listener that touches the UI must
					// switch threads itself.
					listener.onFinished(downForm);
				}
			}
		});
		thread.start();

	}

	/**
	 * 以post请求方式下载文件
	 * 
	 * @throws IOException
	 */
	public void post(final DownLoadFileForm downForm,
			final FinishCallBackListener listener) throws IOException {
		Thread thread = new Thread(new DownLoadTask(downForm,
				SimpleFileLoader.class, false) {
			
			@Override
			public void onEnd() {
				if (listener != null) {
					listener.onFinished(downForm);
				}
			}
		});
		thread.start();
	}

	/**
	 * 文件下载的完成监听器
	 */
	public interface FinishCallBackListener {
		public void onFinished(DownLoadFileForm downLoadFileForm);
	}
}
