package com.selrilin.sdk.entity.messagebody;

import android.os.Parcelable;

/**
 * 消息体基类：每种消息体给出自己的内容
 */
public abstract class MessageBody implements Parcelable {

    /**
     * 消息内容（文本或本地文件路径等，由各消息体决定）
     */
    public abstract String getContent();
}
