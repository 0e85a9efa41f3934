/*
 * Carries a group-rename notice in both directions: the new group name and the member who made the
 * change. The Provider reads exactly the shape toXML writes, a <name> text child and an empty
 * <owner> element. That element's jid and nick attributes map to CMMember's id and nick.
 */
package com.selrilin.sdk.extentions;

import com.selrilin.sdk.entity.CMMember;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.provider.PacketExtensionProvider;
import org.jivesoftware.smack.util.XmlStringBuilder;
import org.xmlpull.v1.XmlPullParser;

/**
 * 群名称修改通知：&lt;x xmlns="set-natural-name"&gt;&lt;name&gt;群名&lt;/name&gt;&lt;owner jid="..." nick="..."/&gt;&lt;/x&gt;，
 * owner为修改群名的成员。
 */
public class GroupChatSetName implements PacketExtension {
    public static final String NAMESPACE = "set-natural-name";

    private final String groupName;
    private final CMMember owner;

    public GroupChatSetName(String groupName, CMMember owner) {
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupName() {
        return groupName;
    }

    public CMMember getOwner() {
        return owner;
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
        // optElement writes nothing when groupName is null, so a notice without a name has no
        // <name> child.
        xml.optElement("name", groupName);
        // Without an owner the whole <owner> element is left out, and optAttribute likewise drops
        // a null jid or nick.
        if (owner != null) {
            xml.halfOpenElement("owner").optAttribute("jid", owner.getMemberId())
                    .optAttribute("nick", owner.getMemberNick()).closeEmptyElement();
        }
        xml.closeElement("x");
        return xml;
    }

    public static class Provider implements PacketExtensionProvider {
        @Override
        public PacketExtension parseExtension(XmlPullParser parser) throws Exception {
            // Both start as null, so a missing child yields a null name or owner, matching what
            // toXML leaves out.
            String name = null;
            CMMember owner = null;
            int depth = parser.getDepth();
            // Ends on the closing </x> at the starting depth; text events and unknown tags are
            // skipped.
            while (!(parser.next() == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
                if (parser.getEventType() != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("name".equals(parser.getName())) {
                    name = parser.nextText();
                } else if ("owner".equals(parser.getName())) {
                    // <owner> carries its data only in attributes, which are read with the empty
                    // namespace; under XmlPullParser a missing attribute comes back as null.
                    owner = new CMMember(parser.getAttributeValue("", "jid"), parser.getAttributeValue("", "nick"));
                }
            }
            return new GroupChatSetName(name, owner);
        }
    }
}
