/*
 * Carries one opaque string as a message extension in both directions. toXML nests the string in
 * an <extraData> child of <x>, and the Provider walks a received <x> to read that same text back
 * into a new instance. The NAMESPACE constant ties the written element to the one the Provider is
 * meant to read.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * 消息的自定义扩展数据：&lt;x xmlns="jabber:x:message:extraData"&gt;&lt;extraData&gt;...&lt;/extraData&gt;&lt;/x&gt;
 */
public class ExtraMessageData implements PacketExtension {
    public static final String NAMESPACE = "jabber:x:message:extraData";

    private final String extraData;

    public ExtraMessageData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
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
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("x").xmlnsAttribute(NAMESPACE).rightAngelBracket();
        xml.element("extraData", extraData);
        xml.closeElement("x");
        return xml;
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Starts as null, so an <x> without an <extraData> child gives getExtraData() null; if
            // several children appear, the last one wins.
            String data = null;
            int depth = parser.getDepth();
            // Stops at the end tag at the starting depth, which is the closing </x>; any other end
            // tag keeps the loop going.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "extraData".equals(parser.getName())) {
                    data = parser.nextText();
                }
            }
            return new ExtraMessageData(data);
        }
    }
}
