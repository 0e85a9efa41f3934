/*
 * Supplies each TabHost tab with an empty zero-size View, so the tab widget works while the
 * visible page is drawn elsewhere.
 */
package com.cmcc.officeSuite.frame.widget;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost内容占位: 每个tab给出一个空View，真正的页面由MainActivity用Fragment显示在realtabcontent中
 */
public class DummyTabContent implements TabHost.TabContentFactory {

	private Context mContext;

	public DummyTabContent(Context context) {
		mContext = context;
	}

	@Override
	public View createTabContent(String tag) {
		View v = new View(mContext);
		v.setMinimumWidth(0);
		v.setMinimumHeight(0);
		return v;
	}
}
