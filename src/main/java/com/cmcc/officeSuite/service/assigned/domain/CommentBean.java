/*
 * Holds one comment on a progress entry and maps it to and from JSON through Jackson annotations.
 * Each stored property uses a "common…" key instead of its Java name, so getCommentContent, for
 * example, maps to "commonContent". TaskRequest passes instances to JsonHelper to build the
 * comment request, and turns reply elements back into this type. The username and picpath fields
 * are @JsonIgnore'd, so they are local values that the JSON neither carries nor fills.
 */
package com.cmcc.officeSuite.service.assigned.domain;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class CommentBean {
    String id;
    String progressId;
    String commentType;
    String commentContent;
    String commentCreator;
    String commentUpdateTime;
    String commentStatus;

    /**
     * Left out of JSON in both directions when Jackson maps this bean, so it stays null after
     * parsing a reply unless it is set afterwards.
     */
    @JsonIgnore
    String username;
    @JsonIgnore
    String picpath;

    @JsonProperty("commonId")
    public String getId() {
        return id;
    }

    @JsonProperty("commonId")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("commonProgressId")
    public String getProgressId() {
        return progressId;
    }

    @JsonProperty("commonProgressId")
    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    @JsonProperty("commonType")
    public String getCommentType() {
        return commentType;
    }

    @JsonProperty("commonType")
    public void setCommentType(String commentType) {
        this.commentType = commentType;
    }

    @JsonProperty("commonContent")
    public String getCommentContent() {
        return commentContent;
    }

    @JsonProperty("commonContent")
    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    @JsonProperty("commonCreator")
    public String getCommentCreator() {
        return commentCreator;
    }

    @JsonProperty("commonCreator")
    public void setCommentCreator(String commentCreator) {
        this.commentCreator = commentCreator;
    }

    @JsonProperty("commonUpdateTime")
    public String getCommentUpdateTime() {
        return commentUpdateTime;
    }

    @JsonProperty("commonUpdateTime")
    public void setCommentUpdateTime(String commentUpdateTime) {
        this.commentUpdateTime = commentUpdateTime;
    }

    @JsonProperty("commonStatus")
    public String getCommentStatus() {
        return commentStatus;
    }

    @JsonProperty("commonStatus")
    public void setCommentStatus(String commentStatus) {
        this.commentStatus = commentStatus;
    }

    @JsonIgnore
    public String getUsername() {
        return username;
    }

    @JsonIgnore
    public void setUsername(String username) {
        this.username = username;
    }

    @JsonIgnore
    public String getPicpath() {
        return picpath;
    }

    @JsonIgnore
    public void setPicpath(String picpath) {
        this.picpath = picpath;
    }
}
