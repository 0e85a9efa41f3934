/*
 * Fills the shared search_item layout with one name per row; the number, call and message views
 * are hidden, so each row shows only the avatar text and the name.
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

/**
 * 关注的好友列表: 好友姓名存于 departmentName, 所在单位存于 departmentNumber
 */
public class FollowAdapter extends BaseAdapter {
	/**
	 * Used as given and must not be null, since getCount reads its size.
	 */
	private ArrayList<DepartmentBean> mItems;
	private Context mContext;

	public FollowAdapter(ArrayList<DepartmentBean> items, Context context) {
		mItems = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_item, null);
		}
		String name = mItems.get(position).getDepartmentName();
		// A null name shows as an empty row instead of failing on length().
		name = name == null ? "" : name;
		TextView head = (TextView) convertView.findViewById(R.id.head_tv);
		head.setBackgroundResource(R.drawable.head_bg);
		// Last two characters, so "abcd" gives "cd"; shorter names appear whole.
		head.setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
		((TextView) convertView.findViewById(R.id.title)).setText(name);
		// These views are hidden on every bind, so a recycled row never shows them.
		convertView.findViewById(R.id.number).setVisibility(View.GONE);
		convertView.findViewById(R.id.mobile_call).setVisibility(View.GONE);
		convertView.findViewById(R.id.message_send).setVisibility(View.GONE);
		return convertView;
	}
}
