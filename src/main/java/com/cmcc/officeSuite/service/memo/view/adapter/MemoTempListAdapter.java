/*
 * Backs a list of MemoTemp items in which each row shows the subject and the memo date passed
 * through UtilMethod.friendly_time. Rows are recycled through a ViewHolder stored as the view's
 * tag, and the caller's list is read directly, so getCount and getItem follow that list.
 */
package com.cmcc.officeSuite.service.memo.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.memo.domain.MemoTemp;

import java.util.ArrayList;
import java.util.List;

public class MemoTempListAdapter extends BaseAdapter {
	Context pAct;
	public List<MemoTemp> list = new ArrayList<MemoTemp>();

	private class ViewHolder {
		TextView mTxtSubject, mTxtDatetime;
	}

	public MemoTempListAdapter(Context pAct, List<MemoTemp> list) {
		this.pAct = pAct;
		// The given list is kept as it is; passing null makes getCount throw NullPointerException.
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemoTemp getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids equal positions and are therefore not stable when the list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MemoTemp memoTemp = getItem(position);
		// The layout is inflated only when there is no recycled row to reuse.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.list_memo_temp_itemlayout, null);
			holder.mTxtSubject = (TextView) convertView.findViewById(R.id.tv_subject);
			holder.mTxtDatetime = (TextView) convertView.findViewById(R.id.tv_datetime);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both texts are set on every call so that a reused row never keeps stale text.
		holder.mTxtSubject.setText(memoTemp.getMemo_subject());
		holder.mTxtDatetime.setText(UtilMethod.friendly_time(memoTemp.getMemo_date()));

		return convertView;
	}

}
