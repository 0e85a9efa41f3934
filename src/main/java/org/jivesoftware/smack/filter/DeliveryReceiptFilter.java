/*
 * Accepts a packet only if it carries a DeliveryReceipt extension under the configured element
 * name and namespace, whose type is "arrive" and whose id equals the configured receipt id.
 */
package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;

public class DeliveryReceiptFilter implements PacketFilter{	
	private String elementName;
	private String namespace;
	private String receiptId;

	public DeliveryReceiptFilter(final String elementName, final String namespace, final String receiptId){
		this.elementName = elementName;
		this.namespace = namespace;
		this.receiptId = receiptId;
	}
	
	public boolean accept(Packet packet) {
		// The cast throws ClassCastException if some other extension type sits under that name and
		// namespace.
		DeliveryReceipt receipt = (DeliveryReceipt) packet.getExtension(elementName, namespace);
		if(receipt == null ){
			return false;
		}
		
		return receipt.getReceiptType().equals("arrive") && receipt.getId().equals(receiptId);
	}

}
