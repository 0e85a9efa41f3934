/*
 * An IQ packet whose child element is an empty jabber:iq:silence query; it carries no attributes,
 * only whatever extensions are added to the packet.
 */
package com.selrilin.sdk.manager;

import org.jivesoftware.smack.packet.IQ;

class SilenceIQ extends IQ {

    final CMContactManager contactManager;

    SilenceIQ(CMContactManager contactManager) {
        super();
        this.contactManager = contactManager;
    }

    public CharSequence getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"jabber:iq:silence\">");
        buf.append(getExtensionsXML()).append("</query>");
        return buf.toString();
    }
}
