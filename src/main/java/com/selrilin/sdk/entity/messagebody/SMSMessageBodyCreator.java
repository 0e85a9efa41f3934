/*
 * Reads one string and hands it to the one-argument constructor; newArray serves Parcel array
 * reads.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds SMSMessageBody objects from the single string its writeToParcel writes.
 */
class SMSMessageBodyCreator implements Parcelable.Creator<SMSMessageBody> {

    @Override
    public SMSMessageBody createFromParcel(Parcel source) {
        return new SMSMessageBody(source.readString());
    }

    @Override
    public SMSMessageBody[] newArray(int size) {
        return new SMSMessageBody[size];
    }
}
