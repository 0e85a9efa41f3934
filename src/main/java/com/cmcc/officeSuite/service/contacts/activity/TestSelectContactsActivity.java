/*
 * Test screen whose two button handlers open ContactsSelectActivity in each mode and toast how
 * many departments or employees came back.
 */
package com.cmcc.officeSuite.service.contacts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;

import java.util.ArrayList;

public class TestSelectContactsActivity extends BaseActivity {
	
	/**
	 * Mode last launched; onActivityResult uses it to choose which extra to read.
	 */
	private String action;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_select_contacts);
	}
	
	public void pickDepartments(View v) {
		action = ContactsSelectActivity.ACTION_COMPANY;
		ContactsSelectActivity.select(this, ContactsSelectActivity.ACTION_COMPANY);
		
	}
	
	public void pickEmployees(View v) {
		action = ContactsSelectActivity.ACTION_CONTACTS;
		ContactsSelectActivity.select(this, action);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode and resultCode are ignored; a null intent, as from leaving the picker
		// without confirming, does nothing.
		if (data != null) {
			if (ContactsSelectActivity.ACTION_COMPANY.equalsIgnoreCase(action)) {
				ArrayList<DepartmentBean> departments = (ArrayList<DepartmentBean>) data.getSerializableExtra("SELECTED_DEPARTMENTS");
				if (departments != null && !departments.isEmpty()) {
					ToastUtil.show("已选则 " + departments.size() +" 个部门");
				}
				System.out.println(departments);
			} else {
				ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
				if (employees != null && !employees.isEmpty()) {
					ToastUtil.show("已选则 " + employees.size() +" 个员工");
				}
				System.out.println(employees);
			}
		}
	}
	

}
