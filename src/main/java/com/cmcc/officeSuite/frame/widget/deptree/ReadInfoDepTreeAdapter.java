/*
 * Shows one level of an announcement's read-status tree from the public list. Department rows show
 * the node's read count over its total, such as "3/10". Employee rows read "已读" in gray when their
 * id is a key of readMap, and "未读" in red otherwise.
 */
package com.cmcc.officeSuite.frame.widget.deptree;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.deptree.model.TreeNodeDepartment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 公告阅读情况的部门树：部门行显示"已读人数/总人数"，员工行按已读员工表显示已读或未读
 */
public class ReadInfoDepTreeAdapter extends BaseAdapter {
	private Activity act;
	/** 已读员工的id(作为key) */
	private Map readMap;
	public List<TreeNodeDepartment> list = new ArrayList<TreeNodeDepartment>();

	public ReadInfoDepTreeAdapter(Activity act, Map readMap) {
		this.act = act;
		this.readMap = readMap;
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
		if (convertView == null) {
			convertView = LayoutInflater.from(act).inflate(R.layout.ann_read_info_deptree_item, null);
		}
		// Views are looked up on every bind, because no holder is kept on the row.
		TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
		TextView tvRead = (TextView) convertView.findViewById(R.id.tv_read);
		ImageView ivR = (ImageView) convertView.findViewById(R.id.iv_r);
		TreeNodeDepartment node = list.get(position);
		tvName.setText(node.getName());
		// Both branches set the text, the colour and the arrow visibility, because a recycled row
		// may have shown the other kind of node.
		if (node.getNodeType() == 1) {
			tvRead.setText(node.getReadCount() + "/" + node.getAllCount());
			tvRead.setTextColor(Color.GRAY);
			ivR.setVisibility(View.VISIBLE);
		} else {
			// A null readMap marks every employee as unread.
			boolean read = readMap != null && readMap.containsKey(node.getId());
			tvRead.setText(read ? "已读" : "未读");
			tvRead.setTextColor(read ? Color.GRAY : Color.RED);
			ivR.setVisibility(View.GONE);
		}
		convertView.setTag(R.id._dataholder, node);
		return convertView;
	}
}
