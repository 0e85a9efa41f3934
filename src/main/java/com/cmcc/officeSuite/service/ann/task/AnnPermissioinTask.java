/*
 * Queries announcement permission for the logged-in employee and company in the background. On the
 * UI thread the resulting JSON array is cached as text under SP_ANN_PERMISSION. With type
 * SWITCHCOMPANY, a SWITCH_ANN_PERMISSION broadcast follows so that receivers can re-read the
 * cache.
 */
package com.cmcc.officeSuite.service.ann.task;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 查询公告发布权限并缓存到本地；切换公司后通知消息页刷新顶部菜单
 */
public class AnnPermissioinTask extends AsyncTask<String, Void, JSONArray> {
	public static final String SWITCH_ANN_PERMISSION = "com.cmcc.officeSuite.SWITCH_ANN_PERMISSION";
	public static final int SWITCHCOMPANY = 1;
	private Context context;
	private int type;

	public AnnPermissioinTask(Context context, int type) {
		this.context = context;
		this.type = type;
	}

	@Override
	protected JSONArray doInBackground(String... params) {
		try {
			// The execute arguments are ignored; the identity comes from SPUtil when the task
			// runs.
			return InterfaceServlet.queryAnnPermission(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
					SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONArray result) {
		super.onPostExecute(result);
		// A null result after an error keeps the previously cached permission.
		if (result != null) {
			SPUtil.putString(Constants.SP_ANN_PERMISSION, result.toString());
		}
		// The broadcast is sent even when the query failed, in which case receivers find the old
		// cache.
		if (type == SWITCHCOMPANY && context != null) {
			context.sendBroadcast(new Intent(SWITCH_ANN_PERMISSION));
		}
	}
}
