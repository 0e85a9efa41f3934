/*
 * Runs a bind-then-query exchange with a remote service: a bind request, then either a data-flow
 * query or a phone-bill query whose result is handed back through setResult. Each step is an
 * AsyncTask that reads the login mobile, company ID and department number from SPUtil on a
 * background thread and parses the reply's "biz" object on the UI thread. The bind button starts
 * the bind task with type 1, and a successful bind reads the verification code from the text field
 * and starts the query chosen by that type. The phone-bill task restarts the bind with type 2 when
 * its reply reports code 3, so binding leads back into another phone-bill query.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends Activity implements View.OnClickListener{
	
	private Button btn_bind;
	private EditText ed_verify_code;

	private Context context;
	
	private int type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.am_bind_activity);
		context = this;
		initView();
	}
	
	private void initView(){
		btn_bind = (Button) findViewById(R.id.btn_bind);
		ed_verify_code = (EditText) findViewById(R.id.ed_verify_code);
		
		
		btn_bind.setOnClickListener(this);
		ed_verify_code.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the bind button has a case, so clicks on the code field, which are also routed
		// here, do nothing.
		switch(v.getId()){
		case R.id.btn_bind:
			TestBindMobileSSO myTask = new TestBindMobileSSO(context,1);
			myTask.execute();	
			break;		
		}
		
	}
	
	/**
	 * 绑定
	 *
	 */
	class TestBindMobileSSO extends AsyncTask<String, Integer, JSONObject>{
		private Context myContext;
		private ProgressDialog pdialog;
		/**
		 * Chooses the follow-up query after a successful bind: 1 for the data-flow query, 2 for
		 * the phone-bill query; other values start nothing.
		 */
		private int type;
		
		public TestBindMobileSSO(Context context, int type) {
			myContext = context;
			this.type = type;
		} 
		
		@Override
		protected JSONObject doInBackground(String... params) {
			// If the remote call throws, the exception is dropped and this empty object is
			// returned, so onPostExecute finds no "biz", catches the JSONException and prints it.
			JSONObject json = new JSONObject();
			try{
				String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
					json = InterfaceServlet_whut.demoManagerBindMobileSSO(mobile,companyId,departmentNo);
				
			}catch(Exception e){
				
			}
			return json;
		}

		@Override
		protected void onPreExecute() { 
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				int errorCode;
				try {
					// The bind outcome is read from biz.status: 1 proceeds to the query, 2 shows a
					// failure toast, and -1 or any other value is ignored.
					errorCode = result.getJSONObject("biz").getInt("status");
					switch (errorCode) {
					case 1:
						// The code is read from the field when the bind reply arrives, not when
						// the button was pressed.
						String smsCode = ed_verify_code.getEditableText().toString();
						if(type==1){
							TestQueryFlow myTask = new TestQueryFlow(context,smsCode);
							myTask.execute();							
						}else if(type==2){
							TestQueryPhoneBill myTask = new TestQueryPhoneBill(context,smsCode);
							myTask.execute();
						}
						break;
						
					case 2:
						ToastUtil.longShow("绑定失败");
						break;
					case -1:
						break;
					default:
						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 流量查询
	 *
	 */
	class TestQueryFlow extends AsyncTask<String, Integer, JSONObject>{
		private Context myContext;
		private ProgressDialog pdialog;
		private String smscode;
		
		public TestQueryFlow(Context context,String smscode) {
			myContext = context;
			this.smscode = smscode;
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try{
				String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				// Unlike the other two calls, this one sends the SMS code in place of the company
				// ID.
				json = InterfaceServlet_whut.demoManagerflow(mobile,smscode,departmentNo);
				
			}catch(Exception e){
				
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				int errorCode;
				try {
					JSONObject jsbiz = result.getJSONObject("biz");
					errorCode = jsbiz.getInt("errorCode");
						// On errorCode 0 the reply's biz.result string goes back in the "result"
						// extra, and the result code is the errorCode value itself, 0.
						if(errorCode == 0){
							String rec = jsbiz.getString("result");
							//返回当前activity
							Intent intent = new Intent();
							Bundle bundle = new Bundle();
							bundle.putString( "result", rec );
							intent.putExtras(bundle);
							
							BindActivity.this.setResult(errorCode, intent);
						}else{
							switch (errorCode) {
							case 1:
								ToastUtil.longShow("服务器异常");
								break;
							case 2:
								ToastUtil.longShow("验证码错误");
								break;
							case 3:
								ToastUtil.longShow("请点击获取验证码绑定");
								break;
							case -1:
								break;
							default:
								break;
							}
						}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 话费情况查询
	 *
	 */
	class TestQueryPhoneBill extends AsyncTask<String, Integer, JSONObject>{
		private Context myContext;
		private ProgressDialog pdialog;
		private String smscode;
		
		public TestQueryPhoneBill(Context context,String smscode) {
			myContext = context;
			this.smscode = smscode;
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject json = new JSONObject();
			try{
				String mobile = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE);
				String companyId = SPUtil.getString(Constants.SP_LOGIN_COMPANYID);
				String departmentNo = SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO);
				// The stored SMS code is not passed here; the call gets the same three login
				// values as the bind request.
				json = InterfaceServlet_whut.demoManagerPhoneBill(mobile,companyId,departmentNo);
			}catch(Exception e){
				
			}
			return json;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			if(result != null){
				int errorCode;
				try {
					JSONObject jsbiz = result.getJSONObject("biz");
					errorCode = jsbiz.getInt("errorCode");
					if(errorCode == 0){
						String rec = jsbiz.getString("result");
						//返回当前activity
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString( "result", rec );
						intent.putExtras(bundle);
						
						BindActivity.this.setResult(errorCode, intent);						
					}else{
						switch (errorCode) {
						case 1:
							break;
						case 2:
							break;
						case 3:
							//未绑定，发送绑定获取短信证码请求
							TestBindMobileSSO myTask = new TestBindMobileSSO(context,2);
							myTask.execute();
							break;
						case -1:
							break;
						default:
							break;
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		
	}

}
