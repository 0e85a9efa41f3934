/*
 * Fetches messages and message details newer than the latest times stored locally for the
 * logged-in user and writes both lists back through SnsDBHandler on the UI thread. It then calls
 * doComplete. Any params passed to execute are ignored.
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

public class SyncSnsMsgInfoTask extends AsyncTask<JSONObject, Void, JSONObject> {

	private Context context;

	public SyncSnsMsgInfoTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject object = null;
		try {
			String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
			String usrId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
			String msgBeginTime = SnsDBHandler.getMessageLastUpdateTime(usrId);
			String msgDtlBeginTime = SnsDBHandler.getMessageDetailLastUpdateTime(usrId);

			object = SnsInterfaceServlet.queryColleaguesMessage(companyId, usrId,
					msgBeginTime, msgDtlBeginTime);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// msgs stays null on failure, so doComplete still runs and can tell that the sync did not
		// succeed.
		JSONArray msgs = null;

		if (result != null && result.optBoolean("succ")) {
			msgs = result.optJSONArray("friendMsgs");
			SnsDBHandler.syncMessage(msgs);

			// Details are synced after messages; the response key is spelled friendMsgsDetial and
			// the lookup must match it exactly.
			JSONArray dtls = result.optJSONArray("friendMsgsDetial");
			SnsDBHandler.syncMessageDetail(dtls);
		}

		doComplete(msgs);
	}

	// Callback for subclasses, called after syncing with the synced messages or null
	public void doComplete(JSONArray msgs) {
		
	}

}
