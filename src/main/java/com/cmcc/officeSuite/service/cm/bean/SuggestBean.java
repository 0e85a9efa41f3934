/*
 * Carries one handling record of a work order and is Parcelable so WorkOrderDetailsAdapter can
 * hand it to HandlingOpinionsDetailsActivity in an Intent. writeToParcel and the Parcel
 * constructor move the six strings in one fixed order. CREATOR is what Android calls to rebuild
 * the bean on the receiving side.
 */
package com.cmcc.officeSuite.service.cm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 处理意见
 */
public class SuggestBean implements Parcelable {
    public String employeeNo;//处理员工号
    public String workGroup;//处理工作组
    public String documentName;//文件名
    public String processingTime;//处理时间
    public String deadline;//任务时限
    public String handle_comment;//处理意见

    public SuggestBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.employeeNo);
        dest.writeString(this.workGroup);
        dest.writeString(this.documentName);
        dest.writeString(this.processingTime);
        dest.writeString(this.deadline);
        dest.writeString(this.handle_comment);
    }

    /**
     * Reads must follow the write order exactly; swapping two reads would put one field's text
     * into the other.
     */
    protected SuggestBean(Parcel in) {
        this.employeeNo = in.readString();
        this.workGroup = in.readString();
        this.documentName = in.readString();
        this.processingTime = in.readString();
        this.deadline = in.readString();
        this.handle_comment = in.readString();
    }

    public static final Parcelable.Creator<SuggestBean> CREATOR = new Parcelable.Creator<SuggestBean>() {
        @Override
        public SuggestBean createFromParcel(Parcel source) {
            return new SuggestBean(source);
        }

        @Override
        public SuggestBean[] newArray(int size) {
            return new SuggestBean[size];
        }
    };
}
