package com.selrilin.sdk.entity.groupinfo;

/**
 * Group event for a nickname change. It is the only group event here whose value can be changed
 * after construction.
 */
public class NickChangedMessage extends GroupInfo {

    private String nickName;

    /**
     * @param groupId 变更群的ID
     * @param nickName 昵称
     */
    public NickChangedMessage(String groupId, String nickName) {
        super(groupId);
        this.nickName = nickName;
    }

    /**
     * 昵称
     * @return
     */
    public String getNickName() {
        return this.nickName;
    }

    /**
     * 设置昵称
     * @param nickName
     */
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
