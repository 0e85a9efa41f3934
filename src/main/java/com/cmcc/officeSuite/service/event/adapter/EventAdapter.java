/*
 * Binds a list of EventBean items to rows inflated from the list_send_event layout for an Android
 * list. getView reuses recycled rows through a ViewHolder stored in each row's tag. It then fills
 * in the type label, status icon, title, a counterpart name and a relative time. The mode flag
 * given to the constructor decides whether that counterpart is the receiver or the sender.
 */
package com.cmcc.officeSuite.service.event.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.event.bean.EventBean;
import com.cmcc.officeSuite.service.more.util.TimeUtil;

import java.util.List;

public class EventAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * May be null: getCount then reports 0, so the list asks for no rows and getView never reads
     * from it.
     */
    private List<EventBean> mData;
    /**
     * Mode read in getView: 1 shows a recipient label with the receiver name, and 2 shows a sender
     * label with the sender name. Any other value writes neither name view.
     */
    private int mType;

    public EventAdapter(Context context, List<EventBean> data,int type) {
        mContext = context;
        mData = data;
        this.mType = type;
    }

    @Override
    public int getCount() {
        return mData == null? 0 : mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData == null? null : mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only points at the same event while the list
        // order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a fresh row is inflated and searched with findViewById. A recycled row already
        // carries its ViewHolder in the tag set below.
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_send_event,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        EventBean bean = mData.get(position);
        // Only types 1 and 2 get a label (request and reminder). Other values set no text on
        // mTypeTv.
        switch (bean.getType()) {
        case 1:
            holder.mTypeTv.setText("请示");
            break;
        case 2:
            holder.mTypeTv.setText("提醒");
            break;
        }
        // Status 1 gets the unprocessed icon, and every other status value gets the processed
        // icon.
        if (bean.getStatus() == 1) {
            holder.mStatusIv.setImageResource(R.drawable.event_unprocessed_icon);
        } else {
            holder.mStatusIv.setImageResource(R.drawable.event_processed_icon);
        }
        holder.mTitleTv.setText(bean.getTitle());
        if (mType==1) {
            holder.mReceiverNameTextTv.setText("收件人：");
            holder.mReceiverNameTv.setText(bean.getReceiveName());
        } else if (mType==2) {
            holder.mReceiverNameTextTv.setText("发件人：");
            holder.mReceiverNameTv.setText(bean.getSendName());
        }
        holder.mTimeTv.setText(TimeUtil.diffTime(bean.getTime()));
        return convertView;
    }

    /**
     * Caches the six child views of one row so that rebinding a recycled row does not search the
     * view tree again.
     */
    private class ViewHolder {
        public TextView mTypeTv;
        public TextView mTitleTv;
        public TextView mReceiverNameTv;
        public TextView mTimeTv;
        public ImageView mStatusIv;
        public TextView mReceiverNameTextTv;

        public ViewHolder(View view){
            mTypeTv = (TextView) view.findViewById(R.id.send_type_tv);
            mTitleTv = (TextView) view.findViewById(R.id.send_title_tv);
            mReceiverNameTv = (TextView) view.findViewById(R.id.send_receiver_name_tv);
            mTimeTv = (TextView) view.findViewById(R.id.send_time_tv);
            mStatusIv = (ImageView) view.findViewById(R.id.send_status_iv);
            mReceiverNameTextTv = (TextView) view.findViewById(R.id.send_receiver_name_text_tv);
        }
    }
}
