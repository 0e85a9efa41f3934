/*
 * Stand-in for Android's Apache Harmony SASL exception (org.apache.harmony.javax.security.sasl, which the IM SDK's
 * Smack build threw on a failed SASL login; not in Smack 4.0.7, which reports that as an XMPPException).
 */
package org.apache.harmony.javax.security.sasl;

import java.io.IOException;

public class SaslException extends IOException {
    /**
     * This is the only constructor here; the SASL exception also has one with no arguments and one
     * that takes a cause.
     */
    public SaslException(String detail) {
        super(detail);
    }
}
