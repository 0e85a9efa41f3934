/*
 * Builds a full-screen PopupWindow menu with one row per button name and an optional icon per row,
 * then shows it below an anchor view found in the activity. Clicking a row passes its index to
 * LinkManAddClickListener and then dismisses the popup. Clicking the pop_background area only
 * dismisses it. The two constructors differ only in whether the right or left menu layout is used.
 */
package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 联系人弹出菜单
 */
public class LinkPopAddView {
	private PopupWindow popView;
	private Activity act;
	/**
	 * btnNames and drawableIds are parallel arrays. drawableIds needs at least btnNames.length
	 * entries, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	private String[] btnNames;
	private LinkManAddClickListener clikcListener;
	/**
	 * This is the id of the anchor view. It is looked up in act each time show is called, not when
	 * the popup is built.
	 */
	private int layoutId;

	public interface LinkManAddClickListener {
		void onPopClick(int position);
	}

	/**
	 * 对话框
	 * 
	 * @param act
	 *            当前Activity
	 * @param layoutId
	 *            弹出对话框位置的组建ID
	 * @param btnNames
	 *            按钮名称
	 * @param drawableIds
	 *            按钮背景图片
	 */
	public LinkPopAddView(Activity act, int layoutId, String[] btnNames,
			int[] drawableIds) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LinearLayout ll;
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout layout = (RelativeLayout) inflater.inflate(
				R.layout.util_pop_menutop_left, null);
		// MATCH_PARENT in both directions makes the popup cover the screen, so taps outside the
		// buttons land on pop_background and close it.
		popView = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());// 點擊windows外的地方會消失
		popView.setOutsideTouchable(true);
		// Being focusable lets the popup take key events, such as the back key, before the
		// activity does.
		popView.setFocusable(true);
		layout.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		LinearLayout ll_btns = (LinearLayout) layout.findViewById(R.id.ll_btns);
		for (int i = 0; i < btnNames.length; i++) {
			ll = (LinearLayout) inflater.inflate(
					R.layout.util_pop_menutop_button, null);
			// A 0 entry means no icon, so menu_ico keeps the visibility it has in the layout.
			if (drawableIds[i] != 0) {
				ImageView menu_ico = (ImageView) ll
						.findViewById(R.id.menu_ico);
				menu_ico.setBackgroundResource(drawableIds[i]);
				menu_ico.setVisibility(View.VISIBLE);
			}
			TextView mune_tv = (TextView) ll.findViewById(R.id.mune_tv);
			mune_tv.setText(btnNames[i]);
			LinearLayout mune_ll = (LinearLayout) ll
					.findViewById(R.id.mune_ll);
			// The loop index becomes the tag that the click listener reports. For example, the
			// third name gives position 2.
			mune_ll.setTag(i);
			mune_ll.setOnClickListener(onClicklistener);
			ll_btns.addView(ll);
		}
	}

	/**
	 * 
	 * @param act
	 *            当前Activity
	 * @param layoutId
	 *            弹出对话框位置的组建ID
	 * @param btnNames
	 *            按钮名称
	 * @param drawableIds
	 *            按钮背景图片
	 */
	public LinkPopAddView(Activity act, int layoutId, String[] btnNames,
			int[] drawableIds, boolean isRIGHT) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;

		LinearLayout ll;
		LayoutInflater inflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// When isRIGHT is true, the right menu layout is inflated. Otherwise the same left layout
		// as the other constructor is used.
		RelativeLayout layout = isRIGHT ? (RelativeLayout) inflater.inflate(
				R.layout.util_pop_menutop_right, null) : (RelativeLayout) inflater.inflate(
						R.layout.util_pop_menutop_left, null);
		popView = new PopupWindow(layout, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		popView.setBackgroundDrawable(new BitmapDrawable());// 點擊windows外的地方會消失
		popView.setOutsideTouchable(true);
		popView.setFocusable(true);
		layout.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		LinearLayout ll_btns = (LinearLayout) layout.findViewById(R.id.ll_btns);
		for (int i = 0; i < btnNames.length; i++) {
			ll = (LinearLayout) inflater.inflate(
					R.layout.util_pop_menutop_button, null);
			if (drawableIds[i] != 0) {
				ImageView menu_ico = (ImageView) ll
						.findViewById(R.id.menu_ico);
				menu_ico.setBackgroundResource(drawableIds[i]);
				menu_ico.setVisibility(View.VISIBLE);
			}
			TextView mune_tv = (TextView) ll.findViewById(R.id.mune_tv);
			mune_tv.setText(btnNames[i]);
			LinearLayout mune_ll = (LinearLayout) ll
					.findViewById(R.id.mune_ll);
			mune_ll.setTag(i);
			mune_ll.setOnClickListener(onClicklistener);
			ll_btns.addView(ll);
		}
	}

	public void show() {
		// The anchor is looked up in act's current content on every call.
		popView.showAsDropDown(act.findViewById(layoutId));
	}

	public void close() {
		// Calling close while the popup is not showing does nothing.
		if (popView != null && popView.isShowing()) {
			popView.dismiss();
		}
	}

	/**
	 * Only one listener is kept. Without one, a button click still dismisses the popup.
	 */
	public void setOnAddClicklistener(LinkManAddClickListener onClicklistener) {
		this.clikcListener = onClicklistener;
	}

	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructors attach it.
	 */
	private View.OnClickListener onClicklistener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.pop_background) {
				close();
			} else {
				// Only the button rows carry an Integer tag. The background is handled in the
				// branch above, before any cast.
				int position = (Integer) v.getTag();
				
				if(clikcListener!=null){
					clikcListener.onPopClick(position);
				}
				// The popup is dismissed after the callback, whether or not a listener is set.
				close();
			}
		}
	};
}
