/*
 * A mutable holder with no constructor: user name, password and server address start null and the
 * cookie starts at 0 until the setters run; each setter overwrites its field without checks.
 */
package com.huawei.rcs.meeting;

import java.io.Serializable;

/**
 * Account and server of the meeting management login.
 */
public class MeetingManageLoginParam implements Serializable {
    private static final long serialVersionUID = 1L;

    private String userName;
    private String password;
    /**
     * serverIP is stored as the given text; nothing here parses it.
     */
    private String serverIP;
    private long cookie;

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getServerIP() {
        return serverIP;
    }

    public long getCookie() {
        return cookie;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setCookie(long cookie) {
        this.cookie = cookie;
    }
}
