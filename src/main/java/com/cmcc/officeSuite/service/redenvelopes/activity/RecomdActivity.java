/*
 * Lets the user invite colleagues. The invite button opens the contact picker in department mode
 * with the user's own id filtered out. onActivityResult joins the picked employees' mobiles with
 * commas and passes them to invateLanding, which posts them to flowRedBag.invateLanding along with
 * the inviter's mobile, name and id, then shows a success or failure toast.
 */
package com.cmcc.officeSuite.service.redenvelopes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RecomdActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code that ties the picker result back to onActivityResult.
	 */
	private final int INVITATE = 2;
	
	private LinearLayout mBackLL; 
	private TextView mInviteTv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recomd);
		mBackLL = (LinearLayout) findViewById(R.id.recomd_back_ll);
		mInviteTv = (TextView) findViewById(R.id.recomd_invite_tv);
		onBindClickListener(mBackLL,mInviteTv);
	}
	
	private void onBindClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.recomd_back_ll:
			finish();
			break;
		case R.id.recomd_invite_tv:
			Intent intent = new Intent(this,LinkManSelectActivity.class);
			intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
			ArrayList<String> list = new ArrayList<String>();
			// Listing the user's own id under "filterOut" keeps them out of the picker.
			list.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			intent.putStringArrayListExtra("filterOut", list);
			intent.putExtra("isInDepartment", true);
			startActivityForResult(intent, INVITATE);
			break;
		default:
			break;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// resultCode is not checked; any returned data for this request code is processed. For
		// example, mobiles "a" and "b" build "a,b,", which is sent as "a,b".
		if (requestCode == INVITATE && data != null) {
			ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data
					.getSerializableExtra("SELECTED_EMPLOYEES");
			String inviters="";
			for(int i = 0; i < employees.size(); i++){
				inviters = inviters
						+ employees.get(i).getMobile() + ","; 
			}
			// nobody selected, nothing to invite
			if (inviters.length() > 0) {
				invateLanding(inviters.substring(0, inviters.length() - 1));
			}
		}
	}
	
	private void invateLanding(String beInvatedMobile){
		JSONObject obj = new JSONObject();
		try {
			obj.put("invateMobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
			obj.put("invateName", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
			obj.put("beInvatedMobile", beInvatedMobile);
			obj.put("invateId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(obj, "flowRedBag.invateLanding",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						// A null response shows a toast. A missing "biz" or "succ" throws and is
						// only logged, with no toast.
						if(resp == null){
							ToastUtil.show("服务器返回数据空");
						}else{
						try {
							JSONObject jo = resp.getJSONObject("biz");
							boolean isSucc = jo.getBoolean("succ");
							if(isSucc){
								ToastUtil.longShow("发送邀请成功！");
							}else{
								ToastUtil.longShow("发送邀请失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}}
					}

					@Override
					public void onProgressUpdate(int progress) {

					}
				});
	}
}
