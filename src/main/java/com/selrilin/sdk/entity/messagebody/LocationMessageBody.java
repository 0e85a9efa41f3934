/*
 * Location message body holding latitude, longitude, a place name and a screenshot image file
 * whose path, name and length go into the FileMessageBody fields. The screenshot's width and
 * height are set separately through setters, and getContent returns the screenshot's local path.
 */
package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;

import java.io.File;

/**
 * 位置消息
 */
public class LocationMessageBody extends FileMessageBody {
	/**
	 * 经纬度
	 */
	private double latitude;
	private double longitude;
	
	/**
	 * 位置名
	 */
	private String address;
	
	/**
	 * 原图长宽
	 */
	private int width;
	private int height;

	/**
	 * 位置消息
	 * @param latitude 纬度
	 * @param longitude 经度
	 * @param address 位置名称
	 * @param localfile 截屏的地理位置图片
	 */
	public LocationMessageBody(double latitude, double longitude, String address, File localfile) {
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
		// A null screenshot leaves the file fields unset, with a null path and a length of -1,
		// while the coordinates and place name are still stored.
		if (localfile != null) {
			this.localPath = localfile.getAbsolutePath();
			this.fileName = localfile.getName();
			this.fileLength = localfile.length();
		}
	}

	/**
	 * 返回截屏图片的本地路径
	 */
	@Override
	public String getContent() {
		return this.getLocalPath();
	}

	/**
	 * 获取位置名
	 * @return
     */
	public String getAddress() {
		return this.address;
	}

	/**
	 * 获取截屏的图片高度
	 * @return
     */
	public int getHeight() {
		return this.height;
	}

	/**
	 * 获取纬度
	 * @return
     */
	public double getLatitude() {
		return this.latitude;
	}

	/**
	 * 获取经度
	 * @return
     */
	public double getLongitude() {
		return this.longitude;
	}

	/**
	 * 获取截屏的图片宽度
	 * @return
     */
	public int getWidth() {
		return this.width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public String toString() {
		// Example: address Park, lat 1.5, lng 2.0 and no server URI give
		// location:Park,lat:1.5,lng:2.0,ScreenShotUrl:null, since string concatenation prints null
		// for a missing URI.
		return "location:" + this.address +",lat:" + this.latitude + ",lng:" + this.longitude + ",ScreenShotUrl:" + this.originalUri;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
