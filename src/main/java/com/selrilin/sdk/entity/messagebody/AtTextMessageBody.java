package com.selrilin.sdk.entity.messagebody;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 包含@用户的文本消息
 */
public class AtTextMessageBody extends MessageBody {

	/**
	 * The parcel form carries the content and the @ user list.
	 */
	public static final Parcelable.Creator<AtTextMessageBody> CREATOR = new AtTextMessageBodyCreator();
	
	private String messageContent;

	/**
     * 包含@用户
     */
	private List<String> atUsernames;

	/**
	 * 文本消息，用于创建Message
	 * @param content 消息内容
	 * @param atUsernames 要@的用户
	 */
	public AtTextMessageBody(String content, List<String> atUsernames) {
		this.messageContent = content;
		this.atUsernames = atUsernames;
	}

	/**
	 * 获取消息内容
	 * @return
	 */
	public String getMessageContent() {
		return messageContent;
	}

	/**
	 * 返回被@的用户
	 * @return
	 */
	public List<String> getAtUsernames(){
		return this.atUsernames;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// messageContent and atUsernames are both carried across the parcel.
		dest.writeString(messageContent);
		dest.writeStringList(atUsernames);
	}
	
	AtTextMessageBody(Parcel in){
		// atUsernames is null here only if it was null when written.
		this.messageContent = in.readString();
		this.atUsernames = in.createStringArrayList();
	}

	@Override
	public String getContent() {
		return this.getMessageContent();
	}

}
