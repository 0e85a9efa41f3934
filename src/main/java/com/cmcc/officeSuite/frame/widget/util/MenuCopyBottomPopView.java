/*
 * Builds the same bottom popup menu as the plain variant from the same shell and row layouts. Each
 * row click also passes along a text that was stored earlier through setCopyContent. A caller
 * stores the text, calls show(), and overrides onPopClick(position, content) to handle the chosen
 * index; the default only closes the popup.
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
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cmcc.officeSuite.R;

/**
 * 可复制的menu
 *
 */
public class MenuCopyBottomPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;// 弹层依附的父布局id
	String[] btnNames;
	/**
	 * Stays null until setCopyContent is called. It is read only when a row is tapped, so text set
	 * after show() but before a tap still reaches onPopClick.
	 */
	String copyContent;
	public MenuCopyBottomPopView(Activity act,int layoutId,final String[] btnNames) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;
		LayoutInflater mLayoutInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout v = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.util_pop_menubottom, null);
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
			// The row index becomes the tag that the listener casts back to Integer for
			// onPopClick.
			btn.setTag(i);
			btn.setText(btnNames[i]);
			btn.setOnClickListener(onClicklistener);
			btns.addView(ll);
		}

	}

	OnClickListener onClicklistener = new OnClickListener() {
		public void onClick(View view) {
			if (view.getId() == R.id.btn_cancle){
				// 取消按钮
				close();
			} else if(view.getId() == R.id.pop_background){
				close();
			} else {
				int postion = (Integer) view.getTag();
				// Passes the content as it stands at the moment of the tap, together with the row
				// index.
				onPopClick(postion,copyContent);
			}
		}
	};
	
	/**
	 * 弹层主体部分点击事件
	 * 
	 * @param postion
	 *            点击的位置(中间的按钮0.1.2.3.4计算)
	 */
	public void onPopClick(int postion,String content) {
		// The default ignores the content and only closes the popup.
		close();
	}

	public void show() {
		popView.showAtLocation((View) act.findViewById(layoutId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		if (popView != null) {
			if (popView.isShowing()) {
				popView.dismiss();
			}
		}
	}
	/**
	 * Replaces any earlier value. close() does not clear it, so later clicks reuse the same text
	 * until it is set again.
	 */
	public void setCopyContent(String msg){
		this.copyContent = msg;
	}
}
