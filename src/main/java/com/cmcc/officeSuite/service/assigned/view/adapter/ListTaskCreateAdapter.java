/*
 * Turns a list of TaskItemBean entries into fixed-height rows, each showing the entry's title and
 * username through a format string resource, plus a second TextView (txt_del) whose clicks are
 * passed on by row position. The list comes in through the two-argument constructor or
 * refreshData. Rows are recycled: the first bind inflates the layout and keeps its TextViews in a
 * ViewHolder stored as the view's tag, and later binds read them back from that tag. Clicks go to
 * whatever TaskCreateListClickListener setListener last installed.
 */
package com.cmcc.officeSuite.service.assigned.view.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.SystemUtil;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;

import java.util.ArrayList;
import java.util.List;

public class ListTaskCreateAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Starts as an empty list so getCount works when only the one-argument constructor is used;
     * the constructor and refreshData store the caller's list reference rather than copying it.
     */
    private List<TaskItemBean> listMap = new ArrayList<TaskItemBean>();
    /**
     * May stay null; until setListener is called, clicks on txt_del are silently ignored.
     */
    TaskCreateListClickListener listener;

    public interface TaskCreateListClickListener {
        public void onClick(int position);
    }

    public ListTaskCreateAdapter(Activity a, List<TaskItemBean> Messagelist) {
        // Reuses the other constructor so the inflater is set up before the list is adopted.
        this(a);
        listMap = Messagelist;
    }

    public ListTaskCreateAdapter(Activity a) {
        activity = a;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void refreshData(List<TaskItemBean> Messagelist) {
        // The list is swapped before notifying, so the ListView reads the new size and rows when
        // it redraws.
        listMap = Messagelist;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listMap.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            // A row inflated with a null parent has no layout params, so explicit AbsListView
            // params give it full width and a height of 40 passed through SystemUtil.dip2px.
            convertView = inflater.inflate(R.layout.list_task_create_itemlayout, null);
            int height = SystemUtil.dip2px(activity, 40);

            convertView.setLayoutParams(new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, height));
            mViewHolder = new ViewHolder();
            mViewHolder.mType = (TextView) convertView.findViewById(R.id.txt_type);
            mViewHolder.mDel = (TextView) convertView.findViewById(R.id.txt_del);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        TaskItemBean taskItem = listMap.get(position);
        // The format resource receives the title first and the username second.
        String str = String.format(activity.getResources().getString(R.string.assigned_create_listitem_text), taskItem.getTitle(), taskItem.getUsername());
        mViewHolder.mType.setText(str);
        // A fresh click listener is bound on every bind, so a recycled row reports its current
        // position rather than the one it was first created for.
        mViewHolder.mDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(position);
                }
            }
        });
        return convertView;
    }

    public void setListener(TaskCreateListClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        TextView mType;
        TextView mDel;
    }
}
