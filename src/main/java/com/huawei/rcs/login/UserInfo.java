/*
 * A plain holder: every field is public and starts null until the caller sets it.
 */
package com.huawei.rcs.login;

/**
 * The account of an RCS login: user name (number or SIP uri), password, auth name, country and
 * area code.
 */
public class UserInfo {
    public String username;

    public String password;

    public String authname;

    public String countryCode;

    public String areaCode;
}
