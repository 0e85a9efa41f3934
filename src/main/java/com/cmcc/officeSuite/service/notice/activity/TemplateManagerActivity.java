/*
 * Manages the logged-in employee's message templates, using TemplateDao as a local store. Each
 * onResume reloads the list. When online, it sends the newest stored time to fetch newer
 * templates, saves them and shows the stored list; when offline, it shows the stored list only.
 * The adapter sends Messages to mHandle: what 1 confirms and then deletes a template, and what 2
 * opens CreateTemplateActivity with that template to edit it.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.chat.view.DialogFactory;
import com.cmcc.officeSuite.service.notice.adapter.TemplateListAdapter;
import com.cmcc.officeSuite.service.notice.bean.TemplateBean;
import com.cmcc.officeSuite.service.notice.dao.TemplateDao;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TemplateManagerActivity extends BaseActivity {
	
	private Context context = this;
	private LinearLayout llBack;
	private LinearLayout llCreateTemplate;
	private ListView listView;
	
	private List<TemplateBean> templateBeanList = new ArrayList<TemplateBean>();
	private TemplateListAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_manager);
		
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llCreateTemplate = (LinearLayout) findViewById(R.id.ll_create);
		
		llBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		listView = (ListView) findViewById(R.id.listview);
		// mHandle is declared further down, but as a field initializer it is already set when
		// onCreate runs.
		adapter = new TemplateListAdapter(this, mHandle);
		listView.setAdapter(adapter);
		
		llCreateTemplate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Opened with no extra, which starts a new template rather than an edit.
				startActivity(new Intent(context, CreateTemplateActivity.class));
			}
		});
	}
	
	/**
	 * Runs on first display and on return from CreateTemplateActivity, so created or edited
	 * templates show up without extra calls.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			queryTemplate();
		} else {
			ToastUtil.show("网络连接失败!");
			// Offline, only the local store is shown.
			setData();
		}
	}
	
	// 查询模板
	public void queryTemplate() {
		UtilMethod.showProgressDialog(context, "请等待");
		JSONObject biz = new JSONObject();
		try {
			// With no stored time, the epoch date is sent so the server returns every template;
			// otherwise only those after the newest stored time are requested.
			if (TemplateDao.getTemplateMaxTime(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)) == null) {
				biz.put("time", "1970-01-01 00:00:00");
			} else {
				biz.put("time", TemplateDao.getTemplateMaxTime(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)));
			}
			biz.put("creator", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "annto.querytemplate.app", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
				if (resp != null) {
					JSONObject biz = resp.optJSONObject("biz");
					if (biz != null) {
						if (biz.optJSONArray("list") != null && biz.optJSONArray("list").length() > 0) {
							// If saving to the local store fails, the list is built from the
							// server's JSON with Gson instead, so it holds only the templates
							// returned in this reply.
							boolean flag = TemplateDao.saveTemplate(biz.optJSONArray("list"));
							if (flag) {
								templateBeanList = TemplateDao.queryAllTemplate(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
							} else {
								templateBeanList = GsonTools.changeGsonToList(biz.optJSONArray("list").toString(), TemplateBean.class);
							}
						} else {
							// An empty or missing list means nothing new, so the stored templates
							// are shown as they are.
							templateBeanList = TemplateDao.queryAllTemplate(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
						}
					} else {
						templateBeanList = TemplateDao.queryAllTemplate(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
					}
					// Reached only for a non-null response; a null one leaves the list as it was.
					adapter.setTemplateBeanList(templateBeanList);
				}
			}
			
			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
	
	// 设置界面
	public void setData() {
		templateBeanList = TemplateDao.queryAllTemplate(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		adapter.setTemplateBeanList(templateBeanList);
	}
	
	private Handler mHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The adapter puts the TemplateBean under the "data" key for both message types.
			final TemplateBean data = msg.getData().getParcelable("data");
			switch (msg.what) {
				case 1:	// 删除
					View.OnClickListener okEvent = new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// An empty attId does nothing.
							if (!data.attId.equals("")) {
								// A positive id is deleted on the server first through
								// delTemplate; any other value is removed from the local store
								// only, and the list is reloaded.
								if (Integer.parseInt(data.attId) > 0) {
									delTemplate(data.attId);
								} else {
									TemplateDao.deleteTemplate(data.attId, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
									setData();
								}
							}
						}
					};
					// The cancel button has no listener, so it just closes the dialog.
					DialogFactory.getConfirmDialog(TemplateManagerActivity.this, "提示", "是否确认删除?", "取消", "确定", null, okEvent).show();
					break;
				case 2:	// 编辑
					startActivity(new Intent(context, CreateTemplateActivity.class).putExtra("template", data));
					break;
			}
		}
	};
	
	// 删除模板
	public void delTemplate(final String sid) {
		UtilMethod.showProgressDialog(context, "请等待", false);
		JSONObject biz = new JSONObject();
		try {
			biz.put("sid", sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "annto.deletetemplate.app", new AsyncRequest.OnResponseListener<JSONObject>() {
			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
				if (resp != null) {
					JSONObject biz = resp.optJSONObject("biz");
					if (biz != null) {
						if (biz.optBoolean("succ")) {
							// The local copy is removed only after the server reports success; on
							// failure the store and list stay as they were.
							TemplateDao.deleteTemplate(sid, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
							setData();
							ToastUtil.show("删除成功!");
						} else {
							ToastUtil.show("删除失败!");
						}
					}
				}
			}
			
			@Override
			public void onProgressUpdate(int progress) {
			}
		});
	}
	
}
