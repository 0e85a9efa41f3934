/*
 * Parcelable creator for AtTextMessageBody: createFromParcel hands the parcel to the
 * package-private constructor, which reads the content string and then the list of @ names, and
 * newArray returns an array of the given size with null slots.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

 class AtTextMessageBodyCreator implements Parcelable.Creator<AtTextMessageBody> {

	@Override
	public AtTextMessageBody createFromParcel(Parcel source) {
		return createAtTextMessageBody(source);
	}

	public AtTextMessageBody createAtTextMessageBody(Parcel source){
		// The result has the content and the @ user list.
		return new AtTextMessageBody(source);
	}
	
	@Override
	public AtTextMessageBody[] newArray(int size) {
		return newAtTextMessageBodyArray(size);
	}
	
	public AtTextMessageBody[] newAtTextMessageBodyArray(int size){
		return new AtTextMessageBody[size];
	}
}
