/*
 * Shows invited people as one text line per map entry, with at most one row highlighted. The
 * caller passes a row index to setSelectItem, and getView compares each position with it. The list
 * is held by reference, so changes to it show after the list view refreshes.
 */
package com.cmcc.officeSuite.service.share.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.util.HashMap;
import java.util.List;

/**
 * 有礼分享：被邀请人列表，单选
 */
public class SharePoliteAdapter extends BaseAdapter {

    private Context context;
    private List<HashMap<String, Object>> list;
    /**
     * -1 matches no position, so no row is highlighted.
     */
    private int selectItem = -1;

    public SharePoliteAdapter(Context context, List<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Only stores the index; the highlight moves once rows are redrawn, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_polite_item, null);
        }
        HashMap<String, Object> map = list.get(position);
        ((TextView) convertView.findViewById(R.id.share_polite_item_name)).setText(
                map.get("shareBePeopleName") + "  " + map.get("shareBePeopleMobile") + "  " + map.get("shareDate"));
        // Both branches set the background so a recycled row does not keep an old highlight.
        convertView.setBackgroundColor(position == selectItem ? Color.parseColor("#D6E9F8") : Color.TRANSPARENT);
        return convertView;
    }
}
