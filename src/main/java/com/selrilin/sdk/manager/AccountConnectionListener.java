/*
 * Reacts to connection events for the logged-in account. When the connection closes it marks the
 * shared XMPPConnectionManager offline. When the stream closes on an error, it sorts the error by
 * its exact message text into conflict, not-authorized or any other cause, and reports each to the
 * second listener given to the constructor. On reconnection it restores the logged-in status,
 * turns delivery receipts back on and resends online presence before notifying that listener.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.business.MessageService;
import com.selrilin.sdk.constants.CMChatGlobalStorage;
import com.selrilin.sdk.entity.EnumLoginStatus;
import com.selrilin.sdk.utils.CMChatListener;

class AccountConnectionListener extends CMAbstractConnectionListener {

    final CMAccountManager accountManager;

    private final CMChatListener.OnConnectionListener listener;

    /**
     * The first listener goes only to the superclass; listener2 is the one this class calls for
     * conflict, destroyed, disconnect and reconnect events.
     */
    AccountConnectionListener(CMAccountManager manager, CMChatListener.OnConnectionListener listener, CMChatListener.OnConnectionListener listener2) {
        super(listener);

        accountManager = manager;
        this.listener = listener2;
    }

    @Override
    public void connectionClosed() {
        CMAccountManager.sLogger.e("======connectionClosed =======");
        XMPPConnectionManager.getInstance().setOnlineAvailable(false);
    }

    @Override
    public void connectionClosedOnError(Exception exception) {
        CMAccountManager.sLogger.e("connectionClosedOnError");
        XMPPConnectionManager.getInstance().setOnlineAvailable(false);

        boolean conflictError = false;
        boolean notAuthorized = false;
        // A null message leaves both flags false, so the error is treated as an ordinary
        // disconnect.
        if (exception.getMessage() != null) {
            conflictError = exception.getMessage().equals("stream:error (conflict)");

            notAuthorized = exception.getMessage().equals("stream:error (not-authorized)");
        }
        if (conflictError) {
            CMAccountManager.sLogger.e("======账号conflict=======");

            // The message manager is released before the listener hears of the conflict.
            CMMessageManager.getInstance().release();

            listener.onAccountConflict();
        } else if (notAuthorized) {
            CMAccountManager.sLogger.e("======账号 destroyed =======");

            CMMessageManager.getInstance().release();

            listener.onAccountDestroyed();
        } else {
            // Only this generic branch resets the login status to standby; the conflict and
            // not-authorized branches leave it as it was.
            CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_STANDBY);
            listener.onDisConnected();
        }
    }

    @Override
    public void reconnectionSuccessful() {
        CMAccountManager.sLogger.e("reconnectionSuccessful");
        CMChatGlobalStorage.getInstance().setLoginStatus(EnumLoginStatus.STATE_LOGINED);
        // Receipts are re-enabled and presence is resent before onReConnected, so the listener
        // runs after the session is usable again.
        MessageService.enableDeliverReceiptPacket();

        XMPPConnectionManager.getInstance().sendOnlinePacketAfterReconected();
        listener.onReConnected();
    }
}
