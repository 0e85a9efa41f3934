package org.jivesoftware.smack.filter;

import org.jivesoftware.smack.packet.Packet;

/**
 * Stand-in for the AndFilter of the modified Smack 4.0 that the IM SDK (com.selrilin.sdk) was built against
 * (that build can't be had; the rest of Smack 4.0.7 serves). Written from its callers: Smack's managers and
 * the SDK build one from the filters a packet has to pass, and the SDK marks the filters it waits on for a
 * delivery receipt as wanting a ping when nothing comes.
 */
public class AndFilter implements PacketFilter {

	private final PacketFilter[] parts;
	private boolean pingIfSilent;

	public AndFilter(PacketFilter... parts) {
		// A null filter is accepted here and fails only later, in accept; Smack's AndFilter
		// rejects it in the constructor with IllegalArgumentException.
		this.parts = parts.clone();
	}

	public boolean accept(Packet packet) {
		for (PacketFilter part : parts) {
			if (!part.accept(packet)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The SDK's wish that a collector waiting on this filter ping the server when no answer comes. Smack
	 * 4.0.7's PacketCollector doesn't ask for it, so the flag is only kept.
	 */
	public void setSendPingIfNoResponse(boolean ping) {
		pingIfSilent = ping;
	}
}
