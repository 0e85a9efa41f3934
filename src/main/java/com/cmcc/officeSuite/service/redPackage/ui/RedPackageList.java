/*
 * Shows the red-package activities in a pull-to-refresh list backed by data, which
 * RedPackageListAsyncTask fills from RedPackageListServlet. A refresh clears data and requests
 * from cursor "0", while loading more sends the redpackageId of the last row as the cursor, so
 * pages are appended in order. A click on a running activity with chances left asks for
 * confirmation and opens RedPackageRob with the clicked row. The static map and opportunityCounts
 * keep that row so reductionCount can later lower its count in place.
 */
package com.cmcc.officeSuite.service.redPackage.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.service.redPackage.adapter.RedPackageListAdapter;
import com.cmcc.officeSuite.service.redPackage.adapter.RefreshSupportListView;
import com.cmcc.officeSuite.service.redPackage.common.RedPackageListServlet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 红包活动列表
 * 
 *
 */
public class RedPackageList extends BaseActivity {

	private RefreshSupportListView mLV;
	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	private RedPackageListAdapter redPackageListAdapter;
	/**
	 * Static so that the static reductionCount can reach the last clicked row; it is the same
	 * object held in data, so a change to it is seen by later clicks on that row.
	 */
	private static HashMap<String, Object> map = null;
	private static int opportunityCounts = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.red_package_list);
		TextView tv = (TextView) findViewById(R.id.topbar_tv);
		tv.setText("活动列表");
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.topbar_linear1);

		redPackageListAdapter = new RedPackageListAdapter(data, this,
				R.layout.red_package_list_item);

		mLV = (RefreshSupportListView) findViewById(R.id.urlistView1);
		mLV.setAdapter(redPackageListAdapter);

		// 第一条记录从0开始
		new RedPackageListAsyncTask().execute("0");

		mLV.setonRefreshListener(new RefreshSupportListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Rows are cleared before the request, so the list stays empty if the request
				// fails.
				data.clear();
				redPackageListAdapter.notifyDataSetChanged();
				// 第一条记录从0开始
				new RedPackageListAsyncTask().execute("0");
			}
		});

		// 加载更多监听
		mLV.setonLoadListener(new RefreshSupportListView.OnLoadListener() {
			@Override
			public void onLoad() {
				String count = "0";
				// 获取上次加载的最后一条数据，此处获取到的数据就可以提供给服务器作为请求数据的标注了。
				if (data.size() > 0) {
					count = data.get(data.size() - 1).get("redpackageId")
							.toString();
				}
				new RedPackageListAsyncTask().execute(count);
			}
		});

		mLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				map = (HashMap<String, Object>) parent
						.getItemAtPosition(position);
				if (map == null) {
					LogUtil.e("msg", "空了");
				} else {
					// Parsing the string form accepts both the String stored on load and the
					// Integer that reductionCount writes back.
					opportunityCounts = Integer.parseInt(map.get(
							"opportunityCounts").toString());
					// Status holds the server's isEnd value; only "0" lets the user go on, and any
					// other value shows the ended toast.
					if (map.get("status").equals("0")) {
						// With zero chances the dialog only informs the user; its button does
						// nothing beyond closing it.
						if (opportunityCounts == 0) {
							Dialog dialog = new AlertDialog.Builder(
									RedPackageList.this)
									.setTitle("系统提示")
									.setMessage(
											"您当前可参加抢红包活动的机会次数为:0。请您明天登录获取抽奖机会")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create();
							dialog.show();
						} else {
							Dialog dialog = new AlertDialog.Builder(
									RedPackageList.this)
									.setTitle("系统提示")
									.setMessage(
											"您当前还可参加"
													+ opportunityCounts
													+ "次抢红包活动。点击确定系统将扣除一次参与机会，取消则退出")
									.setPositiveButton("确定",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													// The row is passed as a Serializable in a Bundle
													// under "map"; no count is lowered here, which is
													// left to reductionCount.
													Bundle b = new Bundle();
													b.putSerializable("map", map);
													Intent i = new Intent(RedPackageList.this,RedPackageRob.class);
													i.putExtra("map", b);
													startActivity(i);
												}
											})
									.setNegativeButton("取消",
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
												}
											}).create();
							dialog.show();
						}
					} else {
						Toast.makeText(RedPackageList.this, "抱歉此活动已经结束",
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});

		linearLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}
	
	/**
	 * Lowers the chance count of the last clicked row by one and floors it at zero: 3 becomes 2,
	 * while 0 or a negative value becomes 0. The new value is written into that row's map as an
	 * Integer. A row must have been clicked first, since map starts null.
	 */
	public static void reductionCount(){
		if(opportunityCounts < 1){
			opportunityCounts = 0;
		}else{
			opportunityCounts--;
		}
		
		map.put("opportunityCounts", opportunityCounts);
	}

	class RedPackageListAsyncTask extends AsyncTask<String, String, JSONObject> {

		/**
		 * Runs on the thread that creates the task, here the main thread, so its UI calls are made
		 * before the request starts.
		 */
		public RedPackageListAsyncTask() {
			// The load-more view stays disabled until the page's answer arrives, which prevents
			// overlapping page requests.
			mLV.moreView.setEnabled(false);
			Utils.showProgressDialog(RedPackageList.this, "数据加载中...");
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// Any exception from the request is printed and becomes a null result, which
			// onPostExecute reports with the busy toast.
			JSONObject jo = null;
			try {
				jo = RedPackageListServlet.queryRedPackageList(
						SPUtil.getString(Constants.SP_LOGIN_COMPANYID),
						params[0], SPUtil
								.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
						SPUtil
								.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			} catch (Exception e) {
				e.printStackTrace();
			}

			return jo;
		}

		@Override
		protected void onPostExecute(JSONObject resultJson) {
			// The refresh and load indicators are completed, the load-more view is enabled again
			// and the progress dialog is dismissed whether or not a result arrived.
			mLV.onRefreshComplete();
			mLV.onLoadComplete();
			mLV.moreView.setEnabled(true);
			if (resultJson != null) {
				JSONObject biz;
				try {
					biz = resultJson.getJSONObject("biz");
					if (biz.getString("status").equals("success")) {
						// The rows sit under the key "date" in biz. Each server field is stored
						// under the map key this screen reads, for example isEnd as status and
						// redpackageOvertime as overtime.
						JSONArray dataJa = biz.getJSONArray("date");
						for (int i = 0; i < dataJa.length(); i++) {
							JSONObject jo = dataJa.getJSONObject(i);
							// This local map shadows the static field, so loading rows never
							// changes the row kept from a click.
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("status", jo.getString("isEnd"));
							map.put("redpackageNumber",
									jo.getString("redpackageNumber"));
							map.put("redpackageTheme",
									jo.getString("redpackageTheme"));
							map.put("overtime",
									jo.getString("redpackageOvertime"));
							map.put("redpackageId", jo.getString("redpackageId"));
							map.put("opportunityCounts", jo.getString("opportunityCounts"));
							data.add(map);
						}
						redPackageListAdapter.notifyDataSetChanged();
					} else {
						Toast.makeText(RedPackageList.this, "系统繁忙", Toast.LENGTH_LONG)
								.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The rows read before the incomplete one are shown.
					redPackageListAdapter.notifyDataSetChanged();
					Toast.makeText(RedPackageList.this, "系统繁忙", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				Toast.makeText(RedPackageList.this, "系统繁忙", Toast.LENGTH_LONG)
						.show();
			}
			Utils.dismissProgressDialog();
		}
	}

}
