/*
 * Pulls Vnet data for the logged-in mobile on a worker thread, saves it locally, then moves the UI
 * on according to type. doInBackground reads the employee mobile from SPUtil and calls
 * InterfaceServlet.syncVnetData. onPostExecute then runs on the UI thread and hands a successful
 * reply to DbHandle. After that, type "1" leaves the login screen and type "2" closes the progress
 * dialog; type "1" casts the context to LoginActivity, so it needs that activity as its context.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.ui.LockSetupActivity;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

public class VnetSyncTask extends AsyncTask<String, Void, JSONObject> {

	private Context context;
	private String type = "";

	public VnetSyncTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected JSONObject doInBackground(String... param) {
		// Stays null when the request throws, which onPostExecute treats like an unsuccessful
		// reply and skips saving.
		JSONObject rdata = null;
		try {
			rdata = InterfaceServlet.syncVnetData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rdata;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		try {
			if (result != null) {
				if (result.optBoolean("succ")) {
					JSONArray jArray = result.optJSONArray("friendMobile");// 个人获取的Vnet用户
					String friendVnet = result.optString("friendVnet");
					boolean isInVnet = result.optBoolean("isInVnet");
					DbHandle.saveUserVnetinfo(isInVnet, friendVnet, jArray);
				}
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}

		// The navigation below runs whether or not the sync succeeded or returned anything.
		if ("1".equals(type)) {
			String gestureStr = SPUtil.getString(Constants.SP_GESTURESECRIT
					+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), "");
			LogUtil.e("gestureStr", gestureStr + "----"
					+ Constants.SP_GESTURESECRIT
					+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			// The gesture key is SP_GESTURESECRIT followed by the mobile; a stored pattern sends
			// the user to MainActivity, and none sends them to LockSetupActivity first.
			if (gestureStr != null && !gestureStr.equals("")) {
				this.context.startActivity(new Intent(this.context,
						MainActivity.class));
			} else {
				this.context.startActivity(new Intent(this.context,
						LockSetupActivity.class));
			}
			((LoginActivity) this.context).finish();

		} else if ("2".equals(type)) {
			Utils.dismissProgressDialog();
		}
	}

}
