/*
 * Holds one employee's contact and department details as a plain serializable value object with
 * get and set pairs and no logic. Nearly every field is a String, including order, time and the
 * visibility flag, so no parsing or validation happens here, and values are stored and returned
 * exactly as given. The only non-String field is the boolean type, read through isType. Nothing
 * checks fields against each other, so depPath and departmentNo can disagree.
 */
package com.cmcc.officeSuite.frame.common.bean;

import java.io.Serializable;

public class EmployeeBean extends BaseBean implements Serializable {

	/**
	 * Fixed version for Java serialization; changing it makes previously serialized instances fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String employeeId;//		员工编号
	private String companyId;//		所属企业Id
	private String shortMobile;//		短号
	private String departmentNo;//		所属部门
	/**
	 * Order is held as text, so comparing two values with String ordering puts "10" before "9".
	 */
	private String employeeOrder;//		排列顺序
	private String employeeStatus;//		员工状态
	/**
	 * Kept as text in whatever format the caller supplies; no date parsing takes place in this
	 * class.
	 */
	private String lastUpdateTime;//		最后修改时间
	private String email; //邮箱
	/**
	 * A String rather than a boolean, so callers must agree on the text that means shown or
	 * hidden.
	 */
	private String mobileVisible;//		是否显示手机号
	private String mPhotoUir;//		中图标志
	private String lPhotoUir;//	   大图标志
	private String moodphrase;//	   心情短语
	/**
	 * No inline note here; name and mobile are the two fields the two-argument constructor fills.
	 */
	private String name;
	private String mobile;
	private String pinyin;// 拼音
	private String firstLetter;//拼音首字母
	private String qq;// QQ
	private String feixin;// 飞信
	private String officePhone;// 办公电话
	private String homePhone;// 家庭电话
	private String chuanzhenPhone;// 传真
	private String otherPhone;// 其他电话
	private String otherPhoneTwo;//自定义号码2
	private String otherPhoneThree;//自定义号码3
	private String address;// 地址
	private String motion;//动感地带
	private String positionName;//职务
	
	/**
	 * The department's path and description are stored alongside departmentNo, not derived from
	 * it.
	 */
	private String depPath;// 部门路径名
	private String depDesc;// 部门描述
	/**
	 * The only primitive field: it defaults to false and is the one property read through an
	 * is-prefixed getter.
	 */
	private boolean type;
	public String getDepDesc() {
		return depDesc;
	}
	public void setDepDesc(String depDesc) {
		this.depDesc = depDesc;
	}
	public String getDepPath() {
		return depPath;
	}
	public void setDepPath(String depPath) {
		this.depPath = depPath;
	}
	public boolean isType() {
		return type;
	}
	public void setType(boolean type) {
		this.type = type;
	}
	
	public String getLPhotoUir() {
		return lPhotoUir;
	}
	/**
	 * The parameter name differs from the field, so the assignment needs no this qualifier; the
	 * same holds for setMPhotoUir.
	 */
	public void setLPhotoUir(String uir) {
		lPhotoUir = uir;
	}
	public String getMPhotoUir() {
		return mPhotoUir;
	}
	public void setMPhotoUir(String uir) {
		mPhotoUir = uir;
	}
	public String getMoodphrase() {
		return moodphrase;
	}
	public void setMoodphrase(String moodphrase) {
		this.moodphrase = moodphrase;
	}
	public String getMobileVisible() {
		return mobileVisible;
	}
	public void setMobileVisible(String mobileVisible) {
		this.mobileVisible = mobileVisible;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getEmployeeOrder() {
		return employeeOrder;
	}
	public void setEmployeeOrder(String employeeOrder) {
		this.employeeOrder = employeeOrder;
	}
	public String getEmployeeStatus() {
		return employeeStatus;
	}
	public void setEmployeeStatus(String employeeStatus) {
		this.employeeStatus = employeeStatus;
	}
	public String getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public String getDepartmentNo() {
		return departmentNo;
	}
	public void setDepartmentNo(String departmentNo) {
		this.departmentNo = departmentNo;
	}
	public String getShortMobile() {
		return shortMobile;
	}
	public void setShortMobile(String shortMobile) {
		this.shortMobile = shortMobile;
	}
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getEmployeeId() {
		return employeeId;
	}
	public void setEmployeeId(String employeeId) {
		this.employeeId = employeeId;
	}
	/**
	 * Leaves every String field null and type false; fields are then filled through the setters.
	 */
	public EmployeeBean() {
		super();
	}

	/**
	 * Sets only name and mobile; all other String fields stay null, so getters such as getEmail
	 * return null until set.
	 */
	public EmployeeBean(String name, String mobile) {
		super();
		this.name = name;
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public String getMobile() {
		return mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getFirstLetter() {
		return firstLetter;
	}

	public void setFirstLetter(String firstLetter) {
		this.firstLetter = firstLetter;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getFeixin() {
		return feixin;
	}

	public void setFeixin(String feixin) {
		this.feixin = feixin;
	}

	public String getOfficePhone() {
		return officePhone;
	}

	public void setOfficePhone(String officePhone) {
		this.officePhone = officePhone;
	}

	public String getHomePhone() {
		return homePhone;
	}

	public void setHomePhone(String homePhone) {
		this.homePhone = homePhone;
	}

	public String getChuanzhenPhone() {
		return chuanzhenPhone;
	}

	public void setChuanzhenPhone(String chuanzhenPhone) {
		this.chuanzhenPhone = chuanzhenPhone;
	}

	public String getOtherPhone() {
		return otherPhone;
	}

	public void setOtherPhone(String otherPhone) {
		this.otherPhone = otherPhone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getOtherPhoneTwo() {
		return otherPhoneTwo;
	}

	public void setOtherPhoneTwo(String otherPhoneTwo) {
		this.otherPhoneTwo = otherPhoneTwo;
	}

	public String getOtherPhoneThree() {
		return otherPhoneThree;
	}

	public void setOtherPhoneThree(String otherPhoneThree) {
		this.otherPhoneThree = otherPhoneThree;
	}
	public String getMotion() {
		return motion;
	}

	public void setMotion(String motion) {
		this.motion = motion;
	}
	public String getPositionName() {
		return positionName;
	}
	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

}
