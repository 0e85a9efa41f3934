/*
 * Binds pending friend requests to rows that each have accept and refuse buttons. A click starts a
 * ReqTask holding that row's JSON, which sends the answer to the server. On success the task
 * records it locally with doAccept or doRefuse, and after an accept it broadcasts a refresh to
 * ColleaguesFriendsActivity. Every finished task, successful or not, reloads the owning
 * ColleaguesFriendsReqActivity, so this adapter works only with that context.
 */
package com.cmcc.officeSuite.service.sns;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.cmcc.officeSuite.service.sns.common.SnsInterfaceServlet;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ColleaguesFriendsReqAdapter extends BaseAdapter {
	Context pAct;

	/**
	 * Filled by ColleaguesFriendsReqActivity.loadData; each entry needs sid and companyId for the
	 * server call and senderName for display.
	 */
	List<JSONObject> list = new ArrayList<JSONObject>();


	public ColleaguesFriendsReqAdapter(Context cxt) {
		pAct = cxt;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		final JSONObject jsObj = (JSONObject) getItem(position);


		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.colleagues_friends_req_item, null);
			
			holder.tv_user_photo = (ImageView) convertView.findViewById(R.id.tv_user_photo);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			holder.mRefuse = (TextView) convertView.findViewById(R.id.mRefuse);
			holder.mAccept = (TextView) convertView.findViewById(R.id.mAccept);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv_userName.setText(jsObj.optString("senderName"));
		
		// Listeners are rebound on every call because rows are recycled; each one captures this
		// call's jsObj, so a recycled view never answers for its previous request.
		holder.mRefuse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ReqTask(jsObj).execute(position,0);
			}
		});
		holder.mAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The second parameter is the answer code sent to the server: 1 for accept here, 0
				// for refuse above.
				new ReqTask(jsObj).execute(position,1);
			}
		});

		convertView.setTag(holder);
		return convertView;
	}
	
	/**
	 * The row is resolved on the UI thread at click time, so a reload between click and run cannot
	 * make it name a different row.
	 */
	class ReqTask extends AsyncTask<Integer, Void, JSONObject>{
		/**
		 * reqCode and sid are set in doInBackground and read in onPostExecute to pick the local
		 * update.
		 */
		int reqCode = 0;
		String sid = "";
		private final JSONObject item;
		ReqTask(JSONObject item) {
			this.item = item;
		}
		@Override
		protected JSONObject doInBackground(Integer... param) {
			JSONObject resultData = null;
			try {
				int position = param[0];
				reqCode = param[1];
				JSONObject json = item;
				sid = json.optString("sid");
				String companyId = json.optString("companyId");
				resultData = SnsInterfaceServlet.respColleagues(sid, companyId,String.valueOf(reqCode));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return resultData;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if(result!=null){
				if(result.optBoolean("succ")){
					// Only an accept stores the returned friends data and broadcasts the refresh
					// that reloads ColleaguesFriendsActivity; a refuse only marks the request
					// locally.
					if(reqCode == 1){
						//接受，写入本地库，并刷新界面
						SnsDBHandler.doAccept(sid, result.optJSONObject("friends"));
						pAct.sendBroadcast(new Intent(ColleaguesFriendsActivity.COLLEAGUES_SERVICE_REFRESHNEW));
					}else{
						//拒绝，写入本地库
						SnsDBHandler.doRefuse(sid);
					}
				}
			}
			((ColleaguesFriendsReqActivity)pAct).loadData();
		}
	}

	private class ViewHolder {
		ImageView tv_user_photo;
		TextView tv_userName;
		TextView mRefuse,mAccept;
	}
	
}
