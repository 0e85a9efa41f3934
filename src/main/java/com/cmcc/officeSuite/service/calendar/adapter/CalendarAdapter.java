/*
 * Lists the calendar events for one day as rows of start time (HH:mm), title and content. Each
 * row's content area and delete button get the row position as tag and share the one listener. The
 * listener tells them apart by view id and reads the tag as an index into the same list passed
 * here.
 */
package com.cmcc.officeSuite.service.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 月历下方当天的日历事件列表。行内容和删除按钮的 tag 是行号，点击交给 listener。
 */
public class CalendarAdapter extends BaseAdapter {

	private Context mContext;
	private List<WorkingCalendarBean> mData;
	private OnClickListener mListener;

	public CalendarAdapter(Context context, List<WorkingCalendarBean> data, OnClickListener listener) {
		this.mContext = context;
		this.mData = data;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so getView is never asked for a row.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Recycled rows keep their ViewHolder in the view tag, so the findViewById lookups run
		// once per inflated row.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_calendar_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		WorkingCalendarBean bean = mData.get(position);
		holder.mTimeTv.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(bean.getStart_date()));
		holder.mTitleTv.setText(bean.getTitle());
		holder.mContentTv.setText(bean.getContent());
		// Tags and listeners are set on every bind because a recycled row may have shown another
		// position.
		holder.mContentLL.setTag(position);
		holder.mContentLL.setOnClickListener(mListener);
		holder.mDeleteTv.setTag(position);
		holder.mDeleteTv.setOnClickListener(mListener);
		return convertView;
	}

	private class ViewHolder {
		LinearLayout mContentLL;
		TextView mTimeTv;
		TextView mTitleTv;
		TextView mContentTv;
		TextView mDeleteTv;

		ViewHolder(View v) {
			mContentLL = (LinearLayout) v.findViewById(R.id.list_calendar_content_ll);
			mTimeTv = (TextView) v.findViewById(R.id.list_calendar_time_tv);
			mTitleTv = (TextView) v.findViewById(R.id.list_calendar_title_tv);
			mContentTv = (TextView) v.findViewById(R.id.list_calendar_content_tv);
			mDeleteTv = (TextView) v.findViewById(R.id.calendar_delete_tv);
		}
	}
}
