/*
 * Serializable holder for one session entry. It keeps display data, last-message data, member
 * details, creator and owner ids, an unread count and a date. Almost every field is a String, and
 * plain getters and setters read and write them with no checks or conversion. Callers fill it
 * either field by field or through the three-argument constructor.
 */
package com.cmcc.officeSuite.service.chat.bean;

import java.io.Serializable;

public class SessionBean implements Serializable {

    /**
     * Fixed at 1, so Java serialization does not derive an id from the class shape; stored copies
     * stay readable after recompiles while field changes remain compatible.
     */
    private static final long serialVersionUID = 1L;
    private String photoM;
	private String isTop;
	private String sType;
	private String msgType;

	private String id;
	private String name;
	private String messageId;
	private String mContent;
	private String sName;
	private String member;
	private String memberMobile;


	public String getMessageId() {
		return this.messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}



	private String crtUserID;//会话创建者ID
	private String crtUserMobile;//会话创建者手机号
	private String ownerUserID;//会话所属人ID

	/**
	 * Stored as a string and null until set, so callers must parse it before any arithmetic.
	 */
	private String unReadCount;

    private String sessionID;//会话ID


	private String memberName;
	/**
	 * One of only two numeric fields; it starts at 0, while the string fields start at null.
	 */
	private int picMsg;

	private String date;

	private String picPath;

	/**
	 * Public with no accessor, so it is read and written directly; neither constructor touches it.
	 */
	public int count;


	/**
	 * Leaves every string field null and both int fields 0.
	 */
	public SessionBean(){

	}


	/**
	 * Sets only sName, mContent and date; every other field keeps its default.
	 */
	public SessionBean(String sName, String mContent, String date) {
		super();
		this.sName = sName;
		this.mContent = mContent;
		this.date = date;
	}

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public int getPicMsg() {
		return picMsg;
	}

	public void setPicMsg(int picMsg) {
		this.picMsg = picMsg;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String member) {
		this.member = member;
	}

	/**
	 * Accessor names keep the field's lowercase first letter after get or set, as in getsName,
	 * getsType and getmContent, and callers must use these exact names.
	 */
	public String getsName() {
		return sName;
	}

	public void setsName(String sName) {
		this.sName = sName;
	}

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

	public String getMemberMobile() {
		return memberMobile;
	}

	public void setMemberMobile(String memberMobile) {
		this.memberMobile = memberMobile;
	}

	public String getSessionID() {
		return sessionID;
	}

	public void setSessionID(String sessionID) {
		this.sessionID = sessionID;
	}

	public String getCrtUserID() {
		return crtUserID;
	}

	public void setCrtUserID(String crtUserID) {
		this.crtUserID = crtUserID;
	}

	public String getCrtUserMobile() {
		return crtUserMobile;
	}

	public void setCrtUserMobile(String crtUserMobile) {
		this.crtUserMobile = crtUserMobile;
	}

	public String getOwnerUserID() {
		return ownerUserID;
	}

	public void setOwnerUserID(String ownerUserID) {
		this.ownerUserID = ownerUserID;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getsType() {
		return sType;
	}

	public void setsType(String sType) {
		this.sType = sType;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getIsTop() {
		return isTop;
	}

	public void setIsTop(String isTop) {
		this.isTop = isTop;
	}

	public String getmContent() {
		return mContent;
	}

	public void setmContent(String mContent) {
		this.mContent = mContent;
	}

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}

	public String getPhotoM() {
		return photoM;
	}
	public void setPhotoM(String photoM) {
		this.photoM = photoM;
	}
}
