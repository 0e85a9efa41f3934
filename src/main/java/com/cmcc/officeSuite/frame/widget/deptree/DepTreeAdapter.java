/*
 * Binds one level of a department tree to list rows, taking the nodes from the public list that
 * callers fill. Department nodes (nodeType 1) get a forward arrow. All other nodes get a head
 * image and a checkbox; clicking the checkbox writes the node's checked flag and notifies a
 * TreeAdpCheckBoxChangeListener. Rows are recycled through a ViewHolder, and each row carries its
 * TreeNode under R.id._dataholder.
 */
package com.cmcc.officeSuite.frame.widget.deptree;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNode;
import com.cmcc.officeSuite.service.more.util.FilePath;

import java.util.ArrayList;
import java.util.List;

/**
 * 部门树一层的列表：部门行显示进入箭头，员工行显示头像和选择框
 */
public class DepTreeAdapter extends BaseAdapter {
	private Activity act;
	public List<TreeNode> list = new ArrayList<TreeNode>();
	private TreeAdpCheckBoxChangeListener checkBoxListener;

	public DepTreeAdapter(Activity act) {
		this.act = act;
	}

	public interface TreeAdpCheckBoxChangeListener {
		public void onCheckStateChange();
	}

	public void SetTreeAdpCheckBoxChangeListener(TreeAdpCheckBoxChangeListener listener) {
		this.checkBoxListener = listener;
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
		ViewHolder vh;
		if (convertView == null) {
			vh = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(R.layout.deptree_item, null);
			vh.checkbox = (CheckBox) convertView.findViewById(R.id.checkbox);
			vh.iv_r = (ImageView) convertView.findViewById(R.id.iv_r);
			vh.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			vh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			vh.head_tv = (TextView) convertView.findViewById(R.id.deptree_head_tv);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		// A recycled row may have shown either kind of node, so each branch resets the visibility
		// of the checkbox and the arrow.
		final TreeNode node = list.get(position);
		vh.tv_name.setText(node.getName());
		if (node.getNodeType() == 1) {
			// 部门：点击行进入下一层
			vh.checkbox.setVisibility(View.GONE);
			vh.iv_photo.setVisibility(View.GONE);
			vh.head_tv.setVisibility(View.GONE);
			vh.iv_r.setVisibility(View.VISIBLE);
		} else {
			vh.checkbox.setVisibility(View.VISIBLE);
			vh.iv_r.setVisibility(View.GONE);
			FilePath.showHeadImage(act, vh.head_tv, vh.iv_photo, node.getId(), node.getName(), node.getPhoto(), null);
			vh.checkbox.setChecked(node.isChecked());
			// An OnClickListener is used rather than a checked-change listener, so the setChecked
			// call during binding never fires the callback. The listener is replaced on every bind
			// so that it always points at the node currently in the row.
			vh.checkbox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					node.setChecked(((CheckBox) v).isChecked());
					if (checkBoxListener != null) {
						checkBoxListener.onCheckStateChange();
					}
				}
			});
		}
		// Code holding only the row view can read its node back from this tag.
		convertView.setTag(R.id._dataholder, node);
		return convertView;
	}

	static class ViewHolder {
		CheckBox checkbox;
		ImageView iv_r;
		ImageView iv_photo;
		TextView tv_name;
		TextView head_tv;
	}
}
