/*
 * Delivers registration results on the given Looper's thread. Codes 33 and 34 go to
 * register.pendingListener as failure and success, 35 and 36 go to register.codeListener as
 * success and failure, and other codes are ignored. Listeners are read when the message is
 * handled, so one replaced after posting still gets the result.
 */
package com.selrilin.sdk.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class RegisterHandler extends Handler {
    final Register register;

    RegisterHandler(final Register register, final Looper looper) {
        super(looper);
        this.register = register;
    }

    @Override
    public void handleMessage(final Message message) {
        switch (message.what) {
            case 33:
                if (register.pendingListener != null) {
                    // The message text is used only when obj is present and its toString() is
                    // non-empty; otherwise the fixed default text is sent.
                    if (message.obj != null
                            && message.obj.toString().length() > 0) {
                        register.pendingListener.onFailed(message.obj.toString());
                    } else {
                        register.pendingListener
                                .onFailed("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
                    }

                }
                break;
            case 34:
                if (register.pendingListener != null) {
                    register.pendingListener.onSuccess();
                }
                break;
        case 35:
            // A null codeListener drops the result without notice, as a null pendingListener does
            // in the cases above.
            if (register.codeListener != null) {
                register.codeListener.onSuccess();
            }
            break;
        case 36:
            if (register.codeListener != null) {
                if (message.obj != null && message.obj.toString().length() > 0) {
                    register.codeListener.onFailed(message.obj
                            .toString());
                } else {
                    register.codeListener.onFailed("\u8fde\u63a5\u670d\u52a1\u5668\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u4f60\u7684\u7f51\u7edc\u6216\u7a0d\u540e\u91cd\u8bd5");
                }

            }
            break;
        }
    }
}
