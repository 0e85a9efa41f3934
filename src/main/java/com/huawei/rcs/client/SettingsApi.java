/*
 * Reads and writes user messaging preferences in the private setting_config SharedPreferences
 * file, which ClientApi also uses. initialApi must supply a context first. Until then every setter
 * does nothing and every getter returns its default. Each getter uses the same default whether the
 * context is missing or the key was never saved, so callers cannot tell these cases apart. Setters
 * write with commit, which blocks until the value is saved and whose result is ignored.
 */
package com.huawei.rcs.client;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsApi
{
    /**
     * Static and replaced by each initialApi call; every method uses the last context passed.
     */
    private static Context ctx = null;
    public static void initialApi(Context mcontext)
    {
        ctx = mcontext;
    }

    /**
     * Stored under key_auto_accept_picture; getAutoAcceptPicture reads it back with false as the
     * default.
     */
    public static void setAutoAcceptPicture(boolean isAutoAcceptPic){
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_auto_accept_picture", isAutoAcceptPic).commit();
        }
    }
    public static boolean getAutoAcceptPicture(){
        boolean return_value = false;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_auto_accept_picture", false);
        }
        return return_value;
    }

    /**
     * Any int is stored as given, with no range check.
     */
    public static void setPictureScale(int scale){
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
            sp.edit().putInt("key_picture_scale", scale).commit();
        }
    }

    /**
     * Returns 0 when there is no context or no stored scale.
     */
    public static int getPictureScale(){
        int return_value = 0;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config", Context.MODE_PRIVATE);
            return_value = sp.getInt("key_picture_scale", 0);
        }
        return return_value;
    }

    /**
     * The request notification flags (plain, popup, sound, vibrate, group chat, display and send
     * display) each have their own key, and every one defaults to true.
     */
    public static void setRequestNotify (boolean isReqNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_notify", isReqNotify).commit();


        }
    }

    public static boolean getRequestNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_notify", true);

        }
        return return_value;
    }

    /**
     * Popup, sound and vibrate flags are stored apart from key_request_notify. Turning that flag
     * off leaves them unchanged, so readers must check each one themselves.
     */
    public static void setRequestPopupNotify (boolean isReqNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_popup_notify", isReqNotify)
                    .commit();

        }
    }

    public static boolean getRequestPopupNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_popup_notify", true);
        }
        return return_value;
    }

    public static void setRequestSoundNotify (boolean isReqNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_sound_notify", isReqNotify)
                    .commit();


        }
    }

    public static boolean getRequestSoundNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_sound_notify", true);
        }
        return return_value;
    }

    public static void setRequestVibrateNotify (boolean isReqNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_vibrate_notify", isReqNotify)
                    .commit();

        }
    }

    public static boolean getRequestVibrateNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_vibrate_notify", true);
        }
        return return_value;
    }

    /**
     * Uses key_request_notify_group_chat, whose word order differs from the other request keys, so
     * a direct preference reader must use this exact string.
     */
    public static void setRequestGroupChatNotify (boolean isReqNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_notify_group_chat", isReqNotify)
                    .commit();
        }
    }

    public static boolean getRequestGroupChatNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_notify_group_chat", true);
        }
        return return_value;
    }

    /**
     * key_request_display_notify and key_send_request_display_notify are two independent flags,
     * and each getter reads only its own key.
     */
    public static void setRequestDisplayNotify (boolean isReqDispNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_request_display_notify", isReqDispNotify)
                    .commit();


        }
    }

    public static boolean getRequestDisplayNotify () {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_request_display_notify", true);
        }
        return return_value;
    }

    public static void setSendRequestDisplayNotify(boolean isSendReqDispNotify) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putBoolean("key_send_request_display_notify", isSendReqDispNotify)
                    .commit();


        }
    }

    public static boolean getSendRequestDisplayNotify() {
        boolean return_value = true;
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            return_value = sp.getBoolean("key_send_request_display_notify", true);
        }
        return return_value;
    }

    /**
     * Passing null to putString acts like remove, so a null name clears the stored value, and
     * getSystemIMName falls back to its default.
     */
    public static void setSystemIMName (String strName) {
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            sp.edit().putString("key_im_sys_message_name", strName)
                    .commit();
        }
    }

    /**
     * Returns System Message when there is no context or no saved name.
     */
    public static String getSystemIMName () {
        String strDefault = "System Message";
        if (ctx != null) {
            SharedPreferences sp = ctx.getSharedPreferences("setting_config",
                    Context.MODE_PRIVATE);
            strDefault = sp.getString("key_im_sys_message_name", strDefault);
        }
        return strDefault;
    }

}
