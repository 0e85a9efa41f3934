/*
 * A full-screen popup over a translucent backdrop that shows one of two menu layouts at the bottom
 * of the screen. Each layout is inflated once, on its first show, and cached. Clicks on the listed
 * item ids go to PopuWindowInterface.sendView, and a click that reaches the layout root closes the
 * window. init sets size, backdrop, focus and animation and is meant to run before either show
 * method.
 */
package com.cmcc.officeSuite.frame.widget.popupwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cmcc.officeSuite.R;

/**
 * "更多"弹出窗口：消息页的发送菜单(showMoreWindow)和联系人页的更多菜单(showLinkWindow)。
 * 点中的菜单项交给PopuWindowInterface.sendView，点空白处关闭。
 */
public class MoreWindow extends PopupWindow {
	/**
	 * Item ids wired in the send-menu layout; ids the layout lacks are skipped.
	 */
	private static final int[] MORE_ITEM_IDS = { R.id.msg_send_public_rl, R.id.msg_send_notice_ll, R.id.msg_send_news_ll,
			R.id.msg_send_short_message_ll, R.id.msg_send_mission_ll, R.id.msg_send_client_ll, R.id.ll_send_notice };
	private static final int[] LINK_ITEM_IDS = { R.id.msg_send_message_rl, R.id.msg_back_ll };

	private Activity mContext;
	private PopuWindowInterface mInterface;
	private View mMoreView;
	private View mLinkView;

	public MoreWindow(Activity context, PopuWindowInterface popuWindowInterface) {
		mContext = context;
		mInterface = popuWindowInterface;
	}

	public void init() {
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setFocusable(true);
		setOutsideTouchable(true);
		setAnimationStyle(R.style.popupWindowAnimation);
	}

	public void showMoreWindow(View anchor) {
		if (mMoreView == null) {
			mMoreView = createView(R.layout.popwindow_msg_info_more, MORE_ITEM_IDS);
		}
		// Both menus share this one window, so the content is swapped before each show.
		setContentView(mMoreView);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	public void showLinkWindow(View anchor) {
		if (mLinkView == null) {
			mLinkView = createView(R.layout.popwindow_link_main_more, LINK_ITEM_IDS);
		}
		setContentView(mLinkView);
		showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 是否显示"发送客户经理"一项(客户经理自己不显示)
	 */
	public void viewShow(boolean show) {
		// Affects only a layout that is already inflated, so a call before the first
		// showMoreWindow changes nothing.
		if (mMoreView != null) {
			mMoreView.findViewById(R.id.msg_send_client_ll).setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void close() {
		if (isShowing()) {
			dismiss();
		}
	}

	private View createView(int layoutId, int[] itemIds) {
		View view = LayoutInflater.from(mContext).inflate(layoutId, null);
		View.OnClickListener itemListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mInterface.sendView(v);
			}
		};
		for (int id : itemIds) {
			View item = view.findViewById(id);
			if (item != null) {
				item.setOnClickListener(itemListener);
			}
		}
		// Items handle their own clicks, so only clicks that land outside them reach the root and
		// close the window.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		return view;
	}
}
