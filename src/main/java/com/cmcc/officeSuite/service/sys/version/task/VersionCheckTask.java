/*
 * Checks the server for a newer app version and updates a row inside the given view on the UI
 * thread: the label text and the visibility of a new-version marker. doInBackground calls
 * InterfaceServlet.updateVersion and returns null on a JSONException. onPostExecute compares the
 * reply's "versionNum" with the installed versionCode, and a null reply is shown as up to date.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理版本更新的异步请求类
 * 
 */
public class VersionCheckTask extends AsyncTask<JSONObject, Void, JSONObject> {
	
	Context context;
	View view;

	public VersionCheckTask(Context context, View view) {
		this.context = context;
		this.view = view;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject allObject = null;
		try {
			allObject = InterfaceServlet.updateVersion();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return allObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null) {// 有返回值
			// A missing or non-numeric "versionNum" is treated as no newer version.
			if (result.optInt("versionNum", 0) > getPackageNub()) {//有版本更新
				((TextView) view.findViewById(R.id.version_text)).setText("版本更新");
				view.findViewById(R.id.version_check_new).setVisibility(View.VISIBLE);
			} else {//当前为最新版本
				// INVISIBLE rather than GONE keeps the marker's space in the layout, so the label
				// does not shift between states.
				view.findViewById(R.id.version_check_new).setVisibility(View.INVISIBLE);
				((TextView) view.findViewById(R.id.version_text)).setText("版本更新（当前为最新版本）");
			}
		}else {//当前为最新版本
			view.findViewById(R.id.version_check_new).setVisibility(View.INVISIBLE);
			((TextView) view.findViewById(R.id.version_text)).setText("版本更新（当前为最新版本）");
		}
	}
	
	/**
	 * 获取当前应用的版本号
	 */
	private int getPackageNub() {
		// Falls back to 0 when the package lookup fails; since only a strictly greater versionNum
		// counts, a reply of 0 then shows up to date while any positive number shows an update.
		int i = 0;
		try {
			PackageManager packageManager = this.context.getPackageManager();
			PackageInfo packInfo = packageManager.getPackageInfo(this.context.getPackageName(), 0);
			i = packInfo.versionCode;
		} catch (Exception e) {
		}
		return i;
	}
}
