/*
 * Reports a rooted device when a file named su exists in any of the fixed bin folders; only the
 * file's existence is checked.
 */
package com.cmcc.officeSuite.frame.util;

import java.io.File;

/**
 * 判断手机是否已 root
 */
public class Root {
	private static final String[] SU_PATHS = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/",
			"/vendor/bin/" };

	/** True when an su binary stands in one of the system's bin folders. */
	public static boolean isRootSystem() {
		for (String path : SU_PATHS) {
			if (new File(path + "su").exists()) {
				return true;
			}
		}
		return false;
	}
}
