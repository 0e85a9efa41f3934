/*
 * Stand-in for the IM SDK's modified Smack 4.0 class (the modified Smack can't be had): Smack 4.0.7's source
 * of this class (Apache License 2.0), plus the members that com.selrilin.sdk calls, marked "SDK:".
 */
package org.jivesoftware.smackx.receipts;

import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.EmbeddedExtensionProvider;

/**
 * Represents a <b>message delivery receipt</b> entry as specified by
 * <a href="http://xmpp.org/extensions/xep-0184.html">Message Delivery Receipts</a>.
 *
 * @author Georg Lukas
 */
public class DeliveryReceipt implements PacketExtension
{
    public static final String NAMESPACE = "urn:xmpp:receipts";
    public static final String ELEMENT = "received";

    private String id; /// original ID of the delivered message

    public DeliveryReceipt(String id)
    {
        this.id = id;
    }

    private String receiptType = "arrive"; // SDK: "arrive" (delivered) or "readed" (read)
    private String guid; // SDK: the server's id of the receipted message

    /** SDK: a receipt of the given type for the message with the server id guid. */
    public DeliveryReceipt(String receiptType, String guid, String id)
    {
        this.id = id;
        this.receiptType = receiptType;
        this.guid = guid;
    }

    /** SDK: a receipt of the given type for the message with the server id guid. */
    public DeliveryReceipt(String receiptType, long guid, String id)
    {
        this(receiptType, String.valueOf(guid), id);
    }

    /** SDK */
    public String getReceiptType()
    {
        return receiptType;
    }

    /** SDK */
    public String getGuid()
    {
        return guid;
    }

    public String getId()
    {
        return id;
    }

    @Override
    public String getElementName()
    {
        return ELEMENT;
    }

    @Override
    public String getNamespace()
    {
        return NAMESPACE;
    }

    @Override
    public String toXML()
    {
        return "<received xmlns='" + NAMESPACE + "'" + (id == null ? "" : " id='" + id + "'")
                + " type='" + receiptType + "'" + (guid == null ? "" : " guid='" + guid + "'") + "/>";
    }

    /**
     * Get the {@link DeliveryReceipt} extension of the packet, if any.
     *
     * @param p the packet
     * @return the {@link DeliveryReceipt} extension or {@code null}
     */
    public static DeliveryReceipt getFrom(Packet p) {
        return p.getExtension(ELEMENT, NAMESPACE);
    }

    /**
     * This Provider parses and returns DeliveryReceipt packets.
     */
    public static class Provider extends EmbeddedExtensionProvider
    {

        @Override
        protected PacketExtension createReturnExtension(String currentElement, String currentNamespace,
                Map<String, String> attributeMap, List<? extends PacketExtension> content)
        {
            String type = attributeMap.get("type");
            return new DeliveryReceipt(type == null ? "arrive" : type, attributeMap.get("guid"), attributeMap.get("id"));
        }

    }
}
