/*
 * Submits an appeal for the mobile passed in by the intent, naming two colleagues with a name and
 * a phone each. onClick checks the fields in the order name1, name2, phone1, phone2 and stops at
 * the first empty one with its own toast. It then checks the network, shows a progress dialog and
 * sends all five values in an AsyncTask. When the request returns it shows the server status or
 * message and dismisses the dialog.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.login.ui.ClearEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class PwdQuestionHelpActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText etName1, etName2, etPhone1, etPhone2;
	private LinearLayout btnBack;
	private TextView tvConfirm;
	private Context context = this;
	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pwd_question_help);
		mobile = getIntent().getStringExtra("mobile");
		etName1 = (ClearEditText) findViewById(R.id.et_name1);
		etPhone1 = (ClearEditText) findViewById(R.id.et_phone1);
		etName2 = (ClearEditText) findViewById(R.id.et_name2);
		etPhone2 = (ClearEditText) findViewById(R.id.et_phone2);
		btnBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
		tvConfirm = (TextView) findViewById(R.id.ibtn_top_add);
		tvConfirm.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibtn_top_back:
			finish();
			break;
		case R.id.ibtn_top_add:
			// The values are final so the AsyncTask below can capture them; they are read once, so
			// edits made later are not sent.
			final String name1 = etName1.getText().toString();
			final String name2 = etName2.getText().toString();
			final String phone1 = etPhone1.getText().toString();
			final String phone2 = etPhone2.getText().toString();

			if (name1 == null || "".equals(name1)) {
				ToastUtil.show("同事1的姓名不能为空");
				// break leaves the switch, so no request is sent while any field is empty.
				break;
			}
			if (name2 == null || "".equals(name2)) {
				ToastUtil.show("同事2的姓名不能为空");
				break;
			}
			if (phone1 == null || "".equals(phone1)) {
				ToastUtil.show("同事1的电话不能为空");
				break;
			}
			if (phone2 == null || "".equals(phone2)) {
				ToastUtil.show("同事2的电话不能为空");
				break;
			}

			if (UtilMethod.checkNetWorkIsAvailable(context)) {
				UtilMethod.showProgressDialog(context);
				new AsyncTask<String, String, JSONObject>() {
					@Override
					protected JSONObject doInBackground(String... params) {
						JSONObject object = null;
						try {
							// Argument order is the appellant's mobile, then each colleague's
							// phone followed by that colleague's name.
							object = InterfaceServlet.saveProtectSecurity(mobile, phone1, name1, phone2, name2);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						return object;
					}

					@Override
					protected void onPostExecute(JSONObject result) {
						super.onPostExecute(result);
						if (result != null && "success".equals(result.optString("status"))) {
							ToastUtil.show("申诉成功");
						} else {
							ToastUtil.show(result != null ? result.optString("msg") : "服务器异常，请稍后再试");
						}
						// The screen stays open after the request whether it succeeded or not, so
						// a failed appeal can be resent.
						UtilMethod.dismissProgressDialog(context);
					}
				}.execute();
			} else {
				ToastUtil.show("网络连接失败");
			}
			break;
		default:
			break;
		}
	}

}
