/*
 * Binds CommentBean items to rows showing an avatar, the creator's name, a friendly time and the
 * comment text. Rows are recycled through a ViewHolder stored in the view tag. Avatars load
 * through the shared ImageLoader with a default photo and memory and disk caching.
 */
package com.cmcc.officeSuite.service.assigned.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.assigned.domain.CommentBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Adapter for the comments of a task progress. It reads the caller's list directly, so changes show
 * after notifyDataSetChanged.
 */
public class TaskCommentAdapter extends BaseAdapter {
	Context pAct;
	List<CommentBean> list;

	private class ViewHolder {
		TextView mTxtCreator, mTxtDatetime, mTxtContent;
		ImageView mImgHead;
	}

	/**
	 * The list is held by reference rather than copied; a null list fails in getCount.
	 */
	public TaskCommentAdapter(Context pAct, List<CommentBean> list) {
		this.pAct = pAct;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CommentBean getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids change whenever the list changes.
		return arg0;
	}

	ImageLoader imageloader = ImageLoader.getInstance();
	/**
	 * RGB_565 drops the alpha channel and uses half the memory of ARGB_8888; the default photo is
	 * shown when the URI is empty.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_photo).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		CommentBean bean = getItem(position);
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent ignores the root layout params from the item layout;
			// the list supplies its own.
			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_task_comment_itemlayout, null);
			holder.mImgHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.mTxtCreator = (TextView) convertView.findViewById(R.id.tv_creator);
			holder.mTxtDatetime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTxtContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every row resets all four views, so a recycled row never shows the previous comment's
		// content.
		imageloader.displayImage(Common.SERVER_FILE_PATH + bean.getPicpath(), holder.mImgHead, options);
		holder.mTxtCreator.setText(bean.getUsername());
		// friendly_time turns the update time into the displayed text.
		holder.mTxtDatetime.setText(UtilMethod.friendly_time(bean.getCommentUpdateTime()));
		holder.mTxtContent.setText(bean.getCommentContent());
		return convertView;
	}
}
