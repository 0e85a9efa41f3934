/*
 * Holds one post as plain strings with a list of CollMsgDtl entries attached. Setters store values
 * as given and getters return them, with no parsing, checks or defaults, so every field is null
 * until set.
 */
package com.cmcc.officeSuite.service.sns.model;

import java.util.List;

/**
 * 同事圈的一条动态
 */
public class CollMsg {

    /**
     * Getter and setter names keep the field's leading s lowercase, as in getsId and setsId.
     */
    private String sId;
    private String sUserId;
    private String sSendContent;
    private String sSendImg;
    private String sSendUrl;
    /**
     * Times stay strings; nothing here parses or compares them.
     */
    private String sSendTime;
    private String sUserName;
    private String sCompany;
    private String sDataStatus;
    private String sLastUpdateTime;
    private String sSendHead;
    private String photo_m;
    /**
     * Stored by reference: setDetails keeps the caller's list and getDetails returns that same
     * list, so edits through either side show in both. It is null until set, not empty.
     */
    private List<CollMsgDtl> details;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsUserId() {
        return sUserId;
    }

    public void setsUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    public String getsSendContent() {
        return sSendContent;
    }

    public void setsSendContent(String sSendContent) {
        this.sSendContent = sSendContent;
    }

    public String getsSendImg() {
        return sSendImg;
    }

    public void setsSendImg(String sSendImg) {
        this.sSendImg = sSendImg;
    }

    public String getsSendUrl() {
        return sSendUrl;
    }

    public void setsSendUrl(String sSendUrl) {
        this.sSendUrl = sSendUrl;
    }

    public String getsSendTime() {
        return sSendTime;
    }

    public void setsSendTime(String sSendTime) {
        this.sSendTime = sSendTime;
    }

    public String getsUserName() {
        return sUserName;
    }

    public void setsUserName(String sUserName) {
        this.sUserName = sUserName;
    }

    public String getsCompany() {
        return sCompany;
    }

    public void setsCompany(String sCompany) {
        this.sCompany = sCompany;
    }

    public String getsDataStatus() {
        return sDataStatus;
    }

    public void setsDataStatus(String sDataStatus) {
        this.sDataStatus = sDataStatus;
    }

    public String getsLastUpdateTime() {
        return sLastUpdateTime;
    }

    public void setsLastUpdateTime(String sLastUpdateTime) {
        this.sLastUpdateTime = sLastUpdateTime;
    }

    public String getsSendHead() {
        return sSendHead;
    }

    public void setsSendHead(String sSendHead) {
        this.sSendHead = sSendHead;
    }

    public String getPhoto_m() {
        return photo_m;
    }

    public void setPhoto_m(String photo_m) {
        this.photo_m = photo_m;
    }

    public List<CollMsgDtl> getDetails() {
        return details;
    }

    public void setDetails(List<CollMsgDtl> details) {
        this.details = details;
    }
}
