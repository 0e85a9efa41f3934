package com.selrilin.sdk.entity.groupinfo;

import com.selrilin.sdk.entity.CMMember;

/**
 * Group event naming the new owner of the group.
 */
public class OwnerChangedMessage extends GroupInfo {

    private CMMember owner;

    /**
     * @param groupID 变更的群ID
     * @param owner 聊天室拥有者{@link CMMember}
     */
    public OwnerChangedMessage(String groupID, CMMember owner) {
        super(groupID);
        this.owner = owner;
    }

    /**
     * 聊天室拥有者
     * @return {@link CMMember}
     */
    public CMMember getOwner() {
        return this.owner;
    }
}
