/*
 * Plain text message body with one content string that getContent returns, and the only value
 * written to and read from a parcel.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文本消息
 */
public class TextMessageBody extends MessageBody {
    /**
     * Android looks up this field by name to rebuild a TextMessageBody through the private Parcel
     * constructor.
     */
    public static final Parcelable.Creator<TextMessageBody> CREATOR = new TextMessageBodyCreator();

    private String messageContent;

    /**
     * 文本消息，用于创建Message
     *
     * @param content 消息内容
     */
    public TextMessageBody(String content) {
        this.messageContent = content;

    }

    private TextMessageBody(Parcel in) {
        this.messageContent = in.readString();
    }

    /**
     * 返回消息内容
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
        // The single string here is the whole parcel form, so a null content survives the round
        // trip as null.
        dest.writeString(this.messageContent);
    }
}
