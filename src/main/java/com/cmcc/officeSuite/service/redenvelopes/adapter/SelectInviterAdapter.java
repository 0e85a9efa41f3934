/*
 * A list adapter for choosing inviters. Each InviteBean row shows the inviter's name and mobile,
 * plus a checked or unchecked icon. The ids are looked up once per inflated row and kept in a tag.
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
import com.cmcc.officeSuite.service.redenvelopes.bean.InviteBean;

import java.util.List;

/**
 * 选择邀请人列表
 */
public class SelectInviterAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list is used directly. After changing a bean or the list, the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	private List<InviteBean> mData;

	public SelectInviterAdapter(Context context, List<InviteBean> data) {
		mContext = context;
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_selectinvite, null);
			holder = new ViewHolder();
			holder.mNameTv = (TextView) convertView.findViewById(R.id.selectinvite_name_tv);
			holder.mMobileTv = (TextView) convertView.findViewById(R.id.selectinvite_mobile_tv);
			holder.mCheckIv = (ImageView) convertView.findViewById(R.id.selectinvite_check_iv);
			// The holder travels with the view, so a recycled convertView skips findViewById in
			// the else branch.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InviteBean bean = mData.get(position);
		holder.mNameTv.setText(bean.getInvaterName());
		holder.mMobileTv.setText(bean.getInvaterMobile());
		// The icon is taken from bean.isChecked on every bind. Toggling a row means changing the
		// bean, not the view.
		holder.mCheckIv.setImageResource(bean.isChecked() ? R.drawable.dep_tree_checked_bg1 : R.drawable.dep_tree_unchecked_bg1);
		return convertView;
	}

	class ViewHolder {
		TextView mNameTv;
		TextView mMobileTv;
		ImageView mCheckIv;
	}
}
