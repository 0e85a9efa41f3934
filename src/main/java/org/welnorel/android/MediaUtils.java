/*
 * Reads a thumbnail frame or the duration string from a video with Android's
 * MediaMetadataRetriever. Each method creates its own retriever and releases it in a finally
 * block. Runtime failures are logged and replaced by a fallback: the caller's default bitmap or an
 * empty string.
 */
package org.welnorel.android;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

public class MediaUtils {

	public static Bitmap getVideoFrame( String videoPath, Bitmap defaultBitmap ) {
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try {

			retriever.setDataSource(videoPath.startsWith("file://") ? videoPath
					.replace("file://", "") : videoPath);

	        // Times are in microseconds; this first tries the frame closest to 11 µs, whether or
	        // not it is a sync frame.
	        Bitmap bitmap = retriever.getFrameAtTime(11, MediaMetadataRetriever.OPTION_CLOSEST);

	        if (bitmap == null) {
	        	// If that fails, this falls back to the first sync frame at or after 2000 µs (2
	        	// ms).
	        	bitmap = retriever.getFrameAtTime(2*1000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
	        }
	        if (bitmap == null) {
	        	bitmap = defaultBitmap;
	        }
	        // The default bitmap also goes through this 144 by 144 thumbnail call.
	        bitmap = BitmapUtils.extractMiniThumb(bitmap, 144, 144);
	        return bitmap;
	    }catch (IllegalArgumentException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }catch (RuntimeException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }finally {
	        try {
	            // The release runs on every path, and its own failure is swallowed so it cannot
	            // replace the result.
	            retriever.release();
	        }catch (Exception ex) {
	            // Ignore failures while cleaning up.
	        }
	    }
	    // This is reached only after a caught exception, and the default is returned without the
	    // thumbnail call.
	    return defaultBitmap;
	}

	public static Bitmap getVideoFirstFrame( String videoPath, Bitmap defaultBitmap ) {
	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
	    try {
			retriever.setDataSource(videoPath.startsWith("file://") ? videoPath
					.replace("file://", "") : videoPath);

	        Bitmap bitmap = retriever.getFrameAtTime(11, MediaMetadataRetriever.OPTION_CLOSEST);

	        if (bitmap == null) {
	        	bitmap = retriever.getFrameAtTime(2*1000, MediaMetadataRetriever.OPTION_NEXT_SYNC);
	        }
	        if (bitmap == null) {
	        	bitmap = defaultBitmap;
	        }else {
	        	int w = bitmap.getWidth();
	        	int h = bitmap.getHeight();
	        	// This requests half the frame's size, so a 1280x720 frame gives 640x360; a
	        	// default bitmap is returned unchanged.
	        	bitmap = BitmapUtils.extractMiniThumb(bitmap, w/2, h/2);
	        }
	        return bitmap;
	    }catch (IllegalArgumentException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }catch (RuntimeException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }finally {
	        try {
	            retriever.release();
	        }catch (Exception ex) {
	            // Ignore failures while cleaning up.
	        }
	    }
	    return defaultBitmap;
	}
	public static String getVideoDuration(String videoPath){
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
        	retr.setDataSource(videoPath);
        	// The duration is in milliseconds, or null if the metadata lacks it; after an
        	// exception the method returns "" instead.
        	String time = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        	return time;
        }catch (IllegalArgumentException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }catch (RuntimeException ex) {
	        Log.e("MediaUtils", "error getting video frame", ex);
	    }finally {
	        try {
	        	retr.release();
	        }catch (Exception ex) {
	            // Ignore failures while cleaning up.
	        }
	    }
        return "";
    }
}
