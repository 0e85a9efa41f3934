/*
 * Static helpers: lowercase hex MD5 of a UTF-8 string, Android Base64 encoding, and a check that
 * external storage is mounted.
 */
package com.selrilin.sdk.utils;

import android.os.Environment;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * 通用工具：MD5、Base64、SD卡检测
 */
public class CommonUtils {

    /** 32位小写十六进制MD5 */
    public static String md5Digest32(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte is masked to the range 0..255 and printed as two hex digits, so the 16
                // digest bytes give 32 characters; for example, byte -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Every failure, including a NullPointerException from a null text, is rethrown
            // wrapped in RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public static String base64Encode(byte[] data) {
        // With DEFAULT, Android wraps long output into lines and ends it with a newline.
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /** SD卡是否已挂载 */
    public static boolean isExitsSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
