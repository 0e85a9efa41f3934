/*
 * Pulls friend data changed since the locally stored colleagues update time. On a succ response it
 * passes the friends array to SnsDBHandler.syncColleagues, the same step ReqCollFriendTask takes
 * after adding friends. Params are ignored, and a failed request leaves local data untouched.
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

public class SyncSnsfriendTask extends AsyncTask<JSONObject, Void, JSONObject> {

	private Context context;

	public SyncSnsfriendTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject object = null;
		try {
			String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
			String usrId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
			String beginTime = SnsDBHandler.getColleaguesLastUpdateTime(usrId);

			object = SnsInterfaceServlet.syncSnsFriendData(companyId, usrId, beginTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// A missing friends key makes optJSONArray return null, and that null is passed to
		// syncColleagues as is.
		if (result != null && result.optBoolean("succ")) {
			JSONArray firendArr = result.optJSONArray("friends");
			SnsDBHandler.syncColleagues(firendArr);

		}
	}

}
