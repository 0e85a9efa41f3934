/*
 * Accepts a file exactly when its name begins with "cache_"; the directory argument is ignored,
 * and a null name throws NullPointerException.
 */
package com.selrilin.sdk.utils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts files whose names start with "cache_".
 */
class CacheFileFilter implements FilenameFilter {

    @Override
    public boolean accept(File file, String filename) {
        if (filename.startsWith("cache_")) {
            return true;
        } else {
            return false;
        }
    }
}
