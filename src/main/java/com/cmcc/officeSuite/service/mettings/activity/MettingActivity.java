/*
 * Collects conference participants from two contact pickers, shows them in a grid, and starts an
 * audio meeting through SDKService, then records it on the server and opens MettingDetailActivity.
 * Internal contacts land in oneList and personal contacts in twoList, and every picker result
 * rebuilds mList from both; mList is the list the grid adapter displays. Starting a meeting is a
 * chain driven by MessageReceiver: createConf asks the SDK to create, the create broadcast
 * triggers a list query, the list broadcast triggers a detail query, and the detail broadcast
 * calls createTel. A progress dialog opened in createConf stays up across this chain and is
 * dismissed on each failure branch or when the server replies. The receiver is registered in
 * onCreate and unregistered in onDestroy, so broadcasts are handled only while this screen exists.
 */
package com.cmcc.officeSuite.service.mettings.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.LogUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.widget.dialog.BottomDialog;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.contacts.ui.SelectContactsActivity;
import com.cmcc.officeSuite.service.mettings.adapter.GridViewAdapter;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.obvalin.cmccuc.SDKService;
import com.obvalin.cmccuc.constants.SDKMSGCommand;
import com.obvalin.cmccuc.vo.MeetingDetailBean;
import com.obvalin.cmccuc.vo.MeetingListItemBean;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MettingActivity extends BaseActivity {
    /**
     * Kept as a field so the anonymous listeners and the inner receiver can use the activity as a
     * Context, and cast it to Activity for the window-alpha calls.
     */
    private Context context = this;
    private LinearLayout llBack;
    private GridView gridView;
    private Button btnConf;
    /**
     * Built in onCreate over mList itself, so mList is always changed in place (clear, addAll)
     * rather than reassigned, keeping the grid and the list in step.
     */
    public GridViewAdapter adapter;
    public List<EmployeeBean> mList = new ArrayList<EmployeeBean>();
    /**
     * Contacts returned by the internal picker (request code INVITATE); replaced as a whole on
     * each such result.
     */
    public List<EmployeeBean> oneList = new ArrayList<EmployeeBean>();
    /**
     * Personal phone contacts (request code 1); appended to across results, skipping numbers
     * already present.
     */
    public List<EmployeeBean> twoList = new ArrayList<EmployeeBean>();
    private MessageReceiver messageReceiver;
    public static final String TAG = "Metting";
    private BottomDialog mDialog;
    private TextView tvAddPeople;
    /**
     * Request code for the internal-contact picker; the personal picker and the password screen
     * both use the literal 1.
     */
    private final int INVITATE = 2;
    public EditText editTheme;
    public TextView tvHost;
    /**
     * Meeting title chosen in createConf and sent again by createTel.
     */
    public String subject = "";
    /**
     * Identity of the logged-in user, formatted from the stored login mobile in onCreate and
     * passed as the first argument to every SDKService call here.
     */
    public String holder = "";
    /**
     * Both strings are filled with a trailing comma by the conference button and trimmed in
     * createTel.
     */
    public String employeeMobiles = "";// 员工手机号(多个用逗号隔开)
    public String employeeNames = "";// 员工姓名(多个用逗号隔开)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_metting);
        holder = String.format("sip:+86%s_e@ims.ge.chinamobile.com", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
        initReceiver();
        initViews();
        // Created after initViews because gridView is only looked up there.
        adapter = new GridViewAdapter(mList, context, mImageLoadingListener);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The bean is read before the adapter removes the position, then dropped from
                // oneList and twoList too, so the next rebuild in onActivityResult does not bring
                // it back.
                EmployeeBean removed = mList.get(position);
                adapter.removeData(position);
                oneList.remove(removed);
                twoList.remove(removed);
            }
        });
    }

    /**
     * 初始化Activity
     */
    public void initViews() {
        llBack = (LinearLayout) findViewById(R.id.back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 发起会议按钮
        btnConf = (Button) findViewById(R.id.btn_conf);
        btnConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 汇总参会人手机号和姓名
                if (mList.size() > 0) {
                    // Reset on every press so a second press does not append to the previous run;
                    // with mobiles A and B this yields "A,B," and the trailing comma stays until
                    // createTel.
                    employeeMobiles = "";
                    employeeNames = "";
                    for (int i = 0; i < mList.size(); i++) {
                        employeeMobiles += mList.get(i).getMobile() + ",";
                        employeeNames += mList.get(i).getName() + ",";
                    }
                    createConf();
                } else {
                    // With no participants no SDK call is made and no progress dialog is shown.
                    Toast.makeText(context, "请选择联系人进行电话会议", Toast.LENGTH_LONG).show();
                }
            }
        });
        gridView = (GridView) findViewById(R.id.gridview);
        editTheme = (EditText) findViewById(R.id.edit_theme);
        editTheme.setHint(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME) + "的会议");
        tvHost = (TextView) findViewById(R.id.tv_host);
        tvHost.setText(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));
        tvAddPeople = (TextView) findViewById(R.id.tv_add_people);
        // First option opens the personal picker with request code 1, second the internal picker
        // with INVITATE; the third does nothing and cancel only dismisses.
        mDialog = new BottomDialog(context, new BottomDialog.AddContactsListener() {
            @Override
            public void one() {
                // 添加个人联系人
                Intent intent = new Intent(context, SelectContactsActivity.class);
                intent.putExtra("CONTACTS_TYPE", SelectContactsActivity.PERSONER_CONTACTS);
                startActivityForResult(intent, 1);
            }

            @Override
            public void two() {// 添加内部联系人
                Intent intent = new Intent(context, LinkManSelectActivity.class);
                intent.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
                ArrayList<String> list = new ArrayList<String>();
                list.add(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
                // The whole current mList, personal contacts included, is handed to the picker as
                // a Serializable extra.
                intent.putExtra("constactsList", (Serializable) mList);
                intent.putExtra("isInDepartment", true);
                startActivityForResult(intent, INVITATE);
            }

            @Override
            public void three() {

            }

            @Override
            public void cancel() {
                mDialog.dismiss();
            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores full opacity on any dismissal, including the cancel option, undoing the
                // dimming applied before show.
                Utils.changeWindowAlpha(1.0f, (Activity) context);
            }
        });

        tvAddPeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utils.changeWindowAlpha(0.8f, (Activity) context);
                mDialog.show();
            }
        });
    }

    /**
     * 创建会议
     */
    public void createConf() {
        UtilMethod.showProgressDialog(context, "发起会议中");
        // 刚进入为当前登录主体：“[employeeName]的会议”
        if (editTheme.getText().toString().equals("")) {
            subject = editTheme.getHint().toString();
        } else {
            subject = editTheme.getText().toString();
        }
        // Participant mobiles are passed in the same order as they appear in the grid.
        ArrayList<String> joinMember = new ArrayList<String>();
        for (int i = 0; i < mList.size(); i++) {
            joinMember.add(mList.get(i).getMobile());
        }

        // A non-empty return means the request failed immediately, so the dialog is closed here;
        // otherwise the outcome arrives later as an SDK_BC_MEETING_CREATE broadcast.
        String errorMsg = SDKService.createAudioMeeting(holder, SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME), subject, "100", "7200",
                joinMember);
        if (!TextUtils.isEmpty(errorMsg)) {
            UtilMethod.dismissProgressDialog(context);
            ToastUtil.show("调用创建音频会议接口失败 : " + errorMsg);
        }
    }

    @Override
    protected void onDestroy() {
        if (null != messageReceiver) {
            unregisterReceiver(messageReceiver);
            messageReceiver = null;
        }
        super.onDestroy();
    }

    /**
     * 广播
     */
    private class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(SDKMSGCommand.SDK_BC_LOGIN_ACTION)) {
                String sstate = intent.getStringExtra(SDKMSGCommand.SDK_PA_LOGIN_STATE_RESULT);
                // Both login-success states are ignored; only CMD_REG_FAIL reacts, opening
                // SettingMettingPasswordActivity with request code 1, the same code as the
                // personal picker, so onActivityResult tells them apart by resultCode alone.
                if (!TextUtils.isEmpty(sstate) && "BACKROUND_LOGIN_SUCCESS".equals(sstate)
                        || !TextUtils.isEmpty(sstate) && "FOREGROUND_LOGIN_SUCCESS".equals(sstate)) {
                } else if (!TextUtils.isEmpty(sstate) && "CMD_REG_FAIL".equals(sstate)) {
                    Intent newintent = new Intent(context, SettingMettingPasswordActivity.class);
                    startActivityForResult(newintent, 1);
                }
            } else if (SDKMSGCommand.SDK_BC_MEETING_CREATE.equals(intent.getAction())) {
                // 获得是否创建成功
                boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);
                // On failure the chain stops and the dialog closes; on success the dialog stays up
                // and the first page of the meeting list is requested.
                if (!isSuccess) {
                    UtilMethod.dismissProgressDialog(context);

                    String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);

                    Toast.makeText(context, "创建会议失败," + errorMsg, Toast.LENGTH_SHORT).show();
                    LogUtil.i("meetingsdk", "创建会议失败," + errorMsg);
                } else {
                    SDKService.getMeetingList(holder, 1);
                    LogUtil.i("meetingsdk", "创建会议成功");
                }
            } else if (SDKMSGCommand.SDK_BC_MEETING_LIST.equals(intent.getAction())) {
                // 获得是否查询成功
                boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);
                if (isSuccess) {
                    // 查询成功的会议信息
                    ArrayList<MeetingListItemBean> meetingList = (ArrayList<MeetingListItemBean>) intent
                            .getSerializableExtra(SDKMSGCommand.SDK_MEETING_LIST);
                    // 查询结果的总数量
                    int meetingListAllSize = intent.getIntExtra(SDKMSGCommand.SDK_MEETING_LIST_ALL_SIZE, 0);

                    // The first entry of the returned page is taken as the meeting just created,
                    // and its id drives the detail query.
                    SDKService.getMeetingDetailInfo(holder, meetingList.get(0).meetingId);

                    LogUtil.i("meetingsdk", "查询会议列表成功");
                } else {
                    UtilMethod.dismissProgressDialog(context);
                    String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
                    LogUtil.i("meetingsdk", "查询会议列表失败," + errorMsg);
                }
            } else if (SDKMSGCommand.SDK_BC_MEETING_DETAIL.equals(intent.getAction())) {

                // 获得是否查询成功
                boolean isSuccess = intent.getBooleanExtra(SDKMSGCommand.SDK_MEETING_RESULT, false);

                // The dialog is left open here; createTel closes it when the server replies.
                if (isSuccess) {
                    // 查询成功的会议信息
                    MeetingDetailBean bean = (MeetingDetailBean) intent.getSerializableExtra(SDKMSGCommand.SDK_MEETING_DETAIL);
                    createTel(bean);
                    LogUtil.i("meetingsdk", "查询会议成功" + bean.meetingId);

                } else {
                    UtilMethod.dismissProgressDialog(context);
                    String errorMsg = intent.getStringExtra(SDKMSGCommand.SDK_MEETING_ERROR_MSG);
                    ToastUtil.show("查询会议失败," + errorMsg);
                    LogUtil.i("meetingsdk", "查询会议失败," + errorMsg);
                }
            }
        }
    }

    /**
     * 注册广播
     */
    private void initReceiver() {
        // One receiver handles login, create, list and detail results, branching on the action in
        // onReceive.
        messageReceiver = new MessageReceiver();
        IntentFilter myIntentFilter = new IntentFilter();
        // 注册登录广播
        myIntentFilter.addAction(SDKMSGCommand.SDK_BC_LOGIN_ACTION);
        myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_CREATE);
        myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_LIST);
        myIntentFilter.addAction(SDKMSGCommand.SDK_BC_MEETING_DETAIL);

        registerReceiver(messageReceiver, myIntentFilter);
    }

    /**
     * 发起会议
     */
    public void createTel(MeetingDetailBean bean) {
        // Payload for the server record: caller's mobile and name, title, start time, participant
        // lists, meeting id and the host and attendee passwords from the detail bean.
        JSONObject obj = new JSONObject();
        try {
            obj.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            obj.put("name", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));

            // Start time is the moment the server record is made, not when the button was pressed.
            String startTime = TimeUtil.convertTime5Date(System.currentTimeMillis());// 时间
            // Drops the trailing comma left by the conference button, e.g. "A,B," becomes "A,B";
            // the empty check skips strings with nothing to trim.
            if (!employeeNames.equals("") && employeeNames.endsWith(",")) {
                employeeNames = employeeNames.substring(0, employeeNames.length() - 1);
            }

            if (!employeeMobiles.equals("") && employeeMobiles.endsWith(",")) {
                employeeMobiles = employeeMobiles.substring(0, employeeMobiles.length() - 1);
            }

            obj.put("title", subject);
            obj.put("startTime", startTime);
            obj.put("employeeMobiles", employeeMobiles);
            obj.put("employeeNames", employeeNames);
            obj.put("meetingId", bean.meetingId);
            obj.put("meetingPassword", bean.hostPwd);
            obj.put("meetingPassword2", bean.attendeePwd);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(obj, "teleconference.createTel", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onResponse(JSONObject resp) {
                // The progress dialog closes on every reply, null or not.
                UtilMethod.dismissProgressDialog(context);
                if (resp != null) {
                    JSONObject biz = resp.optJSONObject("biz");
                    boolean succ = biz.optBoolean("succ");
                    // Only a true biz.succ opens the detail screen, and finish removes this screen
                    // from the back stack; a false succ closes the dialog without a message, while
                    // a null response shows the failure toast.
                    if (succ) {
                        Intent intent = new Intent(context, MettingDetailActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } else {
                    ToastUtil.show("会议提交失败");
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e("code", requestCode + "======" + resultCode);
        // A cancelled picker leaves the lists untouched and skips the rebuild below.
        if (resultCode == RESULT_CANCELED) {

        } else {
            // Internal-picker result: oneList is replaced rather than merged, since the picker
            // received the current selection.
            if (requestCode == INVITATE && resultCode == LinkManSelectActivity.SELECT_CONTACTS) {
                oneList.clear();
                ArrayList<EmployeeBean> employees = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
                String employeeIds = "";
                for (int i = 0; i < employees.size(); i++) {
                    employeeIds = employeeIds + employees.get(i).getEmployeeId() + ",";
                }

                if (employeeIds.endsWith(",")) {
                    employeeIds = employeeIds.substring(0, employeeIds.length() - 1);
                }
                String employeeIdsTemp = employeeIds;
                LogUtil.e(TAG, " employeeIdsTemp = " + employeeIdsTemp);
                // Each selection is copied into a new bean carrying only name, mobile, employee id
                // and photo URI.
                for (int i = 0; i < employees.size(); i++) {
                    EmployeeBean bean = new EmployeeBean();
                    bean.setName(employees.get(i).getName());
                    bean.setMobile(employees.get(i).getMobile());
                    bean.setEmployeeId(employees.get(i).getEmployeeId());
                    bean.setMPhotoUir(employees.get(i).getMPhotoUir());
                    LogUtil.e(TAG, " name = " + employees.get(i).getName());
                    LogUtil.e(TAG, " number = " + employees.get(i).getMobile());
                    oneList.add(bean);
                }

            }
            if (resultCode == SelectContactsActivity.PERSONER_CONTACTS && requestCode == 1) {
                List<ContentValues> personerContacts = (List<ContentValues>) data
                        .getSerializableExtra("PERSONER_CONTACTS");
                String mobile = "";
                if (personerContacts != null && personerContacts.size() > 0) {

                    // Numbers already in twoList are joined into one comma string before the loop;
                    // contains is a substring test against that string, so a number returned twice
                    // in the same result is not compared with itself and is added twice.
                    for (int j = 0; j < twoList.size(); j++) {
                        mobile = mobile + twoList.get(j).getMobile() + ",";
                    }

                    for (ContentValues contact : personerContacts) {
                        EmployeeBean bean = new EmployeeBean();

                        bean.setName(contact.getAsString("name"));
                        bean.setMobile(contact.getAsString("number"));
                        // Personal contacts have no employee record, so they get id "-1" and an
                        // empty photo URI.
                        bean.setEmployeeId("-1");
                        bean.setMPhotoUir("");
                        LogUtil.e(TAG, mobile + "====" + contact.getAsString("number"));
                        LogUtil.e(TAG, mobile.contains(contact.getAsString("number")) + "=====");

                        if (!mobile.contains(contact.getAsString("number"))) {
                            twoList.add(bean);
                        }

                    }

                }
            }

            // Runs for every non-cancelled result, whichever branch matched: internal contacts
            // first, then personal ones, with the same list object the adapter already holds.
            mList.clear();
            mList.addAll(oneList);
            mList.addAll(twoList);
            adapter.setData(mList);
        }
    }

    /**
     * 用户头像获取
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            // Both casts require the view to carry the R.id.pic and R.id._position tags; the only
            // effect of a failed avatar load is redrawing the grid.
            boolean isTag = (boolean) view.getTag(R.id.pic);
            int position = (int) view.getTag(R.id._position);
            EmployeeBean employee = mList.get(position);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {

        }

        @Override
        public void onLoadingCancelled(String s, View view) {

        }
    };

}
