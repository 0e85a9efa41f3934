/*
 * Wraps one private SharedPreferences file for the SDK behind static helpers: a port kept per app
 * key, arbitrary string and int values, and a set of service keys. The preferences object is
 * fetched once, when the class is first loaded, through CMIMHelper's account manager and its
 * application context, so both must be available before any member here is touched. Each write
 * uses commit, which writes synchronously and returns whether it succeeded.
 */
package com.selrilin.sdk.constants;

import android.content.Context;
import android.content.SharedPreferences;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.manager.CMIMHelper;

public class SDKSharedPreferences {

    /**
     * This literal matches CM_PREFERENCES below; both name the same file.
     */
    private static final SharedPreferences preferences = CMIMHelper.getCmAccountManager().getApplicationContext()
            .getSharedPreferences("cm_preferences_sdk", Context.MODE_PRIVATE);

    public static final String CM_PREFERENCES = "cm_preferences_sdk";

    public static final String SERVICE_FILE_SERVER = "cmcc-im-service-pafs";
    public static final String SERVICE_MRS_SERVER = "cmcc-openfire-service-mrs";
    public static final String SERVICE_MESSAGE_HISTORY = "cmcc-im-service-hms";
    public static final String SERVICE_MESSAGE_ROUTER = "cmcc-im-service-mrs";
    public static final String SERVICE_MESSAGE_AUTH = "cmcc-im-service-auth";
    public static final String SERVICE_ADAPTER_SERVER = "cmcc-im-service-adapter";
    public static final String SERVICE_APPKEY = "cmcc-appkey";

    public static final String APP_VERSION = "app_version";

    /**
     * The port is stored under the current CMChatConfig.appKey value, so each app key has its own
     * port and a changed appKey reads the default instead.
     */
    public static boolean putPort(int port) {
        return preferences.edit().putInt(CMChatConfig.appKey, port).commit();
    }

    public static int getPort(int defaultPort) {
        return preferences.getInt(CMChatConfig.appKey, defaultPort);
    }

    public static boolean deletePort() {
        return preferences.edit().remove(CMChatConfig.appKey).commit();
    }

    public static boolean putString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public static String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    /**
     * Removes six service keys, each with its own commit whose result is ignored; the port entry
     * is left in place.
     */
    public static void removeServiceConfig() {
        preferences.edit().remove(SERVICE_FILE_SERVER).commit();
        preferences.edit().remove(SERVICE_MRS_SERVER).commit();
        preferences.edit().remove(SERVICE_MESSAGE_HISTORY).commit();
        preferences.edit().remove(SERVICE_MESSAGE_ROUTER).commit();
        preferences.edit().remove(SERVICE_MESSAGE_AUTH).commit();
        preferences.edit().remove(SERVICE_APPKEY).commit();
    }

}
