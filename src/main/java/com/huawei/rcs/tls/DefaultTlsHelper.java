/*
 * Implements TlsHelper by passing the call straight to SciTls.load and returning its int result as
 * is.
 */
package com.huawei.rcs.tls;

import com.huawei.rcs.system.TlsHelper;
import com.huawei.sci.SciTls;

/**
 * Loads the stack's own TLS for the SIP transport.
 */
public class DefaultTlsHelper implements TlsHelper {
    public int load() {
        return SciTls.load();
    }
}
