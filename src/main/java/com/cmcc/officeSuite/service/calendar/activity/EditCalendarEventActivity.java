/*
 * Shows an existing working-calendar memo read-only, lets the user unlock it for editing, choose a
 * new start time and repeat cycle, and submits the change to the server. onCreate fills the views
 * from the serialized bean; the first press of the edit button unlocks the fields and seeds mTime,
 * and a second press validates input and asks for confirmation. Picker screens report back through
 * onActivityResult, keyed by the two request codes. updateMemo expands the memo into one JSON
 * entry per occurrence over seven days and posts them in one request. On success it broadcasts a
 * refresh to the screen named by the "from" extra and finishes.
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
import com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean;
import com.cmcc.officeSuite.service.more.activity.DateTimePickActivity;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditCalendarEventActivity extends BaseActivity implements View.OnClickListener {

	private EditText mThemeEt;
	private EditText mTextEt;
	private TextView mEditTv;
	private LinearLayout mProgressLL;
	private LinearLayout mBackLL;
	private TextView mTimeTextTv;
	private TextView mTextTv;
	private RelativeLayout mSelectTimeRl;
	private RelativeLayout mCycleTimesRl;
	private TextView mDescribTv;
	private WorkingCalendarBean mWorkingCalendarBean;
	/**
	 * Start time sent to the server, in yyyyMMddHHmm form; set on entering edit mode and replaced
	 * by the time picker's "datetime" result.
	 */
	private String mTime;
	private final int DATE_TIME_PICK = 1;
	private final int WEEK_TIME_PICK = 2;
	/**
	 * Monday-first weekday flags returned by SelectWeekActivity; null until a week selection has
	 * come back.
	 */
	private boolean[] mCheckeds;
	private TextView mWeekTextTv;
	/**
	 * False while the screen is in view mode, true once the edit button has unlocked it; the
	 * button and the picker rows branch on it.
	 */
	private boolean isCommit = false;
	private final String CALENDAR_UPDATE_DATA = "calendarUpdateData";
	private final String CALENDAR_LIST_UPDATE_DATA = "calendarListUpdateData";
	private Intent mIntentRefresh = null;
	private String mFrom;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_calendar_event);
		mProgressLL = (LinearLayout) findViewById(R.id.edit_calendar_event_progress_ll);
		mBackLL = (LinearLayout) findViewById(R.id.edit_calendar_event_back_ll);
		mThemeEt = (EditText) findViewById(R.id.edit_calendar_event_theme_et);
		mTextEt = (EditText) findViewById(R.id.edit_calendar_event_text_et);
		mEditTv = (TextView) findViewById(R.id.edit_calendar_event_edit_tv);
		mTimeTextTv = (TextView) findViewById(R.id.edit_calendar_event_time_text_tv);
		mTextTv = (TextView) findViewById(R.id.edit_calendar_event_text_tv);
		mSelectTimeRl = (RelativeLayout) findViewById(R.id.edit_calendar_event_select_time_rl);
		mCycleTimesRl = (RelativeLayout) findViewById(R.id.edit_calendar_event_cycle_times_rl);
		mDescribTv = (TextView) findViewById(R.id.edit_calendar_event_describ_tv);
		mWeekTextTv = (TextView) findViewById(R.id.edit_calendar_event_week_text_tv);

		mWorkingCalendarBean = (WorkingCalendarBean) getIntent().getSerializableExtra("bean");
		mThemeEt.setText(mWorkingCalendarBean.getTitle());
		mTextEt.setText(mWorkingCalendarBean.getContent());
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
		// The shown time uses a dash-separated format, while the value submitted uses the compact
		// yyyyMMddHHmm form.
		mTimeTextTv.setText(sdf.format(mWorkingCalendarBean.getStart_date()));
		String typeStr = "";
		// Cycle codes 1 to 4 map to one-off, daily, Monday to Friday and custom, in the same order
		// as the choice dialog's items.
		switch (mWorkingCalendarBean.getCycle_type()) {
		case 1:
			typeStr = "一次性活动";
			break;
		case 2:
			typeStr = "每日";
			break;
		case 3:
			typeStr = "周一至周五";
			break;
		case 4:
			typeStr = "自定义";
			break;
		default:
			break;
		}
		mTextTv.setText(typeStr);
		
		mFrom = getIntent().getStringExtra("from");

		bindOnClickListener(
				mBackLL, 
				mEditTv, 
				mSelectTimeRl, 
				mCycleTimesRl, 
				mTimeTextTv, 
				mTextTv
		);
		
		// Fields and picker rows stay locked until the edit button switches to edit mode.
		mThemeEt.setEnabled(false);
		mTextEt.setEnabled(false);
		mSelectTimeRl.setClickable(false);
		mCycleTimesRl.setClickable(false);
	}
	
	private void bindOnClickListener(View ... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.edit_calendar_event_back_ll:
			finish();
			break;
		case R.id.edit_calendar_event_edit_tv:
			if (isCommit) {
				final String title = mThemeEt.getText().toString().trim();
				if (TextUtils.isEmpty(title)) {
					Toast.makeText(this, "主题不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				final String content = mTextEt.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					Toast.makeText(this, "正文不能为空！", Toast.LENGTH_SHORT).show();
					break;
				}
				// Custom cycles need a week selection first, since updateMemo indexes mCheckeds
				// for type 4.
				if (mWorkingCalendarBean.getCycle_type() == 4 && mCheckeds == null) {
					Toast.makeText(this, "请选择重复的星期！", Toast.LENGTH_SHORT).show();
					break;
				}
				
				final RedPackageTipDialog dialog = new RedPackageTipDialog(this);
				dialog.getTitleView().setText("修改备忘");
				dialog.getContentView().setText("是否确认提交修改备忘？");
				dialog.getGoonBtn().setVisibility(View.GONE);
				dialog.getOkBtn().setVisibility(View.VISIBLE);
				dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Reads the cycle type from the bean at press time, so a choice made in
						// the cycle dialog is what gets submitted.
						updateMemo(mWorkingCalendarBean.getOrderNum(), title, content, mWorkingCalendarBean.getCycle_type(), mTime);
						dialog.dismiss();
					}
				});
				dialog.show();
			} else {
				// Seeds mTime from the stored start so that submitting without picking a new time
				// keeps the original start.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
				mTime = sdf.format(mWorkingCalendarBean.getStart_date());
				isCommit = true;
				mThemeEt.setEnabled(true);
				mTextEt.setEnabled(true);
				mSelectTimeRl.setClickable(true);
				mCycleTimesRl.setClickable(true);
				mThemeEt.requestFocus();
				mEditTv.setText("确认");
				mDescribTv.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.edit_calendar_event_select_time_rl:
		case R.id.edit_calendar_event_time_text_tv:
			// Both the row and its text view open the picker, but only in edit mode.
			if (!isCommit) break;
			Intent intent = new Intent(this, DateTimePickActivity.class);
			intent.putExtra("title", "选择时间");
			startActivityForResult(intent, DATE_TIME_PICK);
			break;
		case R.id.edit_calendar_event_cycle_times_rl:
		case R.id.edit_calendar_event_text_tv:
			if (!isCommit) break;
			// Dialog对话框对象
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// 设置弹出框标题
			builder.setTitle("重复周期");
			// 设置单选项
			final String[] data = new String[]{"一次性活动", "每日", "周一至周五", "自定义"};
			// The checked item is cycle type minus one, so types 1 to 4 select items 0 to 3.
			builder.setSingleChoiceItems(data, mWorkingCalendarBean.getCycle_type() - 1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// The bean's cycle type changes as soon as an item is picked, before any week
					// selection returns.
					mWorkingCalendarBean.setCycle_type(which + 1);
					mTextTv.setText(data[which]);
					dialog.dismiss();
					
					switch (which + 1) {
					case 4:
						Intent intent = new Intent(EditCalendarEventActivity.this, SelectWeekActivity.class);
						startActivityForResult(intent, WEEK_TIME_PICK);
						break;

					default:
						break;
					}
				}
			});
			// 显示对话框
			AlertDialog alertDialog = builder.show();
			alertDialog.setCanceledOnTouchOutside(true);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == DATE_TIME_PICK) {
			if (data != null) {
				mTime = data.getStringExtra("datetime");
				mTimeTextTv.setText(data.getStringExtra("time2"));
			}
		} else if (requestCode == WEEK_TIME_PICK) {
			// A cancelled week picker returns no data, so any earlier selection in mCheckeds is
			// kept.
			if (data == null) return;
			
			 mCheckeds = data.getBooleanArrayExtra("checkeds");
			 String weekStr = "星期";
			 if (mCheckeds[0]) {
				 weekStr += "一,";
			 }
			 if (mCheckeds[1]) {
				 weekStr += "二,";
			 }
			 if (mCheckeds[2]) {
				 weekStr += "三,";
			 }
			 if (mCheckeds[3]) {
				 weekStr += "四,";
			 }
			 if (mCheckeds[4]) {
				 weekStr += "五,";
			 }
			 if (mCheckeds[5]) {
				 weekStr += "六,";
			 }
			 if (mCheckeds[6]) {
				 weekStr += "天,";
			 }
			 
			 // If no day was checked the string is still just the prefix, so the label is hidden.
			 if (!"星期".equals(weekStr)) {
				 mWeekTextTv.setVisibility(View.VISIBLE);
				 // Drops the trailing comma; for example Monday and Wednesday build the prefix
				 // plus "一,三," and show the prefix plus "一,三".
				 mWeekTextTv.setText(weekStr.substring(0, weekStr.length() - 1));
			 } else {
				 mWeekTextTv.setVisibility(View.GONE);
			 }
		}
	}
	
	/**
	 * Builds every occurrence entry for the memo identified by orderNums and sends them together;
	 * startDate must be in yyyyMMddHHmm form, because types 3 and 4 parse it with that pattern.
	 */
	private void updateMemo(int orderNums, String title, String content, int cycleType, String startDate) {
		mProgressLL.setVisibility(View.VISIBLE);
		try {
			JSONArray ja = new JSONArray();
			JSONObject obj = null;
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
			// One-off and daily memos send a single entry at the given start time.
			if (cycleType == 1 || cycleType == 2) {
				obj = new JSONObject();
				obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
				obj.put("title", title);
				obj.put("content", content);
				obj.put("cycleType", cycleType);
				obj.put("startDate", startDate);
				ja.put(obj);
			} else if (cycleType == 3) {
				// A start time that does not match the pattern throws ParseException, which is
				// caught below, so no request is sent.
				calendar.setTime(sdf.parse(startDate));
				// Seven consecutive days cover each weekday once; starting on a Friday gives
				// entries for Friday, Monday, Tuesday, Wednesday and Thursday, five in all.
				for (int i = 1; i <= 7; i++) {
					int week = calendar.get(Calendar.DAY_OF_WEEK);
					if (week == Calendar.SUNDAY || week == Calendar.SATURDAY) {
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					 } else {
						obj = new JSONObject();
						obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
						obj.put("title", title);
						obj.put("content", content);
						obj.put("cycleType", cycleType);
						obj.put("startDate", sdf.format(calendar.getTime()));
						ja.put(obj);
						calendar.add(Calendar.DAY_OF_MONTH, 1);
					}
				}
			} else if (cycleType == 4) {
				calendar.setTime(sdf.parse(startDate));
				for (int i = 1; i <= 7; i++) {
					// 换算为周一=1 … 周日=7，与 mCheckeds 的下标对应
					int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					if (week == 0) {
						week = 7;
					}
					// mCheckeds is only filled after a week selection returns; the confirm button
					// refuses type 4 until SelectWeekActivity has sent back "checkeds", so it is set
					// here. The array must hold at least 7 entries, Monday at index 0.
					if (mCheckeds[week - 1]) {
						 obj = new JSONObject();
						 obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
						 obj.put("title", title);
						 obj.put("content", content);
						 obj.put("cycleType", cycleType);
						 obj.put("startDate", sdf.format(calendar.getTime()));
						 ja.put(obj);
					 }
					// The date moves forward one day whether or not that day was selected, keeping
					// the loop to exactly seven days.
					calendar.add(Calendar.DAY_OF_MONTH, 1);
				}
			}
			
			// The request body pairs the memo's orderNums with the array of occurrence entries.
			JSONObject data = new JSONObject();
			data.put("orderNums", orderNums);
			data.put("data", ja);
			
			// The listener receives the parsed reply, or null when the server could not be
			// reached.
			AsyncRequest.request(data, "workingCalendar.updateMemo", new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject resp) {
					// The progress overlay is hidden before any outcome is reported, whether the
					// reply is null, a failure or a success.
					mProgressLL.setVisibility(View.GONE);
					if(resp == null){
						Toast.makeText(EditCalendarEventActivity.this, "提交数据失败，连接服务器异常！", Toast.LENGTH_SHORT).show();
					}else{
						try {
							// Success is read from the boolean "succ" inside the reply's "biz"
							// object; a reply without them throws JSONException, which is only
							// logged.
							boolean succ = resp.getJSONObject("biz").getBoolean("succ");
							if(succ){
								// The broadcast action depends on which screen opened this one, as
								// passed in the "from" extra.
								if ("CalendarActivity".equals(mFrom)) {
									mIntentRefresh = new Intent(CALENDAR_UPDATE_DATA);
								} else if ("EventListActivity".equals(mFrom)) {
									mIntentRefresh = new Intent(CALENDAR_LIST_UPDATE_DATA);
								}
								// The refresh broadcast is posted 500 ms later, after finish() has
								// already been called below.
								new Handler().postDelayed(new Runnable(){
									  public void run() {
									   sendBroadcast(mIntentRefresh);
									  }
									 }, 500);
								ToastUtil.show("修改备忘录成功！");
								finish();
							}else{
								ToastUtil.show("修改备忘录失败！");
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
