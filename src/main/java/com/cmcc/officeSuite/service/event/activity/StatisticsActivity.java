/*
 * Loads the user's event counts from the server and shows them as text and as two two-slice pie
 * charts, one for items the user sent and one for items received. onCreate binds the views,
 * disables chart touch, wires the back button and starts the request. The response listener then
 * writes the four counts into labels and sets up both charts the same way, with a shared color
 * pair.
 */
package com.cmcc.officeSuite.service.event.activity;

import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.event.view.ChartProp;
import com.cmcc.officeSuite.service.event.view.ChartView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事宜统计页
 * 
 */
public class StatisticsActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mBackLL, mProgressLL;

	/**
	 * Both charts are filled only after the statistics response arrives.
	 */
	private ChartView mSendCv, mReceiverCv;

	private TextView mSendTreatedTv, mSendUntreatedTv, mReceiverTreatedTv, mReceiverUnTreatedTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_event_statistics);

		mBackLL = (LinearLayout) findViewById(R.id.event_statistics_back_ll);

		mProgressLL = (LinearLayout) findViewById(R.id.event_statistics_progress_ll);

		mSendCv = (ChartView) findViewById(R.id.event_statistics_send_cv);
		mReceiverCv = (ChartView) findViewById(R.id.event_statistics_receiver_cv);

		mSendTreatedTv = (TextView) findViewById(R.id.event_statistics_send_treated_tv);
		mSendUntreatedTv = (TextView) findViewById(R.id.event_statistics_send_untreated_tv);
		mReceiverTreatedTv = (TextView) findViewById(R.id.event_statistics_receiver_treated_tv);
		mReceiverUnTreatedTv = (TextView) findViewById(R.id.event_statistics_receiver_untreated_tv);

		// With touch turned off, the charts only display data.
		mSendCv.setTouchAble(false);
		mReceiverCv.setTouchAble(false);

		bindOnClickListener(mBackLL);

		statistcs();

	}

	private void bindOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_statistics_back_ll:
			this.finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Posts the logged-in mobile number, read from shared preferences, to the statistcs service.
	 * The progress overlay is hidden first in the response, whether or not data came back.
	 */
	private void statistcs() {

		mProgressLL.setVisibility(View.VISIBLE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			AsyncRequest.request(obj, "importantThing.statistcs", new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject result) {
					mProgressLL.setVisibility(View.GONE);

					if (result == null) {
						Toast.makeText(StatisticsActivity.this, "从服务器获取数据失败，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
					} else
						try {

							// A missing "biz" object throws, is logged, and leaves the labels and
							// charts untouched. A missing count reads as 0 through optInt.
							JSONObject ja = result.getJSONObject("biz");

							// "biz": {
							// "count1": 发给别人已经处理的事宜的总数
							// "count2": 发给别人未处理的事宜的总数
							// "count3": 别人发给我已处理的事宜的总数
							// "count4": 别人发给我未处理的事宜的总数
							// }

							int count1 = ja.optInt("count1");
							int count2 = ja.optInt("count2");
							int count3 = ja.optInt("count3");
							int count4 = ja.optInt("count4");

							mSendTreatedTv.setText("已处理：" + count1 + "条");
							mSendUntreatedTv.setText("未处理：" + count2 + "条");
							mReceiverTreatedTv.setText("已处理：" + count3 + "条");
							mReceiverUnTreatedTv.setText("未处理：" + count4 + "条");

							// 已发事宜图表
							int[] color = { getResources().getColor(R.color.static_treated), getResources().getColor(R.color.static_untreated) };
							// Each slice is its count divided by the sent total; count1 = 3 and
							// count2 = 1 give 0.75 and 0.25. Multiplying by 1.0 first makes the
							// division floating point, so the fractions are not truncated to 0.
							float[] sendPercent = { (float) (1.0 * count1 / (count1 + count2)), (float) (1.0 * count2 / (count1 + count2)) };
							String[] sendName = { "已处理：" + count1 + "条", "未处理：" + count2 + "条" };

							mSendCv.setAntiAlias(true);
							// The center, radius, start angle and guide line length are fixed
							// values, the same for both charts.
							mSendCv.setCenter(new Point(150, 150));
							mSendCv.setR(100);
							mSendCv.setStartAngle(270);
							mSendCv.setWizardLineLength(20);
							// The loop indexes two-element arrays by list position, so the
							// returned list must hold at most two props.
							ArrayList<ChartProp> acps = mSendCv.createCharts(2);

							int size = acps.size();
							for (int i = 0; i < size; i++) {
								ChartProp chartProp = acps.get(i);
								chartProp.setColor(color[i]);
								chartProp.setmFontColor(color[i]);
								chartProp.setPercent(sendPercent[i]);
								chartProp.setName(sendName[i]);
								chartProp.setFontSize(25);
								// Slice text is hidden, and the separate labels show the counts
								// instead.
								chartProp.setShowText(false);
							}

							// Same derivation as the sent chart, over count3 plus count4.
							float[] receivePercent = { (float) (1.0 * count3 / (count3 + count4)), (float) (1.0 * count4 / (count3 + count4)) };
							String[] receiveName = { "已处理：" + count3 + "条", "未处理：" + count4 + "条" };

							mReceiverCv.setAntiAlias(true);
							mReceiverCv.setCenter(new Point(150, 150));
							mReceiverCv.setR(100);
							mReceiverCv.setStartAngle(270);
							mReceiverCv.setWizardLineLength(20);
							acps = mReceiverCv.createCharts(2);

							size = acps.size();
							for (int i = 0; i < size; i++) {
								ChartProp chartProp = acps.get(i);
								chartProp.setColor(color[i]);
								chartProp.setmFontColor(color[i]);
								chartProp.setPercent(receivePercent[i]);
								chartProp.setName(receiveName[i]);
								chartProp.setFontSize(25);
								chartProp.setShowText(false);
							}

						} catch (JSONException e) {

							e.printStackTrace();
						}
				}

				@Override
				public void onProgressUpdate(int progress) {

				}

			});
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
