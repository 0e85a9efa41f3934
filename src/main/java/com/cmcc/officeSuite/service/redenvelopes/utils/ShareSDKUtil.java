/*
 * Shares a title and text through the Android system share chooser as a plain-text ACTION_SEND.
 * The title is used both as the subject and as the chooser heading.
 */
package com.cmcc.officeSuite.service.redenvelopes.utils;

import android.content.Context;
import android.content.Intent;

/**
 * 分享工具。Stand-in for the share SDK: no sharing service here, the text goes to the system's share chooser.
 */
public class ShareSDKUtil {

	public static void shareText(Context context, String title, String text, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		Intent chooser = Intent.createChooser(intent, title);
		// With NEW_TASK, the chooser can be started from a non-Activity context such as an
		// application context.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
