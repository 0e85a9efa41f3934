/*
 * Adapter for a list of red-envelope activities started by employees. Each row shows the starter's
 * name, a short text avatar, and the creation time with the total and remaining quota in M. The
 * avatar background colour comes from the last character of the starter's employee id. The name is
 * highlighted red only when the activity has status 1, was started by someone other than the
 * signed-in user, and still has quota left.
 */
package com.cmcc.officeSuite.service.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.redenvelopes.bean.FlowRedBagCatchEmployeeBean;

import java.util.List;

public class GrabRedEnvelopesAdapter extends BaseAdapter {
	private Context mContext;
	private List<FlowRedBagCatchEmployeeBean> mData;

	public GrabRedEnvelopesAdapter(Context context, List<FlowRedBagCatchEmployeeBean> data) {
		this.mContext = context;
		this.mData = data;
	}

	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Reuses a recycled row and its holder when one is given; otherwise inflates the layout
		// once and stores the holder as the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_grabredenvelopes_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FlowRedBagCatchEmployeeBean flowRedBagCatchEmployeeBean = mData.get(position);
		
		holder.mNameTv.setText(flowRedBagCatchEmployeeBean.getName() + "发起一个抢红包活动");
		
		// Because every colour is set on each call, a recycled row never keeps the colour of an
		// earlier item.
		if(flowRedBagCatchEmployeeBean.getStatus() == 1 && !flowRedBagCatchEmployeeBean.getfEmployeeId().equals(SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEID)) && flowRedBagCatchEmployeeBean.getNotUserCount() != 0)
			holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.red));
		else
			holder.mNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
		
		// The avatar shows the last two characters of longer names, e.g. "ABCD" becomes "CD";
		// names of two characters or fewer are shown whole.
		int count = flowRedBagCatchEmployeeBean.getName().length();
		if(count > 2){
			holder.mHeadTv.setText(flowRedBagCatchEmployeeBean.getName().substring(count - 2, count));
		}
		else{
			holder.mHeadTv.setText(flowRedBagCatchEmployeeBean.getName());
		}
		
		//头像背景
		String str = flowRedBagCatchEmployeeBean.getfEmployeeId().substring(flowRedBagCatchEmployeeBean.getfEmployeeId().length() - 1);
		if(str.equals("1") || str.equals("6")){			
			holder.mHeadTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.employee_head_yellow_icon));
		}
		else if(str.equals("0") || str.equals("5")){
			holder.mHeadTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.employee_head_red_icon));
		}
		else if(str.equals("3") || str.equals("8")){
			holder.mHeadTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.employee_head_green_icon));
		}
		else{
			holder.mHeadTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.employee_head_blue_icon));
		}
		
		// Built as the converted creation time, then "总共：" with the total count plus "M", then
		// "还剩：" with the remaining count plus "M".
		holder.mTimeTv.setText(TimeUtil.convertTime3Date(flowRedBagCatchEmployeeBean.getCreateTime()) + "     总共：" + flowRedBagCatchEmployeeBean.getCount() + "M     " + "还剩：" + flowRedBagCatchEmployeeBean.getNotUserCount() + "M");
		
		return convertView;
	}
	
	/**
	 * 为了避免每次都要findviewbyid 从而导致滚动的时候卡顿
	 * 
	 */
	private class ViewHolder {
		public TextView mNameTv;
		public TextView mHeadTv;
		public RoundImageView mPhotoRiv;
		public TextView mTimeTv;
		
		public ViewHolder(View view) {
			mNameTv = (TextView) view.findViewById(R.id.grabredenvelopes_name_tv);
			mHeadTv = (TextView) view.findViewById(R.id.grabredenvelopes_head_tv);
			mPhotoRiv = (RoundImageView) view.findViewById(R.id.grabredenvelopes_photo_riv);
			mTimeTv = (TextView) view.findViewById(R.id.grabredenvelopes_time_tv);
		}
	}

}
