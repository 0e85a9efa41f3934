/*
 * Continues registration once a port result arrives, ignoring the port value: a non-null phone
 * number leads to Register.doGetConfigurationForm, a null one to Register.startRegisterFlow, each
 * with the stored listener.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.utils.CMChatListener;

class RegisterPortListener implements CMChatListener.OnPortListener {
    final Register register;
    private final String phoneNum;
    private final String username;
    private final String nickName;
    private final String password;
    private final CMChatListener.OnCMListener listener;

    RegisterPortListener(final Register register, final String phoneNum,
                         final String username, final String nickName,
                         final String password, final CMChatListener.OnCMListener listener) {
        this.register = register;
        this.phoneNum = phoneNum;
        this.username = username;
        this.nickName = nickName;
        this.password = password;
        this.listener = listener;
    }

    @Override
    public void onResult(int port) {
        // Same branch as RegisterCallbackWrapper.onSuccess, so both entry points reach the same
        // next step for the same arguments.
        if (phoneNum != null) {
            register.doGetConfigurationForm(username, nickName, phoneNum, password, listener);
        } else {
            register.startRegisterFlow(username, nickName, password, listener);
        }
    }
}
