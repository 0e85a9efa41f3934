/*
 * Shows a download-style progress dialog. Callers set a maximum and then feed byte counts, which
 * are scaled to kilobytes or megabytes. Each update is posted to a Handler built in onCreate,
 * which redraws the bar, the "done/total" text and the percentage. setDMax picks the unit that
 * setDProgress then uses, so setDMax must be called first. The cancel row forwards clicks to the
 * IDialogOnclickInterface given to the constructor.
 */
package com.cmcc.officeSuite.service.sys.version.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyProgressDialog extends Dialog implements View.OnClickListener {
	View view;
	private static final NumberFormat nf = NumberFormat
			.getPercentInstance();
	private static final DecimalFormat df = new DecimalFormat(
			"###.##");
	private MyProgressBar mProgress;
	private TextView mProgressNumber;
	private TextView mProgressPercent;
	private double dMax;
	private double dProgress;
	public static final int K = 1024;
	public static final int M = 1048576;
	/**
	 * Divisor shared by setDMax and setDProgress; K means values are shown in kilobytes, M in
	 * megabytes.
	 */
	private int middle = K;// 判断当前单位是kb还是M
	/**
	 * Last whole percent drawn. Because it starts at 0, a progress of 0% leaves the views at their
	 * layout defaults, and that includes the first message sent from onCreate.
	 */
	private int prev = 0;
	private Handler mViewUpdateHandler;

	private LinearLayout ll_button_cancel;
	Context context;

	public interface IDialogOnclickInterface {
		public void leftOnclick(View v);
	}

	public MyProgressDialog(Context context, int diaResStyle,
			IDialogOnclickInterface dialogOnclickInterface) {
		super(context, diaResStyle);
		this.context = context;
		this.dialogOnclickInterface = dialogOnclickInterface;
	}

	private IDialogOnclickInterface dialogOnclickInterface;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		mViewUpdateHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				double precent = dProgress / dMax;
				// Redraws only when the whole percent changes. Example: a max of 5,242,880 bytes
				// gives unit M and dMax 5; a progress of 2,621,440 gives 2.5, so the bar is set to
				// 50 and the texts read 2.5M/5M and 50%.
				if (prev != (int) (precent * 100)) {
					mProgress.setProgress((int) (precent * 100));
					mProgressNumber.setText(df.format(dProgress) + (middle == K ? "K/" : "M/")
							+ df.format(dMax) + (middle == K ? "K" : "M"));
					mProgressPercent.setText(nf.format(precent));
					prev = (int) (precent * 100);
				}
			}
		};
		view = inflater.inflate(R.layout.view_dialog_progress, null);
		mProgress = (MyProgressBar) view.findViewById(R.id.progressbar);
		mProgressNumber = (TextView) view.findViewById(R.id.top_content);
		mProgressPercent = (TextView) view.findViewById(R.id.middle_content);
		ll_button_cancel = (LinearLayout) view
				.findViewById(R.id.ll_button_cancel);
		ll_button_cancel.setOnClickListener(this);

		setContentView(view);
		onProgressChanged();
		super.onCreate(savedInstanceState);
	}

	private void onProgressChanged() {
		mViewUpdateHandler.sendEmptyMessage(0);
	}

	public double getDMax() {
		return dMax;
	}

	public void setDMax(double max) {
		// A max of exactly 1,048,576 is not above M, so it stays in K and shows as 1024K.
		if (max > M) {
			middle = M;
		} else {
			middle = K;
		}
		dMax = max / middle;
	}

	public double getDProgress() {
		return dProgress;
	}

	public void setDProgress(double progress) {
		// Divides by the unit from the latest setDMax call; the Handler used by onProgressChanged
		// exists only after onCreate has run.
		dProgress = progress / middle;
		onProgressChanged();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_button_cancel:
			// Passes the dialog's root view to the callback, not the clicked row.
			dialogOnclickInterface.leftOnclick(view);
			break;
		default:
			break;
		}
	}
}
