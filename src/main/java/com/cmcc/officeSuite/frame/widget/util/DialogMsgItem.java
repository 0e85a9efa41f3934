/*
 * A dialog with three tappable text options. It forwards the tapped option, with the view given at
 * construction, to a registered callback and then closes. The option views are looked up in
 * onCreate, which runs when the dialog is first shown or created. So leftRightGone() and
 * annGroupUI() only work after that point.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 三个按钮的操作弹出框
 * 
 */
public class DialogMsgItem extends Dialog implements android.view.View.OnClickListener {
	private IDialogOnclickInterface dialogOnclickInterface;
	private Context context;
	private TextView leftTextView, middleTextView, rightTextView;
	/**
	 * Passed back unchanged to whichever callback method is called.
	 */
	private View view;

	public DialogMsgItem(Context context, int theme, View view) {
		super(context, theme);
		this.context = context;
		this.view = view;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_item_dialog);

		leftTextView = (TextView) findViewById(R.id.textview_one);
		middleTextView = (TextView) findViewById(R.id.textview_two);
		rightTextView = (TextView) findViewById(R.id.textview_three);
		leftTextView.setOnClickListener(this);
		middleTextView.setOnClickListener(this);
		rightTextView.setOnClickListener(this);
	}

	/**
	 * UI切换，隐藏左右按钮，仅留中间按钮
	 */
	public void leftRightGone() {
		leftTextView.setVisibility(View.GONE);
		rightTextView.setVisibility(View.GONE);
	}

	/**
	 * 公告UI切换，隐藏右侧按钮，左边和中间改名字
	 */
	public void annGroupUI() {
		rightTextView.setVisibility(View.GONE);
		leftTextView.setText("修改");
		middleTextView.setText("删除");
	}

	@Override
	public void onClick(View v) {
		// Each option calls the callback only if one is set and then always dismisses, so without
		// a callback a tap just closes the dialog.
		switch (v.getId()) {
		case R.id.textview_one:
			if (dialogOnclickInterface != null) {
				dialogOnclickInterface.leftOnclick(view);
			}
			dismiss();
			break;
		case R.id.textview_two:
			if (dialogOnclickInterface != null) {
				dialogOnclickInterface.middleOnclick(view);
			}
			dismiss();
			break;
		case R.id.textview_three:
			if (dialogOnclickInterface != null) {
				dialogOnclickInterface.rightOnclick(view);
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置监听
	 * 
	 * @param dialogOnclickInterface
	 */
	public void setDialogOnclickInterface(IDialogOnclickInterface dialogOnclickInterface) {
		// Replaces any earlier callback; null makes the options only close the dialog.
		this.dialogOnclickInterface = dialogOnclickInterface;
	}

	/**
	 * 定义监听接口
	 * 
	 */
	public interface IDialogOnclickInterface {
		void leftOnclick(View view);

		void middleOnclick(View view);

		void rightOnclick(View view);
	}
}
