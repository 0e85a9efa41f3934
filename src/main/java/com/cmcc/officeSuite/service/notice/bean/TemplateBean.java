/*
 * Holds one notice template as seven strings and implements Parcelable, which lets
 * TemplateListAdapter put it in a Bundle for its Handler. The write and read orders must stay
 * identical, field for field.
 */
package com.cmcc.officeSuite.service.notice.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class TemplateBean implements Parcelable{
	
	public  String atContent;
	public String atTitle;
	public String attCreatetime;  //时间
	public String attCreator;
	public String attId;
	public String attLastupdatetime;
	/**
	 * TemplateListAdapter shows this as the row title.
	 */
	public String attName;
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.atContent);
		dest.writeString(this.atTitle);
		dest.writeString(this.attCreatetime);
		dest.writeString(this.attCreator);
		dest.writeString(this.attId);
		dest.writeString(this.attLastupdatetime);
		dest.writeString(this.attName);
	}

	public TemplateBean() {
	}

	/**
	 * Reads the strings back in exactly the order writeToParcel wrote them.
	 */
	protected TemplateBean(Parcel in) {
		this.atContent = in.readString();
		this.atTitle = in.readString();
		this.attCreatetime = in.readString();
		this.attCreator = in.readString();
		this.attId = in.readString();
		this.attLastupdatetime = in.readString();
		this.attName = in.readString();
	}

	public static final Creator<TemplateBean> CREATOR = new Creator<TemplateBean>() {
		public TemplateBean createFromParcel(Parcel source) {
			return new TemplateBean(source);
		}

		public TemplateBean[] newArray(int size) {
			return new TemplateBean[size];
		}
	};
}
