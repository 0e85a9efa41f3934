/*
 * SMS message body holding one content string, returned by both getContent and getMessageContent
 * and parcelled as that single string.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 短信消息
 */
public class SMSMessageBody extends MessageBody {
    /**
     * Android finds this creator by name; it must read back the one string writeToParcel writes.
     */
    public static final Parcelable.Creator<SMSMessageBody> CREATOR = new SMSMessageBodyCreator();

    private String messageContent;

    /**
     * 短信消息
     *
     * @param content 消息内容
     */
    public SMSMessageBody(String content) {
        this.messageContent = content;

    }

    private SMSMessageBody(Parcel in) {
        this.messageContent = in.readString();
    }

    /**
     * 与文本消息的getContent()相同
     */

    @Override
    public String getContent() {
        return this.getMessageContent();
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String content) {
        this.messageContent = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null content is written and read back as null, matching the private Parcel
        // constructor.
        dest.writeString(this.messageContent);
    }
}
