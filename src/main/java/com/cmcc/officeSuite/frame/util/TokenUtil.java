/*
 * Builds random tokens and derives secret keys from them, both through Md5Util.md5.
 * tokenDesSecretKey runs createSecretKey twice, and each pass hashes its input and keeps fixed
 * slices of the digest.
 */
package com.cmcc.officeSuite.frame.util;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Token Info Util
 */
public class TokenUtil
{
    /**
     * produce a random Token key
      *@Description: 产生随机Token key 
     */
    public static String randomToken()
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = format.format(new Date());      
        
        String RandomSource = "0123456789";   
        char[] src = RandomSource.toCharArray();          
        SecureRandom ran = new SecureRandom();
        
        // The hash input is the 17-digit timestamp followed by 32 random decimal digits, 49
        // characters in all.
        StringBuffer randompart = new StringBuffer(time);
        for(int i=0; i<32; i++)
        {
            randompart.append(src[ran.nextInt(src.length)]);  
        } 
               
        return Md5Util.md5(randompart.toString());
    }

    /**
     * produce a Secret Key from token
     */
    public static String tokenDesSecretKey(String token)
    {
    	if (token != null)
    	{
    		// The second pass hashes the 24-character result of the first; a null token returns
    		// null.
    		return createSecretKey(createSecretKey(token));
    	}
    	return null;
    }
    
    /**
     * Picks fixed character ranges out of the MD5 hex digest of the key.
     */
    private static String createSecretKey(String Key)
    {
        String md5Token = Md5Util.md5(Key);      
        
        // The slices keep 3+4+3+5+5+3+1 = 24 characters and skip indexes 0, 4, 9, 10, 14, 20, 26
        // and 30; md5 must return at least 32 characters, or substring throws.
        String SecretKey = md5Token.substring(1, 4);
        SecretKey = SecretKey + md5Token.substring(5, 9);
        SecretKey = SecretKey + md5Token.substring(11, 14);
        SecretKey = SecretKey + md5Token.substring(15, 20);
        SecretKey = SecretKey + md5Token.substring(21, 26);
        SecretKey = SecretKey + md5Token.substring(27, 30);
        SecretKey = SecretKey + md5Token.substring(31, 32);
        
        return SecretKey;
        
    }
}
