/*
 * Wraps a Dialog in the red packet style that has a content text, a view button and a share
 * button. Only the close image is wired, and it dismisses the dialog. The caller sets the content
 * and the two button actions through the getters, then shows the dialog with getDialog().show().
 */
package com.cmcc.officeSuite.service.redenvelopes.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 抽中流量红包的对话框：查看红包、分享，右上角关闭。
 */
public class RedPackageDialog {
	private Dialog mDialog;
	private TextView mContentTv;
	private Button mReviewRedpackageBtn;
	private Button mShareBtn;

	public RedPackageDialog(Context context) {
		mDialog = new Dialog(context, R.style.RedPackageDialog);
		mDialog.setContentView(R.layout.dialog_redpackage);
		mContentTv = (TextView) mDialog.findViewById(R.id.redpackage_content_tv);
		mReviewRedpackageBtn = (Button) mDialog.findViewById(R.id.redpackage_review_redpackage_btn);
		mShareBtn = (Button) mDialog.findViewById(R.id.redpackage_share_btn);
		ImageView dismissIv = (ImageView) mDialog.findViewById(R.id.redpackage_dismiss_iv);
		dismissIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public TextView getContentTextView() {
		return mContentTv;
	}

	/**
	 * Neither button dismisses the dialog on its own, so a caller's listener must call dismiss if
	 * the dialog should close.
	 */
	public Button getReviewRedpackageBtn() {
		return mReviewRedpackageBtn;
	}

	public Button getShareBtn() {
		return mShareBtn;
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
