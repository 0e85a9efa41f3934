/*
 * Writes one empty XMPP receipt request that also carries a type attribute chosen by the caller,
 * so a single request can ask for several kinds of receipt. The element name comes from Smack's
 * DeliveryReceiptRequest, and the namespace is written out literally.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;

/**
 * 回执请求（XEP-0184的&lt;request/&gt;），并带上需要的回执类型，如"arrive|read"（送达和已读）。
 */
public class DeliveryReceiptRequestAndType implements PacketExtension {

    private final String type;

    public DeliveryReceiptRequestAndType(String type) {
        this.type = type;
    }

    @Override
    public String getElementName() {
        return DeliveryReceiptRequest.ELEMENT;
    }

    @Override
    public String getNamespace() {
        return "urn:xmpp:receipts";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // For example, type "arrive|read" gives <request xmlns="urn:xmpp:receipts"
        // type="arrive|read"/>.
        xml.halfOpenElement(getElementName()).xmlnsAttribute(getNamespace()).attribute("type", type).closeEmptyElement();
        return xml;
    }
}
