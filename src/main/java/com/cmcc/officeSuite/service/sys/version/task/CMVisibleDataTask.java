/*
 * Downloads the visible-customer data for the stored mobile number and company id in the
 * background, then hands the "custmerVisData" array to DbHandle for insertion on the UI thread. A
 * null result or a false "succ" flag shows a toast instead of touching the database.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取所有企信通客户信息
 */
public class CMVisibleDataTask extends AsyncTask<JSONObject, Void, JSONObject> {

	Context context;
	
	public CMVisibleDataTask(Context context){
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject jObject = null;
		try {
			jObject = InterfaceServlet.getCMVisibleData(SPUtil.getString(Constants.SP_CM_MOBILE), SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);
		if (result != null && result.optBoolean("succ")) {
			// optJSONArray gives null when the key is absent or not an array, and that null is
			// passed on as is.
			JSONArray jArray = result.optJSONArray("custmerVisData");
			DbHandle.insertCMVisibleData(jArray);
		} else {
			ToastUtil.show("服务器返回数据为空");
		}
	}
}
