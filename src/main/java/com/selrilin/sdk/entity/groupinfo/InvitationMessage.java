/*
 * Describes a group invitation event: the group ID from GroupInfo, a Type telling whether the
 * invitation was received, accepted or declined, and optionally the group name.
 */
package com.selrilin.sdk.entity.groupinfo;

public class InvitationMessage extends GroupInfo {

    public enum Type {

        /**
         * 收到入群邀请
         */
        invitationReceived,
        /**
         * 接受入群邀请
         */
        invitationAccpted,
        /**
         * 拒绝入群邀请
         */
        invitationDeclined
    }

    private Type type;
    /**
     * Set only by the three-argument constructor; there is no setter.
     */
    private String groupName;

    /**
     * @param groupId 邀请群的ID
     * @param type 类型{@link InvitationMessage.Type}
     */
    public InvitationMessage(String groupId, Type type) {
        // This form leaves groupName null, so getGroupName returns null for messages built with
        // it.
        super(groupId);
        this.type = type;
    }

    public InvitationMessage(String groupId, Type type, String groupName) {
        super(groupId);
        this.type = type;
        this.groupName = groupName;
    }

    /**
     * 群名称
     */
    public String getGroupName() {
        return groupName;
    }

    public Type getType() {
        return this.type;
    }

}
