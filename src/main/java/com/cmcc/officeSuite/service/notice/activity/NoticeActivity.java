/*
 * Entry menu for notices: each row opens its own screen, and the back row finishes. The create and
 * template rows are shown only when the notice permission flag saved in SPUtil is true. A flag
 * that was never saved reads as false, so these rows stay hidden.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;

/**
 * 通知首页：全部通知、新建通知、通知模板、通知报表和权益明细的入口。新建和模板只对有发通知权限的人显示。
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		// GONE rather than INVISIBLE, so hidden rows take no space and cannot be tapped even
		// though their listeners are still attached.
		int visibility = SPUtil.getBoolean(Constants.SP_NOTICE_PERMISSION, false) ? View.VISIBLE : View.GONE;
		findViewById(R.id.notice_create_ll).setVisibility(visibility);
		findViewById(R.id.notice_template_ll).setVisibility(visibility);
		findViewById(R.id.ll_back).setOnClickListener(this);
		findViewById(R.id.notice_all_ll).setOnClickListener(this);
		findViewById(R.id.notice_create_ll).setOnClickListener(this);
		findViewById(R.id.notice_template_ll).setOnClickListener(this);
		findViewById(R.id.notice_reports_ll).setOnClickListener(this);
		findViewById(R.id.notice_right_ll).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each case matches one row id wired in onCreate; any other id is ignored.
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.notice_all_ll:
			startActivity(new Intent(this, AllNoticeActivity.class));
			break;
		case R.id.notice_create_ll:
			startActivity(new Intent(this, CreateNoticeActivity.class));
			break;
		case R.id.notice_template_ll:
			startActivity(new Intent(this, TemplateManagerActivity.class));
			break;
		case R.id.notice_reports_ll:
			startActivity(new Intent(this, NoticeReportsActivity.class));
			break;
		case R.id.notice_right_ll:
			startActivity(new Intent(this, RightDetailActivity.class));
			break;
		default:
			break;
		}
	}
}
