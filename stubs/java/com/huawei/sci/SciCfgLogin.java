/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * The login settings the stack keeps per user: remember password, auto login, verified (1 or 0).
 */
public class SciCfgLogin {
    public long remPass;
    public long autoLogin;
    public long verified;
}
