/*
 * Shows one handling opinion passed in through the launching Intent's Parcelable extra "details"
 * as a SuggestBean, copying five of its fields into text views; the back bar closes the screen. A
 * static helper turns the gap between two dates into a count of hours.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.cm.bean.SuggestBean;

import java.util.Date;

public class HandlingOpinionsDetailsActivity extends BaseActivity {
    private TextView tvEmploueeNo;//处理人
    private TextView tvDocumentName;//标题
    private TextView tvTime;//处理时间
    private TextView tvDeadline;//处理期限
    private TextView tvOption;//处理意见
    private LinearLayout llBack;
    private SuggestBean suggestBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_options);
        tvEmploueeNo = (TextView) findViewById(R.id.tv_employee_no);
        tvDocumentName = (TextView) findViewById(R.id.tv_document_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tvDeadline = (TextView) findViewById(R.id.tv_deadline);
        tvOption = (TextView) findViewById(R.id.tv_option);
        // The extra is read before any view is filled, so launching without "details" leaves
        // suggestBean null.
        suggestBean = getIntent().getParcelableExtra("details");
        tvEmploueeNo.setText(suggestBean.employeeNo);
        tvDocumentName.setText(suggestBean.documentName);
        tvTime.setText(suggestBean.processingTime);
        tvOption.setText(suggestBean.handle_comment);
        tvDeadline.setText(suggestBean.deadline);
        llBack = (LinearLayout) findViewById(R.id.ibtn_top_back);
        llBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 算出相差时间
     *
     * @param endDate 限定时间
     * @param nowDate 现在时间
     */
    public static String getDatePoor(Date endDate, Date nowDate) {
        // Long division truncates toward zero, so 90 minutes yields "1小时"; an end date before the
        // current date gives zero or a negative count.
        long nh = 1000 * 60 * 60;  //一小时的毫秒数
        long diff = endDate.getTime() - nowDate.getTime();
        long hour = diff / nh;
        return hour + "小时";
    }
}
