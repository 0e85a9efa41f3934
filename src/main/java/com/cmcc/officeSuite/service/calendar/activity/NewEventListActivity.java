/*
 * Creates a memo (title, body, start time and repeat cycle) and submits it to the server. onCreate
 * wires the views and pre-fills title and body from an optional "bean" extra, and onClick routes
 * taps. The time and custom weekday choices come back from two picker activities through
 * onActivityResult into mTime and mCheckeds. On confirmation, createMemo expands the cycle into
 * one or more JSON entries, sends them to "workingCalendar.createMemo", and on success broadcasts
 * a refresh chosen by the "from" extra, then returns "succ" true to the caller.
 */
package com.cmcc.officeSuite.service.calendar.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.event.bean.EventBean;
import com.cmcc.officeSuite.service.more.activity.DateTimePickActivity;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewEventListActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	private LinearLayout mBackLL;
	private RelativeLayout mSelectTimeRl;
	private TextView mTimeTextTv;
	private RelativeLayout mCycleTimesRl;
	private TextView mCycleTextTv;
	private ImageView mOkIb;
	private EditText mThemeEt;
	private EditText mTextEt;
	private final String CALENDAR_UPDATE_DATA = "calendarUpdateData";
	private final String CALENDAR_LIST_UPDATE_DATA = "calendarListUpdateData";
	private final int DATE_TIME_PICK = 1;
	private final int WEEK_TIME_PICK = 2;
	private LinearLayout mProgressLL;
	/**
	 * Weekday flags from SelectWeekActivity, index 0 for Monday through 6 for Sunday; stays null
	 * until that picker returns data.
	 */
	private boolean[] mCheckeds;
	private String mFrom;
	/**
	 * Raw "datetime" string from the date picker; createMemo parses it as yyyyMMddHHmm for cycles
	 * 3 and 4.
	 */
	private String mTime;
	/**
	 * Repeat cycle, 1-based to match the dialog labels: 1 one-off, 2 daily, 3 Monday to Friday, 4
	 * custom weekdays.
	 */
	private int mCycle = 1;
	private TextView mWeekTextTv;
	private Intent mIntentRefresh = null;
	/**
	 * Memo passed in by the caller; only its title and content are used, to pre-fill the inputs.
	 */
	private EventBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_event_list);
		mBackLL = (LinearLayout) findViewById(R.id.new_event_list_back_ll);
		mSelectTimeRl = (RelativeLayout) findViewById(R.id.new_event_list_select_time_rl);
		mTimeTextTv = (TextView) findViewById(R.id.new_event_list_time_text_tv);
		mCycleTimesRl = (RelativeLayout) findViewById(R.id.new_event_list_cycle_times_rl);
		mCycleTextTv = (TextView) findViewById(R.id.new_event_cycle_text_tv);
		mOkIb = (ImageView) findViewById(R.id.new_event_ok_ib);

		mThemeEt = (EditText) findViewById(R.id.new_event_theme_et);
		mTextEt = (EditText) findViewById(R.id.new_event_text_et);
		mProgressLL = (LinearLayout) findViewById(R.id.new_event_list_progress_ll);
		mWeekTextTv = (TextView) findViewById(R.id.new_event_week_text_tv);

		mFrom = getIntent().getStringExtra("from");
		mBean = (EventBean) getIntent().getSerializableExtra("bean");
		if (mBean != null) {
			mThemeEt.setText(mBean.getTitle());
			mTextEt.setText(mBean.getContent());
		}

		bindOnClickListener(mBackLL, mSelectTimeRl, mCycleTimesRl,
				mCycleTimesRl, mOkIb, mTimeTextTv, mCycleTextTv);
	}

	private void bindOnClickListener(View... views) {
		for (View v : views)
			v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_event_list_back_ll:
			// Back reports "succ" false with result code 1, the same code the success path uses,
			// so the caller tells the cases apart by the extra.
			Intent intent = new Intent();
			intent.putExtra("succ", false);
			setResult(1, intent);
			finish();
			break;
		case R.id.new_event_list_select_time_rl:
		case R.id.new_event_list_time_text_tv:
			intent = new Intent(this, DateTimePickActivity.class);
			intent.putExtra("title", "选择时间");
			startActivityForResult(intent, DATE_TIME_PICK);
			break;
		case R.id.new_event_list_cycle_times_rl:
		case R.id.new_event_cycle_text_tv:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("重复周期");
			final String[] data = { "一次性活动", "每日", "周一至周五", "自定义" };
			// The dialog index is 0-based, so mCycle - 1 preselects the current choice and which +
			// 1 maps it back.
			builder.setSingleChoiceItems(data, mCycle - 1,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mCycle = which + 1;
							mCycleTextTv.setText(data[which]);
							dialog.dismiss();
							// Only "自定义" (which 3, cycle 4) needs a follow-up picker; the other
							// cycles need no extra input.
							switch (mCycle) {
							case 4:
								Intent intent = new Intent(
										NewEventListActivity.this,
										SelectWeekActivity.class);
								startActivityForResult(intent, WEEK_TIME_PICK);
								break;
							}
						}
					});

			final AlertDialog alertDialog = builder.show();
			alertDialog.setCanceledOnTouchOutside(true);
			break;
		case R.id.new_event_ok_ib:
			final String title = mThemeEt.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(NewEventListActivity.this, "主题不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			final String content = mTextEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(NewEventListActivity.this, "正文不能为空！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Fields are checked in order (title, body, time, weekdays), and only the first
			// failure is toasted.
			if (TextUtils.isEmpty(mTime)) {
				Toast.makeText(NewEventListActivity.this, "请选择时间！",
						Toast.LENGTH_SHORT).show();
				return;
			}
			// Cycle 4 cannot be submitted before the weekday picker has returned data, which
			// createMemo relies on when it indexes mCheckeds.
			if (mCycle == 4 && mCheckeds == null) {
				Toast.makeText(NewEventListActivity.this, "请选择星期！",
						Toast.LENGTH_SHORT).show();
				return;
			}

			final RedPackageTipDialog dialog = new RedPackageTipDialog(this);
			dialog.getTitleView().setText("新建备忘");
			dialog.getContentView().setText("是否确认提交新建备忘？");
			dialog.getGoonBtn().setVisibility(View.GONE);
			dialog.getOkBtn().setVisibility(View.VISIBLE);
			dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// title and content are captured as final locals, but mCycle and mTime are
					// read when OK is pressed.
					createMemo(title, content, mCycle, mTime);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked; a null data intent, as when a picker is left without
		// confirming, keeps the previous value.
		if (requestCode == DATE_TIME_PICK) {
			if (data != null) {
				mTime = data.getStringExtra("datetime");
				mTimeTextTv.setText(data.getStringExtra("time2"));
			}
		} else if (requestCode == WEEK_TIME_PICK) {
			if (data != null) {
				mCheckeds = data.getBooleanArrayExtra("checkeds");
				// Appends the label of each checked day followed by a comma, e.g. Monday and
				// Wednesday give "星期一,三,", and the trailing comma is then cut off to show "星期一,三".
				String weekStr = "星期";
				if (mCheckeds[0]) {
					weekStr = weekStr + "一,";
				}
				if (mCheckeds[1]) {
					weekStr = weekStr + "二,";
				}
				if (mCheckeds[2]) {
					weekStr = weekStr + "三,";
				}
				if (mCheckeds[3]) {
					weekStr = weekStr + "四,";
				}
				if (mCheckeds[4]) {
					weekStr = weekStr + "五,";
				}
				if (mCheckeds[5]) {
					weekStr = weekStr + "六,";
				}
				if (mCheckeds[6]) {
					weekStr = weekStr + "天,";
				}
				if (!"星期".equals(weekStr)) {
					mWeekTextTv.setText(weekStr.substring(0,
							weekStr.length() - 1));
				} else {
					mWeekTextTv.setVisibility(View.GONE);
				}
				mWeekTextTv.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Shows the progress bar, builds the request body {"data": [entries]}, and sends it
	 * asynchronously; the response callback hides the progress bar again. Every entry carries the
	 * login mobile from SPUtil, plus title, content, cycleType and startDate.
	 */
	private void createMemo(String title, String content, int cycleType,
			String startDate) {
		mProgressLL.setVisibility(View.VISIBLE);
		try {
			JSONArray ja = new JSONArray();
			Calendar calendar = Calendar.getInstance();
			JSONObject obj;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm",
					Locale.getDefault());
			// One-off and daily memos send a single entry with the picked time string unchanged.
			if (cycleType == 1 || cycleType == 2) {
				obj = new JSONObject();
				obj.put("mobile",
						SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
				obj.put("title", title);
				obj.put("content", content);
				obj.put("cycleType", cycleType);
				obj.put("startDate", startDate);
				ja.put(obj);
			} else if (cycleType == 3) { // 周一至周五
				// Walks the seven days starting at the picked date, skipping Saturday and Sunday,
				// so five entries result; a Wednesday start yields Wed, Thu, Fri, Mon, Tue, all at
				// the picked hour and minute.
				calendar.setTime(sdf.parse(startDate));
				for (int i = 1; i <= 7; i++) {
					int week = calendar.get(Calendar.DAY_OF_WEEK);
					if (week == Calendar.SUNDAY || week == Calendar.SATURDAY) {
						calendar.add(Calendar.DATE, 1);
						continue;
					}

					obj = new JSONObject();
					obj.put("mobile",
							SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
					obj.put("title", title);
					obj.put("content", content);
					obj.put("cycleType", cycleType);
					obj.put("startDate", sdf.format(calendar.getTime()));
					ja.put(obj);
					calendar.add(Calendar.DATE, 1);
				}
			} else if (cycleType == 4) { // 自定义
				calendar.setTime(sdf.parse(startDate));
				for (int i = 1; i <= 7; i++) {
					// Calendar numbers Sunday 1 to Saturday 7, so subtracting 1 and mapping
					// Sunday's 0 to 7 gives Monday 1 through Sunday 7; e.g. Tuesday (3) becomes 2
					// and reads mCheckeds[1].
					int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					if (week == 0) {
						week = 7;
					}

					// The submit check ensures the weekday picker has returned data before cycle 4
					// reaches here, so mCheckeds is set.
					if (mCheckeds[week-1]) {
						obj = new JSONObject();
						obj.put("mobile", SPUtil
								.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
						obj.put("title", title);
						obj.put("content", content);
						obj.put("cycleType", cycleType);
						obj.put("startDate", sdf.format(calendar.getTime()));
						ja.put(obj);
					}
					// Advances for every day, checked or not, so exactly seven consecutive dates
					// are inspected.
					calendar.add(Calendar.DATE, 1);
				}
			}
			JSONObject data = new JSONObject();
			data.put("data", ja);
			AsyncRequest.request(data, "workingCalendar.createMemo",
					new AsyncRequest.OnResponseListener<JSONObject>() {

						@Override
						public void onResponse(JSONObject resp) {
							mProgressLL.setVisibility(View.GONE);
							// A null response is treated as a network failure.
							if (resp == null) {
								Toast.makeText(NewEventListActivity.this,
										"提交数据失败，请检查网络是否连接！", Toast.LENGTH_SHORT)
										.show();
							} else {
								try {
									boolean succ = resp.getJSONObject("biz")
											.getBoolean("succ");
									if (succ) {
										// The refresh action depends on which screen opened this
										// one; the broadcast is posted 500 ms later through a
										// Handler rather than sent at once.
										if (mFrom != null) {
											if ("CalendarActivity"
													.equals(mFrom)) {
												mIntentRefresh = new Intent(
														CALENDAR_UPDATE_DATA);
											} else if ("EventListActivity"
													.equals(mFrom)) {
												mIntentRefresh = new Intent(
														CALENDAR_LIST_UPDATE_DATA);
											}
											new Handler()
													.postDelayed(
															new Runnable() {
																public void run() {
																	sendBroadcast(mIntentRefresh);
																}
															}, 500);
										}
										ToastUtil.show("新建备忘录成功！");
										Intent intent = new Intent();
										intent.putExtra("succ", true);
										// Result code 1 with "succ" true tells the caller that the
										// memo was created.
										setResult(1, intent);
										finish();
									} else {
										ToastUtil.show("新建备忘录失败！");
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
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
