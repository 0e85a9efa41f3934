/*
 * Shows a modal loading dialog with an animated image and a message line, defaulting to a fixed
 * waiting text. The animation starts, and the message is applied, whenever the dialog window's
 * focus changes rather than in a constructor.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;

public class MyLoadingDialog extends Dialog{

	Context context;
	private ImageView wLoading;
	private TextView text_update;
	/**
	 * This default is shown unless the three-argument constructor replaces it.
	 */
	String name = "正在加载,请稍后";
	
	public MyLoadingDialog(Context context,int theme) {
		super(context,theme);
		setContentView(R.layout.a_loading_wait);
		this.context = context;
		wLoading = (ImageView) findViewById(R.id.ani_img);
		text_update = (TextView) findViewById(R.id.text_update);
	}
	
	public MyLoadingDialog(Context context) {
		this(context,R.style.dialogNeed);
		this.context = context;
	}
	
	public MyLoadingDialog(Context context,int theme,String name) {
		this(context,R.style.dialogNeed);
		// The name is stored after the delegated constructor has run. It only reaches the TextView
		// on a focus change, so it is in place before the dialog first shows.
		this.name = name;
		this.context = context;
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// This runs on every focus change, whether focus is gained or lost, so the animation
		// restarts and the text is reapplied each time.
		Animation loadingAni = AnimationUtils.loadAnimation(context, R.anim.loading_ani);
		wLoading.startAnimation(loadingAni);
		text_update.setText(name);
		super.onWindowFocusChanged(hasFocus);
	}
}
