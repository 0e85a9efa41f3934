/*
 * Shows one announcement's read and unread counts and its read rate, fetched once from the
 * ann.readtrace.app request. The SMS button appears only to the announcement's creator. The view
 * is built once and reused. lazyLoad runs only after the view is ready and the fragment is
 * visible, and mHasLoadedOnce stops it from running again. Both the request and the SMS button
 * take the announcement sid from the hosting AnnReadActivity's jo, so the fragment works only
 * inside that activity.
 */
package com.cmcc.officeSuite.service.ann.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.BaseFragment;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.service.ann.activity.AnnReadActivity;
import com.cmcc.officeSuite.service.ann.activity.SmsReadActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公告阅读统计：已读、未读人数和阅读率。公告发布人（crtUserId）可进入短信提醒未读人员。
 */
public class StatisticsFragment extends BaseFragment {
    /**
     * Must be set before the view is first created, because the button's visibility is decided
     * then; a null value never matches, so the button stays hidden.
     */
    public String crtUserId;
    private View rootView;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private TextView tvRead, tvUnRead, tvRate;
    private ProgressBar pbRate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view and its widgets are kept across view recreation, so the loaded numbers
        // remain.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_ann_statistics, container, false);
            tvRead = (TextView) rootView.findViewById(R.id.tv_statistics_read);
            tvUnRead = (TextView) rootView.findViewById(R.id.tv_statistics_unread);
            tvRate = (TextView) rootView.findViewById(R.id.tv_statistics_rate);
            pbRate = (ProgressBar) rootView.findViewById(R.id.pb_statistics_rate);
            View smsBtn = rootView.findViewById(R.id.tv_statistics_sms);
            smsBtn.setVisibility(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID).equals(crtUserId) ? View.VISIBLE : View.GONE);
            smsBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), SmsReadActivity.class);
                    intent.putExtra("annSid", ((AnnReadActivity) getActivity()).jo.optString("sid"));
                    startActivity(intent);
                }
            });
            // The ready flag is set before lazyLoad so the first call can load if the fragment is
            // already visible; otherwise this call returns early and loading waits for a later
            // lazyLoad call.
            isPrepared = true;
            lazyLoad();
        }
        // The cached view may still be attached to the previous container; a view can have only
        // one parent, so it is detached before being returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /** 阅读率（百分比，四舍五入）；没有接收人时为 0 */
    public static int readRate(int readCount, int unReadCount) {
        int total = readCount + unReadCount;
        // Float maths avoids integer division: 3 read and 1 unread gives 75, 1 of 3 gives 33, and
        // 2 of 3 gives 67.
        return total == 0 ? 0 : Math.round(readCount * 100f / total);
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        // Set before the request, so a failed or empty response is not retried.
        mHasLoadedOnce = true;
        JSONObject biz = new JSONObject();
        try {
            biz.put("annSid", ((AnnReadActivity) getActivity()).jo.optString("sid"));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("readFlag", -1);
            biz.put("pageNo", 1);
            // Only the two counts are read from the response, so a single one-row page is
            // requested.
            biz.put("pageSize", 1);
        } catch (JSONException e) {
            // Even after a JSONException the request is still sent, with whatever fields were
            // already put.
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.readtrace.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onResponse(JSONObject resp) {
                // The response can arrive after the fragment is detached; isAdded stops it from
                // touching views that are no longer shown.
                if (resp == null || !isAdded() || resp.optJSONObject("biz") == null) {
                    return;
                }
                JSONObject biz = resp.optJSONObject("biz");
                // Missing counts read as 0, and with both at 0 the rate is 0 rather than a
                // division by zero.
                int read = biz.optInt("readCount");
                int unRead = biz.optInt("unReadCount");
                int rate = readRate(read, unRead);
                tvRead.setText("已读：" + read + "人");
                tvUnRead.setText("未读：" + unRead + "人");
                tvRate.setText("阅读率：" + rate + "%");
                pbRate.setProgress(rate);
            }
        });
    }
}
