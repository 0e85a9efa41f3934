/*
 * Wraps a Dialog in the red packet style that holds one text and one button. Its close view
 * dismisses the dialog. The caller fills the text and wires the button through the getters, then
 * shows the dialog with getDialog.
 */
package com.cmcc.officeSuite.service.redenvelopes.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 抢红包结果对话框：一段文字、一个按钮，右上角关闭。
 */
public class GrabRedPackageDialog {
	private Dialog mDialog;
	private TextView mTextTv;
	private Button mButtonBt;

	public GrabRedPackageDialog(Context context) {
		mDialog = new Dialog(context, R.style.RedPackageDialog);
		mDialog.setContentView(R.layout.dialog_grabredpackage);
		mTextTv = (TextView) mDialog.findViewById(R.id.grabredpackage_text_tv);
		mButtonBt = (Button) mDialog.findViewById(R.id.grabredpackage_button_bt);
		mDialog.findViewById(R.id.grabredpackage_dismiss_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public TextView getTextTv() {
		return mTextTv;
	}

	/**
	 * The button has no listener here, so it does nothing until the caller sets one.
	 */
	public Button getButttonBt() {
		return mButtonBt;
	}

	public void dismiss() {
		mDialog.dismiss();
	}
}
