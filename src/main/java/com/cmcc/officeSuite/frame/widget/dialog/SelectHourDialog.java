/*
 * Shows two picker wheels for hours and minutes, with confirm and cancel buttons. initView fills
 * the pickers with zero-padded strings, and initListener attaches the button handlers. Cancel
 * calls cancelPriority when a listener is set, and both buttons dismiss the dialog.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.widget.calender.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SelectHourDialog extends Dialog implements DialogInterface {
    PickerView pvHour, pvMinute;
    Button btnConfirm, btnCancle;
    private PriorityListener listener;

    public SelectHourDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_select_hour);
        initView();
        initListener();
    }

    /**
     * @param context
     * @param listener 确定和取消时候的回调，需要复现接口里面的方法
     */
    public SelectHourDialog(Context context, PriorityListener listener) {
        this(context);
        this.listener = listener;
    }

    @Override
    public void show() {
        super.show();
    }

    /* 初始化对话框中控件 */
    private void initView() {
        this.btnConfirm = (Button)this.findViewById(R.id.confirm);
        this.btnCancle = (Button)this.findViewById(R.id.cancle);
        pvHour = (PickerView)this.findViewById(R.id.pv_hour);
        pvMinute = (PickerView)this.findViewById(R.id.pv_minute);

        // Hours run from 00 to 23 and minutes from 00 to 59. Numbers below 10 get a leading zero,
        // so 7 becomes "07" and 42 stays "42".
        List<String> hours = new ArrayList<String>();
        List<String> minutes = new ArrayList<String>();
        for(int i=0; i<24; i++)
            hours.add(i < 10?"0"+i:""+i);
        for(int i=0; i<60; i++)
            minutes.add(i < 10?"0"+i:""+i);
        pvHour.setData(hours);
        pvMinute.setData(minutes);
    }

    /**
     * The handlers read this field at tap time, so it may be set after construction.
     */
    public void setPriorityListener(PriorityListener listener) {
        this.listener = listener;
    }

    /* 初始化确定和取消按钮的点击事件 */
    private void initListener() {
        this.btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
            }
        });
        this.btnCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelPriority();
                }
                dismiss();
            }
        });
    }

    /**
     * Has the same shape as InputDialog.PriorityListener: a confirm callback that takes a string,
     * and a cancel callback.
     */
    public interface PriorityListener {
        public void refreshPriorityUI(String input);

        public void cancelPriority();
    }
}
