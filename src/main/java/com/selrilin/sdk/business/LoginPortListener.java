/*
 * Resumes the login once a port result arrives: the port value is ignored and Login.startXmppLogin
 * is called with the stored listener.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.utils.CMChatListener;

class LoginPortListener implements CMChatListener.OnPortListener {
    final Login login;
    private final CMChatListener.OnCMListener listener;

    LoginPortListener(final Login login, final CMChatListener.OnCMListener listener) {
        this.login = login;
        this.listener = listener;
    }
    @Override
    public void onResult(int port) {
        login.startXmppLogin(listener);
    }
}
