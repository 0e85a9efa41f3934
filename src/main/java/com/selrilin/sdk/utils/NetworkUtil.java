/*
 * Answers connectivity questions from the system's active network, treating a missing
 * ConnectivityManager or no active network as not connected.
 */
package com.selrilin.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态工具
 */
public class NetworkUtil {

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager gives null, which both public methods read as false.
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** 是否有可用的网络连接 */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** 当前是否为移动网络的cmwap接入点（需走代理） */
    public static boolean isCmwap(Context context) {
        NetworkInfo info = activeNetwork(context);
        // True only on a mobile network whose extra info is "cmwap", ignoring case; Wi-Fi always
        // gives false.
        return info != null && info.getType() == ConnectivityManager.TYPE_MOBILE
                && "cmwap".equalsIgnoreCase(info.getExtraInfo());
    }
}
