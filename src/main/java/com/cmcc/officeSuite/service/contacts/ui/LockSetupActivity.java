/*
 * Runs a gesture-password setup as a four-step state machine: draw a pattern, accept or redraw it,
 * draw it again, then confirm the match. `step` plus the saved first pattern and the `confirm`
 * flag drive `updateView`, which sets the button labels and pattern input for each step.
 * `onPatternDetected` moves between steps. The button handler saves the pattern under keys
 * suffixed with the user's mobile number and reports it to the server. Leaving by back or the
 * top-left button is refused while the per-user gesture flag in the SP_NAME preferences is "yes".
 */
package com.cmcc.officeSuite.service.contacts.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.common.network.AsyncRequest;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.ui.MainActivity;
import com.cmcc.officeSuite.frame.util.ToastUtil;
import com.cmcc.officeSuite.service.contacts.view.LockPatternView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手势密码设置页面
 * @ClassName: LockSetup 
 * @Description: 设置手势密码
 *
 */
public class LockSetupActivity extends BaseActivity implements LockPatternView.OnPatternListener, View.OnClickListener{
	//第1步
	private static final int STEP_1 = 1;
	//第2步
	private static final int STEP_2 = 2;
	//第3步
	private static final int STEP_3 = 3;
	//第4步
	private static final int STEP_4 = 4;
	//上一次的选择的图案
	private List<LockPatternView.Cell> choosePattern;
	//是否确认成功
	private boolean confirm = false;
	//当前步骤
	private int step;
	//左上角按钮
	private LinearLayout image;
	//手势密码面板
	private LockPatternView lockPatternView;
	//左侧按钮
	private Button leftButton;
	//右侧按钮
	private Button rightButton;

	/**
	 * Mobile number read once in onCreate; it suffixes every preference key, so each user keeps
	 * separate gesture data. It defaults to an empty string when none is stored.
	 */
	private String me = "";
	
	/**
	 * True when the caller passed isMainAct; exit paths then just finish instead of also starting
	 * MainActivity.
	 */
	private boolean isMainAct;
	
	private TextView tvSkip;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lock_setup);
		isMainAct = getIntent().getBooleanExtra("isMainAct", false);
		
		tvSkip = (TextView) findViewById(R.id.speak_tv);
		tvSkip.setText("跳过");
		tvSkip.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!isMainAct) {
					Intent intent = new Intent(LockSetupActivity.this,MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});
		tvSkip.setVisibility(View.VISIBLE);
		
		//从共享文件中获取手机号
		me = SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE, "");
		
		((TextView)findViewById(R.id.topbar_tv)).setText("手势密码设置");
		image=(LinearLayout)findViewById(R.id.topbar_ib_1);
		image.setOnClickListener(this);

		lockPatternView = (LockPatternView) findViewById(R.id.lock_pattern);
		lockPatternView.setOnPatternListener(this);
		leftButton = (Button) findViewById(R.id.left_btn);
		rightButton = (Button) findViewById(R.id.right_btn);

		step = STEP_1;
		updateView();
	}

	// 根据界面状态更新视图
	private void updateView() {
		// STEP_1 clears the stored pattern and confirm flag for a fresh start. STEP_2 and a
		// successful STEP_4 disable input so the shown pattern can't be overwritten before a
		// button is pressed.
		switch (step) {
		// 初始的第一步
		case STEP_1:
			leftButton.setText(R.string.cancel);
			rightButton.setText("");
			rightButton.setEnabled(false);
			choosePattern = null;
			confirm = false;
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
			// 确定的按钮状态
		case STEP_2:
			leftButton.setText(R.string.try_again);
			rightButton.setText(R.string.goon);
			rightButton.setEnabled(true);
			lockPatternView.disableInput();
			break;
			
			// 再次绘制
		case STEP_3:
			leftButton.setText(R.string.cancel);
			rightButton.setText("");
			rightButton.setEnabled(false);
			lockPatternView.clearPattern();
			lockPatternView.enableInput();
			break;
			// 最终的确认步骤
		case STEP_4:
			leftButton.setText(R.string.cancel);
			if (confirm) {
				rightButton.setText(R.string.confirm);
				rightButton.setEnabled(true);
				lockPatternView.disableInput();
			} else {
				rightButton.setText("");
				// On a mismatch input stays enabled and `choosePattern` is kept, so the next
				// drawing is compared again and can still reach a successful STEP_4.
				lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				lockPatternView.enableInput();
				rightButton.setEnabled(false);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 左上角按钮事件
		case R.id.topbar_ib_1:
			SharedPreferences sp = getSharedPreferences("SP_NAME",
					MODE_PRIVATE);
			// The open-gesture flag is cleared before the exit check, so it is false even when
			// leaving is refused.
			SPUtil.putBoolean(Constants.SP_OPEN_GESTURE+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),false);
			// 需取消
			if ("yes".equals(sp.getString(Constants.SP_ISGESTURE + me, ""))) {
				Toast.makeText(LockSetupActivity.this, "无法退出，请按提示设置密码", Toast.LENGTH_SHORT).show();
			} 
			// 不需取消
			else {
				Intent intent = new Intent(LockSetupActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
			}
			
			break;
		// 左侧按钮
		case R.id.left_btn:
			if(!isMainAct) {
				if(step==STEP_1){
					Intent intent = new Intent(LockSetupActivity.this, MainActivity.class);
					startActivity(intent);
					finish();
				}
			}
			
			// Outside STEP_1 the left button restarts from STEP_1; only a press already in STEP_1
			// (with isMainAct false) leaves for MainActivity.
			step=STEP_1;
			updateView();
			break;
		// 右侧按钮
		case R.id.right_btn:
			// 继续的状态
			if (step == STEP_2) {
				step = STEP_3;
				updateView();
			} else if (step == STEP_4) {
				// 确定按钮事件
				SPUtil.putString(Constants.SP_GESTURESECRIT+me, LockPatternView.patternToString(choosePattern));
				SPUtil.putString(Constants.SP_GESTUREEXSIT+me, "yes");
				SPUtil.putString(LockActivity.SP_WRONG_COUNT + me, "0");
				JSONObject req = new JSONObject();
				try {
					req.put("mobile", SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE));
					req.put("updateType", "handPWD");
					req.put("value", LockPatternView.patternToString(choosePattern));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				AsyncRequest.request(req, "do.updateEmpSafe", new AsyncRequest.OnResponseListener<JSONObject>() {

					@Override
					public void onProgressUpdate(int progress) {
						
					}

					@Override
					public void onResponse(JSONObject response) {
						if (response == null) {
							ToastUtil.show("服务器返回数据空");
						} else {
							// Only a non-null response turns the gesture on and closes the screen;
							// a null response shows a toast and leaves the user here.
							SPUtil.putBoolean(Constants.SP_OPEN_GESTURE+SPUtil.getString(Constants.SP_LOGIN_EMPLOYEEMOBILE),true);
							if(!isMainAct) {
								startActivity(new Intent(LockSetupActivity.this,MainActivity.class));
							}
							finish();
						}
					}
				});
			}
			break;
		}
	}

	@Override
	public void onPatternStart() {
	}

	@Override
	public void onPatternCleared() {
	}

	@Override
	public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

	}

	/**
	 * 当手势绘制结束时，判断状态来更新视图
	 */
	@Override
	public void onPatternDetected(List<LockPatternView.Cell> pattern) {
		// Drawings under four cells are rejected without changing step, e.g. a 3-cell stroke in
		// STEP_3 leaves the first pattern in place.
		if (pattern.size() < 4) {
			Toast.makeText(this, R.string.lockpattern_recording_incorrect_too_short, Toast.LENGTH_LONG).show();
			lockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		} else if (choosePattern == null) {
			// A copy is kept so the stored pattern doesn't depend on the list object the view
			// passes in.
			choosePattern = new ArrayList<LockPatternView.Cell>(pattern);
			step = STEP_2;
			updateView();
		} else {
			// Compared by `List.equals`, so the same cells in the same order are needed: drawing
			// cells A,B,C,D back as D,C,B,A sets confirm to false.
			if (choosePattern.equals(pattern)) {
				confirm = true;
			} else {
				confirm = false;
			}
			step = STEP_4;
			updateView();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back shares the top-left button's rule but doesn't check isMainAct, so leaving always
		// starts MainActivity.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			SharedPreferences sp =getSharedPreferences("SP_NAME", MODE_PRIVATE);
			if("yes".equals(sp.getString(Constants.SP_ISGESTURE+me, ""))){
				Toast.makeText(LockSetupActivity.this, "无法退出，请按提示设置密码", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent=new Intent(this,MainActivity.class);
				startActivity(intent);
				finish();
			}
		}
		// Returns true for every key, so no key event reaches the default handling.
		return true;
	}
}
