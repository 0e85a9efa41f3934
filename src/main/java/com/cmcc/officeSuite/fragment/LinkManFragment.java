/*
 * A fragment whose key hook always returns false, so the host handles every key.
 */
package com.cmcc.officeSuite.fragment;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

/**
 * 联系人页: 宿主Activity先把按键交给它处理
 */
public class LinkManFragment extends Fragment {

	/**
	 * @return true 表示按键已被本页处理，宿主不再处理
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
