/*
 * A self-advancing image carousel: a ViewPager of loaded images with a row of indicator dots,
 * hidden until images are supplied. setImages or setImagesUrl splits a comma-separated list and
 * builds one clickable page and one dot per entry. It then attaches the pager adapter and page
 * listener. start() schedules a background task that advances currentItem and posts to a Handler,
 * which moves the pager on the UI thread. Page changes, scheduled or swiped, update currentItem
 * and the highlighted dot. Tapping a page opens ViewPagerActivity with the full list and the
 * tapped index.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.common.Common;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ImageSwitchLinearLayout extends LinearLayout {
	private Context context;
	private ViewPager viewPager;
	// 滚动图片视图集合
	private List<LinearLayout> imageViews;
	// 图片滚动当前图片下标
	private int currentItem = 0;
	// 滚动点集合
	private List<View> dots;
	// 定时任务
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Process-wide loader instance from Universal Image Loader.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Entries with an empty URI show the default ad image. Images are cached in memory and on disk
	 * and decoded as RGB_565, which takes 2 bytes per pixel instead of 4.
	 */
	private DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ssdk_recomm_def_ad_image).cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	
	public ImageSwitchLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflates the pager and dot row into this layout; the view stays hidden until images are
		// set.
		layoutInflater.inflate(R.layout.uitl_imageswitch, this);
		setVisibility(View.GONE);
	}

	public ImageSwitchLinearLayout(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 开始轮播图切换
	 */
	public void start(int speed) {
		// Does nothing until images are set. Each call creates a new executor. The first switch
		// comes after 1 second, then one every speed seconds: speed 3 switches at 1 s, 4 s, 7 s.
		if (imageViews != null) {
			scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
			// 延迟1秒后，每speed秒切换一次图片显示
			scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, speed, TimeUnit.SECONDS);
		}

	}

	/**
	 * 停止轮播图切换
	 */
	public void stop() {
		// shutdown stops further scheduled switches; a later start() creates a fresh executor.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	public void setImages(String path) {
		// Null or empty input leaves the view hidden and unchanged. Each comma-separated entry is
		// appended to Common.SERVER_FILE_PATH, so "a.jpg,b.jpg" gives two pages, loading that
		// prefix plus "a.jpg" and plus "b.jpg".
		if (path != null && !"".equals(path)) {
			final String[] pathArray = path.split(",");
			final ArrayList<String> picList = new ArrayList<String>(); 
			imageViews = new ArrayList<LinearLayout>();
			for (int i = 0; i < pathArray.length; i++) {
				ImageView imageView = new ImageView(context);
				ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
				lp.width = ViewPager.LayoutParams.MATCH_PARENT;
				lp.height = ViewPager.LayoutParams.MATCH_PARENT;
				imageView.setLayoutParams(lp);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(Common.SERVER_FILE_PATH + pathArray[i], imageView, options);
				// The viewer list gets the same full URL that was loaded.
				picList.add(Common.SERVER_FILE_PATH + pathArray[i]);
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				layout.setGravity(Gravity.CENTER);
				layout.addView(imageView);
				// Copy of the loop index captured by the click listener, so each page opens the
				// viewer at its own position.
				final int clicki = i;
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onImageClick(clicki, picList);
					}
				});
				imageViews.add(layout);		
			}
			dots = new ArrayList<View>();
			for(int i = 0; i < pathArray.length; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(0, 6, 8, 8);
				// The dot at currentItem starts focused and the rest start normal.
				if (i == currentItem) {
					imageView.setBackgroundResource(R.drawable.dot_focused);
				} else {
					imageView.setBackgroundResource(R.drawable.dot_normal);
				}
				((LinearLayout) findViewById(R.id.dot_layout)).addView(imageView);
				dots.add(imageView);
			}
			viewPager = (ViewPager) findViewById(R.id.image_vp);
			// The adapter is attached after imageViews is filled, because getCount reads its size.
			viewPager.setAdapter(new ImageAdapter());
			viewPager.setOnPageChangeListener(new ImagePageChangeListener());
			setVisibility(View.VISIBLE);
		}
	}
	
	public void setImagesUrl(String path) {
		// Works like setImages, but each entry is used as a complete URL with no server prefix.
		if (path != null && !"".equals(path)) {
			final String[] pathArray = path.split(",");
			final ArrayList<String> picList = new ArrayList<String>(); 
			imageViews = new ArrayList<LinearLayout>();
			for (int i = 0; i < pathArray.length; i++) {
				ImageView imageView = new ImageView(context);
				ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
				lp.width = ViewPager.LayoutParams.MATCH_PARENT;
				lp.height = ViewPager.LayoutParams.MATCH_PARENT;
				imageView.setLayoutParams(lp);
				imageView.setAdjustViewBounds(true);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageLoader.displayImage(pathArray[i], imageView, options);
				// The viewer list gets the path exactly as it was loaded.
				picList.add(pathArray[i]);
				LinearLayout layout = new LinearLayout(context);
				layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				layout.setGravity(Gravity.CENTER);
				layout.addView(imageView);
				final int clicki = i;
				layout.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						onImageClick(clicki, picList);
					}
				});
				imageViews.add(layout);		
			}
			dots = new ArrayList<View>();
			for(int i = 0; i < pathArray.length; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setPadding(0, 6, 8, 8);
				if (i == currentItem) {
					imageView.setBackgroundResource(R.drawable.dot_focused);
				} else {
					imageView.setBackgroundResource(R.drawable.dot_normal);
				}
				((LinearLayout) findViewById(R.id.dot_layout)).addView(imageView);
				dots.add(imageView);
			}
			viewPager = (ViewPager) findViewById(R.id.image_vp);
			viewPager.setAdapter(new ImageAdapter());
			viewPager.setOnPageChangeListener(new ImagePageChangeListener());
			setVisibility(View.VISIBLE);
		}
	}
	
	private void onImageClick(int postion, ArrayList<String> list) {
		// The viewer receives the whole URL list under "piclist", the tapped index under "sn" and
		// imageType 0.
		Intent intent = new Intent(context, ViewPagerActivity.class);
		intent.putStringArrayListExtra("piclist", list);
		intent.putExtra("sn", postion);
		intent.putExtra("imageType", 0);
		context.startActivity(intent);
	}
	
	/**
	 * 适配器
	 */
	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// One page per comma-separated entry of the last list set.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Each page layout is its own key object, so matching is a plain identity check.
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}
	}

	/**
	 * 换页切换任务
	 */
	private class ScrollTask implements Runnable {
		public void run() {
			// Runs on the executor thread, so it only computes the next index and posts a message;
			// the handler then moves the pager on the UI thread. The modulo wraps past the last
			// page, e.g. with 3 images: 0, 1, 2, 0.
			synchronized (viewPager) {
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget();
			}
		}

	}

	private class ImagePageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0, the pager's first page, so the first selection unfocuses dot 0.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// Keeps currentItem in step with manual swipes, so the next automatic switch continues
			// from the page the user chose.
			currentItem = position;
			dots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
			dots.get(position).setBackgroundResource(R.drawable.dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * 供子线程切换handler
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};
}
