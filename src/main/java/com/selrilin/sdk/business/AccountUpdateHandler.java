/*
 * Delivers account-update results from worker threads to the update's listener on the thread of
 * the given Looper: REGISTER_FAILED becomes onFailed with a message text, REGISTER_SUCCESS becomes
 * onSuccess, and other codes are ignored.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AccountUpdateHandler extends Handler {
    final AccountUpdate accountUpdate;

    AccountUpdateHandler(final AccountUpdate update, final Looper looper) {
        super(looper);
        accountUpdate = update;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
            case AccountUpdate.REGISTER_FAILED:
                if (accountUpdate.listener != null) {
                    // The message text is passed on only when obj is present and its toString() is
                    // non-empty; a null obj or an empty text falls back to
                    // AccountUpdate.ERROR_UPDATE.
                    if (msg.obj != null && msg.obj.toString().length() > 0) {
                        accountUpdate.listener.onFailed(
                                msg.obj.toString());
                    } else {
                        accountUpdate.listener
                                .onFailed(AccountUpdate.ERROR_UPDATE);
                    }

                }
                break;
            case AccountUpdate.REGISTER_SUCCESS:
                if (accountUpdate.listener != null) {
                    accountUpdate.listener.onSuccess();
                }
                break;
        }

    }
}
