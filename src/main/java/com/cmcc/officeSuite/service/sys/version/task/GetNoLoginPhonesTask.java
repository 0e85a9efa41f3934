/*
 * Fetches on a background thread the phone numbers of staff who have not logged in for the stored
 * company id, then marks them in the local database. On the UI thread afterwards, type "1" moves
 * on to the main screen.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;

/**
 * 获取本企业未登录过客户端的员工手机号，并在本地通讯录中标记；
 * type "1"(登录)完成后进入主界面，type "2"(切换公司)只更新标记
 */
public class GetNoLoginPhonesTask extends AsyncTask<String, String, String> {

	Context context;
	String type;

	public GetNoLoginPhonesTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected String doInBackground(String... params) {
		String phones = "";
		try {
			// A JSONException leaves phones as the empty string, so no update runs.
			phones = InterfaceServlet.getNoLoginPhones(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Skips the database write when the call gives null or nothing.
		if (phones != null && !"".equals(phones)) {
			DbHandle.updateEmpInfoIslogin(phones);
		}
		return phones;
	}

	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		// Runs whether or not the fetch worked; the result is not checked.
		if ("1".equals(type)) {
			context.startActivity(new Intent(context, MainActivity.class));
			// Finishes the calling screen only when the context is an Activity, so back does not
			// return to it.
			if (context instanceof Activity) {
				((Activity) context).finish();
			}
		}
	}
}
