package com.cmcc.officeSuite.service.cm.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.service.cm.bean.ContactsBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 客户经理的全部联系人，按所属企业分组显示
 */
public class AllContactsAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private LayoutInflater mInflater;
    private List<ContactsBean> mList = new ArrayList<ContactsBean>();

    public AllContactsAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    public void addData(List<ContactsBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ContactsBean getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contact, parent, false);
        }
        ContactsBean bean = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(bean.name);
        ((TextView) convertView.findViewById(R.id.tv_mobile)).setText(bean.mobile);
        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.header, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_header)).setText(getItem(position).companyName);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        return getItem(position).companyId;
    }
}
