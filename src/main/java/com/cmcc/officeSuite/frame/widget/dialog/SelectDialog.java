/*
 * Offers two choices, stay here or go back, as clickable layout areas. The base constructor builds
 * the views and handlers. Each tap calls the matching SelectListener method when a listener is
 * set, then dismisses the dialog.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;

/**
 * 选择对话框
 */
public class SelectDialog extends Dialog implements DialogInterface {
    /**
     * Both fields are the LinearLayout tap targets for the two choices, looked up in initView.
     */
    LinearLayout stayHere, back;
    private SelectListener listener;

    public SelectDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_select);
        initView();
        initListener();
    }

    /**
     * @param context
     * @param listener 选择后的回调，需要复现接口里面的方法
     */
    public SelectDialog(Context context, SelectListener listener) {
        this(context);
        this.listener = listener;
    }

    /* 初始化对话框中控件 */
    private void initView() {
        this.stayHere = (LinearLayout) this.findViewById(R.id.stayhere);
        this.back = (LinearLayout) this.findViewById(R.id.back);
    }

    /**
     * Named like the other dialogs' setter but takes a SelectListener. The click handlers read it
     * at tap time, so it can be set after construction.
     */
    public void setPriorityListener(SelectListener listener) {
        this.listener = listener;
    }

    /* 初始化两个选项的点击事件 */
    private void initListener() {
        this.stayHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.stayHere();
                }
                dismiss();
            }
        });
        this.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.back();
                }
                dismiss();
            }
        });
    }

    public interface SelectListener {
        public void stayHere();

        public void back();
    }

}
