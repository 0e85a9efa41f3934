package org.jivesoftware.smack;

import org.jivesoftware.smack.packet.RosterPacket;

/**
 * Stand-in for the RosterEntry of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built against
 * (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack's Roster makes one
 * for each item of the roster the server sends, compares old and new ones and turns one back into an item
 * (with the roster groups that hold it) to change or remove it; the SDK reads the contact's JID, name,
 * subscription and phone.
 */
public class RosterEntry {

	private final String user;
	private final String name;
	private final RosterPacket.ItemType type;
	private final RosterPacket.ItemStatus status;
	private final Roster roster;

	/**
	 * The connection is ignored. Smack's RosterEntry keeps it so that setName can send the roster
	 * update; this stub neither keeps the connection nor offers setName.
	 */
	RosterEntry(String user, String name, RosterPacket.ItemType type, RosterPacket.ItemStatus status, Roster roster,
			XMPPConnection connection) {
		this.user = user;
		this.name = name;
		this.type = type;
		this.status = status;
		this.roster = roster;
	}

	/** The item for this entry, with the names of the roster groups that hold it. */
	static RosterPacket.Item toRosterItem(RosterEntry entry) {
		RosterPacket.Item item = new RosterPacket.Item(entry.user, entry.name);
		item.setItemType(entry.type);
		item.setItemStatus(entry.status);
		for (RosterGroup group : entry.roster.getGroups()) {
			if (group.contains(entry)) {
				item.addGroupName(group.getName());
			}
		}
		return item;
	}

	public String getUser() {
		return user;
	}

	public String getName() {
		return name;
	}

	public RosterPacket.ItemType getType() {
		return type;
	}

	/**
	 * The contact's phone number. The SDK's own server put it on the roster item; a standard roster item
	 * (prosody's) has none, so null.
	 */
	public String getPhone() {
		return null;
	}

	/** Whether another entry says the same of the contact: JID, name, subscription and pending state. */
	public boolean equalsDeep(Object other) {
		if (!(other instanceof RosterEntry)) {
			return false;
		}
		RosterEntry entry = (RosterEntry) other;
		return same(user, entry.user) && same(name, entry.name) && type == entry.type && status == entry.status;
	}

	private static boolean same(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	/** One entry a contact: roster groups keep their entries in sets, where a new entry replaces the old. */
	@Override
	public boolean equals(Object other) {
		return other instanceof RosterEntry && same(user, ((RosterEntry) other).user);
	}

	@Override
	public int hashCode() {
		return user == null ? 0 : user.hashCode();
	}
}
