/*
 * Writes the @-mentioned names into one atUsernames element and reads it back without splitting.
 * Round trip: the list [a, b] is written as "a;b" and read back as the one-entry list ["a;b"],
 * which writes the same XML again.
 */
package com.selrilin.sdk.extentions;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * 群里@某人的扩展：&lt;x xmlns="jabber:x:atMessageExtention"&gt;&lt;atUsernames&gt;a;b&lt;/atUsernames&gt;&lt;/x&gt;。
 * 被@的用户名以";"相连放在一个元素里，解析后列表中只有这一项。
 */
public class AtMessageExtention implements PacketExtension {
    public static final String NAMESPACE = "jabber:x:atMessageExtention";

    private final List<String> atUsernames;

    public AtMessageExtention(List<String> atUsernames) {
        this.atUsernames = atUsernames;
    }

    /**
     * Returns the very list given to the constructor, not a copy.
     */
    public List<String> getatUsernames() {
        return atUsernames;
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
        // Joins with no trailing separator: [a, b, c] becomes "a;b;c".
        StringBuilder names = new StringBuilder();
        for (String name : atUsernames) {
            if (names.length() > 0) {
                names.append(';');
            }
            names.append(name);
        }
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement("x").xmlnsAttribute(NAMESPACE).rightAngelBracket();
        xml.element("atUsernames", names.toString());
        xml.closeElement("x");
        return xml;
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            List<String> names = new ArrayList<String>();
            int depth = parser.getDepth();
            // Collects the text of every atUsernames child until the x element's own end tag;
            // several such children give several list entries.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() == XmlPullParser.START_TAG && "atUsernames".equals(parser.getName())) {
                    names.add(parser.nextText());
                }
            }
            return new AtMessageExtention(names);
        }
    }
}
