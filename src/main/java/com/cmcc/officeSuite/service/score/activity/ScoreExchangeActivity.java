/*
 * A screen for exchanging score points. It runs two requests in a fixed chain. queryIntegral
 * fetches the user's total score, shows it, and builds the goods adapter with that score. Only
 * then does queryGoods fetch the goods and add them to that adapter. One progress dialog spans
 * both requests and is closed in the second response.
 */
package com.cmcc.officeSuite.service.score.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.score.adapter.ScoreGoodsAdapter;
import com.cmcc.officeSuite.service.score.bean.IntegralGoods;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分兑换：显示当前积分和可兑换的商品
 */
public class ScoreExchangeActivity extends BaseActivity {

    public TextView tvScore;

    private ListView lvGoods;

    private ScoreGoodsAdapter adapter;

    /**
     * The activity itself is kept as the context for the progress dialog calls.
     */
    private Context context = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_exchange);
        tvScore = (TextView) findViewById(R.id.tv_score);
        lvGoods = (ListView) findViewById(R.id.lv_goods);
        // The score shows 0 until the first response replaces it.
        tvScore.setText(String.format(getResources().getString(R.string.score), 0));
        findViewById(R.id.ibtn_top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        queryIntegral();
    }

    /**
     * 查询累计积分，再加载商品
     */
    public void queryIntegral() {
        // This dialog is closed only in queryGoods' response, so calling queryIntegral on its own
        // leaves the dialog showing until that response arrives.
        UtilMethod.showProgressDialog(context, "请等待");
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
                // The score stays 0 if the response, biz or result is missing, or if succ is
                // false. The goods are still loaded in that case.
                int intetralSum = 0;
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")
                        && resp.optJSONObject("biz").optJSONObject("result") != null) {
                    intetralSum = resp.optJSONObject("biz").optJSONObject("result").optInt("intetralSum");
                }
                tvScore.setText(String.format(getResources().getString(R.string.score), intetralSum));
                // The adapter is created here with the score before queryGoods runs, because
                // queryGoods' response calls adapter.addDatas. Calling queryGoods first would hit
                // a null adapter.
                adapter = new ScoreGoodsAdapter(ScoreExchangeActivity.this, intetralSum);
                lvGoods.setAdapter(adapter);
                queryGoods();
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }

    /**
     * 查询可兑换的商品
     */
    public void queryGoods() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "queryGoods");
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.integral.task", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                // The dialog is closed on every response, including failures, so it never stays
                // open after a reply.
                UtilMethod.dismissProgressDialog(context);
                if (resp != null && resp.optJSONObject("biz") != null && resp.optJSONObject("biz").optBoolean("succ")) {
                    JSONArray result = resp.optJSONObject("biz").optJSONArray("result");
                    if (result != null) {
                        // On success, the result array is turned into IntegralGoods and added to
                        // the adapter built in queryIntegral. A missing array adds nothing.
                        adapter.addDatas(GsonTools.changeGsonToList(result.toString(), IntegralGoods.class));
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {

            }
        });
    }
}
