/*
 * Adapts a list of WorkingCalendarBean items into rows inflated from list_event_calendar. Each row
 * is drawn in one of three modes. A no-data placeholder is prefixed with the text given to
 * setmCurrentTime. A date header is used for title beans. An event row shows start time, title and
 * content. When setmIsShowDeleteBtn is on, event rows also show a check icon whose clicks go to
 * the listener passed to the constructor. The icon's tag holds the row position, so that listener
 * can find the matching item.
 */
package com.cmcc.officeSuite.service.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.calendar.bean.WorkingCalendarBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventListAdapter extends BaseAdapter {

	private Context mContext;
	private List<WorkingCalendarBean> mData;
	/**
	 * Starts false, so event rows hide the check icon until selection mode is switched on.
	 */
	private boolean mIsShowDeleteBtn;
	/**
	 * One listener is shared by all check icons; it tells rows apart only through the Integer
	 * position tag set in getView.
	 */
	private OnClickListener mListener;
	private String mCurrentTime;

	public EventListAdapter(Context context, List<WorkingCalendarBean> data,
			OnClickListener listener) {
		this.mContext = context;
		this.mData = data;
		mIsShowDeleteBtn = false;
		this.mListener = listener;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getView is not asked for any position.
		return mData == null ? 0 : mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData == null ? null : mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions and change meaning whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Recycled rows reuse the ViewHolder kept in the view's tag, so findViewById runs once per
		// inflated row rather than on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_event_calendar, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// A recycled row may still show views from a different mode, so each branch below sets
		// visibility on the views it depends on.
		WorkingCalendarBean bean = mData.get(position);
		if (bean.isNoData()) {
			holder.mNoDataTv.setVisibility(View.VISIBLE);
			holder.mNoDataTv.setText(mCurrentTime + "没有任何事");
			holder.mNoData2Tv.setVisibility(View.VISIBLE);
			holder.mTextRl.setVisibility(View.GONE);
			holder.mTimeTitleTv.setVisibility(View.GONE);
		} else {
			holder.mNoDataTv.setVisibility(View.GONE);
			holder.mNoData2Tv.setVisibility(View.GONE);
			if (bean.isTitle()) {
				// Header rows use the mission_bg background and show only the date from getTime(),
				// read as epoch milliseconds and zero-padded as year/month/day.
				holder.mEventListLL.setBackgroundColor(mContext.getResources()
						.getColor(R.color.mission_bg));
				holder.mTimeTitleTv.setVisibility(View.VISIBLE);
				holder.mTimeTv.setVisibility(View.GONE);
				holder.mListTitleTv.setVisibility(View.GONE);
				holder.mTextRl.setVisibility(View.GONE);
				SimpleDateFormat dateFormatForMonth = new SimpleDateFormat(
						"yyyy/MM/dd", Locale.getDefault());
				holder.mTimeTitleTv.setText(dateFormatForMonth.format(new Date(
						bean.getTime())));
				holder.mListCheckIv.setVisibility(View.GONE);
				holder.mContentTv.setVisibility(View.GONE);
			} else {
				holder.mEventListLL.setBackgroundColor(mContext.getResources()
						.getColor(R.color.white));
				holder.mTimeTitleTv.setVisibility(View.GONE);
				holder.mTimeTv.setVisibility(View.VISIBLE);
				holder.mTextRl.setVisibility(View.VISIBLE);
				holder.mListTitleTv.setVisibility(View.VISIBLE);
				holder.mContentTv.setVisibility(View.VISIBLE);
				SimpleDateFormat dateFormatForMonth = new SimpleDateFormat(
						"HH:mm", Locale.getDefault());
				// Uses a 24-hour pattern, so a 9:05 pm start shows as 21:05.
				holder.mTimeTv.setText(dateFormatForMonth.format(bean
						.getStart_date()));
				holder.mListTitleTv.setText(bean.getTitle());
				if (mIsShowDeleteBtn) {
					holder.mListCheckIv.setVisibility(View.VISIBLE);
					// The position tag lets the shared listener map a tapped icon back to its
					// index in mData.
					holder.mListCheckIv.setTag(position);
					holder.mListCheckIv.setOnClickListener(mListener);
					if (bean.isChecked()) {
						holder.mListCheckIv
								.setImageResource(R.drawable.dep_tree_checked_bg1);
					} else {
						holder.mListCheckIv
								.setImageResource(R.drawable.dep_tree_unchecked_bg1);
					}
				} else {
					// INVISIBLE rather than GONE keeps the icon's space, so row text does not
					// shift when selection mode toggles.
					holder.mListCheckIv.setVisibility(View.INVISIBLE);
				}
				holder.mContentTv.setText(bean.getContent());

			}
		}

		return convertView;
	}

	/**
	 * Caches the child views of one inflated row; it is created once per row and reused through
	 * the view tag.
	 */
	private class ViewHolder {
		public LinearLayout mEventListLL;
		public TextView mTimeTitleTv;
		public TextView mTimeTv;
		public TextView mListTitleTv;
		public ImageView mListCheckIv;
		public TextView mContentTv;
		public RelativeLayout mTextRl;
		public TextView mNoDataTv;
		public TextView mNoData2Tv;

		public ViewHolder(View v) {
			mEventListLL = (LinearLayout) v.findViewById(R.id.event_list_ll);
			mTimeTitleTv = (TextView) v
					.findViewById(R.id.event_list_time_title_tv);
			mTimeTv = (TextView) v.findViewById(R.id.event_list_time_tv);
			mListTitleTv = (TextView) v.findViewById(R.id.event_list_title_tv);
			mListCheckIv = (ImageView) v.findViewById(R.id.event_list_check_iv);
			mContentTv = (TextView) v.findViewById(R.id.event_list_content_tv);
			mTextRl = (RelativeLayout) v.findViewById(R.id.event_list_text_rl);
			mNoDataTv = (TextView) v.findViewById(R.id.event_list_no_data_tv);
			mNoData2Tv = (TextView) v.findViewById(R.id.event_list_no_data2_tv);
		}
	}

	/**
	 * Affects only rows bound after the call; rows already on screen keep their icon state until
	 * they are bound again.
	 */
	public void setmIsShowDeleteBtn(boolean mIsShowDeleteBtn) {
		this.mIsShowDeleteBtn = mIsShowDeleteBtn;
	}

	public String getmCurrentTime() {
		return mCurrentTime;
	}

	/**
	 * Becomes the prefix of the placeholder text on no-data rows.
	 */
	public void setmCurrentTime(String mCurrentTime) {
		this.mCurrentTime = mCurrentTime;
	}
}
