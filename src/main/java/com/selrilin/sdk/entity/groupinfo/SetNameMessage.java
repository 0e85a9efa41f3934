package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Event holding the new group name.
 */
public class SetNameMessage extends GroupInfo {
	
	private String groupName;
	
	/**
	 * This creator is public, so Android can find it through reflection.
	 */
	public static final Parcelable.Creator<SetNameMessage> CREATOR = new SetNameMessageCreator();
	
	/**
	 * 群主修改聊天室名，群员收到的群信息为此类
	 * @param groupID 要修改群名的群ID
	 * @param name 群名
	 */
	public SetNameMessage(String groupID, String name){
		super(groupID);
		this.groupName = name;
	}
	
	/**
	 * 获取群名
	 * @return
	 */
	public String getGroupName(){
		return this.groupName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match the parcel constructor: groupId first, then groupName.
		dest.writeString(this.groupId);
		dest.writeString(this.groupName);
	}
	
	SetNameMessage(Parcel in){
		super(in.readString());
		this.groupName = in.readString();
	}
}
