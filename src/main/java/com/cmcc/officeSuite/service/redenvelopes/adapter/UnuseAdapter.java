/*
 * Feeds a ListView with unused red envelopes, one row per RedEnvelopesBean. Each row shows the
 * type label, the date received, the expiry date from validityPeriod, the quota and, when one is
 * set, the giver. Every row has two clickable texts, use and donation, and both share the one
 * listener the caller passes in. Each text carries two keyed tags, an action string and the row
 * position, so that single listener can tell which action was tapped and for which bean. A null
 * list reads as empty, and row ids are positions.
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

public class UnuseAdapter extends BaseAdapter
{
    private Context mContext;

    private List<RedEnvelopesBean> mData;

    private View.OnClickListener mListener;

    public UnuseAdapter(Context context, List<RedEnvelopesBean> data, View.OnClickListener listener)
    {
        mContext = context;
        mData = data;
        mListener = listener;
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
            // A new row is inflated and its holder attached once. A recycled row reuses its
            // holder, so every text, tag and visibility below is reset on each bind.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_unuse_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        RedEnvelopesBean bean = mData.get(position);
        String describ;
        // This is the same type-to-label mapping as the sending list. Types outside 1 to 6 get the
        // last, generic label.
        if (bean.getType() == 1)
        {
            describ = "首次登录红包";
        }
        else if (bean.getType() == 2)
        {
            describ = "邀请登录红包";
        }
        else if (bean.getType() == 3)
        {
            describ = "转赠红包";
        }
        else if (bean.getType() == 4)
        {
            describ = "转盘红包";
        }
        else if (bean.getType() == 5)
        {
            describ = "云企信-湖北版赠送";
        }
        else if (bean.getType() == 6)
        {
            describ = "兴业云";
        }
        else
        {
            describ = "云企信-湖北版红包";
        }
        holder.mDescribTv.setText(describ);
        // Both dates go through TimeUtil.convertTime2Date. They are prefixed with a received-on
        // label and a valid-until label.
        holder.mTimeTv.setText("获取日期" + TimeUtil.convertTime2Date(bean.getHandlerTime()));
        holder.mDeadtimeTv.setText("有效期至" + TimeUtil.convertTime2Date(bean.getValidityPeriod()));
        // With a quota of 50, this shows the got-label followed by 50M.
        holder.mSizeTv.setText("获得" + bean.getQuota() + "M");
        // Keyed setTag keeps both values on the same view without one replacing the other. The
        // listener reads R.id._datatype to pick use or donation, and R.id._dataid to find the
        // position. Both are rewritten on each bind because recycled views hold stale positions.
        holder.mUseTv.setTag(R.id._datatype, "use");
        holder.mUseTv.setTag(R.id._dataid, position);
        holder.mUseTv.setOnClickListener(mListener);
        holder.mDonationTv.setTag(R.id._datatype, "donation");
        holder.mDonationTv.setTag(R.id._dataid, position);
        holder.mDonationTv.setOnClickListener(mListener);
        // A null or empty giver name hides the line with GONE, which also removes its space. The
        // other branch must set VISIBLE again, because a recycled row may have been hidden before.
        if(TextUtils.isEmpty(bean.getGiverName()))
        {
            holder.mGiverNameTv.setVisibility(View.GONE);
        }
        else
        {
            holder.mGiverNameTv.setVisibility(View.VISIBLE);
            holder.mGiverNameTv.setText(bean.getGiverName()+"赠送");
        }
        
        return convertView;
    }

    /**
     * Holds the seven child views of one row, looked up once when the row is inflated.
     */
    private class ViewHolder
    {
        public TextView mDescribTv;

        public TextView mTimeTv;

        public TextView mSizeTv;

        public TextView mUseTv;

        public TextView mDonationTv;

        public TextView mGiverNameTv;  // 赠送人的姓名

        public TextView mDeadtimeTv; //红包到期时间

        public ViewHolder(View v)
        {
            mDescribTv = (TextView) v.findViewById(R.id.unuse_describ_tv);
            mTimeTv = (TextView) v.findViewById(R.id.unuse_time_tv);
            mSizeTv = (TextView) v.findViewById(R.id.unuse_size_tv);
            mUseTv = (TextView) v.findViewById(R.id.unuse_use_tv);
            mDonationTv = (TextView) v.findViewById(R.id.unuse_donation_tv);
            mGiverNameTv = (TextView) v.findViewById(R.id.unuse_giver_name_tv);
            mDeadtimeTv = (TextView) v.findViewById(R.id.unuse_deadtime_tv);
        }
    }
}
