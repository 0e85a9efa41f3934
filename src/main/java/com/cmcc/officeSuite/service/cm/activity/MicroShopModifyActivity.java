/*
 * Shows and edits a shop address tied to the mobile number stored under SP_CM_MOBILE. onCreate
 * starts TestWebShop, which fetches the current address in the background and puts it in the text
 * field. The confirm button starts ModifyMicroShop with the field's text. Its result decides which
 * toast is shown and whether the address is stored under weiting_url. The back row closes the
 * screen.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.BaseRequest;
import com.cmcc.officeSuite.frame.common.network.RequestUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改微销地址
 * 
 */
public class MicroShopModifyActivity extends BaseActivity implements View.OnClickListener {

	private EditText modifyMicroShopEt;
	private LinearLayout llBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_modify_micro_shop_activity);
		modifyMicroShopEt = (EditText) findViewById(R.id.modify_micro_shop_et);
		// The fetch starts after the EditText is bound, because its result is written into that
		// field.
		TestWebShop testWebShop = new TestWebShop(getApplication(), SPUtil.getString(Constants.SP_CM_MOBILE));
		testWebShop.execute();
		// Both views share this activity's onClick, which tells them apart by view id.
		bindOnClickListener(findViewById(R.id.newmission_ok_ib),findViewById(R.id.ll_back));
	}

	private void bindOnClickListener(View... viewArray) {
		for (View v : viewArray) {
			v.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.newmission_ok_ib:
			// The raw field text is sent untrimmed, while a successful save stores the trimmed
			// text. Each click starts a new task.
			ModifyMicroShop modifyMicroShop = new ModifyMicroShop(modifyMicroShopEt.getText().toString(),
					SPUtil.getString(Constants.SP_CM_MOBILE));
			modifyMicroShop.execute();
			break;
		case R.id.ll_back:
			finish();
			break;

		}
	}

	/**
	 * 获取顾客微销地址
	 */
	class TestWebShop extends AsyncTask<String, Integer, JSONObject> {
		private String mobile;
		private ProgressDialog pdialog;
		private Context myContext;

		public TestWebShop(Context context, String mobile) {
			this.myContext = context;
			this.mobile = mobile;
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			JSONObject result = new JSONObject();
			try {
				// Any exception is swallowed here, and the empty object created above is returned
				// in its place.
				result = InterfaceServlet_whut.webShop(mobile);
			} catch (Exception e) {

			}
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// An empty object, or one without biz.url, makes getJSONObject or getString throw a
			// JSONException. That exception is logged and the field is left as it was. An empty
			// url also leaves the field unchanged.
			if (null != result) {
				try {
					String url = result.getJSONObject("biz").getString("url");
					if (!TextUtils.isEmpty(url)) {
						modifyMicroShopEt.setText(url);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}

	class ModifyMicroShop extends AsyncTask<String, Integer, JSONObject> {
		private String mobile;
		private String url;
		private ProgressDialog pdialog;

		public ModifyMicroShop(String url, String mobile) {
			this.url = url;
			this.mobile = mobile;
		}

		@Override
		protected JSONObject doInBackground(String... param) {
			// A successful request replaces this object with the server reply.
			JSONObject result = new JSONObject();
			try {
				JSONObject biz = new JSONObject();
				biz.put("mobile", mobile);
				biz.put("url", url);
				JSONObject json = RequestUtil.RequestProtocol("contacts.updateWebShopUrl", biz);
				// A failed call leaves a null reply, which shows the server-error toast.
				result = BaseRequest.doRequest(json, Common.COMMON_PATH_SIX.concat("/cmhb/control/BusinessServlet"));
			} catch (Exception e) {
				result = null;
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			try {
				if (null != result) {
					JSONObject json = result.getJSONObject("biz");
					// succ is read as a string and compared with "true". A missing biz or succ key
					// throws a JSONException, which is logged and shows no toast.
					String succ = json.getString("succ");
					if (succ.equals("true")) {
						ToastUtil.show("修改微厅地址成功");
						// The stored value is read from the field when the reply arrives, not
						// taken from the url sent with the request.
						SPUtil.putString("weiting_url", modifyMicroShopEt.getText().toString().trim());
					} else {
						ToastUtil.show("修改微厅地址失败");
					}
				} else {
					ToastUtil.show("服务器异常");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
