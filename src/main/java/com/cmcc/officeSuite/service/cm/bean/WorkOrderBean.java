/*
 * Carries one work order's customer, routing and handling fields as strings and is Parcelable so
 * an order can travel in an Intent or Bundle. writeToParcel writes the 22 fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR is the entry point
 * Android uses to rebuild one bean or an array of them.
 */
package com.cmcc.officeSuite.service.cm.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工单
 */
public class WorkOrderBean implements Parcelable {
    public String acceptCity;//接入地市
    public String acceptMode;//到达方式
    public String checkInFlag;//接单标志
    public String companyId;//公司ID
    public String contactChannel;//联系渠道
    public String contactMode;//联系方式
    public String handleComment;//处理结果
    public String handleSuggest;//请求内容
    public String lastUpdateTime;//最后更新时间
    public String processType;//处理类型
    /**
     * WorkOrderAdapter shows this as the row's serial number.
     */
    public String serialNo;//工单流水号
    public String serviceCity;//业务地市
    public String serviceContent;  //服务内容
    public String serviceTitle;  //服务主题
    public String srTypeId;  //SR类别ID
    public String submitTime;  //提交时间
    public String subsBrand;  //用户品牌
    public String subsLevel;  //用户等级
    public String subsName;  //用户名
    public String subsNumber;  //用户号码
    public String targetDept;  //目标部门
    public String urgentId;  //紧急级别

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are allowed: Parcel.writeString records null and readString returns it, so
        // an unset field arrives unset.
        dest.writeString(this.acceptCity);
        dest.writeString(this.acceptMode);
        dest.writeString(this.checkInFlag);
        dest.writeString(this.companyId);
        dest.writeString(this.contactChannel);
        dest.writeString(this.contactMode);
        dest.writeString(this.handleComment);
        dest.writeString(this.handleSuggest);
        dest.writeString(this.lastUpdateTime);
        dest.writeString(this.processType);
        dest.writeString(this.serialNo);
        dest.writeString(this.serviceCity);
        dest.writeString(this.serviceContent);
        dest.writeString(this.serviceTitle);
        dest.writeString(this.srTypeId);
        dest.writeString(this.submitTime);
        dest.writeString(this.subsBrand);
        dest.writeString(this.subsLevel);
        dest.writeString(this.subsName);
        dest.writeString(this.subsNumber);
        dest.writeString(this.targetDept);
        dest.writeString(this.urgentId);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's default one; callers build an
     * empty bean and fill its public fields.
     */
    public WorkOrderBean() {
    }

    /**
     * The reads have to mirror writeToParcel line for line, so a new field needs its write and its
     * read at the same place. If the serialNo read were dropped, serviceCity would receive the
     * serial number and each later field would take its predecessor's value.
     */
    protected WorkOrderBean(Parcel in) {
        this.acceptCity = in.readString();
        this.acceptMode = in.readString();
        this.checkInFlag = in.readString();
        this.companyId = in.readString();
        this.contactChannel = in.readString();
        this.contactMode = in.readString();
        this.handleComment = in.readString();
        this.handleSuggest = in.readString();
        this.lastUpdateTime = in.readString();
        this.processType = in.readString();
        this.serialNo = in.readString();
        this.serviceCity = in.readString();
        this.serviceContent = in.readString();
        this.serviceTitle = in.readString();
        this.srTypeId = in.readString();
        this.submitTime = in.readString();
        this.subsBrand = in.readString();
        this.subsLevel = in.readString();
        this.subsName = in.readString();
        this.subsNumber = in.readString();
        this.targetDept = in.readString();
        this.urgentId = in.readString();
    }

    /**
     * newArray lets Android size typed arrays when it unparcels several orders at once.
     */
    public static final Parcelable.Creator<WorkOrderBean> CREATOR = new Parcelable.Creator<WorkOrderBean>() {
        @Override
        public WorkOrderBean createFromParcel(Parcel source) {
            return new WorkOrderBean(source);
        }

        @Override
        public WorkOrderBean[] newArray(int size) {
            return new WorkOrderBean[size];
        }
    };
}
