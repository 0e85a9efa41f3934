/*
 * Shows and removes a floating window with the caller's directory entry. phonecallmenu looks up
 * the number, builds the view and adds it through WindowManager; callidle removes it. callView is
 * the state they share and points only to the window currently added.
 */
package com.cmcc.officeSuite.service.sys.callerIdDiaplay;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.util.privateUtil.DbHandle;

import org.json.JSONObject;

/**
 * 来电显示窗口: 来电/去电时在屏幕上方显示对方在企业通讯录中的姓名和部门，挂机时关闭
 */
public class ServiceUtil {

	private Context context;
	private Intent intent;
	private WindowManager windowManager;
	private View callView;

	public ServiceUtil(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	/**
	 * 显示号码对应的通讯录信息(先按手机号，再按短号查找)，通讯录中没有则不显示
	 */
	public void phonecallmenu(String phone) {
		if (phone == null || "".equals(phone)) {
			return;
		}
		// Looks up the full mobile number first and tries the short number only when that finds
		// nothing.
		JSONObject emp = DbHandle.queryDeptNameByMobile(phone);
		if (emp == null) {
			emp = DbHandle.queryDeptNameByShortMobile(phone);
		}
		if (emp == null) {
			return;
		}
		// Removes any window still showing before a new one is added, so at most one is on screen.
		callidle();
		callView = LayoutInflater.from(context).inflate(R.layout.callid_layout, null);
		((TextView) callView.findViewById(R.id.tvname)).setText(emp.optString("empName"));
		((TextView) callView.findViewById(R.id.tvphone)).setText(phone);
		((TextView) callView.findViewById(R.id.tvcp)).setText(emp.optString("depName"));
		callView.findViewById(R.id.tvclose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				callidle();
			}
		});
		WindowManager.LayoutParams params = new WindowManager.LayoutParams();
		// A phone-type overlay over other apps; not focusable, so key input stays with the app
		// underneath.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
		params.format = PixelFormat.TRANSLUCENT;
		// Full width and only as tall as its content, pinned to the top edge.
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.gravity = Gravity.TOP;
		windowManager.addView(callView, params);
	}

	/**
	 * 关闭来电显示窗口
	 */
	public void callidle() {
		// The null check makes repeat calls, from the close button or a hang-up, do nothing once
		// the window is gone.
		if (callView != null) {
			windowManager.removeView(callView);
			callView = null;
		}
	}
}
