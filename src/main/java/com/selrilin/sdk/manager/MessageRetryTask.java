/*
 * Wraps one message and its callback so that running it calls
 * CMMessageManager.sendChatInBackground on whichever thread runs it.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.utils.CMChatListener;

class MessageRetryTask implements Runnable {

    final CMMessageManager messageManager;

    private final CMMessage message;
    private final CMChatListener.CallBack callback;

    MessageRetryTask(CMMessageManager messageManager, CMMessage message, CMChatListener.CallBack callback) {
        this.messageManager = messageManager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        messageManager.sendChatInBackground(message, callback);
    }
}
