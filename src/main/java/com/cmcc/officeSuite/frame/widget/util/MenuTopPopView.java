/*
 * Builds a menu popup that covers the whole window and lists labels, each with an optional icon.
 * Tapping the background closes it, and tapping a row calls onPopClick with that row's index.
 * Unlike the bottom menus, no cancel button is wired, so the menu closes through the background,
 * the default row handler, or an explicit close() call.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

/**
 * 顶部弹出的下拉菜单 */
public class MenuTopPopView {
	private PopupWindow popView;
	private Activity act;
	private int layoutId;// 弹层依附的父布局id
	String[] btnNames;
	public MenuTopPopView(Activity act,int layoutId,String[] btnNames,int[] ivid) {
		this.act = act;
		this.layoutId = layoutId;
		this.btnNames = btnNames;
		LayoutInflater mLayoutInflater = (LayoutInflater) act
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RelativeLayout v = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.util_pop_menutop, null);
		// Both dimensions fill the parent, so the popup covers the window and pop_background
		// receives taps outside the menu rows.
		popView = new PopupWindow(v,LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		// 必须设置，否则获取不了焦点和popupWindow外的事件
		popView.setBackgroundDrawable(new BitmapDrawable());
		// 设置window可以获取外部焦点
		popView.setOutsideTouchable(true);
		// 单击时事件，关闭
		v.findViewById(R.id.pop_background).setOnClickListener(onClicklistener);
		
		LinearLayout btns = (LinearLayout) v.findViewById(R.id.ll_btns);
		// 中间的按钮布局集合
		for (int i=0;i<btnNames.length;i++) {
			LinearLayout ll = (LinearLayout) mLayoutInflater.inflate(R.layout.util_pop_menutop_button, null);
			// ivid must be at least as long as btnNames. A 0 entry skips the icon, leaving the
			// icon view at the visibility set in the row layout; for example, {someIcon, 0} makes
			// only the first row's icon visible.
			if(ivid[i] != 0){
				ImageView menuIv = (ImageView)ll.findViewById(R.id.menu_ico);
				menuIv.setBackgroundResource(ivid[i]);
				menuIv.setVisibility(View.VISIBLE);
			}
			TextView tv = (TextView)ll.findViewById(R.id.mune_tv);
			tv.setText(btnNames[i]);
			LinearLayout llMune = (LinearLayout)ll.findViewById(R.id.mune_ll);
			// The tag is on the row layout, so a tap anywhere in the row reports its index.
			llMune.setTag(i);
			llMune.setOnClickListener(onClicklistener);
			btns.addView(ll);
		}

	}

	OnClickListener onClicklistener = new OnClickListener() {
		public void onClick(View view) {
			// Only pop_background is matched by id. Every other view given this listener is a row
			// carrying an Integer tag.
			if(view.getId() == R.id.pop_background){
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
		// An override that does not call super or close() keeps the menu on screen after a choice.
		close();
	}

	public void show() {
		// Because the popup fills the parent, this placement covers the whole window of the
		// layoutId view.
		popView.showAtLocation((View) act.findViewById(layoutId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public void close() {
		if (popView != null) {
			if (popView.isShowing()) {
				popView.dismiss();
			}
		}
	}

}
