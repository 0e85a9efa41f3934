/*
 * Binds announcement JSON objects to list rows that show a title, content and time, with row
 * colours chosen by the item's isRead flag. getCount, getItem and getView all read the public list
 * field directly. No method here calls notifyDataSetChanged, so callers that change the list must
 * call it themselves.
 */
package com.cmcc.officeSuite.service.ann.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.UtilMethod;
import com.cmcc.officeSuite.frame.widget.JustifyTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AnnounceListAdapter extends BaseAdapter{

    /**
     * One JSONObject per row, indexed by position, so a position outside 0..size-1 throws.
     */
    public List<JSONObject> list=new ArrayList<>();
    private Context pAct;
    public AnnounceListAdapter(Context pAct){
        this.pAct=pAct;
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
        // The id is just the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject jsObj= (JSONObject) getItem(position);
        ViewHolder viewHolder;
        // A null convertView means there is no recycled row: inflate one, look up its three views
        // once and keep them in the tag. Otherwise reuse the holder and skip findViewById.
        if (convertView==null){
            viewHolder=new ViewHolder();
            convertView= LayoutInflater.from(pAct).inflate(R.layout.ann_list_item,null);
            viewHolder.tvTitle= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.tvContent=(JustifyTextView)convertView.findViewById(R.id.tv_content);
            viewHolder.tvTime= (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }

        // Only the string "1" counts as read; a missing isRead reads as empty and gets the unread
        // colours. Both branches set all three colours because a recycled row keeps its previous
        // item's colours.
        if ("1".equals(jsObj.optString("isRead"))){
            viewHolder.tvTitle.setTextColor(pAct.getResources().getColor(R.color.ann_read_color));
            viewHolder.tvContent.setTextColor(pAct.getResources().getColor(R.color.ann_read_color));
            viewHolder.tvTime.setTextColor(pAct.getResources().getColor(R.color.ann_read_color));
        }else {
            viewHolder.tvTitle.setTextColor(pAct.getResources().getColor(R.color.ann_unread__title_color));
            viewHolder.tvContent.setTextColor(pAct.getResources().getColor(R.color.ann_unread__content_color));
            viewHolder.tvTime.setTextColor(pAct.getResources().getColor(R.color.ann_unread__content_color));
        }
        // optString gives an empty string for a missing key, so a row without a title shows blank
        // text rather than failing.
        viewHolder.tvTitle.setText(jsObj.optString("title"));
        viewHolder.tvContent.setText(jsObj.optString("content"));
        viewHolder.tvTime.setText(UtilMethod.friendly_time(jsObj.optString("crtTime")));
        return convertView;
    }

    private class ViewHolder{
        TextView tvTitle;
        JustifyTextView tvContent;
        TextView tvTime;
    }
}
