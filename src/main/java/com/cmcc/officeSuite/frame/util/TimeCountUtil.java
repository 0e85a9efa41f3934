/*
 * Countdown for a verification-code button: while the timer runs, the button is unclickable and
 * shows the seconds left, and when it finishes the button becomes clickable again with its prompt
 * text.
 */
package com.cmcc.officeSuite.frame.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.Button;

import com.cmcc.officeSuite.R;

public class TimeCountUtil extends CountDownTimer {
	private Activity mActivity;
	private Button btn;// 按钮

	public TimeCountUtil(Activity activity, long millisInFuture, long countDownInterval, Button btn) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		mActivity = activity;
		this.btn = btn;
	}

	@SuppressLint("NewApi") @Override
	public void onTick(long millisUntilFinished) {
		btn.setClickable(false);// 设置不能点击
		// Integer division truncates, so 59500 ms remaining shows as 59.
		btn.setText(millisUntilFinished / 1000 + "秒后重新发送");// 设置倒计时时间
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_time_blue));
	}

	@SuppressLint("NewApi") @Override
	public void onFinish() {
		btn.setText("获取验证码");
		btn.setClickable(true);// 重新获得点击
		btn.setBackground(mActivity.getResources().getDrawable(R.drawable.btn_time_blue));
	}
}
