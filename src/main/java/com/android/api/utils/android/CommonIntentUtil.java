/*
 * Builds and launches system intents for common phone actions: opening a store page or web URL,
 * dialing or calling a number, starting an email or SMS composer, sending an SMS directly through
 * SmsManager, installing an APK, and preparing camera or gallery intents with crop extras. Both
 * sendSMS overloads first check SIM readiness through Simcard.checkSIMCard and report problems
 * with toasts rather than by throwing. Only intoMarket and startCallIntent catch launch failures;
 * the other launchers let exceptions from startActivity reach the caller. The two image helpers
 * return null when external storage is not mounted.
 */
package com.android.api.utils.android;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.PhoneNumberUtils;
import android.telephony.gsm.SmsManager;

import com.android.api.R;
import com.android.api.utils.FinLog;

import java.io.File;

public class CommonIntentUtil {
	/**
	 * Returns true when the store page activity was started and false when startActivity threw,
	 * for example because no app handles the VIEW intent; pkg is appended as-is to the id= query.
	 */
	public static boolean intoMarket(Context context, String pkg) {
		boolean intoOk = true;
		try {
			Uri uri = Uri.parse("https://market.android.com/details?id=" + pkg);
			Intent it = new Intent("android.intent.action.VIEW", uri);
			context.startActivity(it);
		} catch (Exception e) {
			intoOk = false;
			e.printStackTrace();
		}
		return intoOk;
	}

	/**
	 * 调用系统浏览器
	 * 
	 * @param context
	 * @param url
	 *            例子：http://www.baidu.com/
	 */
	public static void openWebBrowser(Context context, String url) {
		Uri uri = Uri.parse(url);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		// NEW_TASK lets this method be called with a non-Activity context such as a Service or
		// Application; startDialIntent and startEmailIntent do not set it.
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(it);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to the
	 * user, unlike startCallIntent.
	 */
	public static void startDialIntent(Context context, String telNum) {
		Uri uri = Uri.parse("tel:" + telNum);
		Intent it = new Intent(Intent.ACTION_DIAL, uri);
		context.startActivity(it);
	}

	public static void startCallIntent(Context context, String telNum) {
		// ACTION_CALL places the call directly; any failure when starting it, such as a missing
		// call permission, is printed and the method returns normally.
		Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + telNum));
		try {
			context.startActivity(phoneIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过RCS客户端发起VoIP呼叫
	 * 
	 * @param context
	 * @param telNum
	 */
	public static void startVoipCallIntent(Context context, String telNum) {
		// No data URI is set, so the number reaches the receiving app only through the
		// phone_number extra.
		Intent it = new Intent("com.obvalin.rcs.action.voip.CALL");
		it.putExtra("phone_number", telNum);
		context.startActivity(it);
	}

	public static void startEmailIntent(Context context, String emailAddr) {
		Uri uri = Uri.parse("mailto:" + emailAddr);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		context.startActivity(it);
	}

	/**
	 * @param context
	 * @param phoneNum
	 * @param content
	 *            短信内容
	 */
	public static void startSMSIntent(Context context, String phoneNum, String content) {
		Uri uri = Uri.parse("smsto:" + phoneNum);
		Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The number goes in the smsto: URI and sms_body pre-fills the composer text.
		it.putExtra("sms_body", content);
		context.startActivity(it);
	}

	/**
	 * Opens the SMS composer with an empty body only when the SIM is ready; otherwise it shows the
	 * insert-SIM toast and starts nothing.
	 */
	public static void sendSMS(String phoneNum, Context context) {
		if (!Simcard.checkSIMCard(context)) {
			ToastUtils.showShortToast(context, R.string.commonutill_submitfail_insertsim);
		} else {
			Uri uri = Uri.parse("smsto:" + phoneNum);
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			it.putExtra("sms_body", "");
			context.startActivity(it);
		}

	}

	public static void installPackage(Context context, String filepath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		File file = new File(filepath);
		// The package-archive MIME type makes the system offer the package installer for this file
		// URI.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	public static void uninstallPackage(Context context, String filepath) {
	}

	/**
	 * Sends smsBody straight through SmsManager with no composer UI. A null body does nothing; the
	 * address format is checked before the SIM, and only the first failing check shows a toast.
	 */
	public static void sendSMS(String smsBody, String address, Context context) {
		if (smsBody != null) {
			if (PhoneNumberUtils.isGlobalPhoneNumber(address) == false) {
				ToastUtils.showShortToast(context, address + context.getString(R.string.commonutill_notmobilephonenumber));
			} else if (!Simcard.checkSIMCard(context)) {
				ToastUtils.showShortToast(context, R.string.commonutill_submitfail_insertsim);
			} else {
				Intent sentIntent = new Intent("SENT_SMS_ACTION");
				Intent deliverIntent = new Intent("DELIVERED_SMS_ACTION");
				// A receiver registered for SENT_SMS_ACTION can learn the send outcome through
				// sentPI.
				PendingIntent sentPI = PendingIntent.getBroadcast(context, 0, sentIntent, 0);
				PendingIntent deliverPI = PendingIntent.getBroadcast(context, 0, deliverIntent, 0);
				SmsManager smsManager = SmsManager.getDefault();
				smsManager.sendTextMessage(address, null, smsBody, sentPI, null);
				FinLog.i("Utility >> SMS", smsBody + ">>" + sentPI);
				// The success toast appears as soon as the message is handed to SmsManager, before
				// any sent result arrives.
				ToastUtils.showShortToast(context, R.string.commonutill_sendsuccess);
			}
		}
	}

	/**
	 * 获取相机拍摄Intent
	 * 
	 * @param outputUri
	 * @param outputX
	 * @param outputY
	 * @return Intent
	 */
	public static Intent getCameraCaptureIntent(Uri outputUri, int outputX, int outputY) {
		Intent intent = null;
		// Returns null unless external storage reports MEDIA_MOUNTED, so callers must test the
		// result before starting it.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return intent;
		}
		intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to write the image to outputUri; aspectX and aspectY of 10
		// each ask for a square 1:1 crop, and outputX and outputY give the crop size in pixels,
		// for apps that read these keys.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("android.intent.extra.videoQuality", 1);
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		return intent;
	}

	/**
	 * 获取相册图片Intent
	 * 
	 * @param outputUri
	 * @param outputX
	 * @param outputY
	 * @return Intent
	 */
	public static Intent getAlbumCaptureIntent(Uri outputUri, int outputX, int outputY) {
		Intent intent = null;
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			return intent;
		}
		intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("android.intent.extra.videoQuality", 1);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 10);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);

		return intent;
	}
}
