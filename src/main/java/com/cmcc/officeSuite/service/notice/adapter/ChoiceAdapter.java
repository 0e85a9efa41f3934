/*
 * Single-choice list adapter over integer values. In status 0 mode a value of 1 shows as yes and
 * any other value as no; in any other mode each value shows as a number of hours. Tapping a row
 * stores its position in clickPosition and redraws, so only that row's check mark is visible.
 * Callers read the choice from clickPosition, which stays -1 until the first tap.
 */
package com.cmcc.officeSuite.service.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.util.List;

/**
 * 单选列表：status 0 为是/否（1 是、0 否），status 1 为小时数。点击的行记在 clickPosition 并打勾。
 */
public class ChoiceAdapter extends BaseAdapter {
	public int clickPosition = -1;
	/**
	 * Defaults to 0, the yes/no mode; set it before the list is first drawn.
	 */
	public int status;
	private Context context;
	private List<Integer> list;

	public ChoiceAdapter(Context context, List<Integer> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choice, null);
		}
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_choice_name);
		ImageView ivCheck = (ImageView) convertView.findViewById(R.id.iv_choice_check);
		int value = list.get(position);
		if (status == 0) {
			tvName.setText(value == 1 ? "是" : "否");
		} else {
			tvName.setText(value + "小时");
		}
		ivCheck.setVisibility(position == clickPosition ? View.VISIBLE : View.INVISIBLE);
		// The listener is replaced on every bind, so a recycled row always reports its current
		// position.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = position;
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
}
