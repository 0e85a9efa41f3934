/*
 * Shows one news announcement whose JSON arrives in the "data" intent extra, reports the read to
 * the server, marks it read locally, and fills the title, date, body, department and image views
 * from that JSON. The top "more" menu is built from permission codes returned for the message
 * type, and each entry opens another screen with the same JSON. The image switcher is started in
 * onStart and stopped in onStop. snyAnnounceData fetches group and member changes newer than the
 * latest locally stored dates, then updates or inserts them inside one database transaction.
 */
package com.cmcc.officeSuite.service.ann.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.util.ImageSwitchLinearLayout;
import com.cmcc.officeSuite.frame.widget.util.MenuTopPopView;
import com.cmcc.officeSuite.service.ann.task.AnnReadTask;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnNewsReadActivity extends BaseActivity {

	private Context pAct = this;
	private Activity act = this;
	
	private RelativeLayout rlTop;
	private TextView tvTitle;
	private MenuTopPopView topPopMenu;
	private JSONObject jo = null;
	private String companyId = "";
	private String type="";
	
	private ImageSwitchLinearLayout imageSwitch;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_ann_read);
		
		try {
			// Every view filled below reads from this object, so a parse failure leaves jo null
			// for all later steps.
			jo = new JSONObject(getIntent().getStringExtra("data"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// An unread announcement ("0") has its flag set to "1" and is stored through
		// DbHandle.readAnnounce. In both branches the read is reported through AnnReadTask when
		// the network check passes; otherwise a toast says the read-trace upload failed.
		if(jo.optString("isRead").equals("0")){
			
			if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
				new AnnReadTask().execute(jo);
			}else{
				Toast.makeText(pAct, "网络连接异常，阅读痕迹数据上传失败", Toast.LENGTH_SHORT).show();
			}
			
			try {
				jo.put("isRead", "1");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stores the JSON with isRead now "1", so the local record shows as read.
			DbHandle.readAnnounce(jo);
		}else{
			if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
				new AnnReadTask().execute(jo);
			}else{
				Toast.makeText(pAct, "网络连接异常，阅读痕迹数据上传失败", Toast.LENGTH_SHORT).show();
			}
		}
		
		rlTop=(RelativeLayout) findViewById(R.id.rl_top);
		rlTop.setVisibility(View.VISIBLE);
		tvTitle=(TextView) findViewById(R.id.tv_top_title);
		tvTitle.setText("新闻");
		
		// Used only by snyAnnounceData as the company argument of the server call.
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		type = jo.optString("msgType");
		
		TextView title = (TextView) findViewById(R.id.title);
		TextView date = (TextView) findViewById(R.id.date);
		TextView content = (TextView) findViewById(R.id.content);
		TextView dept = (TextView) findViewById(R.id.dept);
		
		title.setText(jo.optString("title"));
		date.setText(jo.optString("crtTime"));
		// The two leading spaces indent the first line of the body text.
		content.setText("  "+jo.optString("content"));
		// The department name is looked up locally from crtUserDeptNo, and four spaces separate it
		// from the creator's name.
		dept.setText(DbHandle.queryDeptName(jo.optString("crtUserDeptNo"))+"    "+jo.optString("crtUserName"));
		
		findViewById(R.id.ibtn_top_back).setOnClickListener(clicklistener);
		findViewById(R.id.ibtn_top_more).setOnClickListener(clicklistener);
		
		List<String> ls = new ArrayList<String>();
		// A null or empty permission string hides the more button, which leaves the menu with no
		// entries.
		String strPermission = UtilMethod.getAnnRight(type);
		
		if(strPermission == null || "".equals(strPermission)){
			findViewById(R.id.ibtn_top_more).setVisibility(View.INVISIBLE);
		}else{
			
			// "103": view read marks, "102": view reminder SMS records
			if(strPermission.contains("103")){
				ls.add("查看阅读痕迹");
			}
			if(strPermission.contains("102")){
				ls.add("提醒短信发送记录");
			}
			
		}
		
		final String[] arrayName = ls.toArray(new String[ls.size()]);
		
		topPopMenu = new MenuTopPopView(act,R.id.layout_main,arrayName,new int[]{0,0}){
			
			// Entries are matched by label rather than position because the list depends on
			// permissions. For example, with only "102" granted, position 0 is the SMS-record
			// entry.
			public void onPopClick(int postion) {
				if("查看阅读痕迹".equals(arrayName[postion])){
					Intent intent = new Intent(act, AnnTrace.class);
					intent.putExtra("data", jo.toString());
					act.startActivity(intent);
				}else if("提醒短信发送记录".equals(arrayName[postion])){
					Intent intent = new Intent(act, AnnSmsResultActivity.class);
					intent.putExtra("data", jo.toString());
					act.startActivity(intent);
				}
				
				super.onPopClick(postion);
			};
		};
		
		imageSwitch = (ImageSwitchLinearLayout) findViewById(R.id.imageswitch);
		// The announceImg value is passed to the switcher exactly as it appears in the JSON.
		imageSwitch.setImages(jo.optString("announceImg"));
	}
	
	@Override
	protected void onStart() {
		// This is paired with stop() in onStop, so image switching follows the activity's visible
		// lifetime.
		imageSwitch.start(4);
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		imageSwitch.stop();
		super.onStop();
	}
	
	/**
	 * Back closes the screen; more shows the permission-based popup built in onCreate.
	 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.ibtn_top_back:
				finish();
				break;
			case R.id.ibtn_top_more:
				topPopMenu.show();
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 同步组及组成员
	 */
	public void snyAnnounceData() {
		// Without a network connection, only the failure toast is shown and nothing is fetched or
		// written.
		if (UtilMethod.checkNetWorkIsAvailable(pAct)) {
			new AsyncTask<String, String, String>() {
				JSONObject jsonAll = null;
				// These initialisers run when the task object is created, on the calling thread,
				// so the database handle and the two cutoff dates are read before execute starts
				// the fetch.
				private SQLiteDatabase db = BaseDBHelper.getDatabase();
				private String maxGroupDate = DbHandle.queryGroupMaxDate();
				private String maxMemberDate = DbHandle.queryMemberDMaxDate();
				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					UtilMethod.showProgressDialog(pAct);

				}

				@Override
				protected String doInBackground(String... arg0) {

					try {
						// The server is asked for groups and members changed after the two cutoff
						// dates. On JSONException, jsonAll stays null and the local tables are
						// left untouched.
						jsonAll = InterfaceServlet.updateAnnAndMember(companyId, maxGroupDate, maxMemberDate);

					} catch (JSONException e) {
						e.printStackTrace();

					}

					return null;
				}

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);

					if (jsonAll != null) {

						// Both loops run in one transaction. Any exception, such as a missing
						// array, is logged, and endTransaction then runs without
						// setTransactionSuccessful, so none of the writes are kept.
						db.beginTransaction();

						try {

							JSONArray annGroup = jsonAll.optJSONArray("annGroup");
							JSONArray annGroupMember = jsonAll.optJSONArray("annGroupMember");

							for (int i = 0; i < annGroup.length(); i++) {
								JSONObject jsob = annGroup.optJSONObject(i);
								// Group existence is checked with sid read as an int and turned
								// into a string, while members use sid as a string.
								if (DbHandle.getAnnGroupExist("" + jsob.optInt("sid"))) {
									DbHandle.updateAnnGroup(jsob);
								} else {
									DbHandle.insertAnnGroup(jsob);
								}
							}

							for (int i = 0; i < annGroupMember.length(); i++) {
								JSONObject jsob = annGroupMember.optJSONObject(i);
								if (DbHandle.getAnnMemExist(jsob.optString("sid"))) {
									DbHandle.updateAnnGroupMember(jsob);
								} else {
									DbHandle.insertAnnGroupMember(jsob);
								}
							}

							db.setTransactionSuccessful();

						} catch (Exception e) {

							e.printStackTrace();

						} finally {
							db.endTransaction();
						}

					}
					// The dialog is dismissed whether or not data arrived, and any exception from
					// dismissing is ignored.
					try {
						UtilMethod.dismissProgressDialog(pAct);
					} catch (Exception e) {
					}

				}

			}.execute();
		} else {
			Toast.makeText(pAct, "网络连接失败", Toast.LENGTH_SHORT).show();
		}
	}
}
