/*
 * Starts an activity and copies every map entry into the intent as a string extra; a null map
 * starts it with no extras.
 */
package com.cmcc.officeSuite.service.msg.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.Map;

/**
 * 页面跳转，把键值对作为extra带过去
 */
public class BaseIntentUtil {

    public static void intentSysDefault(Context context, Class<? extends Activity> cls, Map<String, String> data) {
        Intent intent = new Intent(context, cls);
        if (data != null) {
            for (Map.Entry<String, String> e : data.entrySet()) {
                intent.putExtra(e.getKey(), e.getValue());
            }
        }
        // A context that is not an activity has no task for the new activity to join, so Android
        // requires FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
