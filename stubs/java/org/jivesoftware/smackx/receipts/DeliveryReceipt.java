package org.jivesoftware.smackx.receipts;

import java.util.Map;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * Stand-in for the DeliveryReceipt of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: the
 * &lt;received xmlns="urn:xmpp:receipts"/&gt; element with the id of the receipted message, plus the SDK's
 * kind of receipt ("arrive" when delivered, "readed" when read) and the server's id of the message (guid).
 * Smack's DeliveryReceiptManager answers with "arrive" receipts; Provider, named in Smack's providers file,
 * reads them back with their kind and guid.
 */
public class DeliveryReceipt implements PacketExtension {

	private final String receiptType;
	private final String guid;
	private final String id;

	/** A delivered ("arrive") receipt for the message with this packet id. */
	public DeliveryReceipt(String id) {
		this("arrive", null, id);
	}

	/** The SDK's receipt of the given kind for the message with this server id and packet id. */
	public DeliveryReceipt(String receiptType, long guid, String id) {
		this(receiptType, String.valueOf(guid), id);
	}

	private DeliveryReceipt(String receiptType, String guid, String id) {
		this.receiptType = receiptType;
		this.guid = guid;
		this.id = id;
	}

	/** The receipt in a packet, or null. */
	public static DeliveryReceipt getFrom(Packet packet) {
		return (DeliveryReceipt) packet.getExtension("received", "urn:xmpp:receipts");
	}

	public String getId() {
		return id;
	}

	public String getReceiptType() {
		return receiptType;
	}

	public String getGuid() {
		return guid;
	}

	public String getElementName() {
		return "received";
	}

	public String getNamespace() {
		return "urn:xmpp:receipts";
	}

	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder(this);
		xml.optAttribute("id", id).attribute("type", receiptType).optAttribute("guid", guid);
		return xml.closeEmptyElement();
	}

	/** Reads a &lt;received/&gt; element; one without a kind is a delivered one. */
	public static class Provider implements PacketExtensionProvider {
		public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
			String type = parser.getAttributeValue("", "type");
			DeliveryReceipt receipt = new DeliveryReceipt(type == null ? "arrive" : type,
					parser.getAttributeValue("", "guid"), parser.getAttributeValue("", "id"));
			int depth = parser.getDepth();
			while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
				// nothing inside a receipt is read
			}
			return receipt;
		}
	}
}
