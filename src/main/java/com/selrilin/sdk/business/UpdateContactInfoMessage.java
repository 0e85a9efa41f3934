/*
 * Listens on an XMPP connection for normal-type messages carrying an Instruction extension, turns
 * contacts' phone-number and nickname change notices into onContactInfoUpdated calls on the
 * contact listener, and acknowledges each handled notice with a delivery receipt to the service.
 * Nothing is received until addPresenceListener is called on a connection, and each call adds
 * another listener.
 */
package com.selrilin.sdk.business;

import com.selrilin.sdk.CMChatConfig;
import com.selrilin.sdk.XMPPConnectionManager;
import com.selrilin.sdk.extentions.MessageDeliveryReceipt;
import com.selrilin.sdk.manager.CMIMHelper;
import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.filter.OrFilter;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.DefaultPacketExtension;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.PacketExtension;

public class UpdateContactInfoMessage {
	// Acknowledges the handled instruction packet to the server
	private static void sendReceipt(Packet packet) {
		// Without a packet ID the receipt would have nothing to reference, so none is sent.
		if (packet.getPacketID() == null)
			return;
		// The receipt goes to the configured service name rather than the sender, over the
		// manager's current connection rather than the one the listener was added to.
		Message receipt = new Message(CMChatConfig.ServerConfig.xmppServiceName);
		receipt.addExtension(new MessageDeliveryReceipt(packet.getPacketID()));
		try {
			XMPPConnectionManager.getInstance().getConnection().sendPacket(receipt);
		} catch (SmackException.NotConnectedException e) {
			e.printStackTrace();
		}
	}

	public static void addPresenceListener(XMPPConnection connection) {
		if (connection != null) {
			// The OrFilter wraps a single filter, so it matches exactly what MessageTypeFilter for
			// normal messages matches.
			PacketFilter pFilter = new OrFilter(new MessageTypeFilter(Message.Type.normal));
			PacketListener pListener = new InstructionListener();
			connection.addPacketListener(pListener, pFilter);
		}
	}

	private static class InstructionListener implements PacketListener {

		private void handleInstruction(PacketExtension pe, Message msg) {
			String from;
			String content;
			// With no contact listener set, the instruction is neither dispatched nor
			// acknowledged.
			if(CMIMHelper.getCmContactManager().getCMContactListener() != null){
				DefaultPacketExtension ppe = (DefaultPacketExtension) pe;
				String type = ppe.getValue("type");

				// A receipt is sent for any non-null type, including types other than the two
				// handled here.
				if (type != null) {
					if (type.equals("ContactnewPhone")) {
						content = ppe.getValue("content");
						from = SdkUtils.getAddressFromString(msg.getFrom(), false);
						// Phone updates pass the content as the second argument with null third;
						// nickname updates below swap these positions.
						CMIMHelper.getCmContactManager().getCMContactListener().onContactInfoUpdated(from, content, null);
					}else if (type.equals("contactNewNickName")) {
						content = ppe.getValue("content");
						from = SdkUtils.getAddressFromString(msg.getFrom(), false);
						CMIMHelper.getCmContactManager().getCMContactListener().onContactInfoUpdated(from, null, content);
					}
					sendReceipt(msg);
				}
			}

		}

		@Override
		public void processPacket(Packet packet) throws SmackException.NotConnectedException {
			if (packet == null || !(packet instanceof Message)) {
				return;
			}
			Message msg = (Message) packet;
			PacketExtension pe = msg.getExtension("Instruction",
					"http://jabber.org/protocol/Instruction");
			if (pe != null) {
				handleInstruction(pe, msg);
			}

		}
	}
}
