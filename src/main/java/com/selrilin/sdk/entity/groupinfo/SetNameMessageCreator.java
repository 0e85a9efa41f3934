/*
 * Parcelable creator for SetNameMessage, rebuilding it through its package-private Parcel
 * constructor, which reads the group ID and then the name in the order writeToParcel wrote them.
 */
package com.selrilin.sdk.entity.groupinfo;

import android.os.Parcel;
import android.os.Parcelable;

class SetNameMessageCreator implements Parcelable.Creator<SetNameMessage>{

	@Override
	public SetNameMessage createFromParcel(Parcel source) {
		return createSetNameMessage(source);
	}

	public SetNameMessage createSetNameMessage(Parcel source){
		return new SetNameMessage(source);
	}
	
	@Override
	public SetNameMessage[] newArray(int size) {
		return newSetNameMessageArray(size);
	}

	public SetNameMessage[] newSetNameMessageArray(int size){
		return new SetNameMessage[size];
	}
	
}
