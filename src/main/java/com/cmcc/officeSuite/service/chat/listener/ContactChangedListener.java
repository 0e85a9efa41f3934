/*
 * Implements the SDK contact listener with every callback body empty. Registering it therefore
 * makes contact events (added, refused, invited, deleted, agreed and info updated) do nothing in
 * this class.
 */
package com.cmcc.officeSuite.service.chat.listener;

import com.selrilin.sdk.utils.CMContactListener;

public class ContactChangedListener implements CMContactListener {

    /**
     * 发送添加好友请求后，好友被通过回调此方法
     */
    @Override
    public void onContactAdded(String userName) {
    }

    /**
     * 发送添加好友请求后，好友被拒绝时回调此方法
     */
    @Override
    public void onContactRefused(String userName) {

    }

    /**
     * 接收到添加好友请求
     *
     * @param userName 发送请求的人
     * @param reason   请求的验证消息
     */
    @Override
    public void onContactInvited(String userName, String reason) {

    }

    /**
     * 已删除好友
     *
     * @param userName 好友id
     */
    @Override
    public void onContactDeleted(String userName) {

    }

    /**
     * 接收到的好友邀请被同意时，通过此方法回调。
     *
     * @param userName 被同意人的名称
     */
    @Override
    public void onContactAgreed(String userName) {

    }

    /**
     * Receives a change value, a new phone number and a new nickname; the body ignores all three.
     */
    @Override
    public void onContactInfoUpdated(String change, String newPhoneNum,
                                     String newNickName) {

    }
}
