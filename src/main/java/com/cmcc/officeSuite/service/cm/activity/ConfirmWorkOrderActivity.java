/*
 * Lets the user accept or reject a work order, passed in as the "workOrderBean" parcelable,
 * together with a written comment. Either button calls confirmOrder with a flag that, with the
 * order's identifiers and the comment, is sent asynchronously to the "customer.order.app" service.
 * A progress dialog covers the request. When the reply reports status 1, the returned order is
 * parsed, written to local storage through WorkOrderDao, and the screen finishes with RESULT_OK.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;
import com.cmcc.officeSuite.service.cm.dao.WorkOrderDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 确认工单信息界面
 */
public class ConfirmWorkOrderActivity extends BaseActivity {

	private LinearLayout llBack;
	private WorkOrderBean workOrderBean;
	private Button btnNo, btnYes;
	private EditText etComment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirm_work_order);

		// May be null if the caller gave no order; both buttons then do nothing.
		workOrderBean = getIntent().getParcelableExtra("workOrderBean");

		llBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnYes = (Button) findViewById(R.id.btn_yes);
		btnNo = (Button) findViewById(R.id.btn_no);
		etComment = (EditText) findViewById(R.id.et_comment);
		btnNo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (workOrderBean != null) {
					// The No button sends checkInFlag 0 and the Yes button sends 1.
					confirmOrder(0);
				}
			}
		});
		btnYes.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (workOrderBean != null) {
					confirmOrder(1);
				}
			}
		});
		
	}

	/**
	 * Never cleared, so every successful response on this screen stays in it and is passed again
	 * to updateOrder on a retry.
	 */
	List<WorkOrderBean> list = new ArrayList<WorkOrderBean>();

	/**
	 * 提交工单确认信息到服务器，成功后更新本地工单
	 */
	public void confirmOrder(int checkInFlag) {
		
		// A blank or whitespace-only comment stops here, before the progress dialog opens.
		if (etComment.getText().toString().trim().equals("")) {
			ToastUtil.show("请输入反馈信息!");
			return;
		}
		
		UtilMethod.showProgressDialog(this, "请等待");
		JSONObject biz = new JSONObject();
		try {
			biz.put("optCode", "confirmOrder");
			biz.put("serialNo", workOrderBean.serialNo);
			biz.put("checkInFlag", checkInFlag);
			biz.put("submitTime", workOrderBean.submitTime);
			biz.put("srTypeId", workOrderBean.srTypeId);
			biz.put("handleComment", etComment.getText().toString().trim());
		} catch (JSONException e) {
			// If building the JSON fails, the request is still sent with the fields added so far.
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "customer.order.app",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject respBiz) {
						// Dismissed first so that every response path closes the dialog.
						UtilMethod.dismissProgressDialog(ConfirmWorkOrderActivity.this);
						if (respBiz == null) {
							ToastUtil.show("网络不给力!");
							return;
						}
						JSONObject jsonObject = respBiz.optJSONObject("biz");
						// Only status 1 counts as success; a missing "biz" object or any other
						// status leaves the screen open with no message.
						if (jsonObject != null && jsonObject.optInt("status") == 1) {
							// The server's updated order arrives as a JSON string under "data";
							// this local variable hides the field of the same name.
							WorkOrderBean workOrderBean = GsonTools.changeGsonToBean(
									jsonObject.optString("data"), WorkOrderBean.class);
							list.add(workOrderBean);
							boolean isUpdate = WorkOrderDao.updateOrder(list);
							// If the local update fails, the screen stays open and the caller
							// receives no result.
							if (isUpdate){
								setResult(RESULT_OK);
								finish();
							}
						}
					}

					@Override
					public void onProgressUpdate(int progress) {
					}
				});
	}
}
