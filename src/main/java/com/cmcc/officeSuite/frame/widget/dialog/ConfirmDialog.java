/*
 * Presents a two-button confirmation prompt whose title, message and button labels the caller sets
 * after construction. The no-argument constructor inflates the layout, looks up the views and
 * attaches the click handlers, so the setters work right after construction. Tapping the OK area
 * calls refreshPriorityUI and tapping the cancel area calls cancelPriority, each only when a
 * listener is set. Both then dismiss the dialog.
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
 * 
 * 确认对话框
 */
public class ConfirmDialog extends Dialog implements DialogInterface {
	/**
	 * The click targets are the LinearLayout containers, not the TextViews inside them, so a tap
	 * anywhere in a button's area counts.
	 */
	LinearLayout linearOk, linearCancel;
	TextView tv_title, tv_sure, tv_cancel,tv_content;
	private PriorityListener listener;

	public ConfirmDialog(Context context) {
		super(context, R.style.Mydialog);
		setContentView(R.layout.dialog_confirm);
		initView();
		initListener();
	}

	/**
	 * @param context
	 * @param listener
	 *            确定和取消时候的回调，需要复现接口里面的方法
	 */
	public ConfirmDialog(Context context, PriorityListener listener) {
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
	 * 设置确认框标题以及确定和取消按钮显示的文字标识
	 * 
	 * @param titleText
	 *            标题
	 * @param sureText
	 *            确定显示的文字
	 * @param cancleText
	 *            取消显示的文字
	 */
	public void setTitleAndBtns(String titleText, String sureText,
			String cancleText) {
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
		this.tv_content = (TextView)this.findViewById(R.id.tv_content);
	}

	/**
	 * Replaces the listener that both click handlers read at tap time; passing null makes the
	 * buttons only dismiss.
	 */
	public void setPriorityListener(PriorityListener listener) {
		this.listener = listener;
	}

	/* 初始化确定和取消按钮的点击事件 */
	private void initListener() {
		this.linearOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.refreshPriorityUI();
				dismiss();
			}
		});
		this.linearCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null)
					listener.cancelPriority();
				dismiss();
			}
		});
	}

	public interface PriorityListener {
		public void refreshPriorityUI();

		public void cancelPriority();
	}

}
