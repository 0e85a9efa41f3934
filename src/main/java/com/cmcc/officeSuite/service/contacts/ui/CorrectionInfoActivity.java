/*
 * Shows a correction form for one contact-directory entry and submits it as a request. The entry's
 * mobile, name and department number come from the launching intent. The screen has two stages,
 * switched by isOptions. First the user toggles which fields are wrong, tracked in map, and
 * optionsClick reveals the matching edit rows. The second press of the complete button runs
 * updateClick, which checks the selected inputs, builds a JSON object of the new values and passes
 * it to correctionInfo. correctionInfo sends it with the applicant's login details under
 * "base.correct.app" and closes the screen when the response reports success.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 纠错页面
 */
public class CorrectionInfoActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llBack, llSetInfo, llSetPosition, llOptions;
    private RelativeLayout rlName, rlMobile, rlVnet, rlDept, rlPosition, rlSetName, rlSetMobile, rlSetVnet, rlSetDept;
    private TextView tvName, tvMobile, tvVnet, tvDept, tvPosition, tvTitle, tvSetDept;
    private EditText etName, etMobile, etVnet, etPosition;
    private ImageView ivName, ivMobile, ivVnet, ivDept, ivPosition;
    private Button btnComplete;
    /**
     * True while the screen is in the field-choosing stage; optionsClick sets it to false once at
     * least one field is chosen, so later presses of the complete button go to updateClick.
     */
    private boolean isOptions = true;
    private Context context = this;
    /**
     * Stays empty until a department is chosen in the picker; updateClick sends "deptno" only when
     * this is non-empty.
     */
    private String deptNo = "";
    private String deptName = "";
    /**
     * 错误信息
     */
    private String correctMobile = "", correctName = "", correctDeptNo = "", correctType = "";
    /**
     * Selection flag per wrong field, keyed "name", "vnet", "dept", "position" and, once toggled,
     * "mobile"; initMap seeds the first four as false.
     */
    private Map<String, Boolean> map = new HashMap<String, Boolean>();
    private boolean oneself = false;// 纠错的是自己的通讯录记录为true，别人的通讯录为false

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_correction_info);
        // These three extras identify the entry being corrected; updateClick submits only when all
        // three are non-empty.
        correctMobile = getIntent().getStringExtra("correctMobile");
        correctName = getIntent().getStringExtra("correctName");
        correctDeptNo = getIntent().getStringExtra("correctDeptNo");
        // Marks the entry as the user's own only when both its department number and its mobile
        // match the stored login values.
        if (correctDeptNo.equals(SPUtil.getString(Constants.SP_LOGIN_DEPARTMENTNO)) && correctMobile.equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE))) {// 如果是纠错自己
            oneself = true;
        }
        initViews();
        initMap();
        // Shows the entry's current department in the department edit row before any new one is
        // picked.
        tvSetDept.setText(getIntent().getStringExtra("correctDeptName"));
    }

    /**
     * 初始化控件
     */
    @SuppressWarnings("deprecation")
    public void initViews() {
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        rlName = (RelativeLayout) findViewById(R.id.rl_name);
        rlMobile = (RelativeLayout) findViewById(R.id.rl_mobile);
        rlDept = (RelativeLayout) findViewById(R.id.rl_dept);
        rlVnet = (RelativeLayout) findViewById(R.id.rl_vnet);
        rlPosition = (RelativeLayout) findViewById(R.id.rl_position);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvVnet = (TextView) findViewById(R.id.tv_vnet);
        tvDept = (TextView) findViewById(R.id.tv_dept);
        tvPosition = (TextView) findViewById(R.id.tv_position);
        ivName = (ImageView) findViewById(R.id.iv_name);
        ivMobile = (ImageView) findViewById(R.id.iv_mobile);
        ivVnet = (ImageView) findViewById(R.id.iv_vnet);
        ivDept = (ImageView) findViewById(R.id.iv_dept);
        ivPosition = (ImageView) findViewById(R.id.iv_position);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        llSetInfo = (LinearLayout) findViewById(R.id.ll_set);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnComplete = (Button) findViewById(R.id.btn_complete);
        rlSetName = (RelativeLayout) findViewById(R.id.rl_set_name);
        rlSetMobile = (RelativeLayout) findViewById(R.id.rl_set_mobile);
        rlSetVnet = (RelativeLayout) findViewById(R.id.rl_set_vnet);
        rlSetDept = (RelativeLayout) findViewById(R.id.rl_set_dept);
        llSetPosition = (LinearLayout) findViewById(R.id.ll_set_position);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        etName = (EditText) findViewById(R.id.et_name);
        etVnet = (EditText) findViewById(R.id.et_vnet);
        etPosition = (EditText) findViewById(R.id.et_position);
        tvSetDept = (TextView) findViewById(R.id.tv_set_dept);

        // The department row opens the picker and the complete button drives both stages.
        rlSetDept.setOnClickListener(this);
        btnComplete.setOnClickListener(this);

        // Field rows toggle their selection; the same onClick handles every registered view by id.
        rlName.setOnClickListener(this);
        rlVnet.setOnClickListener(this);
        rlDept.setOnClickListener(this);
        rlPosition.setOnClickListener(this);
        llBack.setOnClickListener(this);
    }

    /**
     * 纠错接口
     */
    public void correctionInfo(JSONObject options) {
        // Envelope for the request: applicant identity from stored login data, the corrected
        // entry's identity, and the new values.
        JSONObject biz = new JSONObject();
        try {
            biz.put("applyMobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));// String 必须 申请人手机号
            biz.put("applyName", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEENAME));// String 必须 申请人姓名
            biz.put("correctMobile", correctMobile);// String 必须
            biz.put("correctName", correctName);// String 必须
            biz.put("correctDeptNo", correctDeptNo);// String 必须
            // The whole object of new values is serialized to a JSON string and sent as one string
            // field; for example {"name":"x","cornet":"123"} goes out as that text.
            biz.put("correctType", options.toString());// String 必须
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is handled in a listener, so this method returns before the request
        // completes.
        AsyncRequest.request(biz, "base.correct.app", new AsyncRequest.OnResponseListener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // Closes the dialog opened in updateClick on every response, including a null one,
                // before any other check.
                UtilMethod.dismissProgressDialog(context);
                if (response != null) {
                    if (response.optJSONObject("biz") != null) {
                        ToastUtil.show(response.optJSONObject("biz").optString("msg"));
                        // The server's msg is shown in every case, but the screen closes only when
                        // "succ" is true; otherwise the user stays on the form to retry.
                        if (response.optJSONObject("biz").optBoolean("succ")) {// 纠错成功
                            finish();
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
     * Sets every field flag to unselected so optionsClick and updateClick see explicit false
     * values.
     */
    public void initMap() {
        map.put("name", false);
        map.put("vnet", false);
        map.put("dept", false);
        map.put("position", false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_back:// 返回
            finish();
            break;
        case R.id.rl_name:// 姓名选择
            // The check icon's visibility is the toggle state: hidden means unselected, so a click
            // selects the field, shows the icon, recolours the label and sets the map flag; a
            // second click reverses all three.
            if (ivName.getVisibility() == View.GONE) {
                map.put("name", true);
                tvName.setTextColor(getResources().getColor(R.color.ann_unread__title_color));
                ivName.setVisibility(View.VISIBLE);
            } else {
                map.put("name", false);
                tvName.setTextColor(getResources().getColor(R.color.ann_read_color));
                ivName.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_mobile:// 手机号选择
            if (ivMobile.getVisibility() == View.GONE) {
                map.put("mobile", true);
                tvMobile.setTextColor(getResources().getColor(R.color.ann_unread__title_color));
                ivMobile.setVisibility(View.VISIBLE);
            } else {
                map.put("mobile", false);
                tvMobile.setTextColor(getResources().getColor(R.color.ann_read_color));
                ivMobile.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_vnet:// V网短号选择
            if (ivVnet.getVisibility() == View.GONE) {
                map.put("vnet", true);
                tvVnet.setTextColor(getResources().getColor(R.color.ann_unread__title_color));
                ivVnet.setVisibility(View.VISIBLE);
            } else {
                map.put("vnet", false);
                tvVnet.setTextColor(getResources().getColor(R.color.ann_read_color));
                ivVnet.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_dept:// 部门选择
            if (ivDept.getVisibility() == View.GONE) {
                map.put("dept", true);
                tvDept.setTextColor(getResources().getColor(R.color.ann_unread__title_color));
                ivDept.setVisibility(View.VISIBLE);
            } else {
                map.put("dept", false);
                tvDept.setTextColor(getResources().getColor(R.color.ann_read_color));
                ivDept.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_position:// 职位选择
            if (ivPosition.getVisibility() == View.GONE) {
                map.put("position", true);
                tvPosition.setTextColor(getResources().getColor(R.color.ann_unread__title_color));
                ivPosition.setVisibility(View.VISIBLE);
            } else {
                map.put("position", false);
                tvPosition.setTextColor(getResources().getColor(R.color.ann_read_color));
                ivPosition.setVisibility(View.GONE);
            }
            break;
        case R.id.rl_set_dept:// 部门
            // Opens the contact picker in single-department mode; the picked department comes back
            // in onActivityResult.
            Intent intent1 = new Intent(context, LinkManSelectActivity.class);
            intent1.putExtra("action", LinkManSelectActivity.ACTION_COMPANY);
            intent1.putExtra("isShowSelectAllCheckBox", false);
            intent1.putExtra("singleChoise", true);
            intent1.putExtra("isSingleDept", true);
            // The layout id R.id.hs_object is used as the request code, and onActivityResult
            // matches on it.
            startActivityForResult(intent1, R.id.hs_object);
            break;
        case R.id.btn_complete:// 提交
            // Same button, two actions: first reveal the edit rows, then validate and submit.
            if (isOptions) {
                optionsClick();
            } else {
                updateClick();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        // 选择部门
        case R.id.hs_object:
            switch (resultCode) {
            // Department data is read only when the result code is RESULT_CANCELED and a non-empty
            // SELECTED_DEPARTMENTS list is present; other results leave deptNo unchanged.
            case RESULT_CANCELED:
                if (data != null && data.getSerializableExtra("SELECTED_DEPARTMENTS") != null) {
                    List<DepartmentBean> departments = (ArrayList<DepartmentBean>) data.getSerializableExtra("SELECTED_DEPARTMENTS");
                    if (departments.size() > 0) {
                        // Only the first department is used, matching the single-choice picker.
                        deptNo = departments.get(0).getDepartmentNumber();
                        deptName = departments.get(0).getDepartmentPathName();
                        // Drops one leading separator, so a path such as "|A|B" becomes "A|B".
                        if (deptName.startsWith("|")) {
                            deptName = deptName.substring(1, deptName.length());
                        }
                        // Pads separators for display, so "A|B" shows as "A | B"; deptName itself
                        // keeps the bare separators.
                        tvSetDept.setText(deptName.replace("|", " | "));
                    }
                }
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
    }

    /**
     * 选择项
     */
    public void optionsClick() {
        // Counts selected fields and shows each one's edit row; entries whose key matches none of
        // the four branches are skipped.
        int num = 0;
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            if (entry.getKey().equals("name") && entry.getValue()) {
                rlSetName.setVisibility(View.VISIBLE);
                num++;
            } else if (entry.getKey().equals("vnet") && entry.getValue()) {
                rlSetVnet.setVisibility(View.VISIBLE);
                num++;
            } else if (entry.getKey().equals("dept") && entry.getValue()) {
                rlSetDept.setVisibility(View.VISIBLE);
                num++;
            } else if (entry.getKey().equals("position") && entry.getValue()) {
                llSetPosition.setVisibility(View.VISIBLE);
                num++;
            }
        }
        // With no field selected the screen stays in the first stage and asks for at least one
        // choice.
        if (num > 0) {
            isOptions = false;
            tvTitle.setText("纠错");
            btnComplete.setText("确认");
            llOptions.setVisibility(View.GONE);
            llSetInfo.setVisibility(View.VISIBLE);
        } else {
            ToastUtil.show("最少选择一项！");
        }
    }

    /**
     * 更新纠错信息
     */
    public void updateClick() {
        // 已选中的项不能为空
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            // Stops at the first selected text field whose trimmed input is empty, in HashMap
            // iteration order; the department selection is not checked here.
            if (entry.getKey().equals("name") && entry.getValue()) {
                if ("".equals(etName.getText().toString().trim())) {
                    ToastUtil.show("姓名不能为空！");
                    return;
                }
            } else if (entry.getKey().equals("vnet") && entry.getValue()) {
                if ("".equals(etVnet.getText().toString().trim())) {
                    ToastUtil.show("V网短号不能为空！");
                    return;
                }
            } else if (entry.getKey().equals("position") && entry.getValue()) {
                if ("".equals(etPosition.getText().toString().trim())) {
                    ToastUtil.show("职位不能为空！");
                    return;
                }
            }
        }
        // Each value is added when its trimmed input is non-empty, whether or not its field was
        // selected in the first stage.
        JSONObject biz = new JSONObject();
        try {
            if (!TextUtils.isEmpty(etName.getText().toString().trim())) {
                biz.put("name", etName.getText().toString().trim());// 姓名
            }
            if (!TextUtils.isEmpty(etMobile.getText().toString().trim())) {
                biz.put("mobile", etMobile.getText().toString().trim());// 手机
            }
            if (!TextUtils.isEmpty(etVnet.getText().toString().trim())) {
                biz.put("cornet", etVnet.getText().toString().trim());// V网
            }
            // The department comes from the picker result, not from a text input.
            if (!TextUtils.isEmpty(deptNo)) {
                biz.put("deptno", deptNo);// 部门
            }
            if (!TextUtils.isEmpty(etPosition.getText().toString().trim())) {
                biz.put("position", etPosition.getText().toString().trim());// 职位
            }
            // If any identifying extra is empty, nothing is sent and no dialog is shown; the
            // dialog opened here is closed in correctionInfo's response handler.
            if (!TextUtils.isEmpty(correctMobile) && !TextUtils.isEmpty(correctName)
                    && !TextUtils.isEmpty(correctDeptNo)) {
                UtilMethod.showProgressDialog(context, "请等待");
                correctionInfo(biz);// 提交纠错信息
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
