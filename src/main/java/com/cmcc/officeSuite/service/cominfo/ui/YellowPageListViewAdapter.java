/*
 * Adapts a caller-supplied list of maps to yp_listitem rows, writing each map's "name" value into
 * the row's company name view. The constructor stores the given list itself rather than a copy, so
 * addItem, addItems and clear change the caller's list and getItems returns that same list. None
 * of these mutators calls notifyDataSetChanged, so the caller must refresh the view after changing
 * the data.
 */
package com.cmcc.officeSuite.service.cominfo.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class YellowPageListViewAdapter extends BaseAdapter {

    /**
     * Shared with the caller; getCount and getItem read it live.
     */
    private List<Map<String, Object>> items;
    private LayoutInflater inflater;
    private Context context;
    private ArrayList<String> phonelist;

    public YellowPageListViewAdapter(Context context, List<Map<String, Object>> maplist) {

        this.context = context;
        this.items = maplist;
        // Inflater built from the constructor's context and reused for every row.
        this.inflater = LayoutInflater.from(context);
        this.phonelist = new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Map<String, Object> getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so ids shift when items are added before a row or cleared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row keeps its old views, and the name is overwritten below for each position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.yp_listitem, null);
        }
        TextView companyname = (TextView) convertView.findViewById(R.id.companyname);
        TextView companyphone = (TextView) convertView.findViewById(R.id.companyphone);
        ImageButton phonecall = (ImageButton) convertView.findViewById(R.id.companycall);
        // Each map must hold non-null "id" and "name" values, since toString is called on both.
        if (items.get(position).get("id").toString().equals("-1")) {
            companyname.setText(items.get(position).get("name").toString());
        } else {
            companyname.setText(items.get(position).get("name").toString());
        }
        return convertView;
    }

    public void addItem(Map<String, Object> item) {
        // Appends to the shared list; the new row appears only after the view is refreshed.
        this.items.add(item);
    }

    public void addItems(Collection<? extends Map<String, Object>> items) {
        this.items.addAll(items);
    }

    public void clear() {
        this.items.clear();
    }

    public List<Map<String, Object>> getItems() {
        return this.items;
    }

    /**
     * phonelist is private and only ever created empty, so this dialog lists no numbers; a row opens
     * EnterpriseDetails, whose own dialog offers the company's numbers.
     */
    public void showDailDialog(Context context) {
        // The dialog body is inflated from the context argument, not the one stored at
        // construction.
        View myView = LayoutInflater.from(context).inflate(R.layout.yellowpage_daillist, null);
        ListView mlist = (ListView) myView.findViewById(R.id.yp_dail_List);
        YellowPageDailDialogAdapter myAdapter = new YellowPageDailDialogAdapter(context, R.layout.yellowpage_daillist,
                phonelist);
        mlist.setAdapter(myAdapter);

        // The negative button only dismisses; the builder creates and shows the dialog at once.
        new AlertDialog.Builder(context).setView(myView).setTitle("请选择您要拨打的电话：")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

}
