/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * An account as the stack keeps it.
 */
public class SciLoginUserInfo {
    public String countryCode;
    public String areaCode;
    public String userName;
    public String passWord;
    public String authName;
}
