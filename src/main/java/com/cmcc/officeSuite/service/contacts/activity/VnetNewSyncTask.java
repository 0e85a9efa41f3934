/*
 * Fetches the virtual-network data for the login mobile on a background thread and stores it, then
 * continues according to type. Type "1" moves on after login: to the main screen if a gesture
 * password exists, otherwise to gesture setup, and finishes the LoginActivity. Type "2" only
 * dismisses the progress dialog.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.contacts.ui.LockSetupActivity;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 异步请求
 */
public class VnetNewSyncTask extends AsyncTask<String, Void, JSONObject> {
	private String type;
	private Context context;
	public VnetNewSyncTask(Context context,String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected JSONObject doInBackground(String... param) {
		// Any exception leaves null, which onPostExecute handles like an unsuccessful response.
		JSONObject object = null;
		try {
			object = InterfaceServlet.syncVnetDataNew(SPUtil
					.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		boolean isInVnet = false;
		try {
			if (result != null) {
				if (result.optBoolean("succ")) {
					JSONArray jArray = result.optJSONArray("vNetData");
					isInVnet = result.optBoolean("isInVnet");
					// Only true is written, so a false response never clears a flag stored
					// earlier.
					if (isInVnet) {
						SPUtil.putBoolean(
								Constants.SP_IS_INVNET,isInVnet);
					}
					// The returned data is saved whenever "succ" is true, whatever isInVnet says.
					DbHandle.saveUserVnetinfoNew(jArray);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		/**获取是否手势密码*/
		if("1".equals(type)){
			// The gesture password is stored per user, keyed by the constant followed by the login
			// mobile. Type "1" casts context to LoginActivity to finish it, so it must be started
			// from that screen.
			String gestureStr = SPUtil.getString(Constants.SP_GESTURESECRIT+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), "");
			if(gestureStr != null && !gestureStr.equals("")){
				context.startActivity(new Intent(context, MainActivity.class));
			}else{
				context.startActivity(new Intent(context, LockSetupActivity.class));
			}
			((LoginActivity)context).finish();
		} else if("2".equals(type)){
			Utils.dismissProgressDialog();
		}
	}
}
