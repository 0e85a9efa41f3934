/*
 * Shows a text-entry dialog with a title and OK and cancel buttons, and hands the typed text to a
 * PriorityListener. The constructor fetches the input method service, then looks up the views and
 * attaches the click handlers, so the setters can be used before show. show raises the soft
 * keyboard shortly after the window appears. On OK, the current text of the input field goes to
 * refreshPriorityUI; on cancel, cancelPriority is called.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

public class InputDialog extends Dialog implements DialogInterface {
    private LinearLayout linearOk, linearCancel;
    private TextView tv_title, tv_sure, tv_cancel;
    private EditText et_input;
    private PriorityListener listener;
    private InputMethodManager imm;

    public InputDialog(Context context) {
        super(context, R.style.Mydialog);
        setContentView(R.layout.dialog_input);
        // Kept for show, which toggles the keyboard through it.
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        initView();
        initListener();
    }

    /**
     * @param context
     * @param listener 确定和取消时候的回调，需要复现接口里面的方法
     */
    public InputDialog(Context context, PriorityListener listener) {
        this(context);
        this.listener = listener;
    }

    /**
     * Unlike getTitle, this checks for a missing title view and then returns an empty string.
     * Concatenating with "" turns the CharSequence into a String.
     */
    public String getTitleContent() {
        if (tv_title != null) {
            return "" + tv_title.getText();
        }
        return "";
    }

    @Override
    public void show() {
        super.show();
        // The toggle is posted 10 ms later on a Handler bound to the calling thread's looper, so
        // it runs after show has returned. toggleSoftInput shows the keyboard if it is hidden and
        // hides it if it is shown.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 10);
    }

    /**
     * 设置确认框标题以及确定和取消按钮显示的文字标识
     * @param titleText 标题
     * @param sureText  确定显示的文字
     * @param cancleText 取消显示的文字
     */
    public void setTitleAndBtns(String titleText, String sureText, String cancleText) {
        this.tv_title.setText(titleText);
        this.tv_sure.setText(sureText);
        this.tv_cancel.setText(cancleText);
    }


    /* 初始化对话框中控件 */
    private void initView() {
        this.linearOk = (LinearLayout) this.findViewById(R.id.ll_button_ok);
        this.linearCancel = (LinearLayout) this.findViewById(R.id.ll_button_cancel);
        this.tv_title = (TextView) this.findViewById(R.id.tv_title);
        this.tv_sure = (TextView) this.findViewById(R.id.tv_sure);
        this.tv_cancel = (TextView) this.findViewById(R.id.tv_cancel);
        this.et_input = (EditText) this.findViewById(R.id.et_input);
    }

    public void setPriorityListener(PriorityListener listener) {
        this.listener = listener;
    }

    public String getTitle() {
        return tv_title.getText().toString();
    }

    /**
     * 设置输入框的内容
     */
    public void setInput(String inputStr) {
        this.et_input.setText(inputStr);
    }

    /* 初始化确定和取消按钮的点击事件 */
    private void initListener() {
        this.linearOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String input = et_input.getText().toString();
                // OK closes the dialog only when a listener is set; without one the tap does
                // nothing, while cancel always dismisses.
                if (listener != null) {
                    listener.refreshPriorityUI(input);
                    dismiss();
                }
            }
        });
        this.linearCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.cancelPriority();
                }
                dismiss();
            }
        });
    }

    public interface PriorityListener {
        public void refreshPriorityUI(String input);

        public void cancelPriority();
    }

}
