/*
 * A batch loader contract: get or post takes a whole list of forms, onItemFileDownLoad fires as
 * each single form ends, and onFinish fires with the list for the batch.
 */
package com.android.api.http;

import com.android.api.http.fileloader.DownLoadFileForm;

import java.util.List;

/**
 * Downloads a batch of files and reports each one and the end of the batch.
 */
public interface IMutiFileLoader {

	public void get(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener);

	public void post(List<DownLoadFileForm> downLoadFileForms, FinishCallBackListener callBackListener);

	public List<DownLoadFileForm> shutdownNow();

	public interface FinishCallBackListener {
		public void onItemFileDownLoad(DownLoadFileForm downLoadFileForm);

		public void onFinish(List<DownLoadFileForm> downLoadFileForms);
	}
}
