package com.cmcc.officeSuite.service.cm.bean;

/**
 * 客户经理聊天中的一条消息
 */
public class CmChatMsgEntity {

    /** true: 对方发来的消息 */
    public boolean isComMsg;
    /** 发送人头像（服务器上的相对路径） */
    public String photo_m;
    private String sendDate;
    private String content;

    public String getSendDate() {
        return sendDate;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
