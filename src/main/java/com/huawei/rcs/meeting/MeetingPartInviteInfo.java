/*
 * A mutable holder filled through setters, as it has no constructor; the strings start null, role
 * starts at 0 and isMute starts false.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One participant to invite into a conference.
 */
public class MeetingPartInviteInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String number;
    private String email;
    private String smsNumber;
    private String account;
    private String position;
    /**
     * role is a raw int with no named values here; an unset role holds 0.
     */
    private int role;
    /**
     * This flag's getter is isMute and its setter is setMute, following the bean pattern for
     * booleans.
     */
    private boolean isMute;

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getEmail() {
        return email;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getAccount() {
        return account;
    }

    public String getPosition() {
        return position;
    }

    public int getRole() {
        return role;
    }

    public boolean isMute() {
        return isMute;
    }

    /**
     * Each setter stores its argument unchanged, null included, and returns nothing, so calls
     * cannot be chained.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setMute(boolean isMute) {
        this.isMute = isMute;
    }
}
