/*
 * Builds a message body that carries a business type and free-form extra data, and that also
 * serves as a packet extension so it can be written into an outgoing stanza. The constructor
 * rejects a null type and turns null data into an empty string, so toXML never writes "null"
 * inside msg_content. toXML wraps the type, a fixed msg_id and the escaped data in an x element in
 * the pubacct namespace. getContent returns the same extra data.
 */
package com.selrilin.sdk.entity;

import android.os.Parcel;

import com.selrilin.sdk.entity.messagebody.MessageBody;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.util.StringUtils;

/**
 * <b>description</b>业务相关的消息体
 */
public class BizMessageBody extends MessageBody implements PacketExtension {
    public static final String NAMESPACE = "http://jabber.org/protocol/pubacct";
    public static final String ELEMENT_NAME = "x";

    private String bizType;
    private String extraData;
    private String to;

    /**
     * The constructor is protected; in the shown code, CMMessage.buildBizMessage is what creates
     * these bodies.
     */
    protected BizMessageBody(String bizType, String extraData) {
        this.bizType = bizType;
        if (this.bizType == null) {
            throw new IllegalArgumentException("bizType cannot be null");
        }
        this.extraData = extraData == null ? "" : extraData;
    }


    @Override
    public String getContent() {
        return getExtraData();
    }

    public String getExtraData() {
        return extraData;
    }

    public String getTo() {
        return to;
    }

    @Override
    public String getElementName() {
        return ELEMENT_NAME;
    }

    @Override
    public String getNamespace() {
        return NAMESPACE;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder body = new StringBuilder();
        body.append("<").append(getElementName());
        body.append(" xmlns=\"").append(NAMESPACE).append("\">");
        body.append("<msg>");
        body.append("<msgbiztype>").append(bizType).append("</msgbiztype>");
        body.append("<msg_id>PADATA_MSG</msg_id>");
        body.append("<msg_content>");
        // Only the extra data is escaped, so markup characters in it cannot break the element
        // structure; for example, "a<b" is written as "a&lt;b".
        body.append(StringUtils.escapeForXML(extraData));
        body.append("</msg_content>");
        body.append("</msg>");
        body.append("</").append(getElementName()).append(">");
        return body.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

}
