/*
 * Fetches work note data from the server off the main thread and stores it locally. doInBackground
 * sends the logged-in employee, company and department from SPUtil, together with
 * DbHandle.queryWorkNoteMaxTime(). onPostExecute then inserts the returned noteData array. After
 * 500 ms it tells the caller's Handler the outcome with ASYNC_NOTE_SUCCESS or ASYNC_NOTE_ERROR, so
 * that Handler must handle both codes.
 */
package com.cmcc.officeSuite.service.note.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorkNoteTask extends AsyncTask<String, String, JSONObject> {
	
	public static final int ASYNC_NOTE_ERROR = 0;
	
	public static final int ASYNC_NOTE_SUCCESS = 1;
	
	Context context;
	
	Handler handler;
	
	public WorkNoteTask(Context context ,Handler handler){
		this.context=context;
		this.handler=handler;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		// A JSONException leaves this null, which onPostExecute reports as an error.
		JSONObject jObject = null;
		try {
            jObject  = InterfaceServlet.getWorkNoteData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
            		DbHandle.queryWorkNoteMaxTime(),SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
            		SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jObject;
	}
	
	@Override
	protected void onPostExecute(JSONObject result) {
		super.onPostExecute(result);

		// Runs on the main thread; a null result or a missing or false succ flag shows a toast and
		// sends the error code instead of inserting.
		if(result!=null&&result.optBoolean("succ")){
			//解析插入数据
			JSONArray jArray = result.optJSONArray("noteData");
			DbHandle.insertWorkNoteData(jArray);
			handler.sendEmptyMessageDelayed(ASYNC_NOTE_SUCCESS,500L);
		}else{
			ToastUtil.show("服务器返回数据有误");
			handler.sendEmptyMessageDelayed(ASYNC_NOTE_ERROR,500L);
		}
		
		
	}

}
