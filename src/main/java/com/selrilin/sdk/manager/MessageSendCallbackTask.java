/*
 * Wraps one message and its callback so that running it calls
 * CMMessageManager.sendGroupInBackground on whichever thread executes it.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.utils.CMChatListener;

class MessageSendCallbackTask implements Runnable {

    final CMMessageManager messageManager;

    private final CMMessage message;
    private final CMChatListener.CallBack callback;

    MessageSendCallbackTask(CMMessageManager messageManager, CMMessage message, CMChatListener.CallBack callback) {
        this.messageManager = messageManager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        messageManager.sendGroupInBackground(message, callback);
    }
}
