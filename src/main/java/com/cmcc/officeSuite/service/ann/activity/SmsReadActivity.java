package com.cmcc.officeSuite.service.ann.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.ListViewForScrollView;
import com.cmcc.officeSuite.service.ann.adapter.SmsUnreadAdapter;
import com.cmcc.officeSuite.service.ann.bean.AcceptPersonBean;
import com.cmcc.officeSuite.service.ann.bean.StatusEvent;
import com.cmcc.officeSuite.service.ann.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短信已读、未读统计
 */
public class SmsReadActivity extends BaseActivity {

    private TextView tvSmsCount, tvSmsStatus;
    private TextMoveLayout textMoveLayout;
    private ProgressBar seekbar;
    private ListViewForScrollView listView;
    private TextView tvGroupRead;
    private SmsUnreadAdapter adapter;
    private TextView text;
    private LinearLayout llBack;
    private Context context = this;
    private int screenWidth;
    private float moveStep = 0;
    private List<AcceptPersonBean> unReadList = new ArrayList<AcceptPersonBean>();//未读列表
    public int total = 0;//短信总条数
    public int used = 0;//已经使用的条数
    private ViewGroup.LayoutParams layoutParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_read);
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        tvSmsCount = (TextView) findViewById(R.id.tv_sms_count);
        tvSmsStatus = (TextView) findViewById(R.id.tv_sms_status);
        tvGroupRead = (TextView) findViewById(R.id.tv_group_read);
        seekbar = (ProgressBar) findViewById(R.id.seekbar);
        listView = (ListViewForScrollView) findViewById(R.id.list_view);
        // 随进度移动的百分比文字
        text = new TextView(this);
        text.setTextColor(Color.rgb(0, 161, 229));
        text.setTextSize(14);
        layoutParams = new ViewGroup.LayoutParams(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        textMoveLayout = (TextMoveLayout) findViewById(R.id.textLayout);
        textMoveLayout.addView(text, layoutParams);
        text.setPadding(15, 0, 40, 0);
        // only the announcement's creator opens this screen (StatisticsFragment), so he is its crtUserId
        adapter = new SmsUnreadAdapter(context, getIntent().getStringExtra("annSid"), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID), null);
        listView.setAdapter(adapter);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvGroupRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMulti();
            }
        });
        EventBus.getDefault().register(this);
        querySmsNum();
        queryReadtrace();
    }


    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    //收到已发送事件后，刷新短信条数
    @Subscribe
    public void onEventMainThread(StatusEvent event) {
        if (event != null && event.getIsSend()) {
            querySmsNum();
        }
    }

    /**
     * 根据条数，设置进度及百分比文字的位置
     * @param total     短信总条数
     * @param used      已经使用的条数
     */
    public void moveLayout(int total,int used) {

        int percent = (int) Math.round(used / (total / 100.0)); //已用条数占总条数的百分比
        seekbar.setProgress(percent);//设置显示的进度
        text.setText(percent + "%");

        moveStep = (float) (screenWidth / 100.0F * 0.85);
        text.layout((int) (seekbar.getProgress() * moveStep), 20, this.screenWidth,80);
    }

    /**
     * 查询短信条数
     */
    public void querySmsNum() {
        UtilMethod.showProgressDialog(context, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "querySmsNum");
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "msg.toread.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                UtilMethod.dismissProgressDialog(context);
                if (result != null) {
                    JSONObject biz = result.optJSONObject("biz");
                    if (biz != null) {
                        tvSmsCount.setText(biz.optString("total") + "条");
                        tvSmsStatus.setText(biz.optString("used") + "条/" + biz.optString("total") + "条");
                        total = biz.optInt("total");
                        used = biz.optInt("used");
                        if(total>used){//总条数大于已使用条数，还可以发送
                            adapter.flag = true;
                        }
                        moveLayout(total,used);
                    }
                }
            }

            @Override
            public void onProgressUpdate(int rate) {
            }
        });
    }

    /**
     * 查询未读列表
     */
    public void queryReadtrace() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("annSid", getIntent().getStringExtra("annSid"));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("readFlag", "0");
            biz.put("pageNo", "0");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.readtrace.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                if (result != null) {
                    JSONObject biz = result.optJSONObject("biz");
                    if (biz != null && biz.optJSONArray("unReadList") != null) {
                        unReadList = GsonTools.changeGsonToList(biz.optJSONArray("unReadList").toString(), AcceptPersonBean.class);
                        adapter.setAcceptList(unReadList);
                    }
                }
            }

            @Override
            public void onProgressUpdate(int rate) {
            }
        });
    }

    /**
     * 短信群发
     */
    public void sendMulti() {
        UtilMethod.showProgressDialog(context, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "sendMulti");
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            biz.put("annSid", getIntent().getStringExtra("annSid"));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "msg.toread.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject result) {
                UtilMethod.dismissProgressDialog(context);
                if (result != null) {
                    JSONObject biz = result.optJSONObject("biz");
                    if (biz != null && biz.optBoolean("succ")) {
                        querySmsNum();//发送成功后，刷新短信条数
                        for (int i = 0; i < unReadList.size(); i++) {
                            //标记为已发送
                            unReadList.get(i).sendStatus = true;
                            adapter.notifyDataSetChanged();

                            tvGroupRead.setTextColor(getResources().getColor(R.color.gray_text));
                            tvGroupRead.setBackgroundResource(R.drawable.gray_radius_bg);
                            tvGroupRead.setEnabled(false);
                        }
                    }
                }
            }

            @Override
            public void onProgressUpdate(int rate) {
            }
        });
    }
}
