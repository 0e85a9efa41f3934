/*
 * Application subclass that sets up process-wide services at start-up and keeps a static reference
 * to itself for code without a Context. onCreate initialises the network, toast and preference
 * helpers, loads the SQLCipher native libraries, and sets up paths, the IM SDK and the image
 * loader. It then records the app's versionCode. The public lists hold bitmaps, files and file
 * names on the single application instance, so they outlive any one screen.
 */
package com.cmcc.officeSuite.frame.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.cmcc.officeSuite.frame.util.CommonUtils;
import com.cmcc.officeSuite.frame.util.NetworkUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.obvalin.cmccuc.EUCApplication;
import com.selrilin.sdk.manager.CMIMHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.io.File;
import java.util.ArrayList;

import net.sqlcipher.database.SQLiteDatabase;

public class OfficeSuiteApplication extends EUCApplication {
	public static int version = 0;
	
	private static OfficeSuiteApplication instance = null;

	public static boolean isBackGroundServiceRunning = false;

	public ArrayList<Bitmap> bigbitmaps = new ArrayList<Bitmap>();
	public ArrayList<Bitmap> smallbitmaps = new ArrayList<Bitmap>();
	public ArrayList<File> files = new ArrayList<File>();
	public ArrayList<String> filelists = new ArrayList<String>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the helpers run so getApplication() can return this instance to them; it is
		// null until onCreate reaches this line.
		instance = this;
		NetworkUtil.init(this);
		ToastUtil.init(this);
		// SPUtil must be initialised before anything reads preferences, such as
		// Common.configAddress or DemoInterfaceServlet.demoServer.
		SPUtil.init(this);
		
		// SQLCipher needs its native libraries loaded before any encrypted database is opened.
		SQLiteDatabase.loadLibs(this);
		
		CommonUtils.configurePath(this);
		// The IM app key comes from the officeSuite.im.appKey system property, with a built-in
		// default.
		CMIMHelper.getCmAccountManager().init(getApplicationContext(), System.getProperty("officeSuite.im.appKey", "CMIM_APP_KEY"));
		initImageLoader(getApplicationContext());
		try {
			PackageInfo packageInfo = getApplicationContext()
					.getPackageManager().getPackageInfo(getPackageName(), 0);
			// Stays 0 if the package lookup throws.
			version = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
	}

	public static OfficeSuiteApplication getApplication() {
		return instance;
	}
	public static void initImageLoader(Context context) {
        // Tasks run last-in-first-out, so the most recently requested images load first, on 15
        // threads above normal priority. Disc cache file names are MD5 hashes, and only one
        // decoded size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY + 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .threadPoolSize(15)
                .build();
        ImageLoader.getInstance().init(config);
    }

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed in attachBaseContext, before onCreate, so classes in secondary dex files can
		// be loaded during start-up.
		MultiDex.install(this);
	}
}
