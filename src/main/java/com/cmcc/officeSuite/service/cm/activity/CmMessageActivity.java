/*
 * Two-page message screen with a recent-chat fragment and an all-contacts fragment in a ViewPager,
 * plus two tab labels, a sliding underline image and a title. Tapping a tab label moves the pager
 * to that page. Selecting a page animates the underline from the previous page to the new one,
 * recolours the labels, copies the active label into the title and, for the chat page, refreshes
 * that fragment. Underline geometry is computed once in InitImageView and read by the page
 * listener when it is constructed.
 */
package com.cmcc.officeSuite.service.cm.activity;

import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.cm.fragment.AllContactsFragment;
import com.cmcc.officeSuite.service.cm.fragment.LateChatFragment;
import com.cmcc.officeSuite.service.mettings.adapter.FragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 沟通消息
 */
public class CmMessageActivity extends BaseActivity implements View.OnClickListener {

	private ImageView mTabLineIv;
	private TextView mTabChat;
	private TextView mTabContacts;
	private TextView tvTitle;
	private LinearLayout llChat,llContacts;
	private ViewPager mPageVp;
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LateChatFragment lateChatFragment;
	private AllContactsFragment allContactsFragment;
	private FragmentAdapter mFragmentAdapter;
	private int screenWidth;
	/**
	 * Left margin of the underline inside its tab, in pixels.
	 */
	private int offset = 0;
	/**
	 * Underline width in pixels: a quarter of the screen width.
	 */
	private int bmpW;
	/**
	 * Page the underline currently rests on; it is the start point of the next slide animation.
	 */
	private int currIndex = 0;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_message_activity);
		bindOnClickListener(findViewById(R.id.ibtn_top_back));

		// InitImageView must run first: MyOnPageChangeListener, created in initView, reads offset
		// and bmpW when it is built, and with zero values the underline would not slide.
		InitImageView();
		initView();
	}

	private void bindOnClickListener(View... views) {
		for (View view : views) {
			view.setOnClickListener(this);
		}
	}
	
	
	private void initView() {
		tvTitle=(TextView)findViewById(R.id.tv_title);
		mPageVp = (ViewPager) findViewById(R.id.viewpager);
		mTabChat = (TextView) findViewById(R.id.id_chat_tv);
		mTabContacts = (TextView) findViewById(R.id.id_contacts_tv);
		llChat=(LinearLayout)findViewById(R.id.id_tab_chat);
		llContacts=(LinearLayout)findViewById(R.id.id_tab_contacts_ll);
		// The listener is attached after setCurrentItem(0), so onPageSelected does not fire for
		// the first page; the initial title is set here instead.
		tvTitle.setText(mTabChat.getText());
		llChat.setOnClickListener(new MyOnClickListener(0));
		llContacts.setOnClickListener(new MyOnClickListener(1));
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
		
		lateChatFragment = new LateChatFragment();
		allContactsFragment = new AllContactsFragment();
		// The order of adding fixes the page indices: 0 is chat and 1 is contacts, matching the
		// tab listeners and the switch in onPageSelected.
		fragments.add(lateChatFragment);
		fragments.add(allContactsFragment);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				fragments);
		mPageVp.setAdapter(mFragmentAdapter);
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());
	}

    private static final int pageSize = 2;

	private void InitImageView() {
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;
		bmpW = screenWidth / 4;
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm); 
		int screenW = dm.widthPixels;// 获取分辨率宽度
		// Centres the underline in its half-width tab; on a 1080 px screen bmpW is 270 and offset
		// is (540 - 270) / 2 = 135.
		offset = (screenW / pageSize - bmpW) / pageSize;// 计算偏移量

		Matrix matrix = new Matrix();
		// Shifts the underline image right by offset so it starts centred under the first tab.
		matrix.postTranslate(offset, 0);
		mTabLineIv.setImageMatrix(matrix);// 设置动画初始位置
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		public void onClick(View v) {
			mPageVp.setCurrentItem(index);
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Distance between the two tab positions: 135 * 2 + 270 = 540 on a 1080 px screen, exactly
		 * half the width.
		 */
		int one = offset * pageSize + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * pageSize;// 页卡1 -> 页卡3 偏移量
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Slides from the old tab position to the new one, e.g. 0 to 540 px when moving from
			// page 0 to page 1.
			Animation animation = new TranslateAnimation(one * currIndex, one
					* arg0, 0, 0);
			currIndex = arg0;
			// Keeps the underline at the end position after the animation; without this it would
			// snap back to the start.
			animation.setFillAfter(true);
			animation.setDuration(300);
			mTabLineIv.startAnimation(animation);
			// Clears both highlights before the selected tab is coloured below.
			resetColor();
			
			switch (arg0) {
			case 0:
				mTabChat.setTextColor(getResources().getColor(R.color.title_text_6));
				tvTitle.setText(mTabChat.getText());
				// The chat list is reloaded every time its page becomes visible again.
				lateChatFragment.refresh();
				break;

			case 1:
				mTabContacts.setTextColor(getResources().getColor(R.color.title_text_6));
				tvTitle.setText(mTabContacts.getText());
				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

	}
	
	public void resetColor() {
		mTabChat.setTextColor(getResources().getColor(R.color.text_color_black));
		mTabContacts.setTextColor(getResources().getColor(R.color.text_color_black));
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back button is the only view bound through bindOnClickListener, so this is the only
		// case that fires.
		case R.id.ibtn_top_back:
			finish();
			break;
		default:
			break;
		}
	}


	
}
