/*
 * Holds one picture queued for an MMS: the decoded Bitmap and the file path it came from, set and
 * read through plain accessors.
 */
package com.cmcc.officeSuite.service.msg.bean;

import android.graphics.Bitmap;

/**
 * 彩信待发送的一张图片
 */
public class MMSSendMessage {

    private Bitmap bm;
    private String path;

    public Bitmap getBm() {
        return bm;
    }

    public void setBm(Bitmap bm) {
        this.bm = bm;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
