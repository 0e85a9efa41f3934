/*
 * Holds one item for an auto-scrolling view pager: an image path, a click URL, an image type
 * string and an int image source, each with its own getter and setter.
 */
package com.cmcc.officeSuite.frame.widget.autoSrollViewPager;

public class ViewPagerDataBean {
	String imgPath;
	String imgClickUrl;
	String imgType;
	/**
	 * Only imageSrc is private; the three strings are package-visible, so code in this package can
	 * also set them directly.
	 */
	private int imageSrc;

	public String getImgPath() {
		return imgPath;
	}
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}
	public String getImgClickUrl() {
		return imgClickUrl;
	}
	public void setImgClickUrl(String imgClickUrl) {
		this.imgClickUrl = imgClickUrl;
	}
	public String getImgType() {
		return imgType;
	}
	public void setImgType(String imgType) {
		this.imgType = imgType;
	}
	public int getImageSrc() {
		return imageSrc;
	}
	public void setImageSrc(int imageSrc) {
		this.imageSrc = imageSrc;
	}

}
