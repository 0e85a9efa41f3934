/*
 * Lists TaskBean entries with title, description and an update time passed through
 * UtilMethod.friendly_time, reusing rows through a ViewHolder kept in the view tag. The text
 * colour of all three fields is chosen per row from the task's creator field. Callers fill or
 * replace the public list field directly, because the only constructor takes just a Context.
 */
package com.cmcc.officeSuite.service.assigned.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.assigned.domain.TaskBean;

import java.util.ArrayList;
import java.util.List;

public class TaskListAdapter extends BaseAdapter {

    Context pAct;
    /**
     * Starts empty so getCount returns 0 until callers populate it.
     */
    public List<TaskBean> list = new ArrayList<TaskBean>();

    public TaskListAdapter(Context ctx) {
        this.pAct = ctx;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public TaskBean getItem(int position) {

        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        TaskBean task = getItem(position);

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(pAct).inflate(R.layout.ann_list_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);

            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 如果是自己创建的任务字体显示为灰色
        if ("1".equals(task.getCreator())) {
            holder.tvTitle.setTextColor(pAct.getResources().getColor(R.color.gray_text));
            holder.tvContent.setTextColor(pAct.getResources().getColor(R.color.gray_text));
            holder.tvTime.setTextColor(pAct.getResources().getColor(R.color.gray_text));
        } else {
            holder.tvTitle.setTextColor(pAct.getResources().getColor(R.color.black));
            holder.tvContent.setTextColor(pAct.getResources().getColor(R.color.black));
            holder.tvTime.setTextColor(pAct.getResources().getColor(R.color.black));
        }
        holder.tvTitle.setText(task.getTitle());
        holder.tvContent.setText(task.getDesc());
        // The raw update time is passed through friendly_time before display.
        holder.tvTime.setText(UtilMethod.friendly_time(task.getUpdateTime()));
        return convertView;
    }

    private class ViewHolder {
        TextView tvTitle, tvContent, tvTime;
    }
}
