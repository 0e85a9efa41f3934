/*
 * Prints each received packet's XML to standard output, stamped with the debugger's formatted
 * current time and the connection's hash code, but only while the static printInterpreted flag is
 * set.
 */
package org.jivesoftware.smack.debugger;

import java.util.Date;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;

class ConsoleDebuggerPacketListener implements PacketListener{
    final ConsoleDebugger debugger;

    ConsoleDebuggerPacketListener(ConsoleDebugger debugger) {
        this.debugger = debugger;
    }

    public void processPacket(Packet packet) {
        if (ConsoleDebugger.printInterpreted) {
            System.out.println(debugger.dateFormatter.format(new Date()) + " RCV PKT ("
                    + debugger.connection.hashCode() + "): " + packet.toXML());
        }
    }
}
