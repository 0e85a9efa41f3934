/*
 * Turns transferred byte counts from an upload into percentages and publishes them through the
 * owning FileUploadTask.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.ProgressListener;

class UploadProgressListener implements ProgressListener {

    final CMMessageManager.FileUploadTask uploadTask;

    UploadProgressListener(CMMessageManager.FileUploadTask asyncTask) {
        this.uploadTask = asyncTask;
    }

    @Override
    public void transferred(long transferedBytes) {
        // Multiplies by 100 before dividing, so 512 of 2048 bytes publishes 25.
        uploadTask.publishUploadProgress(((int) (100 * transferedBytes / uploadTask.contentLength)));
    }
}
