/*
 * Shows one memo template that arrives as the "data" intent extra, filling its subject, content,
 * send date, send time and type radio buttons. onCreate runs the setup steps in a fixed order: the
 * layout must be set before any view lookup, and initParams must load the template before
 * initViews reads it. The top "more" button hands the same template back to the caller as a
 * RESULT_OK result. Back closes the screen without setting a result.
 */
package com.cmcc.officeSuite.service.memo.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;

public class MemoTempActivity extends BaseActivity implements
		View.OnClickListener {
	private Activity act = this;
	String companyId;
	String employeeId;
	ImageView mImgMore;
	TextView mTxtSubject;
	TextView mTxtDate;
	TextView mTxtTime;
	RadioButton mRbQings;
	RadioButton mRbDuban;
	TextView mTxtContent;
	
	MemoTemp info;

	void setLayout() {
		setContentView(R.layout.memo_temp_activity);
	}

	void initParams() {
		companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
		employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		info = (MemoTemp) getIntent().getSerializableExtra("data");
	}

	void setTitle() {
		mImgMore = (ImageView) findViewById(R.id.ibtn_top_more);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		mImgMore.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_top_title))
				.setText(R.string.memo_temp_title_temp_title);
	}

	void findViews() {
		mTxtSubject = (TextView) findViewById(R.id.txt_title);
		mTxtDate = (TextView) findViewById(R.id.txt_date);
		mTxtTime = (TextView) findViewById(R.id.txt_time);
		mRbQings = (RadioButton) findViewById(R.id.rb_qings);
		mRbDuban = (RadioButton) findViewById(R.id.rb_duban);
		mTxtContent = (TextView) findViewById(R.id.txt_content);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ibtn_top_back:
				act.finish();
				break;
			case R.id.ibtn_top_more:
				Intent intent = new Intent();
				intent.putExtra("data", info);
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout();
		initParams();
		findViews();
		setTitle();
		initData();
		initViews();
	}

	void initData() {

	}
	
	void initViews() {
		// info comes from the intent in initParams; the views come from findViews, which onCreate
		// runs first.
		mTxtSubject.setText(info.getMemo_subject());
		mTxtContent.setText(info.getMemo_content());
		
		// Splitting on a single space puts the first piece in the date field and the second in the
		// time field. For "A B" that gives date A and time B. With no space only the date is set,
		// and any third or later piece is ignored.
		String[] adate = info.getMemo_send_date().split(" ");
		for(int i=0; i<adate.length; i++){
			if(i == 0){
				mTxtDate.setText(adate[0]);
			}else if(i == 1){
				mTxtTime.setText(adate[1]);
			}
		}
		setRadioButtonValue(StringUtil.parseInt(info.getMemo_type()));
	}
	
	/**
	 * Type 1 checks mRbQings and type 2 checks mRbDuban, clearing the other button in each case.
	 * Any other value leaves both buttons as they were.
	 */
	public void setRadioButtonValue(int values) {
		switch (values) {
		case 1:
			mRbQings.setChecked(true);
			mRbDuban.setChecked(false);
			break;
		case 2:
			mRbQings.setChecked(false);
			mRbDuban.setChecked(true);
			break;
		default:
			break;
		}
	}
}
