/*
 * Shows one month of calendar memos at a time in a pull-to-refresh list, and moves between months
 * by an offset from the current month. Each load sends the user's mobile and a yyyyMM month key to
 * the getList service. It expands daily and weekly repeating entries into one row per day of that
 * month, sorts the rows, puts a header with an event count before each day's rows, and replaces
 * the list contents. In selection mode, checked rows are removed through the deleteMemo service,
 * and then the same month reloads. An update broadcast, registered in onCreate and unregistered in
 * onDestroy, also reloads that month.
 */
package com.cmcc.officeSuite.service.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.widget.pullRefresh.FooterLoadingLayout;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshBase;
import com.cmcc.officeSuite.frame.widget.pullRefresh.PullToRefreshListView;
import com.cmcc.officeSuite.service.calendar.adapter.EventListAdapter;
import com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 备忘录列表
 */
public class EventListActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout mBackLL,
			mSelectAllLL, // 全选（选中）
			mOkDeleteLL,  // 确认删除选中的日历
			mAddLL,
			mProgressLL;
	private TextView mSelectTv, // 选择（取消）
			mAddTv;
	private PullToRefreshListView mListPlv;
	private ListView mListLv;
	private EventListAdapter mEventListAdapter;
	private List<WorkingCalendarBean> mData;
	private LinearLayout mCalendarLL;
	private ImageView mSelectAllIv;
	/**
	 * True means the next tap on select-all checks every row. Each tap flips it, so the following
	 * tap unchecks them.
	 */
	private boolean isAllCheck = true;
	private boolean mIsShowCheckBox = false;
	private LinearLayout mSelectDeleteItemLL;
	private boolean isFirstShow = true;
	/**
	 * Number of months between the list on screen and the current month: 0 is this month and -1 is
	 * last month. Pull down, pull up, the no-data row, deletion and the broadcast all derive their
	 * month from it.
	 */
	private int mOffset = 0;
	/**
	 * mSdf is created in onCreate with the same yyyyMM pattern as mSdf2. mSdf2 parses the month
	 * key back into a date, and mSdf3 formats it as the year-and-month label handed to the
	 * adapter.
	 */
	private SimpleDateFormat mSdf,
			mSdf2 = new SimpleDateFormat("yyyyMM", Locale.getDefault()),
			mSdf3 = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
	// 收到该广播后刷新列表数据
	private final String CALENDAR_LIST_UPDATE_DATA = "calendarListUpdateData";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_event_list);
		mSdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
		mBackLL = (LinearLayout) findViewById(R.id.event_list_back_ll);
		mSelectTv = (TextView) findViewById(R.id.event_list_select_tv);
		mListPlv = (PullToRefreshListView) findViewById(R.id.event_list_list_plv);
		mCalendarLL = (LinearLayout) findViewById(R.id.calendar_calendar_ll);
		mAddTv = (TextView) findViewById(R.id.event_list_add_tv);
		mSelectDeleteItemLL = (LinearLayout) findViewById(R.id.calendar_select_delete_item_ll);
		mSelectAllLL = (LinearLayout) findViewById(R.id.calendar_select_all_ll);
		mOkDeleteLL = (LinearLayout) findViewById(R.id.calendar_ok_delete_ll);
		mProgressLL = (LinearLayout) findViewById(R.id.event_list_progress_ll);
		mAddLL = (LinearLayout) findViewById(R.id.event_list_add_ll);
		mSelectAllIv = (ImageView) findViewById(R.id.calendar_select_all_iv);

		// 上下拉listview加载数据
		mListPlv.setScrollLoadEnabled(true);
		((FooterLoadingLayout) mListPlv.getFooterLoadingLayout()).getContent()
				.setBackgroundColor(getResources().getColor(R.color.mission_bg));
		mListPlv.setOnRefreshListener(
				new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull replaces the list with a whole month instead of appending.
						// Pulling down moves offset 0 to -1, and the previous month's rows take
						// the place of the current ones.
						mOffset--;
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						calendar.add(Calendar.MONTH, mOffset);
						getList(mSdf.format(calendar.getTime()), false);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pulling up moves one month later and also replaces the list.
						mOffset++;
						Calendar calendar = Calendar.getInstance();
						calendar.setTime(new Date());
						calendar.add(Calendar.MONTH, mOffset);
						getList(mSdf.format(calendar.getTime()), true);
					}
				});
		mListLv = mListPlv.getRefreshableView();
		mListLv.setSelector(getResources().getDrawable(R.drawable.listview_selector));
		mListLv.setCacheColorHint(getResources().getColor(R.color.transparent));
		mListLv.setFadingEdgeLength(0);
		mListLv.setBackgroundColor(getResources().getColor(R.color.mission_bg));
		mListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows map one to one onto mData, because every header, event and placeholder row
				// is a bean in it.
				WorkingCalendarBean bean = mData.get(position);
				// The placeholder row of an empty month acts as a shortcut to the next month.
				// Header rows do nothing, and event rows open the editor with their bean.
				if (bean.isNoData()) {
					mOffset++;
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(new Date());
					calendar.add(Calendar.MONTH, mOffset);
					getList(mSdf.format(calendar.getTime()), true);
				} else if (!bean.isTitle()) {
					Intent intent = new Intent(EventListActivity.this, EditCalendarEventActivity.class);
					intent.putExtra("from", "EventListActivity");
					intent.putExtra("bean", bean);
					startActivity(intent);
				}
			}
		});
		// mData is the only list the adapter shows. Later loads clear and refill it in place, so
		// the adapter keeps the same reference.
		mData = new ArrayList<WorkingCalendarBean>();
		mEventListAdapter = new EventListAdapter(this, mData, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the row position the adapter stored as the view's tag, and flips only that
				// bean's checked state.
				int position = (Integer) v.getTag();
				mData.get(position).setChecked(!mData.get(position).isChecked());
				mEventListAdapter.notifyDataSetChanged();
			}
		});
		mListLv.setAdapter(mEventListAdapter);
		// The first load is the current month. It is passed as the forward direction, so the
		// pull-up animation is the one that gets ended.
		getList(mSdf.format(new Date()), true);
		bindOnClickListener(mBackLL,
				mSelectTv,
				mCalendarLL,
				mAddTv,
				mSelectAllLL,
				mOkDeleteLL,
				mAddLL);
		registerReceiverMessage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration made in onCreate.
		unregisterReceiver(broadcastReceiver);
	}

	private void bindOnClickListener(View ... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.event_list_back_ll:
			finish();
			break;

		case R.id.event_list_select_tv:
			// Toggles selection mode. The label, the delete bar and the adapter's per-row check
			// buttons change together so they stay in step.
			if (mIsShowCheckBox) {
				mSelectTv.setText("选择");
				mIsShowCheckBox = false;
				mSelectDeleteItemLL.setVisibility(View.INVISIBLE);
				mEventListAdapter.setmIsShowDeleteBtn(false);
				mEventListAdapter.notifyDataSetChanged();
			} else {
				mSelectTv.setText("取消");
				mIsShowCheckBox = true;
				mSelectDeleteItemLL.setVisibility(View.VISIBLE);
				mEventListAdapter.setmIsShowDeleteBtn(true);
				mEventListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.event_list_add_ll:
		case R.id.event_list_add_tv:
			Intent intent = new Intent(this, NewEventListActivity.class);
			intent.putExtra("from", "EventListActivity");
			startActivity(intent);
			break;
		case R.id.calendar_calendar_ll:
			startActivity(new Intent(this, CalendarActivity.class));
			finish();
			break;
		case R.id.calendar_select_all_ll:
			if (isAllCheck) {
				for (WorkingCalendarBean bean: mData) {
					bean.setChecked(true);
				}
				mSelectAllIv.setImageResource(R.drawable.dep_tree_checked_bg1);
				isAllCheck = false;
			} else {
				for (WorkingCalendarBean bean: mData) {
					bean.setChecked(false);
				}
				mSelectAllIv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
				isAllCheck = true;
			}
			mEventListAdapter.notifyDataSetChanged();
			break;
		case R.id.calendar_ok_delete_ll:
			// While the delete bar is hidden, this button only reveals it. Once the bar is shown,
			// it starts deletion.
			if (mSelectDeleteItemLL.getVisibility() == View.VISIBLE) { // 执行删除
				mOrderNums = "";
				boolean isHaveCycleType = false; // 是否含有周期性的日程
				// A repeating entry is expanded into several beans that share one orderNum, so the
				// set keeps each server record once. The numbers are joined in the set's iteration
				// order, each followed by a comma; 5 and 9 give "5,9," or "9,5,".
				Set<Integer> set = new HashSet<Integer>();
				for (int i = 0, length = mData.size(); i < length; i++) {
					WorkingCalendarBean bean = mData.get(i);
					if (bean.isChecked()) {
						set.add(bean.getOrderNum());
					}
					// This flag is set only from checked entries, not from headers, and it
					// picks between the two dialog texts below.
					if (bean.isChecked() && !bean.isTitle() && !bean.isNoData()
							&& bean.getCycle_type() != 1) {
						isHaveCycleType = true;
					}
				}
				for (Integer i : set) {
					mOrderNums += (i + ",");
				}
				// When nothing is checked the string stays empty and no dialog appears.
				if (!TextUtils.isEmpty(mOrderNums)) {
					final RedPackageTipDialog redPackageTipDialog = new RedPackageTipDialog(this);
					redPackageTipDialog.getTitleView().setText("确认要删除么?");
					if (isHaveCycleType) {
						redPackageTipDialog.getContentView().setText("您要删除的日历为周期性日历，删除该日历后，对应的日历也会被删除！");
					} else {
						redPackageTipDialog.getContentView().setText("确认要删除吗?");
					}
					redPackageTipDialog.getGoonBtn().setVisibility(View.GONE);
					redPackageTipDialog.getOkBtn().setVisibility(View.VISIBLE);
					//确认删除
					redPackageTipDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// mOrderNums is a field so this later click can still read it. The
							// non-empty check above ensures there is a trailing comma to strip.
							deleteMemo(mOrderNums.substring(0, mOrderNums.length() - 1));
							redPackageTipDialog.dismiss();
						}

					});
					redPackageTipDialog.getDialog().show();
				}
			} else { // 显示删除
				mSelectDeleteItemLL.setVisibility(View.VISIBLE);
				mEventListAdapter.setmIsShowDeleteBtn(true);
				mEventListAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	private void getList(final String dateStr, final boolean isNext) {
		// Only the first load shows the spinner; later loads rely on the pull animations.
		if (isFirstShow) { // 首次显示时显示加载
			mProgressLL.setVisibility(View.VISIBLE);
			isFirstShow = false;
		}
		JSONObject obj = new JSONObject();
		try {
			obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("date", dateStr);
			AsyncRequest.request(obj, "workingCalendar.getList", new AsyncRequest.OnResponseListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject resp) {
					// The spinner is hidden on every response, whether it succeeds or fails.
					mProgressLL.setVisibility(View.GONE);
					if (resp == null) {
						// Ends the refresh animation that matches the direction the caller gave.
						if (!isNext) {
							mListPlv.onPullDownRefreshComplete();
						} else {
							mListPlv.onPullUpRefreshComplete();
						}
						ToastUtil.show("从服务器获取数据失败，请检查网络是否连接！");
					} else {
						try {
							// Each biz.list entry describes one record, with its startdate in
							// yyyyMMddHHmm form.
							JSONArray ja = resp.getJSONObject("biz").getJSONArray("list");
							List<WorkingCalendarBean> data = new ArrayList<WorkingCalendarBean>();
							int length = ja.length();
							for (int i = 0; i < length; i++) {
								JSONObject jo = ja.optJSONObject(i);
								WorkingCalendarBean bean = new WorkingCalendarBean();
								bean.setContent(jo.optString("content"));
								bean.setTitle(jo.optString("title"));
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm",
										Locale.getDefault());
								Date date = sdf.parse(jo.optString("startdate"));
								// yyyyMM strings compare in calendar order when read as integers.
								// This check keeps only records that start in or before the shown
								// month and drops later ones.
								if (Integer.valueOf(dateStr) >=
										Integer.valueOf(mSdf.format(date))) {
									bean.setStart_date(date);
									bean.setOrderNum(jo.optInt("orderNum"));
									bean.setCycle_type(jo.optInt("cycleType"));
									bean.setCompany_id(jo.optString("companyId"));
									bean.setWorking_calendar_id(jo.optInt("workingCalendarId"));
									bean.setMobile(jo.optString("mobile"));
									if (bean.getCycle_type() == 1) { // 单次性
										data.add(bean);
									} else if (bean.getCycle_type() == 2) { // 每天周期性
										// A daily repeat gets one copy per remaining day of the
										// shown month. The month is passed minus one, the same
										// zero-based index that Calendar.MONTH uses below. In a
										// later month the copies start on day 1. In the start
										// month the original row is kept and copies start the next
										// day, so a start on day 10 of a 30-day month gives the
										// original plus days 11 to 30.
										int maxDay = TimeUtil.getMaxDayByYearMonth(
												Integer.valueOf(dateStr.substring(0, 4)),
												Integer.valueOf(dateStr.substring(4, 6)) - 1);
										int start = 0;
										if (Integer.valueOf(dateStr) > Integer.valueOf(mSdf.format(date))) {
											start = 1;
										} else if (Integer.valueOf(dateStr).intValue() == Integer.valueOf(mSdf.format(date)).intValue()) {
											data.add(bean);
											Calendar c = Calendar.getInstance();
											c.setTime(date);
											start = c.get(Calendar.DAY_OF_MONTH) + 1;
										}
										for (int index = start; index <= maxDay; index++) {
											// Each copy keeps the original's hour and minute; only
											// its year, month and day are replaced.
											WorkingCalendarBean bean2 = new WorkingCalendarBean(bean);
											Calendar c = Calendar.getInstance();
											c.setTime(bean2.getStart_date());
											c.set(Calendar.YEAR, Integer.valueOf(dateStr.substring(0, 4)));
											c.set(Calendar.MONTH, Integer.valueOf(dateStr.substring(4, 6)) - 1);
											c.set(Calendar.DAY_OF_MONTH, index);
											bean2.setStart_date(c.getTime());
											data.add(bean2);
										}
									} else if (bean.getCycle_type() == 3 || bean.getCycle_type() == 4) { // 每周周期性
										// Types 3 and 4 are expanded the same way, with one copy
										// every seven days.
										int maxDay = TimeUtil.getMaxDayByYearMonth(
												Integer.valueOf(dateStr.substring(0, 4)),
												Integer.valueOf(dateStr.substring(4, 6)) - 1);
										int start = 0;
										// 当前显示的月份晚于日程首次创建的月份
										if (Integer.valueOf(dateStr) > Integer.valueOf(mSdf.format(date))) {
											// Parsing the yyyyMM key gives the first day of the
											// month. Scanning days 1 to 7 finds the first day with
											// the same weekday as the start, and a match always
											// exists within a week.
											Date dateTemp = mSdf.parse(dateStr);
											Calendar c = Calendar.getInstance();
											c.setTime(dateTemp);
											Calendar c2 = Calendar.getInstance();
											c2.setTime(date);
											for (int index = 1; index <= 7; index++) {
												c.set(Calendar.DAY_OF_MONTH, index);
												if (c2.get(Calendar.DAY_OF_WEEK) == c.get(Calendar.DAY_OF_WEEK)) {
													start = index;
													break;
												}
											}
										} else if (Integer.valueOf(dateStr).intValue() == Integer.valueOf(mSdf.format(date)).intValue()) {
											// In the start month the original row is kept and
											// copies begin a week later. A start on day 10 in a
											// 31-day month gives copies on days 17, 24 and 31.
											data.add(bean);
											start = date.getDate() + 7;
										}
										for (int index = start; index <= maxDay; index +=7) {
											// Each weekly copy keeps the original's time of day,
											// and the three-argument set replaces its year, month
											// and day.
											WorkingCalendarBean bean2 = new WorkingCalendarBean(bean);
											Calendar c = Calendar.getInstance();
											c.setTime(bean2.getStart_date());
											c.set(Integer.valueOf(dateStr.substring(0, 4)),
													Integer.valueOf(dateStr.substring(4, 6)) - 1,
													index);
											bean2.setStart_date(c.getTime());
											data.add(bean2);
										}
									}
								}
							}
							List<WorkingCalendarBean> data2 = new ArrayList<WorkingCalendarBean>();
							if (data.size() > 0) {
								// Sorts in the bean's own natural order. The loop then adds a
								// header bean before the first row and before each row whose day
								// of month differs from the previous row's; the header takes that
								// row's time.
								Collections.sort(data);
								Date tempDate = data.get(0).getStart_date();
								for (WorkingCalendarBean workingCalendarBean : data) {
									if (workingCalendarBean.getStart_date().getDate() != tempDate.getDate() ||
											data2.size() == 0) {
										WorkingCalendarBean beanFirst = new WorkingCalendarBean();
										beanFirst.setTitle(true);
										beanFirst.setTime(workingCalendarBean.getStart_date().getTime());
										data2.add(beanFirst);
									}
									tempDate = workingCalendarBean.getStart_date();
									data2.add(workingCalendarBean);
								}
								WorkingCalendarBean titleBean = null;
								// The first bean in data2 is always a header, so titleBean is set
								// before any event row. Each event adds one to the nearest header
								// above it, so three rows on one day give that header a count of
								// 3.
								for (WorkingCalendarBean workingCalendarBean : data2) {
									if (workingCalendarBean.isTitle()) {
										titleBean = workingCalendarBean;
									} else {
										titleBean.setEventCount(titleBean.getEventCount() + 1);
									}
								}
							}
							// The month's rows replace the whole list. An empty month becomes a
							// single no-data placeholder row.
							mData.clear();
							if (data2.size() == 0) {
								WorkingCalendarBean beanFirst = new WorkingCalendarBean();
								beanFirst.setNoData(true);
								data2.add(beanFirst);
							}
							mData.addAll(data2);
							if (isNext) {
								mListPlv.onPullUpRefreshComplete();
							} else {
								mListPlv.onPullDownRefreshComplete();
							}
							// Sets the adapter's month label from the same key, reformatted as
							// year and month.
							mEventListAdapter.setmCurrentTime(mSdf3.format(mSdf2.parse(dateStr)));
							mEventListAdapter.notifyDataSetChanged();
						} catch (JSONException e) {
							e.printStackTrace();
						} catch (ParseException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onProgressUpdate(int progress) {}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private String mOrderNums;
	/**
	 * Sends all the comma-joined order numbers in one request, with the spinner shown for the
	 * whole call. On success it reloads the month currently on screen from mOffset.
	 */
	private void deleteMemo(String orderNums) {
		mProgressLL.setVisibility(View.VISIBLE);
		JSONObject obj = new JSONObject();
		try {
			obj.put("orderNums", orderNums);
			AsyncRequest.request(obj, "workingCalendar.deleteMemo", new AsyncRequest.OnResponseListener<JSONObject>() {
				@Override
				public void onResponse(JSONObject resp) {
					mProgressLL.setVisibility(View.GONE);
					if (resp == null) {
						ToastUtil.show("从服务器获取数据失败，请检查网络是否连接！");
					} else {
						try {
							boolean succ = resp.getJSONObject("biz").optBoolean("succ");
							if (succ) {
								Calendar calendar = Calendar.getInstance();
								calendar.setTime(new Date());
								calendar.add(Calendar.MONTH, mOffset);
								getList(mSdf.format(calendar.getTime()), true);
								ToastUtil.show("删除备忘录成功！");
							} else {
								ToastUtil.show("删除备忘录失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				@Override
				public void onProgressUpdate(int progress) {}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	//接收备忘录数据更新广播
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Reloads the month currently on screen when the update action arrives.
			if (CALENDAR_LIST_UPDATE_DATA.equals(action)) {// 收到广播
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(new Date());
				calendar.add(Calendar.MONTH, mOffset);
				getList(mSdf.format(calendar.getTime()), true);
			}
		}
	};

	/**
	 * Called once from onCreate; the unregister in onDestroy relies on this registration.
	 */
	private void registerReceiverMessage() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(CALENDAR_LIST_UPDATE_DATA);
		registerReceiver(broadcastReceiver, intentFilter);
	}
}
