/*
 * A screen for flow red packets. It shows the user's avatar, and the number and total size of
 * their unused red packets. It also holds entry buttons to other red packet screens. onResume
 * requests the unused packets again, so the counts refresh whenever the screen returns to the
 * front. The progress bar covers the time from the request until the response arrives.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 流量红包：我的未使用红包个数与流量，抽奖、发红包、邀请好友的入口。
 */
public class FlowRedEnvelopesActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mBackLL;
	private ImageButton mAddIb;
	private TextView mHeadTv;
	private RoundImageView mHeadRiv;
	private TextView mCountTv;
	private TextView mQuotaTv;
	private LinearLayout mSendLL;
	private LinearLayout mInviteLL;
	private LinearLayout mProgressLL;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flowredenvelopes);
		mBackLL = (LinearLayout) findViewById(R.id.redenvelopes_back_ll);
		mAddIb = (ImageButton) findViewById(R.id.redenvelopes_add_ib);
		mHeadTv = (TextView) findViewById(R.id.redenvelopes_head_tv);
		mHeadRiv = (RoundImageView) findViewById(R.id.redenvelopes_head_riv);
		mCountTv = (TextView) findViewById(R.id.redenvelopes_count_tv);
		mQuotaTv = (TextView) findViewById(R.id.redenvelopes_quota_tv);
		mSendLL = (LinearLayout) findViewById(R.id.redenvelopes_send_ll);
		mInviteLL = (LinearLayout) findViewById(R.id.redenvelopes_invite_ll);
		mProgressLL = (LinearLayout) findViewById(R.id.redenvelopes_progress_ll);
		mBackLL.setOnClickListener(this);
		mAddIb.setOnClickListener(this);
		mSendLL.setOnClickListener(this);
		mInviteLL.setOnClickListener(this);

		// The head image and name come from the stored login employee id and name.
		FilePath.showHeadImage(this, mHeadTv, mHeadRiv, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
				SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Querying in onResume instead of onCreate picks up packets used or received on the
		// screens launched below.
		queryUnUseRedBag();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.redenvelopes_back_ll:
			finish();
			break;
		case R.id.redenvelopes_add_ib:
			startActivity(new Intent(this, RedenvelopesActivity.class));
			break;
		case R.id.redenvelopes_send_ll:
			startActivity(new Intent(this, SendRedenvelopesActivity.class));
			break;
		case R.id.redenvelopes_invite_ll:
			startActivity(new Intent(this, RecomdActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 查询未使用的红包：个数与流量合计
	 */
	private void queryUnUseRedBag() {
		// Only onResponse hides the progress bar, so it stays shown if no response ever comes.
		mProgressLL.setVisibility(View.VISIBLE);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			//状态(1未使用)
			jsonObject.put("status", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(jsonObject, "flowRedBag.queryRedBag", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				mProgressLL.setVisibility(View.GONE);
				if (resp == null) {
					// On a null response, the previous count and quota texts stay as they were.
					ToastUtil.show("服务器返回数据空");
					return;
				}
				// The packets are read from biz.list. A missing biz or list gives a null array,
				// which is counted as zero packets.
				JSONArray ja = resp.optJSONObject("biz") == null ? null : resp.optJSONObject("biz").optJSONArray("list");
				int quota = 0;
				int count = ja == null ? 0 : ja.length();
				for (int i = 0; i < count; i++) {
					// Entries with no quota add 0. For example, quotas 10 and 20 show as "2个" and
					// "30M".
					quota += ja.optJSONObject(i).optInt("quota");
				}
				mCountTv.setText(count + "个");
				mQuotaTv.setText(quota + "M");
			}

			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
}
