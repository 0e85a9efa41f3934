/*
 * Parameters for a history query against one target user: a starting guid, an optional ending guid
 * and whether the end is included, the ordering, and a result count. One constructor starts from a
 * given guid and the other chooses the ordering. Fields a constructor does not set keep their
 * defaults (guids 0, inverse and include false) until setters change them.
 */
package com.selrilin.sdk.entity;

public class MessageHistory {
	private String targetUserName;  //目标用户
	private boolean inverse = false; // 取历史消息为正序or逆序排列(默认为正序)
	private long beginGuid;  // 取历史消息的起始guid(默认为0)
	private long endGuid;   // 取历史消息的截止guid(默认为0)
	private boolean include = false; //筛选历史记录是否包括当前截止guid
	/**
	 * Both constructors overwrite this default with their count argument, so -1 only holds if a
	 * caller passes it or sets it.
	 */
	private int count = -1;  //返回的历史记录条数（默认为-1）
	
	public MessageHistory(String userName, long beginGuid, int count) {
		this.targetUserName = userName;
		this.beginGuid = beginGuid;
		this.count = count;
	}
	
	public MessageHistory(String userName, boolean inverse, int count) {
		this.targetUserName = userName;
		this.inverse = inverse;
		this.count = count;
	}

	public long getBeginGuid() {
		return beginGuid;
	}

	public int getCount() {
		return count;
	}

	public long getEndGuid() {
		return endGuid;
	}
	
	public String getTargetUserName() {
		return targetUserName;
	}

	public boolean isInclude() {
		return include;
	}

	public boolean isInverse() {
		return inverse;
	}

	public void setBeginGuid(long beginGuid) {
		this.beginGuid = beginGuid;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setEndGuid(long endGuid) {
		this.endGuid = endGuid;
	}

	public void setInclude(boolean include) {
		this.include = include;
	}

	public void setInverse(boolean inverse) {
		this.inverse = inverse;
	}

	public void setTargetUserName(String targetUserName) {
		this.targetUserName = targetUserName;
	}
}
