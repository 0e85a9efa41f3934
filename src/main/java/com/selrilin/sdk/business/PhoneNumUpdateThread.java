/*
 * Changes the account phone number on a worker thread without a verification code, records it on
 * the shared AccountUpdate and posts REGISTER_SUCCESS; unlike the verified and nickname paths, it
 * sends no notice to contacts.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;

import org.jivesoftware.smack.AccountManager;

class PhoneNumUpdateThread extends Thread {
    final AccountUpdate accountUpdate;
    private final String phoneNum;

    PhoneNumUpdateThread(final AccountUpdate update, final String phoneNum) {
        accountUpdate = update;
        this.phoneNum = phoneNum;
    }

    @Override
    public void run() {
        accountUpdate.connection = XMPPConnectionManager.getInstance()
                .getConnection();
        AccountManager accManager = AccountManager
                .getInstance(accountUpdate.connection);
        try {
            accManager.changePhoneNum(phoneNum);
            // Set only after the server change has returned, so a failed change leaves the stored
            // number as it was.
            accountUpdate.phoneNumber = phoneNum;
            accountUpdate.mHandler.sendEmptyMessage(AccountUpdate.REGISTER_SUCCESS);
        } catch (Exception e) {
            accountUpdate.handleException(e);
        }
    }
}
