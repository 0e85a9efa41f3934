/*
 * A list adapter for red packet activities. Each row is a HashMap read by fixed keys, giving the
 * number and theme, the deadline, and a status word. The caller owns the list and the row layout
 * resource; the ids looked up inside that layout must exist in it.
 */
package com.cmcc.officeSuite.service.redPackage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.util.HashMap;
import java.util.List;

/**
 * 红包活动列表：编号与主题、截止时间、状态(status "0" 进行中)。
 */
public class RedPackageListAdapter extends BaseAdapter {
	/**
	 * The caller's list is used directly. After changing it, the caller must call
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> data;
	private int resource;
	private LayoutInflater inflater;

	public RedPackageListAdapter(List<HashMap<String, Object>> data, Context context, int resource) {
		this.data = data;
		this.resource = resource;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		// A missing key gives null, which string concatenation and String.valueOf show as the text
		// "null".
		HashMap<String, Object> map = data.get(position);
		((TextView) convertView.findViewById(R.id.red_package_list_item_title))
				.setText(map.get("redpackageNumber") + "：" + map.get("redpackageTheme"));
		((TextView) convertView.findViewById(R.id.red_packet_list_item_date)).setText(String.valueOf(map.get("overtime")));
		((TextView) convertView.findViewById(R.id.red_packet_list_item_status))
				.setText("0".equals(map.get("status")) ? "进行中" : "已结束");
		return convertView;
	}
}
