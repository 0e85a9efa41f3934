/*
 * Passes every broadcast, whatever its action or extras, to SysApi.NetUtils.notifyNetConnect,
 * which itself checks whether a network is connected.
 */
package com.huawei.rcs.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.rcs.system.SysApi;

/**
 * Tells the stack of each change of the network connection.
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SysApi.NetUtils.notifyNetConnect(context);
    }
}
