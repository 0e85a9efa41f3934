/*
 * Binds a list of NoticeBean rows to the item_notice layout for a ListView. Callers replace the
 * data with setNoticeBeanList or append a page with addList, and each of these redraws the list.
 * getView fills a recycled row through its ViewHolder, turns the two count strings into a delivery
 * percentage, and reads the public status field to decide whether the status label may show.
 */
package com.cmcc.officeSuite.service.notice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.view.NumberProgressBar;
import com.cmcc.officeSuite.service.notice.bean.NoticeBean;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {

	public List<NoticeBean> noticeBeanList = new ArrayList<>();
	Context context;
	/**
	 * 0 always hides the status label; 1 shows it only for notices whose atStatus is "1" or "2";
	 * any other value leaves the label as the recycled row had it.
	 */
	public int status=0;

	/**
	 * The caller's list object itself is kept, not a copy, so a later addList appends into that
	 * same list.
	 */
	public void setNoticeBeanList(List<NoticeBean> noticeBeanList) {
		this.noticeBeanList = noticeBeanList;
		notifyDataSetChanged();
	}
	public void addList(List<NoticeBean> noticeBeanList2){
		this.noticeBeanList.addAll(noticeBeanList2);
		notifyDataSetChanged();
	}

	public NoticeListAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return noticeBeanList.size();
	}

	@Override
	public NoticeBean getItem(int position) {
		return noticeBeanList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// A row view is inflated only when none is recycled; its ViewHolder is stored as the
		// view's tag so later reuse skips the findViewById lookups.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_notice,null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		NoticeBean bean = getItem(position);
		holder.tvTitle.setText(bean.atTitle);
		holder.tvReceived.setText(bean.atReciverName);
		holder.tvTime.setText(bean.atSendtime);
		// Integer division happens before Math.round, so the result is already truncated: 2 of 3
		// delivered gives 200/3 = 66, not 67. A non-numeric or null count throws
		// NumberFormatException, and reciverNum "0" shows 0%.
		int toUserCount=Integer.parseInt(bean.atToUsernum);
		int reciverCount=Integer.parseInt(bean.reciverNum);
		int progress=reciverCount==0?0:Math.round((toUserCount*100/reciverCount));
		holder.progressBar.setProgress(progress);

		holder.tvReceivedNum.setText(progress+"%送达");
		if(status==0){
			holder.tvStatus.setVisibility(View.GONE);
		}else if(status==1){
			// atStatus must be non-null here, since equals is called on it.
			if(bean.atStatus.equals("2")||bean.atStatus.equals("1")){
				holder.tvStatus.setVisibility(View.VISIBLE);
			}else{
				holder.tvStatus.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder{
		TextView tvTitle,tvReceived,tvTime,tvReceivedNum,tvStatus;
		NumberProgressBar progressBar;
		public ViewHolder(View view) {
			tvTitle=(TextView) view.findViewById(R.id.received_title_content_tv);
			tvReceived=(TextView) view.findViewById(R.id.received_handlers_tv);
			tvTime=(TextView) view.findViewById(R.id.received_deadline_time_tv);
			tvReceivedNum=(TextView) view.findViewById(R.id.tv_received_num);
			tvStatus=(TextView) view.findViewById(R.id.received_status_tv);
			progressBar=(NumberProgressBar) view.findViewById(R.id.received_progress_pb);
		}
	}

}
