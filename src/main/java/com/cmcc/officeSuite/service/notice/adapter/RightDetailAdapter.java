/*
 * A list adapter for rights details. Each row takes one RightBean and shows its login count and
 * its short message count, each with a Chinese label in front. The list starts empty, so the view
 * shows no rows until setRightBeanList supplies data.
 */
package com.cmcc.officeSuite.service.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.note.bean.RightBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 权益明细：每行是登录数量和短消息数量
 */
public class RightDetailAdapter extends BaseAdapter {
	private Context context;
	private List<RightBean> rightBeanList = new ArrayList<RightBean>();

	public RightDetailAdapter(Context context) {
		this.context = context;
	}

	/**
	 * The list is held by reference, not copied, and the view is told to redraw. A null list would
	 * make getCount throw, so pass an empty list instead.
	 */
	public void setRightBeanList(List<RightBean> rightBeanList) {
		this.rightBeanList = rightBeanList;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return rightBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return rightBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_right_detail, null);
		}
		// Both texts are set on every call because a recycled convertView still shows the previous
		// row's values.
		RightBean bean = rightBeanList.get(position);
		((TextView) convertView.findViewById(R.id.tv_login_count)).setText("登录数量：" + bean.qyLoginCount);
		((TextView) convertView.findViewById(R.id.tv_sms_count)).setText("短消息数量：" + bean.qySmsCount);
		return convertView;
	}
}
