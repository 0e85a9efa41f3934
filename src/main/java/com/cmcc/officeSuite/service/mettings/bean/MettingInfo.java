/*
 * Serializable holder for one teleconference in the meeting list, with plain getters and setters.
 * Its fields match the keys MettingRoomFragment.createTel sends to the server: mobile, title,
 * startTime, employee names and mobiles, meeting id and two passwords. It has no logic, so the
 * meaning of each field comes from what the server and createTel put in it.
 */
package com.cmcc.officeSuite.service.mettings.bean;

import java.io.Serializable;

/**
 * 电话会议信息（会议列表中的一条）
 */
public class MettingInfo implements Serializable {

    /**
     * A fixed id keeps earlier serialized instances readable as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    private String mobile;
    private long id;
    private String createName;
    private String title;
    /**
     * A string; createTel sends it as createTime with every non-digit removed.
     */
    private String startTime;
    private int status;
    private String companyId;
    /**
     * Comma-joined. createTel builds this and employeeMobiles in the same loop, so the entries
     * match by position.
     */
    private String employeeNames;
    private String employeeMobiles;
    private String soundPath;
    private String meetingId;
    /**
     * createTel fills this from the SDK host password and meetingPassword2 from the attendee
     * password.
     */
    private String meetingPassword;
    private String meetingPassword2;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCreateName() {
        return createName;
    }

    public void setCreateName(String createName) {
        this.createName = createName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmployeeNames() {
        return employeeNames;
    }

    public void setEmployeeNames(String employeeNames) {
        this.employeeNames = employeeNames;
    }

    public String getEmployeeMobiles() {
        return employeeMobiles;
    }

    public void setEmployeeMobiles(String employeeMobiles) {
        this.employeeMobiles = employeeMobiles;
    }

    public String getSoundPath() {
        return soundPath;
    }

    public void setSoundPath(String soundPath) {
        this.soundPath = soundPath;
    }

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public String getMeetingPassword() {
        return meetingPassword;
    }

    public void setMeetingPassword(String meetingPassword) {
        this.meetingPassword = meetingPassword;
    }

    public String getMeetingPassword2() {
        return meetingPassword2;
    }

    public void setMeetingPassword2(String meetingPassword2) {
        this.meetingPassword2 = meetingPassword2;
    }

}
