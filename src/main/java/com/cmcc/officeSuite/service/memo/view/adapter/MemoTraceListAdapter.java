/*
 * Backs a list of MemoTrace entries in which each row shows the creator's name and department, the
 * trace step, the formatted trace date and a status label. The status is stored as a string,
 * parsed to an int by StringUtil.parseInt and mapped to display text by StatusUtil.getStatus. Rows
 * are recycled through a ViewHolder tag, so the five TextViews are looked up only at inflation.
 */
package com.cmcc.officeSuite.service.memo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.memo.domain.MemoTrace;
import com.cmcc.officeSuite.service.memo.util.StatusUtil;

import java.util.ArrayList;
import java.util.List;

public class MemoTraceListAdapter extends BaseAdapter {
	Context pAct;
	public List<MemoTrace> list = new ArrayList<MemoTrace>();

	private class ViewHolder {
		TextView mTxtCreator, mTxtDatetime, mTxtStep, mTxtDep, mTxtStatus;
	}

	public MemoTraceListAdapter(Context pAct, List<MemoTrace> list) {
		this.pAct = pAct;
		// The caller's list is used directly; getItem throws for a position outside its size.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemoTrace getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position serves as the id, so ids are not stable across changes to the list.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MemoTrace trace = getItem(position);

		// The lookups for all five child views run only on a fresh inflation, and recycled rows
		// take the cached holder.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.list_memo_trace_itemlayout, null);
			holder.mTxtCreator = (TextView) convertView.findViewById(R.id.tv_creator);
			holder.mTxtDep = (TextView) convertView.findViewById(R.id.tv_dep);
			holder.mTxtStep = (TextView) convertView.findViewById(R.id.tv_step);
			holder.mTxtDatetime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTxtStatus = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTxtCreator.setText(trace.getCreator_name());
		holder.mTxtDep.setText(trace.getCreator_dep());
		holder.mTxtStep.setText(trace.getTrace_step());
		holder.mTxtDatetime.setText(UtilMethod.friendly_time(trace.getTrace_date()));
		// The status string is parsed to an int first because StatusUtil.getStatus takes a number.
		holder.mTxtStatus.setText(StatusUtil.getStatus(StringUtil.parseInt(trace.getTrace_status())));
		return convertView;
	}

}
