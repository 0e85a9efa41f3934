/*
 * Shows one employee's contact details. actionStart packs id, name, mobile, short mobile,
 * department, position and five visibility flags into intent extras; onCreate wires the views,
 * builds a call-or-copy popup, shows a progress dialog and loads the EmployeeDao record by id on a
 * worker thread. The intent's name, mobile and short mobile overwrite the loaded record before
 * bindData fills the views on the UI thread, applying the flags. Long-clicking a phone field opens
 * the popup with that field's text, and other fields are copied to the clipboard at once.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.widget.util.MenuCopyBottomPopView;

public class ContactMoreDetailActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener{
    private TextView tvName;
    private TextView tvEmployeeEmail;
    private TextView tvQQ;
    private TextView tvFeixin;
    private TextView tvMobile;
    private TextView tvPosition;
    private TextView tvShortCode;
    private TextView tvDepartment;
    private TextView tvOfficePhone;
    private TextView tvChuanzhenPhone;
    private TextView tvOtherPhone;
    private TextView tvAddress;
    private String departmentName;
    
    /**
     * The extra keys below are shared by actionStart, which writes them, and onCreate, initData
     * and bindData, which read them.
     */
    private static String EMPLOYEE_ID = "employee_id";
    
    private static String EMPLOYEE_NAME = "employee_name";
    
    private static String EMPLOYEE_MOBILE = "employee_mobile";
    
    private static String EMPLOYEE_DEPARTMENT = "employee_department";
    
    private static String EMPLOYEE_SHORT_MOBILE = "employee_short_mobile";
    
    private static String EMPLOYEE_MOBILE_VISIBLE = "employee_mobile_visible";
    
    private static String EMPLOYEE_SHORTMOBILE_VISIBLE = "employee_shortmobile_visible";
    
    private static String EMPLOYEE_DEPARTMENTNAME_VISIBLE = "employee_departmentname_visible";
    
    private static String EMPLOYEE_EMAIL_VISIBLE = "employee_email_visible";
    
    private static String EMPLOYEE_ADDR_VISIBLE = "employee_addr_visible";
    
    private static String EMPLOYEE_POSITION = "employee_position";
    
    /**
     * Visibility flags read from the intent in bindData; "0" shows the field, any other string
     * blanks it.
     */
    private String linkmanMobileVisible;
    private String linkmanShortMobileVisible;
    private String departmentNameVisibile;
    private String emailVisibile;
    private String addrVisibile;
    /**
     * Kept for the clipboard calls in onLongClick, where this is the activity.
     */
    Context context = this;
    
    private MenuCopyBottomPopView menuPop;
    
    /**
     * All arguments are Strings, so the parameter order must match the call sites exactly or
     * values land under the wrong key.
     */
    public static void actionStart(Context context, String employeeId, String emplyeeName,
    		String employeeMobile, String employeeDepartment, String employeeShortMobile,
    		String linkmanMobileVisible, String linkmanShortMobileVisible, String departmentNameVisibile, String emailVisibile,
    		String addrVisibile, String employeePosition) {
    	Intent intent = new Intent(context, ContactMoreDetailActivity.class);
    	intent.putExtra(EMPLOYEE_ID, employeeId);
		intent.putExtra(EMPLOYEE_NAME, emplyeeName);
		intent.putExtra(EMPLOYEE_MOBILE, employeeMobile);
		intent.putExtra(EMPLOYEE_DEPARTMENT, employeeDepartment);
		intent.putExtra(EMPLOYEE_SHORT_MOBILE, employeeShortMobile);
		intent.putExtra(EMPLOYEE_MOBILE_VISIBLE,linkmanMobileVisible);
		intent.putExtra(EMPLOYEE_SHORTMOBILE_VISIBLE,linkmanShortMobileVisible);
		intent.putExtra(EMPLOYEE_DEPARTMENTNAME_VISIBLE,departmentNameVisibile);
		intent.putExtra(EMPLOYEE_EMAIL_VISIBLE,emailVisibile);
		intent.putExtra(EMPLOYEE_ADDR_VISIBLE,addrVisibile);
		intent.putExtra(EMPLOYEE_POSITION, employeePosition);
		context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_more_detail);
        findViewById(R.id.ibtn_top_back).setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvEmployeeEmail = (TextView) findViewById(R.id.tv_employee_email);
        tvQQ = (TextView) findViewById(R.id.tv_qq);
        tvFeixin = (TextView) findViewById(R.id.tv_feixin);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvShortCode = (TextView) findViewById(R.id.tv_short_mobile);
        tvDepartment = (TextView) findViewById(R.id.tv_department);
        tvOfficePhone = (TextView) findViewById(R.id.tv_office_phone);
        tvChuanzhenPhone = (TextView) findViewById(R.id.tv_chuanzhen_phone);
        tvOtherPhone = (TextView) findViewById(R.id.tv_other_phone);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        
        tvName.setOnLongClickListener(this);
        tvEmployeeEmail.setOnLongClickListener(this);
        tvQQ.setOnLongClickListener(this);
        tvFeixin.setOnLongClickListener(this);
        tvMobile.setOnLongClickListener(this);
        tvShortCode.setOnLongClickListener(this);
        tvDepartment.setOnLongClickListener(this);
        tvOfficePhone.setOnLongClickListener(this);
        tvChuanzhenPhone.setOnLongClickListener(this);
        tvOtherPhone.setOnLongClickListener(this);
        tvAddress.setOnLongClickListener(this);
        
        // Option 0 places a call and option 1 copies, matching the two labels; copyContent is
        // whatever onLongClick set just before show.
        menuPop = new MenuCopyBottomPopView(this, R.id.detail_more_main, new String[]{"呼出","复制到剪贴板"}) {
        	@Override
        	public void onPopClick(int postion,String copyContent) {
        		switch (postion) {
        		case 0:
        			// ACTION_CALL dials immediately without the dialer's confirmation and needs
        			// the CALL_PHONE permission.
        			Intent intent = new Intent(Intent.ACTION_CALL);
        			intent.setData(Uri.parse("tel:"+copyContent));
        			startActivity(intent);
        			break;
        		case 1:
        			UtilMethod.copyStrMethod(ContactMoreDetailActivity.this, copyContent);
        			break;
        		}
        		super.onPopClick(postion,copyContent);
        	}
		};
        
        // Shown before the load starts and dismissed by both branches of the worker, whether or
        // not the employee is found.
        Utils.showProgressDialog(ContactMoreDetailActivity.this,"数据加载中...");
        initData();
        // Position comes straight from the intent, so it is shown even when the record lookup
        // fails.
        tvPosition = (TextView) findViewById(R.id.tv_position);
        tvPosition.setText(getIntent().getStringExtra(EMPLOYEE_POSITION));
    }
    
    private void initData() {
    	// Extras are read on the UI thread and captured as finals for the worker.
    	final String employeeId = getIntent().getStringExtra(EMPLOYEE_ID);
    	final String name = getIntent().getStringExtra(EMPLOYEE_NAME);
    	final String mobile = getIntent().getStringExtra(EMPLOYEE_MOBILE);
    	final String shortMobile = getIntent().getStringExtra(EMPLOYEE_SHORT_MOBILE);
    	departmentName = getIntent().getStringExtra(EMPLOYEE_DEPARTMENT);
    	new Thread(new Runnable() {
			@Override
			public void run() {
				// If no employee is found, nothing is bound and the progress dialog is
				// dismissed.
				final EmployeeBean employee = EmployeeDao.getEmployeeInfoById(employeeId);
				// The caller's name, mobile and short mobile replace the stored ones, so the
				// screen shows what actionStart was given.
				if(employee != null){
					employee.setName(name);
					employee.setMobile(mobile);
					employee.setShortMobile(shortMobile);
					// Views may only be touched on the UI thread, so binding is posted back to it.
					runOnUiThread(new Runnable() {
						public void run() {
							bindData(employee);
							Utils.dismissProgressDialog();
						}
					});	
				}else{
					runOnUiThread(new Runnable() {
						public void run() {
							Utils.dismissProgressDialog();
						}
					});
				}
			}
		}).start();
		
    }
    
    private void bindData(EmployeeBean employee) {
    	// The flags are read only here, after the load, rather than in onCreate.
    	linkmanMobileVisible = getIntent().getStringExtra(EMPLOYEE_MOBILE_VISIBLE);
    	linkmanShortMobileVisible = getIntent().getStringExtra(EMPLOYEE_SHORTMOBILE_VISIBLE);
    	departmentNameVisibile = getIntent().getStringExtra(EMPLOYEE_DEPARTMENTNAME_VISIBLE);
    	emailVisibile = getIntent().getStringExtra(EMPLOYEE_EMAIL_VISIBLE);
    	addrVisibile = getIntent().getStringExtra(EMPLOYEE_ADDR_VISIBLE);
        tvName.setText(employee.getName());
        String strEmail = employee.getEmail();
        // Null, the text null and the quoted "null" all count as empty; an email of "\"null\"" is
        // shown as "".
        if(strEmail==null || strEmail.equals("null") || strEmail.equals("\"null\"")){
        	strEmail = "";
        }
        // With emailVisibile "1" the field is blank even when an email exists.
        if(emailVisibile.equals("0")){
        	tvEmployeeEmail.setText(strEmail);
        }else{
        	tvEmployeeEmail.setText("");
        }
        String strFeixin = employee.getFeixin();
        if(strFeixin==null || strFeixin.equals("null") || strFeixin.equals("\"null\"")){
        	strFeixin = "";
        }
        tvFeixin.setText(strFeixin);
        // Mobile and short mobile come from the intent and are not put through the null-text
        // cleanup used for the record's fields.
        if(linkmanMobileVisible.equals("0")){
        	tvMobile.setText(employee.getMobile());
        }else{
        	tvMobile.setText("");
        }
        if(linkmanShortMobileVisible.equals("0")){
        	tvShortCode.setText(employee.getShortMobile());
        }else{
        	tvShortCode.setText("");
        }
        String strQQ = employee.getQq();
        if(strQQ==null || strQQ.equals("null") || strQQ.equals("\"null\"")){
        	strQQ = "";
        }
        tvQQ.setText(strQQ);
        String strOtherPhone = employee.getOtherPhone();
        if(strOtherPhone==null || strOtherPhone.equals("null") || strOtherPhone.equals("\"null\"")){
        	strOtherPhone = "";
        }
        tvOtherPhone.setText(strOtherPhone);
        String strOfficePhone = employee.getOfficePhone();
        if(strOfficePhone==null || strOfficePhone.equals("null") || strOfficePhone.equals("\"null\"")){
        	strOfficePhone = "";
        }
        tvOfficePhone.setText(strOfficePhone);
        String strChuanzhenPhone = employee.getChuanzhenPhone();
        if(strChuanzhenPhone==null || strChuanzhenPhone.equals("null") || strChuanzhenPhone.equals("\"null\"")){
        	strChuanzhenPhone = "";
        }
        tvChuanzhenPhone.setText(strChuanzhenPhone);
        String strAddress = employee.getAddress();
        if(strAddress==null || strAddress.equals("null") || strAddress.equals("\"null\"")){
        	strAddress = "";
        }
        LogUtil.i("msg","地址"+strAddress);
        // The address is logged before the visibility check, so a hidden address still appears in
        // the log.
        if(addrVisibile.equals("0")){
        	tvAddress.setText(strAddress);
        }else{
        	tvAddress.setText("");
        }
        if(departmentNameVisibile.equals("0")){
        	// The department name comes from the intent extra, not from the loaded record.
        	tvDepartment.setText(departmentName);
        }else{
        	tvDepartment.setText("");
        }
    }
    
    @Override
    public void onClick(View v) {
        // Only the back button is registered for clicks; it closes the screen.
        switch (v.getId()) {
            case R.id.ibtn_top_back:
                this.finish();
                break;
        }
    }
    
	@Override
	public boolean onLongClick(View v) {
		// Phone fields open the call-or-copy popup and the rest are copied at once; all use the
		// text on screen, so a field blanked by its flag yields an empty string.
		switch (v.getId()) {
		case R.id.tv_office_phone:
			menuPop.setCopyContent(tvOfficePhone.getText().toString());
			menuPop.show();
			break;
			
		case R.id.tv_name:
			UtilMethod.copyStrMethod(context, tvName.getText().toString());
			break;
		case R.id.tv_mobile:
			menuPop.setCopyContent(tvMobile.getText().toString());
			menuPop.show();
			break;
		case R.id.tv_short_mobile:
			menuPop.setCopyContent(tvShortCode.getText().toString());
			menuPop.show();
			break;
		case R.id.tv_department:
			UtilMethod.copyStrMethod(context, tvDepartment.getText().toString());
			break;
		case R.id.tv_employee_email:
			UtilMethod.copyStrMethod(context, tvEmployeeEmail.getText().toString());
			break;
		case R.id.tv_qq:
			UtilMethod.copyStrMethod(context, tvQQ.getText().toString());
			break;
		case R.id.tv_feixin:
			UtilMethod.copyStrMethod(context, tvFeixin.getText().toString());
			break;
		case R.id.tv_chuanzhen_phone:
			menuPop.setCopyContent(tvChuanzhenPhone.getText().toString());
			menuPop.show();
			break;
		case R.id.tv_other_phone:
			menuPop.setCopyContent(tvOtherPhone.getText().toString());
			menuPop.show();
			break;
		case R.id.tv_address:
			UtilMethod.copyStrMethod(context, tvAddress.getText().toString());
			break;
	     }
		// Returns false for every field, so the long click is never reported as consumed.
		return false;
	}
    
    
    
}
