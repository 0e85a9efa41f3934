package com.cmcc.officeSuite.service.cm.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 带图标的列表选择框，点一项回调 listener（由调用方关闭对话框）
 */
public class MyListDailog {

    public static Dialog getListDialog(Context context, String title, String[] items, final int[] images,
                                       AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setCompoundDrawablesWithIntrinsicBounds(images[position], 0, 0, 0);
                return view;
            }
        });
        listView.setOnItemClickListener(listener);
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(listView);
        if (title != null && title.length() > 0) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
