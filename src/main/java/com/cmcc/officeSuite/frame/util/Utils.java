/*
 * Keeps at most one progress dialog and one alert dialog alive across the app in static fields.
 * Each show method first dismisses and forgets the previous dialog of its kind, so callers only
 * need the matching dismiss call. changeWindowAlpha separately dims or restores the calling
 * activity's window.
 */
package com.cmcc.officeSuite.frame.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.WindowManager;

/**
 * 对话框工具类: one progress dialog and one alert dialog at a time.
 */
public class Utils {
	/**
	 * Static so any caller can dismiss it; null means nothing is held.
	 */
	private static ProgressDialog progressDialog;
	private static AlertDialog alertDialog;

	public static void showProgressDialog(Context context) {
		showProgressDialog(context, "请稍候...");
	}

	public static void showProgressDialog(Context context, String message) {
		dismissProgressDialog();
		// The last two arguments make it indeterminate and not cancelable, so the back key won't
		// close it; only dismissProgressDialog does.
		progressDialog = ProgressDialog.show(context, null, message, true, false);
	}

	public static void dismissProgressDialog() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	/** An alert with a positive and, when negativeText is given, a negative button. */
	public static void showAlertDialog(Context context, String title, String message, String positiveText,
			DialogInterface.OnClickListener positiveListener, String negativeText,
			DialogInterface.OnClickListener negativeListener) {
		dismissAlertDialogBottom();
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setCancelable(false).setPositiveButton(positiveText, positiveListener);
		// A null negativeText leaves a single-button alert, and negativeListener is then ignored.
		if (negativeText != null) {
			builder.setNegativeButton(negativeText, negativeListener);
		}
		alertDialog = builder.show();
	}

	public static void dismissAlertDialogBottom() {
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			alertDialog = null;
		}
	}

	/** Dims (alpha below 1) or restores the activity's window behind a popup. */
	public static void changeWindowAlpha(float alpha, Activity activity) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Below 1 the whole window turns translucent, for example 0.5 for half; passing 1 restores
		// it.
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
	}
}
