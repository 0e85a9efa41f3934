/*
 * A dialog with a title, a message and two buttons, built from a layout in onCreate. The negative
 * button always cancels. The positive button's text and action come from the caller. The setters
 * write to views looked up in onCreate, so they only work after the dialog has been created, for
 * example after show().
 */
package com.cmcc.officeSuite.service.more.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 
 * 功能：自定义dialog
 */
public class MyDialog extends Dialog {
	private TextView mTitleTv;
	private TextView mContentTv;
	private Button mNegativeBtn;
	private Button mPositiveBtn;

	private LinearLayout mMydialogLL;
	public MyDialog(Context context) {
		super(context);
	}
	public MyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_my);
		mTitleTv = (TextView) findViewById(R.id.mydialog_title_tv);
		mContentTv = (TextView) findViewById(R.id.mydialog_content_tv);
		mNegativeBtn = (Button) findViewById(R.id.mydialog_negative_btn);
		mPositiveBtn = (Button) findViewById(R.id.mydialog_positive_btn);
		mMydialogLL = (LinearLayout)findViewById(R.id.mydialog_ll);
		// Alpha 200 out of 255 makes the panel background partly see-through.
		mMydialogLL.getBackground().setAlpha(200);
		
		mNegativeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dialog.cancel runs any cancel listener and then dismisses the dialog.
				cancel();
			}
		});
	}

	/**
	 * 设置标题
	 * @param title
	 */
	public void setTitle(String title){
		mTitleTv.setText(title);
	}
	/**
	 * 设置内容
	 * @param content
	 */
	public void setContent(String content){
		mContentTv.setText(content);
	}
	/**
	 * 设置取消按钮
	 * @param res:按钮文字
	 */
	public void setNegativeButton(String res){
		mNegativeBtn.setText(res);
	}
	/**
	 * 设置确定按钮
	 * @param res:按钮文字
	 * @param onClickListener：确定之后的动作
	 */
	public void setPositiveButton(String res,View.OnClickListener onClickListener){
		mPositiveBtn.setText(res);
		// The caller's listener replaces any earlier one, and the dialog stays open unless that
		// listener closes it.
		mPositiveBtn.setOnClickListener(onClickListener);
	}
	@Override
	public void cancel() {
		super.cancel();
	}
}
