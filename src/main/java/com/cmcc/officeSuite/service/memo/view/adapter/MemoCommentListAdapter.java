/*
 * Backs a list of memo comments in which each row shows the commenter's avatar, name, formatted
 * comment date and comment text. getView reuses recycled rows through a ViewHolder kept as the
 * row's tag, so child lookups happen only when a row is first inflated. Every row shares one
 * ImageLoader and one set of display options, and the avatar URL is built by prefixing the server
 * file path.
 */
package com.cmcc.officeSuite.service.memo.view.adapter;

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
import com.cmcc.officeSuite.service.memo.domain.MemoComment;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MemoCommentListAdapter extends BaseAdapter {
	Context pAct;
	/**
	 * The constructor replaces this empty list with the caller's list and keeps it as given, so a
	 * null argument makes getCount throw NullPointerException.
	 */
	public List<MemoComment> list = new ArrayList<MemoComment>();

	/**
	 * Caches a row's child views so that a recycled row skips findViewById.
	 */
	private class ViewHolder {
		TextView mTxtCreator, mTxtDatetime, mTxtContent;
		ImageView mImgHead;
	}

	public MemoCommentListAdapter(Context pAct, List<MemoComment> list) {
		this.pAct = pAct;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public MemoComment getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The position doubles as the id, so ids shift whenever items are inserted or removed.
		return arg0;
	}

	ImageLoader imageloader = ImageLoader.getInstance();
	/**
	 * An empty URI shows default_photo; images are cached in memory and on disc, and RGB_565
	 * stores two bytes per pixel instead of four for ARGB_8888.
	 */
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_photo).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MemoComment comment = getItem(position);
		// A null convertView means there is no recycled row, so a new one is inflated and its
		// holder is attached as the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.list_memo_comm_itemlayout, null);
			holder.mImgHead = (ImageView) convertView.findViewById(R.id.iv_head);
			holder.mTxtCreator = (TextView) convertView.findViewById(R.id.tv_creator);
			holder.mTxtDatetime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.mTxtContent = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every field is set again on each call because a recycled row still shows the previous
		// item's values.
		imageloader.displayImage(Common.SERVER_FILE_PATH + comment.getCreator_head(), holder.mImgHead, options);
		holder.mTxtCreator.setText(comment.getCreator_name());
		holder.mTxtDatetime.setText(UtilMethod.friendly_time(comment.getComm_date()));
		holder.mTxtContent.setText(comment.getComm_content());

		return convertView;
	}

}
