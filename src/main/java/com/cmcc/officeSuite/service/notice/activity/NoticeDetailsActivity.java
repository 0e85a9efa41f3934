package com.cmcc.officeSuite.service.notice.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;

/**
 * 通知详情：标题、发送人、发送时间、接收人和内容。从回收站打开（del）时标明已删除。
 */
public class NoticeDetailsActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_details);
		NoticeBean notice = getIntent().getParcelableExtra("notice");
		((TextView) findViewById(R.id.tv_notice_title)).setText(notice.atTitle);
		((TextView) findViewById(R.id.tv_notice_creator)).setText("发送人：" + EmployeeDao.getEmployeeNameByEmployeeId(notice.atCreator));
		((TextView) findViewById(R.id.tv_notice_time)).setText("发送时间：" + notice.atSendtime);
		((TextView) findViewById(R.id.tv_notice_receiver)).setText("接收人：" + notice.atReciverName);
		((TextView) findViewById(R.id.tv_notice_content)).setText(notice.atContent);
		findViewById(R.id.tv_notice_del).setVisibility(getIntent().getBooleanExtra("del", false) ? View.VISIBLE : View.GONE);
		findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
