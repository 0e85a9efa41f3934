/*
 * Loads a page of colleague messages from the local database in the background and attaches each
 * message's stored details, producing CollMsg objects with their CollMsgDtl lists. The begin and
 * end keys of the single JSONObject parameter default to 0 and 20 and go to
 * SnsDBHandler.queryMessage unchanged. There is no onPostExecute, so callers read the list by
 * overriding it or through get.
 */
package com.cmcc.officeSuite.service.sns.common.task;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.model.CollMsg;
import com.cmcc.officeSuite.service.sns.model.CollMsgDtl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class QueryLocMsgInfoTask extends
		AsyncTask<JSONObject, Void, List<CollMsg>> {

	private Context context;

	public QueryLocMsgInfoTask(Context context) {
		super();
		this.context = context;
	}

	@Override
	protected List<CollMsg> doInBackground(JSONObject... params) {
		JSONObject paramObj = params[0];
		
		String begin = paramObj.optString("begin", "0");
		String end = paramObj.optString("end", "20");
		
		List<CollMsg> list = new ArrayList<CollMsg>();
		
		Cursor cursorMsg = SnsDBHandler.queryMessage(begin, end);
		
		// Columns are read by position, so these indexes must follow the column order of
		// queryMessage's result; positions 10 to 13, 15 and 16 are not read.
		while (cursorMsg.moveToNext()) {
			CollMsg message = new CollMsg();
			
			message.setsId(cursorMsg.getString(0));
			message.setsUserId(cursorMsg.getString(1));
			message.setsSendContent(cursorMsg.getString(2));
			message.setsSendImg(cursorMsg.getString(3));
			message.setsSendUrl(cursorMsg.getString(4));
			message.setsSendTime(cursorMsg.getString(5));
			message.setsUserName(cursorMsg.getString(6));
			message.setsCompany(cursorMsg.getString(7));
			message.setsDataStatus(cursorMsg.getString(8));
			message.setsLastUpdateTime(cursorMsg.getString(9));
			message.setsSendHead( cursorMsg.getString(14) );
			message.setPhoto_m( cursorMsg.getString(17) );
			
			List<CollMsgDtl> dtlList = new ArrayList<CollMsgDtl>();
			
			// One detail query runs per message, so a page of 20 messages opens 21 cursors in
			// total; each detail cursor is closed before the next message is read.
			Cursor cursorDtl = SnsDBHandler.queryMessageDetail(message.getsId());
			
			while (cursorDtl.moveToNext()) {
				CollMsgDtl detail = new CollMsgDtl();
				
				detail.setsId(cursorDtl.getString(0));
				detail.setsInfoId(cursorDtl.getString(1));
				detail.setsReciver(cursorDtl.getString(2));
				detail.setsReciveContent(cursorDtl.getString(3));
				detail.setsReciveImg(cursorDtl.getString(4));
				detail.setsReciveType(cursorDtl.getString(5));
				detail.setsReciveTime(cursorDtl.getString(6));
				detail.setsReciverName(cursorDtl.getString(7));
				detail.setsCompanyId(cursorDtl.getString(8));
				detail.setSdataStatus(cursorDtl.getString(9));
				detail.setsLastUpdateTime(cursorDtl.getString(10));
				
				dtlList.add(detail);
			}
			cursorDtl.close();
			
			message.setDetails(dtlList);
			
			list.add(message);
		}
		cursorMsg.close();
		
		return list;
	}

}
