/*
 * Holds one member of a group chat: name, mobile, member_id and picPath as strings, with a getter
 * and setter for each.
 */
package com.cmcc.officeSuite.service.chat.bean;

/**
 * 群聊成员
 */
public class ChatGroupBean {

    private String name;
    private String mobile;
    private String member_id;
    /**
     * picPath is only stored here; nothing in this class loads it.
     */
    private String picPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMember_id() {
        return member_id;
    }

    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
