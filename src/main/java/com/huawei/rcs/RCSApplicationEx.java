/*
 * Abstract Application base: on create it binds four content provider classes to the authorities
 * declared for them in this package's manifest, then initialises login with the package's version
 * name, initialises logging and starts the screen-status timer, which onTerminate stops again.
 */
package com.huawei.rcs;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ProviderInfo;
import android.content.res.Configuration;
import android.util.Log;

import com.huawei.rcs.call.RichAddressBookProvider;
import com.huawei.rcs.contact.CABContactProvider;
import com.huawei.rcs.contact.CapabilityProvider;
import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.login.LoginApi;
import com.huawei.rcs.message.provider.MessageProvider;
import com.huawei.rcs.utils.ScreenActionUtil;

/**
 * <p>
 * 初始化各服务<br/>
 */
public abstract class RCSApplicationEx extends Application {
    /**
     * 默认以全称国际化项目名称标识RCS客户端当前版本号
     */
    private static final String DEFAULT_CUR_VERSION = "V1.2.88.5-02230000";

    @Override
    public void onCreate() {
        super.onCreate();
        // content provider 授权key的设置
        setProviderAuth();

        // 初始化登录服务类
        String version = getCurrentVersion(getApplicationContext());
        LoginApi.init(getApplicationContext(), version);

        // 初始化日志服务类
        LogApi.init(getApplicationContext());

        // 启动监控屏幕活动状态的定时器
        ScreenActionUtil.startChkScreenStatus(getApplicationContext());
    }

    /**
     * 设置各个contentProvider的key
     */
    private void setProviderAuth() {
        try {
            // Asks the package manager for this package's declared providers; a null array (none
            // declared) skips the loop, and a failed package lookup only logs, leaving every
            // authority unset.
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (null != providers) {
                for (ProviderInfo providerInfo : providers) {
                    Log.d("tag", "provider: " + providerInfo.name + " auth:" + providerInfo.authority);
                    // Provider names are matched case-insensitively against each class's fully
                    // qualified name; a match hands over the declared authority, and unmatched
                    // providers are only logged.
                    if (CapabilityProvider.class.getName().equalsIgnoreCase(providerInfo.name)) {
                        CapabilityProvider.setAuth(providerInfo.authority);
                    } else if (CABContactProvider.class.getName().equalsIgnoreCase(providerInfo.name)) {
                        CABContactProvider.setAuth(providerInfo.authority);
                    } else if (RichAddressBookProvider.class.getName().equalsIgnoreCase(providerInfo.name)) {
                        RichAddressBookProvider.setAuth(providerInfo.authority);
                    } else if (MessageProvider.class.getName().equalsIgnoreCase(providerInfo.name)) {
                        MessageProvider.setAuth(providerInfo.authority);
                    }
                }
            }
        } catch (NameNotFoundException e) {
            Log.e("tag", "setProviderAuth() take place NameNotFoundException.");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 停止监控屏幕活动状态的定时器
        ScreenActionUtil.stopChkScreenStatus();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private static String getCurrentVersion(Context ctx) {
        // Falls back to DEFAULT_CUR_VERSION only when the package lookup throws; a null
        // versionName is returned unchanged.
        String curVersion = DEFAULT_CUR_VERSION;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(ctx.getPackageName(), 0);
            curVersion = info.versionName;
        } catch (NameNotFoundException e) {

        }
        return curVersion;
    }
}
