/*
 * Continues registration after a preceding step reports success: with a phone number it calls
 * Register.doGetConfigurationForm, otherwise Register.startRegisterFlow, each with the wrapped
 * listener. A failure is reported to register.pendingListener, read at call time, not to the
 * listener held here.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.utils.CMChatListener;

class RegisterCallbackWrapper implements CMChatListener.OnCMListener {
    final Register register;
    private final String phoneNum;
    private final String username;
    private final String nickName;
    private final String password;
    private final CMChatListener.OnCMListener listener;

    RegisterCallbackWrapper(final Register register,
                            final String phoneNum, final String username,
                            final String nickName, final String password,
                            final CMChatListener.OnCMListener listener) {
        this.register = register;
        this.phoneNum = phoneNum;
        this.username = username;
        this.nickName = nickName;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onFailed(String erroMessage) {
        register.pendingListener.onFailed(erroMessage);
    }

    @Override
    public void onSuccess() {
        // Only null selects the plain flow; an empty phone string still counts as present and goes
        // to the configuration-form path.
        if (phoneNum != null) {
            register.doGetConfigurationForm(username, nickName, phoneNum, password, listener);
        } else {
            register.startRegisterFlow(username, nickName, password, listener);
        }
    }
}
