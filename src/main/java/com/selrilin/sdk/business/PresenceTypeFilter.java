/*
 * Adds nothing to PacketTypeFilter; it only passes the packet class on to its constructor.
 */
package com.selrilin.sdk.business;

import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Packet;

/**
 * 只接受给定类型（如Presence）的报文
 */
class PresenceTypeFilter extends PacketTypeFilter {

    PresenceTypeFilter(Class<? extends Packet> packetType) {
        super(packetType);
    }
}
