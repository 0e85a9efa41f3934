/*
 * Reads the four file fields first, then two more strings, then width and height, all in the order
 * writeToParcel wrote them.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ImageMessageBody objects in the order writeToParcel writes them.
 */
class ImageMessageBodyCreator implements Parcelable.Creator<ImageMessageBody> {

    @Override
    public ImageMessageBody createFromParcel(Parcel source) {
        String localPath = source.readString();
        String fileName = source.readString();
        long fileLength = source.readLong();
        String originalUri = source.readString();
        // Java evaluates arguments left to right, so the fifth string read becomes the third
        // constructor argument and the sixth becomes the fourth; path and length are set
        // afterwards because the constructor takes neither.
        ImageMessageBody body = new ImageMessageBody(fileName, originalUri, source.readString(), source.readString());
        body.localPath = localPath;
        body.fileLength = fileLength;
        body.setWidth(source.readInt());
        body.setHeight(source.readInt());
        return body;
    }

    @Override
    public ImageMessageBody[] newArray(int size) {
        return new ImageMessageBody[size];
    }
}
