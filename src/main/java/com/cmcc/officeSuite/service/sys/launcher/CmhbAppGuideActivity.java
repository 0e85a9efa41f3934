/*
 * Shows the first-run guide: four inflated layouts are paged in a ViewPager, with a row of dot
 * indicators that follows the selected page. Opening the guide clears the per-version first-launch
 * flag, so the launcher will not send the user here again for this version. MyAdapter adds and
 * removes the shared page views held in listPic. A tap on iv_start_weibo in a page opens
 * LoginActivity and closes the guide. listPic and listDot must stay the same length, because the
 * page index is used directly as a dot index.
 */
package com.cmcc.officeSuite.service.sys.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.OfficeSuiteApplication;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.login.ui.LoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页的activity
 **/
public class CmhbAppGuideActivity extends BaseActivity{

	private ViewPager viewPager;
	private ViewGroup viewGroup;
    Context context = this;
	/**
	 * Each page view is created once and reused. instantiateItem adds the same instance every
	 * time, so destroyItem must remove a page before it can be added again.
	 */
	List<View> listPic = new ArrayList<View>();
	List<ImageView> listDot = new ArrayList<ImageView>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.launcher_guide_activity);

		LayoutInflater inflater = LayoutInflater.from(this);

		// The key is the launch flag joined with the app version, so a new version starts with the
		// key unset and the launcher reads its default of true.
		SPUtil.putBoolean(Constants.SP_OPEN_LAUNCHER + OfficeSuiteApplication.version,false);

		viewPager = (ViewPager) findViewById(R.id.launcher_viewpager);
		viewGroup = (ViewGroup) findViewById(R.id.launcher_viewpager_dotgroup);

		listPic.add(inflater.inflate(R.layout.guide_item_05, null));
		listPic.add(inflater.inflate(R.layout.guide_item_06, null));
		listPic.add(inflater.inflate(R.layout.guide_item_02, null));
		listPic.add(inflater.inflate(R.layout.guide_item_04, null));
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(new MyAdapter());

		viewPager.setOnPageChangeListener(new MyListener());

		// 初始化几个dot圆点
		for (int i = 0; i < listPic.size(); i++) {

			ImageView imageView = new ImageView(context);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			listDot.add(imageView);

			if (i == 0) {
				listDot.get(i).setBackgroundResource(R.drawable.guide_dot_white);
			} else {
				listDot.get(i).setBackgroundResource(R.drawable.guide_dot_black);
			}

			// Each dot is 15 by 15 pixels with a 10-pixel margin on both sides, so neighbouring
			// dots sit 20 pixels apart.
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(15, 15));
			layoutParams.leftMargin = 10;
			layoutParams.rightMargin = 10;
			viewGroup.addView(imageView, layoutParams);

		}

	}

	/**
	 * viewpager监听事件
	 */
	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// The modulo keeps the index inside the dot list. With four pages the position is
			// already 0 to 3, so it maps to itself, for example 2 % 4 = 2.
			setImageBackground(position % listPic.size());
		}
		
		private void setImageBackground(int selectItems) {
			for (int i = 0; i < listDot.size(); i++) {
				if (i == selectItems) {
					listDot.get(i).setBackgroundResource(R.drawable.guide_dot_black);
				} else {
					listDot.get(i).setBackgroundResource(R.drawable.guide_dot_white);
				}
			}
		}

	}

	/**
	 * viewpager适配器
	 */
	class MyAdapter extends PagerAdapter {

		public int getCount() {
			return listPic.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			// A page is matched by the view itself, because instantiateItem returns that view as
			// its key object.
			return arg0 == arg1;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listPic.get(position));
		}

		public Object instantiateItem(View container, final int position) {
			((ViewPager) container).addView(listPic.get(position));
			// The findViewById result is used without a check, so every guide layout must contain
			// iv_start_weibo. The listener is set again each time the page is instantiated.
			listPic.get(position).findViewById(R.id.iv_start_weibo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,LoginActivity.class);
					startActivity(intent);
					// Finishing removes the guide, so pressing Back on the login screen does not
					// return to it.
					finish();					
				}
			});
			return listPic.get(position);
		}
	}
}
