/*
 * The count is a long, so it can go beyond the int range.
 */
package com.selrilin.sdk.entity;

/**
 * 上传进度监听：已写出的字节数
 */
public interface ProgressListener {
    void transferred(long transferedBytes);
}
