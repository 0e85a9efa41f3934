/*
 * Immutable data for one SMS or MMS, built by MsgBoxActivity.load. id is the provider row id, date
 * is display text that is already formatted, sub is the MMS subject and is null for SMS, and
 * layoutID picks the incoming or outgoing row layout. equals is not overridden, so two beans with
 * the same id are still distinct objects.
 */
package com.cmcc.officeSuite.service.msg.bean;

/**
 * 会话中的一条短信或彩信
 */
public class MessageBean {

    private String id;
    private String date;
    private String text;
    private String sub;
    /** "0" 短信 "1" 彩信 */
    private String type;
    /** 彩信图片部件的id，逗号分隔 */
    private String bitmap_id;
    private int layoutID;

    public MessageBean(String id, String date, String text, String sub, String type, String bitmap_id, int layoutID) {
        this.id = id;
        this.date = date;
        this.text = text;
        this.sub = sub;
        this.type = type;
        this.bitmap_id = bitmap_id;
        this.layoutID = layoutID;
    }

    public String getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public String getSub() {
        return sub;
    }

    public String getType() {
        return type;
    }

    public String getBitmap_id() {
        return bitmap_id;
    }

    public int getLayoutID() {
        return layoutID;
    }
}
