/*
 * Encrypts and decrypts strings with DES. Text goes through UTF-8 and cipher bytes through Base64.
 * Both public methods build a fresh Cipher through the shared helper and turn any failure into
 * null.
 */
package com.cmcc.officeSuite.frame.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * DES加解密: the cipher of the server protocol. DES/ECB/PKCS5Padding with the first 8 bytes of the key
 * (from TokenUtil.tokenDesSecretKey), the cipher text in Base64.
 */
public class DES {
	private static Cipher cipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
		// A key shorter than 8 UTF-8 bytes makes DESKeySpec throw, and the public methods report
		// that as null.
		cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	/** Encrypts the text; null if it can't be encrypted with this key. */
	public static String encryptDES(String text, String key) {
		try {
			// NO_WRAP keeps the Base64 on one line; decryption decodes with DEFAULT, which accepts
			// either form.
			return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decrypts Base64 cipher text; null if it isn't cipher text of this key. */
	public static String decryptDES(String text, String key) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT)), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
