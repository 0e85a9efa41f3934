/*
 * Presents a prompt with a single OK button, like ConfirmDialog but without a cancel action. The
 * base constructor looks up the views and attaches the OK handler, after which the title, message
 * and button text may be set. A tap on the OK area calls refreshPriorityUI when a listener is set,
 * then dismisses the dialog.
 */
package com.cmcc.officeSuite.frame.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 只有确定按钮的确认对话框
 */
public class ConfirmSingleBtnDialog extends Dialog implements DialogInterface {
	LinearLayout linearOk;
	TextView tv_title, tv_sure,tv_content;
	private PriorityListener listener;

	public ConfirmSingleBtnDialog(Context context) {
		super(context, R.style.Mydialog);
		setContentView(R.layout.dialog_single_confirm);
		initView();
		initListener();
	}

	/**
	 * @param context
	 * @param listener
	 *            确定时候的回调，需要复现接口里面的方法
	 */
	public ConfirmSingleBtnDialog(Context context, PriorityListener listener) {
		this(context);
		this.listener = listener;
	}
	
	/**
	 * 设置显示的提示内容
	 */
	public void setPromptContext(String contentText){
		this.tv_content.setText(contentText);
	}

	/**
	 * 设置确认框标题以及确定按钮显示的文字标识
	 * 
	 * @param titleText
	 *            标题
	 * @param sureText
	 *            确定显示的文字
	 * @param cancleText 没有添加取消按钮的信息
	 */
	public void setTitleAndBtns(String titleText, String sureText,
			String cancleText) {
		// Only the title and OK label are written; the cancel text argument is not used.
		this.tv_title.setText(titleText);
		this.tv_sure.setText(sureText);
	}

	/* 初始化对话框中控件 */
	private void initView() {
		this.linearOk = (LinearLayout) this.findViewById(R.id.ll_button_ok);
		this.tv_title = (TextView) this.findViewById(R.id.tv_title);
		this.tv_sure = (TextView) this.findViewById(R.id.tv_sure);
		this.tv_content = (TextView)this.findViewById(R.id.tv_content);
	}

	public void setPriorityListener(PriorityListener listener) {
		this.listener = listener;
	}

	/* 初始化确定点击事件 */
	private void initListener() {
		// The click target is the LinearLayout around the label, so a tap anywhere in the button
		// area counts.
		this.linearOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.refreshPriorityUI();
				dismiss();
			}
		});
	}

	/**
	 * Holds a single callback and is a separate type from ConfirmDialog.PriorityListener, even
	 * though the names match.
	 */
	public interface PriorityListener {
		public void refreshPriorityUI();
	}

}
