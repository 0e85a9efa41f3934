package org.jivesoftware.smackx.muc.packet;

import com.selrilin.sdk.entity.muc.provider.GroupModifiedProvider;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * Stand-in for the MUCUser of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built against
 * (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: the
 * &lt;x xmlns="http://jabber.org/protocol/muc#user"/&gt; element of group presences and messages, as the SDK's
 * GroupModifiedProvider and Smack's MUCUserProvider fill it in (an invitation, a declined invitation, an
 * accepted one, the items about members, a status code, a destroyed room, and the SDK's kind of group change
 * with its join and refusal reasons) and as MultiUserChat sends it (invitations and declines). Smack's
 * Occupant reads the item's affiliation, role and JID.
 */
public class MUCUser implements PacketExtension {

	/**
	 * Smack's MUCUser holds a single item. Here getItem and setItem act on the first item of a
	 * list, and addItem and getItems, which Smack's class lacks, give access to the rest.
	 */
	private final List<Item> items = new ArrayList<Item>();
	private Invite invite;
	private Decline decline;
	private Accept accept;
	private Destroy destroy;
	private Status status;
	private String password;
	private GroupModifiedProvider.ActionType actionType;
	private String joinReason;
	private String refuseReason;

	public String getElementName() {
		return "x";
	}

	public String getNamespace() {
		return "http://jabber.org/protocol/muc#user";
	}

	public CharSequence toXML() {
		XmlStringBuilder xml = new XmlStringBuilder(this);
		if (actionType != null) {
			xml.attribute("action", actionType.name());
		}
		xml.rightAngelBracket();
		if (invite != null) {
			xml.halfOpenElement("invite").optAttribute("from", invite.from).optAttribute("to", invite.to)
					.optAttribute("nick", invite.nick).optAttribute("roomname", invite.roomName);
			reason(xml, "invite", invite.reason);
		}
		if (decline != null) {
			xml.halfOpenElement("decline").optAttribute("from", decline.from).optAttribute("to", decline.to)
					.optAttribute("nick", decline.nick);
			reason(xml, "decline", decline.reason);
		}
		if (accept != null) {
			xml.halfOpenElement("accept").optAttribute("from", accept.from).optAttribute("nick", accept.nick)
					.closeEmptyElement();
		}
		for (Item item : items) {
			xml.halfOpenElement("item").optAttribute("affiliation", item.affiliation).optAttribute("role", item.role)
					.optAttribute("jid", item.jid).optAttribute("nick", item.nick);
			if (item.actor == null && item.actorNick == null && item.reason == null) {
				xml.closeEmptyElement();
				continue;
			}
			xml.rightAngelBracket();
			if (item.actor != null || item.actorNick != null) {
				xml.halfOpenElement("actor").optAttribute("jid", item.actor).optAttribute("nick", item.actorNick)
						.closeEmptyElement();
			}
			xml.optElement("reason", item.reason);
			xml.closeElement("item");
		}
		if (status != null) {
			xml.halfOpenElement("status").optAttribute("code", status.code).closeEmptyElement();
		}
		if (destroy != null) {
			xml.halfOpenElement("destroy").optAttribute("jid", destroy.jid).optAttribute("nick", destroy.nick);
			reason(xml, "destroy", destroy.reason);
		}
		xml.optElement("password", password);
		xml.optElement("joinreason", joinReason);
		xml.optElement("refusereason", refuseReason);
		return xml.closeElement(this);
	}

	/** Ends a half-open element, with the reason as its child if there is one. */
	private static void reason(XmlStringBuilder xml, String element, String reason) {
		if (reason == null) {
			xml.closeEmptyElement();
		} else {
			xml.rightAngelBracket().element("reason", reason).closeElement(element);
		}
	}

	public Invite getInvite() {
		return invite;
	}

	public void setInvite(Invite invite) {
		this.invite = invite;
	}

	public Decline getDecline() {
		return decline;
	}

	public void setDecline(Decline decline) {
		this.decline = decline;
	}

	public Accept getAccept() {
		return accept;
	}

	public void setAccept(Accept accept) {
		this.accept = accept;
	}

	public Destroy getDestroy() {
		return destroy;
	}

	public void setDestroy(Destroy destroy) {
		this.destroy = destroy;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	/** The first item (Smack's presences carry one). */
	public Item getItem() {
		return items.isEmpty() ? null : items.get(0);
	}

	/** The element's item (Smack's MUCUserProvider: one a presence). */
	public void setItem(Item item) {
		items.clear();
		items.add(item);
	}

	/** Every item, in the order of the element (the SDK's group changes list all the members concerned). */
	public List<Item> getItems() {
		return items;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	/** The SDK's kind of group change (the element's "action"), or null. */
	public GroupModifiedProvider.ActionType getActionType() {
		return actionType;
	}

	public void setActionType(GroupModifiedProvider.ActionType actionType) {
		this.actionType = actionType;
	}

	public String getJoinReason() {
		return joinReason;
	}

	public void setJoinReason(String joinReason) {
		this.joinReason = joinReason;
	}

	public String getRefuseReason() {
		return refuseReason;
	}

	public void setRefuseReason(String refuseReason) {
		this.refuseReason = refuseReason;
	}

	/** An invitation into the room: who invites whom, with the inviter's nickname and the room's name. */
	public static class Invite {
		private String from;
		private String to;
		private String nick;
		private String roomName;
		private String reason;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		/**
		 * Unlike Smack's Invite, this one has no getter for to or reason; both are only written
		 * out by toXML.
		 */
		public void setTo(String to) {
			this.to = to;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getRoomName() {
			return roomName;
		}

		public void setRoomName(String roomName) {
			this.roomName = roomName;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}

	/** A declined invitation: who declines, to whom it goes back. */
	public static class Decline {
		private String from;
		private String to;
		private String nick;
		private String reason;

		public String getFrom() {
			return from;
		}

		public void setFrom(String from) {
			this.from = from;
		}

		/**
		 * Unlike Smack's Decline, this one has no getter for to or reason; both are only written
		 * out by toXML.
		 */
		public void setTo(String to) {
			this.to = to;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public void setReason(String reason) {
			this.reason = reason;
		}
	}

	/** An accepted invitation: who accepted, with which nickname. */
	public static class Accept {
		private final String from;
		private final String nick;

		public Accept(String from, String nick) {
			this.from = from;
			this.nick = nick;
		}

		public String getFrom() {
			return from;
		}

		public String getNick() {
			return nick;
		}
	}

	/** A member the element is about: affiliation and role, JID and nickname, and who acted on them, why. */
	public static class Item {
		private final String affiliation;
		private final String role;
		private String jid;
		private String nick;
		private String actor;
		private String actorNick;
		private String reason;

		public Item(String affiliation, String role) {
			this.affiliation = affiliation;
			this.role = role;
		}

		public String getAffiliation() {
			return affiliation;
		}

		public String getRole() {
			return role;
		}

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		public String getActor() {
			return actor;
		}

		public void setActor(String actor) {
			this.actor = actor;
		}

		public String getActorNick() {
			return actorNick;
		}

		public void setActorNick(String actorNick) {
			this.actorNick = actorNick;
		}

		/**
		 * Unlike Smack's Item, this one has no getReason; the reason only reaches toXML.
		 */
		public void setReason(String reason) {
			this.reason = reason;
		}
	}

	/** A status code of the room (e.g. 201: a new room, 307: kicked). */
	public static class Status {
		private final String code;

		public Status(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}

	/** A destroyed room: where its members may go, who destroyed it, why. */
	public static class Destroy {
		private String jid;
		private String nick;
		private String reason;

		public String getJid() {
			return jid;
		}

		public void setJid(String jid) {
			this.jid = jid;
		}

		public String getNick() {
			return nick;
		}

		public void setNick(String nick) {
			this.nick = nick;
		}

		/**
		 * Unlike Smack's Destroy, this one has no getReason; the reason only reaches toXML.
		 */
		public void setReason(String reason) {
			this.reason = reason;
		}
	}
}
