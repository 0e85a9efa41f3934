/*
 * Binds the chat session list: group or single-chat icon, name, last message with smileys
 * replaced, date and an unread badge. The list is replaced wholesale through assignment. Each
 * row's view carries its SessionBean as a keyed tag for click handlers.
 */
package com.cmcc.officeSuite.service.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.emotion.SmileyParser;
import com.cmcc.officeSuite.service.chat.bean.SessionBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 会话列表：会话名、最后一条消息、时间和未读数
 */
public class SessionAdapter extends BaseAdapter {

    private Context context;
    private List<SessionBean> list = new ArrayList<SessionBean>();
    private SmileyParser smileyParser;

    public SessionAdapter(Context context) {
        this.context = context;
        smileyParser = new SmileyParser(context);
    }

    public void assignment(List<SessionBean> data) {
        // Keeps the caller's list itself and does not notify, so call notifyDataSetChanged
        // afterwards.
        list = data;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public SessionBean getItem(int position) {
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
        // A sType of "1" picks the group icon; any other value, null included, picks the
        // single-chat one.
        SessionBean bean = list.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_ico)).setImageResource(
                "1".equals(bean.getsType()) ? R.drawable.group_chat : R.drawable.single_chat);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.getsName());
        ((TextView) convertView.findViewById(R.id.content)).setText(
                bean.getmContent() == null ? "" : smileyParser.replace(bean.getmContent()));
        ((TextView) convertView.findViewById(R.id.date)).setText(bean.getDate() == null ? "" : bean.getDate());
        TextView unread = (TextView) convertView.findViewById(R.id.tv_unread);
        int count = unreadCount(bean);
        if (count > 0) {
            unread.setVisibility(View.VISIBLE);
            // Counts above 99 are capped, e.g. 150 shows as 99+.
            unread.setText(count > 99 ? "99+" : String.valueOf(count));
        } else {
            unread.setVisibility(View.GONE);
        }
        // Keyed with the layout id so it does not clash with other tags on the row; read it back
        // with the same key.
        convertView.setTag(R.layout.chat_list_item, bean);
        return convertView;
    }

    /** 会话的未读条数（库中 msgcount 为空或非数字时记为0） */
    public static int unreadCount(SessionBean bean) {
        try {
            // Trims before parsing, so " 5 " gives 5, while null, empty or non-numeric text such
            // as "abc" gives 0.
            return bean.getUnReadCount() == null ? 0 : Integer.parseInt(bean.getUnReadCount().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
