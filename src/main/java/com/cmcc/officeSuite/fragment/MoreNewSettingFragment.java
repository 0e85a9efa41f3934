/*
 * A settings screen fragment that wires its rows to one click handler and keeps two switches that
 * persist: an incoming-call reminder stored as the text of a private file, and a timed sync alarm
 * stored as a shared-preference boolean. The manual sync row runs DataSynTask with a Handler that
 * turns each result code into a dialog or toast. On success it clears the per-company "update
 * needed" flag and broadcasts UPDATE_DATA_NEW. A receiver registered in onCreateView reacts to
 * company switches and refresh requests, and onDestroy unregisters it. Logout and cache clearing
 * both disable auto-login, open the login screen and stop the push service.
 */
package com.cmcc.officeSuite.fragment;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.privateUtil.DataManagerUtil;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmDialog;
import com.cmcc.officeSuite.frame.widget.dialog.ConfirmSingleBtnDialog;
import com.cmcc.officeSuite.service.contacts.linkman.LinkProtectTask;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;
import com.cmcc.officeSuite.service.more.activity.PersonerSettingActivity;
import com.cmcc.officeSuite.service.more.activity.ScuritySettingActivity;
import com.cmcc.officeSuite.service.more.activity.UpdateDataSetActivity;
import com.cmcc.officeSuite.service.push.AlarmReceiver;
import com.cmcc.officeSuite.service.push.PushService;
import com.cmcc.officeSuite.service.redenvelopes.view.RedPackageTipDialog;
import com.cmcc.officeSuite.service.sys.callerIdDiaplay.BroadcastReceiverUtil;
import com.cmcc.officeSuite.service.sys.version.task.DataSynCheckTask;
import com.cmcc.officeSuite.service.sys.version.task.DataSynTask;

import java.io.FileOutputStream;

import org.json.JSONObject;

public class MoreNewSettingFragment extends Fragment implements OnClickListener {
    private View view;
    TextView vupdateTv;
    LinearLayout mLlBusHall;
    /**
     * A private app file holding the reminder state as the word "serviceon" or "serviceoff". Any
     * other content is shown and toggled as off.
     */
    private String fileName = "telconfigNew.txt";
    private String servicetype = "serviceoff";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.frgmt_more_new_setting_list, container, false);

        // These eight rows share this fragment's onClick, which dispatches on view id. The
        // incoming-call row gets its own listener further down.
        view.findViewById(R.id.layout_data_update_set).setOnClickListener(this);
        view.findViewById(R.id.layout_personer_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_scurity_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_data_update).setOnClickListener(this);
        view.findViewById(R.id.layout_clean_data).setOnClickListener(this);
        view.findViewById(R.id.layout_vupdate_setting).setOnClickListener(this);
        view.findViewById(R.id.layout_about).setOnClickListener(this);
        view.findViewById(R.id.btn_logout).setOnClickListener(this);

        // getActivity() is used inside, so registration has to happen while the fragment is
        // attached, which holds during onCreateView. The matching unregister is in onDestroy.
        registerReceiverMessage();

        // These are final because the anonymous click listener below captures them to redraw after
        // a toggle.
        final ImageView comeCallIv = (ImageView) view.findViewById(R.id.come_call_iv);
        final TextView comeCallTv = (TextView) view.findViewById(R.id.come_call_tv);
        // Only the exact content "serviceon" counts as on. An empty file, or a file with any other
        // text, takes the off branch.
        if ("serviceon".equals(UtilMethod.getFileContent(getActivity(), fileName))) {
            comeCallIv.setImageResource(R.drawable.dial_list_phone);
            comeCallTv.setText("来电提醒（已开启）");
        } else {
            comeCallIv.setImageResource(R.drawable.dial_phone_red);
            comeCallTv.setText("来电提醒（已关闭）");
        }

        vupdateTv = (TextView) view.findViewById(R.id.vupdate_tv);

        // The preference defaults to false, so on a fresh install the label reads as off until the
        // alarm is first enabled.
        if (!SPUtil.getBoolean(Constants.SP_IS_CREATE_ALARM, false)) {
            vupdateTv.setText("定时同步V网数据（已关闭）");
        } else {
            vupdateTv.setText("定时同步V网数据（已开启）");
        }

        // Each click rereads the file rather than a field, so the file is the single source of the
        // reminder state. Example: content "serviceon" leads to writing "serviceoff"; anything
        // else leads to writing "serviceon".
        view.findViewById(R.id.layout_comecall_setting).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                FileOutputStream fout;


                String servicetype = UtilMethod.getFileContent(getActivity(), fileName);
                if ("serviceon".equals(servicetype)) {
                    String message = "serviceoff";
                    try {
                        // MODE_PRIVATE replaces the file instead of appending, so the file always
                        // holds just the one word that was written.
                        fout = getActivity().openFileOutput(fileName, getActivity().MODE_PRIVATE);
                        byte[] bytes = message.getBytes();
                        fout.write(bytes);
                        fout.close();

                        new BroadcastReceiverUtil();
                        // The icon and text change only after the write and close succeed. If an
                        // exception is thrown, the catch leaves the old display in place.
                        comeCallIv.setImageResource(R.drawable.dial_phone_red);
                        comeCallTv.setText("来电提醒（已关闭）");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    String message = "serviceon";
                    try {
                        fout = getActivity().openFileOutput(fileName, getActivity().MODE_PRIVATE);
                        byte[] bytes = message.getBytes();
                        fout.write(bytes);
                        fout.close();

                        new BroadcastReceiverUtil();
                        comeCallIv.setImageResource(R.drawable.dial_list_phone);
                        comeCallTv.setText("来电提醒（已开启）");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }


            }

        });


        return view;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.layout_personer_setting:
                PersonerSettingActivity.actionStart(getActivity());
                break;

            case R.id.layout_scurity_setting:
                ScuritySettingActivity.actionStart(getActivity());
                break;


            case R.id.layout_vupdate_setting:
                // 切换定时同步IM数据的闹钟
                if (SPUtil.getBoolean(Constants.SP_IS_CREATE_ALARM, false)) {
                    // AlarmManager.cancel removes only an alarm whose PendingIntent matches this
                    // one in action, request code 0 and broadcast type. This intent therefore has
                    // to match the one AlarmReceiver.createAlarm scheduled.
                    AlarmManager alarmMgr = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
                    PendingIntent pendIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("alarm.action.im"), PendingIntent.FLAG_UPDATE_CURRENT);
                    alarmMgr.cancel(pendIntent);
                    // This preference is all that onCreateView reads to label the row, so it has
                    // to stay in step with the real alarm.
                    SPUtil.putBoolean(Constants.SP_IS_CREATE_ALARM, false);
                    vupdateTv.setText("定时同步V网数据（已关闭）");
                } else {
                    AlarmReceiver.createAlarm(getActivity().getApplicationContext());
                    SPUtil.putBoolean(Constants.SP_IS_CREATE_ALARM, true);
                    vupdateTv.setText("定时同步V网数据（已开启）");
                }
                break;

            case R.id.layout_data_update: {
                // The progress dialog is shown before the task starts. Each named result case
                // below dismisses it once its answer has been shown.
                UtilMethod.showProgressDialog(getActivity());
                // The Handler is created on the main thread and bound to its Looper. handleMessage
                // therefore runs on the UI thread and may touch views and show dialogs.
                final Handler handler = new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        // The screen may be gone before the task answers; then there is none to tell.
                        if (!isAdded()) {
                            return;
                        }
                        switch (msg.what) {
                            case DataSynTask.SYNC_SUCC:
                                RedPackageTipDialog rDialog = new RedPackageTipDialog(getActivity());

                                rDialog.getTitleView().setText("提示");
                                rDialog.getTitleView().setTextColor(getResources().getColor(R.color.dialog_skyblue));

                                // The count comes from SP_UPDATE_DATA_COUNT with a default of 0.
                                // If the task stored 12, the dialog says 12 items were updated.
                                rDialog.getContentView().setText("本次数据同步更新了" + SPUtil.getInt(Constants.SP_UPDATE_DATA_COUNT, 0) + "条数据");
                                rDialog.getCancelBtn().setText("确定");
                                rDialog.getGoonBtn().setVisibility(View.GONE);
                                rDialog.getOkBtn().setVisibility(View.VISIBLE);
                                rDialog.getOkBtn().setText("设置数据同步方案");
                                // This button leads to the same sync-scheme screen as the
                                // layout_data_update_set row, and closes the dialog on the way.
                                rDialog.getOkBtn().setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(getActivity(), UpdateDataSetActivity.class);
                                        startActivity(intent);
                                        rDialog.dismiss();
                                    }
                                });
                                rDialog.show();

                                ((TextView) view.findViewById(R.id.data_text)).setText("数据同步（当前为最新数据）");
                                view.findViewById(R.id.data_new).setVisibility(View.INVISIBLE);
                                // The flag key is SP_UPDATE_DATA_ISNEED followed by the logged-in
                                // company id, so each company keeps its own flag. onResume and the
                                // REFRESHUINEW branch of the receiver read the same key.
                                SPUtil.putBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false);

                                Intent intent = new Intent(DataSynCheckTask.UPDATE_DATA_NEW);
                                // Lets other screens listening for UPDATE_DATA_NEW know the data
                                // is now current.
                                getActivity().sendBroadcast(intent);

                                // LinkProtectTask starts only after a successful sync, not on the
                                // no-change or error results.
                                new LinkProtectTask(getActivity()).execute("");
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;
                            case DataSynTask.SYNC_NONE:
                                // The listener callback is empty, so the dialog only informs the
                                // user and takes no follow-up action.
                                final ConfirmSingleBtnDialog dialog = new ConfirmSingleBtnDialog(getActivity(), new ConfirmSingleBtnDialog.PriorityListener() {
                                    @Override
                                    public void refreshPriorityUI() {
                                    }
                                });
                                dialog.setPromptContext("当前为最新数据，无需更新");
                                dialog.show();
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;
                            case DataSynTask.SYNC_ERROR_DOWNLOAD:
                                Toast.makeText(getActivity(), "下载数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;
                            case DataSynTask.SYNC_ERROR_DATA:
                                Toast.makeText(getActivity(), "载入数据时发生异常，请重试", Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;

                            case DataSynTask.SYNC_ERROR:
                                Toast.makeText(getActivity(), "更新时发生异常，请重试", Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;

                            case DataSynTask.SYNC_CANCEL:
                                Toast.makeText(getActivity(), "已取消更新", Toast.LENGTH_SHORT).show();
                                UtilMethod.dismissProgressDialog(getActivity());

                                break;

                            default:
                                break;
                        }
                    }
                };

                // The task gets the handler and reports its result as one of the DataSynTask
                // result codes handled above.
                new DataSynTask(getActivity(), handler).execute("");

                break;
            }
            case R.id.layout_data_update_set:
                Intent inentUpdateSet = new Intent(getActivity(), UpdateDataSetActivity.class);
                startActivity(inentUpdateSet);
                break;

            case R.id.layout_clean_data:
                // refreshPriorityUI runs when the user confirms. cancelPriority does nothing, so
                // cancelling leaves all data in place.
                ConfirmDialog cdialog = new ConfirmDialog(getActivity(), new ConfirmDialog.PriorityListener() {
                    @Override
                    public void refreshPriorityUI() {
                        // The order matters here. The databases are wiped and auto-login is turned
                        // off before the login screen opens, so it does not sign straight back in.
                        // The push service is stopped, and System.exit(0) ends the whole process
                        // last.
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

            case R.id.btn_logout:
                // The same steps as clearing the cache, except the data is kept and only the host
                // activity is finished rather than the process.
                SPUtil.putBoolean(Constants.SP_AUTOLOGIN, false);
                LoginActivity.actionStart(getActivity());
                PushService.actionStop(getActivity());
                getActivity().finish();
                break;
            case R.id.layout_about:
                Activity act = getActivity();
                // Only a MainActivity host can switch to the about fragment. Under any other host
                // the click does nothing.
                if (act instanceof MainActivity){
                    ((MainActivity)act).changeFragment("more_about");
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // This is read again on every resume because a sync or company switch may have changed the
        // flag while the screen was hidden.
        if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)) {
            ((TextView) view.findViewById(R.id.data_text)).setText("数据同步");
            view.findViewById(R.id.data_new).setVisibility(View.VISIBLE);
        } else {
            ((TextView) view.findViewById(R.id.data_text)).setText("数据同步(已是最新数据)");
            view.findViewById(R.id.data_new).setVisibility(View.GONE);
        }

    }


    /**
     * One receiver covers two actions, and onReceive tells them apart by the action string.
     */
    public void registerReceiverMessage() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SwitchCompanyFragment.SWITCH_CHANGE_DATA);
        myIntentFilter.addAction(MoreNewMainFragment.REFRESHUINEW);
        getActivity().registerReceiver(broadcastReceiver, myIntentFilter);
    }

    /**
     * The field is initialised when the fragment is constructed, so it already exists when
     * onCreateView registers it.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (SwitchCompanyFragment.SWITCH_CHANGE_DATA.equals(action)) {
                // The check task starts only when the network is reachable. Otherwise a short
                // "network connection failed" toast is shown.
                if (UtilMethod.checkNetWorkIsAvailable(getActivity())) {
                    // The task gets an empty string as its second argument and an empty JSONObject
                    // as its execute parameter.
                    DataSynCheckTask mTask = new DataSynCheckTask(getActivity(), "");
                    mTask.execute(new JSONObject());
                } else {
                    Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                }
            }else if(MoreNewMainFragment.REFRESHUINEW.equals(action)){
                // This redraws the sync row the same way onResume does, from the same per-company
                // flag.
                if (SPUtil.getBoolean(Constants.SP_UPDATE_DATA_ISNEED + SPUtil.getString(Constants.SP_LOGIN_COMPANYID), false)){
                    ((TextView) view.findViewById(R.id.data_text)).setText("数据同步");
                    view.findViewById(R.id.data_new).setVisibility(View.VISIBLE);

                }else{
                    ((TextView) view.findViewById(R.id.data_text)).setText("数据同步(已是最新数据)");
                    view.findViewById(R.id.data_new).setVisibility(View.GONE);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering through the host activity pairs with the registerReceiver call made on
        // that activity in registerReceiverMessage.
        getActivity().unregisterReceiver(broadcastReceiver);
    }
}
