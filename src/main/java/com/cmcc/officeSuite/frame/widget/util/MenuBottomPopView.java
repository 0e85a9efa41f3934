/*
 * Builds a full-width popup menu for an activity, with one row per supplied label and a cancel
 * control. Both constructors inflate a shell layout, make the popup close on outside touches, and
 * tag each generated row with its array index. The shared click listener sends cancel and
 * background taps to close() and every other tap to onPopClick with that index. Callers override
 * onPopClick to act on a choice and then call show(); the default onPopClick only closes the menu.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

public class MenuBottomPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;// 弹层依附的父布局id
	private String[] btnNames;

	public MenuBottomPopView(Activity act,int layoutId,String[] btnNames) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;
		LayoutInflater mLayoutInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout v = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.util_pop_menubottom, null);
		// Width fills the parent and height wraps the rows, so the menu spans the screen width and
		// is only as tall as its buttons.
		popView = new PopupWindow(v,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// 必须设置，否则获取不了焦点和popupWindow外的事件
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置window可以获取外部焦点
		popView.setOutsideTouchable(true);
		// 单击时事件，关闭
		v.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		v.findViewById(R.id.btn_cancle).setOnClickListener(onClicklistener);
		
		LinearLayout btns = (LinearLayout) v.findViewById(R.id.ll_btns);
		// 中间的按钮布局集合
		for (int i=0;i<btnNames.length;i++) {
			LinearLayout ll = (LinearLayout) mLayoutInflater.inflate(R.layout.util_pop_menubottom_button, null);
			Button btn = (Button) ll.findViewById(R.id.menu_btn);
			// The tag is the index into btnNames. The listener casts it back to Integer, so every
			// view that reaches its else branch must carry an Integer tag.
			btn.setTag(i);
			btn.setText(btnNames[i]);
			btn.setOnClickListener(onClicklistener);
			btns.addView(ll);
		}

	}

	/**
	 * This variant uses a different shell layout whose rows show an icon beside the label.
	 * imageIds needs at least btnNames.length entries, because each row reads imageIds[i].
	 */
	public MenuBottomPopView(Activity act,int layoutId,String[] btnNames,int[] imageIds) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;
		LayoutInflater mLayoutInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout v = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.pop_mission_menubottom, null);
		popView = new PopupWindow(v,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		// 必须设置，否则获取不了焦点和popupWindow外的事件
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置window可以获取外部焦点
		popView.setOutsideTouchable(true);
		// 单击时事件，关闭
		v.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		v.findViewById(R.id.btn_cancle).setOnClickListener(onClicklistener);
		
		LinearLayout btns = (LinearLayout) v.findViewById(R.id.ll_btns);
		// 带图标的按钮布局集合
		for (int i=0;i<btnNames.length;i++) {
			LinearLayout ll = (LinearLayout) mLayoutInflater.inflate(R.layout.pop_mission_button, null);
			LinearLayout textLl = (LinearLayout) ll.findViewById(R.id.pop_text_ll);
			ImageView textIv = (ImageView) ll.findViewById(R.id.pop_text_iv);
			TextView textTv = (TextView) ll.findViewById(R.id.pop_text_tv);
			// Here the whole row layout is clickable and tagged rather than an inner button, so a
			// tap anywhere in row i reports index i.
			textLl.setOnClickListener(onClicklistener);
			textLl.setTag(i);
			textIv.setBackgroundDrawable(act.getResources().getDrawable(imageIds[i]));
			textTv.setText(btnNames[i]);
			btns.addView(ll);
		}

	}

	/**
	 * Both constructors share this listener, which routes by view id. For example, tapping the
	 * third generated row carries tag 2 and calls onPopClick(2).
	 */
	OnClickListener onClicklistener = new OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == R.id.btn_cancle){
				// 取消按钮
				close();
			} else if(view.getId() == R.id.pop_background){
				close();
			} else {
				int postion = (Integer) view.getTag();
				onPopClick(postion);
			}
		}
	};
	
	/**
	 * 弹层主体部分点击事件
	 * 
	 * @param postion
	 *            点击的位置(中间的按钮0.1.2.3.4计算)
	 */
	public void onPopClick(int postion) {
		// An override that does not call super or close() leaves the menu open after a choice.
		close();
	}

	public void show() {
		// layoutId must resolve to a view in the activity's current content, because that view's
		// window is what the popup is shown over.
		popView.showAtLocation((View) act.findViewById(layoutId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		// The isShowing check turns a repeat call on an already hidden menu into a no-op.
		if (popView != null) {
			if (popView.isShowing()) {
				popView.dismiss();
			}
		}
	}

	public boolean isShowing(){
		
		// popView is assigned in both constructors, so it is non-null here.
		return popView.isShowing();
	}
}
