/*
 * Changes the account nickname on a worker thread using the manager's connection, then tells the
 * given contacts about the new name with a contactNewNickName instruction and posts
 * REGISTER_SUCCESS to the update's handler.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.InstructionMessage;

import java.util.List;

import org.jivesoftware.smack.AccountManager;

class NickNameUpdateThread extends Thread {
    final AccountUpdate accountUpdate;
    private final String nickName;
    private final List contacts;

    NickNameUpdateThread(final AccountUpdate update, final String nickName, final List contacts) {
        accountUpdate = update;
        this.nickName = nickName;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        // The connection is read from the manager on every run and kept on the shared
        // AccountUpdate object.
        accountUpdate.connection = XMPPConnectionManager.getInstance()
                .getConnection();
        AccountManager accManager = AccountManager
                .getInstance(accountUpdate.connection);
        try {
            accManager.changeNickName(nickName);
            accountUpdate.sendInstructionMessage(InstructionMessage.Type.contactNewNickName, nickName,
                    contacts);
            // Reached only if both calls return without throwing; an exception from either,
            // including the notice to contacts, skips success and goes to handleException.
            accountUpdate.mHandler.sendEmptyMessage(AccountUpdate.REGISTER_SUCCESS);
        } catch (Exception e) {
            accountUpdate.handleException(e);
        }
    }
}
