/*
 * Holds department search results for the search_item layout, showing each name with its path
 * rewritten from bar-separated form into slash-separated text; setData, addData and clear change
 * the list and refresh the view.
 */
package com.cmcc.officeSuite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for department search results: the department name and its path.
 */
public class SearchDeptAdapter extends BaseAdapter {
    private Context context;

    public SearchDeptAdapter(Context context) {
        this.context = context;
    }

    /**
     * After setData this is the caller's list itself, so addData and clear also change that list.
     */
    public List<DepartmentBean> list = new ArrayList<>();

    public void setData(List<DepartmentBean> list) {
        // Passing the list already held skips the clear, which would otherwise empty it.
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is held; a null argument throws NullPointerException.
     */
    public void addData(List<DepartmentBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();
    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.search_item, null);
        }
        DepartmentBean bean = list.get(i);
        TextView head = (TextView) view.findViewById(R.id.head_tv);
        head.setBackgroundResource(R.drawable.head_bg);
        head.setText("部门");
        ((TextView) view.findViewById(R.id.title)).setText(bean.getDepartmentName());
        String path = bean.getDepartmentPathName();
        // Drops one leading bar, then turns the rest into slashes, so "|A|B|C" becomes "A/B/C"; a
        // null path shows as empty text.
        if (path != null && path.startsWith("|")) {
            path = path.substring(1);
        }
        ((TextView) view.findViewById(R.id.number)).setText(path == null ? "" : path.replace("|", "/"));
        view.findViewById(R.id.mobile_call).setVisibility(View.GONE);
        view.findViewById(R.id.message_send).setVisibility(View.GONE);
        return view;
    }
}
