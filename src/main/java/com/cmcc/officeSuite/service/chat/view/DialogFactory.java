package com.cmcc.officeSuite.service.chat.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 常用对话框
 */
public class DialogFactory {

    /** 列表选择框，显示后返回；点一项回调 listener（由调用方关闭对话框） */
    public static Dialog getListDialog(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        ListView listView = new ListView(context);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(listener);
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setView(listView).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /** 确认框，按钮点后关闭对话框并回调 */
    public static Dialog getConfirmDialog(Context context, String title, String message, String cancelText, String okText,
                                          final View.OnClickListener cancelEvent, final View.OnClickListener okEvent) {
        return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (cancelEvent != null) {
                            cancelEvent.onClick(null);
                        }
                    }
                })
                .setPositiveButton(okText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (okEvent != null) {
                            okEvent.onClick(null);
                        }
                    }
                }).create();
    }
}
