/*
 * Shows the logged-in employee's score screen: name and mobile from saved preferences, a head
 * picture or text fallback, point totals, and lists of daily and growth tasks. onCreate binds the
 * views, creates one ScoreTaskAdapter per list, sends the permission and notice-auth requests
 * once, and wires the details, exchange and sign-in clicks. onResume reloads points and tasks
 * every time the screen comes back. Nothing in this class orders the four requests' responses,
 * which write shared fields (intetralSum, finishType, strPermission) that click handlers and
 * adapters read later. The progress dialog is opened in queryIntegral and closed in queryTask's
 * response.
 */
package com.cmcc.officeSuite.service.score.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.ListViewForScrollView;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.score.adapter.ScoreTaskAdapter;
import com.cmcc.officeSuite.service.score.bean.TaskBean;
import com.cmcc.officeSuite.service.sns.common.SnsDBHandler;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ScoreMainActivity extends BaseActivity {
    /**
     * Assigned to the newest instance in onCreate and never cleared in this class, so it keeps
     * pointing at the activity after finish.
     */
    public static ScoreMainActivity scoreMainActivity;
    private Context context = this;
    private RoundImageView mHeadRiv;
    public TextView mHeadTv;
    public TextView tvName;
    public TextView tvMobile;
    public TextView tvDayTask;
    public TextView tvGrowTask;

    public TextView tvScore;
    public TextView tvSignNum;
    public TextView tvIntetralNum;

    private ListViewForScrollView dayTaskListView;
    private ListViewForScrollView growTaskListView;
    private ScoreTaskAdapter dayTaskAdapter;
    private ScoreTaskAdapter growTaskAdapter;

    private LinearLayout llExchange, llScoreDetails;

    private List<TaskBean> dayTaskList = new ArrayList<>();
    private List<TaskBean> growTaskList = new ArrayList<>();

    /**
     * Stays 0 until a successful queryIntegral response; its value at click time is what
     * ScoreDetailsActivity receives.
     */
    public int intetralSum = 0;   // 累计积分
    /**
     * Chooses which label format tvIntetralNum uses and is passed to SignCalendarDialog when the
     * sign-in view is tapped.
     */
    public int finishType = 0;    // 0未完成，1已完成

    /**
     * Set from the queryPermission response: auth 0 gives "" and auth 1 gives "15"; any other auth
     * keeps the previous value, which starts as "".
     */
    public String strPermission = "";   // 权限

    /**
     * The View parameter matches the click-handler signature; the method only closes the activity.
     */
    public void back(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_main);

        scoreMainActivity = this;

        mHeadTv = (TextView) findViewById(R.id.head_tv);
        mHeadRiv = (RoundImageView) findViewById(R.id.head_riv);

        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvScore = (TextView) findViewById(R.id.tv_score);
        tvSignNum = (TextView) findViewById(R.id.tv_sign_num);
        tvIntetralNum = (TextView) findViewById(R.id.tv_intetral_num);
        // Each counter shows 0 through its format string until queryIntegral's response replaces
        // it.
        tvScore.setText(String.format(getResources().getString(R.string.score), 0));
        tvSignNum.setText(String.format(getResources().getString(R.string.sign_num), 0));
        tvIntetralNum.setText(String.format(getResources().getString(R.string.intetral_num), 0));
        tvName.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
        // The same stored mobile is sent as userId in the integral and task requests.
        tvMobile.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        tvDayTask = (TextView) findViewById(R.id.tv_day);
        tvGrowTask = (TextView) findViewById(R.id.tv_grow);
        dayTaskListView = (ListViewForScrollView) findViewById(R.id.day_list);
        growTaskListView = (ListViewForScrollView) findViewById(R.id.grow_list);

        // Two separate adapter instances so each list keeps its own data and its own strPermission
        // copy.
        dayTaskAdapter = new ScoreTaskAdapter(this);
        growTaskAdapter = new ScoreTaskAdapter(this);
        dayTaskListView.setAdapter(dayTaskAdapter);
        growTaskListView.setAdapter(growTaskAdapter);

        // 头像
        setHeadPhoto();
        // 权限
        queryPermission();
        // 权限
        queryIsAuth();

        llExchange = (LinearLayout) findViewById(R.id.ll_exchange);
        llScoreDetails = (LinearLayout) findViewById(R.id.ll_score_details);
        llScoreDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads intetralSum when tapped, so a tap before a successful integral response
                // sends 0.
                startActivity(new Intent(context, ScoreDetailsActivity.class).putExtra("intetralSum", intetralSum));
            }
        });
        llExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, ScoreExchangeActivity.class));
            }
        });
        // 签到
        findViewById(R.id.tv_sign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the finishType from the last successful integral response, or 0 if none
                // has arrived yet.
                new SignCalendarDialog(context, ScoreMainActivity.this, finishType).show();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 查询积分
        queryIntegral();
        // 查询任务
        queryTask();

        // Both lists are made non-focusable on every resume so they do not take focus from the
        // surrounding layout.
        dayTaskListView.setFocusable(false);
        dayTaskListView.setFocusableInTouchMode(false);
        growTaskListView.setFocusable(false);
        growTaskListView.setFocusableInTouchMode(false);
    }

    /**
     * 设置头像(可能是文字，也可能是图片)
     */
    public void setHeadPhoto() {
        // The photo URI is looked up by the stored employee id; showHeadImage gets both the text
        // view and the image view so it can show either one.
        String PhotoUir = SnsDBHandler.getEmployeePhotoM(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
        FilePath.showHeadImage(this, mHeadTv, mHeadRiv, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
                SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME), PhotoUir, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // On a failed load the text view replaces the picture: a name longer than
                        // two characters shows its last two, e.g. "ABCD" gives "CD", while a name
                        // of two or fewer characters is shown whole.
                        mHeadTv.setVisibility(View.VISIBLE);
                        String employeeName = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME);
                        int length = employeeName.length();
                        if (employeeName.length() > 2) {
                            mHeadTv.setText(employeeName.substring(length - 2, length));
                        } else {
                            mHeadTv.setText(employeeName);
                        }
                        mHeadRiv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
    }

    /**
     * 查询积分
     */
    public void queryIntegral() {
        // This dialog is not dismissed in this method's own response; it is dismissed only when
        // queryTask's response arrives.
        UtilMethod.showProgressDialog(context, "请等待");

        JSONObject biz = new JSONObject();
        try {
            // optCode selects the operation on the shared "base.integral.task" service. A
            // JSONException is only printed, so the request is still sent with whatever fields
            // were set.
            biz.put("optCode", "queryIntegral");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                // Fields update only when a "biz" object exists with succ true; otherwise the
                // labels keep their earlier values.
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    intetralSum = resp.optJSONObject("biz").optJSONObject("result").optInt("intetralSum");
                    int signNum = resp.optJSONObject("biz").optJSONObject("result").optInt("signNum");
                    int intetralNum = resp.optJSONObject("biz").optJSONObject("result").optInt("intetralNum");
                    finishType = resp.optJSONObject("biz").optJSONObject("result").optInt("finishType");
                    tvScore.setText(String.format(getResources().getString(R.string.score), intetralSum));
                    tvSignNum.setText(String.format(getResources().getString(R.string.sign_num), signNum));
                    // finishType 0 formats intetralNum with intetral_num; any other value uses
                    // intetral_next_num, e.g. finishType 1 with intetralNum 5 fills
                    // intetral_next_num with 5.
                    if (finishType == 0) {
                        tvIntetralNum.setText(String.format(getResources().getString(R.string.intetral_num), intetralNum));
                    } else {
                        tvIntetralNum.setText(String.format(getResources().getString(R.string.intetral_next_num), intetralNum));
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * 查询任务
     */
    public void queryTask() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "queryTask");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                // Dismissed before the success check, so the dialog closes on failed or null
                // responses too.
                UtilMethod.dismissProgressDialog(context);
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    if (resp.optJSONObject("biz").optJSONObject("result") != null) {
                        // The arrays are turned back into JSON text so GsonTools can parse them
                        // into TaskBean lists.
                        String dayTaskJson = resp.optJSONObject("biz").optJSONObject("result").optJSONArray("dayTasks").toString();
                        String growTaskJson = resp.optJSONObject("biz").optJSONObject("result").optJSONArray("growTasks").toString();
                        if (!TextUtils.isEmpty(dayTaskJson)) {
                            // The old list is cleared and then the field is replaced with the
                            // newly parsed list.
                            dayTaskList.clear();
                            dayTaskList = GsonTools.changeGsonToList(dayTaskJson, TaskBean.class);
                            if (dayTaskList.size() > 0) {
                                // The section header is shown only when the parsed list has items;
                                // nothing here hides it again when a later response is empty.
                                tvDayTask.setVisibility(View.VISIBLE);
                                dayTaskAdapter.addData(dayTaskList);
                            }
                        }
                        if (!TextUtils.isEmpty(growTaskJson)) {
                            growTaskList.clear();
                            growTaskList = GsonTools.changeGsonToList(growTaskJson, TaskBean.class);
                            if (growTaskList.size() > 0) {
                                // Same handling as the daily list: the header is shown and the
                                // adapter gets data only for a non-empty list.
                                tvGrowTask.setVisibility(View.VISIBLE);
                                growTaskAdapter.addData(growTaskList);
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

    /**
     * 查询权限
     */
    public void queryPermission() {
        JSONObject params = new JSONObject();
        try {
            // Identifies the caller by company, employee and department from preferences, with
            // annType 11, for the "ann.query.right" service.
            params.put("annType", 11);
            params.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            params.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            params.put("departmentNo", SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(params, "ann.query.right", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    // The numeric "auth" value is mapped to the permission string; values other
                    // than 0 and 1 fall to default and change nothing.
                    int annPermission = resp.optJSONObject("biz").optInt("auth");
                    switch (annPermission) {
                        case 0:
                            strPermission = "";
                            break;
                        case 1:
                            strPermission = "15";
                            break;
                        default:
                            break;
                    }
                    // Copied into both adapters on every successful response, including when the
                    // switch left the value unchanged.
                    dayTaskAdapter.strPermission = strPermission;
                    growTaskAdapter.strPermission = strPermission;
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * 查询公告权限
     */
    public void queryIsAuth() {
        JSONObject biz = new JSONObject();
        try {
            // Asks the "annto.query.app" service about notice authority for the stored company and
            // employee.
            biz.put("optCode", "queryIsAuth");
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        AsyncRequest.request(biz, "annto.query.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    // Unlike queryPermission, the result goes into preferences under
                    // SP_NOTICE_PERMISSION: auth 1 stores true, 0 stores false, and any other
                    // value leaves the stored flag as it was.
                    int annPermission = resp.optJSONObject("biz").optInt("auth");
                    switch (annPermission) {
                        case 0:
                            SPUtil.putBoolean(Constants.SP_NOTICE_PERMISSION, false);
                            break;
                        case 1:
                            SPUtil.putBoolean(Constants.SP_NOTICE_PERMISSION, true);
                            break;
                        default:
                            break;
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }
}
