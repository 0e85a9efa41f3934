/*
 * Reads and writes settings in the Efetion profile store and reports the installed app version.
 * Each profile access names a numeric profile type, a section and a key. readGdServer seeds a
 * default server address when the stored one is missing. getRemPassword issues a user-change
 * command to the engine before it reads the saved-password flag.
 */
package com.obvalin.cmccuc.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import dalrevo.ndk_interface.Efetion;

public class ConfigTools {
	
	private static int confType = 1;
	private static String keyLanguage = "language";
	private static String secValue = "gd";	

	public static String getCurrentVersion(Context act) {

		// Stays empty when the package lookup throws, so callers get an empty string rather than
		// an exception.
		String versionName = "";
		try {
			PackageManager packageManager = act.getPackageManager();
			String pack_name = act.getPackageName();
			// packageInfo
			PackageInfo packInfo = packageManager.getPackageInfo(pack_name, 0);
			// version info
			versionName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String readGdServer(Context own) {
		String last_setting = Efetion.get_Efetion().ReadProfile(2, secValue, "server",""); 
		// Null and empty both count as unset, and the default is written back so later reads find
		// a value.
		if (last_setting == null || last_setting.length() <= 0) {
			last_setting = "203.0.113.10:443";
			Efetion.get_Efetion().WriteProfile(2, secValue, "server", last_setting);
			
		}
		return last_setting;
	}

	public static void addLanguageToConf() {
		Efetion efetion = Efetion.get_Efetion();
		efetion.WriteProfile(confType, secValue, keyLanguage, Tools.getLanguage());
		String language = efetion.ReadProfile(confType, secValue, keyLanguage, "gf");
		System.out.println("language = " + language);
	}

	public static String getRemPassword() {
		
		Efetion efetion = Efetion.get_Efetion();
		
		String last_id=efetion.ReadProfile(2, "last_reg_id","id", "");
	  
		String[] param = new String[] { "DF_UserChange", "", last_id, "0" };

		String cmd_line = efetion.EncodeCmdLine(param);
		efetion.ExecuteCmd(cmd_line);
		// The flag is read only after the user-change command for the last registered id has been
		// executed.
		String isRemPassword = Efetion.get_Efetion().ReadProfile(3,
				"ui_runtime", "CK_REG_SAVE_PW", "");
		return isRemPassword;
	}
	
	
}
