/*
 * Wraps a Dialog in the red packet style that has a title, content, a layout container and cancel,
 * continue and confirm buttons. All three buttons start out just dismissing the dialog. Callers
 * set the texts through the getters, change the buttons' visibility or listeners, then call show.
 */
package com.cmcc.officeSuite.service.redenvelopes.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 提示对话框：标题、内容，取消/继续/确定三个按钮(确定默认隐藏)。
 */
public class RedPackageTipDialog {
	private Dialog mDialog;
	private TextView mTitleTv;
	private TextView mContentTv;
	private RelativeLayout mRl;
	private Button mCancelBtn;
	private Button mGoonBtn;
	private Button mOkBtn;

	public RedPackageTipDialog(Context context) {
		mDialog = new Dialog(context, R.style.RedPackageDialog);
		mDialog.setContentView(R.layout.dialog_redpackagetip);
		mTitleTv = (TextView) mDialog.findViewById(R.id.redpackagetip_title_tv);
		mContentTv = (TextView) mDialog.findViewById(R.id.redpackagetip_content_tv);
		mRl = (RelativeLayout) mDialog.findViewById(R.id.rl);
		mCancelBtn = (Button) mDialog.findViewById(R.id.redpackagetip_cancel_btn);
		mGoonBtn = (Button) mDialog.findViewById(R.id.redpackagetip_goon_btn);
		mOkBtn = (Button) mDialog.findViewById(R.id.redpackagetip_ok_btn);
		// One listener instance is shared by all three buttons.
		View.OnClickListener dismiss = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		};
		// A caller's setOnClickListener replaces this dismiss, so that listener must call dismiss
		// itself to close the dialog.
		mCancelBtn.setOnClickListener(dismiss);
		mGoonBtn.setOnClickListener(dismiss);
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

	/**
	 * The container is exposed so callers can change it, for example its visibility, together with
	 * the buttons.
	 */
	public RelativeLayout getRelativeLayout() {
		return mRl;
	}

	public Button getCancelBtn() {
		return mCancelBtn;
	}

	public Button getGoonBtn() {
		return mGoonBtn;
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
