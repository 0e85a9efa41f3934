/*
 * Runs the splash screen: it shows the version name, then an optional notice dialog, then a
 * version check whose outcome decides when intoCmhb runs. intoCmhb routes by stored preference
 * flags. On the first launch of this version it opens the guide, or for one company id it clears
 * local data and opens login. On later launches it either logs in automatically or opens login.
 * autoLogin sends the stored credentials with the device id and a password-strength flag, and
 * opens MainActivity only when the status is "success". Back is swallowed so the user cannot leave
 * the splash before routing finishes.
 */
package com.cmcc.officeSuite.service.sys.launcher;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.Root;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DataManagerUtil;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmSingleBtnDialog;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;

import java.io.File;

import org.json.JSONObject;

/**
 * 启动页的Activity
 */
public class CmhbLauncherActivity extends BaseActivity {

    ConfirmSingleBtnDialog dialog;
    Context ctx = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.cmhb_launcher);

        // 是否是ROOT机子 如果是的话 警告显示
        if (Root.isRootSystem()) {
            // This is only a warning, and startup continues on rooted devices.
            ToastUtil.show("此手机已ROOT！");
        }

        TextView versionCode = (TextView) findViewById(R.id.version);
        try {
            versionCode.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        
        final LinearLayout check_update = (LinearLayout) findViewById(R.id.check_update);
        check_update.setVisibility(View.VISIBLE);
        
        // These callbacks are the only route into intoCmhb. When an update is needed, nothing
        // moves on until the user cancels the update or its progress.
        final VersionCheckUpdate versionUpdate = new VersionCheckUpdate(ctx);
        versionUpdate.setOnCheckUpdateListener(new VersionCheckUpdate.CheckUpdateListener() {
			@Override
			public void isNeedUpdate(boolean result) {
				if (!result) {
					// The half-second sleep runs on a background thread, so navigation after a
					// check that needs no update is delayed without blocking the UI. onPostExecute
					// then calls intoCmhb on the UI thread.
					new AsyncTask<Object, Object, Object>() {
						@Override
						protected Object doInBackground(Object... params) {
							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
							return null;
						}
						@Override
						protected void onPostExecute(Object result) {
							intoCmhb();
						}
					}.execute(new Object());
				}
			}
			@Override
			public void checkOver() {
				check_update.setVisibility(View.GONE);
			}
			@Override
			public void cancleUpdate() {
				intoCmhb();
			}
			
			@Override
			public void cancleUpdateProess(boolean fs) {
				intoCmhb();
			}
		});
        
        String dialogStr = UtilMethod.launcherDialogStr(ctx);
        // A non-empty notice holds back the version check until the dialog's button callback runs.
        // With no notice, the check starts immediately.
        if(!"".equals(dialogStr)){
        	dialog = new ConfirmSingleBtnDialog(ctx, new ConfirmSingleBtnDialog.PriorityListener() {
				@Override
				public void refreshPriorityUI() {
					versionUpdate.startCheckVersion(1, VersionCheckUpdate.LAUNCHERVERSION);
				}
			});
        	dialog.setPromptContext(dialogStr);
	        dialog.show();
        }else{
        	versionUpdate.startCheckVersion(1, VersionCheckUpdate.LAUNCHERVERSION);
        }
        
        // The database is opened 200 ms after the layout is set, to warm it up for later screens.
        new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				 BaseDBHelper.getDatabase(); //预加载
			}
		}, 200);
    }

    @Override 
    protected void onPause(){
        super.onPause();
        // Dismissing on pause keeps the dialog from outliving the activity window once another
        // activity covers or replaces it.
        if(null != dialog && dialog.isShowing()){
        	dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes Back, so the splash cannot be left before routing finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
	public void intoCmhb(){
		// The default is true, so a key never written for this version means first launch. The
		// guide activity writes false to the same key.
		Boolean openLauncher = SPUtil.getBoolean(Constants.SP_OPEN_LAUNCHER
				+ OfficeSuiteApplication.version, true);// 判断是不是首次登录此版本
		if (openLauncher) {
			// 首次登录
			SPUtil.putBoolean(Constants.SP_OPEN_LAUNCHER
					+ OfficeSuiteApplication.version, false);

			// Auto-login is switched off on the first launch of a version, so the user must sign
			// in once by hand.
			SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);

			// 指定公司的用户清空数据库
			if (SPUtil.getString(Constants.SP_LOGIN_COMPANYID).equals(
					"102700000100001")) {
				DataManagerUtil.cleanDatabases(this);
				BaseDBHelper.removeDB();
				SPUtil.putBoolean(
						"first_add"
								+ SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
						true);
				File fileTemp = new File(FilePath.getSDPath() + "/xmpp/"); //删除xmpp文件夹下的文件
				DataManagerUtil.deleteDir(fileTemp);
				LoginActivity.actionStart(this);
			} else {
				startActivity(new Intent(this, CmhbAppGuideActivity.class));
				finish();
			}
		} else {
			// 非首次登录
			if (SPUtil.getBoolean(Constants.SP_AUTOLOGIN, false)) {
				autoLogin(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),SPUtil.getString(Constants.SP_PASSWORD));
			} else {
				Intent intent = new Intent(ctx, LoginActivity.class);
				startActivity(intent);
				finish();
			}
		}

	}
	
	public void autoLogin(final String username, final String password) {
		// Without a network, the stored credentials are not tried and the login screen opens
		// instead.
		if (UtilMethod.checkNetWorkIsAvailable(ctx)) {
			String login_verfiy = "false";
			
			int num  = password.length();
			// login_verfiy is "true" only for passwords of 8 or more characters that contain at
			// least one digit and one letter. The two lookaheads reject strings made only of
			// non-digits or only of non-letters. For example, "abc12345" gives "true" and
			// "abcdefgh" gives "false".
			if(num > 7 && password.matches("^(?![^0-9]+$)(?![^a-zA-Z]+$).+$")){
				login_verfiy = "true";
			}else{
				login_verfiy = "false";
			}
			
			// 通过电话管理器，获取到设备号
			String imei = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
			// The device id from TelephonyManager is sent along with the credentials and the
			// strength flag.
			AsyncRequest.login(username, password, imei, login_verfiy, new AsyncRequest.OnResponseListener<JSONObject>() {
				@Override
				public void onProgressUpdate(int current) {
				}

				@Override
				public void onResponse(JSONObject resp) {
					// A null response is treated as a failed login.
					if (resp == null) {
						startActivity(new Intent(ctx,LoginActivity.class));
						finish();
					} else {
						LogUtil.e("login", resp.optString("status"));
						String stat = resp.optString("status");

						// The gesture password from the response is stored per uid, even when it
						// is empty.
						SPUtil.putString(Constants.SP_GESTURESECRIT + resp.optString("uid"),resp.optString("gesturePWD"));
						// When a gesture password exists, the open-gesture flag for that uid is
						// written back with its current value, or false if it was never set.
						if (!resp.optString("gesturePWD").equals("")) {
							if (SPUtil.getBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"), false)) {
								SPUtil.putBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"), true);
							} else {
								SPUtil.putBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"), false);
							}
						}
						// Any status other than "success" falls back to the login screen.
						if ("success".equals(stat)) {
							startActivity(new Intent(ctx,MainActivity.class));
							finish();
						} else {
							startActivity(new Intent(ctx,LoginActivity.class));
							finish();
						}
					}
				}
			});
		} else {
			startActivity(new Intent(ctx,LoginActivity.class));
			finish();
		}
	}
}
