/*
 * Holds one recipient of a bulk text about an unread announcement, and implements Parcelable so it
 * can be put into intents or bundles. writeToParcel and the Parcel constructor handle the fields
 * in one fixed order. Adding or reordering a field means changing both, or every later field reads
 * the wrong value.
 */
package com.cmcc.officeSuite.service.ann.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *   短信群发---未读公告受理人
 *
 */
public class AcceptPersonBean implements Parcelable {
    public String departmentNo;                 //!< 部门编号
    public String employeeName;                 //!< 员工名称
    public String departmentName;               //!< 部门名称
    public String employeeMobile;               //!< 员工手机号码
    public String photo;                        //!< 员工头像
    public String annSid;                       //!< 公告编号
    public String employeeId;                   //!< 员工编号
    /**
     * Starts false and is parcelled as one byte: 1 for true, 0 for false.
     */
    public boolean sendStatus = false;          //!< 推送

    /**
     * Android uses CREATOR to rebuild single instances or arrays when unparcelling.
     */
    public static final Creator<AcceptPersonBean> CREATOR = new Creator<AcceptPersonBean>() {
        @Override
        public AcceptPersonBean createFromParcel(Parcel source) {
            return new AcceptPersonBean(source);
        }

        @Override
        public AcceptPersonBean[] newArray(int size) {
            return new AcceptPersonBean[size];
        }
    };

    public AcceptPersonBean() {
    }

    protected AcceptPersonBean(Parcel in) {
        this.departmentNo = in.readString();
        this.employeeName = in.readString();
        this.departmentName = in.readString();
        this.employeeMobile = in.readString();
        this.photo = in.readString();
        this.annSid = in.readString();
        this.employeeId = in.readString();
        // Any nonzero byte reads as true, which matches the 1 or 0 written below.
        this.sendStatus = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // 0 means the contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.departmentNo);
        dest.writeString(this.employeeName);
        dest.writeString(this.departmentName);
        dest.writeString(this.employeeMobile);
        dest.writeString(this.photo);
        dest.writeString(this.annSid);
        dest.writeString(this.employeeId);
        dest.writeByte(this.sendStatus ? (byte) 1 : (byte) 0);
    }
}
