/*
 * Refreshes announcements and chat data in one background pass. doInBackground reads the newest
 * stored announcement, message and session times through DbHandle and asks InterfaceServlet only
 * for records newer than those; the replies are kept in fields because the task's result value is
 * always null. onPostExecute then saves whatever arrived on the main thread. A JSONException from
 * either request ends the work early, and any field still null is skipped when saving.
 */
package com.cmcc.officeSuite.service.msg.task;

import android.content.Context;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//更新公告任务
public class AnnAndChatTask extends AsyncTask<JSONObject, Void, JSONObject> {
	private Context context;
	private JSONArray resultArray=null;
	private JSONObject jsonObject=null;
	public AnnAndChatTask(Context context) {
		this.context=context;
	}

	@Override
	protected JSONObject doInBackground(JSONObject... params) {
		// The announcement start time is scoped to the logged-in employee and company read from
		// SPUtil; the message and session times are not.
		String beginTime=DbHandle.getAnnMaxTime(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		String msgBeginTime=DbHandle.queryMaxMessgeeTime();
		String sinBeginTime=DbHandle.queryMaxSessionTime();
		try {
            resultArray= InterfaceServlet.getAllAnnData(SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
					SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), "", beginTime);
			// The sessions and messages newer than the stored ones, saved as ChatTask saves them.
			jsonObject=InterfaceServlet.queryMessage("",SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), msgBeginTime,"", sinBeginTime, "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The fetched data reaches onPostExecute through resultArray and jsonObject, not through
		// this return value.
		return null;
	}
	
	@Override
	protected void onPostExecute(JSONObject result)
	{
		// Null when getAllAnnData threw, so no announcements are saved.
		if(resultArray!=null){
			DbHandle.saveAnnounce(resultArray,SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),SPUtil.getString(Constants.SP_LOGIN_COMPANYID),SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
		}
		if(jsonObject!=null){
			// optJSONArray returns null instead of throwing when "sessions" or "messages" is
			// absent from the reply.
			DbHandle.saveSessionsAndMessages(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),jsonObject.optJSONArray("sessions"), jsonObject.optJSONArray("messages"));
		}

		super.onPostExecute(result);
	}

}
