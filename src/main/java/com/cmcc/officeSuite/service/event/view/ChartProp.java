/*
 * Mutable settings for one pie slice, read by ChartView.onDraw. percent is a fraction of the full
 * circle (0.25 draws 90 degrees), and a NaN percent hides the slice. Labels are drawn only when
 * showText is on (default true) and name is not null.
 */
package com.cmcc.officeSuite.service.event.view;

/** 饼图的一块：占比、颜色和说明文字 */
public class ChartProp {
	private int color;
	/**
	 * Colour of the label text; color fills the wedge.
	 */
	private int mFontColor;
	private float percent;
	private String name;
	/**
	 * Passed straight to Paint.setTextSize, so it is in pixels.
	 */
	private float fontSize;
	private boolean showText = true;

	public int getColor() {
		return color;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public int getmFontColor() {
		return mFontColor;
	}

	public void setmFontColor(int mFontColor) {
		this.mFontColor = mFontColor;
	}

	public float getPercent() {
		return percent;
	}

	public void setPercent(float percent) {
		this.percent = percent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public float getFontSize() {
		return fontSize;
	}

	public void setFontSize(float fontSize) {
		this.fontSize = fontSize;
	}

	public boolean isShowText() {
		return showText;
	}

	public void setShowText(boolean showText) {
		this.showText = showText;
	}
}
