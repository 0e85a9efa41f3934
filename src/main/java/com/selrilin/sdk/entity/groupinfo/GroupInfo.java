/*
 * Base for the group event messages, holding the affected group's ID and writing it as a single
 * string when parcelled.
 */
package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;
import android.os.Parcelable;

public class GroupInfo implements Parcelable {
	/**
	 * Android looks this field up by name when rebuilding a GroupInfo, so the creator must read
	 * back the one string writeToParcel writes.
	 */
	public static final Parcelable.Creator<GroupInfo> CREATOR = new GroupInfoCreator();
	protected String groupId;

	/**
	 * 构造群信息
	 * @param groupId 变更群的ID
	 */
	public GroupInfo(String groupId) {
		this.groupId = groupId;
	}


	/**
	 * 获取变更群的ID
	 * @return
	 */
	public String getGroupId() {
		return this.groupId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.groupId);
	}
	
	private GroupInfo(Parcel in){
		this.groupId = in.readString();
	}
}
