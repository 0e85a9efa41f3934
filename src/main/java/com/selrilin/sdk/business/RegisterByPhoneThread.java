/*
 * Creates a new account with nickname, phone number and app key as attributes on a worker thread,
 * after Register.connectXMPPServer opens the connection. The outcome goes to register.mHandler as
 * code 34 on success or 33 on failure, the codes RegisterHandler maps to pendingListener.onSuccess
 * and onFailed; exceptions pass through handleRegisterException with 33.
 */
package com.selrilin.sdk.business;

import android.os.Message;

import com.selrilin.sdk.CMChatConfig;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;

class RegisterByPhoneThread extends Thread {
    final Register register;
    private final String nickName;
    private final String phoneNum;
    private final String username;
    private final String password;

    RegisterByPhoneThread(final Register register, final String nickName,
                          final String phoneNum, final String username,
                          final String password) {
        this.register = register;
        this.nickName = nickName;
        this.phoneNum = phoneNum;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        if (register.connectXMPPServer()) {
            Map<String, String> attrMap = new HashMap<String, String>();
            AccountManager accManager = AccountManager
                    .getInstance(register.xmppConnection);
            // All three attributes are put even when a value is null, which HashMap accepts.
            attrMap.put("name", nickName);
            attrMap.put("phone", phoneNum);
            attrMap.put("appid", CMChatConfig.appKey);
            try {
                accManager.createAccount(username, password, attrMap);
                Message msg = register.mHandler
                        .obtainMessage(34);
                // The form is stored before sendToTarget(), so anything run for message 34 can
                // already read these credentials.
                register.registerForm = new RegisterForm(username, nickName, phoneNum, password);
                msg.sendToTarget();
            } catch (final Exception e) {
                register.handleRegisterException(e,
                        33);
            }
        } else {
            // Connection failure sends 33 with no obj, so RegisterHandler falls back to its
            // default failure text.
            register.mHandler.sendEmptyMessage(33);
            Register.sLogger
                    .d("###########################createAccount时服务器连接失败#################################################");
        }
    }
}
