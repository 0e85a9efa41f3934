/*
 * Wraps Telephony.Threads.getOrCreateThreadId, which returns the conversation thread id for one
 * recipient or a set of recipients and creates a thread when none exists.
 */
package com.cmcc.officeSuite.service.msg.util;

import android.content.Context;
import android.provider.Telephony;

import java.util.Set;

/**
 * 短信会话：按号码取得或新建会话id
 */
public class Threads {

    public static long getOrCreateThreadId(Context context, String recipient) {
        return Telephony.Threads.getOrCreateThreadId(context, recipient);
    }

    public static long getOrCreateThreadId(Context context, Set<String> recipients) {
        return Telephony.Threads.getOrCreateThreadId(context, recipients);
    }
}
