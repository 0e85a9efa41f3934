/*
 * Changes the phone number with a verification code on a worker thread, then notifies the given
 * contacts with a ContactnewPhone instruction and posts REGISTER_SUCCESS to the update's handler;
 * any exception goes to handleException instead.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.InstructionMessage;

import java.util.List;

import org.jivesoftware.smack.AccountManager;

class PhoneNumVerifyUpdateThread extends Thread {
    final AccountUpdate accountUpdate;
    private final String phoneNum;
    private final String verificationCode;
    private final List contacts;

    PhoneNumVerifyUpdateThread(final AccountUpdate update, final String phoneNum, final String verificationCode, final List contacts) {
        accountUpdate = update;
        this.phoneNum = phoneNum;
        this.verificationCode = verificationCode;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        accountUpdate.connection = XMPPConnectionManager.getInstance()
                .getConnection();
        AccountManager accManager = AccountManager
                .getInstance(accountUpdate.connection);
        try {
            // Unlike PhoneNumUpdateThread, this path does not copy the new number into
            // accountUpdate.phoneNumber.
            accManager.changePhoneNumWithVerificationCode(phoneNum, verificationCode);
            // The enum constant shares its name with the "ContactnewPhone" type string that
            // UpdateContactInfoMessage checks for on incoming instructions.
            accountUpdate.sendInstructionMessage(InstructionMessage.Type.ContactnewPhone, phoneNum,
                    contacts);
            accountUpdate.mHandler.sendEmptyMessage(AccountUpdate.REGISTER_SUCCESS);
        } catch (Exception e) {
            accountUpdate.handleException(e);
        }
    }
}
