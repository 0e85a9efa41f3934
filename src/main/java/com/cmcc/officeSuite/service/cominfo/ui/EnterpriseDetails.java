/*
 * Shows one company's details: it reads the company id from the starting intent, fetches that
 * company's detail map on a background thread and fills the name, service, phone and address views
 * on the main thread. The raw phone string is saved in a field that the dial button's listener
 * reads later. A tap before the load has finished does nothing, because that field is still null.
 * Several numbers separated by semicolons or whitespace are shown one per line and offered in a
 * choice dialog; a single number opens the dialer directly.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageServlet;

import java.util.ArrayList;
import java.util.Map;

public class EnterpriseDetails extends BaseActivity{
	private ImageButton back;
	private int id;
	private TextView companyname;
	private TextView companyservice;
	private TextView companyphone;
	private TextView companyaddress;
	private ImageButton dail_btn;
	/**
	 * Raw phone string from the detail map; it stays null until onPostExecute runs, and the dial
	 * listener returns early while it is null.
	 */
	private String phone;
	/**
	 * Refilled on every dial tap and handed to the dialog adapter, so it always matches the
	 * numbers from the latest split.
	 */
	private ArrayList<String> phonelist;//电话号码列表
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yp_enterprise_details);
		phonelist = new ArrayList<String>();
		Intent intent = getIntent();
		// A missing extra gives id 0, and that id is still sent to the detail request.
		id = intent.getIntExtra("id",0);
		LogUtil.i("企业详情", String.valueOf(id));
		
		back = (ImageButton)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		companyname = (TextView) findViewById(R.id.companyname);
		companyservice = (TextView)findViewById(R.id.companyservice);
		companyphone = (TextView)findViewById(R.id.companyphone);
		companyaddress = (TextView)findViewById(R.id.companyaddress);
		dail_btn =(ImageButton)findViewById(R.id.companycall);
		

		// The detail request runs in doInBackground off the main thread; onPostExecute then runs
		// on the main thread, where the views may be touched.
		new AsyncTask<Integer, Integer, Map<String, Object>>() {

			@Override
			protected Map<String, Object> doInBackground(Integer... arg0) {

				return YellowPageServlet.getCompanyDetailsMap(id);
			}

			@Override
			protected void onPostExecute(Map<String, Object> result) {
				super.onPostExecute(result);
				
				companyname.setText(result.get("name").toString());
				companyservice.setText(result.get("serviceItem").toString());
				phone = result.get("phone").toString();
				//按规则将分号转成空格后按空格分割
				String strPhoneList[] = phone.replace(";", " ").split("\\s+");
				String strPhone = "";
				//拼接电话号码
				if(strPhoneList.length > 1){
					// Each number except the last gets a trailing newline and the last is added
					// bare, so three numbers give "123\n456\n789" with no newline at the end.
					for(int i = 0 ; i < strPhoneList.length-1 ; i++){
						strPhone += strPhoneList[i] + "\n";
					}
					strPhone += strPhoneList[strPhoneList.length-1];
				}else{
					strPhone = strPhoneList[0];
				}
				companyphone.setText(strPhone);
				companyaddress.setText(result.get("address").toString());

			}
		}.execute(0);
		

		

		

		dail_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// 多个号码时弹出选择框，否则直接跳转拨号界面
				if(phone == null){
					return;
				}
				// Uses the same split as the display code, so the dialog lists the same numbers
				// the screen shows.
				String strPhoneList[] = phone.replace(";", " ").split("\\s+");
				
				phonelist.clear();
				for(int i = 0 ; i < strPhoneList.length ; i++){
					LogUtil.i("msg", "电话号码"+ i +":"+strPhoneList[i]);
					phonelist.add(strPhoneList[i]);
				}
				
	            if(phonelist.size()>1){	
	            	showDailDialog(EnterpriseDetails.this);
				}else{
					// With one number, the whole phone string goes into the tel: URI; ACTION_DIAL
					// only opens the dialer and does not place the call.
					Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)); 
					startActivity(intent);
				}
			}
		});

	}
	
	//弹出拨号界面
	public void showDailDialog(Context context) {
		
		// Builds the dialog content from phonelist; the cancel button has no action of its own and
		// just closes the dialog.
		View myView = LayoutInflater.from(context).inflate(R.layout.yellowpage_daillist, null);
		
		ListView mlist = (ListView)myView.findViewById(R.id.yp_dail_List);
		YellowPageDailDialogAdapter myAdapter = new YellowPageDailDialogAdapter(context, R.layout.yellowpage_daillist,phonelist);
		mlist.setAdapter(myAdapter);
		
		new AlertDialog.Builder(context).setView(myView)
		 .setTitle("请选择您要拨打的电话：")
		 .setNegativeButton("取消", new DialogInterface.OnClickListener(){
			 @Override
			 public void onClick(DialogInterface dialog, int which) {

			 }
		 })
	
		.show();
	}
}
