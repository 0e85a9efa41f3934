/*
 * Feeds a ListView with one row per RedEnvelopesBean for picking envelopes to send. Each row shows
 * a type label, the formatted handler time, the quota with an M suffix, and a checked or unchecked
 * icon chosen from isSend. The caller supplies the list and one click listener, and the list is
 * stored as given, not copied. The icon carries its row position as a tag, so the shared listener
 * can tell which bean was tapped.
 */
package com.cmcc.officeSuite.service.redenvelopes.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.more.util.TimeUtil;
import com.cmcc.officeSuite.service.redenvelopes.bean.RedEnvelopesBean;

import java.util.List;

public class SendRedenvelopesAdapter extends BaseAdapter
{
    private Context mContext;

    private List<RedEnvelopesBean> mData;

    private View.OnClickListener mListener;

    public SendRedenvelopesAdapter(Context context, List<RedEnvelopesBean> data, View.OnClickListener listener)
    {
        mContext = context;
        mData = data;
        mListener = listener;
    }
    
    @Override
    public int getCount()
    {
        // A null list counts as empty, so the list view asks getView for no rows, and getView can
        // index mData without its own null check.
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
        // Row ids are just positions, so an id changes whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // Rows are recycled. A new row is inflated once and its children are looked up into a
        // ViewHolder stored as the tag, while a reused row reads that holder back. So every field
        // below must be set on each call, or it keeps the previous row's value.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_sendredenvelopes_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        RedEnvelopesBean bean = mData.get(position);
        String describ;
        // Types 1 to 6 each get a fixed label. Any other value, including 0 from an unset field,
        // falls to the last, generic label.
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
        holder.mTimeTv.setText(TimeUtil.convertTime2Date(bean.getHandlerTime()));
        // The quota is shown as the bare number plus M, so 50 becomes 50M.
        holder.mSizeTv.setText(bean.getQuota() + "M");
        // Both branches set the image, so a recycled row never keeps the previous row's checked
        // state.
        if (bean.isSend())
        {
            holder.mCheckIv.setImageResource(R.drawable.dep_tree_checked_bg1);
        }
        else
        {
            holder.mCheckIv.setImageResource(R.drawable.dep_tree_unchecked_bg1);
        }
        // The position is rewritten on every bind because a recycled icon may still hold the
        // position of the row it showed before. The listener reads this tag to find the bean.
        holder.mCheckIv.setTag(position);
        holder.mCheckIv.setOnClickListener(mListener);

        return convertView;
    }
    
    /**
     * Caches the four child views of one inflated row, so findViewById runs only when that row is
     * first created.
     */
    private class ViewHolder
    {
        public TextView mDescribTv;

        public TextView mTimeTv;

        public TextView mSizeTv;

        public ImageView mCheckIv;

        public ViewHolder(View v)
        {
            mDescribTv = (TextView) v.findViewById(R.id.sendredenvelopes_describ_tv);
            mTimeTv = (TextView) v.findViewById(R.id.sendredenvelopes_time_tv);
            mSizeTv = (TextView) v.findViewById(R.id.sendredenvelopes_size_tv);
            mCheckIv = (ImageView) v.findViewById(R.id.sendredenvelopes_check_iv);
        }
    }
}
