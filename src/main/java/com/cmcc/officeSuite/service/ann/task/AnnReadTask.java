/*
 * Uploads a read mark in the background for the announcement whose sid is in the first argument,
 * under the logged-in employee; the result is not used, since there is no onPostExecute.
 */
package com.cmcc.officeSuite.service.ann.task;

import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传公告的阅读痕迹
 */
public class AnnReadTask extends AsyncTask<JSONObject, Void, JSONArray> {

	@Override
	protected JSONArray doInBackground(JSONObject... params) {
		try {
			// execute must be given at least one JSONObject, otherwise reading params[0] throws; a
			// missing sid becomes an empty string.
			return InterfaceServlet.uploadReadInfo(params[0].optString("sid"),
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
}
