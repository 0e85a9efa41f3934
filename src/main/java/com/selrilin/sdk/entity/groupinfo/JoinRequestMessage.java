/*
 * Describes a request to join a group: the group ID from GroupInfo, a Type for whether the request
 * arrived, was approved or was declined, and a free-text reason.
 */
package com.selrilin.sdk.entity.groupinfo;

public class JoinRequestMessage extends GroupInfo {

    public enum Type {
        /**
         * 有用户申请加入群
         */
        JoinRequestReceived,
        /**
         * 成功加入群
         */
        JoinRequestApproved,
        /**
         * 拒绝加入群
         */
        JoinRequestDeclined
    }

    /**
     * Stored as given; nothing stops a caller passing null.
     */
    private String reason;

    private Type type;

    /**
     * @param groupId 申请加入群的ID
     * @param type 变更类型{@link JoinRequestMessage.Type}
     * @param reason 理由
     */
    public JoinRequestMessage(String groupId, Type type, String reason) {
        super(groupId);

        this.reason = reason;
        this.type = type;

    }

    /**
     * 变更理由
     * @return
     */
    public String getReason() {
        return this.reason;
    }

    public Type getType() {
        return this.type;
    }

}
