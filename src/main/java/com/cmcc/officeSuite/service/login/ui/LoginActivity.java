/*
 * Signs a user in by phone number and password, then fills a local contacts database for the
 * chosen company before starting background tasks. A login tap runs reqLogin. Its success leads
 * either to findCompanyId, where company and department are chosen and stored in SPUtil, or
 * straight to afterDataSyn when auto-login is on and local data exists. findCompanyId leads to
 * getCompayData, which asks for a full or incremental sync and hands the result to downFile, where
 * a worker thread downloads, unzips and applies SQL; after a full import getCompayData runs again,
 * so an incremental sync always comes before afterDataSyn. SPUtil preferences carry the mobile,
 * token, company, department and employee ids from step to step, while a keyboard listener shifts
 * the layout so the password field stays visible.
 */
package com.cmcc.officeSuite.service.login.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.dao.EmployeeDao;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DataManagerUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.ann.task.AnnPermissioinTask;
import com.cmcc.officeSuite.service.contacts.linkman.LinkProtectTask;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.msg.util.SmsContent;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.cmcc.officeSuite.service.sys.version.task.AdDataTask;
import com.cmcc.officeSuite.service.sys.version.task.CallerImgDataTask;
import com.cmcc.officeSuite.service.sys.version.task.GetNoLoginPhonesTask;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the login button, the tip text and every entry of the
 * bottom help dialog, and onClick dispatches all of them by view id.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes that the KeyboardLayout size listener posts to mHandler; only their
     * distinctness matters.
     */
    private static final int KEYBOARD_SHOW = 16;
    private static final int KEYBOARD_HIDE = 32;
    /**
     * Handed to SmsContent together with the password field and SMSTYPE when the SMS observer is
     * created in onCreate.
     */
    private static final String LOGIN_PWD_CODE = "10657000000007";
    private static String SMSTYPE = "login";
    private EditText mEtName;
    private EditText mEtPassword;
    private Button mBtnLogin;
    private Dialog mDialog;
    private TextView mTvPopGetPsd;
    private TextView mTvPopGetArthor;
    private TextView mTvPopCancel;
    private TextView mTvPopClearCache;

    private TextView mTvPopNoNumber;
    private TextView mTvTip;
    private TextView versionCode;

    /**
     * Status text shown while downloaded contact data is being written to the database; every
     * failure path hides it again.
     */
    private TextView tvLoadDb;

    /**
     * Refreshed from the display metrics each time the keyboard shows, not at startup.
     */
    private int displayHeight;

    /**
     * Height hidden below the visible window frame, recomputed on every global layout; mHandler
     * treats 90 px or more as a shown keyboard.
     */
    private int keyboardHeight;

    /**
     * Screen y of the password field's bottom edge, measured once on the first global layout so
     * later padding shifts don't move the reference.
     */
    private int mEtPasswordTop;

    /**
     * One-shot guard for measuring mEtPasswordTop; it is cleared after the first layout pass.
     */
    private boolean flag = true;

    /**
     * pb marks network and database steps. pbh has its maximum set to 100 in onCreate and is
     * advanced only during the all_data download. form holds the inputs and is hidden while either
     * bar runs.
     */
    ProgressBar pb, pbh;
    RelativeLayout form;
    Context context = this;
    /**
     * Layout whose top padding mHandler changes; it is assigned in setKeyboardListener, so
     * onCreate must call that before any keyboard message is handled.
     */
    private KeyboardLayout root;
    private boolean mGetBottom = true;
    /**
     * Filled from the "dynamic" extra when a new intent arrives through onNewIntent.
     */
    private String dynamicPwdlogin;

    /**
     * Created on the main thread, so the padding changes run on the UI thread while the size
     * listener only posts messages.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case KEYBOARD_SHOW:
                    if (keyboardHeight >= 90) {
                        DisplayMetrics metric = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metric);
                        displayHeight = metric.heightPixels;
                        // Space between the password field and the screen bottom; for example,
                        // display 1920 and mEtPasswordTop 1200 give top 720.
                        int top = displayHeight - mEtPasswordTop;
                        // Negative top padding pulls the content up by the gap between the
                        // keyboard and that space: a keyboard of 900 with top 720 moves the layout
                        // up 180 px. Math.abs keeps the shift upward whichever value is larger, so
                        // a keyboard of 600 would shift it up 120.
                        root.setPadding(0, -Math.abs(keyboardHeight - top), 0, 0);
                    }

                    break;
                case KEYBOARD_HIDE:
                    // Padding is reset only once the measured keyboard height has fallen to 90 px
                    // or less; a hide message that arrives while the keyboard still measures
                    // taller leaves the shift in place.
                    if (keyboardHeight <= 90) {
                        root.setPadding(0, 0, 0, 0);
                    }
                    break;
            }
        }
    };
    /**
     * SMS provider observer, kept in a field so onDestroy can unregister exactly this instance.
     */
    SmsContent smsContent;

    /**
     * Plain entry point for other screens; it adds no extras or flags.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.demo_login);
        // Resets the counter stored under SP_CALL_COUNT each time the login screen is created.
        SPUtil.putInt(Constants.SP_CALL_COUNT, 0);
        mEtName = (EditText) findViewById(R.id.et_phone);
        mEtPassword = (EditText) findViewById(R.id.et_psd);
        // Prefills both fields from the last successful login; reqLogin stores the password only
        // for non-dynamic logins.
        mEtName.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
        mEtPassword.setText(SPUtil.getString(Constants.SP_PASSWORD, ""));
        mBtnLogin = (Button) findViewById(R.id.btn_commit);
        mTvTip = (TextView) findViewById(R.id.tv_tip);
        mTvTip.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        pb = (ProgressBar) findViewById(R.id.pb);
        pbh = (ProgressBar) findViewById(R.id.pbh);
        pbh.setMax(100);
        pbh.setProgress(0);
        tvLoadDb = (TextView) findViewById(R.id.tv_load_db);
        form = (RelativeLayout) findViewById(R.id.form);
        // Bottom sheet of help actions, opened from the tip text; its items route back into
        // onClick.
        mDialog = new Dialog(context, R.style.Mydialog);
        mDialog.setContentView(R.layout.pop_getpsd);
        Window window = mDialog.getWindow();
        window.setWindowAnimations(R.style.popupWindowAnimation);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Sets the window's y offset to the full display height, with full width and wrapped
        // height, for the bottom-anchored sheet.
        wl.y = window.getWindowManager().getDefaultDisplay().getHeight();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mDialog.setCancelable(true);
        // Back can cancel the sheet, but touches outside it cannot.
        mDialog.setCanceledOnTouchOutside(false);

        mTvPopCancel = (TextView) mDialog.findViewById(R.id.tv_cancel);
        mTvPopGetPsd = (TextView) mDialog.findViewById(R.id.tv_get_psd);
        mTvPopGetArthor = (TextView) mDialog.findViewById(R.id.tv_get_arthor);
        mTvPopNoNumber = (TextView) mDialog.findViewById(R.id.tv_no_number);
        mTvPopClearCache = (TextView) mDialog.findViewById(R.id.tv_clear_cache);
        mTvPopCancel.setOnClickListener(this);
        mTvPopGetArthor.setOnClickListener(this);
        mTvPopGetPsd.setOnClickListener(this);
        mTvPopNoNumber.setOnClickListener(this);
        mTvPopClearCache.setOnClickListener(this);

        smsContent = new SmsContent(new Handler(), context, LOGIN_PWD_CODE, mEtPassword, SMSTYPE);
        // Watches the whole SMS tree including descendants (the true flag); paired with
        // unregisterContentObserver in onDestroy.
        getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsContent);
        // Prepares the local database through UtilMethod before any sync step reads it.
        UtilMethod.getLocalDB(context);

        versionCode = (TextView) findViewById(R.id.version);
        try {
            // Shows the installed versionName prefixed with V; a failed lookup is only logged and
            // leaves the layout's text.
            versionCode.setText("V" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        getIntent().getStringExtra("mobile");
        getIntent().getStringExtra("password");
        // Must run after form and mEtPassword are found, because the layout listener reads both.
        setKeyboardListener();
    }

    private void setKeyboardListener() {
        root = (KeyboardLayout) this.findViewById(R.id.root);
        // Forwards show and hide as messages, so the padding work happens in mHandler's queue.
        root.setOnSizeChangedListener(new KeyboardLayout.onSizeChangedListener() {
            @Override
            public void onChanged(boolean showKeyboard) {
                if (showKeyboard) {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_SHOW));
                } else {
                    mHandler.sendMessage(mHandler.obtainMessage(KEYBOARD_HIDE));
                }
            }
        });

        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                int screenHeight = root.getRootView().getHeight();
                // Root view height minus the visible frame height; for example, 1920 total with a
                // 1020 visible frame yields 900.
                keyboardHeight = screenHeight - (r.bottom - r.top);
                if (flag) {
                    // form.getTop plus the field's bottom within its parent, taken before any
                    // padding shift so the reference point stays fixed.
                    mEtPasswordTop = form.getTop() + mEtPassword.getBottom();
                    flag = false;
                }
            }
        });
    }

    private String mobile;

    @Override
    public void onClick(View v) {
        // Captured on every click, so the dialog callbacks below read the phone number as it was
        // typed at tap time.
        mobile = mEtName.getText().toString();
        switch (v.getId()) {
            case R.id.btn_commit:
                String userName = mEtName.getText().toString();
                String password = mEtPassword.getText().toString();
                if (userName.equals("")) {
                    ToastUtil.show("请输入手机号");
                } else if (password.equals("")) {
                    ToastUtil.show("请输入密码");
                } else {
                    // Resets the server address configuration before every login attempt; a
                    // response naming another province switches it later with "update".
                    Common.configAddress("init");
                    reqLogin(userName, password);
                }
                break;

            case R.id.tv_tip:
                // Only the tip text opens the help sheet; each of its items dismisses it before
                // acting.
                mDialog.show();
                break;
            case R.id.tv_cancel:
                mDialog.dismiss();
                break;
            // Password request: it needs a phone number and a network, then asks the server
            // whether the employee exists and opens PasswordApplyActivity with status "1".
            case R.id.tv_get_psd:
                Common.configAddress("init");
                mDialog.dismiss();
                // An empty number only shows a prompt asking for it; no request is sent.
                if (TextUtils.isEmpty(mobile)) {
                    Utils.showAlertDialog(LoginActivity.this, "提示", "请先填写手机号码", "确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, null, null);

                } else if (UtilMethod.checkNetWorkIsAvailable(context)) {
                    Utils.showProgressDialog(this);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("mobile", mobile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AsyncRequest.employeeIsExist(jo, "do.employeeIsExist", new AsyncRequest.OnResponseListener
                            <JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            Utils.dismissProgressDialog();
                            if (resp != null) {
                                try {
                                    // When the server reports that the number belongs to another
                                    // province, its server address is saved and the address
                                    // configuration switched before biz is read.
                                    if ("true".equals(resp.optString("isOtherProvince"))) {
                                        SPUtil.putString(Constants.SP_PROVINCE_SERVER, resp.optString
                                                ("provinceServer"));
                                        Common.configAddress("update");
                                    }

                                    // A missing biz object or status throws a JSONException that
                                    // is only logged; the progress dialog was already dismissed
                                    // above.
                                    JSONObject jo = resp.getJSONObject("biz");
                                    if (jo.getString("status").equals("success")) {
                                        Intent intent = new Intent(context, PasswordApplyActivity.class);
                                        intent.putExtra("status", "1");
                                        intent.putExtra("mobile", mobile);
                                        // getInt and getString throw if canApplyCount or email is
                                        // absent, so in that case no activity starts.
                                        intent.putExtra("canApplyCount", jo.getInt("canApplyCount"));
                                        intent.putExtra("email", jo.getString("email"));
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(LoginActivity.this, "手机号码不存在！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this,
                                        "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onProgressUpdate(int progress) {
                        }

                    });
                } else {
                    Toast.makeText(LoginActivity.this,
                            "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
                            .show();
                }
                break;

            // Same existence check as the password branch; only the status extra differs, "2"
            // instead of "1", which is how PasswordApplyActivity can tell the two requests apart.
            case R.id.tv_get_arthor:
                Common.configAddress("init");
                mDialog.dismiss();
                if (TextUtils.isEmpty(mobile)) {
                    Utils.showAlertDialog(LoginActivity.this, "提示", "请先填写手机号码", "确定", new DialogInterface
                            .OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }, null, null);
                } else if (UtilMethod.checkNetWorkIsAvailable(context)) {
                    Utils.showProgressDialog(this);
                    JSONObject jo = new JSONObject();
                    try {
                        jo.put("mobile", mobile);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    AsyncRequest.employeeIsExist(jo, "do.employeeIsExist", new AsyncRequest.OnResponseListener
                            <JSONObject>() {
                        @Override
                        public void onResponse(JSONObject resp) {
                            Utils.dismissProgressDialog();
                            if (resp != null) {
                                try {
                                    if ("true".equals(resp.optString("isOtherProvince"))) {
                                        SPUtil.putString(Constants.SP_PROVINCE_SERVER, resp.optString
                                                ("provinceServer"));
                                        Common.configAddress("update");
                                    }
                                    JSONObject jo = resp.getJSONObject("biz");
                                    if ("success".equals(jo.getString("status"))) {
                                        Intent intent = new Intent(context, PasswordApplyActivity.class);
                                        intent.putExtra("status", "2");
                                        intent.putExtra("mobile", mobile);
                                        intent.putExtra("canApplyCount", jo.getInt("canApplyCount"));
                                        intent.putExtra("email", jo.getString("email"));
                                        context.startActivity(intent);
                                    } else {
                                        Toast.makeText(LoginActivity.this, "手机号码不存在！", Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(LoginActivity.this,
                                        "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }

                        @Override
                        public void onProgressUpdate(int progress) {
                        }

                    });
                } else {
                    Toast.makeText(LoginActivity.this,
                            "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            // Sends no request; it only shows an alert telling the user to ask the company
            // administrator to add the number to the contacts directory.
            case R.id.tv_no_number:
                mDialog.dismiss();
                Utils.showAlertDialog(LoginActivity.this, "提示", "请联系企业管理员，" +
                        "确认该手机号码已在云企信-湖北版平台通讯录中录入，" +
                        "或在云企信-湖北版平台通讯录中重新添加该账号信息", "确定", new DialogInterface
                        .OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, null, null);
                break;
            // Asks for confirmation in a RedPackageTipDialog that shows only the OK button;
            // nothing is cleared unless OK is tapped.
            case R.id.tv_clear_cache:
                mDialog.dismiss();
                final RedPackageTipDialog dialog = new RedPackageTipDialog(this);
                dialog.getTitleView().setText("提示");
                dialog.getTitleView().setTextColor(getResources().getColor(R.color.dialog_skyblue));
                dialog.getContentView().setText("确定清除缓存吗?");
                dialog.getGoonBtn().setVisibility(View.GONE);
                dialog.getOkBtn().setVisibility(View.VISIBLE);
                dialog.getOkBtn().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Drops the app databases and the helper's handle and deletes the xmpp
                        // folder on external storage. It also turns off auto-login, so the next
                        // login refetches company data, and sets first_add for the current
                        // employee id to true.
                        DataManagerUtil.cleanDatabases(LoginActivity.this);
                        BaseDBHelper.removeDB();
                        File fileTemp = new File(FilePath.getSDPath() + "/xmpp/");
                        DataManagerUtil.deleteDir(fileTemp);
                        SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
                        SPUtil.putBoolean("first_add" + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID),
                                true);
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
        }
    }

    /**
     * Swaps the form for the spinner during network steps; dismissDialog reverses the swap and is
     * what the error alerts call so the user can retry.
     */
    private void showDialog() {
        pb.setVisibility(View.VISIBLE);
        form.setVisibility(View.GONE);
    }

    private void dismissDialog() {
        pb.setVisibility(View.GONE);
        form.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the login and routes on the response. A failure shows the server message; a success
     * without verification goes to password setup; a verified success stores credentials and
     * continues to the company lookup or directly to afterDataSyn.
     */
    public void reqLogin(String username, String password) {
        if (UtilMethod.checkNetWorkIsAvailable(context)) {
            showDialog();
            String login_verfiy;
            // login_verfiy is "true" only for passwords over 7 characters that contain at least
            // one digit and one letter: "abc12345" gives true, while "12345678" (no letter) and
            // "ab1" (too short) give false.
            if (password.length() > 7 && password.matches("^(?![^0-9]+$)(?![^a-zA-Z]+$).+$")) {
                login_verfiy = "true";
            } else {
                login_verfiy = "false";
            }
            String imei = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId();
            AsyncRequest.login(username, password, imei, login_verfiy, new AsyncRequest
                    .OnResponseListener<JSONObject>() {
                @Override
                public void onResponse(JSONObject resp) {
                    // The spinner is hidden first, but the form stays hidden on success so the
                    // company steps that follow run without it.
                    pb.setVisibility(View.GONE);
                    if (resp == null) {
                        form.setVisibility(View.VISIBLE);
                        Utils.showAlertDialog(LoginActivity.this, "提示",
                                "请求数据失败，请检查手机网络连接是否正常及客户端是否是最新版本。",
                                "确定", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Utils.dismissAlertDialogBottom();
                                        dismissDialog();
                                    }
                                }, null, null);
                    } else {
                        LogUtil.e("login", resp.optString("status"));
                        String stat = resp.optString("status");
                        // Stores gesturePWD per uid on every response, failures included, even
                        // when it is empty.
                        SPUtil.putString(Constants.SP_GESTURESECRIT + resp.optString("uid"), resp
                                .optString("gesturePWD"));
                        // When a gesture password is present, writes back the current open-gesture
                        // flag for that uid, so an absent key becomes an explicit false.
                        if (!resp.optString("gesturePWD").equals("")) {
                            if (SPUtil.getBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"),
                                    false)) {
                                SPUtil.putBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"),
                                        true);
                            } else {
                                SPUtil.putBoolean(Constants.SP_OPEN_GESTURE + resp.optString("uid"),
                                        false);
                            }
                        }

                        if ("success".equals(stat)) {
                            if ("true".equals(resp.optString("isOtherProvince"))) {
                                SPUtil.putString(Constants.SP_PROVINCE_SERVER, resp.optString("provinceServer"));
                                Common.configAddress("update");
                            }
                            // Either flag counts as a verified login; otherwise the else branch
                            // sends the user to SetUpPassWordActivity with the entered credentials
                            // and finishes this screen.
                            if (resp.optBoolean("login_verfiy") || resp.optBoolean("isDynamicPassword")) {
                                int count = SPUtil.getInt("SP_LOGIN_COUNT", 0);
                                // Both arms add one: 0 becomes 1 and 3 becomes 4.
                                SPUtil.putInt("SP_LOGIN_COUNT", count == 0 ? 1 : ++count);
                                // info is split on "|": "tok|u123" gives token "tok" and, through
                                // getMobile, uid "123".
                                String token = resp.optString("info").split("\\|")[0];
                                String uid = getMobile(resp.optString(
                                        "info").split("\\|")[1]);
                                SPUtil.putString(Constants.SP_LOGIN_UUIDTOKEN, token);
                                // Dynamic passwords are not saved, so a one-time password is never
                                // prefilled on the next launch.
                                if (!resp.optBoolean("isDynamicPassword")) {
                                    SPUtil.putString(Constants.SP_PASSWORD, password);
                                }
                                // Rewritten only when the returned number differs; downFile later
                                // reads this key as the mobile for its download request.
                                if (!SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "0").equals(uid)) {
                                    SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEMOBILE, uid);
                                }
                                // Without auto-login the company list is always refetched; with
                                // it, existing local employee data for the stored company skips
                                // straight to afterDataSyn.
                                if (!SPUtil.getBoolean(Constants.SP_AUTOLOGIN, false)) {
                                    findCompanyId(username);
                                } else {
                                    if (DbHandle.empIsExistData(SPUtil
                                            .getString(Constants.SP_LOGIN_COMPANYID))) {
                                        afterDataSyn();
                                    } else {
                                        findCompanyId(username);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(LoginActivity.this, SetUpPassWordActivity.class);
                                intent.putExtra("username", username);
                                intent.putExtra("password", password);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            String msg = resp.optString("msg");
                            // An empty server message falls back to the generic network failure
                            // text.
                            if (msg == null || "".equals(msg)) {
                                msg = "网络连接失败，请检查网络状况";
                            }
                            Utils.showAlertDialog(LoginActivity.this, "提示",
                                    msg,
                                    "确定", new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Utils.dismissAlertDialogBottom();
                                            dismissDialog();
                                        }
                                    }, null, null);
                        }
                    }

                }

                @Override
                public void onProgressUpdate(int progress) {
                }

            });
        } else {
            Toast.makeText(LoginActivity.this,
                    "网络连接失败，请检查网络状况", Toast.LENGTH_SHORT)
                    .show();
        }
    }

    /**
     * Keeps only the digits of info: "a1b2 3" becomes "123"; trim has nothing left to remove after
     * the replacement.
     */
    public String getMobile(String info) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(info);
        return m.replaceAll("").trim();
    }

    /**
     * Looks up the user's companies and departments, lets the user choose where there are several,
     * stores the company, department and employee ids, and then calls getCompayData.
     */
    private void findCompanyId(final String username) {
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", username);
        } catch (JSONException e2) {
            e2.printStackTrace();
        }

        // The form stays hidden; only the null and error branches bring it back.
        pb.setVisibility(View.VISIBLE);
        AsyncRequest
                .request(json, "do.findCompany", new AsyncRequest.OnResponseListener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject resp) {
                        pb.setVisibility(View.GONE);
                        tvLoadDb.setVisibility(View.GONE);
                        if (null == resp) {
                            form.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, "服务器返回数据为空", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Success here is stat "0", unlike the "status" field that the login
                        // response uses.
                        String status = resp.optString("stat");
                        if (status.equals("0")) {
                            JSONArray datas;
                            try {
                                datas = resp.optJSONObject("biz").optJSONArray("data");
                                if (datas != null && datas.length() > 0) {
                                    // The whole company array is cached as a string so the company
                                    // choice callback can re-read it by index.
                                    SPUtil.putString("companies", datas.toString());
                                    // One company is stored directly, and its departments then
                                    // decide between an alert, a choice list or direct use of the
                                    // only department.
                                    if (datas.length() == 1) {
                                        JSONObject data = (JSONObject) datas.get(0);
                                        JSONArray depts = data.optJSONArray("depts");
                                        final String companyId = data.optString("companyId");
                                        SPUtil.putString(Constants.SP_LOGIN_COMPANYID, companyId);
                                        SPUtil.putString(Constants.SP_LOGIN_COMPANYNAME, data
                                                .optString("companyName"));
                                        // No departments: auto-login is cleared so the next login
                                        // refetches the list, and the alert's OK restores the
                                        // form.
                                        if (depts == null || depts.length() == 0) {
                                            SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
                                            Utils.showAlertDialog(LoginActivity.this, "提示",
                                                    "用户没有部门，请联系您所在的企业管理员。为您添加部门后再次登录",
                                                    "确定", new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            Utils.dismissAlertDialogBottom();
                                                            dismissDialog();
                                                        }
                                                    }, null, null);
                                        } else if (depts.length() > 1) {
                                            // Several departments: a non-cancelable list whose
                                            // Back key is swallowed by DialogBack, so the user
                                            // must pick one to continue.
                                            AlertDialog.Builder deptBuilder = new AlertDialog.Builder(
                                                    new ContextThemeWrapper(LoginActivity.this,
                                                            R.style.AlertDialogCustom));
                                            deptBuilder.setTitle("选择部门");
                                            String[] departments = new String[depts.length()];
                                            for (int i = 0; i < depts.length(); i++) {
                                                JSONObject dept = depts.getJSONObject(i);
                                                departments[i] = dept.optString("deptName");
                                            }
                                            deptBuilder.setItems(departments, new DialogInterface
                                                    .OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    try {
                                                        // which is the tapped index, matching the order in
                                                        // which departments was filled from depts.
                                                        JSONObject department = depts.getJSONObject(which);
                                                        String deptName = department.optString("deptName");
                                                        String deptNo = department.optString("deptNo");
                                                        String employeeId = department.optString("employeeId");
                                                        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNAME,
                                                                deptName);
                                                        SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, deptNo);
                                                        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID,
                                                                employeeId);
                                                        System.out.println("save employeeId :"
                                                                + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                                                        getCompayData(username, companyId);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            AlertDialog deptDialog = deptBuilder.create();
                                            deptDialog.setCancelable(false);
                                            deptDialog.setOnKeyListener(new DialogBack());
                                            deptDialog.show();
                                        } else {
                                            // Exactly one department is used without asking.
                                            JSONObject department = depts.getJSONObject(0);
                                            String deptName = department.optString("deptName");
                                            String deptNo = department.optString("deptNo");
                                            String employeeId = department.optString("employeeId");
                                            SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNAME, deptName);
                                            SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, deptNo);
                                            SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
                                            System.out.println("save employeeId :"
                                                    + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                                            System.out.println("save employeeId :"
                                                    + SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                                            getCompayData(username, companyId);
                                        }
                                    } else if (datas.length() > 1) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(
                                                new ContextThemeWrapper(
                                                        LoginActivity.this,
                                                        R.style.AlertDialogCustom));
                                        builder.setTitle("选择公司");
                                        String[] companies = new String[datas.length()];
                                        for (int i = 0; i < datas.length(); i++) {
                                            JSONObject data = (JSONObject) datas.get(i);
                                            companies[i] = data
                                                    .optString(Constants.SP_LOGIN_COMPANYNAME);
                                        }
                                        builder.setItems(companies,
                                                new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                        try {
                                                            // Re-parsed from the cached "companies" string
                                                            // rather than the local datas, using which as the
                                                            // index.
                                                            JSONArray arr = new JSONArray(
                                                                    SPUtil
                                                                            .getString("companies"));
                                                            JSONObject data = (JSONObject) arr
                                                                    .get(which);
                                                            JSONArray depts = data
                                                                    .optJSONArray("depts");
                                                            final String companyId = data
                                                                    .optString("companyId");
                                                            // Stores the chosen company name under
                                                            // "selectedCompany" as well as under the login
                                                            // company name key.
                                                            SPUtil.putString("selectedCompany", data
                                                                    .optString("companyName"));

                                                            SPUtil.putString(
                                                                    Constants.SP_LOGIN_COMPANYNAME,
                                                                    data.optString("companyName"));
                                                            SPUtil.putString(
                                                                    Constants.SP_LOGIN_COMPANYID,
                                                                    companyId);
                                                            System.out.println("save companyId :"
                                                                    + SPUtil
                                                                    .getString(
                                                                            Constants.SP_LOGIN_COMPANYID));
                                                            // A missing depts array only shows a toast, and the
                                                            // form stays hidden.
                                                            if (depts == null) {
                                                                ToastUtil.show("用户没有部门，请联系您所在的企业管理员。为您添加部门后再次登录");
                                                            } else if (depts.length() > 1) {// 多部门
                                                                AlertDialog.Builder deptBuilder = new AlertDialog.Builder(
                                                                        new ContextThemeWrapper(
                                                                                LoginActivity.this,
                                                                                R.style.AlertDialogCustom));
                                                                deptBuilder.setTitle("选择部门");
                                                                String[] departments = new String[depts
                                                                        .length()];
                                                                for (int i = 0; i < depts
                                                                        .length(); i++) {
                                                                    JSONObject dept = depts
                                                                            .getJSONObject(i);
                                                                    departments[i] = dept
                                                                            .optString("deptName");
                                                                }
                                                                deptBuilder
                                                                        .setItems(
                                                                                departments,
                                                                                new DialogInterface.OnClickListener() {

                                                                                    @Override
                                                                                    public void onClick(
                                                                                            DialogInterface dialog,
                                                                                            int which) {
                                                                                        try {
                                                                                            JSONObject department = depts
                                                                                                    .getJSONObject(which);
                                                                                            String deptName = department
                                                                                                    .optString("deptName");
                                                                                            String deptNo = department
                                                                                                    .optString("deptNo");
                                                                                            String employeeId = department
                                                                                                    .optString("employeeId");
                                                                                            SPUtil.putString(
                                                                                                    Constants.SP_LOGIN_DEPARTMENTNAME,
                                                                                                    deptName);
                                                                                            SPUtil.putString(
                                                                                                    Constants.SP_LOGIN_DEPARTMENTNO,
                                                                                                    deptNo);
                                                                                            SPUtil.putString(
                                                                                                    Constants.SP_LOGIN_EMPLOYEEID,
                                                                                                    employeeId);
                                                                                            System.out
                                                                                                    .println("save employeeId :"
                                                                                                            + SPUtil
                                                                                                            .getString(
                                                                                                                    Constants.SP_LOGIN_EMPLOYEEID));
                                                                                            getCompayData(
                                                                                                    username,
                                                                                                    companyId);
                                                                                        } catch (JSONException e) {
                                                                                            e.printStackTrace();
                                                                                        }
                                                                                    }
                                                                                });
                                                                AlertDialog deptDialog = deptBuilder
                                                                        .create();
                                                                deptDialog.setCancelable(false);
                                                                deptDialog
                                                                        .setOnKeyListener(new DialogBack());
                                                                deptDialog.show();
                                                            } else {// 单部门
                                                                try {
                                                                    JSONObject department = depts.getJSONObject(0);
                                                                    String deptName = department.optString
                                                                            ("deptName");
                                                                    String deptNo = department.optString("deptNo");
                                                                    String employeeId = department.optString
                                                                            ("employeeId");
                                                                    SPUtil.putString(
                                                                            Constants.SP_LOGIN_DEPARTMENTNAME,
                                                                            deptName);
                                                                    SPUtil.putString(
                                                                            Constants.SP_LOGIN_DEPARTMENTNO,
                                                                            deptNo);
                                                                    SPUtil.putString(
                                                                            Constants.SP_LOGIN_EMPLOYEEID,
                                                                            employeeId);
                                                                    getCompayData(
                                                                            username,
                                                                            companyId);
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                    SPUtil
                                                                            .putBoolean(
                                                                                    Constants.SP_AUTOLOGIN,
                                                                                    false);
                                                                    Utils.showAlertDialog(LoginActivity.this,
                                                                            "提示", "用户没有部门，请联系您所在的企业管理员。为您添加部门后再次登录",
                                                                            "确定", new DialogInterface.OnClickListener() {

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
                                        // Non-cancelable and Back-proof through DialogBack, so
                                        // only a company choice closes it.
                                        AlertDialog mAlertDialog = builder.create();
                                        mAlertDialog.setCancelable(false);
                                        mAlertDialog.setOnKeyListener(new DialogBack());
                                        mAlertDialog.show();
                                    }
                                } else {
                                    // Empty or missing company data restores the form and reports
                                    // a server error.
                                    form.setVisibility(View.VISIBLE);
                                    Toast.makeText(LoginActivity.this, "服务器异常",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            form.setVisibility(View.VISIBLE);
                            Toast.makeText(LoginActivity.this, "服务器异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onProgressUpdate(int progress) {
                    }

                });

    }

    /**
     * Requests a full download when the local database has no employee data for companyId;
     * otherwise it requests an incremental contactSync starting from the newest stored employee
     * and department timestamps.
     */
    protected void getCompayData(final String username, String companyId) {
        String updateType = "do.getCompanyData";
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", username);
            json.put("companyId", companyId);

            LogUtil.e("info", companyId + "------" + DbHandle.empIsExistData(companyId));
            // A previous full import makes this true, which turns the request into do.contactSync
            // carrying empBeginTs and depBeginTs.
            if (DbHandle.empIsExistData(companyId)) {

                updateType = "do.contactSync";

                json.put("empBeginTs", DbHandle.queryEmpMaxTime());
                json.put("depBeginTs", DbHandle.queryDeptMaxTime());

            } else {
                updateType = "do.getCompanyData";
            }
        } catch (Exception e1) {
            // Any failure while building the request is only logged, and the call still goes out
            // with whatever fields were already set.
            e1.printStackTrace();
        }
        pb.setVisibility(View.VISIBLE);
        // Final copy so the callback can tell which request type it is answering.
        final String typeTemp = updateType;
        AsyncRequest.request(json, updateType, new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onResponse(JSONObject resp) {
                if (resp == null) {
                    form.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, "服务器返回数据为空",
                            Toast.LENGTH_SHORT).show();
                } else {
                    if (resp.optString("stat").equals("0")) {
                        JSONObject biz = resp.optJSONObject("biz");
                        JSONObject data = biz.optJSONObject("data");
                        String syncStatus = biz.optString("status");
                        // Needs both stat "0" and biz status "success"; if either fails,
                        // dismissDialog restores the form.
                        if ("success".equals(syncStatus)) {
                            try {
                                if ("do.contactSync".equals(typeTemp)) {
                                    // lastUpdateTime is passed along, but downFile does not put it
                                    // into its request.
                                    downFile("update_data", data.optString("lastUpdateTime"));
                                } else if ("do.getCompanyData".equals(typeTemp)) {
                                    downFile("all_data", data.optString("lastUpdateTime"));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            dismissDialog();
                            Toast.makeText(LoginActivity.this, "服务器异常",
                                    Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        dismissDialog();
                        Toast.makeText(LoginActivity.this, "服务器异常",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onProgressUpdate(int progress) {
            }

        });

    }

    /**
     * Downloads the packaged data of the given type, then on a worker thread unzips it and applies
     * its SQL to BaseDBHelper's database, deleting both files afterwards.
     */
    private void downFile(final String type, final String lastUpdateTime) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        // Uses the mobile stored by reqLogin, not the username passed through the earlier steps.
        obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, ""));
        // Only full downloads switch from the spinner to the percentage bar that onProgressUpdate
        // feeds.
        if ("all_data".equals(type)) {
            pb.setVisibility(View.GONE);
            pbh.setVisibility(View.VISIBLE);
        }
        AsyncRequest.downFile(obj, "do.downloadFile", new AsyncRequest.OnResponseListener<File>() {
            @Override
            public void onResponse(final File resp) {
                pbh.setVisibility(View.GONE);
                if (resp == null) {
                    form.setVisibility(View.VISIBLE);
                    Toast.makeText(LoginActivity.this, "下载通讯录失败",
                            Toast.LENGTH_SHORT).show();
                }
                pb.setVisibility(View.VISIBLE);
                tvLoadDb.setVisibility(View.VISIBLE);
                // Unzipping and SQL work run off the main thread; the UI is touched only through
                // runOnUiThread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        File unzipFile = null;
                        try {
                            unzipFile = FileUtil.unzipFile(resp.getPath());
                            if ("update_data".equalsIgnoreCase(type)) {
                                // update_data applies changes with updateSql, which also gets the
                                // context; any other type replays the full script with applySQLs.
                                FileUtil.updateSql(BaseDBHelper.getDatabase(), unzipFile.getPath(), context);
                            } else {
                                FileUtil.applySQLs(BaseDBHelper.getDatabase(), unzipFile.getPath());
                            }
                            if (resp.exists()) {
                                resp.delete();
                            }
                            if (unzipFile.exists()) {
                                unzipFile.delete();
                            }
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // After a full import getCompayData is called again. The
                                    // database now holds employee data, so that call asks for
                                    // contactSync, and the update path then ends in afterDataSyn.
                                    if ("all_data".equals(type)) {
                                        getCompayData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE)
                                                , SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                                    } else {
                                        afterDataSyn();
                                    }
                                }

                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    // Hides progress and reports a database import error; the form
                                    // stays hidden.
                                    pb.setVisibility(View.GONE);
                                    tvLoadDb.setVisibility(View.GONE);
                                    Toast.makeText(LoginActivity.this, "通讯录录入数据库异常",
                                            Toast.LENGTH_SHORT).show();
                                }

                            });
                        }
                    }

                }).start();
            }

            @Override
            public void onProgressUpdate(int progress) {
                // Percentage for pbh, whose maximum is 100.
                pbh.setProgress(progress);
            }

        });
    }

    private long exitTime = 0;

    /**
     * Back exits only when pressed twice within 2000 ms: presses at 0 ms and 1500 ms exit, while a
     * second press at 2500 ms shows the toast again and restarts the window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次返回退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                // Sets Anti_hijackingUtils' isExit flag before finishing and ending the process.
                Anti_hijackingUtils.getinstance().isExit = true;
                finish();
                System.exit(0);
            }
        } else {
            // Other keys and Back key-up events go to the default handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    // Consumes every key so the selection dialogs cannot be closed with Back.
    private class DialogBack implements DialogInterface.OnKeyListener {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            return true;
        }
    }

    /**
     * Stores the employee name found by the saved employee id, then starts GetNoLoginPhonesTask,
     * LinkProtectTask, AdDataTask, CallerImgDataTask and AnnPermissioinTask.
     */
    public void afterDataSyn() {
        pb.setVisibility(View.VISIBLE);
        tvLoadDb.setVisibility(View.VISIBLE);
        // Requires SP_LOGIN_EMPLOYEEID, which is set when a department is chosen or by an earlier
        // login.
        String employeeName = EmployeeDao
                .getEmployeeNameByEmployeeId(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
        SPUtil.putString(Constants.SP_LOGIN_EMPLOYEENAME, employeeName);

        GetNoLoginPhonesTask noLoginTask = new GetNoLoginPhonesTask(context, "1");
        noLoginTask.execute("");

        LinkProtectTask linkTask = new LinkProtectTask(context);
        linkTask.execute("");

        new AdDataTask(context).execute();
        new CallerImgDataTask(context).execute();
        new AnnPermissioinTask(context, 0).execute("");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate; without it the observer would keep holding this
        // activity.
        getContentResolver().unregisterContentObserver(smsContent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so processExtraData reads the new extras; any exception
        // thrown there is ignored.
        setIntent(intent);
        try {
            processExtraData();
        } catch (Exception e) {
        }
    }

    /**
     * Copies the "dynamic" extra of the current intent into dynamicPwdlogin and prints it.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        if (intent != null) {
            dynamicPwdlogin = intent.getExtras().getString("dynamic");
            System.out.println("dynamicPwdlogin " + dynamicPwdlogin);
        }
    }

    private void deleteFile(File oldPath) {
        if (oldPath.isDirectory()) {
            File[] files = oldPath.listFiles();
            for (File file : files) {
                deleteFile(file);
            }
        } else {
            oldPath.delete();
        }
    }

}
