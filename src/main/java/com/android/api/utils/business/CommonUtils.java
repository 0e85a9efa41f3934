/*
 * Static helpers for portrait data and raw resources. Semicolon-separated portrait indexes convert
 * to a list of Longs and back, an image URI becomes JPEG bytes decoded with the shared RGB_565
 * options, and a raw resource becomes a UTF-8 string. Failures are caught and yield an empty list
 * or null.
 */
package com.android.api.utils.business;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.android.api.utils.lang.LocalStringUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CommonUtils {

    public static ArrayList<Long> formatLongPortraitIndex(String portraitIndex){
    	ArrayList<Long> portraitArray;
    	if(LocalStringUtils.isEmpty(portraitIndex)){
    		portraitArray=new ArrayList<Long>();
    	}else{
    		// Long.decode also accepts hex forms, so "12;0x1F;" gives [12, 31], and empty tokens
    		// are skipped; one bad token discards every parsed value and the method returns an
    		// empty list.
    		try{
    			String[]strPortraitIndex=portraitIndex.split(";");
    			portraitArray=new ArrayList<Long>(strPortraitIndex.length);
    			for(String str:strPortraitIndex){
    				if(!LocalStringUtils.isEmpty(str)){
    					portraitArray.add(Long.decode(str));
    				}
    			}
    		}catch(Exception e){
    			portraitArray=new ArrayList<Long>();
    		}
    	}
    	return portraitArray;
    }
    
    /**
     * Every value gets a trailing ';', so [12, 31] becomes "12;31;", which the parser above reads
     * back because empty tokens are skipped.
     */
    public static String formatStringPortraitIndex(ArrayList<Long>portraitIndex){
    	StringBuffer str=new StringBuffer();
    	for(int i=0;i<portraitIndex.size();i++){
    		str.append(portraitIndex.get(i));
    		str.append(";");
    	}
    	return str.toString();
    }
    
    /**
	 * 根据传入的图片地址，获取二进制的byte[]，如果出现异常则返回null
	 * @param imgUri 图片地址
	 * @return 二进制byte[]
	 */
	public static byte[] getPortraitByteArray(Context mContext,Uri imgUri){
		byte[]portraitByte=null;
		InputStream is=null;
		try{
			is=mContext.getContentResolver().openInputStream(imgUri);
			// If the stream cannot be decoded, the bitmap is null and compress throws, so the
			// method returns null; otherwise the bitmap is recycled once its quality-70 JPEG bytes
			// are written.
			Bitmap b=BitmapFactory.decodeStream(is, null, getBitmapOptions());
			ByteArrayOutputStream baos=new ByteArrayOutputStream();
			b.compress(Bitmap.CompressFormat.JPEG, 70, baos);
			b.recycle();
			portraitByte=baos.toByteArray();
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return portraitByte;
	}

	public static BitmapFactory.Options getBitmapOptions(){
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inPurgeable = true;
		opts.inInputShareable = true;
		//这里使用 565 模式，否则默认为 ARGB
		opts.inPreferredConfig = Bitmap.Config.RGB_565;
		return opts;
	}
	
	
	public static String readRawContent(Context mContext, int rawID) {
		String str = null;
		InputStream is = null;
		try{
			is = mContext.getResources().openRawResource(rawID);
			// The buffer is sized by available() and filled with a single read call.
			byte[] b = new byte[is.available()];
			is.read(b);
			str = LocalStringUtils.uTF8GetString(b);
		}catch(Exception e){
			e.printStackTrace();
		}finally{
			if(is != null){
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return str;
	}
}
