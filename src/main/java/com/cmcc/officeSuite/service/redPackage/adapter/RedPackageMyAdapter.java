/*
 * Binds a list of reward rows, each a HashMap keyed by field name, to a ListView row layout given
 * by resource ID. getView reuses the recycled view when one is passed. It then fills a title, a
 * date and a status text from the row at that position.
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
 * 我的红包列表中的自定义适配器
 * 
 *
 */
public class RedPackageMyAdapter extends BaseAdapter {
	/**
	 * The caller's list is kept as is, not copied, so its changes appear after
	 * notifyDataSetChanged.
	 */
	private List<HashMap<String, Object>> data;
	private LayoutInflater inflater;
	private int resource;
	private Context myContext;
	
	public RedPackageMyAdapter(List<HashMap<String, Object>> data,
			Context context, int resource) {
		super();
		this.data = data;
		this.resource = resource;
		this.inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.myContext = context;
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
		// The position doubles as the ID, so IDs do not stay with a row when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(resource, null);
		}
		
		// Each row must hold non-null values under all keys read here, since toString is called on
		// each. The title joins number, a full-width colon, amount, unit and gift name: for
		// example "7", "5", "x", "y" give "7：5xy".
		String number = data.get(position).get("redpackageNumber").toString();
		String rewardType = data.get(position).get("registrationGiftName").toString();
		String rewardUnitmoney = data.get(position).get("redpackageRewardUnitmoney").toString();
		String rewardUnit = data.get(position).get("registrationGiftUnit").toString();
		TextView textViewTitle = (TextView) convertView.findViewById(R.id.red_package_my_item_title);
		textViewTitle.setText(number + "：" + rewardUnitmoney + rewardUnit + rewardType );
		
		TextView textViewDate = (TextView) convertView.findViewById(R.id.red_packet_my_item_date);
		textViewDate.setText(data.get(position).get("winningDate").toString());
		TextView statusTv = ((TextView) convertView.findViewById(R.id.red_packet_my_item_status));
		// Only status "0" shows a text. Because convertView is recycled, a row with any other
		// status clears the status text it may have kept from the row it was reused from.
		if(data.get(position).get("status").equals("0")){
			statusTv.setText("派送中");
		} else {
			statusTv.setText("");
		}
		return convertView;
	}

}
