/*
 * Reports a member removed from a group, pairing the group ID from GroupInfo with the kicked
 * CMMember; both are set once in the constructor and only read afterwards.
 */
package com.selrilin.sdk.entity.groupinfo;

import com.selrilin.sdk.entity.CMMember;

public class KickMemberMessage extends GroupInfo {

    private CMMember kickedMember;

    /**
     * @param groupId 被踢的群ID
     * @param kickedMember 被踢用户
     */
    public KickMemberMessage(String groupId, CMMember kickedMember) {
        super(groupId);

        this.kickedMember = kickedMember;

    }

    /**
     * 获取被踢用户
     * @return
     */
    public CMMember getKickedMember() {
        return this.kickedMember;
    }
}
