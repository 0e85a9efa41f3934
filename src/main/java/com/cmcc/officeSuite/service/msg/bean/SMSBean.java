/*
 * Holds one conversation row for the message list: thread id, recipient ids, message count and
 * snippet, time and read state, plus address, phone and department name, which are filled in later
 * through setters. Each constructor sets a different subset of fields, and the fields it leaves
 * out stay null or zero until a setter is called.
 */
package com.cmcc.officeSuite.service.msg.bean;

/**
 * 短信会话（mms-sms conversations 的一行）
 */
public class SMSBean {

    private String thread_id;
    private String recipient_ids;
    /**
     * The count is kept as text, unlike unread_count.
     */
    private String msg_count;
    private String msg_snippet;
    private long date;
    /** 0 有未读 1 已读 */
    private int readFlag;
    private int unread_count;
    private String address;
    private String phone;
    private String dptName;

    /**
     * readFlag starts at 0 here and in the three-argument constructor, and by the field's meaning
     * 0 counts as having unread messages until setRead or setReadFlag is called.
     */
    public SMSBean() {
    }

    public SMSBean(String thread_id, String msg_count, String msg_snippet) {
        this.thread_id = thread_id;
        this.msg_count = msg_count;
        this.msg_snippet = msg_snippet;
    }

    public SMSBean(String thread_id, String recipient_ids, String msg_count, String msg_snippet, long date, int readFlag) {
        this.thread_id = thread_id;
        this.recipient_ids = recipient_ids;
        this.msg_count = msg_count;
        this.msg_snippet = msg_snippet;
        this.date = date;
        this.readFlag = readFlag;
    }

    public String getThread_id() {
        return thread_id;
    }

    public String getRecipient_ids() {
        return recipient_ids;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public String getMsg_snippet() {
        return msg_snippet;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    /** 会话的 read 列："0" 有未读 */
    public void setRead(String read) {
        // Only the exact string "0" means unread; "1", null or any other value gives readFlag 1.
        this.readFlag = "0".equals(read) ? 0 : 1;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDptName() {
        return dptName;
    }

    public void setDptName(String dptName) {
        this.dptName = dptName;
    }
}
