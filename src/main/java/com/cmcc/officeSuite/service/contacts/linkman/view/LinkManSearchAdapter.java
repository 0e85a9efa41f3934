/*
 * Binds search results from deptree_item_search, reusing rows through a ViewHolder kept in the
 * tag. Member rows add the department name and a checkbox. A checkbox click can first be vetoed
 * through LinkManCheckBox22Listener. Only if the click is not vetoed does the bean take the new
 * state and LinkManCheckBoxListener get notified.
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

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人搜索适配器
 */
public class LinkManSearchAdapter extends BaseAdapter {

	private Context context;
	/**
	 * This list is read directly by every count, item and row request, and positions index
	 * straight into it.
	 */
	public List<LinkManBean> list = new ArrayList<LinkManBean>();
	private LinkManCheckBoxListener checkBoxListener;
	private LinkManCheckBox22Listener checkBox2Listener;
	ImageLoader imageLoader;
	DisplayImageOptions options;

	public LinkManSearchAdapter(Context context) {
		this.context = context;
		imageLoader = ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.top_ico_02)
				.showImageForEmptyUri(R.drawable.top_ico_02).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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
		// The bean is fetched before inflation. An out-of-range position throws here, before any
		// view is built.
		final LinkManBean bean = (LinkManBean) getItem(position);
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.deptree_item_search, null);
			vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			vh.iv_r = (ImageView) convertView.findViewById(R.id.iv_r);
			vh.mHeadTv = (TextView) convertView.findViewById(R.id.search_head_tv);
			vh.mHeadRiv = (RoundImageView) convertView.findViewById(R.id.search_head_riv);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.tv_dep_name = (TextView) convertView
					.findViewById(R.id.tv_dep_name);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		vh.tv_name.setText(bean.getName());

		if (bean.getBeanType() == 0) {
			vh.checkbox.setVisibility(View.GONE);
			vh.mHeadTv.setVisibility(View.GONE);
			vh.mHeadRiv.setVisibility(View.GONE);
			vh.iv_r.setVisibility(View.VISIBLE);
			vh.tv_dep_name.setVisibility(View.GONE);
		} else {
			// A mobile that fails the phone format check is always gray. A valid one is gray only
			// if it appears as a substring of the saved no-login string for the current company
			// id.
			if (!UtilMethod.isPhoneFormat(bean.getMobile())) {
				vh.tv_name.setTextColor(Color.GRAY);
			}else{
				String noLoginPhones = SPUtil.getString(Constants.SP_NO_LOGIN_PHONES+SPUtil.getString(Constants.SP_LOGIN_COMPANYID));//未登录用户
				if(noLoginPhones.contains(bean.getMobile())){//未登录，置灰
					vh.tv_name.setTextColor(Color.GRAY);
				}else{//已登录，变黑
					vh.tv_name.setTextColor(Color.BLACK);
				}
			}
			vh.tv_dep_name.setVisibility(View.VISIBLE);
			vh.tv_dep_name.setText(bean.getDepName());
			vh.checkbox.setVisibility(View.VISIBLE);
			// This overload passes only the id and name, with no photo address or loading
			// listener.
			FilePath.showHeadImage(context,vh.mHeadTv,vh.mHeadRiv, bean.getId(), bean.getName());

			vh.iv_r.setVisibility(View.GONE);
			vh.checkbox.setChecked(bean.isChecked());
			vh.checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CheckBox checkBox = (CheckBox) v;
					// The veto is asked only when a listener is set and the box has just become
					// checked. For example, if onCheck() returns true, the box is unchecked again,
					// the bean keeps its old state and no change listener runs. Unchecking always
					// goes through.
					if (checkBox2Listener != null && checkBox.isChecked()) {
						if (checkBox2Listener.onCheck()) {
							checkBox.setChecked(false);
						} else {
							bean.setChecked(checkBox.isChecked());
							if (checkBoxListener != null) {
								checkBoxListener.onCheck(bean);
							}
						}
					} else {
						bean.setChecked(checkBox.isChecked());
						if (checkBoxListener != null) {
							checkBoxListener.onCheck(bean);
						}
					}
				}
			});
		}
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
	public void SetTreeAdpCheckBoxChangeListener(
			LinkManCheckBoxListener checkBoxListener) {
		this.checkBoxListener = checkBoxListener;
	}

	/**
	 * This listener replaces any earlier one. With null, every click is applied without a veto.
	 */
	public void SetTreeAdpCheckBox22Listener(
			LinkManCheckBox22Listener checkBoxListener) {
		this.checkBox2Listener = checkBoxListener;
	}

	public interface LinkManCheckBox22Listener {
		/**
		 * Return true to refuse a box that was just checked.
		 */
		boolean onCheck();
	}

	public interface LinkManCheckBoxListener {
		void onCheck(LinkManBean bean);
	}

	private class ViewHolder {
		TextView tv_name;
		CheckBox checkbox;
		RoundImageView mHeadRiv;
		ImageView iv_r;
		TextView mHeadTv;
		TextView tv_dep_name;
	}

}
