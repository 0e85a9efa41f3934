/*
 * Runs the contact synchronisation as chained steps and reports the outcome only through Handler
 * messages using the SYNC_* codes, each delayed by 500 ms; doInBackground itself always returns
 * null. It builds a request from the user's mobile, the company id and the newest local employee
 * and department edit times. It then marks the phones the server lists as not logged in and posts
 * "do.contactSync". When the reply allows syncing, it downloads a zip via "do.downloadFile", and a
 * separate thread unzips it and applies its SQL to the shared database.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步数据
 * 
 */
public class DataSynTask extends AsyncTask<String, String, String> {
	Context context;

	/**
	 * Codes sent to the handler as the message's what value: non-negative ones are outcomes,
	 * negative ones name the failing stage.
	 */
	public static final int SYNC_SUCC = 0;
	public static final int SYNC_CANCEL = 1;
	public static final int SYNC_NONE = 2;
	public static final int SYNC_ERROR_DOWNLOAD = -1;
	public static final int SYNC_ERROR_DATA = -2;
	public static final int SYNC_ERROR = -3;
	/**
	 * Receives every result code; the task's return value carries nothing, so this is the only
	 * channel back to the caller.
	 */
	Handler handler;

	public DataSynTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	protected String doInBackground(String... params) {
		// 第一步：发送同步开始
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
			json.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID, ""));
			json.put("empBeginTs", DbHandle.queryEmpMaxTime());// 员工的编辑时间
			json.put("depBeginTs", DbHandle.queryDeptMaxTime());// 部门的编辑时间
		} catch (JSONException e) {
			e.printStackTrace();
			handler.sendEmptyMessageDelayed(SYNC_ERROR, 500);
		}

		String phones = "";
		try {
			phones = InterfaceServlet.getNoLoginPhones(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			String[] phoneArray = phones.split(",");
			StringBuilder sb = new StringBuilder();
			// Each phone is wrapped in single quotes with embedded quotes doubled, giving a
			// SQL-style list; e.g. "a,b" becomes 'a','b' once the trailing comma is cut below.
			for (String phone : phoneArray) {
				sb.append("'").append(phone.replace("'", "''")).append("',");
			}
			// Drops the trailing comma; an empty server string still splits into one empty element
			// and yields '' here, so the non-empty check below passes.
			phones = sb.substring(0, sb.length() - 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (phones != null && !"".equals(phones)) {
			DbHandle.updateEmpInfoIslogin(phones);
		}

		AsyncRequest.request(json, "do.contactSync", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject resp) {
				if (resp == null) {
					handler.sendEmptyMessageDelayed(SYNC_ERROR, 500);
				} else if (resp.optString("stat").equals("0")) {
					JSONObject biz = resp.optJSONObject("biz");
					// syncTotal is saved before the status check, so the count is stored even when
					// syncing is not allowed.
					SPUtil.putInt(Constants.SP_UPDATE_DATA_COUNT, biz.optInt("syncTotal"));
					boolean syncStatus = biz.optJSONObject("data").optBoolean("syncStatus");// 同步状态
					// When syncStatus is false, no handler message is sent at all.
					if (syncStatus) {// 可以进行通讯录同步
						try {
							JSONObject obj = new JSONObject();
							obj.put("type", "update_data");
							obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
							AsyncRequest.downFile(obj, "do.downloadFile",
									new AsyncRequest.OnResponseListener<File>() {
										@Override
										public void onResponse(
												final File resp) {
											if (resp == null) {
												handler.sendEmptyMessageDelayed(SYNC_ERROR_DOWNLOAD, 500);
												return;
											}
											// Unzipping and applying SQL run on a new thread of
											// their own rather than on the download callback's
											// thread.
											new Thread(new Runnable() {
												@Override
												public void run() {
													try {
														File unzipFile = FileUtil.unzipFile(resp.getPath());
														int count = FileUtil.updateSql(BaseDBHelper.getDatabase(), unzipFile.getPath(), context);
														// A count of -1 sends no message. A count of 0
														// reports SYNC_NONE and a positive count reports
														// SYNC_SUCC; both delete the zip and its unzipped
														// copy, but the SYNC_NONE message goes out before
														// the deletes and the SYNC_SUCC message after.
														if (count != -1) {
															if (count == 0) {
																handler.sendEmptyMessageDelayed(SYNC_NONE, 500);
																if (resp.exists()) {
																	resp.delete();// 删除下载的压缩文件
																}
																if (unzipFile.exists()) {
																	unzipFile.delete();
																}
															} else {
																if (resp.exists()) {
																	resp.delete();// 删除下载的压缩文件
																}
																if (unzipFile.exists()) {
																	unzipFile.delete();
																}
																handler.sendEmptyMessageDelayed(SYNC_SUCC, 500);
															}
														}
													} catch (Exception e) {
														// Any failure while unzipping or applying SQL
														// reports SYNC_ERROR_DATA, and the downloaded files
														// are then left on disk.
														e.printStackTrace();
														handler.sendEmptyMessageDelayed(SYNC_ERROR_DATA, 500);
													}
												}
											}).start();
										}

										@Override
										public void onProgressUpdate(
												int progress) {

										}
									});
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessageDelayed(SYNC_ERROR, 500);
						}
					}
				} else {
					handler.sendEmptyMessageDelayed(SYNC_ERROR, 500);
				}
			}

			@Override
			public void onProgressUpdate(int progress) {

			}
		});

		return null;
	}
}
