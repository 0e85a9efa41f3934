/*
 * Adapter for a ranking list. Each row shows its 1-based rank, a head image, the name, and either
 * an envelope count in 个 or a quota in M. The first three rows get red text and a first, second or
 * third crown icon; the other rows use black text with the crown hidden.
 */
package com.cmcc.officeSuite.service.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.redenvelopes.bean.RedEnvelopesBean;

import java.util.List;

public class RankAdapter extends BaseAdapter {
	private Context mContext;
	private List<RedEnvelopesBean> mData;
	/**
	 * Chooses the value column: true shows the envelope count in 个, false shows the quota in M.
	 */
	private boolean mIsRedEnvelopesCount;

	public RankAdapter(Context context, List<RedEnvelopesBean> data,boolean isRedEnvelopesCount) {
		this.mContext = context;
		this.mData = data;
		this.mIsRedEnvelopesCount = isRedEnvelopesCount;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_rank_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		RedEnvelopesBean redEnvelopesBean = mData.get(position);
		
		// The rank is the list position plus one, so position 0 shows "1"; the list order must
		// already be the ranking order.
		holder.mRankTv.setText(position + 1 + "");
		
		// Positions 0 to 2 are the top three; both colours are set on every call so recycled rows
		// reset.
		if(position <= 2){
			holder.mRankTv.setTextColor(mContext.getResources().getColor(R.color.red));
			holder.mCountTv.setTextColor(mContext.getResources().getColor(R.color.red));
		}
		else{
			holder.mRankTv.setTextColor(mContext.getResources().getColor(R.color.black));
			holder.mCountTv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		if(position == 0){
			holder.mCrownIv.setVisibility(View.VISIBLE);
			
			holder.mCrownIv.setBackgroundResource(R.drawable.rank_first_icon);
		}
		else if(position == 1){
			holder.mCrownIv.setVisibility(View.VISIBLE);
			
			holder.mCrownIv.setBackgroundResource(R.drawable.rank_second_icon);
		}
		else if(position == 2){
			holder.mCrownIv.setVisibility(View.VISIBLE);

			holder.mCrownIv.setBackgroundResource(R.drawable.rank_third_icon);
		}else{
			// INVISIBLE keeps the crown's space, so names stay aligned with the top rows, and it
			// clears a crown left on a recycled view.
			holder.mCrownIv.setVisibility(View.INVISIBLE);
		}
		
		FilePath.showHeadImage(mContext, holder.mHeadTv, holder.mHeadRiv,redEnvelopesBean.getEmployeeId(), redEnvelopesBean.getName());
		
		holder.mNameTv.setText(redEnvelopesBean.getName());
		// For example, a bean with count 4 and quota 30 shows "4个" in count mode and "30M"
		// otherwise.
		if(mIsRedEnvelopesCount)
			holder.mCountTv.setText(redEnvelopesBean.getCount() + "个");
		else
			holder.mCountTv.setText(redEnvelopesBean.getQuota() + "M");
		
		return convertView;
	}
	
	/**
	 * 为了避免每次都要findviewbyid 从而导致滚动的时候卡顿
	 * 
	 */
	private class ViewHolder {
		public TextView mRankTv;
		public TextView mHeadTv;
		public RoundImageView mHeadRiv;
		public TextView mNameTv;
		public TextView mCountTv;
		public ImageView mCrownIv;
		
		public ViewHolder(View view) {
			mRankTv = (TextView) view.findViewById(R.id.rank_rank_tv);
			mHeadTv = (TextView) view.findViewById(R.id.rank_head_tv);
			mHeadRiv = (RoundImageView) view.findViewById(R.id.rank_head_riv);
			mNameTv = (TextView) view.findViewById(R.id.rank_name_tv);
			mCountTv = (TextView) view.findViewById(R.id.rank_count_tv);
			mCrownIv = (ImageView) view.findViewById(R.id.rank_crown_iv);
		}
	}
}
