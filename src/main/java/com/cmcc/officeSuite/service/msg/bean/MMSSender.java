/*
 * Posts an encoded MMS PDU to the MMSC over HTTP and returns the response body as bytes. The
 * address is read once, when the class loads, from the officeSuite.mmsc system property or a
 * built-in default, so setting the property after that has no effect. sendMMS writes the whole PDU
 * and turns any status other than 200 into an IOException. It disconnects in finally whether it
 * returns or throws.
 */
package com.cmcc.officeSuite.service.msg.bean;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把编好的彩信PDU提交给彩信中心（MMSC）
 */
public class MMSSender {

    /** 彩信中心地址，可由系统属性 officeSuite.mmsc 指定 */
    public static final String MMSC = System.getProperty("officeSuite.mmsc", "http://mmsc.monternet.com");

    public static byte[] sendMMS(Context context, byte[] pdu) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(MMSC).openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/vnd.wap.mms-message");
            conn.setRequestProperty("Accept", "*/*, application/vnd.wap.mms-message, application/vnd.wap.sic");
            // Fixed-length streaming sends the PDU as a Content-Length body without buffering it
            // first, which needs pdu to be non-null.
            conn.setFixedLengthStreamingMode(pdu.length);
            OutputStream out = conn.getOutputStream();
            out.write(pdu);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("MMSC answered " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // Reads the whole reply in 4 KB chunks until end of stream.
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            in.close();
            return bos.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
