/*
 * Static helpers for checks and formatting: letter-only and digit-only tests, zero padding, voice
 * durations, email shape checks, SD card state and free space, a reflection copy of fields between
 * same-named classes, and truncation of a string to a byte length without splitting a UTF-8
 * character. No state is shared between the methods.
 */
package com.android.api.utils.lang;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.android.api.R;
import com.android.api.utils.FinLog;
import com.android.api.utils.android.ToastUtils;

import java.lang.reflect.Field;
import java.util.Arrays;

public class CommonUtils {

	/**
	 * 判断输入的字符串，是否为纯英文字符串
	 * @param letters
	 * @return
	 */
    public static boolean isChars(String letters){
    	// An empty string returns true because the loop never runs; only ASCII letters pass, so
    	// digits or accented letters return false.
    	boolean isStr = true;
    	for(int i=0; i<letters.length(); i++){
    		if((letters.charAt(i) >= 'a' && letters.charAt(i) <= 'z') || (letters.charAt(i) >= 'A' && letters.charAt(i) <= 'Z')){

    		}else{
    			isStr = false;
    			break;
    		}
    	}
    	return isStr;
    }
  
  
    /** 
     * 判断输入的字符串，是否为纯数字字符串
     * @param numbers
     * @return
     */
    public static boolean isNumber(String numbers){
    	// Unlike isChars, null or empty input returns false.
    	if(numbers != null && numbers.length() != 0){
    		for(int i = 0; i < numbers.length(); i++){
    			if(numbers.charAt(i)<'0' || numbers.charAt(i)>'9')
    				return false;
    		}
    	}else
    		return false;
    	return true;
    }
    
    /**
     * 根据传入的int值，按传入的数据长度，
     * 在int值的左边补0，使其形成一个指定长度的数字型字符串
     * @param formatLength
     * @param value
     * @return String
     */
    public static String formatNumber(int formatLength,int value){
    	StringBuffer strValue = new StringBuffer();
    	strValue.append(value);
    	// Zeros are added on the left until the length is reached: formatNumber(4, 7) gives
    	// "0007", while formatNumber(2, 123) stays "123".
    	while(strValue.length() < formatLength){
    		strValue.insert(0, "0");
    	}
    	return strValue.toString();
    }
    
    /**
	 * 从可用空间是否不小于固定值来判定SDCard是否可用
	 * @return 可用空间是否不小于固定值
	 */
	public static boolean isAvaiableSpace(int sizeMb) {
		boolean ishasSpace = false;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String sdcard = Environment.getExternalStorageDirectory().getPath();
			StatFs statFs = new StatFs(sdcard);
			long blockSize = statFs.getBlockSize();
			long blocks = statFs.getAvailableBlocks();
			// blocks is a long, so the product is computed in long; megabytes are truncated, so
			// 3000 blocks of 4096 bytes (12,288,000 bytes) give 11.
			long availableSpare = (blocks * blockSize)/(1024 * 1024);

			// Returns true when free space is at least sizeMb, and false when no card is mounted.
			if (availableSpare >= sizeMb)
				ishasSpace = true;
		}
		return ishasSpace;
	}
    
	public static String voiceTimeFormat(int second){
		String time ="";
        // 75 seconds gives "1′ 15″", and 59 or fewer gives seconds only, such as "59″".
        if(second > 59){
        	//分
        	int minute =second/60;
        	//秒
        	int second_ =second%60;
        	
        	time = String.valueOf(minute)+ "′ "+String.valueOf(second_)+"″";
        }else{
        	//时间在0~59秒
        	time = String.valueOf(second)+"″";
        }
        return time;
	}
	
	/**
	 * 是否有SD卡存储的提示与判断
	 * @return
	 */
	public static boolean hasSDToast(Context context) {
		if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			ToastUtils.showShortToast(context, R.string.no_sdcard);
			return false;
		}
		return true;
	}
	
	
	public static boolean hasSDCard(){
		return  Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 字符串的邮箱验证
	 * @param email
	 * @return 是否合法的邮箱
	 */
	public static boolean validateEmail(String email) {
		boolean bFlag = false;
		int atCharacter = 0;
		//如果字符串不合法
		if (null == email) {
			return bFlag;
		}
		// 如果存在连续的点号
		if (email.indexOf("..") != -1) {
			return bFlag;
		}
		//查找@符号，最后一个点号须在@后面且不能紧跟@
		atCharacter = email.indexOf("@");
		if(atCharacter != -1 && atCharacter<=email.lastIndexOf('.')){
			if(atCharacter+1 != email.lastIndexOf('.')){
				// 如果@或者.在末尾,返回false
				if (email.endsWith(".") || email.endsWith("@")) {
					return bFlag;
				}
				// 如果@或者.在最前,返回false
				if(email.startsWith(".")||email.startsWith("@")){
					return bFlag;
				}
				bFlag = true;
			}
		}
		return bFlag;
	}
	
	
	@SuppressWarnings("unchecked")
	public static void clone(Object sou, Object targ) {
		Class souCla = sou.getClass();
		Class targCla = targ.getClass();

		// Classes are matched only by simple name; on a mismatch nothing is copied and only a
		// debug line is logged.
		if (!(souCla.getSimpleName()).equals(targCla.getSimpleName())) {
			FinLog.d("clone","The same object does not");
		}else{
			// Only fields declared in the source class itself are copied, not inherited ones; a
			// field missing from the target, or a failing get or set, is logged and the loop moves
			// on.
			Field[] sourceField = souCla.getDeclaredFields();
			for(int i=0; i<sourceField.length; i++){
				try {
					sourceField[i].setAccessible(true);
					String name = sourceField[i].getName();
					Field targFei = targCla.getDeclaredField(name);
					targFei.setAccessible(true);
					targFei.set(targ, sourceField[i].get(sou));
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 
	 * @param s
	 * @param maxlength
	 * @return
	 *Arrays.copyOf():Copies the specified array, truncating 
	 *or padding with false (if necessary) so the copy has the specified length.
	 *根据传入的截取字符串的长度，截取相应的字符串
	 *符号分析：
	 *00000000 - 00007F   0-127 UTF-8前128个码加上ASCII字符0~7F   0xxxxxxx
	 *0000 0080 - 0000 07FF	128-2047	110xxxxx 10xxxxxx
	 *0000 0800 - 0000 FFFF	2048-65535	1110xxxx 10xxxxxx 10xxxxxx
	 *0001 0000 - 0010 FFFF	65536-1114111	11110xxx 10xxxxxx 10xxxxxx 10xxxxxx
	 */
	public static String cutString(String  s,int maxlength){
		if(maxlength==0){
			s="";
		}else if((s.getBytes()).length>maxlength){
			boolean bo=false ;
			int idx=maxlength-1;
			//0~127的字符的前位为0,字符占一个byte,且低于ASCII码的0~7F,只有ASCII码为正数
			//所以不用考虑是否为正数的情况
			if((s.getBytes()[idx]& 0xff)>>5==6||(s.getBytes()[idx]& 0xff)>>4==14||(s.getBytes()[idx]& 0xff)>>3==30){
				idx=idx-1;
			}else{
				// If the last kept byte is a continuation byte and so is the next one, the cut
				// falls inside a character, so idx walks back over the continuation bytes and then
				// past the lead byte.
				if((s.getBytes()[idx]& 0xff)>>6==2){
					if((s.getBytes()[idx+1]& 0xff)>>7!=0){
						if((s.getBytes()[idx+1]& 0xff)>>5!=6
						&&(s.getBytes()[idx+1]& 0xff)>>4!=14
						&&(s.getBytes()[idx+1]& 0xff)>>3!=30){
							while((s.getBytes()[idx]& 0xff)>>6==2){
								idx=idx-1;
								bo=true;
							}
							if(bo==true){
								idx=idx-1;
							}
						}
					}
				}
			}
			// For "ab中" with maxlength 4, the bytes are 61 62 E4 B8 AD; idx starts at 3 (B8),
			// walks back to E4 at 2, then steps to 1, so two bytes are kept and the result is
			// "ab".
			idx=idx+1;
			s=new String(Arrays.copyOf(s.getBytes(),idx));
		}
		return s;
	}
}
