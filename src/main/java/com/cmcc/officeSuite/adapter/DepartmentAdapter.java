/*
 * Binds one level of a mixed list to rows from a single layout: department rows show a name and an
 * arrow, employee rows a name and a mobile number. In select mode each row's checkbox adds or
 * removes its bean in a selection list that the caller reads through getmSelectedItems.
 */
package com.cmcc.officeSuite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.DepartmentBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 单位通讯录一层: 下级部门在前, 本部门员工在后; level 为该层在导航中的序号
 */
public class DepartmentAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; an empty list replaces null so that getCount works.
	 */
	private List<BaseBean> mItems;
	private int mLevel;
	private boolean mSelectMode;
	/**
	 * Kept across setSelectMode calls, so leaving select mode does not clear it; membership uses
	 * the beans' equals.
	 */
	private List<BaseBean> mSelectedItems = new ArrayList<BaseBean>();

	public DepartmentAdapter(Context context, List<BaseBean> items, int level) {
		mContext = context;
		mItems = items == null ? new ArrayList<BaseBean>() : items;
		mLevel = level;
	}

	public int getLevel() {
		return mLevel;
	}

	/** 选择模式下每行带勾选框 */
	public void setSelectMode(boolean selectMode) {
		mSelectMode = selectMode;
		notifyDataSetChanged();
	}

	/**
	 * Returns the live list, so later checks change what the caller holds.
	 */
	public List<BaseBean> getmSelectedItems() {
		return mSelectedItems;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public BaseBean getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.frgmt_contact_list_item, parent, false);
		}
		final BaseBean bean = getItem(position);
		TextView tvHead = (TextView) convertView.findViewById(R.id.tv_head);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
		ImageView ivAr = (ImageView) convertView.findViewById(R.id.iv_ar);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		String name;
		if (bean instanceof DepartmentBean) {
			name = ((DepartmentBean) bean).getDepartmentName();
			tvMobile.setVisibility(View.GONE);
			ivAr.setVisibility(View.VISIBLE);
		} else {
			EmployeeBean employee = (EmployeeBean) bean;
			name = employee.getName();
			tvMobile.setText(employee.getMobile());
			tvMobile.setVisibility(View.VISIBLE);
			ivAr.setVisibility(View.GONE);
		}
		name = name == null ? "" : name;
		tvName.setText(name);
		// The avatar shows the last two characters, so "abcd" shows "cd"; a name of two or fewer
		// characters shows whole.
		tvHead.setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
		// A recycled row still carries the listener for its previous bean; removing it first stops
		// setChecked below from adding or removing that old bean.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(mSelectMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(mSelectedItems.contains(bean));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// The contains check keeps a bean from being added twice.
					if (!mSelectedItems.contains(bean)) {
						mSelectedItems.add(bean);
					}
				} else {
					mSelectedItems.remove(bean);
				}
			}
		});
		return convertView;
	}
}
