/*
 * Binds call-log entries to item_call_contact rows. Each row gets a status label and icon for the
 * call type, a time, a name with an optional job title, a department, a two-character head text
 * and a card button. Callers fill the public list directly, and getView reads the bean at its
 * position, reusing a ViewHolder stored as the view's tag. Tapping the card button opens
 * ContactsInfoActivity for that row's number.
 */
package com.cmcc.officeSuite.service.contacts.adapter;

import android.content.Context;
import android.content.Intent;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.activity.ContactsInfoActivity;
import com.cmcc.officeSuite.service.contacts.bean.CallLogBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.TextUtils;

public class ConverseDialAdapter extends BaseAdapter {
	/**
	 * Public and filled in place by callers; getCount, getItem and getView all read it, so changes
	 * show only after notifyDataSetChanged.
	 */
	public List<CallLogBean> list = new ArrayList<CallLogBean>();
	Context pAct;

	public ConverseDialAdapter(Context cxt) {
		pAct = cxt;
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(pAct).inflate(
					R.layout.item_call_contact, null);
			holder.ivCall = (ImageView) convertView.findViewById(R.id.iv_call);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time); // 呼叫时间
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name); // 名字
			holder.tvDep = (TextView) convertView.findViewById(R.id.tv_dep); // 部门和职务
			holder.tvCallStatus = (TextView) convertView.findViewById(R.id.tv_status); // 呼叫状态
			holder.tvHead = (TextView) convertView.findViewById(R.id.tv_head); // 头像
			holder.ivAr = (ImageView) convertView.findViewById(R.id.iv_ar); // 名片按钮
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 类型:1呼入,2呼出,3未接
		switch (list.get(position).getType()) {
		// Each case sets text, colour and icon together, because a recycled view may still carry
		// another row's status; other types keep whatever the reused view showed.
		case CallLog.Calls.INCOMING_TYPE:
			holder.tvCallStatus.setText("已接电话"); // 呼叫状态
			holder.tvCallStatus.setTextColor(pAct.getResources().getColor(R.color.ann_read_color));
			holder.ivCall.setImageResource(R.drawable.converse_call_in1);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.tvCallStatus.setText("已拨电话");
			holder.tvCallStatus.setTextColor(pAct.getResources().getColor(R.color.ann_read_color));
			holder.ivCall.setImageResource(R.drawable.converse_call_out1);
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.tvCallStatus.setText("未接电话");
			holder.tvCallStatus.setTextColor(pAct.getResources().getColor(R.color.not_call_bg));
			holder.ivCall.setImageResource(R.drawable.converse_call_mis1);
			break;
		default:
			break;
		}

		// A new listener is attached on every bind so that it captures this row's position; the
		// number passes through UtilMethod.getResultNumber before it is sent as the mobile extra.
		holder.ivAr.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(pAct, ContactsInfoActivity.class);
				String mobile=UtilMethod.getResultNumber(list.get(position).getNumber());
				intent.putExtra("mobile", mobile);
				pAct.startActivity(intent);
			}
		});

		holder.tvTime.setText(UtilMethod.friendly_time(list.get(position).getDate())); // 电话时间
		// An upper text beginning with "-" marks a private number: the name shows a fixed label,
		// the department is cleared and the card button is hidden.
		if (list.get(position).getUpText().startsWith("-")) {
			holder.tvName.setText("私人号码");
			holder.tvDep.setText("");
			// The button is made invisible here and set visible again in the other branch, so a
			// recycled view shows it for normal contacts.
			holder.ivAr.setVisibility(View.INVISIBLE);
		} else {
			// With a job title, the name reads as, for example, "张三 - 经理"; without one, the upper
			// text is shown alone.
			if (TextUtils.isEmpty(list.get(position).getPosition())) {
				holder.tvName.setText(list.get(position).getUpText());
			} else {
				holder.tvName.setText(list.get(position).getUpText() + " - "
						+ list.get(position).getPosition());
			}
			holder.tvDep.setText(list.get(position).getDownText());// 部门
			holder.ivAr.setVisibility(View.VISIBLE);
		}

		// 头像显示名字的最后两个字
		String twoChar = holder.tvName.getText().toString().trim();
		// Taken from the shown name, title included: "张三 - 经理" gives "经理", "欧阳娜娜" gives "娜娜", and
		// names of two characters or fewer are used whole.
		if(twoChar.length()>2)
			twoChar= twoChar.substring(twoChar.length()-2);
		holder.tvHead.setText(twoChar);
		// Stores the bean under a keyed tag, separate from the plain tag that holds the
		// ViewHolder, so the row's data can be read back from the view itself.
		convertView.setTag(R.layout.contacts_dial_item, list.get(position));
		return convertView;
	}

	private class ViewHolder {
		ImageView ivCall;
		TextView tvHead;
		TextView tvName;
		TextView tvCallStatus;
		TextView tvDep;
		ImageView ivAr;
		TextView tvTime;
	}
}
