/*
 * Lists contact groups in the search_item layout with a fixed avatar label and the group name; the
 * number, call and message views stay hidden.
 */
package com.cmcc.officeSuite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.ContactGroupBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人群组列表
 */
public class GroupAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * A copy of the given items, public so outside code can change it directly; such changes need
	 * notifyDataSetChanged to show.
	 */
	public List<ContactGroupBean> mItems = new ArrayList<ContactGroupBean>();

	public GroupAdapter(Context context, List<ContactGroupBean> items) {
		mContext = context;
		// A null list leaves the adapter empty.
		if (items != null) {
			mItems.addAll(items);
		}
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ContactGroupBean getItem(int position) {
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
		String name = mItems.get(position).getGroupName();
		// A null group name is shown as empty text.
		name = name == null ? "" : name;
		TextView head = (TextView) convertView.findViewById(R.id.head_tv);
		head.setBackgroundResource(R.drawable.head_bg);
		// Every row gets the same label, whatever its name.
		head.setText("群组");
		((TextView) convertView.findViewById(R.id.title)).setText(name);
		convertView.findViewById(R.id.number).setVisibility(View.GONE);
		convertView.findViewById(R.id.mobile_call).setVisibility(View.GONE);
		convertView.findViewById(R.id.message_send).setVisibility(View.GONE);
		return convertView;
	}
}
