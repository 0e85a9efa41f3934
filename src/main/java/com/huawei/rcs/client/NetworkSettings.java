/*
 * Holds network endpoint settings as public fields and flattens them into an Android Parcel so
 * they can pass between components. writeToParcel and the private Parcel constructor define one
 * format: the same fields in the same order, with strings via writeString and numbers via
 * writeLong. CREATOR is the hook Android uses to rebuild objects from that format.
 */
package com.huawei.rcs.client;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkSettings implements Parcelable {

    /**
     * Values for dmMode, which is stored as a long.
     */
    public final static int DM_MODE_OFF = 0;
    public final static int DM_MODE_OMA = 1;
    public final static int DM_MODE_HTTP = 2;

    public String dmIp;
    public long dmPort;
    public long dmHttpPort;
    public long dmMode;
    public String domain;
    public String imsIp;
    public long imsPort;
    public String xcapIp;
    public long xcapPort;
    public String xcapProxyIp;
    public long xcapProxyPort;
    public String syncMLServerIp;
    public long syncMLServerPort;
    public String syncMLServerUrl;
    public String syncMLServerUri;
    public String rpgServerAddr;
    public long rpgServerPort;
    public String callFactoryUri;

    public NetworkSettings() {}

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flag) {
        // This order must mirror the Parcel constructor exactly. Adding, removing or reordering a
        // field on only one side shifts every later read onto the wrong value.
        dest.writeString(dmIp);
        dest.writeLong(dmPort);
        dest.writeLong(dmHttpPort);
        dest.writeLong(dmMode);
        dest.writeString(domain);
        dest.writeString(imsIp);
        dest.writeLong(imsPort);
        dest.writeString(xcapIp);
        dest.writeLong(xcapPort);
        dest.writeString(xcapProxyIp);
        dest.writeLong(xcapProxyPort);
        dest.writeString(syncMLServerIp);
        dest.writeLong(syncMLServerPort);
        dest.writeString(syncMLServerUrl);
        dest.writeString(syncMLServerUri);
        dest.writeString(rpgServerAddr);
        dest.writeLong(rpgServerPort);
        dest.writeString(callFactoryUri);
    }

    /**
     * Reads fields in the order they were written. Null strings written by writeString come back
     * as null.
     */
    private NetworkSettings(Parcel source) {
        dmIp = source.readString();
        dmPort = source.readLong();
        dmHttpPort = source.readLong();
        dmMode = source.readLong();
        domain = source.readString();
        imsIp = source.readString();
        imsPort = source.readLong();
        xcapIp = source.readString();
        xcapPort = source.readLong();
        xcapProxyIp = source.readString();
        xcapProxyPort = source.readLong();
        syncMLServerIp = source.readString();
        syncMLServerPort = source.readLong();
        syncMLServerUrl = source.readString();
        syncMLServerUri = source.readString();
        rpgServerAddr = source.readString();
        rpgServerPort = source.readLong();
        callFactoryUri = source.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the type; newArray serves typed array
     * creation.
     */
    public static final Parcelable.Creator<NetworkSettings> CREATOR = new Parcelable.Creator<NetworkSettings>() {

        @Override
        public NetworkSettings createFromParcel(Parcel source) {
            return new NetworkSettings(source);
        }

        @Override
        public NetworkSettings[] newArray(int size) {
            return new NetworkSettings[size];
        }
    };
}
