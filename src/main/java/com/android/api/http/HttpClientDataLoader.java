/*
 * Static helpers that fetch the data a DownLoadDataForm describes through
 * HttpClientConnectionUtil, an Apache HttpClient wrapper, returning a Bitmap, bytes, the raw
 * HttpEntity or text. Errors are printed and turned into a null return.
 */
package com.android.api.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.api.http.dataloader.DownLoadDataForm;
import com.android.api.http.dataloader.HttpClientConnectionUtil;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;

/**
 * httpClient数据加载器
 */
public class HttpClientDataLoader {
	/**
	 * 下载bitmap
	 */
	public static Bitmap downLoadBM(DownLoadDataForm downLoadDataForm) {
		// Null options select BitmapFactory's default decoding.
		return downLoadBM(downLoadDataForm, null);
	}

	/**
	 * 下载bitmap
	 */
	public static Bitmap downLoadBM(DownLoadDataForm downLoadDataForm,
			BitmapFactory.Options opts) {
		HttpClientConnectionUtil data = new HttpClientConnectionUtil(
				downLoadDataForm);
		Bitmap bitmap = null;
		try {
			byte[] picData = data.getResponseByteArray();
			if (opts != null) {
				bitmap = BitmapFactory.decodeByteArray(picData, 0,
						picData.length, opts);
			} else {

				bitmap = BitmapFactory.decodeByteArray(picData, 0,
						picData.length);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/** 下载byte array 数据 */
	public static byte[] downLoadByteArr(DownLoadDataForm downLoadDataForm) {
		HttpClientConnectionUtil data = new HttpClientConnectionUtil(
				downLoadDataForm);
		byte arr[] = null;
		try {
			arr = data.getResponseByteArray();
		} catch (IOException e) {
			e.printStackTrace();
			// close() is called only on this failure path; the success path returns without
			// calling it.
			data.close();
		}
		return arr;
	}
	/** 下载httpEntity 数据 */
    public static HttpEntity downLoadHttpEntity(DownLoadDataForm downLoadDataForm) {
        HttpClientConnectionUtil data = new HttpClientConnectionUtil(
                downLoadDataForm);
        try {
            // Returns before close(), so the entity reaches the caller without this method closing
            // the util.
            return  data.getResponseEntity();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        data.close();
        return null;
    }
	/** 下载字符串数据 */
	public static String downLoadStr(DownLoadDataForm downLoadDataForm) {

		HttpClientConnectionUtil data = new HttpClientConnectionUtil(
				downLoadDataForm);

		String result = null;
		try {
			// 建立连接并读取字符串数据
			data.initConnect();
			result = data.readStringData();
			data.close();
			return result;
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both exception paths fall through to close() and a null result.
		data.close();
		return null;
	}
}
