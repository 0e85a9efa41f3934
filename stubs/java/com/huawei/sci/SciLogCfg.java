/* Stand-in for the Java face of the native Huawei SCI IMS stack (com.huawei.sci), which can't be had. */
package com.huawei.sci;

/**
 * Log file settings handed to SciSys.init.
 */
public class SciLogCfg {
    public long fileCount;
    public long fileSize;
    public String fileName;
    public boolean closeCache;
}
