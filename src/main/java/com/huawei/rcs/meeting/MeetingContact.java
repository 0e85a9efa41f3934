/*
 * A read-only address book entry built in one constructor call, with eight values stored as given
 * and read back through getters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * One entry of the enterprise address book of the meeting server.
 */
public class MeetingContact implements Serializable {
    /**
     * Fixed stream id, so serialized entries stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String number;
    private String smsNumber;
    private String email;
    private String account;
    private String position;
    private String companyName;
    /**
     * phoneMode is kept as the raw int supplied; this class defines no constants for it.
     */
    private int phoneMode;

    /**
     * Argument order matters: name, number, smsNumber, email, account, position, companyName, then
     * phoneMode; two strings passed in swapped order still compile.
     */
    public MeetingContact(String name, String number, String smsNumber, String email, String account, String position, String companyName, int phoneMode) {
        this.name = name;
        this.number = number;
        this.smsNumber = smsNumber;
        this.email = email;
        this.account = account;
        this.position = position;
        this.companyName = companyName;
        this.phoneMode = phoneMode;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getAccount() {
        return account;
    }

    public String getPosition() {
        return position;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getPhoneMode() {
        return phoneMode;
    }
}
