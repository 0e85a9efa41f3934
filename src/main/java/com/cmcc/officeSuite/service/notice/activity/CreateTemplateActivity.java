/*
 * Creates or edits an announcement template and saves it to the server. An optional "template"
 * parcelable pre-fills the three fields. A positive attId becomes sid, which is sent so the server
 * updates that template. A negative attId is kept in del_sid, and after a successful save that
 * local record is removed through TemplateDao. Save checks that all fields are filled, checks the
 * length limits and the network, then posts name, title, content and creator. dispatchTouchEvent
 * hides the soft keyboard when a press lands outside the focused EditText.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.notice.bean.TemplateBean;
import com.cmcc.officeSuite.service.notice.dao.TemplateDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建公告模板
 */
public class CreateTemplateActivity extends BaseActivity {
	private LinearLayout llBack;
	private Button btnSave;
	private Context context = this;
	private EditText etTitle;
	private EditText etContent;
	private EditText etName;
	private String sid = "";
	private TemplateBean template;
	/**
	 * Negative id of a locally stored template to delete after saving. 0 means there is none.
	 */
	int del_sid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_template);
		etTitle = (EditText) findViewById(R.id.et_title);
		etContent = (EditText) findViewById(R.id.et_content);
		etName = (EditText) findViewById(R.id.et_name);
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The check runs on trimmed text. Only name and title have upper limits, 16 and 50
				// characters, and content only needs to be non-empty.
				if (etName.getText().toString().trim().length() == 0
						|| etTitle.getText().toString().trim().length() == 0
						|| etContent.getText().toString().trim().length() == 0) {
					ToastUtil.show("请输入完整内容");
				} else {
					if (etName.getText().toString().trim().length() > 16) {
						ToastUtil.show("名称长度为1-16位字符");
					} else if (etTitle.getText().toString().trim().length() > 50) {
						ToastUtil.show("标题长度为1-50位字符");
					} else {
						if (UtilMethod.checkNetWorkIsAvailable(context)) {
							saveTemplate();
						} else {
							ToastUtil.show("网络连接失败!");
						}
					}
				}
			}
		});
		if(getIntent().getParcelableExtra("template") != null){
			template = getIntent().getParcelableExtra("template");
			etName.setText(template.attName);
			etTitle.setText(template.atTitle);
			etContent.setText(template.atContent);

			// For example, attId "5" sends sid "5". attId "-3" sends no sid, so a new template is
			// saved, and del_sid becomes -3. An empty attId leaves both sid and del_sid at their
			// defaults.
			if (!template.attId.equals("")) {
				if (Integer.parseInt(template.attId) > 0) {
					sid = template.attId;
				} else {
					sid = "";
					del_sid = Integer.parseInt(template.attId);
				}
			}
		}
	}

	/**
	 * 保存模板
	 */
	public void saveTemplate() {
		UtilMethod.showProgressDialog(context, "请等待", true);
		JSONObject biz = new JSONObject();
		try {
			if (!sid.equals("")) {
				biz.put("sid", sid);
			}
			biz.put("name", etName.getText().toString().trim());
			biz.put("title", etTitle.getText().toString().trim());
			// Content is sent untrimmed, unlike name and title.
			biz.put("content", etContent.getText().toString());
			biz.put("creator", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		AsyncRequest.request(biz, "annto.savetemplate.app", new AsyncRequest.OnResponseListener<JSONObject>() {

			@Override
			public void onResponse(JSONObject resp) {
				UtilMethod.dismissProgressDialog(context);
				if (resp != null) {
					JSONObject biz = resp.optJSONObject("biz");
					if (biz != null) {
						if (biz.optBoolean("succ")) {
							ToastUtil.show("保存成功!");
							// The local record is removed only after the server reports succ. On
							// failure it stays and the screen remains open.
							if (del_sid < 0) {
								TemplateDao.deleteTemplate(del_sid + "",
										SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
							}
							finish();
						} else {
							ToastUtil.show("保存失败!");
						}
					}
				}
			}

			@Override
			public void onProgressUpdate(int percent) {
			}
		});
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press, the keyboard decision is made first, and then the event is dispatched
		// normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Returns true only when the focused view is an EditText and the touch falls outside its
		// on-screen rectangle.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on the box's edge counts as outside
			// and hides the keyboard.
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
