/*
 * Tags a message with a business category, written as the type attribute of an empty <biz>
 * element. The class only writes the element and has no parser.
 */
package com.selrilin.sdk.extentions;

import org.jivesoftware.smack.util.XmlStringBuilder;

import org.jivesoftware.smack.packet.PacketExtension;

/**
 * 标明消息业务类型（如"sms"、"voicemail"）的扩展：&lt;biz xmlns="jabber:x:message:biz" type="sms"/&gt;
 */
public class MessageBizExtention implements PacketExtension {

    private final String bizType;

    public MessageBizExtention(String bizType) {
        this.bizType = bizType;
    }

    @Override
    public String getElementName() {
        return "biz";
    }

    @Override
    public String getNamespace() {
        return "jabber:x:message:biz";
    }

    @Override
    public CharSequence toXML() {
        XmlStringBuilder xml = new XmlStringBuilder();
        // For example, bizType "sms" gives <biz xmlns="jabber:x:message:biz" type="sms"/>.
        xml.halfOpenElement(getElementName()).xmlnsAttribute(getNamespace()).attribute("type", bizType).closeEmptyElement();
        return xml;
    }
}
