/*
 * Lays out contact rows in one of two modes, picked by the action string given to the constructor.
 * In ACTION_CONTACTS mode, type 0 rows show the iv_r image and member rows are checkable with head
 * images. In any other mode, only type 0 rows get a checkbox. Both modes share one click flow: an
 * optional veto listener, then the bean update, then the change listener. After either mode the
 * name color is set from isLogin.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.contacts.linkman.LinkManSelectActivity;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人选择适配器
 */
public class LinkManSelectAdapter extends BaseAdapter {

	private Context context;
	public List<LinkManBean> list = new ArrayList<LinkManBean>();
	/**
	 * The action is compared with equals on every bind, so a null action throws in getView.
	 */
	private String action;
	private LinkManCheckBoxListener checkBoxListener;
	private LinkManCheckBox2Listener checkBox2Listener;
	ImageLoader imageLoader;
	DisplayImageOptions options;
    private ImageLoadingListener mImageLoadingListener;
	public LinkManSelectAdapter(Context context, String action, ImageLoadingListener display) {
		this.context = context;
		this.action = action;
		imageLoader=ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.top_ico_02)
		.showImageForEmptyUri(R.drawable.top_ico_02)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
        // This listener is passed to FilePath.showHeadImage for member head images in contacts
        // mode.
        mImageLoadingListener = display;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.deptree_item, null);

			vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			vh.iv_r = (ImageView) convertView.findViewById(R.id.iv_r);
			vh.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.head_tv = (TextView) convertView.findViewById(R.id.deptree_head_tv);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final LinkManBean bean = (LinkManBean) getItem(position);
		// An exact match with ACTION_CONTACTS selects contacts mode. Every other value falls to
		// the else branch.
		if (action.equals(LinkManSelectActivity.ACTION_CONTACTS)) {
			vh.tv_name.setText(bean.getName());
			if (bean.getBeanType() == 0) {
				vh.checkbox.setVisibility(View.GONE);
				vh.iv_photo.setVisibility(View.GONE);
				vh.head_tv.setVisibility(View.GONE);
				vh.iv_r.setVisibility(View.VISIBLE);
			} else {
				vh.checkbox.setVisibility(View.VISIBLE);
				vh.iv_photo.setVisibility(View.VISIBLE);
				vh.iv_r.setVisibility(View.GONE);
				// The row position is tagged onto the photo view, so code that is given only that
				// view can match it to a row.
				vh.iv_photo.setTag(R.id._position, position);
				FilePath.showHeadImage(context,vh.head_tv, vh.iv_photo,bean.getId(), bean.getName(), bean.getPhoto(), mImageLoadingListener);

				vh.checkbox.setChecked(bean.isChecked());
				vh.checkbox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkBox=(CheckBox)v;
						// When a listener is set and the box has just been checked, onCheck()
						// returning true undoes the check and leaves the bean and change listener
						// untouched. Unchecking always updates the bean.
						if(checkBox2Listener!=null&&checkBox.isChecked()){
							if(checkBox2Listener.onCheck()){
								checkBox.setChecked(false);
							}else{
								bean.setChecked(checkBox.isChecked());
								if (checkBoxListener != null) {
									checkBoxListener.onCheck(bean);
								}
							}
						}else{
							bean.setChecked(checkBox.isChecked());
							if (checkBoxListener != null) {
								checkBoxListener.onCheck(bean);
							}
						}
					}
				});
			}
		} else {
			// Outside contacts mode only type 0 rows are bound; member rows have their
			// checkbox hidden and its listener cleared.
			vh.tv_name.setText(bean.getName());
			// In this mode a type 0 row hides the photo, head text and iv_r image, leaving only
			// the checkbox and the name.
			if (bean.getBeanType() == 0) {
				vh.checkbox.setVisibility(View.VISIBLE);
				vh.iv_photo.setVisibility(View.GONE);
				vh.iv_r.setVisibility(View.GONE);
				vh.head_tv.setVisibility(View.GONE);
				
				vh.checkbox.setChecked(bean.isChecked());
				vh.checkbox.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CheckBox checkBox=(CheckBox)v;
						if(checkBox2Listener!=null&&checkBox.isChecked()){
							if(checkBox2Listener.onCheck()){
								checkBox.setChecked(false);
							}else{
								bean.setChecked(checkBox.isChecked());
								if (checkBoxListener != null) {
									checkBoxListener.onCheck(bean);
								}
							}
						}else{
							bean.setChecked(checkBox.isChecked());
							if (checkBoxListener != null) {
								checkBoxListener.onCheck(bean);
							}
						}
					}
				});
			} else {
				vh.checkbox.setVisibility(View.GONE);
				// The old listener is cleared so a recycled checkbox cannot write to the bean it
				// showed before.
				vh.checkbox.setOnClickListener(null);
			}
		}
		// This runs after both modes, so it always decides the name color. "0" gives gray, and
		// null or any other value gives black.
		if(bean.getIsLogin()!=null && "0".equals(bean.getIsLogin())){
			vh.tv_name.setTextColor(Color.GRAY);
		}else{
			vh.tv_name.setTextColor(Color.BLACK);
		}
		// Only the bean is tagged here. The type, id and name tags set by the other adapters are
		// not set.
		convertView.setTag(R.id._dataholder, bean);
		return convertView;
	}

	/**
	 * CheckBox点击监听事件
	 * 
	 */
	public void SetTreeAdpCheckBoxChangeListener(LinkManCheckBoxListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}
	
	/**
	 * This sets the veto listener shared by both modes. A later call replaces the earlier one.
	 */
	public void SetTreeAdpCheckBox2Listener(LinkManCheckBox2Listener checkBoxListener) {
		this.checkBox2Listener = checkBoxListener;
	}
	
	public interface LinkManCheckBox2Listener {
		boolean onCheck();
	}
	public interface LinkManCheckBoxListener {
		void onCheck(LinkManBean bean);
	}
	
	private class ViewHolder {
		TextView tv_name;
		CheckBox checkbox;
		ImageView iv_photo;
		ImageView iv_r;
		TextView head_tv;
	}

}
