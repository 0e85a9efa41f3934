/*
 * Builds an <Instruction> element that tells a contact about a profile change, with the kind of
 * change and its new value as children. The kind comes from the static type field rather than from
 * the instance. It must therefore be set before toXML runs, and it applies to every instance
 * serialised after that.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.XmlStringBuilder;

/**
 * 通知联系人资料变更的指令：&lt;Instruction xmlns="http://jabber.org/protocol/Instruction"&gt;
 * &lt;type&gt;..&lt;/type&gt;&lt;content&gt;..&lt;/content&gt;&lt;/Instruction&gt;。接收方按DefaultPacketExtension读取type与content。
 */
public class InstructionMessage implements PacketExtension {

    /**
     * name() writes these constant names verbatim into <type>, so renaming a constant changes the
     * text sent.
     */
    public enum Type {
        contactNewNickName, ContactnewPhone
    }

    /** 下一条指令的类型 */
    public static Type type;

    private final String content;

    public InstructionMessage(String content) {
        this.content = content;
    }

    @Override
    public String getElementName() {
        return "Instruction";
    }

    @Override
    public String getNamespace() {
        return "http://jabber.org/protocol/Instruction";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        xml.halfOpenElement(getElementName()).xmlnsAttribute(getNamespace()).rightAngelBracket();
        // A null type leaves out the <type> element; a null content likewise leaves out <content>.
        xml.optElement("type", type == null ? null : type.name());
        xml.optElement("content", content);
        xml.closeElement(getElementName());
        return xml;
    }
}
