/*
 * Binds a list of points records to rows of item_score_details, showing each record's name, time
 * and a signed, coloured amount. Callers append records with addDatas and set the public type
 * field, which applies to every row at once rather than to each record.
 */
package com.cmcc.officeSuite.service.score.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.score.bean.IntegralDetail;

import java.util.ArrayList;
import java.util.List;

public class ScoreDetailsAdapter extends BaseAdapter{
	private Context context;
	/**
	 * Appended to by addDatas and never cleared here, so repeated loads add rows after the ones
	 * already shown.
	 */
	public List<IntegralDetail> detailList = new ArrayList<IntegralDetail>();
	public int type = 1;
	
	public ScoreDetailsAdapter(Context context){
		this.context = context;
	}

	public void addDatas(List<IntegralDetail> list) {
		detailList.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return detailList.size();
	}

	@Override
	public IntegralDetail getItem(int position) {
		return detailList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh ;
		
		if(convertView == null){
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_score_details, null);
			vh.initView(convertView);
			convertView.setTag(vh);
		}
		else{
			vh = (ViewHolder) convertView.getTag();
		}
		IntegralDetail detail = getItem(position);
		vh.tvName.setText(detail.detailName);
		vh.tvTime.setText(detail.detailTime);
		// The sign and colour come from the adapter-wide type. With type 2 and a detailNum of 20
		// the row reads "-20" in red. Values other than 1 or 2 set neither text nor colour, so the
		// row keeps whatever the recycled view last held.
		switch(type){
		case 1:
			vh.tvReward.setText("+" + detail.detailNum);
			vh.tvReward.setTextColor(context.getResources().getColor(R.color.result_points));
			break;
		case 2:
			vh.tvReward.setText("-" + detail.detailNum);
			vh.tvReward.setTextColor(context.getResources().getColor(R.color.red));
			break;
		}
			
		return convertView;
	}
	static class ViewHolder{
		TextView tvName,tvReward,tvTime;
		
		public void initView(View convertView){
			tvName = (TextView) convertView.findViewById(R.id.tv_name);
			tvReward = (TextView) convertView.findViewById(R.id.tv_reward);
			tvTime = (TextView) convertView.findViewById(R.id.tv_time);
		}
	}
	
}
