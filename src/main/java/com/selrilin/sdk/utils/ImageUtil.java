/*
 * Turns a picture's EXIF orientation tag into a rotation of 0, 90, 180 or 270 degrees.
 */
package com.selrilin.sdk.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * 图片工具
 */
public class ImageUtil {

    /** 读取图片EXIF中的旋转角度（0、90、180、270） */
    public static int readPictureDegree(String path) {
        try {
            // A picture without the tag defaults to ORIENTATION_NORMAL and so gives 0.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Mirrored and transposed orientations also land here and give 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file also gives 0, so callers cannot tell a failed read from an
            // upright picture.
            return 0;
        }
    }
}
