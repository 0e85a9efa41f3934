/*
 * Holds one terminal entry from a terminal query: its directory, identity, type, three phone
 * fields and a description. Instances are built inside the package through the protected
 * constructor or setters. Callers read the values through the public getters; the class does no
 * checks or conversions.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Details of the participants queried scheduling authentication terminal
 */
public class ListAuthTerminalResultInfo implements Serializable {

    /**
     * Fixed so serialized instances stay readable while the field layout is unchanged.
     */
    private static final long serialVersionUID = 354022366695434492L;

    // Directory ID
    private String directoryID;

    // The directory name
    private String directoryName;

    // Participants ID
    private String terminalID; 

    // The participants name
    private String terminalName;

    // Type of participant
    private int terminalType;

    // Total number of online phone number
    private String phone;

    // The total number of respondent's mobile phone number
    private String leftPhone;

    // The total number of guest's descending code
    private String rightPhone;

    // Participant description
    private String description;

    /**
     * Public, unlike the other constructor, so code outside the package can create an empty entry;
     * every string is null and the type is 0.
     */
    public ListAuthTerminalResultInfo() {
    }

    /**
     * Arguments are stored as given; null strings stay null.
     */
    protected ListAuthTerminalResultInfo(String directoryID, String directoryName, String terminalID, String terminalName, int terminalType,
            String phone, String leftPhone, String rightPhone, String description) {
        this.directoryID = directoryID;
        this.directoryName = directoryName;
        this.terminalID = terminalID;
        this.terminalName = terminalName;
        // Stored as an int.
        this.terminalType = terminalType;
        this.phone = phone;
        this.leftPhone = leftPhone;
        this.rightPhone = rightPhone;
        this.description = description;
    }

    public String getDirectoryID() {
        return directoryID;
    }

    protected void setDirectoryID(String directoryID) {
        this.directoryID = directoryID;
    }

    public String getDirectoryName() {
        return directoryName;
    }

    protected void setDirectoryName(String directoryName) {
        this.directoryName = directoryName;
    }

    public String getTerminalID() {
        return terminalID;
    }

    protected void setTerminalID(String terminalID) {
        this.terminalID = terminalID;
    }

    public String getTerminalName() {
        return terminalName;
    }

    protected void setTerminalName(String terminalName) {
        this.terminalName = terminalName;
    }
    
    /**
     * Widens the stored int to long, so the value is unchanged, e.g. 3 becomes 3L.
     */
    public long getTerminalType() {
        return terminalType;
    }

    protected void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    /**
     * Null when the entry came from the no-arg constructor and was never set.
     */
    public String getPhone() {
        return phone;
    }

    protected void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLeftPhone() {
        return leftPhone;
    }

    protected void setLeftPhone(String leftPhone) {
        this.leftPhone = leftPhone;
    }

    public String getRightPhone() {
        return rightPhone;
    }

    protected void setRightPhone(String rightPhone) {
        this.rightPhone = rightPhone;
    }

    /**
     * No default, so this may return null.
     */
    public String getDescription() {
        return description;
    }

    protected void setDescription(String description) {
        this.description = description;
    }
}
