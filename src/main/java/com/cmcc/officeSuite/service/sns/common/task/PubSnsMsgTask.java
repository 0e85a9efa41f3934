/*
 * Publishes a colleague message in the background. The constructor shows a progress dialog, and
 * doInBackground uploads any attached images, then sends the post with the logged-in user's ids
 * and name from SPUtil. onPostExecute caches the returned message and closes the dialog.
 */
package com.cmcc.officeSuite.service.sns.common.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.InterfaceServlet;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class PubSnsMsgTask extends AsyncTask<JSONObject, Void, JSONObject> {

	private Context context;

	public PubSnsMsgTask(Context context) {
		super();
		this.context = context;

		// The dialog appears as soon as the task is built, before execute; onPostExecute dismisses
		// it whatever the outcome.
		UtilMethod.showProgressDialog(context);
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		JSONObject object = null;
		try {
			// Only the first parameter is read; an empty params array throws here and the catch
			// turns that into a null result.
			JSONObject paramObj = params[0];

			String sendContent = paramObj.optString("sendContent");
			String sendImg = paramObj.optString("sendImg");
			String sid = paramObj.optString("sid");
			String dataStatus = paramObj.optString("dataStatus");

			// sendImg arrives as comma-separated local file paths. After upload it is replaced by
			// whatever uploadFile returns, so the server receives that value and not the local
			// paths. A failed upload returns "", and the post is then not sent without its pictures.
			if (!"".equals(sendImg)) {
				String[] paths = sendImg.split(",");
				File[] afile = new File[paths.length];

				for (int i = 0; i < paths.length; i++) {
					afile[i] = new File(paths[i]);
				}
				sendImg = InterfaceServlet.uploadFile("0", "sns",
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), afile);
				if ("".equals(sendImg)) {
					return null;
				}
			}
			
			String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
			String usrId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
			String usrName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);

			object = SnsInterfaceServlet.saveColleaguesMessage(usrId, sendContent, "", usrName,
					companyId, dataStatus, sid, sendImg);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return object;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// Only a response with succ true is cached; otherwise nothing is written, but the dialog
		// is still dismissed below.
		if (result != null && result.optBoolean("succ")) {
			try {
				JSONObject msg = result.optJSONObject("friendmsg");
				msg.put("lastUpdateTime", "");
				SnsDBHandler.insertMessage(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		UtilMethod.dismissProgressDialog(context);
	}

}
