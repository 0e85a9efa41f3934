/*
 * Lets the user switch the active company and reloads that company's contact data. It lists the
 * companies stored as JSON under "companies", and on a tap stores the company and a department,
 * then calls getCompayData, which asks the server for a full or an incremental data set. downFile
 * fetches the file, and a worker thread unzips it and applies its SQL to the local database. A
 * full import calls getCompayData again so an incremental sync follows, and only that incremental
 * branch starts the follow-up tasks, broadcasts SWITCH_CHANGE_DATA and notifies the host activity.
 * The progress dialog shown at selection stays up through this chain, and each exit path dismisses
 * it through mHandler.
 */
package com.cmcc.officeSuite.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.fragment.new_05.MsgAndClientFragment;
import com.cmcc.officeSuite.frame.common.BaseDBHelper;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.util.FileUtil;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.Utils;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;
import com.cmcc.officeSuite.service.ann.task.AnnPermissioinTask;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;
import com.cmcc.officeSuite.service.cm.bean.KeyContact;
import com.cmcc.officeSuite.service.contacts.customermg.common.InterfaceServlet_whut;
import com.cmcc.officeSuite.service.contacts.customermg.common.SPManagerUtil_whut;
import com.cmcc.officeSuite.service.contacts.linkman.LinkProtectTask;
import com.cmcc.officeSuite.service.sys.version.task.AdDataTask;
import com.cmcc.officeSuite.service.sys.version.task.CallerImgDataTask;
import com.cmcc.officeSuite.service.sys.version.task.GetNoLoginPhonesTask;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnCompanySelectedListener, because the end of a successful
 * incremental import casts getActivity() to it.
 */
public class SwitchCompanyFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private ListView mListView;
    private CompanyAdapter mAdapter;
    /**
     * Only message code mHandler handles; sending it closes the shared progress dialog opened with
     * Utils.showProgressDialog.
     */
    private final int DISMISS_DIALOG = 1;
    /**
     * Broadcast action sent after a successful incremental import, so receivers elsewhere can
     * reload their data for the new company.
     */
    public static String SWITCH_CHANGE_DATA = "switch_change_data";

    /**
     * Built with no Looper argument, so it runs on the thread that created the fragment. Worker
     * threads and network callbacks can therefore post DISMISS_DIALOG instead of touching the
     * dialog directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_DIALOG:
                    Utils.dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Overlays a full-screen guide picture on the layout's id_framelayout the first time a given
     * flag is seen. Tapping the picture removes it and records the flag as shown.
     */
    public void addGuideImage(final int flag, View v) {
        // The preference key is SP_PROMPT_FRAME plus the flag (3 for this screen) and defaults to
        // true, so the guide shows until a tap stores false.
        if (!SPUtil.getBoolean(Constants.SP_PROMPT_FRAME + flag, true) || v == null) {
            return;
        }
        final FrameLayout frameLayout = (FrameLayout) v.findViewById(R.id.id_framelayout);
        final ImageView guideImage = new ImageView(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        guideImage.setLayoutParams(params);
        guideImage.setScaleType(ImageView.ScaleType.FIT_XY);
        guideImage.setImageResource(R.drawable.prompt3);
        guideImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                frameLayout.removeView(guideImage);
                SPUtil.putBoolean(Constants.SP_PROMPT_FRAME + flag, false);
            }
        });
        frameLayout.addView(guideImage);
    }

    /**
     * Builds the company list from the JSON array saved under "companies". If that string does not
     * parse, no adapter is set and the list stays empty, but the click listener is still attached.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the root XML element are not applied
        // against the container.
        View root = inflater.inflate(R.layout.fragment_switch_company, null);
        addGuideImage(3, root);
        mListView = (ListView) root.findViewById(R.id.lv_company);
        try {
            JSONArray arr = new JSONArray(SPUtil.getString("companies"));
            mAdapter = new CompanyAdapter(getActivity(), arr);
            mListView.setAdapter(mAdapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Taps go to onItemClick, which reads the company object back through the adapter.
        mListView.setOnItemClickListener(this);
        return root;
    }

    /**
     * Stores the tapped company as the login company before any department is chosen, then picks
     * the department. A null "depts" array only shows a toast and sends no request. More than one
     * department opens a chooser dialog. Otherwise the first entry is used without asking.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        CompanyAdapter adapter = (CompanyAdapter) parent.getAdapter();
        try {
            JSONObject data = adapter.getItem(position);
            final JSONArray depts = data.optJSONArray("depts");
            final String companyId = data.optString("companyId");
            // Company id and name are written at once, so even a failed or cancelled department
            // choice leaves the new company stored.
            SPUtil.putString("selectedCompany", data.optString("companyName"));
            SPUtil.putString(Constants.SP_LOGIN_COMPANYID, companyId);
            SPUtil.putString(Constants.SP_LOGIN_COMPANYNAME,
                    data.optString("companyName"));
            if (depts == null) {
                ToastUtil.show("部门为空，服务器异常");
            } else if (depts.length() > 1) {
                AlertDialog.Builder deptBuilder = new AlertDialog.Builder(
                        new ContextThemeWrapper(getActivity(),
                                R.style.AlertDialogCustom));
                deptBuilder.setTitle("选择部门");
                // The names array is filled in the same order as depts, which keeps the dialog
                // positions aligned with the JSON entries.
                final String[] departments = new String[depts.length()];
                for (int i = 0; i < depts.length(); i++) {
                    JSONObject dept = depts.getJSONObject(i);
                    departments[i] = dept.optString("deptName");
                }
                deptBuilder.setItems(departments,
                        new DialogInterface.OnClickListener() {
                            // Runs when a department is picked. It saves the department name,
                            // number and employee id, then opens the dialog and starts the load.
                            // Closing the chooser without a pick saves nothing and sends no
                            // request.
                            public void onClick(DialogInterface dialog, int which) {
                                JSONObject department;
                                try {
                                    department = depts.getJSONObject(which);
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
                                    // The dialog opened here is closed only by a DISMISS_DIALOG
                                    // message at the end of the download chain or on one of its
                                    // failure paths.
                                    Utils.showProgressDialog(getActivity(),
                                            "数据加载中...");
                                    // The login mobile comes from preferences, not from the tapped
                                    // item; the company id is the one just selected.
                                    getCompayData(SPUtil
                                            .getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), companyId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                deptBuilder.create().show();
            } else {
                // Reached for exactly one department, and also for an empty array. In that case
                // getJSONObject(0) throws JSONException, the outer catch prints it and no request
                // is made.
                JSONObject department = depts.getJSONObject(0);
                String deptName = department.optString("deptName");
                String deptNo = department.optString("deptNo");
                String employeeId = department.optString("employeeId");
                SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNAME, deptName);
                SPUtil.putString(Constants.SP_LOGIN_DEPARTMENTNO, deptNo);
                SPUtil.putString(Constants.SP_LOGIN_EMPLOYEEID, employeeId);
                Utils.showProgressDialog(getActivity(), "数据加载中...");
                getCompayData(SPUtil
                        .getString(Constants.SP_LOGIN_EMPLOYEEMOBILE), companyId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the request type by whether local employee data exists for the company.
     * "do.getCompanyData" asks for everything. "do.contactSync" sends the newest stored employee
     * and department timestamps so only later changes come back. The reply decides whether
     * downFile fetches "all_data" or "update_data".
     */
    protected void getCompayData(final String username, String companyId) {
        String updateType = "do.getCompanyData";
        JSONObject json = new JSONObject();
        try {
            json.put("mobile", username);
            json.put("companyId", companyId);
            // Local data present: only sync changes since the newest timestamps
            if (DbHandle.empIsExistData(companyId)) {
                updateType = "do.contactSync";
                json.put("empBeginTs", DbHandle.queryEmpMaxTime());
                json.put("depBeginTs", DbHandle.queryDeptMaxTime());
            } else {
                updateType = "do.getCompanyData";
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure while building the request dismisses the dialog, but the request is still
            // sent with whatever fields were put before the failure.
            mHandler.sendEmptyMessage(DISMISS_DIALOG);
        }
        // Copied into a final local so the anonymous listener can tell which request type the
        // reply belongs to.
        final String typeTemp = updateType;
        AsyncRequest.request(json, updateType, new AsyncRequest.OnResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject resp) {
                if (resp == null) {
					Toast.makeText(getActivity(), "获取通讯录信息失败",
							Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(DISMISS_DIALOG);
                    return;
                }
                // Success needs both stat "0" at the top level and biz.status "success". Every
                // other outcome, including a null response, only dismisses the dialog.
                if (resp.optString("stat").equals("0")) {
                    JSONObject biz = resp.optJSONObject("biz");
                    JSONObject data = biz.optJSONObject("data");
                    String syncStatus = biz.optString("status");
                    if ("success".equals(syncStatus)) {
						try {
							// Role and account-manager lookups start here, before the download,
							// and run apart from the import chain.
							new getRequest().execute();
                            // The file type follows the request type: a sync asks for
                            // "update_data" and a full load for "all_data". lastUpdateTime is
                            // passed along but not used by downFile.
                            if ("do.contactSync".equals(typeTemp)) {
                                downFile("update_data", username,
                                        data.optString("lastUpdateTime"));
                            } else if ("do.getCompanyData".equals(typeTemp)) {
                                downFile("all_data", username,
                                        data.optString("lastUpdateTime"));
                            }
						} catch (JSONException e) {
							e.printStackTrace();
							mHandler.sendEmptyMessage(DISMISS_DIALOG);
						}
                    } else {
						mHandler.sendEmptyMessage(DISMISS_DIALOG);
                    }
                } else {
					mHandler.sendEmptyMessage(DISMISS_DIALOG);
                }
            }

            @Override
            public void onProgressUpdate(int precent) {
            }
        });
    }

    /**
     * Downloads a zipped SQL file of the given type for the mobile number. The unzip and SQL
     * import run on a new thread so the database work stays off the callback thread. Any failure
     * shows a toast when an activity is still attached, and always dismisses the dialog.
     */
    private void downFile(final String type, String mobile, final String lastUpdateTime) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("type", type);
        obj.put("mobile", mobile);
        AsyncRequest.downFile(obj, "do.downloadFile", new AsyncRequest.OnResponseListener<File>() {
            @Override
            public void onResponse(final File resp) {
                if (resp == null) {
                    Toast.makeText(getActivity(), "下载通讯录失败", Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessage(DISMISS_DIALOG);
                } else {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The archive is unzipped first, and its extracted file is applied
                                // as SQL statements to the app database. Both files are deleted
                                // only after the import succeeds.
                                File unzipFile = FileUtil.unzipFile(resp.getPath());
                                FileUtil.applySQLs(BaseDBHelper.getDatabase(), unzipFile.getPath());
                                if (resp.exists()) {
                                    resp.delete();
                                }
                                if (unzipFile.exists()) {
                                    unzipFile.delete();
                                }
                                // After a full import, request again to pick up incremental changes
                                if ("all_data".equals(type)) {
                                    // Runs on the worker thread and uses the stored mobile and
                                    // company id. After the full import it should now take the
                                    // "do.contactSync" path, so the dialog stays up until that
                                    // second round finishes.
                                    getCompayData(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),
                                            SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
                                } else {
                                    // The fragment may have been detached while downloading;
                                    // without an activity nothing more can be started, so only the
                                    // dialog is closed.
                                    final Activity activity = getActivity();
                                    if (activity == null) {
                                        mHandler.sendEmptyMessage(DISMISS_DIALOG);
                                        return;
                                    }
                                    // Follow-up tasks refresh other company-dependent data. All of
                                    // them are given the activity, not the fragment.
                                    new GetNoLoginPhonesTask(activity, "2").execute("");
                                    new LinkProtectTask(activity).execute("");
                                    new AnnPermissioinTask(activity, AnnPermissioinTask.SWITCHCOMPANY).execute("");
                                    new AdDataTask(activity).execute();
                                    new CallerImgDataTask(activity).execute();
                                    // Sent from the worker thread, which sendBroadcast allows,
                                    // before the UI update below.
                                    Intent intent = new Intent(SWITCH_CHANGE_DATA);
                                    activity.sendBroadcast(intent);
                                    // Adapter refresh and the listener call must run on the UI
                                    // thread. The redraw moves the checkmark, because getView
                                    // compares rows with the company id stored in onItemClick.
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mAdapter.notifyDataSetChanged();
                                            ((SwitchCompanyFragment.OnCompanySelectedListener) activity).onCompanySelected();
                                        }
                                    });
                                    // Posted after the UI runnable is queued, so the dialog can
                                    // close before or after the list redraws.
                                    mHandler.sendEmptyMessage(DISMISS_DIALOG);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The toast is posted to the UI thread because this catch runs on
                                // the worker thread.
                                final Activity activity = getActivity();
                                if (activity != null) {
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toast.makeText(activity, "通讯录录入数据库异常", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                }
								mHandler.sendEmptyMessage(DISMISS_DIALOG);
                            }
                        }
                    }).start();
                }
            }

            @Override
            public void onProgressUpdate(int precent) {
            }
        });
    }

    /**
     * Runs the three preference-refresh requests one after another from a background thread. Each
     * one only starts a request, and their replies can arrive in any order.
     */
    class getRequest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            queryIsCmByMobile();
            LoadManagerInfoTask();
            TestKeyContactsById();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
        }
    }

    /**
     * Sets SP_ROLE_TYPE from whether the server reports this mobile as a customer manager for the
     * current company. A success stores 1. Otherwise the value becomes -1 unless it is already 2,
     * so a key-contact role set by TestKeyContactsById is kept.
     */
    public void queryIsCmByMobile() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "contacts.queryIsCmByMobile",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        if (resp != null) {
                            // Assumes a non-null reply always has a "biz" object; optBoolean then
                            // reads false when "succ" is missing.
                            JSONObject jsbiz = resp.optJSONObject("biz");
                            boolean bflag = jsbiz.optBoolean("succ");
                            if (bflag) {
                                SPUtil.putInt(Constants.SP_ROLE_TYPE, 1);
                            } else if (SPUtil.getInt(Constants.SP_ROLE_TYPE, -1) != 2) {
                                SPUtil.putInt(Constants.SP_ROLE_TYPE, -1);
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int precent) {
                    }
                });
    }

    /**
     * Asks for the customer managers of the current employee, company and department. The raw biz
     * JSON is cached under "accountmanager", and each manager is added to
     * MsgAndClientFragment.contactsBeanList. Their mobiles and names are also stored as
     * comma-joined strings.
     */
    public void LoadManagerInfoTask() {
        JSONObject biz = new JSONObject();
        try {
            biz.put("employeeId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("departmentNo", SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "base.customerManager.queryManagerList",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        if (resp != null) {
                            JSONObject jsbiz = resp.optJSONObject("biz");
                            // Cached before the succ check, so a failed reply also overwrites any
                            // earlier manager data.
                            SPUtil.putString("accountmanager", jsbiz.toString());
                            boolean bflag = jsbiz.optBoolean("succ");
                            if (bflag) {
                                JSONArray jmanagerlist = jsbiz.optJSONArray("customerManagerList");
                                // An empty list stores nothing further, which also keeps the
                                // trailing-comma trimming below from running on empty strings.
                                if (jmanagerlist.length() > 0) {
                                    String[] photo = new String[jmanagerlist.length()];
                                    String sMobile = "", sName = "";
                                    for (int i = 0; i < jmanagerlist.length(); i++) {
                                        JSONObject jtemp = jmanagerlist.optJSONObject(i);
                                        ContactsBean bean = new ContactsBean();
                                        bean.mobile = jtemp.optString("mobile");
                                        bean.name = jtemp.optString("name");
                                        bean.companyName = jtemp
                                                .optString("companyName");
                                        // Items are appended to a shared static list and not
                                        // cleared here, so repeated switches add more entries.
                                        MsgAndClientFragment.contactsBeanList
                                                .add(bean);
                                        photo[i] = jtemp.optString("photo");
                                        sMobile = sMobile
                                                + jtemp.optString("mobile") + ",";
                                        sName = sName + jtemp.optString("name")
                                                + ",";
                                    }
                                    // Only the first manager's photo is stored, although every
                                    // photo is collected.
                                    SPUtil.putString(Constants.SP_CM_PHOTO,
                                            photo[0]);
                                    // Drop the trailing separators
                                    sMobile = sMobile.substring(0,
                                            sMobile.length() - 1);
                                    sName = sName.substring(0, sName.length() - 1);
                                    SPUtil.putString(Constants.SP_CM_MOBILE,
                                            sMobile);
                                    SPUtil.putString(Constants.SP_CM_NAME, sName);
                                    // The manager count goes to a separate preference store,
                                    // SPManagerUtil_whut.
                                    SPManagerUtil_whut.putInt(
                                            SPManagerUtil_whut.MANAGNUM,
                                            jmanagerlist.length());
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int precent) {
                    }
                });
    }

    /**
     * Checks whether the login mobile is a key contact of any listed company and sets SP_ROLE_TYPE
     * to 2 if so. The reply is cached under "keyperson" whatever its outcome.
     */
    public void TestKeyContactsById() {
        JSONObject biz = new JSONObject();

        try {
            String companyId = "";
            String str = SPUtil.getString("companies");
            if (!str.equals("")) {
                JSONArray data = new JSONArray(str);
                // Builds the id string. For companies (A1, "Alpha") and (B2, "Beta") it is
                // "A1_Alpha,B2_Beta,", with a trailing comma. A single company gives "A1_Alpha"
                // with no comma, and no saved companies give "".
                for (int i = 0; i < data.length(); i++) {
                    JSONObject companiy = data.optJSONObject(i);
                    if (data.length() > 1) {
                        companyId += companiy.optString("companyId") + '_' + companiy.optString("companyName") + ',';
                    } else {
                        companyId = companiy.optString("companyId") + '_' + companiy.optString("companyName");
                    }
                }
            }
            biz.put("companyId", companyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AsyncRequest.request(biz, "contacts.queryKeyContactsByCid",
                new AsyncRequest.OnResponseListener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject resp) {
                        if (resp != null) {
                            // The whole response is cached, not just biz, and before the succ
                            // check.
                            SPUtil.putString("keyperson", resp.toString());
                            JSONObject jsbiz = resp.optJSONObject("biz");
                            boolean bflag = jsbiz.optBoolean("succ");
                            if (bflag) {
                                JSONArray list = jsbiz.optJSONArray("list");
                                // Each group in "list" is an array whose last element holds the
                                // contact objects, so only that element is scanned.
                                keyGroups:
                                for (int i = 0; i < list.length(); i++) {
                                    JSONArray lists = list.optJSONArray(i);
                                    JSONArray jsonArray = lists
                                            .optJSONArray(lists.length() - 1);
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject data = jsonArray
                                                .optJSONObject(j);
                                        KeyContact bean = new KeyContact();
                                        bean.mobile = data.optString("mobile");
                                        // Skipped entirely when the role is already 1 (customer
                                        // manager). A missing value reads as 2, so the check still
                                        // runs then.
                                        if (SPUtil.getInt(
                                                Constants.SP_ROLE_TYPE, 2) != 1) {
                                            // A substring match, so a stored mobile that contains
                                            // the login number also counts. The labelled break
                                            // stops all scanning once a match sets 2.
                                            if (bean.mobile
                                                    .contains(SPUtil
                                                            .getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))) {
                                                SPUtil.putInt(
                                                        Constants.SP_ROLE_TYPE,
                                                        2);
                                                break keyGroups;
                                            } else {
                                                // Each non-matching contact sets -1, so the final
                                                // value is 2 only if a match is reached before the
                                                // scan ends.
                                                SPUtil.putInt(
                                                        Constants.SP_ROLE_TYPE,
                                                        -1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onProgressUpdate(int precent) {
                    }
                });
    }

    /**
     * AsyncTask form of the key-contact check. It fetches through
     * InterfaceServlet_whut.keyContacts in the background and applies the same role rules in
     * onPostExecute. The Context and ProgressDialog fields are never read in its methods.
     */
    class TestKeyContactsById extends AsyncTask<String, Integer, JSONObject> {
        private ProgressDialog pdialog;
        private Context myContext;

        public TestKeyContactsById(Context context) {
            myContext = context;
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject json = new JSONObject();
            try {
                String companyId = "";
                String str = SPUtil.getString("companies");
                if (!str.equals("")) {
                    JSONArray data = new JSONArray(str);
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject companiy = data.optJSONObject(i);
                        // Same id string as in TestKeyContactsById() above, including the trailing
                        // comma when there are several companies.
                        if (data.length() > 1) {
                            companyId += companiy.optString("companyId") + '_' + companiy.optString("companyName") + ',';
                        } else {
                            companyId = companiy.optString("companyId") + '_' + companiy.optString("companyName");
                        }
                    }
                }
                json = InterfaceServlet_whut.keyContacts(companyId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed call returns the empty object made above, not null. onPostExecute then
            // finds no "biz", and the exception from the null biz is caught.
            return json;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected void onPostExecute(JSONObject result) {
            if (result != null) {
                try {
                    SPUtil.putString("keyperson", result.toString());
                    JSONObject jsbiz = result.optJSONObject("biz");
                    boolean bflag = jsbiz.optBoolean("succ");
                    if (bflag) {
                        JSONArray list = jsbiz.optJSONArray("list");
                        for (int i = 0; i < list.length(); i++) {
                            JSONArray lists = list.optJSONArray(i);
                            JSONArray jsonArray = lists.optJSONArray(lists.length() - 1);
                            for (int j = 0; j < jsonArray.length(); j++) {
                                JSONObject data = jsonArray.optJSONObject(j);
                                KeyContact bean = new KeyContact();
                                bean.mobile = data.optString("mobile");
                                if (SPUtil.getInt(Constants.SP_ROLE_TYPE, 2) != 1) {
                                    if (bean.mobile.contains(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))) {
                                        SPUtil.putInt(Constants.SP_ROLE_TYPE, 2);
                                        // This break leaves only the inner loop. A later group
                                        // still runs, and a non-matching contact there sets the
                                        // role back to -1.
                                        break;
                                    } else {
                                        SPUtil.putInt(Constants.SP_ROLE_TYPE, -1);
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adapter over the companies JSON array. getItem returns the raw JSONObject that onItemClick
     * reads, and each row shows a check image only for the company whose id matches the stored
     * login company id.
     */
    class CompanyAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private JSONArray mItems;

        public CompanyAdapter(Context context, JSONArray items) {
            mItems = items;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // A null array counts as an empty list.
            return mItems == null ? 0 : mItems.length();
        }

        @Override
        public JSONObject getItem(int position) {
            if (mItems == null) {
                return null;
            }
            try {
                // Fails with JSONException, and so returns null, when the element at the position
                // is missing or null. Elements that are not objects fail the cast instead.
                return (JSONObject) mItems.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses row views through the ViewHolder kept in the view's tag, so the two child lookups
         * happen only when a row is first inflated.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(
                        R.layout.switch_company_item, null);
                holder.tvName = (TextView) convertView
                        .findViewById(R.id.tv_name);
                holder.checkbox = (ImageView) convertView
                        .findViewById(R.id.checkbox);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            JSONObject json = getItem(position);
            holder.tvName.setText(json.optString("companyName"));
            // Compared without regard to case and read again on every bind. notifyDataSetChanged
            // after a switch therefore moves the check to the new company.
            if (SPUtil.getString(Constants.SP_LOGIN_COMPANYID)
                    .equalsIgnoreCase(json.optString("companyId"))) {
                holder.checkbox.setVisibility(View.VISIBLE);
            } else {
                holder.checkbox.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Holds a row's child views, so reused rows skip findViewById.
         */
        private class ViewHolder {
            TextView tvName;
            ImageView checkbox;
        }
    }

    /**
     * Callback the host activity must implement. It is called on the UI thread after an
     * incremental import completes.
     */
    public interface OnCompanySelectedListener {
        public void onCompanySelected();
    }
}
