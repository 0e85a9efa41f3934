/*
 * Lets the user choose three SMS read-reminder options and returns them to the caller, while
 * showing the company's used and total SMS counts as a progress bar with a sliding percentage
 * label. Each option row opens ChoiceActivity with its own request code: 100 for auto send, 200
 * for the time limit and 300 for sending after repeated reminders. onActivityResult stores the
 * returned list index and value and updates that row's text. The confirm button returns autoSend,
 * remindTime and sendBymas as RESULT_OK extras. onCreate measures screenWidth before initViews
 * because the label's layout uses it, and querySmsNum runs after initViews because its callback
 * writes into those views.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.ann.bean.AcceptPersonBean;
import com.cmcc.officeSuite.service.ann.view.TextMoveLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** 短信催读设置界面 */
public class AutoReadSettingActivity extends BaseActivity {
	private Context context = AutoReadSettingActivity.this;
	private TextMoveLayout textMoveLayout;
	/** 进度条当前位置的百分比文字 */
	private TextView text;
	/** 将要显示的文字设置layout布局 */
	private ViewGroup.LayoutParams layoutParams;
	/** 屏幕宽度 */
	private int screenWidth;
	/**
	 * Pixels the percentage label moves per percent of progress; set in moveLayout to 0.85% of the
	 * screen width.
	 */
	private float moveStep = 0f;

	private ProgressBar seekbar;
	private TextView tvAutoSendSms;
	private TextView tvChoiceTime;
	private TextView tvReadTime;
	private TextView tvSendSmsContent;
	private List<AcceptPersonBean> unReadList = new ArrayList<AcceptPersonBean>();// 未读接收人集合
	private TextView tvSmsStatus;
	private RelativeLayout llAutoSendSms;
	private RelativeLayout llReadTime;
	private RelativeLayout llSendSmsContent;
	private LinearLayout llBack;
	public int total = 0;
	public int used = 0;
	/**
	 * The three *_position fields are indexes into ChoiceActivity's list. In the yes/no list [1,
	 * 0], index 1 holds value 0, which is shown as "否". In the hour list, index 0 holds 1 hour. So
	 * the defaults match the value defaults below.
	 */
	private int auto_position = 1;
	private int read_position = 0;
	private int send_position = 1;
	/**
	 * Values returned to the caller. Options the user never opens keep these defaults.
	 */
	private int autoSend = 0;
	private int remindTime = 1;
	private int sendBymas = 0;
	private ImageView ivOk;//确定按钮

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_auto_read_setting);
		// Must be set before initViews, which sizes and positions the label from it.
		screenWidth = getWindowManager().getDefaultDisplay().getWidth();
		initViews();
		querySmsNum();
	}

	// 初始化控件
	public void initViews() {
		ivOk=(ImageView)findViewById(R.id.iv_ok);
		llAutoSendSms = (RelativeLayout) findViewById(R.id.rl_auto_send_sms);
		llReadTime = (RelativeLayout) findViewById(R.id.rl_read_time);
		llSendSmsContent = (RelativeLayout) findViewById(R.id.rl_send_sms);
		tvAutoSendSms = (TextView) findViewById(R.id.tv_auto_send_sms);
		tvReadTime = (TextView) findViewById(R.id.tv_read_time);
		tvChoiceTime = (TextView) findViewById(R.id.tv_choice_time);
		tvSendSmsContent = (TextView) findViewById(R.id.tv_send_sms);

		tvSmsStatus = (TextView) findViewById(R.id.tv_sms_status);

		// 自动滑动的文字显示布局
		text = new TextView(this);
		text.setTextColor(Color.rgb(0, 161, 229));
		text.setTextSize(14);
		// 设置layoutParams 该属性将在onlayout中使用 ，相当于设定的该view限制的区域
		layoutParams = new ViewGroup.LayoutParams(screenWidth,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// 自动滑动的文字显示布局
		textMoveLayout = (TextMoveLayout) findViewById(R.id.textLayout);
		// The label spans the full screen width. It is laid out by hand between y 20 and 80, and
		// moveLayout later shifts only its left edge.
		textMoveLayout.addView(text, layoutParams);
		text.setPadding(15, 0, 40, 0);
		text.layout(0, 20, screenWidth, 80);
		seekbar = (ProgressBar) findViewById(R.id.seekbar);
		
		// auto_position starts at 1 ("否"), so the time-limit row starts disabled and gray until
		// auto send is switched on.
		if (auto_position == 0) {
			llReadTime.setEnabled(true);
			tvChoiceTime.setTextColor(getResources().getColor(R.color.text_color_black));
			tvReadTime.setTextColor(getResources().getColor(R.color.text_color_black));
		} else {
			llReadTime.setEnabled(false);
			tvChoiceTime.setTextColor(getResources().getColor(R.color.gray_text));
			tvReadTime.setTextColor(getResources().getColor(R.color.gray_text));
		}

		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 自动发送短信点击事件
		llAutoSendSms.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 0 asks ChoiceActivity for the yes/no list, and the current index is passed
				// so it is preselected.
				Intent intent = new Intent(context, ChoiceActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("position", auto_position);
				startActivityForResult(intent, 100);
			}
		});
		// 催读时限点击事件
		llReadTime.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Type 1 asks for the hour list, and request code 200 routes the answer to the
				// time-limit branch.
				Intent intent = new Intent(context, ChoiceActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("position", read_position);
				startActivityForResult(intent, 200);
			}
		});
		// 多次催办后发送指定人员
		llSendSmsContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, ChoiceActivity.class);
				intent.putExtra("type", 0);
				intent.putExtra("position", send_position);
				startActivityForResult(intent, 300);
			}
		});
		//设置点击事件
		ivOk.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sends whatever values were last chosen in this screen.
				Intent intent=new Intent();
				intent.putExtra("autoSend", autoSend);
				intent.putExtra("remindTime", remindTime);
				intent.putExtra("sendBymas", sendBymas);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 设置催读时限选项
		if (requestCode == 200 && resultCode == RESULT_OK) {
			if (data != null) {
				read_position = data.getIntExtra("position", 0);
				remindTime = data.getIntExtra("value", 1);
				tvReadTime.setText(remindTime+"小时");
			}
			// 设置多次催办后发送指定人员选项
		} else if (requestCode == 300 && resultCode == RESULT_OK) {
			if (data != null) {
				send_position = data.getIntExtra("position", 1);
				sendBymas = data.getIntExtra("value", 0);
				// Index 1 in the yes/no list is value 0, meaning no.
				if (send_position == 1) {
					tvSendSmsContent.setText("否");
				} else {
					tvSendSmsContent.setText("是");
				}
			}
			// 设置自动发送选项
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			if (data != null) {
				auto_position = data.getIntExtra("position", 1);
				autoSend = data.getIntExtra("value", 0);
				// Turning auto send off disables the time-limit row only visually. remindTime
				// keeps its last value and is still returned.
				if (auto_position == 1) {
					llReadTime.setEnabled(false);
					tvAutoSendSms.setText("否");
					tvChoiceTime.setTextColor(getResources().getColor(R.color.gray_text));
					tvReadTime.setTextColor(getResources().getColor(R.color.gray_text));
				} else {
					llReadTime.setEnabled(true);
					tvAutoSendSms.setText("是");
					tvChoiceTime.setTextColor(getResources().getColor(R.color.text_color_black));
					tvReadTime.setTextColor(getResources().getColor(R.color.text_color_black));
				}
			}
		}
	}

	/** 获取短信条数 */
	public void querySmsNum() {
		// The dialog is dismissed only inside onResponse.
		UtilMethod.showProgressDialog(context, "请等待");
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "querySmsNum");
			biz.put("companyId",SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "msg.toread.app", new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						UtilMethod.dismissProgressDialog(context);
						if (resp != null) {
							JSONObject biz = resp.optJSONObject("biz");
							if (biz != null) {
									// The label shows the raw strings from the response. The
									// counts used for the bar are read with optInt, so a missing
									// field becomes 0.
									tvSmsStatus.setText(biz.optString("used") + "条/"+ biz.optString("total") + "条");
									total = biz.optInt("total");
									used = biz.optInt("used");
									moveLayout(total, used);
							}
						}
					}

					@Override
					public void onProgressUpdate(int percent) {
					}
				});
	}
	public void moveLayout(int total, int used) {
		// Percent is computed as used divided by one hundredth of total, then rounded. For
		// example, total 500 and used 120 give 120 / 5.0 = 24.
		int scale = (int) Math.round(used / (total / 100.0));
		seekbar.setProgress(scale);
		text.setText(scale + "%");
		// 按进度移动百分比文字的位置
		moveStep = (float) (screenWidth / 100f * 0.85);
		text.layout((int) (seekbar.getProgress() * moveStep), 20, screenWidth,
				80);
	}
}
