/*
 * A single-method contract: load does the loading and reports an int result.
 */
package com.huawei.rcs.system;

/**
 * The TLS support of the SIP transport that SysApi.loadTls loads into the stack.
 */
public interface TlsHelper {
    int load();
}
