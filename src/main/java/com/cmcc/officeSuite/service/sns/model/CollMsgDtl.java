/*
 * Holds one entry attached to a post as plain strings, with no parsing, checks or defaults. Every
 * field is null until set, and values pass through unchanged.
 */
package com.cmcc.officeSuite.service.sns.model;

/**
 * 同事圈动态的一条评论或赞
 */
public class CollMsgDtl {

    private String sId;
    /**
     * CollMsg has a list of these entries; nothing here checks this value against any post id.
     */
    private String sInfoId;
    private String sReciver;
    private String sReciveContent;
    private String sReciveImg;
    /**
     * Type kept as an opaque string; this class defines no values for it.
     */
    private String sReciveType;
    private String sReciveTime;
    private String sReciverName;
    private String sCompanyId;
    /**
     * The lowercase d carries into the accessors, so they are getSdataStatus and setSdataStatus,
     * unlike the other getsX names.
     */
    private String sdataStatus;
    private String sLastUpdateTime;

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public String getsInfoId() {
        return sInfoId;
    }

    public void setsInfoId(String sInfoId) {
        this.sInfoId = sInfoId;
    }

    public String getsReciver() {
        return sReciver;
    }

    public void setsReciver(String sReciver) {
        this.sReciver = sReciver;
    }

    public String getsReciveContent() {
        return sReciveContent;
    }

    public void setsReciveContent(String sReciveContent) {
        this.sReciveContent = sReciveContent;
    }

    public String getsReciveImg() {
        return sReciveImg;
    }

    public void setsReciveImg(String sReciveImg) {
        this.sReciveImg = sReciveImg;
    }

    public String getsReciveType() {
        return sReciveType;
    }

    public void setsReciveType(String sReciveType) {
        this.sReciveType = sReciveType;
    }

    public String getsReciveTime() {
        return sReciveTime;
    }

    public void setsReciveTime(String sReciveTime) {
        this.sReciveTime = sReciveTime;
    }

    public String getsReciverName() {
        return sReciverName;
    }

    public void setsReciverName(String sReciverName) {
        this.sReciverName = sReciverName;
    }

    public String getsCompanyId() {
        return sCompanyId;
    }

    public void setsCompanyId(String sCompanyId) {
        this.sCompanyId = sCompanyId;
    }

    public String getSdataStatus() {
        return sdataStatus;
    }

    public void setSdataStatus(String sdataStatus) {
        this.sdataStatus = sdataStatus;
    }

    public String getsLastUpdateTime() {
        return sLastUpdateTime;
    }

    public void setsLastUpdateTime(String sLastUpdateTime) {
        this.sLastUpdateTime = sLastUpdateTime;
    }
}
