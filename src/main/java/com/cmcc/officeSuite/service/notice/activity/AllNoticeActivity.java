/*
 * Shows notices in three swipeable tabs, each a NoticeFragment that learns its tab index from a
 * "position" argument. Tapping a tab header pages the ViewPager. Every page change slides the
 * underline image and highlights that tab's title. The create-notice button appears only when the
 * stored notice permission flag is true.
 */
package com.cmcc.officeSuite.service.notice.activity;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Constants;
import com.cmcc.officeSuite.frame.common.SPUtil;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.service.notice.fragment.NoticeFragment;

/**
 * 全部公告页面
 * 
 * @ClassName: AllNoticeActivity
 * @Description: 显示全部公告界面
 */
public class AllNoticeActivity extends BaseActivity {

	// 分页片控件
	private ViewPager mPageVp;
	// 顶部的几个TextView
	private TextView tvGet, tvSet, tvRecycle;
	private LinearLayout llGet, llSet, llRecycle;
	// 一个Imageview移动的线
	private ImageView mTabLineIv;
	// 滚动线的位移相关问题
	private static final int pageSize = 3;
	/**
	 * Left margin that centres the underline under the first tab.
	 */
	private int offset = 0;// 动画图片偏移量
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Underline width, a quarter of the screen width.
	 */
	private int bmpW;// 动画图片宽度
	private int screenWidth;// 屏幕宽度
	private LinearLayout llBack;
	// 分页片的Adapter
	private MyAdapter mFragmentAdapter;

	private LinearLayout llCreateNotice;
	private NoticeFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_notice);
		// Must run before initView, because MyOnPageChangeListener copies offset and bmpW into its
		// own fields when it is constructed.
		InitImageView();
		// 初始化标题栏
		initView();
	}

	private void initView() {
		mPageVp = (ViewPager) findViewById(R.id.viewpager);
		tvGet = (TextView) findViewById(R.id.tv_get);
		tvSet = (TextView) findViewById(R.id.tv_set);
		tvRecycle = (TextView) findViewById(R.id.tv_recycle);

		llGet = (LinearLayout) findViewById(R.id.id_tab_get);
		llSet = (LinearLayout) findViewById(R.id.id_tab_set);
		llRecycle = (LinearLayout) findViewById(R.id.id_tab_recycle);

		llBack = (LinearLayout) findViewById(R.id.ll_back);
		llCreateNotice = (LinearLayout) findViewById(R.id.ll_create_notice);
		// The permission flag defaults to false, so the create button stays hidden unless true was
		// stored.
		if(SPUtil.getBoolean(Constants.SP_NOTICE_PERMISSION, false)){
			llCreateNotice.setVisibility(View.VISIBLE);
		}else{
			llCreateNotice.setVisibility(View.GONE);
		}

		llGet.setOnClickListener(new MyOnClickListener(0));
		llSet.setOnClickListener(new MyOnClickListener(1));
		llRecycle.setOnClickListener(new MyOnClickListener(2));

		// 返回
		llBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// 创建公告
		llCreateNotice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				startActivity(new Intent(AllNoticeActivity.this, CreateNoticeActivity.class));
			}
		});

		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);
		// ViewPager初始化
		mFragmentAdapter = new MyAdapter(getSupportFragmentManager());
		mPageVp.setAdapter(mFragmentAdapter);
		// 设置默认显示界面
		mPageVp.setCurrentItem(0);
		mPageVp.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	private void InitImageView() {
		mTabLineIv = (ImageView) findViewById(R.id.id_tab_line_iv);

		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindow().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		screenWidth = outMetrics.widthPixels;

		this.bmpW = screenWidth / 4;

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: a screen 1080 px wide gives bmpW 270 and offset (360 - 270) / 2 = 45, which
		// places the underline in the middle of the first 360 px tab.
		offset = (screenW / 3 - bmpW) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		mTabLineIv.setImageMatrix(matrix);
	}

	public void resetColor() {
		tvGet.setTextColor(getResources().getColor(R.color.text_color_black));
		tvSet.setTextColor(getResources().getColor(R.color.text_color_black));
		tvRecycle.setTextColor(getResources().getColor(R.color.text_color_black));
	}

	private class MyAdapter extends FragmentPagerAdapter {

		public MyAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only for pages it has not created yet, so this
			// field holds the most recently created tab fragment, not necessarily the visible one.
			fragment = new NoticeFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			fragment.setArguments(bundle);
			return fragment;
		}

		@Override
		public int getCount() {
			// Must match the three tab headers and the three cases handled in onPageSelected.
			return pageSize;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * In the 1080 px example, one = 45 * 2 + 270 = 360, exactly one tab width, so moving from
		 * tab 0 to tab 2 slides the line from 0 to 720 px.
		 */
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int index) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {

			Animation animation = null;
			// The animation starts from the previous tab's position, so currIndex is updated only
			// after the animation is built; setFillAfter keeps the line at its new place.
			animation = new TranslateAnimation(one * currIndex, one * index, 0, 0);
			currIndex = index;
			animation.setFillAfter(true);
			animation.setDuration(300);
			mTabLineIv.startAnimation(animation);
			// Every title goes back to black before the chosen one is highlighted, so only one
			// title stays coloured.
			resetColor();
			switch (index) {
			case 0:
				tvGet.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
			case 1:
				tvSet.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
			case 2:
				tvRecycle.setTextColor(getResources().getColor(R.color.title_text_6));
				break;
			}
		}
	}

	private class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int position) {
			index = position;
		}

		@Override
		public void onClick(View v) {
			// Changing the page triggers onPageSelected, so taps and swipes share the same
			// underline and colour update.
			mPageVp.setCurrentItem(index);
		}
	}
}
