/*
 * Serializable state of one meeting attendee: SIP id, name and number plus flags for host,
 * speaking, speaking right, mute, mobile user and contact icon, and a free-form presence string.
 * Fields are reached only through plain getters and setters with no checks, and each starts null
 * or false. MeetingMO keeps a list of these.
 */
package com.obvalin.cmccuc.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding or removing a
 * field changes it and earlier serialized objects no longer deserialize.
 */
public class AttendeeMO implements Serializable {
    /**
     * Compare onLineState against this with equals rather than ==, since both are ordinary
     * Strings.
     */
    public static String STATE_ONLINE = "OnLine";
    
    /** M61/M8中的sip id*/
    private String sipId;
    
    public String getSipId() {
        return sipId;
    }

    /**
     * Stored as given; a null or empty id is not rejected.
     */
    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    /**添加联系人标识*/
    private boolean isAddIcon;
    
    /**移动用户标识*/
    private boolean isMobileUser;
    
    /**主持人标识*/
    private boolean isHost;
    
    /**正在说话 标识*/
    private boolean isOnSpeaking;
    
    /**手机号 or 固定电话号码 标识*/
    private boolean isMobileNO;
    
    /**电话号码*/
    private String number;
    
    /**联系人姓名*/
    private String name;
    
    /**与会状态  ＊＊OnLine / BUSY ＊＊BUSY指正在反馈的状态*/
    private String onLineState;
    
    /**拥有发言权*/
    private boolean audioRight;
    
    /**禁声*/
    private boolean mute;

    public boolean isMobileUser() {
        return isMobileUser;
    }

    public void setMobileUser(boolean isMobileUser) {
        this.isMobileUser = isMobileUser;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isAddIcon() {
        return isAddIcon;
    }

    public void setAddIcon(boolean isAddIcon) {
        this.isAddIcon = isAddIcon;
    }

    public boolean isOnSpeaking() {
        return isOnSpeaking;
    }

    public boolean isHost() {
        return isHost;
    }

    public void setHost(boolean isHost) {
        this.isHost = isHost;
    }

    public void setOnSpeaking(boolean isOnSpeaking) {
        this.isOnSpeaking = isOnSpeaking;
    }

    public boolean isMobileNO() {
        return isMobileNO;
    }

    public void setMobileNO(boolean isMobileNO) {
        this.isMobileNO = isMobileNO;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOnLineState() {
        return onLineState;
    }

    public void setOnLineState(String onLineState) {
        this.onLineState = onLineState;
    }

    public boolean isAudioRight() {
        return audioRight;
    }

    public void setAudioRight(boolean audioRight) {
        this.audioRight = audioRight;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }
}
