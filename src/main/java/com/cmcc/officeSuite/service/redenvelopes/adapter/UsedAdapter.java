/*
 * Feeds a ListView with red envelopes that can no longer be used, one row per RedEnvelopesBean.
 * Each row shows the type label, the handler time, the quota, the recipient when the envelope was
 * passed on, and whether it expired or was used. Unlike the other two adapters it takes no click
 * listener, so its rows carry no tags and no click handling. The list is stored as given, and a
 * null list reads as empty.
 */
package com.cmcc.officeSuite.service.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.redenvelopes.bean.RedEnvelopesBean;

import java.util.List;

import org.apache.http.util.TextUtils;

public class UsedAdapter extends BaseAdapter
{
    private Context mContext;

    private List<RedEnvelopesBean> mData;

    public UsedAdapter(Context context, List<RedEnvelopesBean> data)
    {
        mContext = context;
        mData = data;
    }

    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public Object getItem(int position)
    {
        return mData == null ? null : mData.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        if (convertView == null)
        {
            // Rows are recycled through the ViewHolder tag, so each text and visibility below is
            // set on every bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_used_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        RedEnvelopesBean bean = mData.get(position);
        String describ = null;
        // Only types 1 to 6 get a label here. For any other type, describ stays null and is passed
        // to setText as it is.
        if(bean.getType()==1){
            describ = "首次登录红包";
        }else if(bean.getType()==2){
            describ = "邀请登录红包";
        }else if(bean.getType()==3){
            describ = "转赠红包";
        }else if(bean.getType()==4){
            describ = "转盘红包";
        }else if(bean.getType()==5){
            describ = "云企信-湖北版赠送";
        }else if(bean.getType()==6){
            describ = "兴业云";
        }
        holder.mDescribTv.setText(describ);
        holder.mTimeTv.setText(TimeUtil.convertTime2Date(bean.getHandlerTime()));
        // A quota of 50 shows the got-label followed by 50M.
        holder.mSizeTv.setText("获得"+bean.getQuota()+"M");
        // INVISIBLE keeps the line's space, so rows keep one height whether or not the envelope
        // was passed on. VISIBLE is set back for recycled rows.
        if(TextUtils.isEmpty(bean.getDonationName())){
            holder.mDonateTv.setVisibility(View.INVISIBLE);
        }else{
            holder.mDonateTv.setVisibility(View.VISIBLE);
            holder.mDonateTv.setText("红包转赠给"+bean.getDonationName());
        }
        
        // Status 4 marks an expired envelope, and every other status is shown as used.
        if (bean.getStatus() == 4)
        {
            holder.mUseTv.setText("已过期");
        }else{
            holder.mUseTv.setText("已使用");
        }
        
        return convertView;
    }

    /**
     * Caches the five child views of one row, so they are looked up only when the row is inflated.
     */
    private class ViewHolder
    {
        public TextView mDescribTv;

        public TextView mTimeTv;

        public TextView mSizeTv;

        public TextView mDonateTv;
        
        public TextView mUseTv;

        public ViewHolder(View v)
        {
            mDescribTv = (TextView) v.findViewById(R.id.used_describ_tv);
            mTimeTv = (TextView) v.findViewById(R.id.used_time_tv);
            mSizeTv = (TextView) v.findViewById(R.id.used_size_tv);
            mDonateTv = (TextView) v.findViewById(R.id.used_donate_tv);
            mUseTv = (TextView) v.findViewById(R.id.used_use_tv);
        }
    }
}
