/*
 * A read-only answer record: the constructor stores ten values as received and getters read them
 * back; there are no setters.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * What the meeting management server answers to a web login.
 */
public class MeetingWebLoginRsp implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The address and domain strings stay as text; nothing here parses or resolves them.
     */
    private String svnSrvDomain;
    private String proxySvrAddress;
    private String username;
    private String password;
    private String bussinessDomain;
    private String tmsAddr;
    /**
     * svnMode is the only int, kept raw; this class gives its values no names.
     */
    private int svnMode;
    /**
     * The array is held and returned as the same object, so writes to its slots through the getter
     * change this record.
     */
    private String[] svnSrvAddresses;
    private String svnCltName;
    private String svnCltPassword;

    /**
     * Stores every argument unchanged, nulls included; password and svnCltPassword are separate
     * values and both are kept.
     */
    public MeetingWebLoginRsp(String svnSrvDomain, String proxySvrAddress, String username, String password, String bussinessDomain, String tmsAddr, int svnMode, String[] svnSrvAddresses, String svnCltName, String svnCltPassword) {
        this.svnSrvDomain = svnSrvDomain;
        this.proxySvrAddress = proxySvrAddress;
        this.username = username;
        this.password = password;
        this.bussinessDomain = bussinessDomain;
        this.tmsAddr = tmsAddr;
        this.svnMode = svnMode;
        this.svnSrvAddresses = svnSrvAddresses;
        this.svnCltName = svnCltName;
        this.svnCltPassword = svnCltPassword;
    }

    public String getSvnSrvDomain() {
        return svnSrvDomain;
    }

    public String getProxySvrAddress() {
        return proxySvrAddress;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getBussinessDomain() {
        return bussinessDomain;
    }

    public String getTmsAddr() {
        return tmsAddr;
    }

    public int getSvnMode() {
        return svnMode;
    }

    public String[] getSvnSrvAddresses() {
        return svnSrvAddresses;
    }

    public String getSvnCltName() {
        return svnCltName;
    }

    public String getSvnCltPassword() {
        return svnCltPassword;
    }
}
