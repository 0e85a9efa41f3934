package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.DepartmentDao;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;

/**
 * 员工名片: 姓名、部门、职位与号码, 可直接打电话、发短信、查看详细资料或纠错
 */
public class ContactCardActivity extends BaseActivity implements View.OnClickListener {

	private static final String EMPLOYEE_ID = "employee_id";

	private String mMobile;
	private EmployeeBean mEmployee;
	private String mDeptName;

	public static void actionStart(Context context, String employeeId, boolean isCmVisible) {
		Intent intent = new Intent(context, ContactCardActivity.class);
		intent.putExtra(EMPLOYEE_ID, employeeId);
		intent.putExtra("isCmVisible", isCmVisible);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_card);
		((TextView) findViewById(R.id.topbar_tv)).setText("名片");
		findViewById(R.id.topbar_ib_1).setOnClickListener(this);
		findViewById(R.id.card_call_btn).setOnClickListener(this);
		findViewById(R.id.card_sms_btn).setOnClickListener(this);
		findViewById(R.id.card_detail_btn).setOnClickListener(this);
		findViewById(R.id.card_correct_btn).setOnClickListener(this);

		String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
		EmployeeBean employee = EmployeeDao.getEmployeeById(employeeId);
		EmployeeBean info = EmployeeDao.getEmployeeInfoById(employeeId);
		if (employee.getEmployeeId() == null) {
			ToastUtil.show("未找到该联系人");
			return;
		}
		boolean cmVisible = getIntent().getBooleanExtra("isCmVisible", true);
		mEmployee = employee;
		mMobile = employee.getMobile();
		String name = employee.getName() == null ? "" : employee.getName();
		((TextView) findViewById(R.id.card_head_tv)).setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
		((TextView) findViewById(R.id.card_name_tv)).setText(name);
		String department = DepartmentDao.getDepartmentNameById(employee.getDepartmentNo());
		mDeptName = department == null ? "" : department;
		((TextView) findViewById(R.id.card_dept_tv)).setText(mDeptName);
		((TextView) findViewById(R.id.card_position_tv)).setText(info == null || info.getPositionName() == null ? "" : info.getPositionName());
		((TextView) findViewById(R.id.card_mobile_tv)).setText(cmVisible ? mMobile : "");
		((TextView) findViewById(R.id.card_short_tv)).setText(cmVisible && employee.getShortMobile() != null ? employee.getShortMobile() : "");
		((TextView) findViewById(R.id.card_email_tv)).setText(info == null || info.getEmail() == null ? "" : info.getEmail());
		if (!cmVisible) {
			findViewById(R.id.card_call_btn).setVisibility(View.GONE);
			findViewById(R.id.card_sms_btn).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topbar_ib_1:
			finish();
			break;
		case R.id.card_call_btn:
			if (!TextUtils.isEmpty(mMobile)) {
				startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mMobile)));
			}
			break;
		case R.id.card_sms_btn:
			if (!TextUtils.isEmpty(mMobile)) {
				startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mMobile)));
			}
			break;
		case R.id.card_detail_btn:
			ContactDetailActivity.actionStart(this, getIntent().getStringExtra(EMPLOYEE_ID),
					getIntent().getBooleanExtra("isCmVisible", true));
			break;
		case R.id.card_correct_btn:
			if (mEmployee != null) {
				Intent intent = new Intent(this, CorrectionInfoActivity.class);
				intent.putExtra("correctMobile", mEmployee.getMobile());
				intent.putExtra("correctName", mEmployee.getName());
				intent.putExtra("correctDeptNo", mEmployee.getDepartmentNo());
				intent.putExtra("correctDeptName", mDeptName);
				startActivity(intent);
			}
			break;
		}
	}
}
