/*
 * Models a chat message. It bundles addressing (from, to, sender nickname), numeric codes (chat
 * type, content type, direction, status), time and guid, a polymorphic MessageBody, optional
 * GroupInfo and a key-value attribute table, and it can cross process boundaries as a Parcelable.
 * The body-taking constructors derive the content type from the body's class through
 * setBodyAndContentType, while the full constructor takes every code as given. The multi-recipient
 * constructor joins user names with spaces into the single to field and fixes the chat type at 2.
 * writeToParcel and the private parcel constructor share one fixed field order.
 */
package com.selrilin.sdk.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.selrilin.sdk.entity.groupinfo.GroupInfo;
import com.selrilin.sdk.entity.messagebody.AtTextMessageBody;
import com.selrilin.sdk.entity.messagebody.AudioMessageBody;
import com.selrilin.sdk.entity.messagebody.FileMessageBody;
import com.selrilin.sdk.entity.messagebody.ImageMessageBody;
import com.selrilin.sdk.entity.messagebody.LocationMessageBody;
import com.selrilin.sdk.entity.messagebody.MessageBody;
import com.selrilin.sdk.entity.messagebody.RichTextMessageBody;
import com.selrilin.sdk.entity.messagebody.SMSMessageBody;
import com.selrilin.sdk.entity.messagebody.TextMessageBody;
import com.selrilin.sdk.entity.messagebody.VideoMessageBody;
import com.selrilin.sdk.entity.messagebody.VoiceMailMessageBody;

import java.util.Hashtable;
import java.util.List;

/**
 * <b>description</b>消息, 使用MessageBody作为参数封装
 */
public class CMMessage implements Parcelable {

    public static final int PREPARED = -1; // 消息为未发送准备状态
    /**
     * New messages start at status 3, which getStatus returns until setStatus, the full
     * constructor or unparceling replaces it.
     */
    private int status = 3; // 消息状态
    /**
     * Stays -1 until a database id is assigned through setId, the full constructor or unparceling.
     */
    private int id = -1; // 在数据库中的ID序号
    private String packetId;
    private String from; // 消息发送者
    private String fromNick; // 发送者昵称
    private String to; // 消息接收者
    private int contentType; // 消息内容数据类型(0,1,2,3, 4...)
    private int sendOrRecv; // 标识当前消息是收到的消息还是发出的消息
    /**
     * -1 means no chat type has been assigned yet; the constructors that take a body overwrite it.
     */
    private int chatType = -1; // 聊天消息类型
    private long time;
    private long guid; // 消息唯一ID
    /**
     * Being transient only excludes this field from Java serialization; the parcel code still
     * writes and reads it explicitly.
     */
    private transient int progress; // 文件上传或下载进度
    private String extra; // 扩展属性,自定义
    private MessageBody messageBody; // 消息体
    private GroupInfo groupInfo; // 群信息体
    private Hashtable<String, Object> attributes; // 消息扩展属性

    private CMMessage(Parcel p) {
        // Parcel序列化的时候，读取和写入属性的顺序必须一致，否则将无法读取到正确的值
        id = p.readInt();
        packetId = p.readString();
        from = p.readString();
        fromNick = p.readString();
        to = p.readString();
        sendOrRecv = p.readInt();
        contentType = p.readInt();
        chatType = p.readInt();
        status = p.readInt();
        time = p.readLong();
        guid = p.readLong();
        progress = p.readInt();
        extra = p.readString();
        // The body is restored as a Parcelable, so each MessageBody subclass must supply its own
        // CREATOR and write its own fields.
        messageBody = p.readParcelable(CMMessage.class.getClassLoader());
        groupInfo = p.readParcelable(GroupInfo.class.getClassLoader());
        // Always a fresh table after unparceling, so getAttribute on a restored message never sees
        // a null table.
        attributes = new Hashtable<>();
        p.readMap(attributes, null);
    }

    /**
     * @param chatType    聊天消息类型
     * @param to          消息接收者
     * @param messageBody 消息体,可以由文本,图片,音频等消息体组成
     */
    public CMMessage(int chatType, String to, MessageBody messageBody) {
        this.chatType = chatType;
        this.to = to;
        // The content type comes from the body's class; a null body or a class not listed there
        // leaves contentType at 0.
        setBodyAndContentType(messageBody);
    }

    /**
     * Restore-style constructor: it takes contentType as given without checking it against the
     * body, and it leaves packetId, from, guid and attributes unset.
     */
    public CMMessage(int chatType, String to, MessageBody messageBody, int id,
                     int sendOrRecv, int contentType, int status, long time) {
        this.chatType = chatType;
        this.to = to;
        this.messageBody = messageBody;
        this.id = id;
        this.sendOrRecv = sendOrRecv;
        this.contentType = contentType;
        this.status = status;
        this.time = time;
    }

    /**
     * Sets only the packet id, so the chat type stays -1, the status 3 and the id -1.
     */
    public CMMessage(String packetId) {
        this.packetId = packetId;
    }

    /**
     * 多人聊天消息构造函数
     *
     * @param userNames
     * @param messageBody
     */
    public CMMessage(List<String> userNames, MessageBody messageBody) {
        // A null or empty list throws IllegalArgumentException, while a null or empty name inside
        // the list throws NullPointerException.
        if (userNames == null || userNames.isEmpty()) {
            throw new IllegalArgumentException("接收者不能为空");
        }
        StringBuilder sb = new StringBuilder();
        for (String s : userNames) {
            if (TextUtils.isEmpty(s)) {
                throw new NullPointerException("接收者中存在为空的对象");
            }
            // Each name is followed by a space, and the last space is deleted afterwards:
            // ["a","b"] builds "a b " and ends as "a b".
            sb.append(s + " ");
        }
        sb.deleteCharAt(sb.length() - 1);
        this.chatType = 2;
        this.to = sb.toString();
        setBodyAndContentType(messageBody);
    }

    /**
     * 构造系统消息
     *
     * @param to        目标用户
     * @param bizType   系统消息的类型
     * @param extraData 扩展数据
     * @return CMMessage
     */
    public static CMMessage buildBizMessage(String to, String bizType, String extraData) {
        // BizMessageBody throws on a null bizType and replaces null extra data with "". The
        // message gets chat type 2, and setBodyAndContentType maps the business body to content
        // type 0.
        BizMessageBody body = new BizMessageBody(bizType, extraData);
        return new CMMessage(2, to, body);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 获取以key为键的附加属性
     *
     * @param key
     * @return Object
     */
    public Object getAttribute(String key) {
        // Returns null when no attribute has ever been set on a newly built message.
        return attributes == null ? null : attributes.get(key);
    }

    /**
     * 获取聊天类型
     *
     * @return
     */
    public int getChatType() {
        return this.chatType;
    }

    /**
     * 获取消息体内容类型(0,1,2,3, 4...)
     *
     * @return
     */
    public int getContentType() {
        return contentType;
    }

    /**
     * 获取消息附加的自定义内容
     *
     * @return String
     */
    public String getExtra() {
        return extra;
    }

    /**
     * 获取消息发送者
     *
     * @return
     */
    public String getFrom() {
        return from;
    }

    /**
     * 获取消息发送者的昵称
     *
     * @return String
     */
    public String getFromNick() {
        return fromNick;
    }


    public GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public long getGuid() {
        return guid;
    }

    public int getId() {
        return id;
    }

    /**
     * 获取消息体内容, 未设置时返回一个空的消息体
     *
     * @return MessageBody
     */
    public MessageBody getMessageBody() {
        // When no body is set, each call returns a new empty body whose content is null, so
        // callers can call getContent without a null check. The field itself stays null, so
        // writeToParcel still writes null until setMessageBody attaches a body.
        if (this.messageBody == null) {
            return new MessageBody() {
                @Override
                public int describeContents() {
                    return 0;
                }

                @Override
                public String getContent() {
                    return null;
                }

                @Override
                public void writeToParcel(Parcel parcel, int i) {

                }
            };

        }
        return messageBody;
    }

    /**
     * @return String
     */
    public String getPacketId() {
        return packetId;
    }

    /**
     * 获取文件传输进度
     *
     * @return
     */
    public int getProgress() {
        return progress;
    }

    /**
     * 获取消息是接收还是发送
     *
     * @return
     */
    public int getSendOrRecv() {
        return sendOrRecv;
    }

    /**
     * 获取消息发送的状态(默认为3)
     *
     * @return int
     */
    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }

    /**
     * 获取消息接受者
     *
     * @return
     */
    public String getTo() {
        return to;
    }

    /**
     * 设置自定义key-values属性
     *
     * @param key   键
     * @param value 值
     */
    public void setAttribute(String key, Object value) {
        if (attributes == null) {
            attributes = new Hashtable<String, Object>();
        }
        attributes.put(key, value);
    }

    /**
     * 设置消息的类型
     *
     * @param chatType 聊天类型
     */
    public void setChatType(int chatType) {
        this.chatType = chatType;
    }


    /**
     * 设置消息体内容类型
     *
     * @param type 内容类型（0,1,2,3, 4...）
     */
    public void setContentType(int type) {
        this.contentType = type;
    }

    /**
     * 设置扩展自定义String段
     *
     * @param extra
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFromNick(String fromNick) {
        this.fromNick = fromNick;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGuid(long guid) {
        this.guid = guid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMessageBody(MessageBody body) {
        this.messageBody = body;
    }

    /**
     * 设置packetID
     *
     * @param packetId
     */
    public void setPacketId(String packetId) {
        this.packetId = packetId;
    }

    /**
     * 设置文件传输消息的进度，注意范围0-99
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Caps progress at 99: 150 is stored as 99, and negative values pass through unchanged.
        this.progress = (progress >= 100) ? 99 : progress;
    }

    /**
     * 设置消息是接收还是发送
     *
     * @param sendOrRecv 发送或者接收
     */
    public void setSendOrRecv(int sendOrRecv) {
        this.sendOrRecv = sendOrRecv;
    }

    /**
     * 设置消息发送的状态
     *
     * @param status
     */
    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 设置消息接收者
     *
     * @param to
     */
    public void setTo(String to) {
        this.to = to;
    }

	/**
	 * Attributes are written last as a map, matching the last read in the parcel constructor; the
	 * flags are passed through to the nested body and group info.
	 */
	@Override
	public void writeToParcel(Parcel p, int flags) {
		p.writeInt(id);
		p.writeString(packetId);
		p.writeString(from);
		p.writeString(fromNick);
		p.writeString(to);
		p.writeInt(sendOrRecv);
		p.writeInt(contentType);
		p.writeInt(chatType);
		p.writeInt(status);
		p.writeLong(time);
		p.writeLong(guid);
		p.writeInt(progress);
		p.writeString(extra);
		p.writeParcelable(messageBody, flags);
		p.writeParcelable(groupInfo, flags);
        p.writeMap(attributes);
    }

    private void setBodyAndContentType(MessageBody messageBody) {
        this.messageBody = messageBody;
        // The checks run top to bottom and the first match wins, which matters if one listed body
        // class extends another. Text and business bodies share content type 0.
        if (messageBody instanceof TextMessageBody || messageBody instanceof BizMessageBody) {
            this.contentType = 0;
        } else if (messageBody instanceof RichTextMessageBody) {
            this.contentType = 13;
        } else if (messageBody instanceof AtTextMessageBody) {
            this.contentType = 11;
        } else if (messageBody instanceof SMSMessageBody) {
            this.contentType = 8;
        } else if (messageBody instanceof AudioMessageBody) {
            this.contentType = 2;
        } else if (messageBody instanceof ImageMessageBody) {
            this.contentType = 1;
        } else if (messageBody instanceof VideoMessageBody) {
            this.contentType = 4;
        } else if (messageBody instanceof VoiceMailMessageBody) {
            this.contentType = 9;
        } else if (messageBody instanceof LocationMessageBody) {
            this.contentType = 10;
        } else if (messageBody instanceof FileMessageBody) {
            this.contentType = 6;
        }
    }

    /**
     * Android's Parcelable contract requires this static CREATOR; it routes to the private parcel
     * constructor.
     */
    public static final Creator<CMMessage> CREATOR = new CMMessageCreator();

    public static class CMMessageCreator implements Creator<CMMessage> {
        @Override
        public CMMessage createFromParcel(Parcel p) {
            return new CMMessage(p);
        }

        @Override
        public CMMessage[] newArray(int i) {
            return new CMMessage[i];
        }
    }


}
