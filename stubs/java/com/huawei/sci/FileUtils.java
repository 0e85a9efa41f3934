/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

import android.content.Context;

import java.io.File;

/**
 * File helpers of the stack's Java part.
 */
public class FileUtils {
    /**
     * The app's data folder, where the stack keeps its config.
     */
    public static String getAppPath(Context context) {
        return context.getFilesDir().getParent();
    }

    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
