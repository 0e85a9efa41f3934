package com.huawei.rcs.log;

import android.content.Context;

import com.huawei.rcs.uplog.UpLogApi;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciUplog;

/**
 * Static facade over SciLog and UpLogApi; every method is static and the instance constructor
 * holds no state.
 */
public class LogApi {
    private static final String TAG               = "LogApi";
    
    /* log device config mode */
    public static final int CONFIG_MINOR_TYPE_DEFAULT = 0x7fffffff;
    
    /** Intent event of the result of uploading log */
    public static final String EVENT_LOG_UPLOAD_RESULT    = "com.huawei.rcs.log.UPLOAD_RESULT";
    /** Parameter of the result of uploading log result */
    public static final String PARAM_LOG_UPLOAD_RESULT    = "upload_result";
    /**
     * Success is 900, not 0, so 0 is not a success value when reading the upload result parameter.
     */
    public static final int    RESULT_SUCCESS             = 900; // success;
    public static final int    RESULT_FAILED              = 1;// failed
    public static final int    RESULT_TIMEOUT             = 2;// time out
    public static final int    RESULT_NET_UNAVAILABLE     = 3;// net is not available
    
    
    /** Intent event of the request of uploading log */
    public static final String EVENT_LOG_UPLOAD_REQUEST    = "com.huawei.rcs.log.UPLOAD_REQUEST";

    
    private static Context mContext = null;
    public LogApi() {
    }
    
    /**********************************************************************************************
     * FUNCTION:     init
     * DESCRIPTION:  init the logApi, and pass the context.
     * INPUT:         ctx:the context of this application. 
     * OUTPUT:       none
     * RETURN : none
     **********************************************************************************************/
    public static void init(Context ctx) {
        // A null context is logged and ignored, leaving the earlier context and UpLogApi state
        // unchanged.
        if (ctx != null) {
            LogApi.mContext = ctx;
            UpLogApi.initialApi(mContext);
        } else {
            SciLog.e(TAG, "init(), ctx = null");
        }
    }

    /**
     * The e, i and d overloads pass straight through to SciLog with the same tag, format and
     * arguments.
     */
    public static void e(String pcLogName, String pcFormat, Object... args) {
        SciLog.e(pcLogName, pcFormat, args);
    }
    public static void e(String pcLogName, String pcFormat) {
        SciLog.e(pcLogName, pcFormat);
    }
    public static void i(String pcLogName, String pcFormat, Object... args) {
        SciLog.i(pcLogName, pcFormat, args);
    }
    public static void i(String pcLogName, String pcFormat) {
        SciLog.i(pcLogName, pcFormat);
    }
    public static void d(String pcLogName, String pcFormat, Object... args) {
        SciLog.d(pcLogName, pcFormat, args);
    }
    
    public static void d(String pcLogName, String pcFormat) {
        SciLog.d(pcLogName, pcFormat);
    }
    
    
    
    /**********************************************************************************************
     * FUNCTION:    uploadLog
     * DESCRIPTION: generate the compressed file.
     * INPUT:        maxSize:the MAX value need be compressed into a file. (byte)
     * OUTPUT:      none
     * RETURN :     none
     **********************************************************************************************/
    public static void uploadLog(int maxSize) {
        SciLog.logApi(TAG, "uploadLog maxSize = " + maxSize);
        // default size is 500K
        if (maxSize <= 0) {
            maxSize = 500 * 1024;
        }
        
        UpLogApi ua = new UpLogApi();
        ua.uploadLog(maxSize);
    }
    
    /**********************************************************************************************
     * FUNCTION: uploadLog
     * DESCRIPTION: generate the compressed file.
     * INPUT:        maxSize:the MAX value need be compressed into a file. (byte)
     *               additionalPath: addition folder.
     * OUTPUT:      none
     * RETURN : none
     **********************************************************************************************/
    public static void uploadLog(int maxSize,String additionalPath) {
        SciLog.logApi(TAG, "uploadLog maxSize = " + maxSize);
        // default size is 500K
        if (maxSize <= 0) {
            maxSize = 500 * 1024;
        }
        
        UpLogApi ua = new UpLogApi();
        ua.uploadLog(maxSize,additionalPath);
    }
    
    /**********************************************************************************************
     * FUNCTION: copyLastLog
     * DESCRIPTION: copy the last time's log into other folder.
     * 
     * INPUT: NONE
     * OUTPUT: NONE
     * RETURN: NONE
     **********************************************************************************************/
    public synchronized static void copyLastLog() {
        UpLogApi.copyLastLog();
    }

    
    /**********************************************************************************************
     * FUNCTION: setLogFilePath
     * DESCRIPTION: set the current log path of UpLogApi.
     * INPUT:filePath:it is your aim folder path of logs to be writing.
     * OUTPUT:NONE
     * RETURN : NONE
     **********************************************************************************************/
    public static void setLogFilePath(String filePath) {
         UpLogApi.setCurrentLogPath(filePath);
    }
    
    /**********************************************************************************************
     * FUNCTION: setLogFileCount
     * INPUT: fileCount:the count of files that are allowed to saving
     * OUTPUT: NONE
     * RETURN : NONE
     **********************************************************************************************/
    public static void setLogFileCount(int fileCount) {
         UpLogApi.setLogFileCount(fileCount);
    }
    
    
    /**********************************************************************************************
     * FUNCTION: setLogFileInfo
     * INPUT: LogFileInfo.fileCount the count of files that are allowed to saving
     *        LogFileInfo.fileSize the size of files that are allowed to saving
     *        LogFileInfo.fileName the name of the log file
     * OUTPUT: NONE
     * RETURN : true success,false failed
     **********************************************************************************************/
    public static boolean setLogFileInfo(LogFileInfo loFileInfo) {
        // Returns false only for null; any non-null info is handed to UpLogApi and reported as
        // true without checking its fields.
        if(loFileInfo == null){
            return false;
        }
        else{
            UpLogApi.setLogFileInfo(loFileInfo);
        }
        return true;
    }
    
    /**********************************************************************************************
     * FUNCTION:getLogFileInfo
     * INPUT: NONE
     * OUTPUT: NONE
     * RETURN : LogFileInfo.fileCount the count of files that are allowed to saving
     *        LogFileInfo.fileSize the size of files that are allowed to saving
     *        LogFileInfo.fileName the name of the log file
     **********************************************************************************************/
    public static LogFileInfo getLogFileInfo() {
         return UpLogApi.getLogFileInfo();
    }
    
    
    
    /**********************************************************************************************
     * FUNCTION: setConfig
     * DESCRIPTION: set the LOG_DEVICE mode
     * INPUT: majorType:type
     *        minorType:mode
     *        param:param
     * OUTPUT: none
     * RETURN : 0
     **********************************************************************************************/
    public static int setConfig(int majorType, int minorType, String param) {
        int ret = 0;
        return ret;
    }

    /**********************************************************************************************
     * FUNCTION: getConfig
     * DESCRIPTION: get the LOG_DEVICE mode
     * INPUT: majorType:type
     *        minorType:mode
     * OUTPUT: none
     * RETURN : null
     **********************************************************************************************/
    public static String getConfig(int majorType, int minorType) {
        return null;
    }
    
    
    /**********************************************************************************************
     * FUNCTION: setLogQoeEnable
     * DESCRIPTION: enable or disable the qoe log
     * INPUT: bEnable: true to enable, false to disable
     * OUTPUT: NONE
     * RETURN : the result of SciUplog.setLogQoeEnable
     **********************************************************************************************/
    public static int setLogQoeEnable(boolean bEnable) {
        SciLog.logApi(TAG, "setLogQoeEnable isEnable = " + bEnable);
        return SciUplog.setLogQoeEnable(bEnable);
    };
    
    
    /**********************************************************************************************
     * FUNCTION:uploadLogQoe
     * DESCRIPTION: generate the compressed file.
     * INPUT:        maxSize:the MAX value need be compressed into a file. (byte)
     * OUTPUT:      none
     * RETURN :     none
     **********************************************************************************************/
    public static void uploadLogQoe(int maxSize) {
        SciLog.logApi(TAG, "uploadLogQoe maxSize = " + maxSize);
        // default size is 500K
        if (maxSize <= 0) {
            maxSize = 500 * 1024;
        }
        
        UpLogApi ua = new UpLogApi();
        ua.uploadLogQoe(maxSize);
    }
}
