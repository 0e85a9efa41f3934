/*
 * Shows TaskItemBean entries as progress rows: a title, an update line built from a string
 * resource and the username, the progress time, and the progress as both a 0 to 100 bar and a
 * percent label. The stored progress string has any "%" removed, or becomes "0" when empty, before
 * it feeds both the bar and the label.
 */
package com.cmcc.officeSuite.service.assigned.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.service.assigned.domain.TaskItemBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressListAdapter extends BaseAdapter {

	Context pAct;
	public List<TaskItemBean> list = new ArrayList<TaskItemBean>();

	public ProgressListAdapter(Context ctx) {
		this.pAct = ctx;
	}

	public ProgressListAdapter(Context ctx, List<TaskItemBean> list) {
		this.pAct = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows.
		if (list == null)
			return 0;
		else
			return list.size();
	}

	@Override
	public TaskItemBean getItem(int position) {

		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// The bean is read before any view is set up; the position always lies below getCount.
		TaskItemBean taskItem = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_task_progresslist_itemlayout, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txt_title);
			holder.tvContent = (TextView) convertView.findViewById(R.id.txt_desc);

			holder.tvTime = (TextView) convertView.findViewById(R.id.txt_date);
			holder.tvPercent = (TextView) convertView.findViewById(R.id.txt_percent);

			holder.progressBar = (ProgressBar) convertView.findViewById(R.id.pbh);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tvTitle.setText(taskItem.getTitle());
		// The format resource receives the username as its only argument.
		holder.tvContent.setText(String.format(pAct.getResources().getString(R.string.assigned_progress_list_update), taskItem.getUsername()));
		holder.tvTime.setText(taskItem.getProgresstime());

		// The maximum is set on every bind, so the bar works out of 100: a stored "75%" becomes
		// "75", the bar shows 75 of 100, and the label reads "75%".
		holder.progressBar.setMax(100);
		String num = taskItem.getProgressnumber();
		if (!StringUtil.isEmpty(num)) {
			num = num.replace("%", "");
		} else {
			// An empty value shows an empty bar and "0%".
			num = "0";
		}
		holder.progressBar.setProgress(StringUtil.parseInt(num));
		// The label uses the stripped string rather than the parsed number, so it repeats the
		// stored text with a single "%" appended.
		holder.tvPercent.setText(num + "%");

		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle, tvTime, tvPercent, tvContent;
		ProgressBar progressBar;
	}

}
