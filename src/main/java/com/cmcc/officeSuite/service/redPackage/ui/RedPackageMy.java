/*
 * Shows the signed-in employee's red packages as a paged list. Each query runs in
 * RedPackageMyAsyncTask, which sends a cursor tranId and the stored login mobile to
 * RedPackageMyServlet. On the UI thread it copies each returned record into a map and appends it
 * to data. data is the same list the adapter was built on, so new rows appear once the adapter is
 * set or notified. The cursor "0" means the first page: onCreate and pull-to-refresh use it, while
 * load-more passes the tranId of the last row held.
 */
package com.cmcc.officeSuite.service.redPackage.ui;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.redPackage.adapter.RedPackageMyAdapter;
import com.cmcc.officeSuite.service.redPackage.adapter.RefreshSupportListView;
import com.cmcc.officeSuite.service.redPackage.common.RedPackageMyServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的红包
 * 
 */
public class RedPackageMy extends BaseActivity {

	private RedPackageMyAdapter redPackageMyAdapter;
	/**
	 * Rows shown by the list. Each map holds the seven string fields copied in onPostExecute, and
	 * the last row's "tranId" is the cursor for the next page.
	 */
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private RefreshSupportListView mLV;// listview控件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_package_my);
		redPackageMyAdapter = new RedPackageMyAdapter(data, this,
				R.layout.red_package_my_item);
		mLV = (RefreshSupportListView) findViewById(R.id.urlistView1);

		TextView tv = (TextView) findViewById(R.id.topbar_tv);
		tv.setText("红包列表");

		LinearLayout ll = (LinearLayout) findViewById(R.id.topbar_linear1);
		ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		// 查询红包列表
		new RedPackageMyAsyncTask().execute("0");
		
		mLV.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Re-query from "0"; the old rows are replaced when the first page arrives, so
				// that it is not appended after them.
				// 查询红包列表
				new RedPackageMyAsyncTask().execute("0");
			}
		});
		
		mLV.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
			@Override
			public void onLoad() {
				String tranId = "";
				// With no rows yet, the load falls back to the first-page cursor "0", which also
				// makes the task clear the list. Otherwise, if the last row has tranId "57", the
				// request sends "57" and the returned rows are appended after it.
				if (data.size() <= 0) {
					tranId = "0";
				} else {
					tranId = data.get(data.size() - 1).get("tranId").toString();
				}
				// 查询红包列表
				new RedPackageMyAsyncTask().execute(tranId);
			}
		});
	}

	class RedPackageMyAsyncTask extends
			AsyncTask<String, String, JSONObject> {

		/**
		 * Set from the request cursor in doInBackground and read in onPostExecute. Each task
		 * instance is executed once, so the flag belongs to its own request.
		 */
		private boolean firstPage;

		/*
		 * 异步执行任务
		 * 
		 * @param params
		 */
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			firstPage = "0".equals(params[0]);
			try {
				// Any exception from the request leaves jo null, which onPostExecute reports with
				// the same busy toast as a failed status.
				jo = RedPackageMyServlet.queryRedPackageListMy(params[0], 
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}

		/*
		 * 任务结束后执行
		 * 
		 * @param resultJson
		 */
		@Override
		protected void onPostExecute(JSONObject resultJson) {
			// The refresh and load indicators are reset on every result, including a failed
			// request.
			mLV.onRefreshComplete();
			mLV.onLoadComplete();
			if (resultJson != null) {
				try {
					JSONObject biz = resultJson.getJSONObject("biz");

					if (biz.getString("status").equals("success")) {
						// The records come from the array under the key "date". A missing key or
						// field throws JSONException, which is shown as the busy toast, and any
						// rows the loop already added stay in data.
						JSONArray dataJo = biz.getJSONArray("date");
						if (firstPage) {
							data.clear();
						}
						for (int i = 0; i < dataJo.length(); i++) {
							JSONObject jo = dataJo.getJSONObject(i);

							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("tranId", jo.getString("tranId"));
							map.put("redpackageNumber", jo.getString("redpackageNumber"));
							map.put("registrationGiftName", jo.getString("registrationGiftName"));
							map.put("redpackageRewardUnitmoney", jo.getString("redpackageRewardUnitmoney"));
							map.put("registrationGiftUnit", jo.getString("registrationGiftUnit"));
							map.put("winningDate", jo.getString("winningDate"));
							map.put("status", jo.getString("status"));
							data.add(map);
						}

						// The adapter is attached after the first page and notified after later
						// ones; it reads the same data list each time.
						if (mLV.getAdapter() == null) {
							mLV.setAdapter(redPackageMyAdapter);
						} else {
							redPackageMyAdapter.notifyDataSetChanged();
						}
						registerForContextMenu(mLV);
						mLV.setTextFilterEnabled(true);
					} else {
						Toast.makeText(RedPackageMy.this, "系统繁忙", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(RedPackageMy.this, "系统繁忙", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(RedPackageMy.this, "系统繁忙", Toast.LENGTH_LONG)
						.show();
			}
		}
	}
}
