/*
 * Writes a receipt for one received message, naming it by the id given to the constructor.
 * DeliveryReceiptRequestAndType asks for receipts; this element answers one, and its type is fixed
 * rather than chosen by the caller.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 发给服务器的回执：某条消息（按packet id）已被本端收到并处理，
 * &lt;received xmlns="urn:xmpp:receipts" id="..." type="readed"/&gt;。
 */
public class MessageDeliveryReceipt implements PacketExtension {

    private final String id;

    public MessageDeliveryReceipt(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    @Override
    public String getElementName() {
        return "received";
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(getElementName()).xmlnsAttribute(getNamespace()).attribute("id", id)
                .attribute("type", "readed").closeEmptyElement();
        return xml;
    }
}
