/*
 * Builds an empty FileMessageBody and assigns its fields directly, which the shared package
 * allows.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds FileMessageBody objects in the order writeToParcel writes them: path, name, length, URI.
 */
class FileMessageBodyCreator implements Parcelable.Creator<FileMessageBody> {

    @Override
    public FileMessageBody createFromParcel(Parcel source) {
        FileMessageBody body = new FileMessageBody();
        // Reads must stay in step with writeToParcel; swapping two reads would, for instance, put
        // the file name into localPath.
        body.localPath = source.readString();
        body.fileName = source.readString();
        body.fileLength = source.readLong();
        body.originalUri = source.readString();
        return body;
    }

    @Override
    public FileMessageBody[] newArray(int size) {
        return new FileMessageBody[size];
    }
}
