/*
 * Holds the offline-message count that a server reports in the count attribute of an empty <x>
 * element. The Provider reads that attribute, and toXML writes it back in the same shape.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.xmlpull.v1.XmlPullParser;

/**
 * 离线消息条数提示：&lt;x xmlns="cmcc:offline:pushpull:count" count="N"/&gt;，N大于1时客户端需拉取离线消息。
 */
public class OffinePushPull implements PacketExtension {
    public static final String NAMESPACE = "cmcc:offline:pushpull:count";

    private final int count;

    public OffinePushPull(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String getElementName() {
        return "x";
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        return "<x xmlns=\"" + NAMESPACE + "\" count=\"" + count + "\"/>";
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Read before the parser moves, because attributes are available only while the parser
            // sits on the start tag.
            String count = parser.getAttributeValue("", "count");
            int depth = parser.getDepth();
            // Unlike the other providers here, this loop checks the current event before
            // advancing, so it ends with the parser on </x>. For an empty <x/>, one next() reaches
            // that end tag.
            while (!(parser.getEventType() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                parser.next();
            }
            // A missing attribute gives 0, and surrounding whitespace is trimmed, so " 5 " gives
            // 5. A non-numeric value throws NumberFormatException out of the provider.
            return new OffinePushPull(count == null ? 0 : Integer.parseInt(count.trim()));
        }
    }
}
