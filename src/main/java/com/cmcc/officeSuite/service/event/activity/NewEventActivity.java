/*
 * Builds a new "important thing" event from a theme, one receiver, body text and a type of 1 or 2.
 * onClick routes every tap: the receiver icon opens the contacts selector, and onActivityResult
 * copies the picked person into mNames and mMobiles. The OK icon checks all three inputs and asks
 * for confirmation in a dialog. Confirming calls sendThing, which posts the data to
 * "importantThing.sendThing" through AsyncRequest; on success it broadcasts "eventUpdateData" so
 * listening screens can refresh, then closes.
 */
package com.cmcc.officeSuite.service.event.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewEventActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout mBackLL;
	private ImageView mOkIb;
	private EditText mThemeEt;
	private LinearLayout mProgressLL;
	private LinearLayout mAskForLL;
	private ImageView mAskForIv;
	private LinearLayout mRemindLL;
	private ImageView mRemindIv;
	private ImageView mAddReceiverIv;
	private TextView mAddReceiverTv;
	private EditText mTextEt;

	/**
	 * Event type sent as "type": the ask-for row sets it to 1 and the remind row sets it to 2. It
	 * starts at 1, so a user who never taps either row sends type 1.
	 */
	private int mType = 1;
	/**
	 * mMobiles and mNames stay empty until a receiver is chosen, and the OK check refuses to
	 * submit while either is empty.
	 */
	private String mMobiles = "";
	private String mNames = "";

	/**
	 * Request code passed to startActivityForResult and matched in onActivityResult for the
	 * contacts selector.
	 */
	private final int ADD_RECEIVER = 1;
	/**
	 * Broadcast action sent after a successful create; ReceiveHandleActivity broadcasts the same
	 * string after handling an event.
	 */
	private final String EVENT_UPDATE_DATA = "eventUpdateData";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_event);

		mBackLL = (LinearLayout) findViewById(R.id.new_event_back_ll);
		mOkIb = (ImageView) findViewById(R.id.new_event_ok_ib);
		mThemeEt = (EditText) findViewById(R.id.new_event_theme_et);
		mProgressLL = (LinearLayout) findViewById(R.id.new_event_progress_ll);
		mAskForLL = (LinearLayout) findViewById(R.id.new_event_ask_for_ll);
		mAskForIv = (ImageView) findViewById(R.id.new_event_ask_for_iv);
		mRemindLL = (LinearLayout) findViewById(R.id.new_event_remind_ll);
		mRemindIv = (ImageView) findViewById(R.id.new_event_remind_iv);
		mAddReceiverIv = (ImageView) findViewById(R.id.new_event_add_receiver_iv);
		mAddReceiverTv = (TextView) findViewById(R.id.new_event_add_receiver_tv);
		mTextEt = (EditText) findViewById(R.id.new_event_text_et);

		// Only these six views are routed to onClick; the text fields and the receiver label are
		// not.
		bindOnClickListener(mBackLL, mOkIb, mProgressLL, mAskForLL, mRemindLL,
				mAddReceiverIv);
	}

	private void bindOnClickListener(View... views) {
		for (View v : views)
			v.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.new_event_back_ll:
			finish();
			break;
		case R.id.new_event_ok_ib:
			// The checks run in order (theme, then receiver, then body). The first that fails
			// toasts and breaks out of the switch, so no dialog or request follows.
			final String title = mThemeEt.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				Toast.makeText(this, "主题不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(mNames) || TextUtils.isEmpty(mMobiles)) {
				Toast.makeText(this, "请选择接收人！", Toast.LENGTH_SHORT).show();
				break;
			}
			final String content = mTextEt.getText().toString().trim();
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "正文不能为空！", Toast.LENGTH_SHORT).show();
				break;
			}
			// title and content are final so the dialog's listener can capture them; mMobiles,
			// mNames and mType are read when the OK button is tapped.
			final RedPackageTipDialog dialog = new RedPackageTipDialog(this);
			dialog.getTitleView().setText("新建重要的事");
			dialog.getContentView().setText("是否确认提交新建重要的事？");
			dialog.getGoonBtn().setVisibility(View.GONE);
			dialog.getOkBtn().setVisibility(View.VISIBLE);
			dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					sendThing(mMobiles, mNames, title, content, mType);
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		case R.id.new_event_ask_for_ll:
			mType = 1;
			mAskForIv.setImageResource(R.drawable.dep_tree_checked_bg1);
			mRemindIv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			break;
		case R.id.new_event_remind_ll:
			mType = 2;
			mAskForIv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
			mRemindIv.setImageResource(R.drawable.dep_tree_checked_bg1);
			break;
		case R.id.new_event_add_receiver_iv:
			Intent intent = new Intent(this, LinkManSelectActivity.class);
			// The selector is asked for a single choice within a department, and the logged-in
			// employee's ID is passed as "filterOut".
			intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
			intent.putExtra("isInDepartment", true);
			intent.putExtra("singleChoise", true);
			ArrayList<String> list = new ArrayList<String>();
			list.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			intent.putStringArrayListExtra("filterOut", list);
			startActivityForResult(intent, ADD_RECEIVER);
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == ADD_RECEIVER) {
			// A null Intent leaves the previously chosen receiver and its label unchanged.
			if (data == null)
				return;
			ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data
					.getSerializableExtra("SELECTED_EMPLOYEES");
			// Only the first selected employee is used, which matches the single-choice request.
			mNames = employees.get(0).getName();
			mMobiles = employees.get(0).getMobile();
			mAddReceiverTv.setText(mNames);
		}
	}

	private void sendThing(String mobiles, String names, String title,
			String content, int type) {
		// The progress bar is shown before the request and hidden at the start of onResponse,
		// whatever the reply.
		mProgressLL.setVisibility(View.VISIBLE);
		JSONObject obj = new JSONObject();
		try {
			// "mobile1" and "name1" are the sender, read from the stored login values; "mobile2"
			// and "name2" are the chosen receiver.
			obj.put("mobile1", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("mobile2", mobiles);
			obj.put("name1", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			obj.put("name2", names);
			obj.put("title", title);
			obj.put("content", content);
			obj.put("type", type);
			AsyncRequest.request(obj, "importantThing.sendThing",
					new AsyncRequest.OnResponseListener<JSONObject>() {
						@Override
						public void onProgressUpdate(int progress) {
						}
						@Override
						public void onResponse(JSONObject resp) {
							mProgressLL.setVisibility(View.GONE);
							// A null reply is treated as a network failure.
							if (resp == null) {
								Toast.makeText(NewEventActivity.this,
										"提交数据失败，请检查网络是否连接！",
										Toast.LENGTH_SHORT).show();
							} else {
								try {
									// getJSONObject throws when "biz" is missing; the catch below
									// only logs it, so no toast appears in that case.
									JSONObject biz = resp
											.getJSONObject("biz");
									// A missing "succ" counts as failure.
									boolean succ = biz.optBoolean("succ",
											false);
									if (succ) {
										Toast.makeText(NewEventActivity.this,
												"新建事项成功！", Toast.LENGTH_SHORT)
												.show();
										Intent intent = new Intent(
												EVENT_UPDATE_DATA);
										// The broadcast goes out before finish() so listeners
										// refresh while this screen closes.
										sendBroadcast(intent);
										finish();
									} else {
										Toast.makeText(NewEventActivity.this,
												"新建事项失败！", Toast.LENGTH_SHORT)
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
