/*
 * List adapter for memos using the view-holder pattern. Each row view is inflated once, its text
 * views are cached in the view's tag, and recycled views are only rebound. getView fills in
 * subject, a status label from StatusUtil, content, creator and a friendly form of the update
 * time. The public list is read directly by getCount and getItem.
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
import com.cmcc.officeSuite.service.memo.domain.MemoInfo;
import com.cmcc.officeSuite.service.memo.util.StatusUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the memo list. The caller fills list and calls notifyDataSetChanged.
 */
public class MemoListAdapter extends BaseAdapter {
	/**
	 * Used only to get the LayoutInflater.
	 */
	Context pAct;
	/**
	 * Public and read directly by getCount and getItem, so any replacement or edit shows on the
	 * next notifyDataSetChanged.
	 */
	public List<MemoInfo> list = new ArrayList<MemoInfo>();

	private class ViewHolder {
		TextView mTxtTitle, mTxtStatus, mTxtContent, mTxtCreator, mTxtDatetime;
	}

	public MemoListAdapter(Context pAct) {
		this.pAct = pAct;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemoInfo getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position is used as the id, so ids are not stable across list changes.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MemoInfo info = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the layout_* attributes on the row root.
			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_memo_itemlayout, null);
			holder.mTxtTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.mTxtStatus = (TextView) convertView.findViewById(R.id.tv_status);
			holder.mTxtContent = (TextView) convertView.findViewById(R.id.tv_content);
			holder.mTxtCreator = (TextView) convertView.findViewById(R.id.tv_creator);
			holder.mTxtDatetime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.mTxtTitle.setText(info.getMemo_subject());
		// Status is held as a string and parsed to an int before StatusUtil maps it to a label.
		holder.mTxtStatus.setText(StatusUtil.getStatus(StringUtil.parseInt(info.getMemo_status())));
		holder.mTxtContent.setText(info.getMemo_content());
		holder.mTxtCreator.setText(info.getCreator_name());
		// Shows the update date rather than the creation date.
		holder.mTxtDatetime.setText(UtilMethod.friendly_time(info.getMemo_update_date()));
		return convertView;
	}
}
