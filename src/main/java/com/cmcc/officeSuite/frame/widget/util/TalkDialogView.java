/*
 * A dialog with the dialogNeed style and the chat_dialogdia layout whose window takes neither
 * touches nor focus; the caller shows and hides it.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;

import com.cmcc.officeSuite.R;

/**
 * 按住录音时屏幕中间显示的"正在录音"提示框，松手后隐藏
 */
public class TalkDialogView extends Dialog {

	public TalkDialogView(Context context) {
		super(context, R.style.dialogNeed);
		setContentView(R.layout.chat_dialogdia);
		// 提示框不抢触摸，手指松开的事件仍交给按住的按钮
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
	}
}
