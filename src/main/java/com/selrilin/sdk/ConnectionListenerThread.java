/*
 * Runs XMPPConnectionManager.handleConnection with the given listener on a separate thread, so the
 * caller returns as soon as start() is called.
 */
package com.selrilin.sdk;

import com.selrilin.sdk.utils.CMChatListener;

class ConnectionListenerThread extends Thread {

    private final CMChatListener.OnCMListener listener;
    final XMPPConnectionManager manager;
    /**
     * 创建线程
     */
    ConnectionListenerThread(XMPPConnectionManager manager, CMChatListener.OnCMListener listener) {
        super();
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        manager.handleConnection(listener);
    }
}
