/*
 * Serves locally stored resource files and downloads missing ones. File lookups, streams, saves
 * and deletes go to the IFileSysHandler by file name. Bitmap loading decodes those files with
 * BitmapFactory, retrying or downsampling to stay within memory. request and reqeust start a
 * ResRequest through the HttpHandler and keep it in onRequestMapping until it finishes or fails.
 * On success they notify Observers with the Resource, so a caller registers as Observer before
 * requesting.
 */
package com.android.api.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Log;

import com.android.api.exception.BaseException;
import com.android.api.exception.InternalException;
import com.android.api.model.IFileSysHandler;
import com.android.api.model.Resource;
import com.android.api.network.AbstractHttpRequest;
import com.android.api.network.HttpHandler;
import com.android.api.network.ResRequest;
import com.android.api.network.StoreStatusCallback;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;
import java.util.Observable;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 资源文件控制类
 */
public class ResourceManager extends Observable {

	private IFileSysHandler fileSysHandler;
	private HttpHandler httpHandler;
	private static final String TAG = "RemoteResourceManager";
	/**
	 * Downloads in flight, keyed by Resource. An entry exists from just before executeRequest
	 * until onComplete or onFailure removes it, and its presence is what lets repeat requests and
	 * cancel find the running call.
	 */
	private Map<Resource, ResRequest> onRequestMapping;
	private static final boolean DEBUG = true;

	public ResourceManager(IFileSysHandler fileHandler,
			HttpHandler httpHandler) {
		this.fileSysHandler = fileHandler;
		this.httpHandler = httpHandler;
		this.onRequestMapping = new ConcurrentHashMap<Resource, ResRequest>();
	}

	public boolean exists(Resource uri) {
		return fileSysHandler.exists(uri.getFileName());
	}

	public boolean exists(String fileName) {
		return fileSysHandler.exists(fileName);
	}

	public Uri getUri(String fileName) {
		return Uri.fromFile(getFile(fileName));
	}

	public Uri getUri(Resource res) {
		return Uri.fromFile(getFile(res));
	}

	public File getFile(String fileName) {
		if (DEBUG) {
			Log.d(TAG, "getInputStream(): " + fileName);
		}
		return fileSysHandler.getFile(fileName);
	}

	public File getFile(Resource res) {
		if (DEBUG) {
			Log.d(TAG, "getInputStream(): " + res.getFileName());
		}
		return fileSysHandler.getFile(res.getFileName());
	}

	public InputStream getInputStream(Resource res) {
		return getInputStream(res.getFileName());
	}

	/**
	 * Returns null instead of throwing when the file handler raises IOException or runs out of
	 * memory, so callers must handle a null stream.
	 */
	public InputStream getInputStream(String fileName) {
		InputStream inputStream = null;
		try {
			inputStream = fileSysHandler.getInputStream(fileName);
		} catch (IOException e) {
			Log.e(TAG, e.getMessage());
		} catch (OutOfMemoryError e) {
			Log.e(TAG, e.getMessage());
		}
		return inputStream;
	}

	/**
	 * The stream is closed in finally, so it is released even when decoding throws
	 * OutOfMemoryError.
	 */
	private Bitmap decodeAndClose(Resource res, Rect outPadding,
			BitmapFactory.Options opts) {
		InputStream in = getInputStream(res);
		try {
			return BitmapFactory.decodeStream(in, outPadding, opts);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}

	public Bitmap getBitmap(Resource res) throws BaseException {
		Bitmap bitmap = null;
		try {
			bitmap = decodeAndClose(res, null, null);
		} catch (OutOfMemoryError e) {
			try {
				// 当发生内存溢出的时候，将原有图片长宽方面的像素均减半显示（如果还溢出则显示不出该图片）
				BitmapFactory.Options mOptions = new BitmapFactory.Options();
				mOptions.inSampleSize = 2;
				bitmap = decodeAndClose(res, null, mOptions);
			} catch (OutOfMemoryError ex) {
				// A second OutOfMemoryError, even at half size, is rethrown as InternalException
				// with code 2004, the same code the getCompareBitmap methods use.
				throw new InternalException(2004, ex);
			}
		}
		return bitmap;
	}
	
	
	/**
	 * 取到一张比较小的图片，防止图片占用太多内存，产生不必要的OOM
	 * @param res
	 * @param maxWidth
	 * @param maxHeight
	 * @return 
	 * @throws BaseException
	 */
	public Bitmap getCompareBitmap(Resource res,int maxWidth,int maxHeight) throws BaseException{
		try{
			Bitmap scaleBitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        // The first pass reads only the dimensions into outWidth and outHeight, without
	        // allocating pixels.
	        options.inJustDecodeBounds = true;
	        Rect mRect = new Rect();
	        decodeAndClose(res, mRect, options);
	        int originalHeight = options.outHeight;
	        int originalWidth= options.outWidth;
	        
	        // Zero dimensions mean the bounds pass could not decode the file, so null is returned.
	        if (options.outHeight == 0 || options.outWidth == 0)
	        	return null;
	        
	        options.inSampleSize = 1;
	        // Halves the height until it fits, recomputing the width from the original ratio and
	        // doubling inSampleSize each step; the width loop then does the same. Example: 4000
	        // wide by 3000 high with both limits 800 goes 2000/1500 at 2, 1000/750 at 4, then
	        // 500/375 at 8.
	        while (options.outHeight > maxHeight) {
	        	options.outHeight = options.outHeight / 2;
	        	options.outWidth =(originalWidth *(options.outHeight))/ (originalHeight);
	        	options.inSampleSize = options.inSampleSize << 1;
	        }
	        
	        while (options.outWidth>maxWidth) {
	        	options.outWidth = options.outWidth / 2;
	        	options.outHeight =(originalHeight *(options.outWidth))/ (originalWidth);
	        	options.inSampleSize = options.inSampleSize << 1;
	        	
	        }
	        Log.d("getCompareBitmap", options.outHeight + ":" + options.outWidth);
	        // The second pass decodes pixels with the computed sample size and reuses mRect for
	        // padding output.
	        options.inJustDecodeBounds = false;
	        scaleBitmap = decodeAndClose(res, mRect, options);
	        return scaleBitmap;
		}catch(OutOfMemoryError e){
			throw new InternalException(2004, e);
		}
	}
	
	/**
	 * Uses the same sizing as the Resource overload, but reads the file at the URI's path directly
	 * instead of through the file handler.
	 */
	public Bitmap getCompareBitmap(Uri localUri,int maxWidth,int maxHeight) throws BaseException{
		try{
			Bitmap scaleBitmap = null;
			BitmapFactory.Options options = new BitmapFactory.Options(); 
	        options.inJustDecodeBounds = true;
	        BitmapFactory.decodeFile(localUri.getPath(),  options);
	        int originalHeight = options.outHeight;
	        int originalWidth= options.outWidth;
	        
	        if (options.outHeight == 0 || options.outWidth == 0)
	            return null;

	        options.inSampleSize = 1;
	        while (options.outHeight > maxHeight) {
	        	options.outHeight = options.outHeight / 2;
	        	options.outWidth =(originalWidth *(options.outHeight))/ (originalHeight);
	        	options.inSampleSize = options.inSampleSize << 1;
	        }
	        
	        while (options.outWidth>maxWidth) {
	        	options.outWidth = options.outWidth / 2;
	        	options.outHeight =(originalHeight *(options.outWidth))/ (originalWidth);
	        	options.inSampleSize = options.inSampleSize << 1;
	        	
	        }
	        Log.d("getCompareBitmap", options.outHeight + ":" + options.outWidth);
	        options.inJustDecodeBounds = false;
	        scaleBitmap = BitmapFactory.decodeFile(localUri.getPath(), options);
	        return scaleBitmap;
		}catch(OutOfMemoryError e){
			throw new InternalException(2004, e);
		}
	}

	/**
	 * A Resource already downloading returns the running call id without a second request; a newly
	 * started request returns 0 rather than its id.
	 */
	public int request(final Resource img) throws URISyntaxException {
		if (onRequestMapping.containsKey(img)) {
			return onRequestMapping.get(img).getCallId();
		} else {
			ResRequest resReqeust = new ResRequest(img, fileSysHandler) {

				@Override
				public void onComplete(int reqCode, File response) {
					// setChanged must come before notifyObservers, which otherwise does nothing.
					// The entry is removed before observers run, so they can request the same
					// Resource again.
					img.setStatus((byte) 2, (byte) 2);
					setChanged();
					onRequestMapping.remove(img);
					notifyObservers(img);
				}

				@Override
				public void onFailure(int reqCode, BaseException e) {
					// Deletes the file under the Resource's name so a partial download is not
					// later read as complete; observers are not notified.
					img.setStatus((byte) 2, (byte) 1);
					onRequestMapping.remove(img);
					fileSysHandler.delFile(img.getFileName());
					e.printStackTrace();
				}

			};

			AbstractHttpRequest<?> request = resReqeust.obtainRequest();
			onRequestMapping.put(img, resReqeust);
			httpHandler.executeRequest(request);
			return 0;
		}
	}
	
	/**
	 * Works like request, but also forwards the result to callback and returns the new call id. On
	 * success, callback runs before observers.
	 */
	public int reqeust(final Resource img, final StoreStatusCallback callback) throws URISyntaxException {
		if (onRequestMapping.containsKey(img)) {
			return onRequestMapping.get(img).getCallId();
		} else {
			ResRequest resReqeust = new ResRequest(img, fileSysHandler,
					callback) {
				@Override
				public void onComplete(int reqCode, File response) {
					img.setStatus((byte) 2, (byte) 2);
					setChanged();
					onRequestMapping.remove(img);
					callback.onComplete(reqCode, response);
					notifyObservers(img);
				}
				@Override
				public void onFailure(int reqCode, BaseException e) {
					img.setStatus((byte) 2, (byte) 1);
					onRequestMapping.remove(img);
					fileSysHandler.delFile(img.getFileName());
					callback.onFailure(reqCode, e);
					e.printStackTrace();
				}

			};

			AbstractHttpRequest<?> request = resReqeust.obtainRequest();
			onRequestMapping.put(img, resReqeust);
			httpHandler.executeRequest(request);
			return resReqeust.getCallId();
		}
	}

	public void invalidate(URI uri) {
		// The key passed on is the URI string encoded with Uri.encode.
		fileSysHandler.invalidate(Uri.encode(uri.toString()));
	}

	public void shutdown() {
		fileSysHandler.cleanup();
	}

	/**
	 * Cancels only a download still in onRequestMapping; this method does not remove the entry
	 * itself.
	 */
	public void cancel(Resource resource) {

		if (onRequestMapping.containsKey(resource)) {
			httpHandler
					.cancelRequest(onRequestMapping.get(resource).getCallId());
		}
	}

	/**
	 * 文件另存为
	 * 
	 * @param res
	 * @param destPath
	 * @return
	 */
	public String saveTo(Resource res, String destPath) {
		File file = fileSysHandler.getFile(res.getFileName());
		return fileSysHandler.saveTo(file, destPath);
	}

	/**
	 * 文件另存为
	 * 
	 * @param fileName
	 * @return
	 */
	public String saveTo(String fileName) {
		File file = fileSysHandler.getFile(fileName);
		// fileName serves both to look up the source file and as the destination argument.
		return fileSysHandler.saveTo(file, fileName);
	}

	/**
	 * 删除文件
	 * 
	 * @param fileName
	 */
	public void remove(String fileName) {
		fileSysHandler.delFile(fileName);
	}

	/**
	 * 删除文件
	 * 
	 * @param res
	 */
	public void remove(Resource res) {
		fileSysHandler.delFile(res.getFileName());
	}
}
