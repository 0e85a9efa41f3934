/*
 * Loads the share records tied to the logged-in employee's name and mobile, shows them in a
 * single-choice list, and, once the user confirms one, sends that record with an award time to the
 * server. onCreate starts QueryAllSharePeople, whose onPostExecute fills list, builds spa and
 * installs the row-tap listener. Row taps and the random button both write the shared position
 * field, which the confirm button reads. sharePieAward shows a progress dialog when it is
 * constructed and hides it at the end of onPostExecute. On success it returns to MainActivity; on
 * failure the user can retry with the same JSON or leave.
 */
package com.cmcc.officeSuite.service.share.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.service.share.adapter.SharePoliteAdapter;
import com.cmcc.officeSuite.service.share.common.SharePoliteServlet;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述 ： 分享有礼 - 选择分享人
 */
public class SharePoliteActivity extends BaseActivity {

	private SharePoliteAdapter spa;
	private List<HashMap<String, Object>> list;
	private ListView lv;
	private HashMap<String, Object> map;
	@SuppressWarnings("unused")
	private SharedPreferences sp;
	/**
	 * Index of the chosen row in list and spa; -1 means nothing has been chosen yet, which the
	 * confirm button checks.
	 */
	private int position = -1;
	public SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	/** 随机选择分享人 / 确认派奖 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_polite_suiji_button:
				// list is null before the query finishes and empty if it found nothing, so this
				// check also covers the case where spa was never built.
				if (list == null || list.isEmpty()) {
					break;
				}
				Random random = new Random();
				int count = list.size();
				// nextInt(count) returns 0 to count-1, so with 5 rows the pick is one of 0 to 4.
				position = random.nextInt(count);
				spa.setSelectItem(position);
				// Redraws the rows so the highlight moves to the new pick, and setSelection then
				// scrolls it into view.
				spa.notifyDataSetInvalidated();
				lv.setSelection(position);
				break;
			case R.id.share_polite_enter_button:
				if (position == -1) {
					Toast.makeText(SharePoliteActivity.this, "请选择分享人", Toast.LENGTH_LONG).show();
				} else {
					map = (HashMap<String, Object>) spa.getItem(position);
					String mes="";
					// isOrder is stored as the server's string, so any value other than "true",
					// including a missing key, adds the warning prefix.
					if (!"true".equals(map.get("isOrder"))) {
						mes="此用户为非订购用户，可能有一方不能得到奖励，";
					}
					Dialog dialog = new AlertDialog.Builder(SharePoliteActivity.this).setTitle("提示")
							.setMessage(mes+"您确定派奖给"+String.valueOf(map.get("sharePeopleName"))+"吗？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									JSONObject jo = new JSONObject();
									try {
										jo.put("shareId", map.get("shareId"));
										jo.put("sharePeopleName", map.get("sharePeopleName"));
										jo.put("sharePeopleMobile", map.get("sharePeopleMobile"));
										jo.put("sharePeopleCompanyId", map.get("sharePeopleCompanyId"));
										jo.put("shareBePeopleName", map.get("shareBePeopleName"));
										jo.put("shareBePeopleMobile", map.get("shareBePeopleMobile"));
										jo.put("shareBePeopleCompanyId", map.get("shareBePeopleCompanyId"));
										jo.put("shareDate", map.get("shareDate"));
										// The award time is the current device time in the sdf
										// pattern "yyyy-MM-dd HH:mm:ss".
										jo.put("shareAwardDate", sdf.format(new Date()));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Execution continues after the catch, so the task starts with
									// whatever fields were put before any exception.
									new sharePieAward(jo).execute("");
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					dialog.show();
					// Only the two buttons can close the dialog; a touch outside it is ignored.
					dialog.setCanceledOnTouchOutside(false);
				}
				break;
			default:
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_polite);
		LinearLayout ll = (LinearLayout) this.findViewById(R.id.topbar_linear1);
		ll.setVisibility(View.GONE);
		TextView tv = (TextView) this.findViewById(R.id.topbar_tv);
		tv.setText("分享有礼");
		lv = (ListView) this.findViewById(R.id.share_polite_list_view);
		Button suijiButton = (Button) this.findViewById(R.id.share_polite_suiji_button);
		suijiButton.setOnClickListener(clickListener);
		Button enterButton = (Button) this.findViewById(R.id.share_polite_enter_button);
		enterButton.setOnClickListener(clickListener);
		new QueryAllSharePeople().execute("");
	}

	/**
	 * 查看所有分享人
	 */
	class QueryAllSharePeople extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			try {
				jo = SharePoliteServlet.queryShareIsEmployee(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			// A fresh empty list is assigned even when result is null, so the random button then
			// finds it empty rather than null.
			list = new ArrayList<HashMap<String, Object>>();
			if (result != null) {
				try {
					JSONObject jo = result.getJSONObject("biz");
					// When succ is false no rows are added, but the adapter below is still built
					// on the empty list.
					if (jo.getBoolean("succ")) {
						// 处理数据
						JSONArray ja = jo.getJSONArray("list");
						if (ja != null && ja.length() > 0) {
							for (int i = 0; i < ja.length(); i++) {
								JSONObject listJo = ja.getJSONObject(i);
								HashMap<String, Object> map = new HashMap<String, Object>();
								// getString throws if a key is missing; that ends the loop at the
								// catch, and the rows added so far stay in the list.
								map.put("shareId", listJo.getString("shareId").toString());
								map.put("sharePeopleName", listJo.getString("sharePeopleName"));
								map.put("sharePeopleMobile", listJo.getString("sharePeopleMobile"));
								map.put("sharePeopleCompanyId", listJo.getString("sharePeopleCompanyId"));
								map.put("shareBePeopleName", listJo.getString("shareBePeopleName"));
								map.put("isOrder", listJo.getString("isOrder"));
								map.put("shareBePeopleMobile", listJo.getString("shareBePeopleMobile"));
								map.put("shareBePeopleCompanyId", listJo.getString("shareBePeopleCompanyId"));
								map.put("shareDate", listJo.getString("shareDate"));
								list.add(map);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The adapter and the tap listener are set up only when the server returned an
				// object; with a null result the list view stays without an adapter.
				spa = new SharePoliteAdapter(SharePoliteActivity.this, list);
				lv.setAdapter(spa);
				lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						spa.setSelectItem(position);
						spa.notifyDataSetInvalidated();
						// The onItemClick parameter shadows the field, so the outer instance is
						// named to store the tapped index.
						SharePoliteActivity.this.position = position;
					}
				});
			}
		}
	}

	class sharePieAward extends AsyncTask<String, String, JSONObject> {

		private JSONObject myJo;

		public sharePieAward(JSONObject jo) {
			// Runs on the UI thread when the task object is created, before execute, so the dialog
			// is already visible while doInBackground runs.
			Utils.showProgressDialog(SharePoliteActivity.this, "正在派奖中请稍候...");
			myJo = jo;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject jo = null;
			try {
				jo = SharePoliteServlet.updateShareSendWillDate(myJo);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jo;
		}

		protected void onPostExecute(JSONObject result) {
			if (result != null) {
				try {
					JSONObject jo = result.getJSONObject("biz");
					if (jo.getBoolean("succ")) {
						Dialog dialog = new AlertDialog.Builder(SharePoliteActivity.this).setTitle("提示").setMessage(jo.getString("msg"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(SharePoliteActivity.this, MainActivity.class);
										startActivity(intent);
										finish();
									}
								}).create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
					}else{
						Dialog dialog = new AlertDialog.Builder(SharePoliteActivity.this).setTitle("提示").setMessage(jo.getString("msg"))
								.setPositiveButton("确定", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Retrying builds a new task with the same JSON, including
										// the original award time, and shows the progress dialog
										// again.
										new sharePieAward(myJo).execute("");
									}
								}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int which) {
										Intent intent = new Intent(SharePoliteActivity.this, MainActivity.class);
										startActivity(intent);
										finish();
									}
								}).create();
						dialog.show();
						dialog.setCanceledOnTouchOutside(false);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(SharePoliteActivity.this, "派奖失败！程序出现异常。", Toast.LENGTH_LONG).show();
			}
			// Reached on every path, including after a caught JSONException, so the progress
			// dialog is always dismissed.
			Utils.dismissProgressDialog();
		}
	}
}
