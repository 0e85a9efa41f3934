/*
 * Wraps one message and its callback so that running it calls
 * CMMessageManager.sendPacketInBackground on whichever thread runs it.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.entity.CMMessage;
import com.selrilin.sdk.utils.CMChatListener;

class MessageCallbackTask implements Runnable {

    final CMMessageManager messageManager;

    private final CMMessage message;
    private final CMChatListener.CallBack callback;

    MessageCallbackTask(CMMessageManager messageManager, CMMessage message, CMChatListener.CallBack callback) {
        this.messageManager = messageManager;
        this.message = message;
        this.callback = callback;
    }

    @Override
    public void run() {
        messageManager.sendPacketInBackground(message, callback);
    }
}
