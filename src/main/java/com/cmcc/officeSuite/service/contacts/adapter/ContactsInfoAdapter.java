/*
 * Adapts a list of CallLogBean rows to contacts_dial_item views, showing name, number, a friendly
 * time and a call-direction icon for each row. The list comes in through setListBean, and each
 * getView reads the bean at its position, reusing a Holder kept in the view tag.
 */
package com.cmcc.officeSuite.service.contacts.adapter;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.service.contacts.bean.CallLogBean;

import java.util.ArrayList;

public class ContactsInfoAdapter extends BaseAdapter {
	Context ctx;
	/**
	 * Starts empty, so getCount is 0 until a list is set.
	 */
	ArrayList<CallLogBean> listBean = new ArrayList<CallLogBean>();
	
	public ArrayList<CallLogBean> getListBean() {
		return listBean;
	}

	/**
	 * Replaces the list reference without refreshing; the list view only redraws once
	 * notifyDataSetChanged is called.
	 */
	public void setListBean(ArrayList<CallLogBean> listBean) {
		this.listBean = listBean;
	}
	
	
	public ContactsInfoAdapter(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public int getCount() {
		return listBean.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh Holder is made on each call but swapped for the tagged one when the view is
		// recycled, so only newly inflated views fill it through findViewById.
		Holder holder=new Holder();
		if(convertView!=null){
			holder=(Holder) convertView.getTag();
		}else{
			convertView=LayoutInflater.from(ctx).inflate(R.layout.contacts_dial_item, null);
			holder.ivAr=(ImageView) convertView.findViewById(R.id.iv_ar);
			holder.ivCall=(ImageView) convertView.findViewById(R.id.iv_call);
			holder.tvRight=(TextView) convertView.findViewById(R.id.tv_time);
			holder.tvUp=(TextView) convertView.findViewById(R.id.tv_name);
			holder.tvDown=(TextView) convertView.findViewById(R.id.tv_dep);
			convertView.setTag(holder);
		}
		// The arrow is hidden on every row of this list.
		holder.ivAr.setVisibility(View.INVISIBLE);
		holder.tvUp.setText(listBean.get(position).getName());
		holder.tvDown.setText(listBean.get(position).getNumber());
		// The bean's date goes through UtilMethod.friendly_time before display.
		holder.tvRight.setText(UtilMethod.friendly_time(listBean.get(position).getDate()));
		//类型:1呼入,2呼出,3未接
		switch (listBean.get(position).getType()) {
		// The cases match the CallLog type constants; any other value leaves the icon the reused
		// view already had.
		case CallLog.Calls.INCOMING_TYPE:
			holder.ivCall.setImageResource(R.drawable.converse_call_in1);
			break;
		case CallLog.Calls.OUTGOING_TYPE:
			holder.ivCall.setImageResource(R.drawable.converse_call_out1);
			break;
		case CallLog.Calls.MISSED_TYPE:
			holder.ivCall.setImageResource(R.drawable.converse_call_mis1);
			break;
		default:
			break;
		}

		return convertView;
	}
	
	class Holder{
		ImageView ivAr;
		ImageView ivCall;
		TextView tvUp;
		TextView tvDown;
		TextView tvRight;
	}

}
