/*
 * Shows a dial pad in a popup window at the bottom of a given view and builds a phone number from
 * key taps. The constructor inflates the pad layout, wraps it in a PopupWindow and wires every key
 * to one click listener. Three keys also get a long-click listener for extra symbols. Each click
 * edits the number text. The text watcher then toggles the clear button, and the click listener
 * toggles the number row. The call key starts a call intent for the typed number. show() resets
 * the number before displaying the popup, and close() dismisses it only if it is open.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.officeSuite.R;

/**
 * 拨号盘弹出窗口
 * 
 */
public class ConverseDialPlateView {

	/**
	 * Used for the empty-number toast and for starting the call activity.
	 */
	private Context ctx;
	/**
	 * Anchor view the popup is shown against in show().
	 */
	private View view;
	private PopupWindow popView;
	/**
	 * Holds the typed number; every key handler reads its text, appends or trims, and writes the
	 * result back.
	 */
	private TextView tv_phone;
	/**
	 * Row holding the number; the click listener hides it whenever the trimmed number is empty.
	 */
	private RelativeLayout et_phone;
	/**
	 * Clear button; the text watcher shows it only while the number text is non-empty.
	 */
	private LinearLayout btn_clear;

	/** 人工拨打电话 */
	private View.OnClickListener clicklistener = new View.OnClickListener() {
		public void onClick(View v) {
			// Digit, '*' and '#' keys append their symbol to the end of the current text, so
			// tapping 1, 2, 3 yields "123".
			switch (v.getId()) {
			case R.id.dial_num1:
				tv_phone.setText(tv_phone.getText().toString().concat("1"));
				break;
			case R.id.dial_num2:
				tv_phone.setText(tv_phone.getText().toString().concat("2"));
				break;
			case R.id.dial_num3:
				tv_phone.setText(tv_phone.getText().toString().concat("3"));
				break;
			case R.id.dial_num4:
				tv_phone.setText(tv_phone.getText().toString().concat("4"));
				break;
			case R.id.dial_num5:
				tv_phone.setText(tv_phone.getText().toString().concat("5"));
				break;
			case R.id.dial_num6:
				tv_phone.setText(tv_phone.getText().toString().concat("6"));
				break;
			case R.id.dial_num7:
				tv_phone.setText(tv_phone.getText().toString().concat("7"));
				break;
			case R.id.dial_num8:
				tv_phone.setText(tv_phone.getText().toString().concat("8"));
				break;
			case R.id.dial_num9:
				tv_phone.setText(tv_phone.getText().toString().concat("9"));
				break;
			case R.id.dial_numx:
				tv_phone.setText(tv_phone.getText().toString().concat("*"));
				break;
			case R.id.dial_num0:
				tv_phone.setText(tv_phone.getText().toString().concat("0"));
				break;
			case R.id.dial_numj:
				tv_phone.setText(tv_phone.getText().toString().concat("#"));
				break;
			// Hides the pad without clearing the number; show() clears it on the next opening.
			case R.id.ibtn_kbhid:
				popView.dismiss();
				break;
			case R.id.btn_clear:
				tv_phone.setText("");
				break;
			case R.id.ibtn_back:
				String number = tv_phone.getText().toString();
				// Only a non-empty number is shortened, so substring never gets a negative end;
				// "123" becomes "12".
				if (number.length() > 0) {
					tv_phone.setText(number.substring(0, number.length() - 1));
				}
				break;

			case R.id.ibtn_call:
				// An empty number shows a toast instead of starting a call.
				if (tv_phone.getText() == null || "".equals(tv_phone.getText().toString())) {
					Toast.makeText(ctx, "请输入拨打的号码", Toast.LENGTH_SHORT).show();
				} else {
					// ACTION_CALL places the call directly with a tel: URI built from the raw
					// text, e.g. "tel:123".
					Intent call_intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tv_phone.getText().toString()));
					ctx.startActivity(call_intent);
				}
				break;
			default:
				break;
			}
			// Runs after every handled click, so the number row is visible only while the trimmed
			// text is non-empty.
			if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
				et_phone.setVisibility(View.INVISIBLE);
			} else {
				et_phone.setVisibility(View.VISIBLE);
			}

		}
	};

	/**
	 * Long presses add ',' on '*', '+' on '0' and ';' on '#'. Returning true consumes the event,
	 * so the ordinary click does not also append the key's own symbol.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			switch (v.getId()) {
			case R.id.dial_numx:
				tv_phone.setText(tv_phone.getText().toString().concat(","));
				break;
			case R.id.dial_num0:
				tv_phone.setText(tv_phone.getText().toString().concat("+"));
				break;
			case R.id.dial_numj:
				tv_phone.setText(tv_phone.getText().toString().concat(";"));
				break;

			}
			return true;
		}
	};

	/** 构造函数 */
	public ConverseDialPlateView(Context ctx, View view) {
		this.ctx = ctx;
		this.view = view;
		LayoutInflater mLayoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout popa = (RelativeLayout) mLayoutInflater.inflate(R.layout.contacts_dial_plate, null);
		// Spans the full width; its height fits the pad content.
		popView = new PopupWindow(popa, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		popView.setAnimationStyle(R.style.popupWindowAnimation);
		// A background drawable is needed for PopupWindow to react to outside touches and the back
		// key on older platform versions.
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 点击外面的控件也可以使得PopWindow dimiss
		popView.setOutsideTouchable(true);
		// 设置可以获得焦点
		popView.setFocusable(true);
		popView.setTouchable(true);

		et_phone = (RelativeLayout) popa.findViewById(R.id.et_phone);
		
		tv_phone = (TextView) popa.findViewById(R.id.tv_phone);
		// Attached before any text is set, so every later change, including show()'s reset,
		// updates the clear button.
		tv_phone.addTextChangedListener(textwatcher);
		btn_clear = (LinearLayout) popa.findViewById(R.id.btn_clear);
		
		/** 点击清空电话号码的按钮 */
		btn_clear.setOnClickListener(clicklistener);
		/** 隐藏键盘的按钮 */
		popa.findViewById(R.id.ibtn_kbhid).setOnClickListener(clicklistener);
		/** 拨打电话的按钮 */
		popa.findViewById(R.id.ibtn_call).setOnClickListener(clicklistener);
		/** 删除点击的按钮 */
		popa.findViewById(R.id.ibtn_back).setOnClickListener(clicklistener);
		/** 键盘点击事件 */
		popa.findViewById(R.id.dial_num1).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num2).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num3).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num4).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num5).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num6).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num7).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num8).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num9).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_numx).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_num0).setOnClickListener(clicklistener);
		popa.findViewById(R.id.dial_numj).setOnClickListener(clicklistener);

		// Only these three keys react to long presses.
		popa.findViewById(R.id.dial_numx).setOnLongClickListener(longClickListener);
		popa.findViewById(R.id.dial_num0).setOnLongClickListener(longClickListener);
		popa.findViewById(R.id.dial_numj).setOnLongClickListener(longClickListener);
	}

	public void show() {
		// Clears any number left from the previous opening before the pad appears.
		tv_phone.setText("");
		// Bottom centre of the window that holds view, with no offset.
		popView.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		// Dismisses only when showing, so calling it on a closed pad does nothing.
		if (popView != null) {
			if (popView.isShowing()) {
				popView.dismiss();
			}
		}
	}

	/**
	 * Converts dp to pixels by screen density, rounding to the nearest pixel: 10dp at density 1.5
	 * gives (int)(15 + 0.5) = 15.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	// 编辑电话号码
	private TextWatcher textwatcher = new TextWatcher() {
		public void onTextChanged(CharSequence sharSequence, int start, int before, int count) {
			// Any character shows the clear button; empty text hides it and frees its space
			// (GONE).
			if (sharSequence.length() > 0) {
				btn_clear.setVisibility(View.VISIBLE);
			} else {
				btn_clear.setVisibility(View.GONE);
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void afterTextChanged(Editable s) {
		}
	};

}
