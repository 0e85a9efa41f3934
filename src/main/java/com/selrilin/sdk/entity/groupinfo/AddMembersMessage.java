/*
 * Carries the members added to a group, with the group ID kept in the GroupInfo base; the list
 * given to the constructor is stored and returned by reference, not copied.
 */
package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;

import com.selrilin.sdk.entity.CMMember;

import java.util.List;

public class AddMembersMessage extends GroupInfo {

    private List<CMMember> addedMembers;

    public AddMembersMessage(String groupId, List<CMMember> addedMembers) {
        super(groupId);
        this.addedMembers = addedMembers;
    }

    public List<CMMember> getAddedCMMembers() {
        return this.addedMembers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
