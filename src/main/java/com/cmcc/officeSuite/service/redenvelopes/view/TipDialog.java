/*
 * Wraps a Dialog in the red packet style that has a title, content, and cancel and confirm
 * buttons. Both buttons start out just dismissing the dialog. Callers set the texts and any
 * actions through the getters, then call show.
 */
package com.cmcc.officeSuite.service.redenvelopes.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 提示对话框：标题、内容，取消/确定按钮。
 */
public class TipDialog {
	private Dialog mDialog;
	private TextView mTitleTv;
	private TextView mContentTv;
	private Button mCancelBtn;
	private Button mOkBtn;

	public TipDialog(Context context) {
		mDialog = new Dialog(context, R.style.RedPackageDialog);
		mDialog.setContentView(R.layout.dialog_tip);
		mTitleTv = (TextView) mDialog.findViewById(R.id.tip_title_tv);
		mContentTv = (TextView) mDialog.findViewById(R.id.tip_content_tv);
		mCancelBtn = (Button) mDialog.findViewById(R.id.tip_cancel_btn);
		mOkBtn = (Button) mDialog.findViewById(R.id.tip_ok_btn);
		// Both buttons share this listener. Setting a new listener on one of them replaces the
		// dismiss, so that listener must close the dialog itself.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		mCancelBtn.setOnClickListener(dismiss);
		mOkBtn.setOnClickListener(dismiss);
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public TextView getTitleView() {
		return mTitleTv;
	}

	public TextView getContentView() {
		return mContentTv;
	}

	public Button getCancelBtn() {
		return mCancelBtn;
	}

	public Button getOkBtn() {
		return mOkBtn;
	}

	public void show() {
		mDialog.show();
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
