/*
 * Shows a sign-in calendar dialog that marks the days the user has signed in, lets the user page
 * between months and sends today's sign-in request. onCreate first asks the server for the sign-in
 * count and points, then init builds the first month grid. Every month change goes through
 * addTextToTopTextView, which sets the header and reloads that month's sign-in dates into the
 * shared list tmp, which the current CalendarAdapter reads. All server calls use AsyncRequest on
 * the same service and update views only from their callbacks.
 */
package com.cmcc.officeSuite.service.score.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.score.view.CalendarAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 签到日历
 */
public class SignCalendarDialog extends Dialog implements View.OnClickListener{

    private TextView currentMonthTv;

    private WindowManager windowManager;

    /**
     * Created in init before any grid is built, because every grid made by addGridView forwards
     * its touches to this detector.
     */
    private GestureDetector gestureDetector = null;

    /**
     * Replaced on every month change; the header text and the sign-in list go to whichever adapter
     * is current.
     */
    private CalendarAdapter calV = null;

    private ViewFlipper flipper = null;

    private GridView gvCalendar = null;

    /**
     * Static, so the offset is shared by all instances of this dialog; init resets it to 0 so each
     * dialog opens on the current month, and only the month buttons and swipes change it
     * afterwards.
     */
    private static int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0（即显示当前月）
    /**
     * Nothing in this class changes it after init sets it to 0, so paging is done through the
     * month offset alone.
     */
    private static int jumpYear = 0; // 年份偏移,默认为0(即当前年)

    private int yearC = 0;
    private int monthC = 0;
    private int dayC = 0;
    private String currentDate = "";

    private ImageView ivLeft;
    private ImageView ivRight;

    private TextView tvSign;
    private TextView tvDay;
    private TextView tvIntegral;
    private TextView tvText;

    private int mYear, mMonth;

    /**
     * Sign-in count from the last successful queryIntegral; updateIntegral shows signNum + 1 right
     * after a successful sign-in.
     */
    private int signNum ;
    /**
     * The constructor value decides in onCreate whether the sign-in button gets a click listener;
     * queryIntegral later overwrites it but only changes the label text.
     */
    private int finishType = 0;

    private Activity activity;

    private Context context;

    public SignCalendarDialog(Context context, Activity activity,int finishType) {

        super(context, R.style.Theme_CustomDialog);
        this.context = context;
        this.activity = activity;
        this.finishType = finishType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_calendar);
        tvSign = (TextView) findViewById(R.id.tv_sign);
        tvDay = (TextView) findViewById(R.id.tv_day);
        tvIntegral = (TextView) findViewById(R.id.tv_integral);

        Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        // Built without zero padding, so the 5th day of month 3 gives year + "-3-5"; this is the
        // string added to the signed list after a successful sign-in.
        today = mYear + "-" + mMonth + "-" + c.get(Calendar.DAY_OF_MONTH);

        tvText = (TextView) findViewById(R.id.tv_text);

        // 界面初始化加载
        queryIntegral();

        init();

        // 0 means today's sign-in is not yet done, so the button stays clickable; any other value
        // shows the signed label and attaches no listener.
        if (finishType == 0) {
            tvSign.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    updateIntegral();
                }
            });
        } else {
            tvSign.setText("已签到");
        }
    }

    /**
     * 初始化
     */
    public void init() {
        windowManager = activity.getWindowManager();
        Date date = new Date();
        // The "yyyy-M-d" pattern gives no leading zeros, so the split below yields plain numbers
        // such as "3" for the month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
        currentDate = sdf.format(date); // 当期日期
        yearC = Integer.parseInt(currentDate.split("-")[0]);
        monthC = Integer.parseInt(currentDate.split("-")[1]);
        dayC = Integer.parseInt(currentDate.split("-")[2]);
        jumpMonth = 0;
        jumpYear = 0;
        currentMonthTv = (TextView) findViewById(R.id.currentMonth);
        ivLeft = (ImageView) findViewById(R.id.iv_left);
        ivRight = (ImageView) findViewById(R.id.iv_right);
        setListener();

        gestureDetector = new GestureDetector(context, new MyGestureListener());
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        // Clears any grid left from an earlier call so the flipper holds exactly one month view.
        flipper.removeAllViews();
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC);
        addGridView();
        gvCalendar.setAdapter(calV);
        flipper.addView(gvCalendar, 0);
        // Also triggers querySign for the shown month, so the first month's sign-in marks are
        // loaded here.
        addTextToTopTextView(currentMonthTv);
    }

    /**
     * 签到
     */
    public void updateIntegral() {
        // The progress dialog is dismissed in the callback whenever a response object arrives,
        // success or not.
        UtilMethod.showProgressDialog(context, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "updateIntegral");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            biz.put("integralType", 1);
            biz.put("taskCode", "qiandao");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(context);
                if (resp != null && resp.optJSONObject("biz") != null) {
                    if (resp.optJSONObject("biz").optBoolean("succ")) {
                        ToastUtil.show("签到成功！");
                        // Refreshes count and points from the server, while the lines below update
                        // the calendar and count at once without waiting for that reply.
                        queryIntegral();
                        // Marks today in the shared list; the adapter then shows today as signed
                        // without another querySign.
                        tmp.add(today);
                        calV.setSignList(tmp);
                        calV.notifyDataSetChanged();
                        tvDay.setText("" + (signNum + 1));
                        tvSign.setText("已签到");
                        tvSign.setEnabled(false);
                    } else {
                        ToastUtil.show("签到失败！");
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * Set in onCreate; used only to mark today after a successful sign-in.
     */
    public String today = "";

    /**
     * Signed-in dates for the month on screen; querySign refills it and updateIntegral appends to
     * it, and the same list object is passed to each adapter.
     */
    List<String> tmp = new ArrayList<>();

    /**
     * 查询签到记录
     *
     * @param date 所显示月份的第一天
     */
    public void querySign(String date) {
        UtilMethod.showProgressDialog(context, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "querySign");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            biz.put("taskId", 1);
            biz.put("currtime", date);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(context);
                if (resp != null && resp.optJSONObject("biz") != null) {
                    if (resp.optJSONObject("biz").optBoolean("succ")) {
                        JSONArray jsonArray = resp.optJSONObject("biz").optJSONArray("result");
                        // The list is cleared before the loop so only the dates from this month's
                        // response remain.
                        tmp.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.optJSONObject(i);

                            if (!"".equals(jsonObject.optString("detailTime"))) {
                                // A value like "date time" keeps only the part before the first
                                // space, so the list holds date strings alone.
                                if (jsonObject.optString("detailTime").trim().contains(" "))
                                    tmp.add(jsonObject.optString("detailTime").trim().split(" ")[0]);
                                else
                                    tmp.add(jsonObject.optString("detailTime").trim());
                                // The adapter is given the list and redrawn inside the loop, once
                                // for each non-empty entry.
                                calV.setSignList(tmp);
                                calV.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    // 手势监听
    private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // 根据手势的移动方向进行翻页
            if (e1.getX() - e2.getX() > 120) {
                // 向左滑动
                enterNextMonth();
                return true;
            } else if (e1.getX() - e2.getX() < -120) {
                // 向右滑动
                enterPrevMonth();
                return true;
            }
            // Returning false for shorter or vertical flings leaves the event unconsumed.
            return false;
        }
    }

    /**
     * 向左滑动，进入下一个月显示
     */
    private void enterNextMonth() {
        // The new grid is built before jumpMonth changes; the adapter made right after it reads
        // the new offset.
        addGridView(); // 添加一个gridView
        jumpMonth++; // 下一个月
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC);
        gvCalendar.setAdapter(calV);
        addTextToTopTextView(currentMonthTv); // 移动到下一月后，将当月显示在头标题中
        // Adding at index 1 next to the current grid lets the flipper animate from the old month
        // to the new one.
        flipper.addView(gvCalendar, 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_left_out));
        flipper.showNext();
        // Removing index 0 drops the old grid, so the flipper again holds one child.
        flipper.removeViewAt(0);
    }

    private void enterPrevMonth() {
        addGridView(); // 添加一个gridView
        jumpMonth--; // 上一个月
        calV = new CalendarAdapter(context, context.getResources(), jumpMonth, jumpYear, yearC, monthC, dayC);
        gvCalendar.setAdapter(calV);
        addTextToTopTextView(currentMonthTv); // 移动到上一月后，将当月显示在头标题中
        flipper.addView(gvCalendar, 1);
        flipper.setInAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.slide_right_out));
        // With two children, moving back from index 0 wraps to index 1, which is the new grid, so
        // the removal below leaves the same layout as enterNextMonth.
        flipper.showPrevious();
        flipper.removeViewAt(0);
    }

    /**
     * 将当月显示在头标题中
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        StringBuffer textDate = new StringBuffer();
        String month = calV.getShowMonth();
        // Pads one-digit months so that month "3" becomes "03"; the empty-string check avoids
        // parsing an empty value.
        if (!"".equals(month) && Integer.parseInt(month) < 10) {
            month = "0" + Integer.parseInt(month);
        }
        textDate.append(calV.getShowYear()).append("年").append(month).append("月").append("\t");
        view.setText(textDate);
        // Requests the month from its first day, for example year + "-03-01", so each header
        // change reloads that month's sign-in marks.
        querySign(calV.getShowYear() + "-" + month + "-" + "01");
    }

    /**
     * 创建显示日历的gridView
     */
    private void addGridView() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);

        // Depends on windowManager being set in init, so this must not run before init.
        Display display = windowManager.getDefaultDisplay();
        @SuppressWarnings("deprecation") int Width = display.getWidth();
        @SuppressWarnings("deprecation") int Height = display.getHeight();

        gvCalendar = new GridView(context);
        gvCalendar.setNumColumns(7);
        gvCalendar.setColumnWidth(40);
        if (Width == 720 && Height == 1280) {
            gvCalendar.setColumnWidth(40);
        }
        gvCalendar.setGravity(Gravity.CENTER_VERTICAL);
        // A fully transparent selector, so tapped cells show no highlight.
        gvCalendar.setSelector(new ColorDrawable(0));
        gvCalendar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the grid goes to the shared gesture detector, which is how swipes
                // change the month.
                return gestureDetector.onTouchEvent(event);
            }
        });

        gvCalendar.setLayoutParams(params);

    }

    /**
     * 添加监听
     */
    private void setListener() {
        ivLeft.setOnClickListener(this);
        ivRight.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                enterPrevMonth();
                break;

            case R.id.iv_right:
                enterNextMonth();
                break;
            default:
                break;
        }
    }

    /**
     * Loads the sign-in count, points and today's status; unlike the other requests it shows no
     * progress dialog.
     */
    public void queryIntegral() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "queryIntegral");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null && resp.optJSONObject("biz") != null) {
                    if (resp.optJSONObject("biz").optBoolean("succ")) {

                        // optJSONObject returns null when "result" is missing, so these lines
                        // assume a successful reply always contains it.
                        signNum = resp.optJSONObject("biz").optJSONObject("result").optInt("signNum");
                        int intetralNum = resp.optJSONObject("biz").optJSONObject("result").optInt("intetralNum");
                        finishType = resp.optJSONObject("biz").optJSONObject("result").optInt("finishType");
                        tvDay.setText("" + signNum);
                        tvIntegral.setText(intetralNum + "");

                        /**
                         * 获取已签到状态
                         * 0表示还没完成，1表示已完成
                         */
                        if (finishType == 0) {
                            tvText.setText("天，今天签到可得");
                        } else {
                            tvText.setText("天，明天签到可得");
                        }
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    @Override
    protected void onStop() {
        // After the dialog closes, the score page's onResume runs again through its static
        // instance so it shows the updated points.
        super.onStop();
        // 积分日历关闭后执行刷新
        ScoreMainActivity.scoreMainActivity.onResume();
    }
}
