/*
 * Sends one add-friend request for a JSONArray of chosen colleagues, skipping the logged-in user.
 * On a succ response it passes the returned friends list to SnsDBHandler.syncColleagues.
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

public class ReqCollFriendTask extends AsyncTask<JSONArray, Void, JSONObject> {

	private Context context;
	
	public ReqCollFriendTask(Context context) {
		super();
		this.context = context;
	}
	
	@Override
	protected JSONObject doInBackground(JSONArray... params) {
		
		JSONObject jsonObject = null;
		try {
			
			JSONArray jsonArr = params[0];
			
			String reciver = "";
			String reciverName = "";
			// Each id and name is followed by a comma; for entries A, B and the user's own id,
			// reciver becomes "A,B," and is trimmed to "A,B" below.
			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject json = jsonArr.optJSONObject(i);
				
				if(!json.optString("id").equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID))){
					reciver += json.optString("id")+",";
					reciverName += json.optString("name")+",";
				}
			}
			
			// If the array was empty or held only the user, no request is made and the result
			// stays null.
			if(!"".equals(reciver)){
				
				reciver = reciver.substring(0, reciver.length() - 1);
				reciverName = reciverName.substring(0, reciverName.length() - 1);
				
				jsonObject = SnsInterfaceServlet.addColleaguesFriend(SPUtil.getString(Constants.SP_LOGIN_COMPANYID), 
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), reciver, reciverName);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return jsonObject;
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		if (result != null && result.optBoolean("succ")) {
			JSONArray friendsArr = result.optJSONArray("friends");
			SnsDBHandler.syncColleagues(friendsArr);

		}
	}
	
}
