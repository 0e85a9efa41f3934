/*
 * Shows a received event, passed in as the Serializable extra "bean", and lets the receiver act on
 * it. onCreate sets the labels and which controls work from the bean's type (1 is a request,
 * anything else a reminder) and status. The left button calls handingThing with status 2 and the
 * right with status 3. handingThing either posts to "importantThing.handingThing" directly or, for
 * a reminder with status 2, first opens NewEventListActivity to sync to the calendar;
 * onActivityResult then sends the status 2 post itself. Every non-null server reply broadcasts
 * "eventUpdateData" before "succ" is checked.
 */
package com.cmcc.officeSuite.service.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.calendar.activity.NewEventListActivity;
import com.cmcc.officeSuite.service.event.bean.EventBean;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveHandleActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout mBackLL;
	private TextView mTitleTv;
	private TextView mTypeTv;
	private TextView mSenderNameTv;
	private TextView mContentTv;
	private EditText mRemarkEt;
	private TextView mLeftTv;
	private TextView mRightTv;
	private LinearLayout mProgressLL;

	/**
	 * Required extra: onCreate reads its fields at once and the handlers read its type, status and
	 * ID.
	 */
	private EventBean mBean;

	private final String EVENT_UPDATE_DATA = "eventUpdateData";
	/**
	 * Request code for the calendar screen opened from handingThing and matched in
	 * onActivityResult.
	 */
	private final int CREATE_CALENDAR = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_receive_handle);
		mBackLL = (LinearLayout) findViewById(R.id.receive_handle_back_ll);
		mTitleTv = (TextView) findViewById(R.id.receive_handle_title_tv);
		mTypeTv = (TextView) findViewById(R.id.receive_handle_type_tv);
		mSenderNameTv = (TextView) findViewById(R.id.receive_handle_sender_name_tv);
		mContentTv = (TextView) findViewById(R.id.receive_handle_content_tv);
		mRemarkEt = (EditText) findViewById(R.id.receive_handle_remark_et);
		mLeftTv = (TextView) findViewById(R.id.receive_handle_left_tv);
		mRightTv = (TextView) findViewById(R.id.receive_handle_right_tv);
		mProgressLL = (LinearLayout) findViewById(R.id.receive_handle_progress_ll);

		mBean = (EventBean) getIntent().getSerializableExtra("bean");
		mTitleTv.setText(mBean.getTitle());
		mSenderNameTv.setText(mBean.getSendName());
		mContentTv.setText(mBean.getContent());

		bindOnClickListener(mBackLL, mLeftTv, mRightTv);

		// Label table: a type 1 event with status 1 gets agree and disagree; a type 1 event with
		// any other status gets the already-decided labels; a reminder gets sync-to-calendar and
		// read, in past-tense form once its status is not 1.
		if (mBean.getType() == 1) {
			mTypeTv.setText("请示");
			mRemarkEt.setHint("输入处理意见");
			if (mBean.getStatus() == 1) {
				mLeftTv.setText("同意");
				mRightTv.setText("不同意");
			} else {
				mLeftTv.setText("已同意");
				mRightTv.setText("已不同意");
			}
		} else {
			mTypeTv.setText("提醒");
			mRemarkEt.setHint("输入处理意见");
			if (mBean.getStatus() == 1) {
				mLeftTv.setText("同步至日历");
				mRightTv.setText("已阅");
			} else {
				mLeftTv.setText("已同步至日历");
				mRightTv.setText("已阅");
			}
		}
		// Any status other than 1 means the event was already handled, so the prompt hint is
		// cleared.
		if (mBean.getStatus() != 1) {
			mRemarkEt.setHint("");
		}

		if (mBean.getStatus() == 2) {
			mRemarkEt.setText(mBean.getAudit_optinion());
			mRemarkEt.setEnabled(false);
			// This must follow bindOnClickListener, because setOnClickListener makes a view
			// clickable again; called in the other order, this setting would be undone.
			mLeftTv.setClickable(false);
			mRightTv.setVisibility(View.GONE);
		} else if (mBean.getStatus() == 3) {
			// Status 3 shows the stored opinion as read-only. A request hides the left button. A
			// reminder keeps the left button clickable, relabelled, so it can still be synced to
			// the calendar.
			mRemarkEt.setText(mBean.getAudit_optinion());
			mRemarkEt.setEnabled(false);
			if (mBean.getType() == 1) {
				mLeftTv.setVisibility(View.GONE);
			} else {
				mLeftTv.setVisibility(View.VISIBLE);
				mLeftTv.setText("同步至日历");
			}
			mRightTv.setClickable(false);
		}
	}

	private void bindOnClickListener(View... views) {
		for (View v : views)
			v.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CREATE_CALENDAR) {
			if (data == null)
				return;
			// Status 3 reminder: the calendar screen only added the entry, so the user gets a
			// success toast and the screen closes without a server call. The status stays 3, and
			// the "succ" extra is not read here.
			if (mBean.getStatus() == 3 && mBean.getType() != 1) {
				Toast.makeText(this, "同步至日历成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// Otherwise the server is told of status 2 only when the calendar screen returns
				// "succ" true. A false or missing value does nothing, with no toast.
				boolean succ = data.getBooleanExtra("succ", false);
				if (succ) {
					String auditOpinion = mRemarkEt.getText().toString();
					int importantThingId = mBean.getImportant_thing_id();
					mProgressLL.setVisibility(View.VISIBLE);
					JSONObject obj = new JSONObject();
					try {
						// The status is fixed at 2 because this path starts only from the left
						// button, through handingThing's calendar branch.
						obj.put("status", 2);
						obj.put("auditOpinion", auditOpinion);
						obj.put("importantThingId", importantThingId);
						AsyncRequest
								.request(
										obj,
										"importantThing.handingThing",
										new AsyncRequest.OnResponseListener<JSONObject>() {
											@Override
											public void onProgressUpdate(
													int progress) {
											}

											@Override
											public void onResponse(
													JSONObject resp) {
												mProgressLL
														.setVisibility(View.GONE);
												if (resp == null) {
													Toast
															.makeText(
																	ReceiveHandleActivity.this,
																	"数据提交到服务器失败，请检查网络是否连接！",
																	Toast.LENGTH_SHORT)
															.show();
												} else {
													// The refresh broadcast goes out before "biz" is
													// parsed, so listening lists reload even when "succ"
													// is false or "biz" is missing.
													Intent intentRefresh = new Intent(
															EVENT_UPDATE_DATA);
													sendBroadcast(intentRefresh);
													try {
														JSONObject biz = resp
																.getJSONObject("biz");
														boolean succ = biz
																.optBoolean("succ");
														// For a reminder, the screen closes only on success;
														// on failure it toasts and stays open. Any other
														// type closes whatever "succ" is.
														if (mBean.getType() == 2) {
															if (true == succ) {
																Toast
																		.makeText(
																				ReceiveHandleActivity.this,
																				"同步至日历成功",
																				Toast.LENGTH_SHORT)
																		.show();
																finish();
															} else {
																Toast
																		.makeText(
																				ReceiveHandleActivity.this,
																				"同步至日历失败",
																				Toast.LENGTH_SHORT)
																		.show();
															}
														}else{
															finish();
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
			}
		}
	}

	private void handingThing(int status, String auditOpinion,
			int importantThingId) {
		// Example: a reminder (type 2) with the left button (status 2) opens the calendar screen
		// and sends nothing yet. A reminder with the right button (status 3), or a request with
		// either button, posts straight away.
		if (mBean.getType() == 2 && status == 2) {
			Intent intent = new Intent(this, NewEventListActivity.class);
			intent.putExtra("bean", mBean);
			startActivityForResult(intent, CREATE_CALENDAR);
		} else {
			// The progress bar is hidden again at the start of onResponse.
			mProgressLL.setVisibility(View.VISIBLE);
			JSONObject obj = new JSONObject();
			try {
				obj.put("status", status);
				obj.put("auditOpinion", auditOpinion);
				obj.put("importantThingId", importantThingId);
				AsyncRequest
						.request(
								obj,
								"importantThing.handingThing",
								new AsyncRequest.OnResponseListener<JSONObject>() {
									@Override
									public void onProgressUpdate(int progress) {
									}

									@Override
									public void onResponse(JSONObject resp) {
										mProgressLL.setVisibility(View.GONE);
										if (resp == null) {
											Toast
													.makeText(
															ReceiveHandleActivity.this,
															"数据提交到服务器失败，请检查网络是否连接！",
															Toast.LENGTH_SHORT)
													.show();
										} else {
											Intent intentRefresh = new Intent(
													EVENT_UPDATE_DATA);
											sendBroadcast(intentRefresh);
											try {
												JSONObject biz = resp
														.getJSONObject("biz");
												boolean succ = biz
														.optBoolean("succ");
												// Here type 2 with status 2 never happens, since
												// that case went to the calendar screen, so every
												// reply comes through the last two branches below.
												if (mBean.getType() == 2
														&& status == 2) {
													if (true == succ) {
														Toast
																.makeText(
																		ReceiveHandleActivity.this,
																		"同步至日历成功",
																		Toast.LENGTH_SHORT)
																.show();
														finish();
													} else {
														Toast
																.makeText(
																		ReceiveHandleActivity.this,
																		"同步至日历失败",
																		Toast.LENGTH_SHORT)
																.show();
													}
												} else if (true == succ) {
													// A successful reply closes the screen; a failed one
													// toasts and keeps the screen open so the user can
													// retry.
													finish();
												} else {
													Toast
															.makeText(
																	ReceiveHandleActivity.this,
																	"处理失败",
																	Toast.LENGTH_SHORT)
															.show();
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
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.receive_handle_back_ll:
			finish();
			break;
		case R.id.receive_handle_left_tv:
			// status 1 未处理 2 同意 3 不同意
			final String auditOpinion = mRemarkEt.getText().toString();
			final int importantThingId = mBean.getImportant_thing_id();
			// The left button always sends status 2 and the right button always sends status 3;
			// both send the current remark text and the bean's ID.
			final int status = 2;
			handingThing(status, auditOpinion, importantThingId);
			break;
		case R.id.receive_handle_right_tv:
			final String auditOpinion2 = mRemarkEt.getText().toString();
			final int importantThingId2 = mBean.getImportant_thing_id();
			final int status2 = 3;
			handingThing(status2, auditOpinion2, importantThingId2);
			break;
		}
	}
}
