/*
 * Shows the logged-in employee's message statistics, split into sent and received groups. onCreate
 * binds two groups of five text views and then asks the "annto.report.app" service for the report,
 * keyed by the employee id. The callback fills in each group's total, success count, remainder and
 * whole-number percentages. A progress dialog covers the request and is closed when the reply
 * arrives.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeReportsActivity extends BaseActivity {

	private Context context = this;
	private LinearLayout llBack;
	private TextView mSenderAllTv;
	private TextView mSenderCount1Tv;
	private TextView mSenderPercent1Tv;
	private TextView mSenderCount2Tv;
	private TextView mSenderPercent2Tv;
	
	private TextView mReceiverAllTv;
	private TextView mReceiverCount1Tv;
	private TextView mReceiverPercent1Tv;
	private TextView mReceiverCount2Tv;
	private TextView mReceiverPercent2Tv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_reports);
		
		// Views must be bound before the request is sent, because the response callback writes
		// straight into these fields.
		initViews();
		getReports();
	}
	
	public void initViews() {
		mSenderAllTv = (TextView) findViewById(R.id.statistics_sender_all_tv);
		mSenderCount1Tv = (TextView) findViewById(R.id.statistics_sender_count1_tv);
		mSenderPercent1Tv = (TextView) findViewById(R.id.statistics_sender_percent1_tv);
		mSenderCount2Tv = (TextView) findViewById(R.id.statistics_sender_count2_tv);
		mSenderPercent2Tv = (TextView) findViewById(R.id.statistics_sender_percent2_tv);
		
		mReceiverAllTv = (TextView) findViewById(R.id.statistics_receiver_all_tv);
		mReceiverCount1Tv = (TextView) findViewById(R.id.statistics_receiver_count1_tv);
		mReceiverPercent1Tv = (TextView) findViewById(R.id.statistics_receiver_percent1_tv);
		mReceiverCount2Tv = (TextView) findViewById(R.id.statistics_receiver_count2_tv);
		mReceiverPercent2Tv = (TextView) findViewById(R.id.statistics_receiver_percent2_tv);
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
	
	/**
	 * 消息统计
	 */
	private void getReports() {
		// Closed at the top of onResponse, so the dialog goes away even when the response is null.
		UtilMethod.showProgressDialog(context, "请等待");
		JSONObject obj = new JSONObject();
		try {
			// The employee id comes from shared preferences under the login key and is the only
			// request parameter.
			obj.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "annto.report.app", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				// Dismissed before the null check, so a failed request (null resp) still closes
				// the dialog.
				UtilMethod.dismissProgressDialog(context);
				if (resp != null) {
					try {
						// getJSONObject throws when "biz" is missing or not an object; the catch
						// below then leaves every text view unchanged.
						JSONObject jo = resp.getJSONObject("biz");
						// An unsuccessful or absent "succ" flag also leaves the views untouched.
						if (jo != null && jo.optBoolean("succ")) {
							// optInt yields 0 for a missing key, so absent counts show as 0 and
							// take the zero-total branches below.
							int sendCount = jo.optInt("sendCount");
							int sendSuccCount = jo.optInt("sendSuccCount");
							int getCount = jo.optInt("getCount");
							int getSuccCount = jo.optInt("getSuccCount");
							
							mSenderAllTv.setText("共计" + sendCount + "条");
							mSenderCount1Tv.setText(sendSuccCount + "条");
							// The second count is whatever is left after successes: for example,
							// 10 sent with 7 successful shows 3.
							mSenderCount2Tv.setText((sendCount - sendSuccCount) + "条");
							// Guards against integer division by zero when nothing was sent; both
							// percentages then read 0%.
							if (sendCount == 0) {
								mSenderPercent1Tv.setText("0%");
								mSenderPercent2Tv.setText("0%");
							} else {
								// Integer division truncates, so the two percentages can sum to
								// less than 100: 2 of 3 gives 200/3 = 66% and the remaining 1
								// gives 100/3 = 33%.
								mSenderPercent1Tv.setText(sendSuccCount * 100 / sendCount + "%");
								mSenderPercent2Tv.setText((sendCount - sendSuccCount) * 100 / sendCount + "%");
							}
							
							mReceiverAllTv.setText("共计" + getCount + "条");
							mReceiverCount1Tv.setText(getSuccCount + "条");
							mReceiverCount2Tv.setText((getCount - getSuccCount) + "条");
							// Same zero guard and truncation as the sender group, applied to
							// received counts.
							if (getCount == 0) {
								mReceiverPercent1Tv.setText("0%");
								mReceiverPercent2Tv.setText("0%");
							} else {
								mReceiverPercent1Tv.setText(getSuccCount * 100 / getCount + "%");
								mReceiverPercent2Tv.setText((getCount - getSuccCount) * 100 / getCount + "%");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onProgressUpdate(int progress) {
				
			}
		});
	}
	
}
