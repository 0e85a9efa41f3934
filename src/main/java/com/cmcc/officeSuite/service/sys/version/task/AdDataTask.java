/*
 * Fetches the advertisement data for the logged-in company off the UI thread, then caches its
 * "urlData" array as a JSON string in shared preferences. doInBackground passes the stored company
 * id to InterfaceServlet and returns null on a JSONException. onPostExecute ignores a null result
 * and any reply whose "succ" is not true.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取广告数据并缓存到本地
 */
public class AdDataTask extends AsyncTask<JSONObject, Void, JSONObject> {
	public static String AdMoreData = "adMoreData";
	Context context;

	public AdDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject jObject = null;
		try {
			jObject = InterfaceServlet.getAdMoreData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// optBoolean yields false for a missing or non-boolean "succ", so such replies are dropped
		// just like a null one.
		if (result != null && result.optBoolean("succ")) {
			JSONObject jObject = result.optJSONObject("adData");
			if (jObject != null && jObject.optJSONArray("urlData") != null) {
				// The cache key appends the company id, so switching company reads a different
				// entry. A reply without "urlData" leaves the cached entry as it was.
				SPUtil.putString(Constants.SP_AD_MORE_DATA + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), jObject.optJSONArray("urlData").toString());
			}
		}

	}
}
