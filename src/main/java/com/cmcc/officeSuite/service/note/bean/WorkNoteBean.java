/*
 * Serializable data holder for one work reminder, passed between screens as an Intent extra.
 * WorkNoteViewActivity reads it under the "noteBean" key and writes back only an empty voice path
 * when the stored one is null.
 */
package com.cmcc.officeSuite.service.note.bean;

import java.io.Serializable;

public class WorkNoteBean implements Serializable {

    String noteId;//工作提醒ID
    String noteCreator;//创建者
    String noteDate;//提醒创建时间

    String noteContent;//提醒内容
    /**
     * WorkNoteViewActivity splits this on commas and prefixes each part with the server file path;
     * null or empty hides the picture strip.
     */
    String notePicPath;//提醒图片相对路径，多个以逗号分隔

    /**
     * Used both as a possible local file path and, with the server prefix, as the download URL
     * whose MD5 names the cached file.
     */
    String noteVoicePath;//提醒语音相对路径

    /**
     * Values outside 1 to 3 leave every reminder radio button as the layout sets it.
     */
    int noteTipWay;//提醒方式，取值 1~3
    /**
     * Only the exact string "1" turns the push toggle on in the view screen.
     */
    String noteTipPush;//推送状态，0 不推送，1 推送
    String noteObject;//提醒指定人
    String noteEndTime;//提醒结束时间

    public String getNoteId() {
        return noteId;
    }

    public void setNoteId(String noteId) {
        this.noteId = noteId;
    }

    public String getNoteCreator() {
        return noteCreator;
    }

    public void setNoteCreator(String noteCreator) {
        this.noteCreator = noteCreator;
    }

    public String getNoteDate() {
        return noteDate;
    }

    public void setNoteDate(String noteDate) {
        this.noteDate = noteDate;
    }

    public String getNoteContent() {
        return noteContent;
    }

    public void setNoteContent(String noteContent) {
        this.noteContent = noteContent;
    }

    public String getNotePicPath() {
        return notePicPath;
    }

    public void setNotePicPath(String notePicPath) {
        this.notePicPath = notePicPath;
    }

    public String getNoteVoicePath() {
        return noteVoicePath;
    }

    public void setNoteVoicePath(String noteVoicePath) {
        this.noteVoicePath = noteVoicePath;
    }

    public String getNoteEndTime() {
        return noteEndTime;
    }

    public void setNoteEndTime(String noteEndTime) {
        this.noteEndTime = noteEndTime;
    }

    public int getNoteTipWay() {
        return noteTipWay;
    }

    public void setNoteTipWay(int noteTipWay) {
        this.noteTipWay = noteTipWay;
    }

    public String getNoteObject() {
        return noteObject;
    }

    public void setNoteObject(String noteObject) {
        this.noteObject = noteObject;
    }

    public String getNoteTipPush() {
        return noteTipPush;
    }

    public void setNoteTipPush(String noteTipPush) {
        this.noteTipPush = noteTipPush;
    }

}
