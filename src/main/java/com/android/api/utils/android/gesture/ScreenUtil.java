/*
 * Copies the current display width and height in pixels from the context's resources into a new
 * Screen.
 */
package com.android.api.utils.android.gesture;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static class Screen {
		public int widthPixels;
		public int heightPixels;
	}

	public static Screen getScreenPix(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// A fresh snapshot each call; the plain int fields do not follow a later rotation.
		Screen screen = new Screen();
		screen.widthPixels = dm.widthPixels;
		screen.heightPixels = dm.heightPixels;
		return screen;
	}
}
