/*
 * Shows a month calendar with event markers and, below it, the entries of one selected day, backed
 * by a "workingCalendar.getList" request for a "yyyyMM" month. getList expands repeating entries
 * into dated copies for the viewed month, groups them by day into mAllData, marks the calendar and
 * fills mData for the list adapter. Day clicks read mAllData without a request, while a deletion
 * or a CALENDAR_UPDATE_DATA broadcast reloads the month shown in mTimeTv, with isFromBroadcast
 * making that reload keep mClickData as the selected day. The receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.cmcc.officeSuite.service.calendar.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.cmcc.officeSuite.service.calendar.adapter.CalendarAdapter;
import com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean;
import com.cmcc.officeSuite.service.calendar.view.CalendarDayEvent;
import com.cmcc.officeSuite.service.calendar.view.CompactCalendarView;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CalendarActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mBackLL;
    private CompactCalendarView mCalendarCcv;
    private ListView mEventLv;
    private TextView mTodayTv;
    private TextView mTimeTv;
    private TextView mCalendarTv;
    private ImageView mPreviousLL;
    private ImageView mNextLL;
    /**
     * Rows shown by the list; the code only clears and refills this one instance and then calls
     * notifyDataSetChanged, never reassigning it.
     */
    private List<WorkingCalendarBean> mData;
    /**
     * Entries of the loaded month grouped by day; each key is the entry's start time with hours,
     * minutes and seconds set to zero, and lookups use Date.equals, so a key matches only a Date
     * with the same millisecond value.
     */
    private Map<Date, List<WorkingCalendarBean>> mAllData;

    private CalendarAdapter mCalendarAdapter;

    /**
     * Month key such as "202403"; it is sent as the request date and also parsed with
     * Integer.valueOf so months compare as numbers, e.g. 202403 < 202404.
     */
    private SimpleDateFormat mSdf;
    private SimpleDateFormat mSdf2;
    private TextView mAddTv;
    private LinearLayout mProgressLL;

    /**
     * Intent action this screen listens for to reload its data.
     */
    private final String CALENDAR_UPDATE_DATA = "calendarUpdateData";

    //是否是第一次显示，如果第一次显示，才显示那个progress的动画
    private boolean isFirstShow = true;
    private LinearLayout mListLL;
    private LinearLayout mAddLL;
    private SimpleDateFormat mDateFormatForMonth;
    /**
     * Day whose entries the list shows; null until a day is clicked or getList finds entries on
     * the day it selects.
     */
    private Date mClickData;
    /**
     * One-shot flag set before a reload triggered by a deletion or broadcast and cleared when that
     * reload's response arrives, so the response reselects mClickData instead of today or the
     * first of the month.
     */
    private boolean isFromBroadcast = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        mCalendarTv = (TextView) findViewById(R.id.calendar_calendar_tv);
        mBackLL = (LinearLayout) findViewById(R.id.calendar_back_ll);
        mProgressLL = (LinearLayout) findViewById(R.id.calendar_progress_ll);
        mTodayTv = (TextView) findViewById(R.id.calendar_today_tv);
        mCalendarCcv = (CompactCalendarView) findViewById(R.id.calendar_calendar_ccv);
        mEventLv = (ListView) findViewById(R.id.calendar_event_lv);
        mAddTv = (TextView) findViewById(R.id.calendar_add_tv);
        mTimeTv = (TextView) findViewById(R.id.calendar_time_tv);
        mPreviousLL = (ImageView) findViewById(R.id.calendar_previous_ll);
        mNextLL = (ImageView) findViewById(R.id.calendar_next_ll);
        mListLL = (LinearLayout) findViewById(R.id.calendar_list_ll);
        mAddLL = (LinearLayout) findViewById(R.id.calendar_add_ll);


        mSdf = new SimpleDateFormat("yyyyMM", Locale.getDefault());
        // Full date title for the selected day, e.g. 2024年03月15日.
        mSdf2 = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());

        mAllData = new HashMap<>();
        mData = new ArrayList<>();
        // The adapter also receives this activity as click listener, which is why row views reach
        // onClick with their own ids.
        mCalendarAdapter = new CalendarAdapter(this, mData, this);
        mEventLv.setAdapter(mCalendarAdapter);

        // Month header text; deleteMemo and the receiver strip 年 and 月 from it to rebuild the
        // yyyyMM key, so this pattern and that parsing must stay in step.
        mDateFormatForMonth = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());

        mCalendarCcv.drawSmallIndicatorForEvents(true);
        mTimeTv.setText(mDateFormatForMonth.format(mCalendarCcv.getFirstDayOfCurrentMonth()));
        mCalendarCcv.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                mCalendarTv.setText(mSdf2.format(firstDayOfNewMonth));
                mTimeTv.setText(mDateFormatForMonth.format(firstDayOfNewMonth));
                // Passing false makes the response select the first day of the new month rather
                // than today.
                getList(mSdf.format(firstDayOfNewMonth), false);
            }

            @Override
            public void onDayClick(Date dateClicked) {
                //保存记录点击日期
                mClickData = dateClicked;
                mCalendarTv.setText(mSdf2.format(dateClicked));
                // Uses only data already loaded for the month; no request is made on a day click.
                List<WorkingCalendarBean> bookingsFromMap = mAllData.get(dateClicked);
                if (bookingsFromMap != null) {
                    mData.clear();
                    mData.addAll(bookingsFromMap);
                    mCalendarAdapter.notifyDataSetChanged();
                } else {
                    mData.clear();
                    mCalendarAdapter.notifyDataSetChanged();
                }
            }
        });
        Date date = new Date();
        mCalendarTv.setText(mSdf2.format(date));

        // Initial load of the current month, selecting today's entries.
        getList(mSdf.format(date),true);

        bindOnClickListener(mBackLL, mPreviousLL, mNextLL, mListLL, mAddTv,mTodayTv,mAddLL);

        // Must be paired with the unregisterReceiver call in onDestroy.
        registerReceiverMessage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * Routes every given view to the shared onClick switch below.
     */
    private void bindOnClickListener(View... views) {
        for (View v : views) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.calendar_back_ll:
                finish();
                break;
            // Returning to today moves the calendar, header and title to the current date and
            // reloads that month with today selected.
            case R.id.calendar_today_tv:
                Date date = new Date();
                //点击返回今天
                mTimeTv.setText(mDateFormatForMonth.format(date));
                mCalendarCcv.setCurrentDate(date);
                mCalendarTv.setText(mSdf2.format(date));
                getList(mSdf.format(date), true);
                break;
            case R.id.calendar_previous_ll:
                // Only moves the calendar view; this case does not reload data itself.
                mCalendarCcv.showPreviousMonth();
                break;
            case R.id.calendar_next_ll:
                mCalendarCcv.showNextMonth();
                break;
            case R.id.calendar_add_ll:
            case R.id.calendar_add_tv:
                // The "from" extra tells the target screen which screen opened it.
                Intent intent = new Intent(this, NewEventListActivity.class);
                intent.putExtra("from", "CalendarActivity");
                startActivity(intent);
                break;
            case R.id.calendar_list_ll:
                // Switches to the list view of events and closes this screen.
                startActivity(new Intent(this, EventListActivity.class));
                finish();
                break;
            case R.id.list_calendar_content_ll:
                // The row's tag is read as an Integer index into mData.
                int index = (int) v.getTag();
                Intent intentEdit = new Intent(this, EditCalendarEventActivity.class);
                intentEdit.putExtra("from", "CalendarActivity");
                intentEdit.putExtra("bean", mData.get(index));
                startActivity(intentEdit);
                break;
            case R.id.calendar_delete_tv:
                final int position = (int) v.getTag();
                final WorkingCalendarBean bean = mData.get(position);
                final RedPackageTipDialog redPackageTipDialog = new RedPackageTipDialog(this);
                redPackageTipDialog.getTitleView().setText("确认要删除么?");
                // Cycle type 1 is the non-repeating kind; any other type gets the warning that the
                // repeating entry goes with it.
                if (bean.getCycle_type() == 1) {
                    redPackageTipDialog.getContentView().setText("确认要删除吗?");
                } else {
                    redPackageTipDialog.getContentView().setText("您要删除的日历为周期性日历，删除该日历后，对应的日历也会被删除！");
                }
                redPackageTipDialog.getGoonBtn().setVisibility(View.GONE);
                redPackageTipDialog.getOkBtn().setVisibility(View.VISIBLE);
                redPackageTipDialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The entry is read again at the position when OK is pressed, not taken
                        // from the bean captured when the dialog was built.
                        WorkingCalendarBean bean = mData.get(position);
                        // Deletion is keyed by the entry's orderNum.
                        deleteMemo(bean.getOrderNum(), position);
                        redPackageTipDialog.dismiss();
                    }
                });
                redPackageTipDialog.getDialog().show();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the month given as yyyyMM; isShowToday picks whether the list then shows today or the
     * first day of that month, unless isFromBroadcast overrides both.
     */
    private void getList(String dateStr, final boolean isShowToday) {

        // The progress view is shown only on the first call of this activity's life.
        if (isFirstShow) {
            mProgressLL.setVisibility(View.VISIBLE);
            isFirstShow = false;
        }
        JSONObject obj = new JSONObject();
        try {
            // The request names the logged-in employee by the mobile number kept in shared
            // preferences.
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            obj.put("date", dateStr);

            AsyncRequest.request(obj, "workingCalendar.getList", new AsyncRequest.OnResponseListener<JSONObject>() {
                @Override
                public void onProgressUpdate(int progress) {

                }

                @Override
                public void onResponse(JSONObject resp) {
                    // Progress is hidden on every response, failed or not.
                    mProgressLL.setVisibility(View.GONE);
                    if (resp == null) {
                        ToastUtil.show("从服务器获取数据失败，请检查网络是否连接！");
                    } else {
                        try {
                            // Markers are cleared before being rebuilt from the new list.
                            mCalendarCcv.removeAllEvents();
                            JSONObject biz = resp.getJSONObject("biz");
                            JSONArray ja = biz.getJSONArray("list");
                            List<WorkingCalendarBean> data = new ArrayList<>();
                            // Start dates arrive as yyyyMMddHHmm, e.g. "202403151430" for 15 March
                            // 2024, 14:30.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault());
                            JSONObject jo;
                            final int length = ja.length();
                            for (int i = 0; i < length; i++) {
                                jo = ja.optJSONObject(i);
                                //事件所在月份晚于正在查看的月份则不显示
                                String startdate = jo.optString("startdate");
                                Date date = sdf.parse(startdate);
                                // Keeps only entries starting in or before the viewed month;
                                // viewing 202403, an entry whose start month is 202405 gives
                                // 202403 >= 202405, false, and is dropped.
                                if (Integer.valueOf(dateStr) >= Integer.valueOf(mSdf.format(date))) {
                                    WorkingCalendarBean bean = new WorkingCalendarBean();
                                    bean.setStart_date(date);

                                    Calendar calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    bean.setStart_date2(calendar);

                                    bean.setCompany_id(jo.optString("companyId"));
                                    bean.setContent(jo.optString("content"));
                                    bean.setCycle_type(jo.optInt("cycleType"));
                                    bean.setMobile(jo.optString("mobile"));
                                    bean.setTitle(jo.optString("title"));
                                    bean.setOrderNum(jo.optInt("orderNum"));
                                    bean.setWorking_calendar_id(jo.optInt("workingCalendarId"));

                                    // Non-repeating entry, shown only on its own date.
                                    if (bean.getCycle_type() == 1) {
                                        data.add(bean);
                                    } else if (bean.getCycle_type() == 2) {
                                        //按每天类型
                                        //是否是当月

                                        //获取当月天数
                                        int maxDay = TimeUtil.getMaxDayByYearMonth
                                                (Integer.valueOf(dateStr.substring(0, 4)), Integer.valueOf(dateStr.substring(4, 6))
                                                        - 1);

                                        //获取是今天之后的日历，也有可能是明天开始
                                        int start = 0;
                                        //判断是否是当月，如果是当月的，则，提示今天的事件应该加上
                                        if (Integer.valueOf(dateStr) > Integer.valueOf(mSdf.format(date))) {
                                            // Viewed month later than the start month, so a daily
                                            // entry gets a copy on every day from 1 to maxDay.
                                            start = 1;
                                        } else if (Integer.valueOf(dateStr).intValue() == Integer.valueOf(mSdf.format(date)).intValue()) {
                                            //当月的，则加上当天的日历
                                            data.add(bean);
                                            Calendar calendar2 = Calendar.getInstance();
                                            calendar2.setTime(date);
                                            // In the start month the original covers its own day
                                            // and copies begin the day after; starting on the 15th
                                            // of a 31-day month gives the original plus copies on
                                            // the 16th to the 31st.
                                            start = calendar2.get(Calendar.DAY_OF_MONTH) + 1;
                                        }

                                        WorkingCalendarBean bean2 = null;
                                        Calendar calendar2 = null;
                                        for (int m = start; m <= maxDay; m++) {
                                            // Each copy starts from the original's fields; only
                                            // its date is then changed, keeping the original's
                                            // hour and minute.
                                            bean2 = new WorkingCalendarBean(bean);
                                            calendar2 = Calendar.getInstance();
                                            calendar2.setTime(bean2.getStart_date());
                                            calendar2.set(Calendar.YEAR, Integer.valueOf(dateStr.substring(0, 4)));
                                            // Calendar months are zero-based, so "03" becomes 2.
                                            calendar2.set(Calendar.MONTH, Integer.valueOf(dateStr.substring(4, 6)) - 1);
                                            calendar2.set(Calendar.DAY_OF_MONTH, m);
                                            bean2.setStart_date(calendar2.getTime());
                                            // Prints each generated date to standard output.
                                            System.out.println(dateStr + " | "
                                                    + mSdf2.format(bean2.getStart_date()) + " | " + (Integer.valueOf(dateStr.substring(4, 6)) - 1));
                                            data.add(bean2);
                                        }
                                    } else if (bean.getCycle_type() == 3 || bean.getCycle_type() == 4) {
                                        //是否是当月
                                        //获取当月天数
                                        int maxDay = TimeUtil.getMaxDayByYearMonth
                                                (Integer.valueOf(dateStr.substring(0, 4)), Integer.valueOf(dateStr.substring(4, 6))
                                                        - 1);

                                        //获取是今天之后的日历，也有可能是明天开始
                                        int start = 0;
                                        // Types 3 and 4 are expanded the same way here, as one
                                        // copy every seven days.
                                        if (Integer.valueOf(dateStr) > Integer.valueOf(mSdf.format(date))) {
                                            //如不是当月的，则按照第一个的对应的星期几来选择
                                            Date dateTemp = mSdf.parse(dateStr);

                                            Calendar calendar1 = Calendar.getInstance();
                                            calendar1.setTime(dateTemp);

                                            Calendar calendar2 = Calendar.getInstance();
                                            calendar2.setTime(date);
                                            // Finds the first day, 1 to 7, of the viewed month
                                            // that falls on the start date's weekday; a Friday 15
                                            // March 2024 entry viewed as 202404 gives start 5,
                                            // since 5 April 2024 is a Friday, and copies fall on
                                            // the 5th, 12th, 19th and 26th.
                                            for (int index = 1; index <= 7; index++) {
                                                calendar1.set(Calendar.DAY_OF_MONTH, index);
                                                if (calendar2.get(Calendar.DAY_OF_WEEK) == calendar1.get(Calendar.DAY_OF_WEEK)) {
                                                    start = index;
                                                    break;
                                                }
                                            }
                                        } else if (Integer.valueOf(dateStr).intValue() == Integer.valueOf(mSdf.format(date)).intValue()) {
                                            //当月的，则加上当天的日历
                                            data.add(bean);
                                            //获取应该从当前7天后开始
                                            start = date.getDate() + 7;
                                        }
                                        // In the start month, the copies begin a week after the
                                        // original, e.g. from the 15th to the 22nd and 29th.
                                        WorkingCalendarBean bean2 = null;
                                        Calendar calendar1;
                                        for (int m = start; m <= maxDay; m = m + 7) {
                                            bean2 = new WorkingCalendarBean(bean);
                                            calendar1 = Calendar.getInstance();
                                            calendar1.setTime(bean2.getStart_date());
                                            // Sets year, month and day together while the hour and
                                            // minute from the original remain.
                                            calendar1.set(Integer.valueOf(dateStr.substring(0, 4)), Integer.valueOf(dateStr.substring(4, 6)) - 1, m);
                                            bean2.setStart_date(calendar1.getTime());
                                            data.add(bean2);
                                        }
                                    }
                                }
                            }
                            // Sorting uses the bean's own ordering; since entries are appended to
                            // mAllData in this order, each day's list keeps it.
                            Collections.sort(data);
                            //把data的数据整理到mAllData中去
                            mAllData.clear();

                            for (WorkingCalendarBean workingCalendarBean : data) {
                                // A copy is made so zeroing the time does not alter the bean's own
                                // start date.
                                Date tempDate = new Date(workingCalendarBean.getStart_date().getTime());
                                tempDate.setHours(0);
                                tempDate.setMinutes(0);
                                tempDate.setSeconds(0);
                                if (mAllData.containsKey(tempDate)) {
                                    mAllData.get(tempDate).add(workingCalendarBean);
                                } else {
                                    List<WorkingCalendarBean> list = new ArrayList<WorkingCalendarBean>();
                                    list.add(workingCalendarBean);
                                    mAllData.put(tempDate, list);
                                }
                                //往日历里面添加事件
                                mCalendarCcv.addEvent(new CalendarDayEvent(tempDate.getTime(), Color.argb(255, 169, 68, 65)), false);
                            }
                            mCalendarCcv.invalidate();

                            //判断来源
                            if (!isFromBroadcast) {
                                Date today = new Date();
                                if (!isShowToday) {
                                    // Date.setYear takes the year minus 1900, and setMonth is
                                    // zero-based.
                                    today.setYear(Integer.valueOf(dateStr.substring(0, 4)) - 1900);
                                    today.setMonth(Integer.valueOf(dateStr.substring(4, 6)) - 1);
                                    today.setDate(1);
                                }
                                today.setHours(0);
                                today.setMinutes(0);
                                today.setSeconds(0);
                                List<WorkingCalendarBean> bookingsFromMap = null;
                                for (Date date : mAllData.keySet()) {
                                    // Days are compared by year, month and day fields rather than
                                    // by exact Date value.
                                    if (today.getYear() == date.getYear() && today.getMonth() == date.getMonth() &&
                                            today.getDate() == date.getDate()) {
                                        bookingsFromMap = mAllData.get(date);
                                        // mClickData changes only when that day has entries;
                                        // otherwise it keeps its earlier value.
                                        mClickData = date;
                                        break;
                                    }
                                }
                                mData.clear();
                                if (bookingsFromMap != null) {
                                    mData.addAll(bookingsFromMap);
                                }
                                mCalendarAdapter.notifyDataSetChanged();
                            } else {
                                // Reload after a deletion or broadcast: clear the flag and show
                                // the previously selected day again, or an empty list if it has no
                                // entries now.
                                isFromBroadcast = false;
                                List<WorkingCalendarBean> bookingsFromMap = mAllData.get(mClickData);
                                if (bookingsFromMap != null) {
                                    mData.clear();
                                    mData.addAll(bookingsFromMap);
                                    mCalendarAdapter.notifyDataSetChanged();
                                } else {
                                    mData.clear();
                                    mCalendarAdapter.notifyDataSetChanged();
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response or start date stops processing and is only
                            // logged, so the markers removed above stay removed.
                            e.printStackTrace();
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by orderNum, then reloads the month shown in the header when the server reports
     * success in biz.succ.
     */
    private void deleteMemo(int orderNums, final int index) {
        mProgressLL.setVisibility(View.VISIBLE);
        JSONObject obj = new JSONObject();
        try {
            obj.put("orderNums", orderNums);
            AsyncRequest.request(obj, "workingCalendar.deleteMemo", new AsyncRequest.OnResponseListener<JSONObject>() {
                @Override
                public void onProgressUpdate(int progress) {

                }

                @Override
                public void onResponse(JSONObject resp) {
                    mProgressLL.setVisibility(View.GONE);
                    if (resp == null) {
                        ToastUtil.show("从服务器获取数据失败，请检查网络是否连接！");
                    } else {
                        try {
                            JSONObject biz = resp.getJSONObject("biz");
                            boolean succ = biz.optBoolean("succ");
                            if (succ) {
                                isFromBroadcast = true;
                                // "2024年03月" becomes "202403", the key getList expects.
                                String time = mTimeTv.getText().toString().replace("年", "").replace("月", "");
                                if (mClickData == null) {
                                    getList(time, true);
                                }else {
                                    isFromBroadcast = true;
                                    getList(time, false);
                                }
                                // Refreshes the list with the current mData at once; the new data
                                // arrives later through the reload.
                                mCalendarAdapter.notifyDataSetChanged();
                                ToastUtil.show("删除备忘录成功！");
                            } else {
                                ToastUtil.show("删除备忘录失败！");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //注册广播
    private void registerReceiverMessage() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(CALENDAR_UPDATE_DATA);
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Reloads the month shown in the header when the update action arrives; if a day was selected,
     * the flag keeps that day selected after the reload, otherwise today is chosen.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String msg_return;
            msg_return = intent.getAction();
            if (CALENDAR_UPDATE_DATA.equals(msg_return)) {
                // Same header-to-yyyyMM conversion as in deleteMemo.
                String time = mTimeTv.getText().toString().replace("年", "").replace("月", "");
                if (mClickData == null) {
                    getList(time, true);
                } else {
                    isFromBroadcast = true;
                    getList(time, false);
                }
            }
        }
    };
}
