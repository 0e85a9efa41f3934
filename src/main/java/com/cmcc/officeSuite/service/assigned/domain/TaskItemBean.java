/*
 * Holds one item of a task, found both nested in TaskBean's "taskItemArray" and as a standalone
 * parsed element. Each stored property is exchanged under an "item…" key; taskId, for example,
 * becomes "itemTaskId". The username, progressnumber and progresstime fields are @JsonIgnore'd, so
 * they hold local values that the server JSON neither carries nor fills.
 */
package com.cmcc.officeSuite.service.assigned.domain;

import java.io.Serializable;

import org.codehaus.jackson.annotate.JsonIgnore;
import org.codehaus.jackson.annotate.JsonProperty;

public class TaskItemBean implements Serializable{
    private static final long serialVersionUID = 4567618834649509951L;

    private String id;
    /**
     * Points to the owning task by id. When the item is nested, this repeats TaskBean's taskId,
     * and nothing here checks that the two agree.
     */
    private String taskId;
    private String userId;
    private String title;

    @JsonIgnore
    private String username;
    @JsonIgnore
    private String progressnumber;
    @JsonIgnore
    private String progresstime;

    @JsonProperty("itemId")
    public String getId() {
        return id;
    }

    @JsonProperty("itemId")
    public void setId(String id) {
        this.id = id;
    }

    @JsonProperty("itemTitle")
    public String getTitle() {
        return title;
    }
    @JsonProperty("itemTitle")
    public void setTitle(String title) {
        this.title = title;
    }

    @JsonProperty("itemTaskId")
    public String getTaskId() {
        return taskId;
    }

    @JsonProperty("itemTaskId")
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    @JsonProperty("itemUserId")
    public String getUserId() {
        return userId;
    }

    @JsonProperty("itemUserId")
    public void setUserId(String userId) {
        this.userId = userId;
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
    public String getProgressnumber() {
        return progressnumber;
    }

    @JsonIgnore
    public void setProgressnumber(String progressnumber) {
        this.progressnumber = progressnumber;
    }

    @JsonIgnore
    public String getProgresstime() {
        return progresstime;
    }

    @JsonIgnore
    public void setProgresstime(String progresstime) {
        this.progresstime = progresstime;
    }

}
