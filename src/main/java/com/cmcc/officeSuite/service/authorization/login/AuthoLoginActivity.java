/*
 * Runs a login screen that another app starts in order to get the signed-in user's identity back.
 * The caller passes an app name, back URL and logo, the user enters a mobile number and password,
 * and the result goes back to the caller through setResult. A click on the commit button starts a
 * chain of asynchronous steps, each begun from the previous step's callback: reqLogin, then
 * findCompanyId (with company and department pickers when there is a choice), then getCompayData,
 * then downFile, then afterDataSyn, and finally returnToApp. The fields companyId, companyName,
 * deptNo and mobile carry the user's choices forward to the final database query. Separately, a
 * keyboard listener and a global layout listener keep keyboardHeight and mEtPasswordTop current,
 * and a handler uses them to shift the root layout so the password box stays in view.
 */
package com.cmcc.officeSuite.service.authorization.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.service.login.ui.KeyboardLayout;
import com.cmcc.officeSuite.service.login.ui.SetUpPassWordActivity;

import java.io.File;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that acts as the login page for an authorization request; it is its own click listener,
 * so the back button and the commit button both go through onClick.
 */
public class AuthoLoginActivity extends BaseActivity implements View.OnClickListener {

	ImageButton imgBack;
	ImageView imgLogoRight;
	TextView nameRight;
	ProgressBar pb,pbh;
	private EditText mEtName;
	private EditText mEtPassword;
	/**
	 * Set from the name field on every click and later used as the mobile filter in returnToApp's
	 * query, so it holds whatever number was typed at the last click.
	 */
	private String mobile;
	private Button mBtnLogin;
	RelativeLayout form;
	/**
	 * appLogo, backUrl and appName are read from the starting intent in onCreate; only the logo
	 * and name are shown on screen.
	 */
	Bitmap appLogo;
	String backUrl;
	String appName;
	/**
	 * deptName, deptNo and employeeId are set when a department is picked, or when there is only
	 * one; of these, only deptNo is read later, in returnToApp.
	 */
	String deptName;
	String deptNo;
	String employeeId;
	String companyId;
	String companyName;
	String department;
	private TextView tvLoadDb;
	private KeyboardLayout root; // 整个页面的布局
	private boolean flag = true; // 仅在首次布局时记录密码输入框的位置
	private int displayHeight; //屏幕高度
	/**
	 * Computed once by the global layout listener as form.getTop() plus the password box's bottom;
	 * the KEYBOARD_SHOW handler subtracts it from the screen height.
	 */
	private int mEtPasswordTop; //密码输入框底部相对页面的位置
	
    private static final int KEYBOARD_SHOW = 0x10;  //软键盘的状态标志
    private static final int KEYBOARD_HIDE = 0x20;

	/**
	 * Recomputed on every global layout as the root view height minus the visible frame height, so
	 * it stays small while no keyboard is open.
	 */
	private int keyboardHeight; //软键盘的高度
    private boolean mGetBottom = true;

	/**
	 * Refers to this activity; it is used for toasts, the network check and the incremental SQL
	 * update.
	 */
	Context context = AuthoLoginActivity.this;
	/**
	 * Starts this screen without the appName, backUrl and appLogo extras that onCreate checks for.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AuthoLoginActivity.class);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anthologin);
		imgLogoRight = (ImageView) findViewById(R.id.logo_right);
		imgBack = (ImageButton) findViewById(R.id.ibtn_top_back);

		nameRight  = (TextView) findViewById(R.id.name_right);
		mEtName = (EditText) findViewById(R.id.et_phone);
		mEtPassword = (EditText) findViewById(R.id.et_psd);
		// Both fields are prefilled from saved preferences, with an empty string when nothing is
		// stored; onClick rejects empty values.
		mEtName.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
		mEtPassword.setText(SPUtil.getString(Constants.SP_PASSWORD, ""));
		mBtnLogin = (Button) findViewById((R.id.btn_commit));
		mBtnLogin.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		pb = (ProgressBar) findViewById(R.id.pb);
		pbh = (ProgressBar) findViewById(R.id.pbh);
		// Horizontal bar for download progress on a 0 to 100 scale; downFile's onProgressUpdate
		// feeds it.
		pbh.setMax(100);
		pbh.setProgress(0);
        tvLoadDb = (TextView)findViewById(R.id.tv_load_db);
		form = (RelativeLayout) findViewById(R.id.form);

        Intent intent = getIntent();
        if(intent!=null){
	    	appName = intent.getStringExtra("appName");
	    	backUrl = intent.getStringExtra("backUrl");
	    	appLogo = (Bitmap) intent.getParcelableExtra("appLogo");
	    	// All three extras must be present. If any is missing, only a toast is shown and the
	    	// screen stays open; a null intent shows the toast and also finishes the activity.
	    	if(appName==null||backUrl==null||appLogo==null){
	    		Toast.makeText(context, "授权参数错误", Toast.LENGTH_SHORT).show();
	    	}else{

				if(appLogo!=null){
					imgLogoRight.setImageBitmap(appLogo);
				}

				if(appName!=null){
					nameRight.setText(appName);
				}
			}
        }else {
			Toast.makeText(this, "授权参数错误", Toast.LENGTH_SHORT).show();
			finish();
		}

		// Called last, after form and mEtPassword are bound, because the layout listener reads
		// both.
		setKeyboardListener();
    }

	/**
	 * Wires two listeners. KeyboardLayout's size callback only posts KEYBOARD_SHOW or
	 * KEYBOARD_HIDE to mHandler. The global layout listener keeps keyboardHeight and
	 * mEtPasswordTop updated for the handler to read.
	 */
	private void setKeyboardListener() {
		root = (KeyboardLayout) findViewById(R.id.root);

		root.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
			@Override
			public void onChanged(boolean isShow) {
				// isShow only chooses which message to post; the handler then decides whether to
				// act by checking keyboardHeight against 90.
				if (isShow) {
					mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
					LogUtil.d("KeyboardLayoutTAG","show keyboard");
				}else {
					mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
					LogUtil.d("KeyboardLayoutTAG","hide keyboard");
				}
			}
		});

		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//r will be populated with the coordinates of your view that area still visible.
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int screenHeight = root.getRootView().getHeight();

				// Example: a root view 1920 high with a visible frame from 0 to 1200 gives
				// keyboardHeight 720.
				keyboardHeight = screenHeight - (r.bottom - r.top);
				// Taken only on the first layout pass, before any padding shift has moved the
				// form, so later shifts do not change the reference point.
				if (flag){
					mEtPasswordTop = form.getTop() + mEtPassword.getBottom();
					flag = false;
				}

				LogUtil.d ("===========================================================", "Size: " + keyboardHeight + "   formTop:" + form.getTop() + "  mEtPasswordTop:" + mEtPassword.getBottom()  + "  displayHeight:" + displayHeight);
			}
		});
	}

    @Override
    public void onClick(View v) {
	    // Captured on every click, including the back button, before the switch runs.
	    mobile = mEtName.getText().toString();
        switch (v.getId()) {
	        case (R.id.ibtn_top_back):{
		        this.finish();
	        }break;
	        case (R.id.btn_commit):{
		        String userName = mEtName.getText().toString();
		        String password = mEtPassword.getText().toString();
		        // Only empty input is rejected here; the format of the phone number is not
		        // checked.
		        if (userName.equals("")){
			        ToastUtil.show("请输入手机号");
		        }else if (password.equals("")){
			        ToastUtil.show("请输入密码");
		        }else {
			        reqLogin(userName, password);
		        }
	        }break;
        }
    }
	/**
	 * Created during field initialisation on the main thread with the default looper, so its
	 * messages run on the main thread and may change root's padding.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case KEYBOARD_SHOW:{
					// Heights below 90 are treated as no keyboard. Example: displayHeight 1920 and
					// mEtPasswordTop 1400 give top 520; keyboardHeight 720 then gives padding
					// -200, moving the layout up 200 pixels. Because of Math.abs, a keyboard
					// height of 400 would still move the layout up 120.
					if(keyboardHeight>=90){
						DisplayMetrics metric = new DisplayMetrics();
						getWindowManager().getDefaultDisplay().getMetrics(metric);
						displayHeight = metric.heightPixels;
						int top = displayHeight - mEtPasswordTop;
						root.setPadding(0, -Math.abs(keyboardHeight-top), 0, 0);
						LogUtil.d("KeyboardLayoutTAG","==================== top:" +top + "   keyboardHeight:" +keyboardHeight + "the layout top: " + (keyboardHeight- top));
					}
				}break;
				case KEYBOARD_HIDE:{
					// Padding is reset only when keyboardHeight has dropped to 90 or less, so a
					// hide message that arrives while the value is still large leaves the shift in
					// place.
					if (keyboardHeight<=90){
						root.setPadding(0, 0, 0, 0);
						LogUtil.d("KeyboardLayoutTAG","====================the layout top: " + 0);
					}
				}break;
			}
		}
	};

	/**
	 * No dialog is shown here: showDialog swaps the form for the spinner while a request runs, and
	 * dismissDialog swaps them back.
	 */
	private void showDialog() {
		pb.setVisibility(View.VISIBLE);
		form.setVisibility(View.GONE);
	}
	private void dismissDialog() {
		pb.setVisibility(View.GONE);
		form.setVisibility(View.VISIBLE);
	}

	// 屏蔽对话框的按键（包括返回键）
	private class DialogBack implements DialogInterface.OnKeyListener{

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return true;
		}

	}
	/**
	 * Checks connectivity, works out a local password-strength flag and sends it with the
	 * credentials and device ID. On success, the server's reply either sends the user to
	 * SetUpPassWordActivity or starts the company lookup.
	 */
	public void reqLogin(final String username, final String password) {
		if (UtilMethod.checkNetWorkIsAvailable(context)) {
			showDialog();
			String login_verfiy = null;
			// True when the password is longer than 7 characters and has at least one digit and
			// one letter; the two lookaheads reject strings made only of non-digits or only of
			// non-letters. Example: abcd1234 gives true, abcdefgh gives false.
			if (password.length()>7 && password.matches("^(?![^0-9]+$)(?![^a-zA-Z]+$).+$") ) {
				login_verfiy = "true";
			}else{
				login_verfiy = "false";
			}
			String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
			AsyncRequest.login(username, password, imei, login_verfiy, new AsyncRequest.OnResponseListener<JSONObject>() {

				@Override
				public void onResponse(JSONObject resp) {

					// The spinner is hidden, but on an error the form is only restored when the
					// alert's button calls dismissDialog.
					pb.setVisibility(View.GONE);
					if(resp == null) {
						form.setVisibility(View.VISIBLE);
						Utils.showAlertDialog(AuthoLoginActivity.this, "提示", "请求数据失败，请检查手机网络连接是否正常及客户端是否是最新版本。", "确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								Utils.dismissAlertDialogBottom();
								dismissDialog();
							}
						}, null, null);
						return;
					} else {
						String stat = resp.optString("status");
						if ("success".equals(stat)) {
							// The server's login_verfiy value, not the local flag sent above,
							// decides the path; if the key is missing it reads as false, which
							// sends the user to set a new password.
							boolean verfiy = resp.optBoolean("login_verfiy");
							if (!verfiy) {
								Intent intent = new Intent(AuthoLoginActivity.this, SetUpPassWordActivity.class);
								intent.putExtra("username", username);
								intent.putExtra("password", password);
								startActivity(intent);
								// The credentials are passed on and this screen closes without
								// calling setResult, so the caller gets no loginData from this
								// branch.
								finish();
							}else {
								findCompanyId(username);
							}
						}else {
							Utils.showAlertDialog(AuthoLoginActivity.this, "提示", resp.optString("msg"), "确定", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									Utils.dismissAlertDialogBottom();
									dismissDialog();
								}
							}, null, null);
							return;
						}
					}

				}

				@Override
				public void onProgressUpdate(int progress) {

				}
			});

		} else {
			Toast.makeText(this, "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * Asks the server which companies the mobile number belongs to and saves the raw list under
	 * the companies key. It then settles on one company and one department, using pickers when
	 * there is more than one, and calls getCompayData.
	 */
	private void findCompanyId(final String username) {
		JSONObject json = new JSONObject();
		try {
			json.put("mobile", username);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pb.setVisibility(View.VISIBLE);
		AsyncRequest.request(json, "do.findCompany",new AsyncRequest.OnResponseListener<JSONObject>(){

			@Override
			public void onResponse(JSONObject resp) {
				pb.setVisibility(View.GONE);
				if(resp==null){
					form.setVisibility(View.VISIBLE);
					Toast.makeText(AuthoLoginActivity.this, "服务器返回数据为空", Toast.LENGTH_SHORT).show();
				}else{
					String status = resp.optString("stat");
					// This endpoint signals success with stat equal to 0, unlike the status field
					// the login reply uses.
					if (status.equals("0")){
						try {
							JSONObject biz = resp.optJSONObject("biz");
							JSONArray datas = biz.optJSONArray("data");
							if (datas!=null&&datas.length()>0) {
								// Saved so the company picker's click handler can re-read the list
								// by index.
								SPUtil.putString("companies",datas.toString());
								if(datas.length()==1){
									JSONObject data = (JSONObject)datas.get(0);
									final JSONArray depts = data.optJSONArray("depts");
									companyId = data.optString("companyId");
									companyName = data.optString("companyName");
									SPUtil.putString(Constants.SP_LOGIN_AUTHO_COMPANYID, companyId);
									SPUtil.putString(Constants.SP_LOGIN_AUTHO_COMPANYNAME, companyName);
									// With a single company, a missing or empty department list
									// stops the flow with an alert, and the form comes back
									// through dismissDialog.
									if(depts == null || depts.length()==0){
										Utils.showAlertDialog(AuthoLoginActivity.this, "提示", "用户没有部门，请联系您所在的企业管理员。为您添加部门后再次登录", "确定", new DialogInterface.OnClickListener() {
											@Override
											public void onClick(DialogInterface dialog, int which) {
												Utils.dismissAlertDialogBottom();
												dismissDialog();
											}
										}, null, null);
									}else if(depts.length()>1){
										AlertDialog.Builder build = new AlertDialog.Builder(
												AuthoLoginActivity.this);
										build.setTitle("选择部门");

										// Names are filled in array order, so the index the picker
										// returns maps straight back into tempDepts.
										final String[] departments = new String[depts.length()];
										for (int i = 0; i < depts.length(); i++) {
											JSONObject dept = depts.getJSONObject(i);
											departments[i] = dept.optString("deptName");
										}
										final JSONArray tempDepts = depts;

										build.setItems(departments, new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {
													JSONObject department = tempDepts.getJSONObject(which);
														deptName = department.optString("deptName");
														deptNo = department.optString("deptNo");
														employeeId = department.optString("employeeId");
														getCompayData(username, companyId);
												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
										AlertDialog deptDialog = build.create();
										deptDialog.setCancelable(false);
										deptDialog.setOnKeyListener(new DialogBack());
										deptDialog.show();
									}else {
										JSONObject department = depts.getJSONObject(0);
										deptName = department.optString("deptName");
										deptNo = department.optString("deptNo");
										employeeId = department.optString("employeeId");
										getCompayData(username,companyId);
									}
								}else if(datas.length()>1){
									AlertDialog.Builder builder = new AlertDialog.Builder(
											AuthoLoginActivity.this);
									builder.setTitle("选择公司");
									final String[] companies = new String[datas.length()];
									for (int i = 0; i < datas.length(); i++) {
										JSONObject data = (JSONObject)datas.get(i);
										companies[i] = data.optString(Constants.SP_LOGIN_COMPANYNAME);
									}
									builder.setItems(companies, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											try {
												// The list is parsed again from preferences; the
												// picker index equals the array index because the
												// labels were built in the same order.
												JSONArray arr = new JSONArray(SPUtil.getString("companies"));
												JSONObject data = (JSONObject)arr.get(which);
												final JSONArray depts = data.optJSONArray("depts");
												companyId = data.optString("companyId");
												companyName = data.optString("companyName");
												SPUtil.putString(Constants.SP_LOGIN_AUTHO_COMPANYID, companyId);
												SPUtil.putString(Constants.SP_LOGIN_AUTHO_COMPANYNAME, companyName);
												// Here a missing list only shows a toast. An empty
												// list falls through to the else branch, where
												// getJSONObject(0) throws and the no-department
												// alert is shown.
												if(depts == null) {
													ToastUtil.show("部门为空，服务器异常");
												}else if(depts.length()>1) {
													AlertDialog.Builder build = new AlertDialog.Builder(
															AuthoLoginActivity.this);
													build.setTitle("选择部门");

													final String[] departments = new String[depts.length()];
													for (int i = 0; i < depts.length(); i++) {
														departments[i] = depts.getJSONObject(i).optString("deptName");
													}
													final JSONArray tempDepts = depts;

													build.setItems(departments, new DialogInterface.OnClickListener() {

														@Override
														public void onClick(DialogInterface dialog, int which) {
															try {
																JSONObject department = tempDepts.getJSONObject(which);
																deptName = department.optString("deptName");
																deptNo = department.optString("deptNo");
																employeeId = department.optString("employeeId");

																getCompayData(username, companyId);

															} catch (JSONException e) {
																e.printStackTrace();
															}
														}
													});
													AlertDialog deptDialog = build.create();
													deptDialog.setCancelable(false);
													deptDialog.setOnKeyListener(new DialogBack());
													deptDialog.show();
												}else{
													try {
														JSONObject department = depts.getJSONObject(0);
														deptName = department.optString("deptName");
														deptNo = department.optString("deptNo");
														employeeId = department.optString("employeeId");
														getCompayData(username,companyId);
													} catch (JSONException e) {
														e.printStackTrace();
														// Auto-login is switched off before the
														// no-department alert appears.
														SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
														Utils.showAlertDialog(AuthoLoginActivity.this, "提示", "用户没有部门，请联系您所在的企业管理员。为您添加部门后再次登录", "确定", new DialogInterface.OnClickListener() {
															@Override
															public void onClick(DialogInterface dialog, int which) {
																Utils.dismissAlertDialogBottom();
																dismissDialog();
															}
														}, null, null);
													}
												}
											} catch (JSONException e) {
												e.printStackTrace();
											}
										}
									});
									AlertDialog mAlertDialog = builder.create();
									mAlertDialog.setCancelable(false);
									mAlertDialog.setOnKeyListener(new DialogBack());
									mAlertDialog.show();
								}
							}else {
								form.setVisibility(View.VISIBLE);
								Toast.makeText(AuthoLoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						form.setVisibility(View.VISIBLE);
						Toast.makeText(AuthoLoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}

			}

			@Override
			public void onProgressUpdate(int arg0) {

			}
		});
	}

	/**
	 * Requests a full download (do.getCompanyData) when no local employee data exists for the
	 * company. Otherwise it requests an incremental sync (do.contactSync), sending the newest
	 * local employee and department timestamps. A success reply leads to downFile with all_data or
	 * update_data, matching the request type.
	 */
	protected void getCompayData(String username, String companyId) {
		JSONObject json = new JSONObject();
		String updateType = "do.getCompanyData";
		try {
			json.put("mobile", username);
			json.put("companyId", companyId);
			if(DbHandle.empIsExistData(companyId)) {
				updateType ="do.contactSync";
				json.put("empBeginTs", DbHandle.queryEmpMaxTime());
				json.put("depBeginTs", DbHandle.queryDeptMaxTime());
			}else {
				updateType ="do.getCompanyData";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pb.setVisibility(View.VISIBLE);
		final String typeTemp =updateType;
		AsyncRequest.request(json, typeTemp, new AsyncRequest.OnResponseListener<JSONObject >(){

			@Override
			public void onResponse(JSONObject resp) {
				System.out.println("下载文件:"+resp);
				pb.setVisibility(View.GONE);
				if (resp==null){
					form.setVisibility(View.VISIBLE);
					Toast.makeText(AuthoLoginActivity.this, "服务器返回数据为空", Toast.LENGTH_SHORT).show();
				}else {
					String status = resp.optString("stat");
					// Both stat 0 and a biz status of success are needed before the download
					// starts; any other reply restores the form with a toast.
					if (status.equals("0")){
						JSONObject biz = resp.optJSONObject("biz");
						JSONObject data = biz.optJSONObject("data");
						String syncStatus = biz.optString("status");
						if ("success".equals(syncStatus)) {
							try {
								if ("do.contactSync".equals(typeTemp)) {
									downFile("update_data",data.optString("lastUpdateTime"));
								}else if ("do.getCompanyData".equals(typeTemp)){
									downFile("all_data",data.optString("lastUpdateTime"));
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
							form.setVisibility(View.VISIBLE);
							Toast.makeText(AuthoLoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
						}
					} else {
						form.setVisibility(View.VISIBLE);
						Toast.makeText(AuthoLoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
					}
				}
			}
			@Override
			public void onProgressUpdate(int arg0) {

			}
		} );
	}

	/**
	 * Downloads the archive for all_data or update_data, showing progress on pbh. On a worker
	 * thread it then unzips the archive, applies it to the database (updateSql for an update,
	 * applySQLs for a full load), deletes the files and calls afterDataSyn. Any other type skips
	 * straight to afterDataSyn.
	 */
	private void downFile(final String type, final String lastUpdateTime) throws JSONException {
		JSONObject obj = new JSONObject();
		obj.put("type", type);
		// Uses the mobile number saved in preferences, not the one typed on this screen.
		obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));

		if("all_data".equals(type) || "update_data".equals(type)){
			pbh.setVisibility(View.VISIBLE);
			 AsyncRequest.downFile(obj, "do.downloadFile",new AsyncRequest.OnResponseListener<File>() {

				@Override
				public void onResponse(final File resp) {
					pbh.setVisibility(View.GONE);
					if(resp == null) {
						form.setVisibility(View.VISIBLE);
						Toast.makeText(AuthoLoginActivity.this, "下载通讯录失败", Toast.LENGTH_SHORT).show();
						return;
					}
					pb.setVisibility(View.VISIBLE);
                    tvLoadDb.setVisibility(View.VISIBLE);
                    // Unzipping and SQL work run off the main thread; UI changes after a failure
                    // are posted back with runOnUiThread.
                    new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								System.out.println("---------start unzipFile------------");
								File dbPath = FileUtil.unzipFile(resp.getPath());
								System.out.println("---------end unzipFile------------");
								System.out.println("---------start applySQLs------------");
								if ("update_data".equalsIgnoreCase(type)) {
									FileUtil.updateSql(BaseDBHelper.getDatabase(), dbPath.getPath(),context);
								}else{
									FileUtil.applySQLs(BaseDBHelper.getDatabase(), dbPath.getPath());
								}
								System.out.println("--------- end applySQLs------------");
								// The archive and the extracted file are deleted only after the
								// apply step succeeds; if it throws, both are left in place.
								if(resp.exists())
									resp.delete();
								if(dbPath.exists())
									dbPath.delete();

								afterDataSyn();
							} catch (Exception e) {
								e.printStackTrace();

								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										pb.setVisibility(View.GONE);
                                        tvLoadDb.setVisibility(View.GONE);
										form.setVisibility(View.VISIBLE);
                                        Toast.makeText(AuthoLoginActivity.this, "通讯录录入数据库异常", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();
				}

				@Override
				public void onProgressUpdate(int progress) {
					pbh.setProgress(progress);

				}
			});
		}else{
			afterDataSyn();
		}

	}

	/**
	 * Fetches protected-contact data in an AsyncTask and saves the employee and department arrays
	 * when the reply's status is success. Any non-null reply, even a failed one, moves on to
	 * returnToApp; a null reply restores the form with a toast.
	 */
	public void afterDataSyn() {

		pb.setVisibility(View.VISIBLE);

		String employeeId = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID);
		EmployeeDao.getEmployeeNameByEmployeeId(employeeId);

		new AsyncTask<String, String, JSONObject>() {

			@Override
			protected JSONObject doInBackground(String... params) {

				JSONObject object = null;
				try {
					// Runs on the background thread; an exception leaves object null, which
					// onPostExecute treats as a network failure.
					object = InterfaceServlet.syncLinkProtectData();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return object;

			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result != null) {
					try {
						if("success".equals(result.optString("status"))){
							JSONObject data = result.optJSONObject("data");
							JSONArray empArr = data.optJSONArray("employees");
							JSONArray depArr = data.optJSONArray("departments");
							DbHandle.saveLinkManProtect(empArr, depArr);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					returnToApp();
				} else {
					dismissDialog();
					Toast.makeText(context, "数据请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
				}
			}
		}.execute();

	}

	/**
	 * Looks up the logged-in employee for the chosen company, department and typed mobile number.
	 * Employees with status -1 or 0 and departments whose status is not 1 are left out. The first
	 * matching row is returned as JSON under loginData with RESULT_OK; if no row matches, the JSON
	 * object stays empty.
	 */
	private void returnToApp() {
		JSONObject rejson = new JSONObject();
		try {
			SQLiteDatabase db = BaseDBHelper.getDatabase();
			String sql = "select emp.employee_id, emp.employee_name, emp.mobile, dep.company_id, dep.department_path_name, dep.department_no, dep.department_name from employee emp, "
				+ "department dep where emp.company_id = ? and emp.department_no = ? and emp.mobile = ? and emp.department_no = dep.department_no "
				+ "and emp.employee_status not in('-1','0') and dep.department_status='1'";
			// The selection arguments come from fields set earlier in the flow: companyId and
			// deptNo from the pickers, and mobile from the last click.
			Cursor cursor = db.rawQuery(sql, new String[] { companyId, deptNo, mobile });
			if (cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				rejson.put("userId", cursor.getString(0));
				rejson.put("userName", cursor.getString(1));
				rejson.put("mobile", cursor.getString(2));
				rejson.put("companyId", cursor.getString(3));
				// companyName comes from the field set during company selection rather than from
				// the query; the department path in column 4 is selected but not added to the
				// reply.
				rejson.put("companyName", companyName);
				rejson.put("departmentId", cursor.getString(5));
				rejson.put("departmentName", cursor.getString(6));
			}
			cursor.close();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Reuses the starting intent, so the caller's original extras travel back together with
		// loginData.
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("loginData", rejson.toString());

		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}
}
