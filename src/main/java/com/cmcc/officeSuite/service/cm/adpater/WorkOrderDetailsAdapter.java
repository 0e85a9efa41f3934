/*
 * Lists a work order's handling records, one item_work_order_detail row per SuggestBean. Each row
 * shows a 1-based index, the employee number, work group, document name, handling time and
 * deadline. Tapping a row's opinions text opens HandlingOpinionsDetailsActivity with that
 * SuggestBean as a Parcelable extra. The list comes in only through the constructor, so showing a
 * new list means building a new adapter.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.cm.activity.HandlingOpinionsDetailsActivity;
import com.cmcc.officeSuite.service.cm.bean.SuggestBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单处理意见适配器
 */
public class WorkOrderDetailsAdapter extends BaseAdapter {

    private List<SuggestBean> details = new ArrayList<>();
    Context context;

    public WorkOrderDetailsAdapter(Context context, List<SuggestBean> details) {
        this.context = context;
        // Stores the passed list itself; it must be non-null, because getCount calls size on it.
        this.details = details;
    }


    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int i) {
        return details.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_work_order_detail, null);
            holder= new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The index is 1-based: row 4 shows 5.
        holder.tvPosition.setText(""+ (i + 1));
        holder.tvEmployeeNo.setText("处理员工号: " + details.get(i).employeeNo);
        holder.tvWorkGroup.setText("处理工作组: " + details.get(i).workGroup);
        holder.tvDocumentName.setText(details.get(i).documentName);
        holder.tvTime.setText("处理时间: " + details.get(i).processingTime);
        holder.tvDeadline.setText("任务时限: " + details.get(i).deadline);

        // A new listener is set on each bind, so a recycled view opens the record of the row it
        // now shows. i is final so the listener can capture it.
        holder.tvHandlingOpinions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Parcelable cast picks the putExtra overload that writes the bean through
                // SuggestBean.writeToParcel.
                context.startActivity(new Intent(context, HandlingOpinionsDetailsActivity.class).putExtra("details", (Parcelable) details.get(i)));
            }
        });
        return view;
    }

    class ViewHolder {
        TextView tvPosition, tvEmployeeNo, tvWorkGroup, tvDocumentName, tvTime, tvDeadline, tvHandlingOpinions;
        public ViewHolder(View view) {
            tvPosition = (TextView) view.findViewById(R.id.tv_position);
            tvEmployeeNo = (TextView) view.findViewById(R.id.tv_employee_no);
            tvWorkGroup = (TextView) view.findViewById(R.id.tv_work_group);
            tvDocumentName = (TextView) view.findViewById(R.id.tv_document_name);
            tvTime = (TextView) view.findViewById(R.id.tv_time);
            tvDeadline = (TextView) view.findViewById(R.id.tv_deadline);
            tvHandlingOpinions = (TextView) view.findViewById(R.id.tv_handling_opinions);
        }
    }
}
