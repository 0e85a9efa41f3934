/*
 * Holds one customer-circle post: creator, id, picture, title, content, publish time, read flag
 * and unit. It has one getter and setter per field and no other logic. Fields are null (false for
 * the read flag) until set.
 */
package com.cmcc.officeSuite.service.contacts.customermg.ui;

public class SaleActivityElement_whut {
private String createrId;//创建者
private String  id;
private String picUri;
private String title;
private String  content;
private String pubDat;
private boolean isRead;
public String getCreaterId() {
	return createrId;
}
public void setCreaterId(String createrId) {
	this.createrId = createrId;
}
public String getId() {
	return id;
}
public void setId(String id) {
	this.id = id;
}
public String getPicUri() {
	return picUri;
}
public void setPicUri(String picUri) {
	this.picUri = picUri;
}
public String getTitle() {
	return title;
}
public void setTitle(String title) {
	this.title = title;
}
public String getContent() {
	return content;
}
/**
 * The content setter is named setCotent, so callers must use that name. There is no setContent.
 */
public void setCotent(String content) {
	this.content = content;
}
public String getPubDat() {
	return pubDat;
}
public void setPubDat(String pubDat) {
	this.pubDat = pubDat;
}
/**
 * The getter for the boolean isRead field is isRead(), and its setter is setRead.
 */
public boolean isRead() {
	return isRead;
}
public void setRead(boolean isRead) {
	this.isRead = isRead;
}
public String getUnit() {
	return unit;
}
public void setUnit(String unit) {
	this.unit = unit;
}
private String unit;
}
