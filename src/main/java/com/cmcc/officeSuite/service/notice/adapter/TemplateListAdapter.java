/*
 * Shows TemplateBean rows in the item_template layout, each with a cycling icon, its attName as
 * title, and a hidden menu with delete and update actions. Tapping a row's menu icon records
 * clickPosition and redraws the list, and getView then opens or closes that row's menu. Delete and
 * update taps are not handled here: each is posted to the Handler given to the constructor as a
 * Message carrying the action code, the position and the bean.
 */
package com.cmcc.officeSuite.service.notice.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.notice.bean.TemplateBean;

import java.util.ArrayList;
import java.util.List;

public class TemplateListAdapter extends BaseAdapter {

	public List<TemplateBean> templateBeanList = new ArrayList<>();
	/**
	 * Icons repeat every three rows through position%3, so row 4 gets the second icon.
	 */
	public  int[] imgResource={R.drawable.icon_template01,R.drawable.icon_template02,R.drawable.icon_template03};
	public int CLICK_INDEX_ITEM = 0;
	public int CLICK_INDEX_BUTTON_ONE = 1;
	public int CLICK_INDEX_BUTTON_TWO = 2;
	private Handler mHandle;

	public void setTemplateBeanList(List<TemplateBean> templateBeanList) {
		this.templateBeanList.clear();
		// The old list is emptied before the reference is swapped, so a list passed in earlier
		// ends up empty.
		this.templateBeanList = templateBeanList;
		notifyDataSetChanged();
	}

	public Context context;

	public TemplateListAdapter(Context c, Handler handle) {
		context = c;
		mHandle = handle;
	}

	@Override
	public int getCount() {
		return templateBeanList.size();
	}

	@Override
	public Object getItem(int position) {
		return templateBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Position whose menu is being toggled, or -1 when none is.
	 */
	public int clickPosition = -1;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_template, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.ivImg.setImageResource(imgResource[position%3]);
		holder.tvTitle.setText(templateBeanList.get(position).attName);
		// Each redraw of the clicked row flips its menu: an open menu closes and clickPosition
		// resets to -1, a closed one opens. Every other row drawn gets its menu closed.
		if (clickPosition == position){
			if (holder.rlMenu.getVisibility()==View.VISIBLE){
				holder.rlMenu.setVisibility(View.GONE);
				clickPosition=-1;
			}else {
				holder.rlMenu.setVisibility(View.VISIBLE);
			}
		}else{
			holder.rlMenu.setVisibility(View.GONE);
		}
		holder.ivMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPosition = position;
				TemplateListAdapter.this.notifyDataSetChanged();
			}
		});
		holder.tvDel.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_BUTTON_ONE,position));
		holder.tvUpdate.setOnClickListener(new OnItemChildClickListener(CLICK_INDEX_BUTTON_TWO,position));

		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		ImageView ivImg,ivMenu;
		RelativeLayout rlMenu;
		TextView tvDel,tvUpdate;

		public ViewHolder(View view) {
			tvTitle = (TextView) view.findViewById(R.id.tv_title);
			ivImg=(ImageView) view.findViewById(R.id.iv_img);
			ivMenu=(ImageView) view.findViewById(R.id.iv_menu);
			rlMenu=(RelativeLayout) view.findViewById(R.id.rl_menu);
			tvDel=(TextView) view.findViewById(R.id.tv_del);
			tvUpdate=(TextView) view.findViewById(R.id.tv_update);
		}
	}

	private class OnItemChildClickListener implements View.OnClickListener {

		private int clickIndex;
		private int position;

		public OnItemChildClickListener(int index, int position) {
			clickIndex = index;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			// The handler gets what = CLICK_INDEX_BUTTON_ONE (1) for delete or
			// CLICK_INDEX_BUTTON_TWO (2) for update, arg1 = the position, and the bean under the
			// key "data". The bean is read from the current list at tap time.
			Message msg = new Message();
			msg.what = clickIndex;
			msg.arg1 = position;
			Bundle b = new Bundle();
			b.putParcelable("data",templateBeanList.get(position));
			msg.setData(b);
			mHandle.sendMessage(msg);
		}
	}

}
