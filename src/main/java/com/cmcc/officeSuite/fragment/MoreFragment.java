/*
 * Builds the "more" tab: it inflates one layout, wires each row to an activity launch or a
 * settings toggle, and keeps several status labels in step with stored flags. Clicks on rows
 * registered with the fragment itself go through the central onClick switch, while some rows get
 * their own anonymous listeners. Two toggles persist their state: incoming-call reminders as a
 * word in a private file, and scheduled sync as a preferences flag beside an AlarmManager alarm.
 * Background tasks (data sync, version check, red package query) report back through a Handler,
 * broadcasts or onPostExecute and update the same inflated view. A broadcast receiver registered
 * in onCreateView and unregistered in onDestroy refreshes permissions and sync labels.
 */
package com.cmcc.officeSuite.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DataManagerUtil;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmSingleBtnDialog;
import com.cmcc.officeSuite.service.assigned.view.activity.TaskListActivity;
import com.cmcc.officeSuite.service.backup.activity.BackupMainActivity;
import com.cmcc.officeSuite.service.cominfo.common.YellowPageSPUtil;
import com.cmcc.officeSuite.service.cominfo.ui.SelectAreaActivity;
import com.cmcc.officeSuite.service.cominfo.ui.YelloPageActivity;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.contacts.customermg.ui.ClientActivity_whut;
import com.cmcc.officeSuite.service.contacts.linkman.LinkProtectTask;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;
import com.cmcc.officeSuite.service.memo.view.activity.MemoListActivity;
import com.cmcc.officeSuite.service.more.activity.OperateGuideActivity;
import com.cmcc.officeSuite.service.more.activity.PersonerSettingActivity;
import com.cmcc.officeSuite.service.more.activity.ScuritySettingActivity;
import com.cmcc.officeSuite.service.more.activity.UpdateDataSetActivity;
import com.cmcc.officeSuite.service.note.activity.WorkNoteMainActivity;
import com.cmcc.officeSuite.service.push.AlarmReceiver;
import com.cmcc.officeSuite.service.push.PushService;
import com.cmcc.officeSuite.service.redPackage.common.RedPackageListServlet;
import com.cmcc.officeSuite.service.redPackage.ui.RedPackageGrab;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.cmcc.officeSuite.service.share.ui.ShareMainActivity;
import com.cmcc.officeSuite.service.sns.ColleaguesActivity;
import com.cmcc.officeSuite.service.sys.callerIdDiaplay.BroadcastReceiverUtil;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate;
import com.cmcc.officeSuite.service.sys.version.VersionCheckUpdate.CheckUpdateListener;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.cmcc.officeSuite.service.sys.version.task.DataSynTask;
import com.cmcc.officeSuite.service.sys.version.task.VersionCheckTask;

import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多页面
 */

public class MoreFragment extends Fragment implements OnClickListener {
    LinearLayout mLlBusHall;
    private View view;
    /**
     * Created in onCreateView and used by the version check row in onClick; its checkOver callback
     * closes the progress dialog that the click opens.
     */
    VersionCheckUpdate version;
    TextView vupdateTv;
    /**
     * These three views make up the red package / share row; queryRedPackageNew can only make them
     * visible, and onCreateView starts the row hidden.
     */
    private ImageView redPackageImageView;
    private LinearLayout shareLl;
    private View shareBottomView;

    /**
     * Every row lookup below assumes the layout frgmt_more_list holds these ids; a missing id
     * would give a null view and fail at setOnClickListener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.frgmt_more_list, container, false);
        view.findViewById(R.id.work_note).setOnClickListener(this);
        view.findViewById(R.id.layout_data_update_set).setOnClickListener(this);
        view.findViewById(R.id.layout_operate_guide).setOnClickListener(this);
        view.findViewById(R.id.layout_personer_setting).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);
        view.findViewById(R.id.lineclient).setOnClickListener(this);
        view.findViewById(R.id.layout_scurity_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_version_check).setOnClickListener(this);
        view.findViewById(R.id.layout_data_update).setOnClickListener(this);
        view.findViewById(R.id.layout_clean_data).setOnClickListener(this);
        view.findViewById(R.id.layout_yellow_page).setOnClickListener(this);
        view.findViewById(R.id.layout_vupdate_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_backup).setOnClickListener(this);
        view.findViewById(R.id.layout_task).setOnClickListener(this);
        view.findViewById(R.id.layout_memo).setOnClickListener(this);

        // Registration needs a non-null host activity, which onCreateView has; the matching
        // unregister is in onDestroy.
        registerReceiverMessage();
        version = new VersionCheckUpdate(getActivity());
        version.setOnCheckUpdateListener(new CheckUpdateListener() {

            @Override
            public void isNeedUpdate(boolean isNeedUpdate) {
            }

            @Override
            public void cancleUpdate() {
            }

            // The other three callbacks are empty, so once a check finishes, its only visible
            // effect here is closing the progress dialog.
            @Override
            public void checkOver() {
                UtilMethod.dismissProgressDialog(getActivity());
            }

            @Override
            public void cancleUpdateProess(boolean disMissProgress) {
            }
        });
        final ImageView comeCallIv = (ImageView) view.findViewById(R.id.come_call_iv);
        final TextView comeCallTv = (TextView) view.findViewById(R.id.come_call_tv);
        // The file holds the whole state as one word; only the exact content "serviceon" counts as
        // enabled, so any other content shows the disabled icon and text.
        if ("serviceon".equals(UtilMethod.getFileContent(getActivity(), fileName))) {
            comeCallIv.setImageResource(R.drawable.dial_list_phone);
            comeCallTv.setText("来电提醒（已开启）");
        } else {
            comeCallIv.setImageResource(R.drawable.dial_phone_red);
            comeCallTv.setText("来电提醒（已关闭）");
        }
        vupdateTv = (TextView) view.findViewById(R.id.vupdate_tv);
        // The flag defaults to false, so on a fresh install the label reads as closed until the
        // user turns the alarm on in onClick.
        if (!SPUtil.getBoolean(Constants.SP_IS_CREATE_ALARM, false)) {
            vupdateTv.setText("定时同步V网数据（已关闭）");
        } else {
            vupdateTv.setText("定时同步V网数据（已开启）");
        }

        redPackageImageView = (ImageView) view.findViewById(R.id.red_package_new);
        shareLl = (LinearLayout) view.findViewById(R.id.red_package);
        shareBottomView = view.findViewById(R.id.share_bottom);
        // Hidden on every view creation; it reappears only when the red package query reports
        // something new.
        shareLl.setVisibility(View.GONE);

        // This replaces the listener set on lineclient a few lines up, since a view keeps a single
        // click listener, so the onClick switch never receives this id.
        view.findViewById(R.id.lineclient).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ClientActivity_whut.class);
                startActivity(intent);
            }
        });
        /**
         * 动态设置职能圈可见性
         */
        if ("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))) {
            // Only one fixed company id makes the row visible here; for any other id the layout's
            // own visibility stands until the broadcast receiver re-checks it after a company
            // switch.
            view.findViewById(R.id.sns_hide).setVisibility(View.VISIBLE);
        }

        view.findViewById(R.id.ll_sns).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ColleaguesActivity.class));
            }
        });

        view.findViewById(R.id.ll_msg).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The tab switch works only when the host is MainActivity; under any other host
                // the click does nothing. Tab id 1 is set before the "msg" tab change is fired.
                Activity act = getActivity();
                if (act instanceof MainActivity) {
                    MainActivity mainAct = (MainActivity) act;
                    mainAct.setCurrentTabId(1);
                    mainAct.onTabChanged("msg");
                }
            }
        });
        /**
         * 来电提醒设置
         */
        view.findViewById(R.id.layout_comecall_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file is read again on each click rather than cached, so the toggle always
                // flips whatever state is currently on disk.
                String servicetype = UtilMethod.getFileContent(
                        getActivity(), fileName);
                if ("serviceon".equals(servicetype)) {
                    //写入值到文件中,关闭设置
                    String message = "serviceoff";
                    try {
                        // MODE_PRIVATE truncates the file on open, so after the write it holds
                        // only the new word. The icon and text change only after the write and
                        // close succeed; if either throws, the catch leaves the old display in
                        // place.
                        FileOutputStream fout = getActivity().openFileOutput(
                                fileName, Context.MODE_PRIVATE);
                        byte[] bytes = message.getBytes();
                        fout.write(bytes);
                        fout.close();
                        BroadcastReceiverUtil util = new BroadcastReceiverUtil();
                        comeCallIv.setImageResource(R.drawable.dial_phone_red);
                        comeCallTv.setText("来电提醒（已关闭）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    //写入值到文件中，开启设置
                    String message = "serviceon";
                    try {
                        // Same sequence as the off branch with the opposite word, so the two
                        // branches always leave file and label in agreement.
                        FileOutputStream fout = getActivity().openFileOutput(
                                fileName, Context.MODE_PRIVATE);
                        byte[] bytes = message.getBytes();
                        fout.write(bytes);
                        fout.close();
                        BroadcastReceiverUtil util = new BroadcastReceiverUtil();
                        comeCallIv.setImageResource(R.drawable.dial_list_phone);
                        comeCallTv.setText("来电提醒（已开启）");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        });
        mLlBusHall = (LinearLayout) view.findViewById(R.id.ll_business_hall);
        mLlBusHall.setOnClickListener(this);

        view.findViewById(R.id.red_package).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), RedPackageGrab.class));
            }
        });
        view.findViewById(R.id.share).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ShareMainActivity.class));
                
            }
        });
        // First red package query; onResume starts another one each time the fragment resumes.
        new queryRedPackageNew().execute("");

        return view;
    }

    /**
     * The field initializer runs when the fragment is constructed, before onCreateView, so
     * fileName is already set when the code above reads it.
     */
    private String fileName = "telconfigNew.txt";
    private String servicetype = "serviceoff";

    @Override
    public void onClick(View v) {
        // Central dispatch for the rows that registered the fragment itself as listener; ids
        // without a case fall to default and do nothing.
        switch (v.getId()) {
            // 备份
            case R.id.layout_backup:
                Intent inentBackup = new Intent(getActivity(),
                        BackupMainActivity.class);
                startActivity(inentBackup);
                break;
            // 个人设置
            case R.id.layout_personer_setting:

                PersonerSettingActivity.actionStart(getActivity());
                break;
            // 安全设置
            case R.id.layout_scurity_setting:

                ScuritySettingActivity.actionStart(getActivity());
                break;
            // 定时数据同步设置
            case R.id.layout_vupdate_setting:
                // The stored flag, not the alarm itself, decides which way the toggle goes, so the
                // flag and the alarm must be changed together in each branch.
                if (SPUtil.getBoolean(Constants.SP_IS_CREATE_ALARM, false)) {
                    AlarmManager pendAlarm = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    // AlarmManager.cancel removes alarms whose PendingIntent matches this one by
                    // request code and Intent.filterEquals, so the action "alarm.action.im" and
                    // request code 0 must equal those used when the alarm was scheduled.
                    PendingIntent pendIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent(
                            "alarm.action.im"), PendingIntent.FLAG_UPDATE_CURRENT);
                    pendAlarm.cancel(pendIntent);
                    SPUtil.putBoolean(Constants.SP_IS_CREATE_ALARM, false);
                    vupdateTv.setText("定时同步V网数据（已关闭）");
                } else {
                    AlarmReceiver.createAlarm(getActivity().getApplicationContext());
                    SPUtil.putBoolean(Constants.SP_IS_CREATE_ALARM, true);
                    vupdateTv.setText("定时同步V网数据（已开启）");
                }
                break;
            // 版本检查
            case R.id.layout_version_check:
                // The dialog stays up until the version listener's checkOver callback closes it.
                UtilMethod.showProgressDialog(getActivity());
                version.startCheckVersion(1, VersionCheckUpdate.MOREVERSION);
                break;
            // 数据更新
            case R.id.layout_data_update:
                UtilMethod.showProgressDialog(getActivity());
                // The Handler is created on the main thread during the click, so DataSynTask's
                // messages run on the UI thread and may touch views directly.
                final Handler handler = new Handler() {
                    public void handleMessage(final Message msg) {
                        // The screen may be gone before the task answers; then there is none to tell.
                        if (!isAdded()) {
                            return;
                        }
                        switch (msg.what) {
                            case DataSynTask.SYNC_SUCC:
                                // 是最新数据
                                final RedPackageTipDialog rDialog = new RedPackageTipDialog(getActivity());
                                rDialog.getTitleView().setText("提示");
                                rDialog.getTitleView()
                                        .setTextColor(getResources().getColor(R.color.dialog_skyblue));
                                rDialog.getContentView().setText(
                                        "本次数据同步更新了" + SPUtil.getInt(Constants.SP_UPDATE_DATA_COUNT, 0) + "条数据");
                                rDialog.getCancelBtn().setText("确定");
                                rDialog.getGoonBtn().setVisibility(View.GONE);
                                rDialog.getOkBtn().setVisibility(View.VISIBLE);
                                rDialog.getOkBtn().setText("设置同步方案");
                                rDialog.getOkBtn().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), UpdateDataSetActivity.class);
                                        startActivity(intent);
                                        rDialog.dismiss();
                                    }
                                });
                                rDialog.show();

                                ((TextView) view.findViewById(R.id.data_text))
                                        .setText("数据同步（当前为最新数据）");
                                view.findViewById(R.id.data_new).setVisibility(View.INVISIBLE);
                                // The key joins SP_UPDATE_DATA_ISNEED with the logged-in company
                                // id, so each company keeps its own "needs update" flag; onResume
                                // and the receiver read the same joined key.
                                SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED
                                        + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false);
                                //更新数据后，发送广播来通知是否有需要更新的数据
                                Intent intent = new Intent(DataSynCheckTask.UPDATE_DATA_NEW);
                                // Other listeners for UPDATE_DATA_NEW learn that the flag has just
                                // been cleared.
                                getActivity().sendBroadcast(intent);
                                // Runs after each successful sync, and before the progress dialog
                                // closes.
                                new LinkProtectTask(getActivity()).execute("");
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                            case DataSynTask.SYNC_CANCEL:
                                Toast.makeText(getActivity(), "已取消更新", Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                            case DataSynTask.SYNC_NONE:
                                // The dialog's refresh callback is empty; it only shows the prompt
                                // and waits for the user to close it.
                                ConfirmSingleBtnDialog dialog = new ConfirmSingleBtnDialog(
                                        getActivity(),
                                        new ConfirmSingleBtnDialog.PriorityListener() {

                                            @Override
                                            public void refreshPriorityUI() {
                                            }
                                        });
                                dialog.setPromptContext("当前为最新数据，无需更新");
                                dialog.show();
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                            // Each error code shows its own toast and closes the progress dialog,
                            // so no outcome leaves the dialog open; an unlisted code would leave
                            // it open.
                            case DataSynTask.SYNC_ERROR_DOWNLOAD:
                                Toast.makeText(getActivity(), "下载数据时发生异常，请重试",
                                        Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                            case DataSynTask.SYNC_ERROR_DATA:
                                Toast.makeText(getActivity(), "载入数据时发生异常，请重试",
                                        Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                            case DataSynTask.SYNC_ERROR:
                                Toast.makeText(getActivity(), "更新时发生异常，请重试",
                                        Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());
                                break;
                        }

                    }

                };
                // Each click makes a new task and a new Handler, because an AsyncTask can be
                // executed only once.
                DataSynTask dataSynTask = new DataSynTask(getActivity(), handler);
                dataSynTask.execute("");

                break;
            // 数据更新设置
            case R.id.layout_data_update_set:
                Intent inentUpdateSet = new Intent(getActivity(), UpdateDataSetActivity.class);
                startActivity(inentUpdateSet);
                break;
            // 清除数据
            case R.id.layout_clean_data:
                ConfirmDialog cdialog = new ConfirmDialog(getActivity(),
                        new ConfirmDialog.PriorityListener() {
                            @Override
                            public void refreshPriorityUI() {
                                // The order is: wipe the databases, turn off auto-login, start the
                                // login screen, stop the push service, then end the process with
                                // System.exit.
                                DataManagerUtil.cleanDatabases(getActivity());

                                SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
                                LoginActivity.actionStart(getActivity());
                                PushService.actionStop(getActivity());
                                System.exit(0);
                            }

                            @Override
                            public void cancelPriority() {
                            }
                        });
                cdialog.setPromptContext("确定清除缓存吗");
                cdialog.show();
                break;
            // 移动营业厅
            case R.id.ll_business_hall:
                performHallClick();
                break;
            // 新功能引导
            case R.id.layout_operate_guide:
                Intent intentGuide = new Intent(getActivity(), OperateGuideActivity.class);
                startActivity(intentGuide);
                break;
            case R.id.layout_yellow_page:
                //领航黄页
                YellowPageSPUtil ypsp = new YellowPageSPUtil(getActivity());
                // An empty city string means no area has been chosen yet, so the user goes to area
                // selection with "setted" false; otherwise straight to the yellow page with
                // "setted" true.
                Object city = ypsp.getParams("userdefault").get("city");
                if ("".equals(city.toString())) {
                    LogUtil.i("更多界面", "跳转到选择界面");
                    Intent intent = new Intent(getActivity(), SelectAreaActivity.class);
                    intent.putExtra("setted", false);
                    startActivity(intent);
                } else {
                    LogUtil.i("更多界面", "跳转到黄页界面");
                    Intent intent = new Intent(getActivity(), YelloPageActivity.class);
                    intent.putExtra("setted", true);
                    startActivity(intent);
                }
                break;
            //移动工作笔记
            case R.id.work_note:
                Intent intentWorkNote = new Intent(getActivity(), WorkNoteMainActivity.class);
                startActivity(intentWorkNote);
                break;
            // 任务管理
            case R.id.layout_task:
                Intent inentTask = new Intent(getActivity(), TaskListActivity.class);
                startActivity(inentTask);
                break;
            // 备忘录
            case R.id.layout_memo:
                Intent inentMemo = new Intent(getActivity(),
                        MemoListActivity.class);
                startActivity(inentMemo);
                break;
            // 注销
            case R.id.btn_logout:
                // Unlike clearing data, logout keeps the databases; it turns off auto-login, opens
                // login, stops push and finishes only the host activity.
                SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
                LoginActivity.actionStart(getActivity());
                PushService.actionStop(getActivity());
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and that
     * exception alone picks the fallback dialog. With GET_UNINSTALLED_PACKAGES, a package removed
     * but with its data kept also counts as present. When the package is found, its start activity
     * is launched by explicit class name.
     */
    public void performHallClick() {
        try {
            getActivity().getPackageManager().getApplicationInfo(
                    "com.greenpoint.android.mc10086.activity",
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            Intent intent = new Intent();
            intent.setClassName("com.greenpoint.android.mc10086.activity",
                    "com.greenpoint.android.mc10086.activity.StartPageActivity");
            startActivity(intent);
        }
        catch (PackageManager.NameNotFoundException e1) {
            // Fallback with two choices: the positive button opens a download link for the client,
            // and the negative button opens the mobile web hall; both use ACTION_VIEW intents.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("请下载手机营业厅客户端，得到更好的体验！");
            builder.setPositiveButton("下载手机营业厅",
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int whichButton) {
                            String url = "http://clientdispatch.10086.cn:8080/downfile/apk/ChinaMobile10086.apk";
                            Intent intent = new Intent("android.intent.action.VIEW",
                                    Uri.parse(url));
                            startActivity(intent);

                        }
                    });
            builder.setNegativeButton("进入WAP营业厅", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int whichButton) {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse("http://wap.10086.cn/index.html"));
                    startActivity(intent);

                }

            });
            AlertDialog dlg = builder.create();
            dlg.show();
        }
    }

    /**
     * Runs on every return to the tab, so red package status, the client tip, the version check
     * and the sync label are refreshed each time.
     */
    @Override
    public void onResume() {
        super.onResume();
        new queryRedPackageNew().execute("");
        final ImageView imgtips = (ImageView) view.findViewById(R.id.clienttips);
        // Shows the tip icon while the ISNEW flag in SPManagerUtil_whut is true; the flag defaults
        // to false.
        if (SPManagerUtil_whut.getBoolean(SPManagerUtil_whut.ISNEW, false)) {
            imgtips.setVisibility(View.VISIBLE);
        } else {
            imgtips.setVisibility(View.GONE);
        }
        //联网检测软件是否需要升级
        if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
            // executeOnExecutor with THREAD_POOL_EXECUTOR runs this check in parallel instead of
            // queueing it behind other AsyncTasks on the default serial executor.
            new VersionCheckTask(getActivity(), view).executeOnExecutor(
                    AsyncTask.THREAD_POOL_EXECUTOR, new JSONObject());
        } else {
            Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
        }
        // Same per-company key that the sync success branch clears; true shows the "new" marker,
        // false shows the up-to-date label.
        if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED
                + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
            ((TextView) view.findViewById(R.id.data_text))
                    .setText("数据同步");
            view.findViewById(R.id.data_new).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.data_text))
                    .setText("数据同步(已是最新数据)");
            view.findViewById(R.id.data_new).setVisibility(View.GONE);
        }
    }

    /**
     * Listens for two actions: a company switch and a request to refresh the sync label.
     */
    public void registerReceiverMessage() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        myIntentFilter.addAction(MoreNewMainFragment.REFRESHUINEW);
        // 注册广播
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView; the activity is still attached here, so
        // getActivity is not null.
        getActivity().unregisterReceiver(broadcastReceiver);
    }

    /**
     * 创建广播接收器
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // The receiver is a field initializer, so it exists before onCreateView registers it.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
                /**
                 * 切换企业后,局部更新用户权限
                 */
                if ("102700000100001".equals(SPUtil.getString(Constants.SP_LOGIN_COMPANYID))) {
                    // The same company id test as in onCreateView, but here with an else branch
                    // that hides the row, since the user may switch away from that company.
                    view.findViewById(R.id.sns_hide).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.sns_hide).setVisibility(View.GONE);
                }

                // After a company switch, both the app version and the new company's data
                // freshness are checked again, in parallel on the thread pool.
                if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
                    // 检查升级(版本)
                    new VersionCheckTask(getActivity(), view)
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new JSONObject());
                    // 检查数据更新
                    new DataSynCheckTask(getActivity(), "")
                            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                                    new JSONObject());
                } else {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            } else if (MoreNewMainFragment.REFRESHUINEW.equals(action)) {
                // Same flag-to-label mapping as in onResume, re-run on demand when the refresh
                // broadcast arrives.
                if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED
                        + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
                    //有新的数据
                    ((TextView) view.findViewById(R.id.data_text))
                            .setText("数据同步");
                    view.findViewById(R.id.data_new).setVisibility(View.VISIBLE);
                } else {
                    //没有最新数据
                    ((TextView) view.findViewById(R.id.data_text))
                            .setText("数据同步(已是最新数据)");
                    view.findViewById(R.id.data_new).setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Asks the server whether new red packages exist for the current company and, if so, reveals
     * the share row; the network call runs off the UI thread.
     */
    class queryRedPackageNew extends AsyncTask<String, String, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            // Stays null if the request throws, and onPostExecute then does nothing.
            JSONObject jo = null;
            try {
                jo = RedPackageListServlet.getNew(SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jo;
        }

        @Override
        protected void onPostExecute(JSONObject resultJson) {
            if (resultJson != null) {
                try {
                    // A missing "biz", "status" or "isNew" key throws JSONException, which is
                    // caught, so a malformed reply leaves the row as it was.
                    JSONObject biz = resultJson.getJSONObject("biz");
                    if (biz.getString("status").equals("success")) {
                        // Only "success" together with "yes" shows the row; no branch here hides
                        // it again.
                        if (biz.getString("isNew").equals("yes")) {
                            redPackageImageView.setVisibility(View.VISIBLE);
                            shareBottomView.setVisibility(View.VISIBLE);
                            shareLl.setVisibility(View.VISIBLE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
