/*
 * Carries one notice as plain strings so it can be filled from the ANNOUNCE_TO_ table and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the fourteen
 * fields in the same order. A new field must be added at the same place in both, or every later
 * field is read into the wrong slot.
 */
package com.cmcc.officeSuite.service.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class NoticeBean implements Parcelable {
	public String atCreatetime;
	public String atId;
	public String atSendtime;
	public String atCreator;
	public String atVoice;
	/**
	 * atToUsernum and reciverNum hold numbers as text; NoticeListAdapter parses both with
	 * Integer.parseInt to compute the delivered percentage.
	 */
	public String atToUsernum;
	public String atReciverName;
	public String atContent;
	public String atTitle;
	public String atTipway;
	// 用于查询接收人中是否有自己
	public String atReciver;
	/**
	 * NoticeListAdapter compares this with "1" and "2" to decide whether the status label shows.
	 */
	public String atStatus;
	public String atLastupdatetime;
	public String reciverNum;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.atCreatetime);
		dest.writeString(this.atId);
		dest.writeString(this.atSendtime);
		dest.writeString(this.atCreator);
		dest.writeString(this.atVoice);
		dest.writeString(this.atToUsernum);
		dest.writeString(this.atReciverName);
		dest.writeString(this.atContent);
		dest.writeString(this.atTitle);
		dest.writeString(this.atTipway);
		dest.writeString(this.atReciver);
		dest.writeString(this.atStatus);
		dest.writeString(this.atLastupdatetime);
		dest.writeString(this.reciverNum);
	}

	public NoticeBean() {
	}

	protected NoticeBean(Parcel in) {
		this.atCreatetime = in.readString();
		this.atId = in.readString();
		this.atSendtime = in.readString();
		this.atCreator = in.readString();
		this.atVoice = in.readString();
		this.atToUsernum = in.readString();
		this.atReciverName = in.readString();
		this.atContent = in.readString();
		this.atTitle = in.readString();
		this.atTipway = in.readString();
		this.atReciver = in.readString();
		this.atStatus = in.readString();
		this.atLastupdatetime = in.readString();
		this.reciverNum = in.readString();
	}

	public static final Parcelable.Creator<NoticeBean> CREATOR = new Parcelable.Creator<NoticeBean>() {
		public NoticeBean createFromParcel(Parcel source) {
			return new NoticeBean(source);
		}

		public NoticeBean[] newArray(int size) {
			return new NoticeBean[size];
		}
	};
}
