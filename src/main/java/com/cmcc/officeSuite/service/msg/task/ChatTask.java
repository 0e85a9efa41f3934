/*
 * Fetches chat sessions and messages newer than the latest stored ones in the background, then
 * saves them and dismisses the progress dialog on the main thread. doInBackground keeps the server
 * reply in jsonObject and returns null, so onPostExecute reads the field rather than its argument.
 */
package com.cmcc.officeSuite.service.msg.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatTask extends AsyncTask<JSONObject, Void, JSONObject> {
	private Context context;
	private JSONObject jsonObject=null;
	public ChatTask(Context context) {
		this.context=context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		// The newest stored message and session times bound the request, so only newer records
		// come back.
		String msgBeginTime=DbHandle.queryMaxMessgeeTime();
		String sinBeginTime=DbHandle.queryMaxSessionTime();
		try {
			jsonObject=InterfaceServlet.queryMessage("",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), msgBeginTime,"", sinBeginTime, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply travels to onPostExecute through jsonObject; a JSONException leaves it null.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject result)
	{
		// The progress dialog is dismissed whether or not the query returned an object.
		if(jsonObject!=null){
			// optJSONArray yields null rather than throwing when a key is missing from the reply.
			JSONArray sessionArray=jsonObject.optJSONArray("sessions");
			JSONArray messageArray=jsonObject.optJSONArray("messages");
			DbHandle.saveSessionsAndMessages(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),sessionArray, messageArray);
		}
		UtilMethod.dismissProgressDialog(context);
		super.onPostExecute(result);
	}

}
