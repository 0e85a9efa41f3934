/*
 * Checks that DES with the key TokenUtil derives from a token round-trips request JSON, including
 * Chinese text, that a wrong key yields null, and that the wire output is fixed for a given key
 * and text.
 */
package com.cmcc.officeSuite.frame.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server protocol's cipher: DES of the key that TokenUtil derives from the token, Base64 on the wire.
 */
@RunWith(RobolectricTestRunner.class)
public class DESTest {

    @Test
    public void requestEncryptedWithTheTokenKeyDecryptsWithIt() {
        String key = TokenUtil.tokenDesSecretKey("20260101120000123abcdef");
        // Whatever the token, the derived key is 24 characters long.
        assertEquals(24, key.length());
        String d = "{\"sid\":\"do.findCompany\",\"biz\":{\"mobile\":\"13800000001\",\"name\":\"张三\"}}";
        String wire = DES.encryptDES(d, key);
        assertNotEquals(d, wire);
        assertEquals(d, DES.decryptDES(wire, key));
        // Decrypting with another token's key yields null, neither garbage text nor an exception.
        assertNull("text of another token's key is no answer", DES.decryptDES(wire, TokenUtil.tokenDesSecretKey("x")));
    }

    @Test
    public void wireFormatIsDesEcbPkcs5OfTheFirstEightKeyBytesInBase64() {
        // the value openssl des-ecb gives for key "12345678"; the backend stand-in must agree with it
        assertEquals("voMb9bxrG2Y=", DES.encryptDES("{\"a\":1}", "12345678abcdefgh"));
        // md5 returns 32 lowercase hexadecimal characters.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", Md5Util.md5(""));
    }
}
