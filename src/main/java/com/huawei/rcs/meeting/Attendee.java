/*
 * A read-only value: the constructor sets all nine fields and only getters follow, so changing an
 * attendee means building a new one.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * An attendee of a scheduled meeting or template: leftNumber is the SIP uri, rightNumber the called SIP number, smsNumber the mobile.
 */
public class Attendee implements Serializable {
    /**
     * Fixed at 1, so streams written before a compatible field change still read, with absent
     * fields taking defaults.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String number;
    private String leftNumber;
    private String rightNumber;
    private String smsNumber;
    private String email;
    private String accountId;
    private String pinCode;
    /**
     * role is kept as the raw int given; no values are checked or named here.
     */
    private int role;

    /**
     * Stores every argument as given, nulls included, with no checks or trimming.
     */
    public Attendee(String name, String number, String leftNumber, String rightNumber, String smsNumber, String email, String accountId, String pinCode, int role) {
        this.name = name;
        this.number = number;
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
        this.smsNumber = smsNumber;
        this.email = email;
        this.accountId = accountId;
        this.pinCode = pinCode;
        this.role = role;
    }

    public String getName() {
        return name;
    }

    public String getNumber() {
        return number;
    }

    public String getLeftNumber() {
        return leftNumber;
    }

    public String getRightNumber() {
        return rightNumber;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPinCode() {
        return pinCode;
    }

    public int getRole() {
        return role;
    }
}
