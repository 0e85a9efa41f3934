/*
 * Bundles the app's log files, crash reports and provisioning files into a zip, hands it to
 * SciUplog for upload, and reacts to that library's callbacks. initialApi must run first: it
 * stores the Context used for SharedPreferences and local broadcasts, and registers the callback
 * object. Closed log files reported through the callback are converted on a background thread into
 * "En_"-prefixed copies in the current log path. uploadLog then picks the newest of those copies
 * up to a size budget, zips them as log.zip and uploads them. The upload URL is saved to the
 * "setting_config" preferences when a notify callback arrives and is cleared on success. A QoE
 * path repeats these steps with its own directory and qoe.zip, and further helpers assemble a
 * device-information text report.
 */
package com.huawei.rcs.uplog;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.huawei.rcs.log.LogApi;
import com.huawei.rcs.log.LogFileInfo;
import com.huawei.rcs.system.SysApi;
import com.huawei.rcs.system.SysApi.FileUtils;
import com.huawei.sci.SciLog;
import com.huawei.sci.SciSys;
import com.huawei.sci.SciUplog;
import com.huawei.sci.SciUplogCb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class UpLogApi {

	private static final String TAG = "UpLogApi";
	private static final String UPLOAD_LOG_URL_TAG = "upload_log_url_tag";
	private static final String EVENT_UPLOAD_LOG_ERROR_CODE = "com.huawei.rcs.log.LOG_ERRORCODE";
	private static final String PARAM_LOG_ERRORCODE_CODE = "log_errorcode_code";
	private static final String PARAM_LOG_ERRORCODE_TIME = "log_errorcode_time";
	private static final String PARAM_LOG_ERRORCODE_DESC = "log_errorcode_desc";
	public static final String CRASH_TAG = "crash_tag";
	public static final int UPLOAD_SUCCESS = 900;
	public static final int UPLOAD_FAILED_FILE_DISEXIST = -1;
	private static final String crashLogFileName = "crashreport.txt";
	private static final String sdkCrashLogFileNmae = "SDKCrashreport.txt";
	// 1024*500 = 512000 bytes;
	private static String mFilePath = "";
	/**
	 * Defaults handed out by getLogFileInfo until setLogFileInfo replaces them field by field.
	 */
	private static String mFileName = "hrcs.log";
	private static long mFileCount = 40;
	private static long mFileSize = 512000;
	
	private static boolean mCloseCache = false;
	
	/**
	 * Null until initialApi runs; getLogUrl, readyUploadInfo, saveUrl and handlerResult check for
	 * null, but the LocalBroadcastManager calls use it directly.
	 */
	private static Context mContext;
	/**
	 * Codes passed back to SciUplog.result; handlerResult reports RESULT_FAILED (952) for every
	 * upload outcome other than 900.
	 */
	public static final int RESULT_SUCCESS = 900;
	public static final int RESULT_USERCANCELED = 902;
	public static final int RESULT_FAILED = 952;


	/**
	 * Registers the static sciUplogCb so that URL, result, file-closed and error-code
	 * notifications reach this class.
	 */
	public static void initialApi(Context context){
		mContext = context;
		
		SciUplogCb.setCallback(sciUplogCb);
	}
	
	public static void closeApi(){
	}
	
	/**
	 * Counts below 2 are rejected locally with 1 and never reach SciUplog, e.g. 1 returns 1 while
	 * 5 is forwarded and its result returned.
	 */
	public static int setLogFileCount(int count){
		if(count < 2){
			return 1;
		}
		return SciUplog.setLogFileCount(count);
	}
	
	private static int notifyUploadLogResult(int result){
		return SciUplog.result(result);
	}
	
	/**
	 * SciUplog fills index 0 of the one-element array; getLogUrl treats a return of 0 as success.
	 */
	private static int getAutoLogUploadUrl(String[] plogUrl){
		return SciUplog.getUrl(plogUrl);
	}
	
	/**
	 * Callers append names such as "log.zip" straight onto this value, so a path set here needs a
	 * trailing separator for those files to land inside the directory.
	 */
	public static String getCurrentLogPath(){
		if(!TextUtils.isEmpty(mFilePath)){
			return mFilePath;
		}else{
			return SciSys.getCurLogPath();
		}
	}
	
	public static void setCurrentLogPath(String path){
		mFilePath = path;
	}

	/**
	 * Returns a new snapshot object; changing it has no effect until it is passed back to
	 * setLogFileInfo.
	 */
	public static LogFileInfo getLogFileInfo(){
		LogFileInfo info = new LogFileInfo();
		info.fileCount = mFileCount;
		info.fileSize = mFileSize;
		info.fileDir = mFilePath;
		info.fileName = mFileName;
		info.closeCache = mCloseCache;
		return info;
	}
	
	/**
	 * Null input is ignored, non-positive counts and sizes and empty strings keep the current
	 * value, but closeCache is always overwritten; e.g. fileCount 0 with fileSize 1048576 changes
	 * only the size.
	 */
	public static void setLogFileInfo(LogFileInfo logFileInfo){
		if(logFileInfo != null){
			if(logFileInfo.fileCount > 0){
				mFileCount = logFileInfo.fileCount;
			}
			if(logFileInfo.fileSize > 0){
				mFileSize = logFileInfo.fileSize;
			}
			if(!TextUtils.isEmpty(logFileInfo.fileDir)){
				mFilePath = logFileInfo.fileDir;
			}
			if(!TextUtils.isEmpty(logFileInfo.fileName)){
				mFileName = logFileInfo.fileName;
			}
			mCloseCache = logFileInfo.closeCache;
		}
	}

	public static String getLogPathInWorkPath(){
		return SciSys.getLogPathInWorkPath();
	}
	
	public static  String getLogPathInSDCard(){
		return SciSys.getLogPathInSDCard();
	}
	
	/**
	 * readyUploadInfo must build log.zip before SciUplog.upload is given its path and the URL from
	 * getLogUrl. A non-zero return is broadcast here as upload_result 1, which is distinct from
	 * the 900-series codes. On a zero return this method broadcasts nothing, and the only result
	 * broadcast comes from sciUplogCbUplogResult.
	 */
	public int uploadLog(int maxSize) {
		SciLog.d(TAG, "====================Start upload log========================");
		readyUploadInfo(maxSize);
		int result = SciUplog.upload(getLogUrl(), getZipPath());
		if(result != 0){
			SciLog.d(TAG, "SciUplog.upload return failed");
			Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
			intent.putExtra("upload_result", 1);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		SciLog.d(TAG, "====================End upload log========================");
		return result;
	}

	/**
	 * Same flow as uploadLog(int), except that every file under the configuration directory is
	 * zipped into addtion.zip, and that archive is placed inside log.zip.
	 */
	public int uploadLog(int maxSize, String configuration) {
		SciLog.d(TAG, "====================Start upload log========================");
		readyUploadInfo(maxSize, configuration);
		int result = SciUplog.upload(getLogUrl(), getZipPath());
		if(result != 0){
			SciLog.d(TAG, "SciUplog.upload return failed");
			Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
			intent.putExtra("upload_result", 1);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}
		SciLog.d(TAG, "====================End upload log========================");
		return result;
	}

	/**
	 * Both archives are deleted whatever the outcome. Only 900 clears the saved URL and the crash
	 * flag. Every other code, including -1, is reported to SciUplog as RESULT_FAILED.
	 */
	private static void handlerResult(int result) {
		FileUtils.deleteFile(getZipPath());
		FileUtils.deleteFile(getTMPZipPath());
		switch (result) {
		case UPLOAD_SUCCESS:
			if(mContext != null){
				SharedPreferences sp = mContext.getSharedPreferences(
						"setting_config", 0);
				// With the stored URL cleared, the next getLogUrl falls back to SciUplog.getUrl.
				sp.edit().putString(UPLOAD_LOG_URL_TAG, null).commit();
				sp.edit().putBoolean(CRASH_TAG, false).commit();
			}
			break;
		case UPLOAD_FAILED_FILE_DISEXIST:
		default:
			notifyUploadLogResult(RESULT_FAILED);
			break;
		}
	}

	/**
	 * The URL saved by saveUrl takes precedence; if it is empty, SciUplog.getUrl is asked; if that
	 * fails too, "" is returned. Null is returned only when no Context has been set.
	 */
	private String getLogUrl() {
		String logUrl = "";
		if(mContext == null){
			return null;
		}
		SharedPreferences sp = mContext.getSharedPreferences(
				"setting_config", 0);
		logUrl = sp.getString(UPLOAD_LOG_URL_TAG, "");
		if (TextUtils.isEmpty(logUrl)) {
			String[] autoUrl = new String[1];
			if (getAutoLogUploadUrl(autoUrl) == 0) {
				logUrl = autoUrl[0];
			}
		}
		return logUrl;
	}

	/**
	 * copyLastLog runs first so that the logs still in the work path are converted into the
	 * current path before it is listed. Only the "En_", zip, csv and "HME_" files go through the
	 * size budget. Provisioning, config and crash files are appended afterwards, so they never
	 * count against maxSize. If the listing is null or no Context is set, the method returns
	 * before any zip is written.
	 */
	private void readyUploadInfo(int maxSize) {
		SciLog.d(TAG, "readyUploadInfo() start!, maxSize = " + maxSize);
		// move log files to log.zip
		copyLastLog();
		List<String> allFile = null;
		allFile = FileUtils.getListFiles(getCurrentLogPath(), null, true);

		if (allFile == null) {
			SciLog.d(TAG, "readyUploadInfo(), allFile is null, upload failed!");
			return;
		}
		allFile = checkFileSize(allFile, maxSize);

		if(mContext == null){
			SciLog.d(TAG, "readyUploadInfo(), mContext is null, upload failed!");
			return;
		}
		// Provisioning and parameter files in the app's private data directory are included only
		// when present.
		String packageNake = "/data/data/" + mContext.getApplicationContext().getPackageName();
		if (FileUtils.isFileExist(packageNake + "/provisions.xml")) {
			allFile.add(packageNake + "/provisions.xml");
		}
		if (FileUtils.isFileExist(packageNake + "/provision.xml")) {
			allFile.add(packageNake + "/provision.xml");
		}
		if (FileUtils.isFileExist(packageNake + "/conf/param.plist")) {
			allFile.add(packageNake + "/conf/param.plist");
		}
		// Crash reports end in .txt, which checkFileSize does not select, so they are added
		// explicitly here.
		if (FileUtils.isFileExist(getCurrentLogPath() + crashLogFileName)) {
			allFile.add(getCurrentLogPath() + crashLogFileName);
		}
		if (FileUtils.isFileExist(getCurrentLogPath() + sdkCrashLogFileNmae)) {
			allFile.add(getCurrentLogPath() + sdkCrashLogFileNmae);
		}
		// The previous archive is removed so that zipFiles writes a fresh log.zip.
		if (FileUtils.isFileExist(getZipPath())) {
			FileUtils.deleteFile(getZipPath());
		}
		logZipFiles(allFile, getZipPath());
		SciLog.d(TAG, "readyUploadInfo() end!");
	}

	/**
	 * Both archives are deleted first so that a stale addtion.zip is never nested into the new
	 * log.zip.
	 */
	private void readyUploadInfo(int maxSize,String configuration) {
		SciLog.d(TAG, "readyUploadInfo with extra start!, maxSize = "
				+ maxSize);
		// move log files to log.zip
		if (FileUtils.isFileExist(getZipPath())) {
			FileUtils.deleteFile(getZipPath());
		}
		if (FileUtils.isFileExist(getTMPZipPath())) {
			FileUtils.deleteFile(getTMPZipPath());
		}

		copyLastLog();
		List<String> allFile = null;
		allFile = FileUtils.getListFiles(getCurrentLogPath(), null, true);

		if (allFile == null) {
			SciLog.d(TAG,
					"readyUploadInfo(), allFile is null, upload failed!");
			return;
		}
		allFile = checkFileSize(allFile, maxSize);

		if(mContext == null){
			SciLog.d(TAG, "readyUploadInfo(), mContext is null, upload failed!");
			return;
		}
		String packageNake = "/data/data/" + mContext.getApplicationContext().getPackageName();
		if (FileUtils.isFileExist(packageNake + "/provisions.xml")) {
			allFile.add(packageNake + "/provisions.xml");
		}
		if (FileUtils.isFileExist(packageNake + "/provision.xml")) {
			allFile.add(packageNake + "/provision.xml");
		}
		if (FileUtils.isFileExist(packageNake + "/conf/param.plist")) {
			allFile.add(packageNake + "/conf/param.plist");
		}
		if (FileUtils.isFileExist(getCurrentLogPath() + crashLogFileName)) {
			allFile.add(getCurrentLogPath() + crashLogFileName);
		}
		if (FileUtils.isFileExist(getCurrentLogPath() + sdkCrashLogFileNmae)) {
			allFile.add(getCurrentLogPath() + sdkCrashLogFileNmae);
		}
		// The extra files skip checkFileSize, so their total size is unbounded.
		List<String> extraFile = FileUtils.getListFiles(configuration, null, true);
		logZipFiles(extraFile, getTMPZipPath());
		// logZipFiles writes nothing for an empty list, so addtion.zip is added only when the
		// configuration directory held files.
		if (FileUtils.isFileExist(getTMPZipPath())) 
		{
			allFile.add(getTMPZipPath());
		}
		logZipFiles(allFile, getZipPath());
		SciLog.d(TAG, "readyUploadInfo() end!");
	}

	/**
	 * Turns the path strings into a File array for FileUtils.zipFiles; an empty list returns early
	 * and leaves no archive at zipFilePath.
	 */
	private void logZipFiles(List<String> files, String zipFilePath) {
		File zipPath = new File(zipFilePath);

		if (files.size() == 0) {
			return;
		}
		ArrayList<File> fileList = new ArrayList<File>();
		for (int i = 0; i < files.size(); i++) {
			File aFile = new File(files.get(i));
			fileList.add(aFile);
		}
		Object[] objects = fileList.toArray();
		File[] fileArray = new File[objects.length];
		for (int i = 0; i < objects.length; i++) {
			fileArray[i] = (File) objects[i];
			Log.e("km", "sss[i]" + fileArray[i]);
		}
		FileUtils.zipFiles(fileArray, zipPath);
	}

	/**
	 * The archive sits inside the log directory itself; checkFileSize skips this exact path so
	 * that an old log.zip is not zipped into the new one.
	 */
	private static String getZipPath() {

		return getCurrentLogPath() + "log.zip";
	}

	private static String getTMPZipPath() {

		return getCurrentLogPath() + "addtion.zip";
	}

	/**
	 * The URL is saved before the broadcast so that a receiver which starts uploadLog reads it
	 * back through getLogUrl.
	 */
	private static void startUpLoadLogBroadcast(String logUrl) {
		Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_REQUEST");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		SciLog.logNty(TAG, "EVENT_LOG_UPLOAD_REQUEST: logUrl:"+logUrl);

		saveUrl(logUrl);
		LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
	}

	/**
	 * commit() writes synchronously, so the URL is stored when this returns.
	 */
	private static void saveUrl(String logUrl){
		if(mContext == null){
			SciLog.e(TAG, "mContext == null");
			return;
		}
		SharedPreferences sp = mContext.getSharedPreferences(
				"setting_config", 0);
		sp.edit().putString(UPLOAD_LOG_URL_TAG, logUrl).commit();
	}
	
	/**
	 * Conversion runs on a new thread instead of the callback thread; copyFilledLog is
	 * synchronized on the class, so files closed in quick succession are processed one at a time.
	 */
	private static void startCopyLogFile(final String LogFileName) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				copyFilledLog(LogFileName);
			}
		});
		thread.start();
	}

	/**
	 * Asks SciUplog to flush pending output, then goes on even if that fails. It walks the work
	 * path: plain files ending in "log" are converted into the current path and their sources are
	 * kept, while other files are moved only when external storage exists and are skipped if their
	 * name contains ".csv". For example, "hrcs_1.log" becomes "En_hrcs_1.log" and "crash.txt" is
	 * moved.
	 */
	public synchronized static void copyLastLog() {

		SciLog.d(TAG, "----------------------------------------");
		int iRet;
		iRet = SciUplog.getFlushLog();
		if(iRet != 0){
			SciLog.d(TAG, "getFlushLog() failed.");
		}
		List<String> allFile = null;
		allFile = FileUtils.getListFiles(getLogPathInWorkPath(), null, true);
		if(allFile == null || allFile.size() <= 0){
			return;
		}
		String curPath = getCurrentLogPath();
		for (String name : allFile) {

			// The "En_" test keeps already-converted logs out of copyLog2ZipPath; those fall
			// through to the move branch instead.
			if ((!name.contains("En_") && name.endsWith("log")) ) {
				copyLog2ZipPath(name, false);
			} else if(FileUtils.isExistSDCard()){
				if(!name.contains(".csv")){
					moveFile2ZipPath(name, curPath, true);
				}
			}
		}
	}

	//******************** start copy QoE **********************

	public int uploadLogQoe(int maxSize) {
		// The initial 900 is always overwritten: it becomes 1 when the QoE directory cannot be
		// listed, and otherwise SciUplog.upload's return value.
		SciLog.d(TAG, "====================Start upload QoE========================");
		int result = UPLOAD_SUCCESS;

		copyLastQoeFile();

		List<String> qoeFiles = null;
		qoeFiles = FileUtils.getListFiles(getCurQoePath(), null, true);

		if (qoeFiles == null) {
			SciLog.d(TAG, "uploadLogQoE(), allFile is null, upload failed!");
			result = 1;
		} else {
			// checkFileSize keeps .csv and zip entries but excludes the qoe.zip path, so the old
			// archive is not packed again.
			qoeFiles = checkFileSize(qoeFiles, maxSize);
			if (FileUtils.isFileExist(getQoeZipPath())) {
				FileUtils.deleteFile(getQoeZipPath());
			}
			logZipFiles(qoeFiles, getQoeZipPath());
			// QoE data goes to the same URL as log uploads.
			String qoeUrl = getLogUrl();
			result = SciUplog.upload(qoeUrl, getQoeZipPath());
			if(result != 0){
				SciLog.d(TAG, "SciUplog.upload QoE return failed");
				Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
				intent.putExtra("upload_result", 1);
				LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
			}
			SciLog.d(TAG, "====================End upload QoE========================");
		}
		return result;
	}

	private static String getCurQoePath() {
		return SciSys.getCurLogQoePath();
	}

	private static String getQoePathInWorkPath() {
		return SciSys.getLogQoePathInWorkPath();
	}

	private static  String getQoePathInSDCard() {
		return SciSys.getLogQoePathInSDCard();
	}

	private static String getQoeZipPath() {

		return getCurQoePath() + "qoe.zip";
	}

	/**
	 * Copies each file from the QoE work path into the current QoE path without deleting it.
	 * moveFile2ZipPath still deletes the source when the destination copy is newer.
	 */
	public synchronized static void copyLastQoeFile() {

		List<String> qoeFiles;
		qoeFiles = FileUtils.getListFiles(getQoePathInWorkPath(), null, true);
		if(qoeFiles == null || qoeFiles.size() <= 0){
			return;
		}
		String curPath = getCurQoePath();

		for (String name : qoeFiles) {
			moveFile2ZipPath(name, curPath, false);
		}
	}
	//******************* end copy QoE ***********************

	private synchronized static void copyFilledLog(String LogFileName) {

		// The timestamp is read before copyLog2ZipPath deletes the file, because lastModified() on
		// a deleted file returns 0.
		File logFile = new File(LogFileName);
		long modifyTime = logFile.lastModified();

		copyLog2ZipPath(LogFileName, true);
		checkOtherFile(modifyTime);
	}

	/**
	 * Does nothing unless the work path holds more than one file. Plain logs older than modifyTime
	 * are converted and deleted, while newer ones are left alone; e.g. with modifyTime 1000, a log
	 * stamped 900 is converted and one stamped 1200 stays.
	 */
	private static void checkOtherFile(long modifyTime) {
		SciLog.d(TAG, "checkOtherFile() start! modifyTime = " + modifyTime);
		List<String> allFile = null;
		allFile = FileUtils.getListFiles(getLogPathInWorkPath(), "", true);
		if ((allFile != null) && (allFile.size() > 1)) {
			String curPath = getCurrentLogPath();
			// When both paths are the same directory, the move branch is skipped, because it would
			// copy each file onto itself and then delete it.
			boolean isSameExternalCurPath = curPath.equals(getLogPathInWorkPath());
			for (String name : allFile) {
				if(!isSameExternalCurPath &&(name.contains("En_") 
						|| name.endsWith(".txt") || name.endsWith("zip"))){
					moveFile2ZipPath(name, curPath, true);
				}
				else if ((!name.contains("En_") && name.endsWith("log"))) {
					File curFile = null;
					curFile = new File(name);
					if (curFile.lastModified() < modifyTime) {
						copyLog2ZipPath(name, true);
					}
				}
			}
		}
	}

	/**
	 * The destination is toFilePath plus the text after the last "/", e.g. "/w/a.txt" with "/c/"
	 * gives "/c/a.txt". If an existing destination is newer than the source, the source is only
	 * deleted and not copied, whatever isDelete says.
	 */
	private static void moveFile2ZipPath(String filePath, String toFilePath, boolean isDelete){
		SciLog.d(TAG, " moveFile2ZipPath() start! file is " + filePath);
		boolean isSucceed = true;
		int index = filePath.lastIndexOf("/");
		String fileName = filePath.substring(index + 1, filePath.length());
		File fromFile = new File(filePath);
		if ((fromFile != null) && (fromFile.exists())) {
			File toFile = new File(toFilePath + fileName);
			if((toFile.exists()) && (toFile.lastModified() > fromFile.lastModified())){
				isSucceed = fromFile.delete();
				if (!isSucceed) {
					LogApi.e(TAG, "moveFile2ZipPath delete failed");
				}
				return;
			}
			FileUtils.copyfile(fromFile, toFile, true);
			if (isDelete){
				isSucceed = fromFile.delete();
				if (!isSucceed) {
					LogApi.e(TAG, "moveFile2ZipPath delete2 failed");
				}
			}
			SciLog.d(TAG, " moveFile2ZipPath() end!");
		}else{
			SciLog.d(TAG, " copyZip2CurPath() failed! file : " + filePath + " not exist!");
		}

	}
	/**
	 * Converts one log into "En_<base>.log" under the current log path through
	 * SciUplog.fixupXLogFile. For example, "/w/hrcs_2.log" has its dot at index 6, so the base is
	 * "hrcs_2." and the output is "En_hrcs_2.log"; a name without a dot gives "En_log". Whether
	 * the source is deleted depends only on isDelete and on the output file being created, not on
	 * iRet.
	 */
	private synchronized static void copyLog2ZipPath(String filePath,
			boolean isDelete) {
		SciLog.d(TAG, "copyLogToCurPath() start! filePath = " + filePath
				+ " ,isDelete = " + isDelete);
		if (TextUtils.isEmpty(filePath)) {
			return;
		}
		// Already-converted logs, archives, text and csv files are never converted.
		if (filePath != null
				&& ((filePath.contains("En_") && filePath.endsWith("log")) || filePath.endsWith("zip") || filePath.endsWith(".txt") || filePath.endsWith(".csv"))) {
			return;
		}
		try {
			int index = filePath.lastIndexOf("/");
			String fileName = filePath.substring(index + 1, filePath.length());
			File input = new File(filePath);
			index = fileName.lastIndexOf(".");
			String baseName = fileName.substring(0, index + 1);
			fileName = "En_" + baseName + "log";
			String dstFile = getCurrentLogPath() + File.separator + fileName;
			File output = FileUtils.createFile(dstFile);
			if (output != null) {
				int iRet = SciUplog.fixupXLogFile(filePath, output.getPath());
				if(iRet != 0){
					SciLog.d(TAG, "fixupXLogFile() failed. result = " + iRet);
				}
				if ((isDelete) && (input != null) && (input.exists())) {
					boolean isSucceed = true;
					isSucceed = input.delete();
					if (!isSucceed) {
						SciLog.e(TAG, "copyLog2ZipPath delete failed");
					}
				}
			}

		} catch (Exception e) {
			SciLog.e(TAG, "copyLogToCurPath() failed! error message : "
					+ e.getMessage());
		}
	}

	/**
	 * 
	 * @param files
	 *            : all files in the log directory
	 * @param fileMaxSize
	 *            : max file size
	 * @return : newest log files, stopping once the size exceeds fileMaxSize
	 */
	private List<String> checkFileSize(List<String> files, int fileMaxSize) {
		// Entries are keyed by path with the negated modification time, so the ascending sort puts
		// the newest first. The limit is checked before a file is added, so the file that crosses
		// it is still included; e.g. with max 1000 and sizes 600, 500 and 300, the first two (1100
		// bytes) are kept. An exception returns whatever was collected so far.
		SciLog.d(TAG, " checkFileSize() start!, fileMaxSize = " + fileMaxSize);
		if (files == null) {
			return null;
		}
		SciLog.d(TAG, "checkFileSize(), cur files are : " + files);

		List<String> list = new ArrayList<String>();
		File f = null;
		int sizes = 0;

		try {
			Map<String, Long> logFileList = new TreeMap<String, Long>();
			for (String path : files) {
				// These are substring tests on the whole path, so "zip" anywhere in the path
				// matches, not just the extension.
				if ( ((path.contains("En_") 
						|| path.contains("zip") 
						|| path.contains(".csv") 
						|| path.contains("HME_"))
						&& (!path.equals(getZipPath())))
						&& (!path.equals(getQoeZipPath())) ) {

					f = new File(path);
					logFileList.put(path, -1 * f.lastModified());
				}
			}
			List<Map.Entry<String, Long>> loglist = new ArrayList<Map.Entry<String, Long>>(
					logFileList.entrySet());
			Collections.sort(loglist,
					new Comparator<Map.Entry<String, Long>>() {
						public int compare(Map.Entry<String, Long> o1,
								Map.Entry<String, Long> o2) {
							return o1.getValue().compareTo(o2.getValue());
						}
					});
			String pathValue;
			for (Map.Entry<String, Long> entry : loglist) {
				pathValue = entry.getKey();
				f = new File(pathValue);
				if (sizes > fileMaxSize) {
					break;
				}
				sizes += f.length();
				list.add(pathValue);
			}

			SciLog.d(TAG, " checkFileSize() end! result files are : " + list);
		} catch (Exception e) {
			SciLog.e(TAG, "checkFileSize() failed! error message : "
					+ e.getMessage());
		}
		return list;
	}

	private static final String HMELOG_PREFIX = "HME_";

	// COMPRESS_FILENAME
	private static final String COMPRESS_PREFIX = "En_";
	private static final String COMPRESS_SUFFIX = "log";
	private static final String COMPRESS_SUFFIX_NAME_ZIP = "zip";
	private static final String QOE_SUFFIX = ".csv";
	

	public static final int UPLOAD_FAILED_HTTP_FAILED = -3;
	public static final int UPLOAD_FAILED_TIME_OUT = -2;

	/**
	 * Used both to locate cat and netstat and as the working directory of dealCMD's processes.
	 */
	private static final String binPath = "/system/bin/";
	private static final String paramPlistFileName = "/conf/param.plist";

	private static final String provisionFileName = "/provision.xml";
	private static final String provisionsFileName = "/provisions.xml";

	/**
	 * Section headings and labels for the device.info report that createDeviceInfo writes.
	 */
	private static final String HARDWARE_MODEL = "*************************" + " " + "Hardware Model" + " " + "*************************";
	private static final String HARDWARE_MODEL_NAME = "Hardware Model Name:";

	private static final String SCREEN_RESOLUTION = "***********************" + " " + "Screen Resolution" + " "	+ "***********************";
	private static final String SCREEN_RESOLUTION_SIZE = "Screen Resolution Size:";

	private static final String OPERATION_SYSTEM_INFORMATION = "******************" + " " + "Operation System Information" + " " + "******************";
	private static final String OPERATION_SYSTEM_NAME = "Operation System Name:";
	private static final String CPU_INFO = "The Following Is CPU Information:";
	private static final String MEMORY_SIZE = "Memory Size:";

	private static final String NETWORK_INFORMATION = "**********************"	+ " " + "Network Information" + " " + "**********************";
	private static final String NETWORK_TYPE = "Network type:";
	private static final String IP_ADDRESS = "IP Address:";
	private static final String MAC_ADDRESS = "MAC Address:";
	private static final String DNS = "DNS:";
	private static final String DNS_ALTERNATE = "Alternate DNS:";
	private static final String GATEWAY = "Gateway:";
	private static final String ROUTE_TABLE = "Route Table:";
	private static final String PORT_TABLE = "Port Table:";

	private static final String RCS_INFORMATION = "************************" + " " + "RCS Information" + " " + "************************";
	private static final String RCS_VERSION = "RCS Version:";

	/**
	 * fileDir must be assigned before printInfo, which reads it. createFile empties any existing
	 * report, so each call leaves a single block of headings followed by their values.
	 */
	private static void createDeviceInfo(Context context) {
		fileDir = getDeviceInfoSaveFileDir(context);
		createFile(fileDir);
		printInfo(HARDWARE_MODEL + "\r\n" 
				+ HARDWARE_MODEL_NAME + getDeviceModel() + "\r\n" 
				+ "\r\n" 
				+ "\r\n" 
				+ SCREEN_RESOLUTION + "\r\n" 
				+ SCREEN_RESOLUTION_SIZE + getScreenResolution(context)	+ "\r\n" 
				+ "\r\n" 
				+ "\r\n" 
				+ OPERATION_SYSTEM_INFORMATION + "\r\n" 
				+ OPERATION_SYSTEM_NAME	+ getOSName() + "\r\n" 
				+ CPU_INFO + getCpuName() + "\r\n" 
				+ MEMORY_SIZE + getTotalMemory(context)	+ "\r\n" 
				+ "\r\n" 
				+ "\r\n" 
				+ NETWORK_INFORMATION + "\r\n" 
				+ getNetworkInfo(context)
				+ "\r\n" 
				+ "\r\n" 
				+ "\r\n" 
				+ RCS_INFORMATION + "\r\n" 
				+ RCS_VERSION + getCurVersion(context) + "\r\n");
	}

	/**
	 * Returns 0 when package information cannot be read.
	 */
	private static int getCurVersion(Context context) {
		int version = 0;
		PackageInfo packInfo = null;
		String pkName = context.getPackageName();

		try {
			packInfo = context.getPackageManager().getPackageInfo(pkName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			LogApi.e(TAG, "getPackageName failed, error message: " + e.getMessage());
		}

		if (packInfo != null) {
			version = packInfo.versionCode;
		}
		return version;
	}

	private static String getDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Formats as width*height in pixels, e.g. "1080*1920".
	 */
	private static String getScreenResolution(Context context) {
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
		Display display = wm.getDefaultDisplay();
		display.getMetrics(dm);
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	private static String getOSName() {
		return "Android" + " " + android.os.Build.VERSION.RELEASE;
	}

	/**
	 * Only the first line of /proc/cpuinfo is read. Its first two whitespace-separated tokens are
	 * dropped and the rest are joined with a trailing space; e.g. "Processor : ARMv7 rev 0" gives
	 * "ARMv7 rev 0 ". Any failure returns "".
	 */
	@SuppressWarnings("resource")
	private static String getCpuName() {
		String cpuInfoPath = "/proc/cpuinfo";
		String firstLine = "";
		String[] cpuInfo = { "" };
		String[] fields;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(cpuInfoPath), 8192);
			firstLine = reader.readLine();
			if (firstLine != null) {
				fields = firstLine.split("\\s+");
				for (int i = 2; i < fields.length; i++) {
					cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
				}
			}
		} catch (Exception e) {
		} finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					LogApi.e(TAG, "getCpuName(): BufferedReader close failed, error message: "
							+ e.getMessage());
				}
			}
		}
		return cpuInfo[0];
	}

	/**
	 * The first line of /proc/meminfo holds a value in kB in field 1, e.g. "MemTotal: 2048000 kB"
	 * gives 2048000 × 1024 bytes, which is formatted for display. Any failure formats 0.
	 */
	@SuppressWarnings("resource")
	private static String getTotalMemory(Context context) {
		String memInfoPath = "/proc/meminfo";
		String firstLine = "";
		long size = 0;
		String[] fields;
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new FileReader(memInfoPath), 8192);
			firstLine = reader.readLine();

			if (firstLine != null) {
				fields = firstLine.split("\\s+");
				size = (Integer.valueOf(fields[1]).intValue() * 1024L);
			}
		} catch (Exception e) {
		} finally{
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
					LogApi.e(TAG, "getTotalMemory(): BufferedReader close failed, error message: "
							+ e.getMessage());
				}
			}
		}
		return Formatter.formatFileSize(context, size);
	}

	private static String intToIp(int paramInt) {
		return (paramInt & 0xFF) + "." + ((paramInt >> 8) & 0xFF) + "." + ((paramInt >> 16) & 0xFF) + "."
				+ (0xFF & paramInt >> 24);
	}

	/**
	 * The active network's type name, or "no network" when none is active or it is unavailable.
	 */
	private static String getNetworkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		if ((info != null) && (info.isAvailable())) {
			return info.getTypeName();
		}
		return "no network";
	}

	/**
	 * Returns placeholder text instead of null so that the report line always has a value.
	 */
	private static String getLocalMacAddress(Context context) {
		String macAddress = "";
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wifi == null) {
			macAddress = "no network";
			return macAddress;
		}
		WifiInfo info = wifi.getConnectionInfo();
		if (info == null) {
			macAddress = "no network";
			return macAddress;
		}
		macAddress = info.getMacAddress();
		if (macAddress == null) {
			macAddress = "mac address is null";
		}
		return macAddress;
	}

	/**
	 * Returns "" when WifiManager or its DHCP information is missing, which leaves the network
	 * section of the report empty.
	 */
	private static String getNetworkInfo(Context context) {
		String info = "";
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		if (wm == null) {
			return info;
		}
		DhcpInfo dhcpinfo = wm.getDhcpInfo();
		if (dhcpinfo == null) {
			return info;
		}
		info = NETWORK_TYPE + getNetworkType(context) + "\r\n" 
				+ IP_ADDRESS + SysApi.NetUtils.getIP(context) + "\r\n" 
				+ MAC_ADDRESS + getLocalMacAddress(context)	+ "\r\n" 
				+ DNS + intToIp(dhcpinfo.dns1) + "\r\n" 
				+ DNS_ALTERNATE + intToIp(dhcpinfo.dns2) + "\r\n" 
				+ GATEWAY + intToIp(dhcpinfo.gateway) + "\r\n" 
				+ ROUTE_TABLE + "\r\n" + getRouteTable() + "\r\n" 
				+ PORT_TABLE + "\r\n" + getPortTable() + "\r\n";

		return info;
	}

	private static String getRouteTable() {
		String[] cmd = { binPath + "cat", "/proc/net/route" };
		return dealCMD(cmd);
	}

	private static String getPortTable() {
		String[] cmd = { binPath + "netstat" };
		return dealCMD(cmd);
	}

	/**
	 * Runs the command with stderr merged into stdout and collects all output as text. After an
	 * exception it returns whatever had been read before the failure.
	 */
	private static String dealCMD(String[] cmd) {
		InputStream in = null;
		StringBuffer res = new StringBuffer();
		try {
			ProcessBuilder p = new ProcessBuilder(cmd);
			p.directory(new File(getBinPath()));
			p.redirectErrorStream(true);
			Process process = p.start();
			in = process.getInputStream();
			if (in == null) {
				return null;
			}
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				res = res.append(new String(buffer, 0, len));
			}
			in.close();
			in = null;
		} catch (Exception ex) {
			SciLog.e(TAG, "CMDExecute run failed! error message : " + ex.getMessage(), ex);
		}
		return res.toString();
	}

	/**
	 * Report path, set by createDeviceInfo and read by printInfo.
	 */
	private static String fileDir = "";

	private static String getBinPath() {
		return binPath;
	}

	/**
	 * Opens the file in append mode and writes m followed by CRLF, creating the file first if it
	 * is missing; errors are logged, not thrown.
	 */
	private static void printInfo(String m) {
		PrintWriter output = null;
		FileWriter writer;
		try {
			File file = new File(fileDir);
			boolean isSucceed = true;
			if (!file.exists()) {
				isSucceed = file.createNewFile();
				if (!isSucceed) {
					LogApi.e(TAG, "printInfo createNewFile failed");
				}
			}
			writer = new FileWriter(file, true);
			output = new PrintWriter(writer);
			output.print(m);
			output.print("\r\n");
		} catch (FileNotFoundException e) {
			LogApi.e(TAG, "printInfo(): new File failed, error message: " + e.getMessage());
		} catch (Exception e) {
			LogApi.e(TAG, "printInfo(): (new FileWriter failed, error message: " + e.getMessage());
		} finally{
			if(output != null)
				output.close();
		}
	}

	/**
	 * An existing file is deleted and recreated, so the report starts empty. A missing file gets
	 * its parent directories created first; failures are only logged.
	 */
	private static void createFile(String path) {
		try {
			File file = new File(path);
			if (!file.exists()) {
				File dirFile = new File(file.getParent());
				if (!dirFile.exists()) {
					if (!dirFile.mkdirs()) {// dir not exist create it!
						LogApi.e(TAG, " createFile mkdir2 failed");
					}
				}

				try {
					if (!file.createNewFile()) {
						LogApi.e(TAG, " createFile createNewFile2 failed");
					}
				} catch (IOException e) {
					LogApi.e(TAG, " createFile createNewFile2 failed, IOException: " + e.getMessage());
				}
			} else {
				if (file.delete()) {

					File dirFile = new File(file.getParent());
					if (!dirFile.exists()) {
						if (!dirFile.mkdir()) {

							LogApi.e(TAG, " createFile mkdir1 failed");
						}
					}

					if (!file.createNewFile()) {
						LogApi.e(TAG, " createFile createNewFile failed");
					}
				}
			}
		} catch (Exception e) {
			LogApi.e(TAG, " newFile  failed, Exception: " + e.getMessage());
		}
	}

	/**
	 * The report goes under external storage when a card is present, otherwise under the app's
	 * private data directory.
	 */
	private static String getDeviceInfoSaveFileDir(Context context) {
		StringBuffer sb = new StringBuffer();
		if (SysApi.FileUtils.isExistSDCard()) {
			sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
			sb.append(File.separator);
			sb.append("RCS");
			sb.append(File.separator);
			sb.append("log");
			sb.append(File.separator);
			sb.append("device.info");
		} else {
			sb.append("/data/data/");
			sb.append(context.getPackageName());
			sb.append(File.separator);
			sb.append("RCS");
			sb.append(File.separator);
			sb.append("log");
			sb.append(File.separator);
			sb.append("device.info");
		}
		return sb.toString();
	}
	
	/**
	 * Entry points for SciUplog notifications; all of them broadcast through mContext, so
	 * initialApi must have supplied a Context.
	 */
	private static SciUplogCb.Callback sciUplogCb = new SciUplogCb.Callback() {
		
		// A URL arrives here; it is stored and an upload request is broadcast.
		@Override
		public void sciUplogCbUplogNotify(String logUrl) {
			UpLogApi.startUpLoadLogBroadcast(logUrl);
		}
		
		// handlerResult runs before the broadcast, so the archives are already deleted and the URL
		// cleared by the time receivers see the result code.
		@Override
		public void sciUplogCbUplogResult(int result) {
			handlerResult(result);
			SciLog.logNty(TAG, "EVENT_LOG_UPLOAD_RESULT"
					+ ": result:" + result);
			Intent intent = new Intent("com.huawei.rcs.log.UPLOAD_RESULT");
			intent.putExtra("upload_result", result);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

		}
		
		// The closed file is converted on a background thread, then checkOtherFile sweeps older
		// leftovers.
		@Override
		public void sciUplogCbUplogFileClosed(String LogFileName) {
			SciLog.d(TAG, "access sciUplogCbUplogFileClosed");
			UpLogApi.startCopyLogFile(LogFileName);
		}

		// Passes the code, time and description through unchanged as broadcast extras.
		@Override
		public void sciUplogCbLogErrorCode(String strErrorCode, String strTime,
				String strDes) {
			SciLog.d(TAG, " "+strErrorCode+" "+strTime+" "+strDes);
			Intent intent = new Intent(
					EVENT_UPLOAD_LOG_ERROR_CODE);
			intent.putExtra(PARAM_LOG_ERRORCODE_CODE,
					strErrorCode);
			intent.putExtra(PARAM_LOG_ERRORCODE_TIME,
					strTime);
			intent.putExtra(PARAM_LOG_ERRORCODE_DESC,
					strDes);
			LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
		}

	};

	/**
	 * Forwards the flag to SciUplog and returns its result unchanged.
	 */
	public static int setLogNtyErrCode(boolean bEnable) {
		return SciUplog.setLogNtyErrCode(bEnable);
	}
}
