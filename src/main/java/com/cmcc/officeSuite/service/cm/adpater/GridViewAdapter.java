/*
 * Lays out a grid of employees, one cell each with a name and a head image, followed by a trailing
 * cell that shows only an add icon. getCount reports one more cell than there are employees.
 * getView compares the position with the list size to decide which kind of cell to bind. Head
 * images go through FilePath.showHeadImage together with the loading listener given to the
 * constructor.
 */
package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class GridViewAdapter extends BaseAdapter {

	/**
	 * Public, so callers fill it directly; getCount and getView read it on each call.
	 */
	public List<EmployeeBean> employeeBeanList = new ArrayList<>();

	private DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.boy).cacheInMemory(true)
			.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	private ImageLoader imageLoader = ImageLoader.getInstance();

	public Context context;
	private ImageLoadingListener mImageLoadingListener;


	public GridViewAdapter(Context context, ImageLoadingListener mImageLoadingListener) {
		this.context = context;
		this.mImageLoadingListener = mImageLoadingListener;
	}

	@Override
	public int getCount() {
		// Example: 3 employees give 4 cells, with positions 0 to 2 for employees and 3 for the add
		// cell.
		return employeeBeanList.size() + 1;
	}

	@Override
	public Object getItem(int i) {
		return employeeBeanList.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		ViewHolder viewHolder = null;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.item_employee, null);
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 最后一格为添加按钮
		if (i == employeeBeanList.size()) {
			viewHolder.tvName.setVisibility(View.GONE);
			viewHolder.tvImg.setVisibility(View.GONE);
			viewHolder.ivImg.setVisibility(View.GONE);
			viewHolder.ivAdd.setVisibility(View.VISIBLE);
		} else {
			// The position is stored on the image view under R.id._position so that whoever
			// handles that view can read which employee it shows.
			viewHolder.ivImg.setTag(R.id._position, i);
			viewHolder.tvName.setVisibility(View.VISIBLE);
			viewHolder.ivAdd.setVisibility(View.GONE);
			viewHolder.tvName.setText(employeeBeanList.get(i).getName());
			// Passes both head views, the position as a string, the name and the photo path; which
			// of the two head views ends up visible is left to that call.
			FilePath.showHeadImage(context,viewHolder.tvImg,viewHolder.ivImg,i+"",employeeBeanList.get(i).getName(),employeeBeanList.get(i).getMPhotoUir(), mImageLoadingListener);
		}
		return view;
	}

	class ViewHolder {
		ImageView ivImg, ivAdd;
		TextView tvName, tvImg;

		public ViewHolder(View parent) {
			this.ivImg = (ImageView) parent.findViewById(R.id.iv_img);
			this.ivAdd = (ImageView) parent.findViewById(R.id.iv_add);
			this.tvName = (TextView) parent.findViewById(R.id.tv_name);
			this.tvImg = (TextView) parent.findViewById(R.id.tv_img);
		}

	}

}
