/*
 * Public fields with Java defaults: zero count and size, null folder and name, and the cache flag
 * false until set.
 */
package com.huawei.rcs.log;

/**
 * Settings of the stack's log files: how many, how large, where, under which name, and whether
 * the log cache is off.
 */
public class LogFileInfo {
    public long fileCount;

    public long fileSize;

    public String fileDir;

    public String fileName;

    public boolean closeCache;
}
