/*
 * Turns on automatic delivery receipts for whatever connection the manager holds now; the receipt
 * manager is per connection, so each new connection needs another call, and with none nothing
 * happens.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.XMPPConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;

/**
 * 消息服务：登录或重连成功后开启消息送达回执，收到带回执请求的消息时自动回执
 */
public class MessageService {

    public static void enableDeliverReceiptPacket() {
        XMPPConnection connection = XMPPConnectionManager.getInstance().getConnection();
        if (connection != null) {
            DeliveryReceiptManager.getInstanceFor(connection).enableAutoReceipts();
        }
    }
}
