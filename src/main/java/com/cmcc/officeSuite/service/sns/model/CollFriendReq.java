/*
 * Holds one friend request as plain strings filled through setters: company, sender id and name,
 * request status and department path. Nothing is parsed or checked, and every field stays null
 * until set.
 */
package com.cmcc.officeSuite.service.sns.model;

/**
 * 同事圈的好友请求
 */
public class CollFriendReq {

    private String company_id;
    private String sender_id;
    private String sender_name;
    /**
     * Any status value passes through unchanged; this class gives no meaning to any value.
     */
    private String request_status;
    private String department_path;

    public String getCompany_id() {
        return company_id;
    }

    public void setCompany_id(String company_id) {
        this.company_id = company_id;
    }

    public String getSender_id() {
        return sender_id;
    }

    public void setSender_id(String sender_id) {
        this.sender_id = sender_id;
    }

    public String getSender_name() {
        return sender_name;
    }

    public void setSender_name(String sender_name) {
        this.sender_name = sender_name;
    }

    public String getRequest_status() {
        return request_status;
    }

    public void setRequest_status(String request_status) {
        this.request_status = request_status;
    }

    public String getDepartment_path() {
        return department_path;
    }

    public void setDepartment_path(String department_path) {
        this.department_path = department_path;
    }
}
