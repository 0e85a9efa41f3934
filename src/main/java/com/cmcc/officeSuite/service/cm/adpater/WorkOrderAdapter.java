/*
 * Lists work orders, one item_work_order row each, showing a 1-based index, the serial number and
 * the title. An arrow is shown on every row when position is nonzero. setWorkOrderBeanList
 * replaces the list and addList extends it, and both refresh the view at once.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.cm.bean.WorkOrderBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单列表adapter
 */
public class WorkOrderAdapter extends BaseAdapter {

    /**
     * Read on each bind: any value other than 0 shows the arrow on all rows and 0 hides it. A
     * change takes effect only after notifyDataSetChanged.
     */
    public int position=0;
    Context context;
    /**
     * Must be non-null, since getCount reads its size.
     */
    public List<WorkOrderBean> workOrderBeanList = new ArrayList<>();

    public WorkOrderAdapter(Context context) {
        this.context = context;
    }

    public void setWorkOrderBeanList(List<WorkOrderBean> workOrderBeanList) {
        // Keeps the caller's list itself, so later addList calls append into that same list.
        this.workOrderBeanList = workOrderBeanList;
        this.notifyDataSetChanged();
    }

    public void addList(List<WorkOrderBean> workOrderBeanList) {
        this.workOrderBeanList.addAll(workOrderBeanList);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return workOrderBeanList.size();
    }

    @Override
    public WorkOrderBean getItem(int i) {
        return workOrderBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_work_order, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        WorkOrderBean bean = getItem(i);
        // The index is 1-based: row 0 shows 1.
        holder.tvIndex.setText(String.valueOf(i + 1));
        holder.tvNo.setText("工单流水号: " + bean.serialNo);
        holder.tvTitle.setText("主题: " + bean.serviceTitle);
        if(position!=0){
            holder.ivArrow.setVisibility(View.VISIBLE);
        }else{
            holder.ivArrow.setVisibility(View.GONE);
        }
        return view;
    }

    class ViewHolder {
        TextView tvIndex, tvNo, tvTitle;
        ImageView ivArrow;
        public ViewHolder(View view) {
            tvIndex = (TextView) view.findViewById(R.id.tv_position);
            tvNo = (TextView) view.findViewById(R.id.tv_no);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            ivArrow = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }
}
