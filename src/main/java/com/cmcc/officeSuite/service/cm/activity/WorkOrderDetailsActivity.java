/*
 * Shows one work order received as the Parcelable "workOrder" extra: its serial number and title
 * above a list of handling records parsed from its handleSuggest text. Records are separated by
 * "||" and fields by "|", and each kept record also carries the order's handleComment. The confirm
 * button appears only when the "isShow" extra is true. It opens ConfirmWorkOrderActivity under
 * request code 300 and is hidden again when that screen answers RESULT_OK.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.cm.adpater.WorkOrderDetailsAdapter;
import com.cmcc.officeSuite.service.cm.bean.SuggestBean;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderDetailsActivity extends BaseActivity {
    private TextView tvNo;//工单编号
    private TextView tvTitle;
    private List<SuggestBean> details = new ArrayList<SuggestBean>();
    private ListView listView;
    private WorkOrderDetailsAdapter adapter;
    private LinearLayout llBack;
    private WorkOrderBean workOrderBean;
    private TextView tvConfirm;//确认工单

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_order_details);
        workOrderBean = getIntent().getParcelableExtra("workOrder");
        // Needs the extra and its handleSuggest to be present; an empty text leaves the list
        // empty.
        if (!workOrderBean.handleSuggest.equals("")) {
            String[] datas = workOrderBean.handleSuggest.split("\\|\\|");
            String[] data; SuggestBean bean;
            for (int i = 0; i < datas.length; i++) {
                data = datas[i].split("\\|");
                // Records with fewer than six fields are skipped, and field 0 is never read. For
                // example, "a|E1|G1|D1|T1|L1||b|E2" yields one bean from the first record, while
                // "b|E2" is dropped.
                if (data.length > 5) {
                    bean = new SuggestBean();
                    bean.employeeNo = data[1].trim();
                    bean.workGroup = data[2].trim();
                    bean.documentName = data[3].trim();
                    bean.processingTime = data[4].trim();
                    bean.deadline = data[5].trim();
                    bean.handle_comment=workOrderBean.handleComment;
                    details.add(bean);
                }
            }
        }
        initView();
    }

    public void initView() {
        tvConfirm = (TextView) findViewById(R.id.tv_confirm_work_order);
        tvNo = (TextView) findViewById(R.id.tv_no);
        tvTitle = (TextView) findViewById(R.id.tv_server_title);
        tvNo.setText("工单流水号: " + workOrderBean.serialNo);
        tvTitle.setText("主题: " + workOrderBean.serviceTitle);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new WorkOrderDetailsAdapter(this, details);
        listView.setAdapter(adapter);

        llBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The confirm action is offered only when the caller asks for it; if the extra is absent,
        // the button stays hidden.
        if (getIntent().getBooleanExtra("isShow", false)){
             tvConfirm.setVisibility(View.VISIBLE);
        }else {
            tvConfirm.setVisibility(View.GONE);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WorkOrderDetailsActivity.this, ConfirmWorkOrderActivity.class);
                intent.putExtra("workOrderBean", workOrderBean);
                // 300 is the code onActivityResult checks before hiding the button.
                startActivityForResult(intent,300);
            }
        });

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 300 && resultCode == RESULT_OK) {
            tvConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public void finish() {
        // Every close, including the back button, reports result code 500 to the caller and
        // replaces any result set earlier.
        setResult(500);
        super.finish();
    }
}
