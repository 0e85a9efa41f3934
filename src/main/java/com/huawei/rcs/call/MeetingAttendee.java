/*
 * Holds one conference attendee. Only the constructor assigns fields and there are no setters, so
 * an attendee does not change once built.
 */
package com.huawei.rcs.call;

/**
 * An attendee of an instant conference: name, number, SIP uri (left number), called SIP number
 * (right number), mobile for SMS, email, account and role.
 */
public class MeetingAttendee {
    private String name;

    private String number;

    private String leftNumber;

    private String rightNumber;

    private String smsNumber;

    private String email;

    private String accountId;

    /**
     * Stored as given; this class defines no role values.
     */
    private int role;

    /**
     * All values are stored as given with no checks, so any may be null.
     */
    public MeetingAttendee(String name, String number, String leftNumber, String rightNumber, String smsNumber,
            String email, String accountId, int role) {
        this.name = name;
        this.number = number;
        this.leftNumber = leftNumber;
        this.rightNumber = rightNumber;
        this.smsNumber = smsNumber;
        this.email = email;
        this.accountId = accountId;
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

    public int getRole() {
        return role;
    }
}
