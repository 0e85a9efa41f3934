package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;

/**
 * 类html消息源码，包括标题、图标、摘要、链接
 */
public class RichTextMessageBody extends MessageBody {

	/**
	 * 标题
	 */
	private String title;

	/**
	 * 缩略图URI
	 */
	private String iconUrl;

	/**
	 * 摘要
	 */
	private String summary;

	/**
	 * 链接网址
	 */
	private String webSite;

	/**
	 * 新建一个类html消息源码
	 * @param title 标题
	 * @param webSite 网址
	 * @param summary 摘要
	 * @param iconUrl 缩略图url
     */
	public RichTextMessageBody(String title, String webSite, String summary, String iconUrl) {
		this.title = title;
		this.iconUrl = iconUrl;
		this.summary = summary;
		this.webSite = webSite;
	}

	/**
	 * 获取该消息主体文本
	 * @return
     */
	@Override
	public String getContent() {
		return this.getTitle();
	}

	/**
	 * 获得缩略图Url
	 * @return
     */
	public String getIconUrl() {
		return this.iconUrl;
	}

	/**
	 * 获得摘要
	 * @return
     */
	public String getSummary() {
		return this.summary;
	}

	/**
	 * 获得标题
	 * @return
     */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 获得网址
	 * @return
     */
	public String getWebSite() {
		return this.webSite;
	}

	/**
	 * 设置缩略图url
	 * @param iconUrl url
     */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * 设置摘要
	 * @param summary 摘要
     */
	public void setSummary(String summary) {
		this.summary = summary;
	}

	/**
	 * 设置标题
	 * @param title 标题
     */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 设置网址
	 * @param webSite 网址
     */
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing, and no creator is declared here.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}
}
