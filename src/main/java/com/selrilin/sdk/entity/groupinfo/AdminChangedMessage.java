/*
 * Records a change in admin rights for some group members: the group ID goes to the GroupInfo
 * base, and this class keeps the member list and one flag telling whether rights were granted or
 * removed.
 */
package com.selrilin.sdk.entity.groupinfo;

import com.selrilin.sdk.entity.CMMember;

import java.util.List;

public class AdminChangedMessage extends GroupInfo {

    /**
     * One flag covers every member in the list, so grants and removals need separate messages.
     */
    private boolean adminStatus;

    private List<CMMember> members;

    /**
     *
     * @param groupID 所在群组
     * @param members 状态改变的成员
     * @param adminStatus 权限状态，true为设置管理员权限，false为取消管理员权限
     */
    public AdminChangedMessage(String groupID, List<CMMember> members, boolean adminStatus) {
        super(groupID);
        this.adminStatus = adminStatus;
        this.members = members;
    }

    /**
     * 获得权限变更状态
     * @return
     */
    public boolean getAdminStatus() {
        return adminStatus;
    }

    /**
     * 获取权限改变的成员
     * @return
     */
    public List<CMMember> getList() {
        return this.members;
    }
}
