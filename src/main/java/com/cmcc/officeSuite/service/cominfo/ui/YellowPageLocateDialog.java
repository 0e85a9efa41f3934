package com.cmcc.officeSuite.service.cominfo.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 定位城市对话框: 标题、进度条、状态文字和两个按钮, 按钮行可整体隐藏
 */
public class YellowPageLocateDialog extends Dialog {

	private ProgressBar progressBar;
	private TextView messageView;
	private Button positiveButton;
	private Button negativeButton;
	private View buttonParent;

	public YellowPageLocateDialog(Context context) {
		super(context);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getMessageView() {
		return messageView;
	}

	public Button getPositiveButton() {
		return positiveButton;
	}

	public Button getNegativeButton() {
		return negativeButton;
	}

	public View getButtonParent() {
		return buttonParent;
	}

	public static class Builder {
		private final Context context;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveText = text;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			this.negativeText = text;
			this.negativeListener = listener;
			return this;
		}

		public Dialog create() {
			final YellowPageLocateDialog dialog = new YellowPageLocateDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.yp_locate_dialog, null);
			dialog.setTitle(title);
			dialog.progressBar = (ProgressBar) layout.findViewById(R.id.yp_locate_progress);
			dialog.messageView = (TextView) layout.findViewById(R.id.yp_locate_message);
			dialog.positiveButton = (Button) layout.findViewById(R.id.yp_locate_positive);
			dialog.negativeButton = (Button) layout.findViewById(R.id.yp_locate_negative);
			dialog.buttonParent = layout.findViewById(R.id.yp_locate_buttons);
			dialog.messageView.setText(message);
			dialog.positiveButton.setText(positiveText);
			dialog.negativeButton.setText(negativeText);
			dialog.positiveButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (positiveListener != null) {
						positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.negativeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (negativeListener != null) {
						negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
