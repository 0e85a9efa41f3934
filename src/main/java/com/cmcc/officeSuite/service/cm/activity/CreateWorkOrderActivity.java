/*
 * Collects a customer service work order from a form and sends it to the server. Free text comes
 * from four input fields. Each tappable label opens a list dialog, and that dialog's item handler
 * writes both the shown text and a matching code into a field. The confirm tap checks that every
 * text and code is non-empty, shows a progress dialog and calls createOrder, which packs the
 * values into a JSON request; on status 1 it stores the returned order locally and closes the
 * screen. A product must be chosen before the service request type, because the product decides
 * which of four string arrays feeds the type list.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.GsonTools;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.chat.view.DialogFactory;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;
import com.cmcc.officeSuite.service.cm.dao.WorkOrderDao;

import org.json.JSONException;
import org.json.JSONObject;

public class CreateWorkOrderActivity extends BaseActivity implements View.OnClickListener {
    private EditText etUserName;
    private EditText etMobile;
    private EditText etContent;
    private EditText etServerTitle;
    private TextView tvBusiness;
    private TextView tvAcceptance;
    private TextView tvOrderType;
    private TextView tvUrget;
    private TextView tvDept;
    private LinearLayout llBack;
    private TextView tvConfirm;
    private TextView tvServerRequestType;//选择服务请求类型
    /**
     * Urgency labels; the chosen index becomes urgetId as a string, so the default "0" matches the
     * first entry.
     */
    private String[] urget = new String[]{"一般", "紧急", "特急"};
    /**
     * Order type labels; the chosen index becomes workorderId, which starts empty so the user must
     * pick one before submitting.
     */
    private String[] ordersType = new String[]{"个人", "集团"};
    private String[] dept;
    /**
     * server is pointed at one of server0 to server3 when the type list opens, and the type
     * dialog's handler reads labels from it by position.
     */
    private String[] server,server0,server1,server2,server3;
    private String[] city;
    /**
     * Parallel to dept, as cityCode is to city: the same index gives the label in one array and
     * the code in the other, so the resource arrays must keep matching length and order.
     */
    private String[] deptCode;
    private String[] cityCode;
    private String[] productName;//产品名称;
    /**
     * Holds the most recently opened list dialog so its item handler can dismiss it; every list
     * case reassigns it.
     */
    private Dialog listDialog;
    /**
     * Urgency, both cities and the department start with codes so they pass validation without a
     * choice; order type, service type and product start empty and must be picked.
     */
    private String urgetId = "0";
    private String serviceCity = "HB.WH";
    private String acceptCity = "HB.WH";
    private String workorderId = "";
    private String serverId = "";
    private String deptId = "04";
    private String productId = "";
    /**
     * -1 means no product chosen yet; otherwise it holds the 1-based position of the chosen
     * product, which selects the service type array.
     */
    private int productNameId = -1;
    private TextView tvProductName;//产品名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_work_order);
        // Label and code arrays are loaded before initView so no click handler can see a null
        // array.
        dept = getResources().getStringArray(R.array.orders_dept);
        city = getResources().getStringArray(R.array.City);
        server0 = getResources().getStringArray(R.array.server_request_0);
        server1 = getResources().getStringArray(R.array.server_request_1);
        server2 = getResources().getStringArray(R.array.server_request_2);
        server3 = getResources().getStringArray(R.array.server_request_3);
        deptCode = getResources().getStringArray(R.array.orders_dept_code);
        cityCode = getResources().getStringArray(R.array.City_code);
        productName = getResources().getStringArray(R.array.product_name);
        initView();
    }

    /**
     * 初始化界面
     */
    public void initView() {
        // Binds every view and routes all tappable ones to this activity's onClick.
        etUserName = (EditText) findViewById(R.id.ed_username);
        etMobile = (EditText) findViewById(R.id.ed_mobile);
        etContent = (EditText) findViewById(R.id.ed_content);
        etServerTitle = (EditText) findViewById(R.id.ed_server_title);
        tvBusiness = (TextView) findViewById(R.id.tv_business);
        tvAcceptance = (TextView) findViewById(R.id.tv_acceptance);
        tvOrderType = (TextView) findViewById(R.id.tv_workorder);
        tvUrget = (TextView) findViewById(R.id.tv_urget);
        tvDept = (TextView) findViewById(R.id.tv_dept);
        llBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
        tvConfirm = (TextView) findViewById(R.id.ibtn_top_confirm);
        tvServerRequestType = (TextView) findViewById(R.id.tv_server_type);
        tvProductName = (TextView) findViewById(R.id.tv_product_name);
        tvProductName.setOnClickListener(this);
        tvServerRequestType.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tvDept.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        tvAcceptance.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        tvUrget.setOnClickListener(this);
        tvOrderType.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; each list case only opens a dialog, and state changes happen
        // later in that dialog's item handler.
        switch (v.getId()) {
            case R.id.ibtn_top_back:
                finish();
                break;
            case R.id.tv_dept://接单部门

                listDialog = DialogFactory.getListDialog(this, "选择接单部门", dept, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listDialog.dismiss();
                        tvDept.setText(dept[position].toString());
                        // The department code comes from the same index, so picking the third
                        // entry stores deptCode[2].
                        deptId = deptCode[position].toString();
                    }
                });
                break;
            case R.id.ibtn_top_confirm:
                // Text fields are trimmed, so input of only spaces counts as empty; code fields
                // are compared as stored. Any empty value shows a toast and nothing is sent.
                if (etUserName.getText().toString().trim().equals("")
                        || etMobile.getText().toString().trim().equals("")
                        || etContent.getText().toString().trim().equals("")
                        || etServerTitle.getText().toString().trim().equals("")
                        || serviceCity.equals("") || acceptCity.equals("")
                        || deptId.equals("") || urgetId.equals("")
                        || workorderId.equals("")
                        || serverId.equals("")
                        || productId.equals("")) {
                    ToastUtil.show("请输入完整内容!");
                } else {
                    // The progress dialog stays up until createOrder's response handler dismisses
                    // it.
                    UtilMethod.showProgressDialog(this, "请等待");
                    createOrder();
                }
                break;
            case R.id.tv_product_name:
                listDialog = DialogFactory.getListDialog(this, "选择产品名称", productName, new
                        AdapterView
                        .OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int
                                    position, long id) {
                                listDialog.dismiss();
                                tvProductName.setText(productName[position]
                                        .toString());
                                // Converts the 0-based position to a 1-based id and a
                                // zero-prefixed code, so position 2 gives productNameId 3 and
                                // productId "03".
                                productNameId = position +1;
                                productId = "0" + productNameId ;
                                // Changing the product clears the service type, because the type
                                // list depends on the product; the user must pick a type again
                                // before validation passes.
                                tvServerRequestType.setText("选择");
                                serverId = "";
                            }
                        });
                break;
            case R.id.tv_business://业务地市
                listDialog = DialogFactory.getListDialog(this, "选择业务地市", city, new AdapterView
                        .OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listDialog.dismiss();
                        tvBusiness.setText(city[position].toString());
                        serviceCity = cityCode[position].toString();
                    }
                });
                break;
            case R.id.tv_acceptance://受理地市
                listDialog = DialogFactory.getListDialog(this, "选择受理地市", city, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        listDialog.dismiss();
                        tvAcceptance.setText(city[position].toString());
                        acceptCity = cityCode[position].toString();
                    }
                });
                break;
            case R.id.tv_server_type://服务请求类型:
                // Without a product there is no type list to show, so only a toast appears; ids 1
                // to 4 map to server0 to server3.
                if (productNameId != -1){
                    switch (productNameId){
                        case 1:
                            server = server0;
                            break;
                        case 2:
                            server = server1;
                            break;
                        case 3:
                            server = server2;
                            break;
                        case 4:
                            server = server3;
                            break;
                    }
                    listDialog = DialogFactory.getListDialog(this, "选择问题现象", server, new AdapterView
                            .OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            listDialog.dismiss();
                            tvServerRequestType.setText(server[position].toString());
                            // Built the same way as productId, so the second entry gives "02".
                            serverId = "0" + (position + 1);
                        }
                    });
                }else {
                    ToastUtil.show("请先选择产品！");
                }
                break;
            case R.id.tv_workorder://工单类型
                listDialog = DialogFactory.getListDialog(this, "选择工单类型", ordersType, new
                        AdapterView
                        .OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                listDialog.dismiss();
                                tvOrderType.setText(ordersType[position].toString());
                                // The position is used directly as the code, so the first entry
                                // gives "0" and the second "1".
                                workorderId = position + "";
                            }
                        });
                break;
            case R.id.tv_urget://紧急程度
                listDialog = DialogFactory.getListDialog(this, "选择紧急程度", urget, new
                        AdapterView
                        .OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                listDialog.dismiss();
                                tvUrget.setText(urget[position].toString());
                                // Same scheme as the order type: the first urgency entry gives
                                // "0", the third "2".
                                urgetId = position + "";
                            }
                        });
                break;
        }
    }

    /**
     * 创建工单
     */
    private void createOrder() {
        // Each JSON key carries one form value or selected code. A JSONException is only printed,
        // and the request is still sent with whatever keys were already put.
        JSONObject biz = new JSONObject();
        try {
            biz.put("optCode", "createOrder");
            biz.put("subsName", etUserName.getText().toString().trim());
            biz.put("subsNumber", etMobile.getText().toString().trim());
            //服务地市
            biz.put("serviceCity", serviceCity);
            //受理地市
            biz.put("acceptCity", acceptCity);
            //业务主题
            biz.put("serviceTitle", etServerTitle.getText().toString().trim());
            //服务内容
            biz.put("serviceContent", etContent.getText().toString().trim());
            //工单类型
            biz.put("processType", workorderId);
            //紧急程度
            biz.put("urgentId", urgetId);
            //目标部门
            biz.put("targetDept", deptId);
            //服务请求类型
            biz.put("srTypeId", serverId);
            //产品名称
            biz.put("productType", productId);
            // Employee and company ids are read from shared preferences under the login constants.
            biz.put("userId", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID));
            biz.put("companyId", SPUtil.getString(Constants.SP_LOGIN_COMPANYID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent under the service name "customer.order.app"; progress updates are not used.
        AsyncRequest.request(biz, "customer.order.app", new AsyncRequest.OnResponseListener<JSONObject>() {
            @Override
            public void onProgressUpdate(int percent) {

            }

            @Override
            public void onResponse(JSONObject response) {
                // Dismissed before any check, so the dialog closes on every outcome, including a
                // null response.
                UtilMethod.dismissProgressDialog(CreateWorkOrderActivity.this);
                // A null response is reported as a network problem and the form stays open.
                if (response == null) {
                    ToastUtil.show("网络不给力!");
                    return;
                }
                // Success needs a "biz" object with status 1. Its "data" string is turned into a
                // WorkOrderBean by Gson and saved through WorkOrderDao before the screen closes.
                // Any other reply shows a failure toast and keeps the form for another try.
                if (response.optJSONObject("biz") != null && response.optJSONObject("biz").optInt("status") == 1) {
                    //保存工单
                    WorkOrderBean workOrderBean = GsonTools.changeGsonToBean(response.optJSONObject("biz").optString("data"), WorkOrderBean.class);
                    WorkOrderDao.saveWorkOrder(workOrderBean);
                    ToastUtil.show("提交成功!");
                    finish();
                } else {
                    ToastUtil.show("工单提交失败!");
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {//点击键盘以外的地方时键盘消失
        // On a finger-down, the keyboard is hidden when the focused view is an input field and the
        // touch falls outside it; the event then goes through normal dispatch, so the touched view
        // still gets it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first, and fall back to the activity's onTouchEvent when
        // the window does not consume them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the touch lies outside its window bounds; a null
     * view or any other view type returns false. Example: a field at left 20, top 100, 300 wide
     * and 50 high keeps the keyboard for x strictly between 20 and 320 and y strictly between 100
     * and 150, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }
}
