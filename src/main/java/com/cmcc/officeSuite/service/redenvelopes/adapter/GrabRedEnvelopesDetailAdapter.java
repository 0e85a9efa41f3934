/*
 * Adapter for the people who grabbed a red envelope, one row each, showing head image, name, catch
 * time and quota. FilePath.showHeadImage draws the head using the employee id, name, photo URI and
 * the supplied listener. When mIsShowAll is false, only the row whose catcher name equals mName
 * shows the amount in M; the other rows show a generic grabbed message.
 */
package com.cmcc.officeSuite.service.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.cmcc.officeSuite.service.redenvelopes.bean.FlowRedBagCatchBean;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

public class GrabRedEnvelopesDetailAdapter extends BaseAdapter{
	private Context mContext;
	private List<FlowRedBagCatchBean> mData;
	private ImageLoadingListener mImageLoadingListener;
	/**
	 * When true, every row shows its grabbed amount.
	 */
	private boolean mIsShowAll;
	/**
	 * Compared with each catcher name when amounts are hidden; this name is dereferenced in that
	 * branch, so it must be set whenever mIsShowAll is false.
	 */
	private String mName;
	
	public GrabRedEnvelopesDetailAdapter(Context context, List<FlowRedBagCatchBean> data, ImageLoadingListener imageLoadingListener,boolean isShowAll,String name) {
		this.mContext = context;
		this.mData = data;
		this.mImageLoadingListener = imageLoadingListener;
		this.mIsShowAll = isShowAll;
		this.mName = name;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_grabredenvelopes_detail_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		FlowRedBagCatchBean flowRedBagCatchBean = mData.get(position);
		
		// The row position is stored on the image view before the image load starts, so the
		// loading listener can relate the view to its row.
		holder.mHeadIv.setTag(position);
		
		FilePath.showHeadImage(mContext, holder.mHeadTv, holder.mHeadIv, flowRedBagCatchBean.getEmployeeId() , flowRedBagCatchBean.getCatcherName(), flowRedBagCatchBean.getPhotoUir(),mImageLoadingListener);
		
		holder.mNameTv.setText(flowRedBagCatchBean.getCatcherName());
		
		holder.mTimeTv.setText(TimeUtil.convertTime4Date(flowRedBagCatchBean.getCatchTime()));
		
		// For example, with mIsShowAll false and mName "B", row "B" shows "抢到20M" while row "C"
		// shows "抢到流量红包".
		if (mIsShowAll)
			holder.mQuotaTv.setText("抢到" + flowRedBagCatchBean.getQuota() + "M");
		else
			if (mName.equals(flowRedBagCatchBean.getCatcherName()))
				holder.mQuotaTv.setText("抢到" + flowRedBagCatchBean.getQuota() + "M");
			else
				holder.mQuotaTv.setText("抢到流量红包");
		
		return convertView;
	}
	
	/**
	 * 为了避免每次都要findviewbyid 从而导致滚动的时候卡顿
	 * 
	 */
	private class ViewHolder {
		private TextView mHeadTv;
		private RoundImageView mHeadIv;
		private TextView mNameTv;
		private TextView mTimeTv;
		private TextView mQuotaTv;
		
		public ViewHolder(View view) {
			mHeadTv = (TextView) view.findViewById(R.id.grabredenvelopes_detail_head_tv);
			mHeadIv = (RoundImageView) view.findViewById(R.id.grabredenvelopes_detail_head_iv);			
			mNameTv = (TextView) view.findViewById(R.id.grabredenvelopes_detail_name_tv);
			mTimeTv = (TextView) view.findViewById(R.id.grabredenvelopes_detail_time_tv);
			mQuotaTv = (TextView) view.findViewById(R.id.grabredenvelopes_detail_quota_tv);
		}
	}
}
