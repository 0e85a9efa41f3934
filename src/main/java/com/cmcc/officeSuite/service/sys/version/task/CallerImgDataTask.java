/*
 * Fetches caller-image data for the logged-in company in the background. It caches only the first
 * element of the "callData" array, as a JSON string, in shared preferences under a key suffixed
 * with the company id. Failed, unsuccessful or empty replies leave any earlier cached value
 * untouched.
 */
package com.cmcc.officeSuite.service.sys.version.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取来电图片数据并缓存到本地
 */
public class CallerImgDataTask extends AsyncTask<JSONObject, Void, JSONObject> {
	public static String AdMoreData = "adMoreData";
	Context context;

	public CallerImgDataTask(Context context) {
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject jObject = null;
		try {
			jObject = InterfaceServlet.getCallerImgData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result != null && result.optBoolean("succ")) {
			JSONArray jArray = result.optJSONArray("callData");
			// Without the length check, an empty array would make optJSONObject(0) return null and
			// the toString call below would throw.
			if (jArray != null && jArray.length() > 0) {
				JSONObject jObject = jArray.optJSONObject(0);
				SPUtil.putString(Constants.SP_AD_CALL_DATA + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), jObject.toString());
			}
		}
	}
}
