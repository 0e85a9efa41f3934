/*
 * Holds two count values as strings and moves them through an Android Parcel. writeToParcel and
 * the Parcel constructor must keep the same field order.
 */
package com.cmcc.officeSuite.service.note.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RightBean implements Parcelable {

    public String qyLoginCount; // 登录数量
    public String qySmsCount; // 短消息数量

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.qyLoginCount);
        dest.writeString(this.qySmsCount);
    }

    public RightBean() {
    }

    /**
     * Reads fields in the order writeToParcel wrote them: login count first, then SMS count.
     */
    protected RightBean(Parcel in) {
        this.qyLoginCount = in.readString();
        this.qySmsCount = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild RightBean instances and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<RightBean> CREATOR = new Parcelable.Creator<RightBean>() {
        @Override
        public RightBean createFromParcel(Parcel source) {
            return new RightBean(source);
        }

        @Override
        public RightBean[] newArray(int size) {
            return new RightBean[size];
        }
    };
}
