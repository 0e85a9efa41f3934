/*
 * Encrypts strings into lowercase hex text, and back again, with a single DES key fixed in code.
 * Two Cipher objects are built once in the static initializer, shared by every caller, and each is
 * guarded by its own lock. The string methods turn any failure into returning their input
 * unchanged, while the byte and hex helpers throw to the caller.
 */
package com.selrilin.sdk.utils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 利用DES对数据进行加密解密
 */
public class DESEncrypt {

    /**
     * 解密算法<br>
     * 解密失败时返回原始字符串
     *
     * @param data 要解密的十六进制字符串
     */
    public static String decrypt(String data) {
        // Starts as the input, so bad hex or a failed decrypt returns the input itself. Decrypted
        // bytes become a String in the platform default charset.
        String userPasswd = data;
        try {
            userPasswd = new String(decrypt(hexStr2ByteArr(data)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userPasswd;
    }

    /**
     * 加密算法<br>
     * 加密失败时返回原始字符串
     *
     * @param data 原始数据
     * @return 加密后的数据
     */
    public static String encrypt(String data) {
        // Failures are swallowed without logging and return the plain input; this includes the
        // case where the cipher was never created.
        String desData = data;
        try {
            desData = byteArr2HexStr(encryptBytes(data.getBytes()));
        } catch (Exception e) {

        }

        return desData;
    }

    /**
     * 生成密钥
     */
    private static byte[] defaultKeyBytes() {
        // Fills 16 bytes from a formula; buildKey later keeps only the first 8.
        byte[] keydata = new byte[16];
        for (int i = 0; i < keydata.length; i++)
            keydata[i] = (byte) ((i * 2) + 8);
        return keydata;
    }

    private static Cipher encryptCipher;
    private static Cipher decryptCipher;

    static {
        // If anything here fails, the exception is printed and the ciphers stay null. Later calls
        // then throw NullPointerException at the synchronized blocks, which the String wrappers
        // catch.
        try {
            Key key = buildKey(defaultKeyBytes());
            // 加密以后的数据存放在一个byte数组里
            encryptCipher = Cipher.getInstance("DES");
            encryptCipher.init(Cipher.ENCRYPT_MODE, key);

            decryptCipher = Cipher.getInstance("DES");
            decryptCipher.init(Cipher.DECRYPT_MODE, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static byte[] decrypt(byte[] src) throws Exception {
        // A Cipher is not thread-safe, so each shared instance is locked. doFinal resets it to its
        // initialised state, which lets it be reused.
        synchronized (decryptCipher) {
            return decryptCipher.doFinal(src);
        }
    }

    private static byte[] encryptBytes(byte[] str) throws Exception {
        synchronized (encryptCipher) {
            return encryptCipher.doFinal(str);
        }
    }

    /**
     * Convert a byte array to a hexadecimal String
     */
    public static String byteArr2HexStr(byte[] b) throws Exception {
        // Two hex digits per byte: {10, -1} gives "0a" for 10, with the padding zero, and "ff" for
        // -1 after adding 256, so the result is "0aff".
        int len = b.length;
        StringBuffer hs = new StringBuffer(len * 2);

        for (int i = 0; i < len; i++) {
            // turn byte into int
            int tmp = b[i];
            // if byte lower than 0, add 256 to get the unsigned value
            while (tmp < 0)
                tmp += 256;
            // take care low hex
            if (tmp < 16)
                hs.append("0");
            hs.append(Integer.toString(tmp, 16));
        }

        return hs.toString();
    }

    /**
     * 取前8个字节作为DES密钥，不足8位以0补齐
     */
    private static Key buildKey(byte[] keydata) throws Exception {
        // Copies at most 8 bytes; a shorter input leaves the remaining bytes zero.
        byte[] key = new byte[8];
        for (int i = 0; i < keydata.length && i < key.length; i++)
            key[i] = keydata[i];
        return new SecretKeySpec(key, "DES");
    }

    /**
     * Reads two characters per byte, so "0aff" gives {10, -1}. An odd length makes the last slice
     * run past the end and throw; non-hex characters throw NumberFormatException.
     */
    public static byte[] hexStr2ByteArr(String s) throws Exception {
        byte[] src = s.getBytes();
        int len = src.length;
        byte[] dest = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            String str = new String(src, i, 2);
            dest[i / 2] = (byte) Integer.parseInt(str, 16);
        }
        return dest;
    }
}
