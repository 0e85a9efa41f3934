/*
 * Plain data holder for one task comment: its ids, text, time string and the commenter's name.
 * Each field has a getter and setter that store values unchanged, with no checks.
 */
package com.cmcc.officeSuite.service.more.bean;

/**
 * 评论对象实体
 */
public class CommentBean {
	/**
	 * This id is an int, while handleId below is a String.
	 */
	private int smallTaskHanderId;
	private String commentContent;
	private String handleId;
	private int smallTaskCommentId;
	/**
	 * The comment time is kept as a string and never parsed here.
	 */
	private String commentTime;
	private String employeeName;
	public int getSmallTaskHanderId() {
		return smallTaskHanderId;
	}
	public void setSmallTaskHanderId(int smallTaskHanderId) {
		this.smallTaskHanderId = smallTaskHanderId;
	}
	
	public String getCommentContent() {
		return commentContent;
	}
	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}
	public String getHandleId() {
		return handleId;
	}
	public void setHandleId(String handleId) {
		this.handleId = handleId;
	}
	public int getSmallTaskCommentId() {
		return smallTaskCommentId;
	}
	public void setSmallTaskCommentId(int smallTaskCommentId) {
		this.smallTaskCommentId = smallTaskCommentId;
	}
	public String getCommentTime() {
		return commentTime;
	}
	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
	public String getEmployeeName() {
		return employeeName;
	}
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	} 
}
