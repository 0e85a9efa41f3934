/*
 * Sends a prepared Smack message packet over the shared XMPP connection when run. It reports to a
 * listener that may be null: onSuccess after the send, or onFailed with the same text when there
 * is no connected connection or the send throws NotConnectedException.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.utils.CMChatListener;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

class MessageSendTask implements Runnable {

    final CMMessageManager messageManager;

    private final Message message;
    private final CMChatListener.OnCMListener listener;

    MessageSendTask(CMMessageManager messageManager, Message message, CMChatListener.OnCMListener listener) {
        this.messageManager = messageManager;
        this.message = message;
        this.listener = listener;
    }

    @Override
    public void run() {
        XMPPConnection con = XMPPConnectionManager.getInstance().getConnection();
        // A null connection and a disconnected one both take the failure path without trying to
        // send.
        if (con != null && con.isConnected()) {
            try {
                con.sendPacket(message);
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onFailed("消息报文发送失败");
                }
                // Returning here stops onSuccess from following a reported failure.
                return;
            }
            if(listener != null)
                listener.onSuccess();
        } else {
            if (listener != null) {
                listener.onFailed("消息报文发送失败");
            }
        }
    }
}
