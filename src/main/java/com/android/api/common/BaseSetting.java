/*
 * Base for settings stores: each instance wraps one SharePreferenceUtil opened at the given path,
 * and removeAll clears everything stored under it.
 */
package com.android.api.common;

import android.content.Context;

import com.android.api.utils.android.SharePreferenceUtil;

/**
 * 数据存储类BaseSetting
 */
public abstract class BaseSetting {

	protected SharePreferenceUtil sp = null;
	
	/**
	 * 初始化
	 * @param context
	 * @param path
	 */
	public BaseSetting(Context context ,String path){
		sp = new SharePreferenceUtil(context ,path);
	}
	
	/**
	 * 删除sharePreference所有对象
	 */
	public void removeAll(){
		sp.removeAll();
	}
}
