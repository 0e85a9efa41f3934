/*
 * Edits which employees hold the permission for the `annType` passed in the intent. On start it
 * asks the server for the current grant with `ann.query.right` and fills the grid. Each picked
 * employee is held twice, in `chooseList` and in the adapter's `employeeBeanList`, and both lists
 * must stay in the same order because removals use the same index in each. Tapping a member
 * removes it, and tapping the trailing add cell opens the contact picker, whose result is appended
 * to both lists. Save joins the members into pipe-separated strings in `getBizValue`, then sends
 * either an update (when the query found an existing grant) or a new save to `ann.public.right`.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.GridViewForScrollView;
import com.cmcc.officeSuite.service.cm.adpater.GridViewAdapter;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PermissionSettingsActivity extends BaseActivity {
    private List<EmployeeBean> chooseList = new ArrayList<>();
    private GridViewAdapter adapter;
    private GridViewForScrollView gridView;
    private LinearLayout llBack;
    private Button btnSave;
    /**
     * Request code for the contact picker, matched again in `onActivityResult`.
     */
    private final int ADD_ATTENTION = 1;
    /**
     * Pipe-joined request values, rebuilt by `getBizValue` just before every save or update.
     */
    private String depNo, depDesc, depPath, depType;
    /**
     * Set by `queryPermission` when the server already holds a grant, and it picks update over
     * save. It stays false if the query never ran, for example when offline at start.
     */
    private boolean isUpdate = false;
    /**
     * Id of the existing grant record, sent back with an update; taken from the last record in the
     * query result.
     */
    private String sid = "";
    private String annType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_setting);
        // Starts the joined fields as empty strings rather than null.
        depNo = "";
        depDesc = "";
        depPath = "";
        depType = "";
        annType = getIntent().getStringExtra("annType");
        gridView = (GridViewForScrollView) findViewById(R.id.gridview);
        btnSave = (Button) findViewById(R.id.btn_save);
        // `mImageLoadingListener` is a field initializer, so it is already set when `onCreate`
        // runs and the adapter gets a non-null listener.
        adapter = new GridViewAdapter(PermissionSettingsActivity.this,mImageLoadingListener);
        gridView.setAdapter(adapter);
        llBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
        llBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        if (UtilMethod.checkNetWorkIsAvailable(PermissionSettingsActivity.this)) {
            // Loads the existing members once at start; without a network the grid starts empty
            // and a later save creates a new grant.
            queryPermission();
        } else {
            ToastUtil.show("网络连接异常,请检查网络!");
        }
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                // 点击已选人员则移除，点击末尾的添加项则进入选人界面
                                                if (position < adapter.employeeBeanList.size()) {
                                                    // The same index is removed from both lists, which
                                                    // only works while they are kept in step.
                                                    adapter.employeeBeanList.remove(position);
                                                    chooseList.remove(position);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    Intent i = new Intent(PermissionSettingsActivity.this,
                                                            LinkManSelectActivity.class);
                                                    i.putExtra("action", LinkManSelectActivity.ACTION_CONTACTS);
                                                    // Ids already chosen are passed as `filterOut` so
                                                    // the picker leaves them out.
                                                    ArrayList<String> filterOut = getAllEmployeeId(chooseList);
                                                    i.putStringArrayListExtra("filterOut", filterOut);
                                                    i.putExtra("isInDepartment", true);
                                                    PermissionSettingsActivity.this.startActivityForResult(i, ADD_ATTENTION);
                                                }
                                            }
                                        }

        );
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (UtilMethod.checkNetWorkIsAvailable(PermissionSettingsActivity.this)) {
                    getBizValue();
                    // Both branches read the `depNo`/`depDesc`/`depPath`/`depType` fields that
                    // `getBizValue` has just rebuilt.
                    if (isUpdate) {
                        updatePermission();
                    } else {
                        savePermission();
                    }
                } else {
                    ToastUtil.show("网络连接异常,请检查网络!");
                }

            }
        });

    }

    /**
     * Flattens the employee ids of every list passed in into one new list, in order. With no
     * argument lists the result is empty.
     */
    private ArrayList<String> getAllEmployeeId(List<EmployeeBean>... viewList) {
        ArrayList<String> allList = new ArrayList<>();
        for (List<EmployeeBean> list : viewList) {
            if (viewList != null) {
                for (EmployeeBean bean : list) {
                    String employeeId = bean.getEmployeeId();
                    allList.add(employeeId);
                }
            }
        }
        return allList;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // `resultCode` is not checked; any returned intent carrying data is treated as a
        // selection.
        if (requestCode == ADD_ATTENTION && null != data) {
            // The picker returns the chosen employees as a serializable `ArrayList` under
            // `SELECTED_EMPLOYEES`; each one is appended to both lists so they stay aligned.
            ArrayList<EmployeeBean> employeeBeans = (ArrayList<EmployeeBean>) data.getSerializableExtra("SELECTED_EMPLOYEES");
            for (int i = 0; i < employeeBeans.size(); i++) {
                EmployeeBean bean = employeeBeans.get(i);
                chooseList.add(bean);
                adapter.employeeBeanList.add(bean);
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void getBizValue() {
        // 每次保存前重新拼接，避免重复提交时累加上一次的值
        depNo = "";
        depDesc = "";
        depPath = "";
        depType = "";
        for (int i = 0; i < adapter.employeeBeanList.size(); i++) {
            EmployeeBean bean = adapter.employeeBeanList.get(i);
            // Beans loaded by `queryPermission` hold descriptions as "|A|B"; this turns one into
            // "A-B" and writes it back into the bean, so a second save finds no leading pipe and
            // leaves it alone.
            if (bean.getDepDesc().startsWith("|")) {
                bean.setDepDesc(bean.getDepDesc().substring(1).replace("|", "-"));
            }
            // Paths get the same treatment with commas, for example "|1|2" becomes "1,2".
            if (bean.getDepPath().startsWith("|")) {
                bean.setDepPath(bean.getDepPath().substring(1).replace("|", ","));
            }
            // Each member adds one segment to every field, so all four strings keep the same
            // segment count. For employees 101 and 102 the result is depNo "e101|e102" and depType
            // "2|2".
            depType = depType + "|2";
            depDesc = depDesc + "|" + bean.getDepDesc();
            depPath = depPath + "|" + bean.getDepPath();
            depNo = depNo + "|e" + bean.getEmployeeId();
        }
        // Each string starts with an extra "|" from the loop, and it is cut off here. When the
        // list is empty all four stay empty.
        if (depDesc.startsWith("|")) {
            depDesc = depDesc.substring(1);
        }
        if (depPath.startsWith("|")) {
            depPath = depPath.substring(1);
        }
        if (depNo.startsWith("|")) {
            depNo = depNo.substring(1);
        }
        if (depType.startsWith("|")) {
            depType = depType.substring(1);
        }
    }

    /**
     * Creates a new grant from the strings built by `getBizValue`. The activity closes only when
     * the reply's `biz.succ` is true.
     */
    public void savePermission() {
        UtilMethod.showProgressDialog(this, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("annType", annType);
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("depNo", depNo);
            biz.put("depType", depType);
            biz.put("depDesc", depDesc);
            biz.put("depPath", depPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.public.right", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(PermissionSettingsActivity.this);
                // A null reply is reported as a failure and the dialog is already dismissed, so
                // the user can try again.
                if (null == resp) {
                    ToastUtil.show("保存失败!");
                    return;
                }
                JSONObject jo = resp.optJSONObject("biz");
                if (jo.optBoolean("succ")) {
                    ToastUtil.show("保存成功!");
                    finish();
                } else {
                    ToastUtil.show("保存失败!");
                }
            }

        });
    }

    /**
     * Fetches the current grant for this `annType` and company and turns each record back into an
     * `EmployeeBean` in the pipe-prefixed form that `getBizValue` expects.
     */
    public void queryPermission() {
        UtilMethod.showProgressDialog(this, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("annType", annType);
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.query.right", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(PermissionSettingsActivity.this);
                if (null == resp) {
                    return;
                }
                try {
                    JSONObject biz = resp.getJSONObject("biz");
                    JSONArray ja = biz.optJSONArray("list");
                    // A non-empty list means a grant already exists, so later saves go through
                    // `updatePermission`.
                    if (ja.length() > 0) {
                        isUpdate = true;
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject data = ja.optJSONObject(i);
                            EmployeeBean employee = new EmployeeBean();
                            // Overwritten on every record, so the last record's sid is the one
                            // sent with an update.
                            sid = data.optString("sid");
                            // Records with an empty depNo are skipped; the employee id is set only
                            // when depNo has the "e" prefix that `getBizValue` writes.
                            if (!data.optString("depNo").equals("")) {
                                if (data.optString("depNo").startsWith("e")) {
                                    employee.setEmployeeId(data.optString("depNo").substring(1));
                                }
                                String name = "";
                                String desc = "";
                                String path = "";
                                // Splits depDesc on "-" and depPath on ",", pairing parts by
                                // index, so depPath needs at least as many parts as depDesc. For
                                // "A - B" and "1,2" the result is desc "|A|B", path "|1|2", and
                                // name " B", the last description part left untrimmed.
                                for (int j = 0; j < data.optString("depDesc").split("-").length; j++) {
                                    name = data.optString("depDesc").split("-")[data.optString("depDesc").split("-").length - 1];
                                    desc = desc + "|" + data.optString("depDesc").split("-")[j].trim();
                                    path = path + "|" + data.optString("depPath").split(",")[j].trim();
                                }
                                employee.setName(name);
                                employee.setMPhotoUir(data.optString("photo"));
                                employee.setDepDesc(desc);
                                employee.setDepPath(path);
                                chooseList.add(employee);
                                adapter.employeeBeanList.add(employee);
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        isUpdate = false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Same request as `savePermission` plus `optCode` "updateAnnRight" and the `sid` of the
     * existing grant.
     */
    public void updatePermission() {
        UtilMethod.showProgressDialog(this, "请等待");
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "updateAnnRight");
            biz.put("annType", annType);
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
            biz.put("depNo", depNo);
            biz.put("depType", depType);
            biz.put("sid", sid);
            biz.put("depDesc", depDesc);
            biz.put("depPath", depPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsyncRequest.request(biz, "ann.public.right", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int progress) {

            }

            @Override
            public void onResponse(JSONObject resp) {
                UtilMethod.dismissProgressDialog(PermissionSettingsActivity.this);
                if (null == resp) {
                    ToastUtil.show("保存失败!");
                    return;
                }
                JSONObject jo = resp.optJSONObject("biz");
                if (jo.optBoolean("succ")) {
                    ToastUtil.show("保存成功!");
                    finish();
                } else {
                    ToastUtil.show("保存失败!");
                }
            }

        });
    }
    /**
     * Declared as a field so that it is ready before `onCreate` hands it to the adapter.
     */
    private ImageLoadingListener mImageLoadingListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }
        @Override
        public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {
            // The grid position comes from the failed view's tag. Clearing that bean's photo URI
            // and refreshing redraws the cell without the broken image.
            int position = (int) view.getTag(R.id._position);
            adapter.employeeBeanList.get(position).setMPhotoUir("");
            adapter.notifyDataSetChanged();
        }
        @Override
        public void onLoadingComplete(String imageUri, View view,
                                      Bitmap loadedImage) {

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

        }
    };
}
