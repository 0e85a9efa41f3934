/*
 * Runs Login.loginXmpp with the stored listener on a separate thread once start() is called,
 * keeping that work off the caller's thread.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.utils.CMChatListener;

class LoginThread extends Thread {
    final Login login;
    private final CMChatListener.OnCMListener listener;

    LoginThread(final Login login, final CMChatListener.OnCMListener listener) {
        this.login = login;
        this.listener = listener;
    }

    @Override
    public void run() {
        login.loginXmpp(this.listener);
    }
}
