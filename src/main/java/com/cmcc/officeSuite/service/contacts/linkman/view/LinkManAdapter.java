/*
 * Binds a caller-filled list of LinkManBean rows into rows inflated from deptree_item, reusing
 * each inflated row through a ViewHolder kept in the view's tag. Rows of bean type 0 show only the
 * name and the iv_r image. Other rows show a checkbox, a head image and a name tinted gray or
 * black. A checkbox click first writes the checked state into the bean and then tells the optional
 * LinkManCheckBoxListener.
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
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.more.util.FilePath;
import com.cmcc.officeSuite.service.more.view.RoundImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 联系人适配器
 */
public class LinkManAdapter extends BaseAdapter {

	private Context context;
	/**
	 * getCount, getItem and getView all read this list directly, and positions index straight into
	 * it, so callers fill or replace it from outside.
	 */
	public List<LinkManBean> list = new ArrayList<LinkManBean>();
	private LinkManCheckBoxListener checkBoxListener;
	private ImageLoader imageLoader;
    private ImageLoadingListener mDisplayImageListener;
	private DisplayImageOptions options;
	public LinkManAdapter(Context context, ImageLoadingListener display) {
		this.context = context;
		imageLoader=ImageLoader.getInstance();
		options=new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.top_ico_02)
		.showImageForEmptyUri(R.drawable.top_ico_02)
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// This listener is handed to FilePath.showHeadImage for the head image of each member row.
		mDisplayImageListener = display;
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
		// A new row inflates once and caches its child views in the tag. A recycled row reuses
		// them. Because rows are recycled, each branch below sets the visibility of every child,
		// so a recycled row never keeps a previous row's layout.
		ViewHolder vh = null;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.deptree_item, null);
			vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			vh.iv_r = (ImageView) convertView.findViewById(R.id.iv_r);
			vh.iv_photo = (RoundImageView) convertView.findViewById(R.id.iv_photo);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.head_tv = (TextView) convertView.findViewById(R.id.deptree_head_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		final LinkManBean bean = (LinkManBean) getItem(position);
		vh.tv_name.setText(bean.getName());
		boolean isNotEffect= false;
		// The name is set to black here too, because a recycled row may still carry the gray of an
		// earlier member row.
		if (bean.getBeanType() == 0) {
			vh.tv_name.setTextColor(Color.BLACK);
			vh.checkbox.setVisibility(View.GONE);
			vh.iv_photo.setVisibility(View.GONE);
			vh.head_tv.setVisibility(View.GONE);
			vh.iv_r.setVisibility(View.VISIBLE);
		} else {
			if (!UtilMethod.isPhoneFormat(bean.getMobile())) {
				vh.tv_name.setTextColor(Color.GRAY);
			}else{
				// The key is the no-login prefix plus the stored company id. contains is a plain
				// substring test on the stored string.
				String noLoginPhones = SPUtil.getString(Constants.SP_NO_LOGIN_PHONES+SPUtil.getString(Constants.SP_LOGIN_COMPANYID));//未登录用户
				if(noLoginPhones.contains(bean.getMobile())){//未登录，置灰
					vh.tv_name.setTextColor(Color.GRAY);
				}else{//已登录，变黑
					vh.tv_name.setTextColor(Color.BLACK);
				}
			}
			
			// The isLogin value sets the final color. "0" gives gray, and anything else, including
			// null, gives black.
			if(bean.getIsLogin()!=null && "0".equals(bean.getIsLogin())){//未登录用户
				vh.tv_name.setTextColor(Color.GRAY);
			}else{
				vh.tv_name.setTextColor(Color.BLACK);
			}
			vh.checkbox.setVisibility(View.VISIBLE);
			vh.iv_photo.setVisibility(View.VISIBLE);
			vh.iv_r.setVisibility(View.GONE);

			String photoUir=bean.getPhoto();
			// 头像地址为空或不是服务器上的头像时标记为无效
			if (!TextUtils.isEmpty(photoUir) && 
					(photoUir.startsWith("customer") || photoUir.startsWith("userPhoto")) ) {
				isNotEffect= false;
			}else{
				isNotEffect= true;
			}
			// The position and the flag are stored on the photo view, so code that is given only
			// that view can tell which row and flag it was bound with.
			vh.iv_photo.setTag(R.id._position, position);
			vh.iv_photo.setTag(R.id.pic, isNotEffect);
			FilePath.showHeadImage(context,vh.head_tv, vh.iv_photo,bean.getId(), bean.getName(), bean.getPhoto(),mDisplayImageListener);

			vh.checkbox.setChecked(bean.isChecked());
			// The listener is replaced on every bind and captures this position's bean. A recycled
			// checkbox therefore reports only the row it now shows.
			vh.checkbox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					CheckBox checkBox=(CheckBox)v;
					bean.setChecked(checkBox.isChecked());
					if (checkBoxListener != null) {
						checkBoxListener.onCheck(bean);
					}
				}
			});
		}
		// These tags let click handlers read the row's bean, type, id and name straight from the
		// view without the adapter.
		convertView.setTag(R.id._dataholder, bean);
		convertView.setTag(R.id._datatype, bean.getBeanType());
		convertView.setTag(R.id._dataid, bean.getId());
		convertView.setTag(R.id._dataname, bean.getName());
		return convertView;
	}

	/**
	 * CheckBox点击监听事件
	 * 
	 */
	public void SetTreeAdpCheckBoxChangeListener(LinkManCheckBoxListener checkBoxListener) {
		// Only one listener is kept. A new call replaces the old one, and null stops
		// notifications.
		this.checkBoxListener = checkBoxListener;
	}

	public interface LinkManCheckBoxListener {
		void onCheck(LinkManBean bean);
	}
	
	private class ViewHolder {
		TextView tv_name;
		CheckBox checkbox;
		RoundImageView iv_photo;
		ImageView iv_r;
		TextView head_tv;
	}

}
