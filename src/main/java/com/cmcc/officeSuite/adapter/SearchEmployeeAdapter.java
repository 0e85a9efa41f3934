/*
 * Adapter that shows LinkManBean search results as rows with a name, a mobile number, a
 * two-character avatar text, and buttons to message or call that number. setData replaces the
 * public list for a fresh search and addData extends it with the next page, and SearchMoreActivity
 * reads the same list when a row is tapped.
 */
package com.cmcc.officeSuite.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.contacts.linkman.view.LinkManBean;
import com.cmcc.officeSuite.service.msg.activity.MsgNewSendActivity;
import com.huawei.rcs.login._LoginApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows for employee search results. The call and message buttons start activities through the
 * context passed in here (the search screen).
 */
public class SearchEmployeeAdapter extends BaseAdapter {
    private Context context;

    public SearchEmployeeAdapter(Context context) {
        this.context = context;
    }

    /**
     * Public so callers can index rows directly. After setData it is the caller's own list object,
     * so later addData calls append into that object.
     */
    public List<LinkManBean> list = new ArrayList<>();

    public void setData(List<LinkManBean> list) {
        // The old list is emptied before the reference moves, unless the same list is passed
        // again, in which case clearing would erase the new data too.
        if (this.list != list) {
            this.list.clear();
        }
        this.list = list;
        notifyDataSetChanged();
    }
    public void addData(List<LinkManBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void clear() {
        list.clear();
        notifyDataSetChanged();

    }

    public int getCount() {
        return list.size();
    }

    public Object getItem(int i) {
        return list.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    /**
     * Each bind rebuilds both click listeners around index i, so a recycled view acts on the row
     * it currently shows.
     */
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;

        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.search_item, null);
            holder.tvTitle = (TextView) view.findViewById(R.id.title);
            holder.tvNumber = (TextView) view.findViewById(R.id.number);
            holder.ibDail = (ImageView) view.findViewById(R.id.mobile_call);
            holder.messageSending = (ImageView) view.findViewById(R.id.message_send);
            holder.mHeadTv = (TextView) view.findViewById(R.id.head_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tvNumber.setVisibility(View.VISIBLE);
        holder.mHeadTv.setBackgroundResource(R.drawable.head_bg);
        holder.tvTitle.setText(list.get(i).getName());
        holder.tvNumber.setText(list.get(i).getMobile());
        // The avatar text is the last two characters of the name; for example, a five-character
        // name shows its fourth and fifth, and shorter names of up to two characters show whole.
        int size = list.get(i).getName().length();
        if (size > 2) {
            holder.mHeadTv.setText(list.get(i).getName().substring(size - 2, size));
        } else {
            holder.mHeadTv.setText(list.get(i).getName());
        }
        holder.messageSending.setVisibility(View.VISIBLE);
        holder.ibDail.setVisibility(View.VISIBLE);

        holder.messageSending.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with _LoginApi.mContext but launched through this adapter's
                // context.
                Intent messageIntent = new Intent(_LoginApi.mContext, MsgNewSendActivity.class);
                messageIntent.putExtra("phone", list.get(i).getMobile());
                messageIntent.putExtra("name", list.get(i).getName());
                context.startActivity(messageIntent);
            }
        });

        holder.ibDail.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // ACTION_CALL dials the mobile number directly, which requires the CALL_PHONE
                // permission.
                Intent dialIntent = new Intent(android.content.Intent.ACTION_CALL,
                        Uri.parse("tel:" + list.get(i).getMobile()));
                context.startActivity(dialIntent);
            }

        });
        return view;
    }

    final static class ViewHolder {
        TextView mHeadTv;
        TextView tvTitle;
        TextView tvNumber;
        ImageView ibDail;
        ImageView messageSending;
    }
}
