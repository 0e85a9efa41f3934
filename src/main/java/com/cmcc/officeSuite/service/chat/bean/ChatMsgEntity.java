/*
 * Carries one chat message row. All fields are public, and the getters and setters cover only some
 * of them. Codes such as messageType and sendStatus are kept as strings, so compare them with
 * equals against the string values.
 */
package com.cmcc.officeSuite.service.chat.bean;

/**
 * 聊天消息实体，对应表 chat_message 的一行
 */
public class ChatMsgEntity {

    /** 本地消息Id（chat_message的rowid） */
    public long sid;
    /**
     * messageId and sessionId are strings, unlike the numeric local sid.
     */
    public String messageId;
    public String sessionId;
    /** 1 文字 2 表情 3 图片 4 语音 */
    public String messageType;
    public String content;
    public String sendDate;
    public String sender;
    public String eName;
    public String ownerUserId;
    public String photo_m;
    public String picpath;
    public String serverPath;
    /** 0 已发送 1 发送中 2 发送失败 */
    public String sendStatus;
    /**
     * isDel is stored as given; no method here reads it.
     */
    public String isDel;
    /** 是否为收到的消息 */
    public boolean isComMsg;

    public long getSid() {
        return sid;
    }

    public String getContent() {
        return content;
    }

    public String getPicpath() {
        return picpath;
    }

    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }

    public String getServerPath() {
        return serverPath;
    }

    public String getSendStatus() {
        return sendStatus;
    }

    public String getMessageType() {
        return messageType;
    }

    public String geteName() {
        return eName;
    }

    public String getSendDate() {
        return sendDate;
    }

    public boolean isComMsg() {
        return isComMsg;
    }

    public void setComMsg(boolean isComMsg) {
        this.isComMsg = isComMsg;
    }
}
