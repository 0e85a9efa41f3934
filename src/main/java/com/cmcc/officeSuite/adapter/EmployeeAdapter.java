/*
 * Binds a list of employees to rows that always show a checkbox; ticking a row adds its employee
 * to a selection the caller reads through getSelectedEmployees, and replaceItems swaps the list
 * and drops that selection.
 */
package com.cmcc.officeSuite.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.bean.BaseBean;
import com.cmcc.officeSuite.frame.common.bean.EmployeeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工列表(部门员工或搜索结果), 每行可勾选, 勾选的员工用于群发短信/邮件
 */
public class EmployeeAdapter extends BaseAdapter {
	private Context mContext;
	private List<BaseBean> mItems;
	/**
	 * Live list handed to the caller; membership uses EmployeeBean's equals.
	 */
	private List<EmployeeBean> mSelectedEmployees = new ArrayList<EmployeeBean>();

	public EmployeeAdapter(Context context, List<BaseBean> items) {
		mContext = context;
		mItems = items == null ? new ArrayList<BaseBean>() : items;
	}

	/**
	 * Employees selected from the old list are cleared so none outlives the rows it came from.
	 */
	public void replaceItems(List<BaseBean> items) {
		mItems = items == null ? new ArrayList<BaseBean>() : items;
		mSelectedEmployees.clear();
		notifyDataSetChanged();
	}

	public List<EmployeeBean> getSelectedEmployees() {
		return mSelectedEmployees;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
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
		// Every item must be an EmployeeBean, or the cast throws ClassCastException.
		final EmployeeBean employee = (EmployeeBean) mItems.get(position);
		TextView tvHead = (TextView) convertView.findViewById(R.id.tv_head);
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvMobile = (TextView) convertView.findViewById(R.id.tv_mobile);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
		// The arrow shown for departments is always hidden here.
		convertView.findViewById(R.id.iv_ar).setVisibility(View.GONE);
		String name = employee.getName() == null ? "" : employee.getName();
		tvName.setText(name);
		// Avatar text is the last two characters of the name, so "abcd" shows "cd".
		tvHead.setText(name.length() > 2 ? name.substring(name.length() - 2) : name);
		tvMobile.setVisibility(View.VISIBLE);
		tvMobile.setText(employee.getMobile());
		// Detaches the recycled row's old listener so that setChecked does not change the
		// selection of the employee shown there before.
		checkBox.setOnCheckedChangeListener(null);
		checkBox.setVisibility(View.VISIBLE);
		checkBox.setChecked(mSelectedEmployees.contains(employee));
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					// Keeps each employee in the selection at most once.
					if (!mSelectedEmployees.contains(employee)) {
						mSelectedEmployees.add(employee);
					}
				} else {
					mSelectedEmployees.remove(employee);
				}
			}
		});
		return convertView;
	}
}
