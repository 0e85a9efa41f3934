/*
 * Adds nothing to XiaoxiChatBoxAdapter; chat screens use it so they share that adapter's message
 * rows.
 */
package com.cmcc.officeSuite.service.chat.adapter;

import android.content.Context;

import com.cmcc.officeSuite.service.chat.bean.ChatMsgEntity;

import java.util.List;

/**
 * 聊天界面的消息列表，与小E聊天用同一个适配器
 */
public class ChatBoxAdapter extends XiaoxiChatBoxAdapter {

    public ChatBoxAdapter(Context context, List<ChatMsgEntity> coll) {
        super(context, coll);
    }
}
