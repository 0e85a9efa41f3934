/*
 * Full-screen image browser driven by intent extras. "piclist" gives the images, "sn" the page to
 * open first, and "imageType" how each entry is passed to Universal Image Loader. The adapter
 * builds one ImageView per page and loads it with shared display options. The top back button
 * closes the activity.
 */
package com.cmcc.officeSuite.frame.widget.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.photoview.HackyViewPager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**图片浏览
 */
public class ViewPagerActivity  extends BaseActivity {
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private SamplePagerAdapter adapter ;
	private int imageType;
	private View.OnClickListener btnlisten = new View.OnClickListener() {
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.ibtn_top_back:
				finish();
				break;
			}
		};
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.photo_view_pager);
		findViewById(R.id.ibtn_top_back).setOnClickListener(btnlisten);
		
		imageLoader = ImageLoader.getInstance();
		// RGB_565 stores 2 bytes per pixel with no alpha, which halves bitmap memory compared with
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.night_photo_normal_icon) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.night_photo_normal_icon)// 设置图片Uri为空或是错误的时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		Intent intent =this.getIntent();
		// A missing "imageType" defaults to 0, which hands entries to the loader unchanged.
		imageType = intent.getIntExtra("imageType", 0);
		ViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		// The "piclist" extra must be present, because the adapter copies it with addAll.
		adapter = new SamplePagerAdapter(intent.getStringArrayListExtra("piclist"));
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(intent.getIntExtra("sn", 0));
	}

	class SamplePagerAdapter extends PagerAdapter {
	    
		/**
		 * The adapter holds its own copy of the list, so later changes to the passed list do not
		 * affect the page count.
		 */
		ArrayList<String>picList = new ArrayList<String>();

		public SamplePagerAdapter(ArrayList<String>list){
			picList.addAll(list);
		}
	    @Override
	    public int getCount() {
	        return picList.size();
	    }

	    @Override
	    public View instantiateItem(ViewGroup container, int position) {	    	
	    	// A fresh ImageView is built for each page and removed again in `destroyItem`.
	    	ImageView imageView = new ImageView(ViewPagerActivity.this);
	    	ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
	    	lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
	    	lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
	    	imageView.setLayoutParams(lp);
	    	imageView.setAdjustViewBounds(true);
	    	if(imageType == 0){
	    		imageLoader.displayImage(picList.get(position), imageView,options);
	    	}else{
	    		imageLoader.displayImage("file://" + picList.get(position), imageView,options);
	    	}
	        container.addView(imageView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
	        return imageView;
	    }

	    @Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
	        container.removeView((View) object);
	    }

	    @Override
	    public boolean isViewFromObject(View view, Object object) {
	        // The object returned by `instantiateItem` is the page view itself, so identity is the
	        // match.
	        return view == object;
	    }
	}

}
