/*
 * An IQ packet that turns do-not-disturb on or off for one contact. Its child element is a
 * pushsilence query holding a single item whose silent flag is "1" or "0" and whose jid comes from
 * SdkUtils.getJidWithServiceName, followed by any added extensions.
 */
package com.selrilin.sdk.manager;

import com.selrilin.sdk.utils.SdkUtils;

import org.jivesoftware.smack.packet.IQ;

class PushSilenceIQ extends IQ {

    private final boolean silent;
    private final String jid;

    final CMContactManager contactManager;

    /**
     * 设置联系人消息免打扰标识
     */
    PushSilenceIQ(CMContactManager contactManager, boolean silent, String jid) {
        super();
        this.contactManager = contactManager;
        this.silent = silent;
        this.jid = jid;
    }

    public CharSequence getChildElementXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<query xmlns=\"http://jabber.org/protocol/pushsilence\">");
        buf.append("<item");
        // For example, silent true gives an item that starts with silent="1" followed by the
        // converted jid attribute.
        buf.append(" silent=\"").append(silent ? "1" : "0").append("\"");
        buf.append(" jid=\"").append(SdkUtils.getJidWithServiceName(jid, false)).append("\"");
        buf.append(">").append("</item>");
        buf.append(getExtensionsXML()).append("</query>");
        return buf.toString();
    }
}
