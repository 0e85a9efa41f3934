/*
 * Reads exactly one string, the group id, so any other GroupInfo state starts as that constructor
 * leaves it; newArray serves Parcel array reads.
 */
package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a plain GroupInfo from the group id its writeToParcel writes.
 */
class GroupInfoCreator implements Parcelable.Creator<GroupInfo> {

    @Override
    public GroupInfo createFromParcel(Parcel source) {
        return new GroupInfo(source.readString());
    }

    @Override
    public GroupInfo[] newArray(int size) {
        return new GroupInfo[size];
    }
}
