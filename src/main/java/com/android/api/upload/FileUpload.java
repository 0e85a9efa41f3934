/*
 * Starts one file upload in the background. It builds a bodiless POST to the URL and wraps the
 * file in a Part of a fresh task with a random UUID. An UploadHttpConnection then runs it on its
 * own thread.
 */
package com.android.api.upload;

import android.content.Context;

import com.android.api.upload.conn.impl.UploadHttpConnection;
import com.android.api.upload.conn.impl.UploadHttpConnectionListener;

public class FileUpload {

	public static void upload(Context context,String url,String fileAbsolutePath,String fileName,UploadHttpConnectionListener uploadHttpConnectionListener) {
		HttpConnectionManager connectionManager = new HttpConnectionManager();
		HttpRequest httpPost = connectionManager.createHttpPost(url, null);
		AbstractUploadTask abstractUploadTask = new AbstractUploadTask();
		Part part = new Part(abstractUploadTask, fileAbsolutePath, fileName);
		UploadHttpConnection uploadHttpConnection = new UploadHttpConnection(
				context, httpPost, part, uploadHttpConnectionListener);
		connectionManager.startConnection(uploadHttpConnection);
	}
}
