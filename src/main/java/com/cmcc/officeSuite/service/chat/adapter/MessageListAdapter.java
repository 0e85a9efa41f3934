/*
 * Shows the contacts that have exchanged messages: name or mobile, company and an unread badge.
 * The badge uses each contact's own count and falls back to the single count set through
 * setUnReadCount.
 */
package com.cmcc.officeSuite.service.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;

import java.util.List;

/**
 * 客户经理消息：有消息往来的联系人列表
 */
public class MessageListAdapter extends BaseAdapter {

    private Context context;
    private List<ContactsBean> list;
    private int unReadCount;

    public MessageListAdapter(Context context, List<ContactsBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Takes effect at the next getView, so call notifyDataSetChanged after setting it.
     */
    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.chat_list_item, null);
        }
        // Name falls back to mobile and company to an empty string, overwriting whatever a
        // recycled row held.
        ContactsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name == null ? bean.mobile : bean.name);
        ((TextView) convertView.findViewById(R.id.content)).setText(bean.companyName == null ? "" : bean.companyName);
        ((TextView) convertView.findViewById(R.id.date)).setText("");
        TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
        // Example: a contact with count 0 shows the shared count, say 3, while one with count 5
        // shows 5. The badge hides only when the chosen value is 0 or less.
        int count = bean.count > 0 ? bean.count : unReadCount;
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        unread.setText(String.valueOf(count));
        return convertView;
    }
}
