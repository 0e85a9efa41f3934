/*
 * Checks a server for a newer build of this app, shows a version dialog, downloads the package to
 * external storage and hands it to the system installer. startCheckVersion reads the local
 * versionCode, then checkVersionTask fetches the server JSON on a pool thread and posts a result
 * code to handler. The handler notifies the listener, shows toasts unless tiShi is 1, and opens
 * MyVersionDialog. Accepting the dialog runs downLoadApk, whose worker thread streams the file and
 * posts DOWNLOAD_FINISH so installApk can verify the package before launching it. allObject,
 * cancelUpdate and cancelByUser are shared by all of these steps.
 */
package com.cmcc.officeSuite.service.sys.version;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.sys.version.view.MyProgressDialog;
import com.cmcc.officeSuite.service.sys.version.view.MyVersionDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class VersionCheckUpdate {
	private final String TAG = getClass().getName();
	/**
	 * Message codes for handler; each one has a matching case in handleMessage.
	 */
	private final int UPDATA_NONEED = 0;
	private final int UPDATA_CLIENT = 1;
	private final int GET_UNDATAINFO_ERROR = 2;
	private final int SDCARD_NOMOUNTED = 3;
	private final int DOWN_ERROR = 4;
	private static final int DOWNLOAD_FINISH = 5;

	/**
	 * Values for checkType; with MOREVERSION the dialog is shown even when no update is needed.
	 */
	public static int LAUNCHERVERSION = 10;
	public static int MOREVERSION = 11;

	/**
	 * Compared with the server's versionNum; it stays 0 if reading the package info fails, so any
	 * positive server number then counts as newer.
	 */
	private int localVersion;
	private int tiShi = 0; // 1 不提示，其他值提示
	private int checkType = 0; // LAUNCHERVERSION 或 MOREVERSION（"检测更新" 入口）
	private int isNeedUpdate = 0; // 0 默认 1 已是最新版本

	/**
	 * cancelUpdate stops the download loop between reads; cancelByUser records that the user
	 * backed out, is exposed through getCancel and setCancel, and is reset when a download starts.
	 */
	private boolean cancelUpdate = false;
	private boolean cancelByUser = false;
	private Context mContext;
	/**
	 * Server response stored by checkVersionTask and read by the dialog callbacks and the
	 * download; the dialog only opens after a non-null response has been stored.
	 */
	private JSONObject allObject = null;
	private File file;
	private CheckUpdateListener checkUpdateListener;
	public MyVersionDialog dlg;
	public MyProgressDialog pd;

	public interface CheckUpdateListener {
		public void checkOver();

		public void isNeedUpdate(boolean isNeedUpdate);

		public void cancleUpdate();

		public void cancleUpdateProess(boolean isForceUP);// 取消更新
	}
	public void startCheckVersion(int isTishi,int type){//isTishi为0时不检查，为1时检查但不弹出提示
		// With 0 nothing happens; 1 runs the check silently, and any other nonzero value also
		// shows toasts.
		if (isTishi != 0) {
			try {
				localVersion=getVersionName();
			} catch (Exception e) {
				e.printStackTrace();
			}
			tiShi = isTishi;
			checkType = type;
			checkVersionTask();
			
		}
	}
	
	/**
	 * 升级入口
	 * @param context
	 */
	public VersionCheckUpdate(Context context) {
		this.mContext = context;
	}

	/**
	 * 获取当前APP版本号(versionCode)
	 */
	private int getVersionName() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = mContext.getPackageManager();
		// 按当前包名获取包信息，0表示不附加额外信息
		PackageInfo packInfo = packageManager.getPackageInfo(
				mContext.getPackageName(), 0);
		return packInfo.versionCode;
	}

	/**
	 * 显示升级对话框
	 */
	protected void showUpdataDialog() {
		dlg = new MyVersionDialog(checkType,isNeedUpdate,
				mContext,R.style.UpdateVersion,allObject, new MyVersionDialog.PriorityListener() {// 监听升级
					@Override
					public void refreshPriorityUI() {
						LogUtil.i(TAG, "下载apk,更新");
						downLoadApk();
					}
					@Override
					public void cancelPriority() {
						// 如果取消，需要判断是否强制升级
						if (("1").equals(allObject
								.optString("isForceupdate"))) {
							System.exit(0);
						}
						if (checkUpdateListener != null) {
							checkUpdateListener.cancleUpdate();// 取消更新
						}
						cancelByUser = true;
					}
				});
		dlg.setCanceledOnTouchOutside(false);
		// 拦截所有按键，对话框不能被返回键关闭
		dlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
			// Returning true consumes every key event, Back included; the empty if has no effect.
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
				}
				return true;
			}
		});
		// Any exception from show is dropped, so no dialog appears and no callback follows.
		try {
			dlg.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 下载apk
	 */
	protected void downLoadApk() {
		pd = new MyProgressDialog(mContext, R.style.UpdateVersion,
		new MyProgressDialog.IDialogOnclickInterface() {
			@Override
			public void leftOnclick(View view) {
				// Setting cancelUpdate makes the download loop stop after its current chunk, and
				// no install message is sent; for a forced update the version dialog is shown
				// again instead of letting the user leave.
				cancelUpdate = true;
				cancelByUser = true;
				dlg.dismiss();
				if (("1").equals(allObject.optString("isForceupdate"))) {
					showUpdataDialog();
				} else if (checkUpdateListener != null) {
					checkUpdateListener.cancleUpdateProess(false);
				}
			}
		});
		pd.setCanceledOnTouchOutside(false);
		pd.setCancelable(false);

		// 检查SD卡是否可用
		if (!Environment.getExternalStorageState().equals("mounted")) {
			Message msg = new Message();
			msg.what = SDCARD_NOMOUNTED;
			handler.sendMessage(msg);
		} else {
			pd.show();
			// Network and file I/O run off the UI thread; any exception, such as a failed
			// connection or write, is reported as DOWN_ERROR.
			new Thread() {
				public void run() {
					try {
						// 从服务器下载
						file = getFileFromServer(allObject.optString("versionUrl"),pd);
						pd.dismiss();
					} catch (Exception e) {
						Message msg = new Message();
						msg.what = DOWN_ERROR;
						handler.sendMessage(msg);
						e.printStackTrace();
					}
				}
			}.start();
		}
	}

	/**
	 * 安装apk
	 * 
	 * @param file
	 */
	protected void installApk(File file) {
		// A file that is missing, unparseable, or has another package name or different signatures
		// is deleted and reported as a failed download, and nothing is installed.
		if (!isSignedLikeThisApp(file)) {
			if (file != null) {
				file.delete();
			}
			if (tiShi != 1) {
				Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT)
						.show();
			}
			return;
		}
		// A VIEW intent with the package-archive MIME type passes the file to the system
		// installer; the update flag is then cleared and the process exits.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri uri = Uri.fromFile(file);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		mContext.startActivity(intent);

		SPUtil.putBoolean(Constants.SP_VERSION_UPDATE, false);// 已经更新，取消更新状态
		System.exit(0);
	}

	/**
	 * 校验下载的apk与当前应用包名及签名一致
	 */
	private boolean isSignedLikeThisApp(File apk) {
		if (apk == null || !apk.isFile()) {
			return false;
		}
		try {
			PackageManager pm = mContext.getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(),
					PackageManager.GET_SIGNATURES);
			// Arrays.equals compares element by element, so both arrays need the same count and
			// the same signatures in the same order.
			if (archive == null || archive.signatures == null
					|| archive.signatures.length == 0
					|| !mContext.getPackageName().equals(archive.packageName)) {
				return false;
			}
			PackageInfo own = pm.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] ownSignatures = own.signatures;
			return ownSignatures != null
					&& Arrays.equals(ownSignatures, archive.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Created without a Looper, it binds to the thread that builds this object; the worker thread
	 * and the AsyncTask post here so that toasts and dialogs run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATA_NONEED:
				// 无需更新
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(false);
				}
				if (tiShi != 1) {// tiShi为1时不提示
					Toast.makeText(mContext, "已经是最新版本！", Toast.LENGTH_SHORT).show();
				}
				// isNeedUpdate is already 1 here, so the dialog opens in its up-to-date state.
				if(checkType==MOREVERSION){//如果是检测更新，无论有无更新，都显示
					showUpdataDialog();
				}
				break;

			case UPDATA_CLIENT:
				// 客户端需要更新
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(true);
				}
				showUpdataDialog();
				break;

			case GET_UNDATAINFO_ERROR:
				// 服务器信息有错误
				if (checkUpdateListener != null) {
					checkUpdateListener.isNeedUpdate(false);
				}
				if (tiShi != 1) {
					Toast.makeText(mContext, "获取服务器更新信息失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			case SDCARD_NOMOUNTED:
				// SD卡不可用
				if (tiShi != 1) {
					Toast.makeText(mContext, "SD卡不可用", 0).show();
				}
				break;

			case DOWN_ERROR:
				// 下载新版本失败
				if (tiShi != 1) {
					Toast.makeText(mContext, "下载新版本失败", Toast.LENGTH_SHORT)
							.show();
				}
				break;

			// msg.obj is the File attached by getFileFromServer through obtainMessage.
			case DOWNLOAD_FINISH:
				// 下载完毕，安装
				installApk((File) msg.obj);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * 从服务器下载
	 * 
	 * @param path
	 * @param pd
	 * @return 下载的文件，SD卡不可用时为null
	 * @throws Exception
	 */
	private File getFileFromServer(String path, MyProgressDialog pd)
			throws Exception {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			cancelUpdate = false;
			cancelByUser = false;
			URL url = new URL(allObject.optString("versionUrl"));
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5 * 1000);
			// getContentLength returns -1 when the server sends no length, which becomes the
			// progress maximum.
			pd.setDMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File file = new File(Environment.getExternalStorageDirectory(),
					allObject.optString("versionName"));
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			int total = 0;
			boolean finished = false;
			byte[] buffer = new byte[1024];
			// The loop reads chunks of up to 1024 bytes; for 2500 bytes, progress goes 1024, 2048,
			// 2500, and then read returns -1 and sets finished. Cancellation is checked only after
			// each write, so a cancelled download leaves a partial file behind.
			do {
				int len = is.read(buffer);
				if (len <= 0) {
					// 下载完毕，通知安装
					finished = true;
					break;
				}
				total += len;
				pd.setDProgress(total);
				fos.write(buffer, 0, len);
			} while (!cancelUpdate);// 取消下载时退出
			fos.close();
			bis.close();
			is.close();
			// Installation is only requested when the stream reached its end.
			if (finished) {
				handler.sendMessage(handler.obtainMessage(DOWNLOAD_FINISH, file));
			}
			return file;
		} else {
			return null;
		}
	}

	// 供上层调用 查询是否取消更新
	public boolean getCancel() {
		return cancelByUser;
	}

	// 供上层调用 设置是否取消更新
	public void setCancel(boolean b) {
		cancelByUser = b;
	}

	/**
	 * 检查更新
	 */
	public void checkVersionTask() {
		if (UtilMethod.checkNetWorkIsAvailable(mContext)) {
			new AsyncTask<String, String, String>() {
				@Override
				protected String doInBackground(String... params) {
					try {
						// A JSONException leaves allObject as it was, null on a first check, and
						// onPostExecute then reports GET_UNDATAINFO_ERROR.
						allObject = InterfaceServlet.updateVersion();
					} catch (JSONException e) {
						e.printStackTrace();
					}
					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					if (checkUpdateListener != null) {
						checkUpdateListener.checkOver();
					}
					if (allObject!=null) {
						String serverVersion= allObject.optString("versionNum");// (versionCode)
						// optString returns "" for a missing key, so the empty check catches a
						// missing versionNum. optInt turns a non-numeric value into 0, which any
						// local version meets. With local 10 and server 12, the flag is set true
						// and UPDATA_CLIENT is posted.
						if (allObject.optString("versionNum")!=null&&!"".equals(allObject.optString("versionNum"))) {
							int serverVersionName=allObject.optInt("versionNum", 0);//服务器versionCode，非数字时为0
							// 本地版本不低于服务器版本
							if (localVersion >= serverVersionName) {
								LogUtil.i(TAG, "版本号相同无需升级");
								Message msg = new Message();
								SPUtil.putBoolean(Constants.SP_VERSION_UPDATE,
										false);
								msg.what = UPDATA_NONEED;
								isNeedUpdate = 1;
								handler.sendMessage(msg);
							} else {
								LogUtil.i(TAG, "版本号不同 ,提示用户升级 ");
								SPUtil.putBoolean(Constants.SP_VERSION_UPDATE,
										true);
								Message msg = new Message();
								msg.what = UPDATA_CLIENT;// 客户端需要更新
								handler.sendMessage(msg);
							}
						}else{
							Message msg = new Message();
							SPUtil.putBoolean(Constants.SP_VERSION_UPDATE, false);
							msg.what = GET_UNDATAINFO_ERROR;
							handler.sendMessage(msg);
						}
						
					} else {
						Message msg = new Message();
						SPUtil.putBoolean(Constants.SP_VERSION_UPDATE, false);
						msg.what = GET_UNDATAINFO_ERROR;
						handler.sendMessage(msg);
					}
				}
			}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			// Without network, the listener is told the check is over with no update needed, and
			// no toast is shown.
			if (checkUpdateListener != null) {
				checkUpdateListener.checkOver();
				checkUpdateListener.isNeedUpdate(false);
			}
		}
	}

	/**
	 * Set this before startCheckVersion so that checkOver and isNeedUpdate reach it; every call
	 * site checks for null.
	 */
	public void setOnCheckUpdateListener(CheckUpdateListener listener) {
		this.checkUpdateListener = listener;
	}
}
