/*
 * Asks the server whether the contact directory has changed, stores the answer as a per-company
 * boolean in shared preferences, then broadcasts it. doInBackground calls
 * InterfaceServlet.checkHasNewData; on a JSONException it dismisses the progress dialog and
 * returns null. onPostExecute counts only the string "true" in "isNeedUpdate" as a change. The
 * constructor's type then picks the broadcast, and every no-change outcome, including a null
 * result, sends UPDATE_DATA_NEW.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检查通讯录是否有新数据的异步请求类
 * 
 */
public class DataSynCheckTask extends AsyncTask<JSONObject, Void, JSONObject> {
	public static String UPDATE_DATA_NEW = "update_data_new";// 通讯录是否有变化
	public static String UPDATE_DATA_ONCLICK_CONTACT = "update_data_onclick_contact";// 通讯录是否有变化  点击按钮类型

	private Context context;
	private String type;
	private View view;

	public DataSynCheckTask(Context context, String type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject allObject = null;
		try {
			allObject = InterfaceServlet.checkHasNewData();
		} catch (JSONException e) {
			UtilMethod.dismissProgressDialog(context);
			e.printStackTrace();
		}
		return allObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null && "true".equals(result.optString("isNeedUpdate"))) {
			SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), true);
			// Only the exact type "clickContact" routes to UPDATE_DATA_ONCLICK_CONTACT; any other
			// value, null included, gets the generic action.
			if ("clickContact".equals(type)) {
				Intent intent = new Intent(UPDATE_DATA_ONCLICK_CONTACT);
				context.sendBroadcast(intent);
			} else {
				Intent intent = new Intent(UPDATE_DATA_NEW);
				context.sendBroadcast(intent);
			}
		} else {
			SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false);
			Intent intent = new Intent(UPDATE_DATA_NEW);
			context.sendBroadcast(intent);
		}
	}

}
