/*
 * Makes a centre-cropped thumbnail from a bitmap through ThumbnailUtils, passing a null source
 * straight back.
 */
package org.welnorel.android;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Thumbnails for MediaUtils.
 */
public class BitmapUtils {

	/**
	 * Scales and centre-crops source to width x height.
	 */
	public static Bitmap extractMiniThumb(Bitmap source, int width, int height) {
		if (source == null) {
			// A null source returns null instead of being handed to ThumbnailUtils.
			return null;
		}
		return ThumbnailUtils.extractThumbnail(source, width, height);
	}
}
