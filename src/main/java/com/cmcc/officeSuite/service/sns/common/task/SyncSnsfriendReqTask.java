/*
 * Fetches friend requests for the logged-in user since the last stored request time. When the
 * response has succ true, it hands the friendReq array to SnsDBHandler.syncRespColleagues. Params
 * are ignored, and failures are only printed.
 */
package com.cmcc.officeSuite.service.sns.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncSnsfriendReqTask extends
		AsyncTask<JSONObject, Void, JSONObject> {

	private Context context;

	public SyncSnsfriendReqTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject object = null;

		try {
			String usrId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
			String beginTime = SnsDBHandler.getLastUpdateTimeReq(usrId);

			// reqid is left empty, so the query carries only the user id and beginTime.
			object = SnsInterfaceServlet.queryRespColleagues("", usrId, beginTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result != null && result.optBoolean("succ")) {
			JSONArray firendArr = result.optJSONArray("friendReq");
			SnsDBHandler.syncRespColleagues(firendArr);

		}
	}

}
