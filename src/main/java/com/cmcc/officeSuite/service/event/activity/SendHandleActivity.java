/*
 * Shows one sent item handed over by the launching intent and, while the item is pending, lets the
 * sender ask the server to text a reminder to the receiver. onCreate fills the labels from the
 * EventBean and picks the action label and remark from its type and status. onClick then sends the
 * back area to finish and the action label to readThing, which posts the item id and reports the
 * answer in a toast.
 */
package com.cmcc.officeSuite.service.event.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.event.bean.EventBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已发事宜处理页
 * 
 */
public class SendHandleActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * The progress container is shown while the reminder request runs and hidden when its response
	 * arrives.
	 */
	private LinearLayout mBackLL, mProgressLL;

	private TextView mTitleTv, mTypeTv, mReceiverNameTv, mContentTv, mLeftTv, mRemarkTv;

	/**
	 * Set once in onCreate and read again by onClick.
	 */
	private EventBean mBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_send_handle);

		mBackLL = (LinearLayout) findViewById(R.id.send_handle_back_ll);

		mTitleTv = (TextView) findViewById(R.id.send_handle_title_tv);
		mTypeTv = (TextView) findViewById(R.id.send_handle_type_tv);
		mReceiverNameTv = (TextView) findViewById(R.id.send_handle_receiver_name_tv);
		mContentTv = (TextView) findViewById(R.id.send_handle_content_tv);
		mLeftTv = (TextView) findViewById(R.id.send_handle_left_tv);

		mProgressLL = (LinearLayout) findViewById(R.id.send_handle_progress_ll);
		
		mRemarkTv = (TextView) findViewById(R.id.send_handle_remark_tv);

		// The launching intent must carry an EventBean under "bean"; if it is absent, the getters
		// below fail on null.
		mBean = (EventBean) getIntent().getSerializableExtra("bean");

		mTitleTv.setText(mBean.getTitle());
		mReceiverNameTv.setText(mBean.getReceiveName());
		mContentTv.setText(mBean.getContent());

		// Any type other than 1 gets the second label, but the status branches below test type 2
		// explicitly.
		if (mBean.getType() == 1) {
			mTypeTv.setText("请示");
		} else {
			mTypeTv.setText("提醒");
		}

		// Status 1 turns the left label into the reminder button. Statuses 2 and 3 make it a
		// result label with the audit opinion as the remark. Any other status and type pair leaves
		// both labels as the layout set them.
		if (mBean.getStatus() == 1) {
			mLeftTv.setText("点击发送催读短信");
			mRemarkTv.setText("用户暂未审批，您可点击发送催读短信按钮提醒接收人查看，每天仅可催读一次！");
		} else if (mBean.getStatus() == 2&&mBean.getType()==1) {
			mLeftTv.setText("用户已同意");
			mRemarkTv.setText(mBean.getAudit_optinion());
		} else if (mBean.getStatus() == 2&&mBean.getType()==2) {
			mLeftTv.setText("用户已同步到工作日历");
			mRemarkTv.setText(mBean.getAudit_optinion());
		} else if (mBean.getStatus() == 3&&mBean.getType()==1) {
			mLeftTv.setText("用户已不同意");
			mRemarkTv.setText(mBean.getAudit_optinion());
		} else if (mBean.getStatus() == 3&&mBean.getType()==2) {
			mLeftTv.setText("用户已阅读");
			mRemarkTv.setText(mBean.getAudit_optinion());
		}

		bindOnClickListener(mBackLL, mLeftTv);
	}

	private void bindOnClickListener(View... views) {
		for (View v : views) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_handle_back_ll:
			finish();
			break;

		case R.id.send_handle_left_tv:
			// Only pending items send a request, so tapping a result label does nothing.
			if (1== mBean.getStatus()) {
				readThing(mBean.getImportant_thing_id());
			}
			break;

		default:
			break;
		}

	}

	private void readThing(int id) {

		mProgressLL.setVisibility(View.VISIBLE);

		JSONObject obj = new JSONObject();
		try {
			obj.put("id", id);

			AsyncRequest.request(obj, "importantThing.readThing", new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject result) {
					mProgressLL.setVisibility(View.GONE);

					// A null result is treated as a network failure.
					if (result == null) {
						Toast.makeText(SendHandleActivity.this, "从服务器获取数据失败，请检查网络是否连接", Toast.LENGTH_SHORT).show();
						return;
					}

					try {

						// A missing "biz" object throws and is only logged, so no toast appears. A
						// missing "succ" reads as false and is reported as a reminder already sent
						// today.
						boolean succ = result.getJSONObject("biz").optBoolean("succ");

						if (succ) {
							Toast.makeText(SendHandleActivity.this, "发送催读短信成功", Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(SendHandleActivity.this, "今天已经发送过催读短信", Toast.LENGTH_SHORT).show();

					} catch (JSONException e) {

						e.printStackTrace();
					}
				}

				@Override
				public void onProgressUpdate(int progress) {

				}
			});

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
