package org.jivesoftware.smackx.muc;

/**
 * Stand-in for the HostedRoom of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built
 * against (that build can't be had; the rest of Smack 4.0.7 serves). Written from its caller, the SDK's
 * group list: a group that MultiUserChat.getRoomList found on the conference service, with whether this
 * client has muted it (MultiUserChat.slientGroup).
 */
public class HostedRoom {

	private final String jid;
	private final String name;
	private final boolean mute;

	/**
	 * Package-private here and given its fields directly; Smack's public HostedRoom is built from
	 * a DiscoverItems.Item and has no mute flag.
	 */
	HostedRoom(String jid, String name, boolean mute) {
		this.jid = jid;
		this.name = name;
		this.mute = mute;
	}

	public String getJid() {
		return jid;
	}

	public String getName() {
		return name;
	}

	public boolean isMute() {
		return mute;
	}
}
