/*
 * Creates an account with a phone verification code on a worker thread once
 * Register.connectXMPPServer succeeds, posting code 35 on success and 36 on failure to
 * register.mHandler; RegisterHandler routes those two codes to codeListener rather than
 * pendingListener.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.CMChatConfig;

import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.AccountManager;

class RegisterByPhoneVerifyThread extends Thread {
    final Register register;
    private final String nickName;
    private final String phoneNum;
    private final String username;
    private final String password;
    private final String verificationCode;

    RegisterByPhoneVerifyThread(final Register register, final String nickName,
                                final String phoneNum, final String username,
                                final String password, final String verificationCode) {
        this.register = register;
        this.nickName = nickName;
        this.phoneNum = phoneNum;
        this.username = username;
        this.password = password;
        this.verificationCode = verificationCode;
    }

    @Override
    public void run() {
        if (register.connectXMPPServer()) {
            Map<String, String> attrMap = new HashMap<String, String>();
            AccountManager accManager = AccountManager
                    .getInstance(register.xmppConnection);
            // The name attribute is optional here, unlike in RegisterThread and
            // RegisterByPhoneThread, which put the nickname unconditionally.
            if (nickName != null) {
                attrMap.put("name", nickName);
            }
            attrMap.put("phone", phoneNum);
            attrMap.put("appid", CMChatConfig.appKey);
            try {
                accManager.createAccountWithVerificationCode(username, password, verificationCode, attrMap);
                // Unlike RegisterByPhoneThread, success here stores no RegisterForm on the
                // register.
                register.mHandler.sendEmptyMessage(35);
            } catch (final Exception e) {
                register.handleRegisterException(e,
                        36);
            }
        } else {
            // Sent with no obj, so RegisterHandler's case 36 uses its built-in failure text.
            register.mHandler.sendEmptyMessage(36);
            Register.sLogger
                    .d("###########################createAccount时服务器连接失败#################################################");
        }
    }
}
