/*
 * Draws a vertical timeline of ProgressBean entries followed by one extra trailing row that stands
 * for the start. getCount reports the list size plus one, and isEnabled makes that last row
 * unclickable. getView shows or hides the top ball, bottom ball, number area, title and time
 * depending on whether a row is first, last or in between, and fills data rows from the bean. Taps
 * on the comment and zan count views are forwarded with the row position to an optional
 * TaskProgressClickListener.
 */
package com.cmcc.officeSuite.service.assigned.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.StringUtil;
import com.cmcc.officeSuite.service.assigned.domain.ProgressBean;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends BaseAdapter {

	Context pAct;
	/**
	 * Public and may be reassigned by callers; getCount treats null as an empty list.
	 */
	public List<ProgressBean> list = new ArrayList<ProgressBean>();
	TaskProgressClickListener listener;

	public ProgressAdapter(Context ctx) {
		this.pAct = ctx;
	}

	public ProgressAdapter(Context ctx, List<ProgressBean> list) {
		this.pAct = ctx;
		this.list = list;
	}

	@Override
	public int getCount() {
		// For example, 3 entries give 4 rows: positions 0 to 2 are data rows and position 3 is the
		// start row.
		if (list == null)
			return 1;
		else
			return list.size() + 1;
	}

	@Override
	public ProgressBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Only the trailing start row is disabled; with 3 entries, position 3 returns false.
		if (getCount() - 1 == position)
			return false;
		else
			return super.isEnabled(position);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(pAct).inflate(R.layout.list_task_progress_itemlayout, null);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_date);

			holder.tvNumProgress = (TextView) convertView.findViewById(R.id.tv_progress);
			holder.tvNumComment = (TextView) convertView.findViewById(R.id.tv_comment);
			holder.tvNumZan = (TextView) convertView.findViewById(R.id.tv_zan);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//第一项
		if (position == 0) {
			// The top ball is hidden only at position 0 and is explicitly made visible elsewhere,
			// because a recycled first row would otherwise keep it hidden.
			convertView.findViewById(R.id.img_ball_top).setVisibility(View.INVISIBLE);

		} else {
			convertView.findViewById(R.id.img_ball_top).setVisibility(View.VISIBLE);
		}
		//最后一项
		if (getCount() - 1 == position) {
			// On the start row the title and time become INVISIBLE, so they keep their space,
			// while the number area and bottom ball are GONE.
			convertView.findViewById(R.id.layout_num).setVisibility(View.GONE);
			convertView.findViewById(R.id.img_ball_bottom).setVisibility(View.GONE);

			holder.tvTitle.setVisibility(View.INVISIBLE);
			holder.tvTime.setVisibility(View.INVISIBLE);
			holder.tvNumProgress.setText("开始");

		} else {
			// This branch runs only for positions below the list size, so getItem never sees the
			// start row's position.
			ProgressBean progress = getItem(position);

			// These are restored because a recycled start row may have hidden them.
			convertView.findViewById(R.id.layout_num).setVisibility(View.VISIBLE);
			convertView.findViewById(R.id.img_ball_bottom).setVisibility(View.VISIBLE);

			holder.tvTitle.setVisibility(View.VISIBLE);
			holder.tvTime.setVisibility(View.VISIBLE);

			holder.tvTitle.setText(progress.getProgressTitle());
			holder.tvTime.setText(progress.getProgressTime());

			holder.tvNumProgress.setText(progress.getProgressNumber());
			// Counts are parsed and then concatenated with "" so setText receives a String;
			// setText(int) would treat the number as a resource id.
			holder.tvNumComment.setText("" + StringUtil.parseInt(progress.getCommentCount()));
			holder.tvNumZan.setText("" + StringUtil.parseInt(progress.getZanCount()));
		}
		// With no entries the start row is the only row, and its progress text is replaced by the
		// not-started label.
		if (getCount() == 1) {
			holder.tvNumProgress.setText("未开始");
		}
		// The listeners are also attached on the start row, where they report a position equal to
		// the list size.
		holder.tvNumComment.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onCommentClick(position);
			}
		});
		holder.tvNumZan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.onZanClick(position);

			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle, tvTime, tvNumProgress, tvNumComment, tvNumZan;
	}

	public interface TaskProgressClickListener {
		void onCommentClick(int pos);

		void onZanClick(int pos);
	}

	public void setListener(TaskProgressClickListener listener) {
		this.listener = listener;
	}

}
