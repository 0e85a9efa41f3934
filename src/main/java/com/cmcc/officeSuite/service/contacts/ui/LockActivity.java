/*
 * Checks each finished pattern from the LockPatternView against the one saved under the logged-in
 * mobile number. Failures are counted in preferences under the same number, so the lockout
 * survives closing and reopening the screen. After MAX_TRIES failures the view stops taking input,
 * and only the forget flow is left: request an SMS code, type it into an InputDialog, send it to
 * reset, then on success wipe the local pattern and count and open LockSetupActivity. Both network
 * calls run in AsyncTasks and touch the UI only in onPostExecute.
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.frame.util.privateUtil.InterfaceServlet;
import com.cmcc.officeSuite.frame.widget.dialog.InputDialog;
import com.cmcc.officeSuite.service.contacts.view.LockPatternView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码验证: 进入通讯录前绘制已设置的图案, 通过后返回 lockVerify=true;
 * 忘记时凭短信动态码重置, 再重新设置
 */
public class LockActivity extends BaseActivity implements LockPatternView.OnPatternListener {

	/** 允许的错误次数 */
	private static final int MAX_TRIES = 5;

	/** 错误次数的保存键前缀 */
	static final String SP_WRONG_COUNT = "lock_wrong_count_";

	private LockPatternView lockPatternView;
	private TextView tvHint;
	/**
	 * Logged-in mobile, used as the suffix of both preference keys, so each user on the device has
	 * their own pattern and failure count.
	 */
	private String me;
	/**
	 * In-memory copy of the persisted count: loaded in onCreate and written back on every failure.
	 */
	private int wrongCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock);
		me = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "");
		((TextView) findViewById(R.id.topbar_tv)).setText("手势密码");
		findViewById(R.id.topbar_ib_1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvHint = (TextView) findViewById(R.id.lock_hint_tv);
		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		// The count is stored as a string and defaults to "0". Restoring it here means reopening
		// does not give new tries; a saved 5 disables input at once.
		wrongCount = Integer.parseInt(SPUtil.getString(SP_WRONG_COUNT + me, "0"));
		if (wrongCount >= MAX_TRIES) {
			lockPatternView.disableInput();
			tvHint.setText("错误次数过多，请通过忘记手势密码重置");
		}
		findViewById(R.id.lock_forget_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				forgetGesture();
			}
		});
	}

	/** 与保存的图案比较 */
	public static boolean checkPattern(String saved, List<LockPatternView.Cell> pattern) {
		// An empty saved value never matches, not even an empty drawing. Otherwise the drawing
		// must equal the saved digit string exactly, order included.
		return !TextUtils.isEmpty(saved) && saved.equals(LockPatternView.patternToString(pattern));
	}

	/**
	 * The start, clear and cell-added callbacks stay empty because only the finished pattern is
	 * checked.
	 */
	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {
	}

	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		String saved = SPUtil.getString(Constants.SP_GESTURESECRIT + me, "");
		if (checkPattern(saved, pattern)) {
			// Success resets the persisted count, so the next visit starts with all tries again.
			SPUtil.putString(SP_WRONG_COUNT + me, "0");
			Intent data = new Intent();
			data.putExtra("lockVerify", true);
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		wrongCount++;
		// The count is saved before the hint changes, so leaving the screen right after a failure
		// still keeps it.
		SPUtil.putString(SP_WRONG_COUNT + me, String.valueOf(wrongCount));
		// Red stays until the next touch-down, which calls clearPattern.
		lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		if (wrongCount >= MAX_TRIES) {
			lockPatternView.disableInput();
			tvHint.setText("错误次数过多，请通过忘记手势密码重置");
		} else {
			// For example, after the third failure this shows 5 - 3 = 2 tries left.
			tvHint.setText("密码错误，还可以再输入" + (MAX_TRIES - wrongCount) + "次");
		}
	}

	/** 忘记手势密码: 取短信动态码, 输入后重置 */
	private void forgetGesture() {
		// A JSONException in the background becomes null, which onPostExecute reports as an empty
		// server reply.
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return InterfaceServlet.getForgetGestureSms(me);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result == null) {
					ToastUtil.show("服务器返回数据为空");
					return;
				}
				// The server message is shown whether or not succ is true; the code dialog opens
				// only on success.
				ToastUtil.show(result.optString("msg"));
				if (!result.optBoolean("succ")) {
					return;
				}
				// Confirm hands the typed code to refreshPriorityUI. An empty code only shows a
				// toast and sends nothing, and cancel does nothing.
				InputDialog dialog = new InputDialog(LockActivity.this, new InputDialog.PriorityListener() {
					@Override
					public void cancelPriority() {
					}

					@Override
					public void refreshPriorityUI(String code) {
						if (TextUtils.isEmpty(code)) {
							ToastUtil.show("请输入动态码");
						} else {
							resetGesture(code);
						}
					}
				});
				dialog.setTitleAndBtns("请输入短信动态码", "确定", "取消");
				dialog.show();
			}
		}.execute();
	}

	private void resetGesture(final String code) {
		new AsyncTask<String, String, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					return InterfaceServlet.resetGesture(me, code);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			protected void onPostExecute(JSONObject result) {
				if (result == null) {
					ToastUtil.show("服务器返回数据为空");
					return;
				}
				if (result.optBoolean("succ")) {
					// Clearing the saved pattern makes checkPattern fail for every drawing until
					// setup stores a new one. Resetting the count ends the lockout.
					SPUtil.putString(Constants.SP_GESTURESECRIT + me, "");
					SPUtil.putString(SP_WRONG_COUNT + me, "0");
					Intent intent = new Intent(LockActivity.this, LockSetupActivity.class);
					intent.putExtra("isMainAct", true);
					startActivity(intent);
					// Finishing removes this locked screen from the back stack, so the user goes
					// straight to setting a new pattern.
					finish();
				} else {
					ToastUtil.show(result.optString("msg"));
				}
			}
		}.execute();
	}
}
