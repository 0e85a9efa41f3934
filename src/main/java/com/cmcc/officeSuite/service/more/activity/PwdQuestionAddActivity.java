/*
 * Collects a security question and its answer, checks that neither is empty, then submits them in
 * the background and closes the screen whatever the outcome. onClick checks the question first and
 * then the answer, shows a progress dialog and calls commitData. commitData's AsyncTask sends both
 * values as one string, and its onPostExecute reports the result, dismisses the dialog and
 * finishes the activity.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;

import org.json.JSONException;

/**
 * 添加密保问题
 */
public class PwdQuestionAddActivity extends BaseActivity implements
		View.OnClickListener {
	Context context = this;
	TextView textType;
	EditText qEdit, aEdit;
	Button btn;
	LinearLayout btnBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_question);
		initView();
	}

	public void initView() {
		textType = (TextView) findViewById(R.id.text_notify);
		btn = (Button) findViewById(R.id.btn_commit);
		btnBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
		qEdit = (EditText) findViewById(R.id.question);
		aEdit = (EditText) findViewById(R.id.answer);
		findViewById(R.id.ibtn_top_back).setOnClickListener(this);
		btn.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		textType.setText("\t\t  温馨提示：输入密保问题提示和密保问题可设置您的密保，密保可用于安全验证");
		btn.setText("确认");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.btn_commit:
			// The question is checked before the answer, so when both are empty only the question
			// toast appears.
			if (qEdit.getText() != null && !"".equals(qEdit.getText().toString())) {
				if (aEdit.getText() != null
						&& !"".equals(aEdit.getText().toString())) {
					// The progress dialog opened here is closed only in commitData's
					// onPostExecute, after the request returns.
					UtilMethod.showProgressDialog(context);
					commitData();
				} else {
					Toast.makeText(context, "密保答案不能为空", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				Toast.makeText(context, "密保问题不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	public void commitData(){
		new AsyncTask<String, String, String>() {
			@Override
			protected String doInBackground(String... params) {
				// Starts empty so that a JSONException yields a reply other than "true", which
				// onPostExecute reports as a failure.
				String resultStr = "";
				try {
					// 问题和答案以"&"拼接后提交
					resultStr = InterfaceServlet.updateSafeQuestion(qEdit.getText().toString() +"&"+aEdit.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return resultStr;
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
					// Only the exact string true counts as success; null, empty or any other reply
					// shows the failure toast.
					if("true".equals(result)){
						Toast.makeText(context, "提交成功", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(context, "提交失败", Toast.LENGTH_SHORT).show();
					}
					UtilMethod.dismissProgressDialog(context);
					// The screen closes on failure as well, so a retry means opening the screen
					// again.
					finish();
			}
		}.execute();
		
	}
}
