/*
 * Lets the user view and edit a MAS platform setting made of a platform code, an account name and
 * a password. onCreate binds the views and calls queryMas, which fills the form and the fields
 * atmId and platform from the server reply. The platform row opens a chooser, and its result
 * updates platform in onActivityResult. The save button checks both text fields and then calls
 * saveMas, which posts the current values and closes the screen when the server reports success. A
 * touch outside a focused EditText hides the soft keyboard.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class MasSettingActivity extends BaseActivity {
	/**
	 * Holds the activity itself so the anonymous listeners and response callbacks below can pass
	 * it to intents and progress dialogs.
	 */
	private Context context;
	private LinearLayout llBack;
	private RelativeLayout rlPlatform;
	private TextView tvPlatform;
	private EditText etName;
	private EditText etPassword;
	private Button btnSave;

	/**
	 * Platform code sent as smsPlat. It starts as qt, is replaced by the server reply or the
	 * chooser result, and is passed to the chooser as the current choice.
	 */
	private String platform = "qt";
	/**
	 * Server id of an existing setting. It stays empty until queryMas finds one, and saveMas sends
	 * it only when it is non-empty.
	 */
	private String atmId = "";

	public MasSettingActivity() {
		this.context = this;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mas_setting);

		// The views must be bound before queryMas runs, because its reply writes into them.
		initViews();

		queryMas();
	}

	public void initViews() {
		llBack = (LinearLayout) findViewById(R.id.ll_back);
		rlPlatform = (RelativeLayout) findViewById(R.id.rl_platform);
		etName = (EditText) findViewById(R.id.edit_name);
		etPassword = (EditText) findViewById(R.id.edit_password);
		btnSave = (Button) findViewById(R.id.btn_save);
		tvPlatform = (TextView) findViewById(R.id.tv_platform);

		llBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlPlatform.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						ChoiceMASPlatformActivity.class);
				intent.putExtra("platform", platform);
				// Request code 200 is the one onActivityResult checks for.
				startActivityForResult(intent, 200);
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input is trimmed, so a name of only spaces is rejected. The name is checked
				// before the password, and only the first missing value is reported.
				if (TextUtils.isEmpty(etName.getText().toString().trim())) {
					ToastUtil.show("请输入用户名!");
				} else if (TextUtils.isEmpty(etPassword.getText().toString()
						.trim())) {
					ToastUtil.show("请输入密码!");
				} else {
					saveMas();
				}
			}
		});
	}

	/**
	 * 获取MAS平台配置
	 */
	public void queryMas() {
		UtilMethod.showProgressDialog(context, "请等待");
		JSONObject biz = new JSONObject();
		try {
			// Both ids come from values stored at login. A JSONException here is only logged, and
			// the request is still sent.
			biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		AsyncRequest.request(biz, "annto.querymas.app",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						// The dialog is dismissed first on every reply. A null reply is treated as
						// a network failure.
						UtilMethod.dismissProgressDialog(context);
						if (null == resp) {
							ToastUtil.show("网络不给力!");
						} else {
							if (null != resp.optJSONObject("biz")) {
								JSONObject annToMas = resp.optJSONObject("biz")
										.optJSONObject("annToMas");
								if (null != annToMas) {
									// optString gives an empty string for a missing key, so a
									// reply without atmId leaves saveMas sending no atmId.
									atmId = annToMas.optString("atmId");
									platform = annToMas.optString("smsPlat");
									etName.setText(annToMas
											.optString("account"));
									etPassword.setText(annToMas
											.optString("password"));
									// Only the three known codes change the label. Any other code,
									// including an empty one, leaves the label as it was, while
									// platform still takes that code.
									if (platform.equals("qt")) {
										tvPlatform.setText("旗天");
									} else if (platform.equals("zt")) {
										tvPlatform.setText("中天");
									} else if (platform.equals("hq")) {
										tvPlatform.setText("翰群");
									}
								}
							}
						}
					}

					@Override
					public void onProgressUpdate(int progress) {

					}

				});
	}

	/**
	 * 保存MAS平台配置
	 */
	public void saveMas() {
		UtilMethod.showProgressDialog(context, "请等待");
		JSONObject biz = new JSONObject();
		try {
			if (atmId.length() > 0) {
				biz.put("atmId", atmId);
			}
			biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
			biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
			biz.put("smsPlat", platform);
			// Account and password are trimmed here, the same way as in the empty checks on the
			// save button.
			biz.put("account", etName.getText().toString().trim());
			biz.put("password", etPassword.getText().toString().trim());
		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		AsyncRequest.request(biz, "annto.savemas.app",
				new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onResponse(JSONObject resp) {
						UtilMethod.dismissProgressDialog(context);
						if (null == resp) {
							ToastUtil.show("网络不给力!");
						} else {
							// The screen closes only when biz.succ is true. Any other reply just
							// dismisses the dialog and keeps the form open with no message.
							if (null != resp.optJSONObject("biz")
									&& resp.optJSONObject("biz").optBoolean(
											"succ")) {
								ToastUtil.show("保存成功!");
								finish();
							}
						}
					}

					@Override
					public void onProgressUpdate(int progress) {

					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 200 that carries an Intent is used, so a cancelled
		// chooser leaves platform unchanged.
		if (requestCode == 200 && resultCode == RESULT_OK) {
			if (null != data) {
				platform = data.getStringExtra("platform");
				if (platform.equals("qt")) {
					tvPlatform.setText("旗天");
				} else if (platform.equals("zt")) {
					tvPlatform.setText("中天");
				} else if (platform.equals("hq")) {
					tvPlatform.setText("翰群");
				}
			}
		}
	}

	/**
	 * 点击EditText以外位置，收起键盘
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN can hide the keyboard. The event still goes on to the normal dispatch,
		// so the touched view receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns true only for a
					// non-null EditText.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 必不可少，否则所有的组件都不会有TouchEvent了
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// When no view in the window consumes the event, the activity's own onTouchEvent decides
		// the result.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its bounds
	 * in the window.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			// The bounds are the window position plus the view size. For example, a field at left
			// 40, top 300, 200 wide and 50 high spans x 40 to 240 and y 300 to 350.
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// The comparisons are strict, so a touch exactly on an edge, such as x = 40, counts as
			// outside and hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		return false;
	}
}
