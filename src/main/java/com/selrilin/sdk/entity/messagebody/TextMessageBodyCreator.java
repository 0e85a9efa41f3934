/*
 * The one string read goes straight to the TextMessageBody constructor, so writeToParcel must
 * write exactly that string first; newArray serves array reads.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TextMessageBody objects from the single string its writeToParcel writes.
 */
class TextMessageBodyCreator implements Parcelable.Creator<TextMessageBody> {

    @Override
    public TextMessageBody createFromParcel(Parcel source) {
        return new TextMessageBody(source.readString());
    }

    @Override
    public TextMessageBody[] newArray(int size) {
        return new TextMessageBody[size];
    }
}
