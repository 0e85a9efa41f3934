/*
 * Base activity that notifies Anti_hijackingUtils on every resume and pause, and can lay a
 * full-screen guide image over the layout's FrameLayout parent until the user taps it. Whether a
 * guide still shows is remembered per flag through SPUtil, so each guide appears until it is
 * dismissed once.
 */
package com.cmcc.officeSuite.frame.ui;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.util.Anti_hijackingUtils;

public class BaseActivity extends FragmentActivity {

	/**
	 * 当前窗口的xml布局资源id
	 */
	private int layoutId;
	/**
	 * 引导页资源id(0表示没有设置引导页)
	 */
	private int guideResourceId = 0;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Both hooks notify Anti_hijackingUtils before calling super; subclasses that override
		// onResume or onPause must call super to keep it informed.
		Anti_hijackingUtils.getinstance().onResume();
		super.onResume();
	}

	@Override
	protected void onPause() {
		Anti_hijackingUtils.getinstance().onPause(this);
		super.onPause();
	}

	/**
	 * 引导页设置(当前不做任何处理)
	 */
	public void setGuideResId(int id, int imgResId, int activityLayoutId) {
	}

	/**
	 * 添加引导图片
	 */
	public void addGuideImage(final int flag) {
		// A missing key reads as true, so the guide shows until a tap stores false under
		// SP_PROMPT_FRAME plus the flag.
		if (SPUtil.getBoolean(Constants.SP_PROMPT_FRAME + flag, true)) {
			View view = getWindow().getDecorView().findViewById(layoutId);
			if (view != null) {
				ViewParent viewParent = view.getParent();
				if (viewParent instanceof FrameLayout) {
					final FrameLayout frameLayout = (FrameLayout) viewParent;
					// Zero means no guide resource, so nothing is added.
					if (guideResourceId != 0) {
						final ImageView imageView = new ImageView(this);

						FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						imageView.setLayoutParams(params);

						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						imageView.setImageResource(guideResourceId);
						imageView.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								frameLayout.removeView(imageView);
								SPUtil.putBoolean(Constants.SP_PROMPT_FRAME + flag, false);
							}
						});
						frameLayout.addView(imageView);
					}
				}
			}
		}
	}

}
