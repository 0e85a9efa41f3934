/*
 * Creates an account with only nickname and app key as attributes on a worker thread, after
 * Register.connectXMPPServer opens the connection. Success posts code 34 and failure code 33 to
 * register.mHandler, the pair RegisterHandler maps to pendingListener; exceptions from
 * createAccount pass through Register.handleRegisterException with 33.
 */
package com.selrilin.sdk.business;

import android.os.Message;

import com.selrilin.sdk.CMChatConfig;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;

class RegisterThread extends Thread {
    final Register register;
    private final String nickName;
    private final String username;
    private final String password;

    RegisterThread(final Register register, final String nickName,
                   final String username, final String password) {
        this.register = register;
        this.nickName = nickName;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        // connectXMPPServer must succeed before register.xmppConnection is used to get the
        // AccountManager.
        if (register.connectXMPPServer()) {
            Map<String, String> attrMap = new HashMap<String, String>();
            AccountManager accManager = AccountManager
                    .getInstance(register.xmppConnection);
            attrMap.put("name", nickName);
            attrMap.put("appid", CMChatConfig.appKey);
            try {
                accManager.createAccount(username, password, attrMap);
                Message msg = register.mHandler
                        .obtainMessage(34);
                msg.sendToTarget();
            } catch (final Exception e) {
                register.handleRegisterException(e,
                        33);
            }
        } else {
            // No obj is attached, so RegisterHandler falls back to its default failure text.
            register.mHandler.sendEmptyMessage(33);
            Register.sLogger
                    .d("###########################createAccount时服务器连接失败#################################################");
        }
    }
}
