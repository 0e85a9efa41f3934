package com.cmcc.officeSuite.service.contacts.linkman.view;

import android.view.View;

/**
 * 列表项按钮的点击监听(即 View.OnClickListener)
 */
public interface OnClickListener extends View.OnClickListener {
}
