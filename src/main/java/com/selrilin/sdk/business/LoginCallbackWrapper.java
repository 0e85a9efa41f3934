/*
 * Wraps a caller's listener so that success of the first step continues into Login.startXmppLogin
 * with the same listener, while a failure goes straight back to the caller.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.utils.CMChatListener;

class LoginCallbackWrapper implements CMChatListener.OnCMListener {
    final Login login;
    private final CMChatListener.OnCMListener listener;

    LoginCallbackWrapper(final Login login, final CMChatListener.OnCMListener listener) {
        this.login = login;
        this.listener = listener;
    }

    @Override
    public void onFailed(String erroMessage) {
        this.listener.onFailed(erroMessage);
    }

    @Override
    public void onSuccess() {
        login.startXmppLogin(this.listener);
    }

}
