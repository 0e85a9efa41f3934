package com.selrilin.sdk.utils;

/**
 * 联系人变化回调
 */
public interface CMContactListener {

    /** 发送添加好友请求后，好友被通过 */
    void onContactAdded(String userName);

    /** 发送添加好友请求后，好友被拒绝 */
    void onContactRefused(String userName);

    /** 接收到添加好友请求 */
    void onContactInvited(String userName, String reason);

    /** 已删除好友 */
    void onContactDeleted(String userName);

    /** 接收到的好友邀请被同意 */
    void onContactAgreed(String userName);

    /** 联系人的手机号或昵称变更 */
    void onContactInfoUpdated(String change, String newPhoneNum, String newNickName);
}
