/*
 * Shows one or more profile pictures as a swipeable, zoomable pager under a fixed title. onCreate
 * reads the picture list, the starting page "sn" and "imageType" from the launching Intent, then
 * gives the list to the inner adapter. The adapter creates a PhotoView for each page and loads it
 * through the activity's shared imageLoader and options. It also reads imageType, so all three are
 * set before the adapter is attached.
 */
package com.cmcc.officeSuite.service.more.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cmcc.officeSuite.R;
import com.cmcc.officeSuite.frame.ui.BaseActivity;
import com.cmcc.officeSuite.frame.widget.photoview.HackyViewPager;
import com.cmcc.officeSuite.frame.widget.photoview.PhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class PersonerHeaderActivity extends BaseActivity {
	Activity act;
	SamplePagerAdapter adapter;
	int currPx;
	int currPostion;

	int imageType;

	/**
	 * Closes the screen only when the click comes from the top back button.
	 */
	View.OnClickListener btnlisten = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.ibtn_top_back) {
				finish();
			}
		}
	};

	private TextView tvTopTiltle;

	ImageLoader imageLoader;

	DisplayImageOptions options;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		act = this;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_view_pager);

		findViewById(R.id.ibtn_top_back).setOnClickListener(btnlisten);
		tvTopTiltle = (TextView) findViewById(R.id.tv_top_title);
		tvTopTiltle.setText("个人头像");

		imageLoader = ImageLoader.getInstance();
		// The placeholder shows while an image loads and when its URI is empty. RGB_565 stores two
		// bytes per pixel.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.night_photo_normal_icon)
				.showImageForEmptyUri(R.drawable.night_photo_normal_icon)
				.cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		Intent intent = getIntent();

		// If the extra is absent, this defaults to 0, which loads each entry as a URI.
		imageType = intent.getIntExtra("imageType", 0);

		ViewPager mViewPager = (HackyViewPager) findViewById(R.id.view_pager);
		adapter = new SamplePagerAdapter(
				intent.getStringArrayListExtra("piclist"));
		mViewPager.setAdapter(adapter);
		mViewPager.setCurrentItem(intent.getIntExtra("sn", 0));
	}

	class SamplePagerAdapter extends PagerAdapter {

		ArrayList<String> picList;

		/**
		 * Copies the list, so later changes to the caller's list do not change getCount. A missing
		 * "piclist" extra arrives as null, and addAll then throws.
		 */
		public SamplePagerAdapter(ArrayList<String> list) {
			picList = new ArrayList<String>();
			picList.addAll(list);
		}

		@Override
		public int getCount() {
			return picList.size();
		}

		@Override
		public View instantiateItem(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			photoView.setScaleType(ImageView.ScaleType.CENTER);
			// imageType 0 loads the entry as a URI, otherwise as a local file path
			if (imageType == 0) {
				imageLoader.displayImage(picList.get(position), photoView,
						options);
			} else {
				imageLoader.displayImage("file://" + picList.get(position),
						photoView, options);
			}
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself serves as the page key, so isViewFromObject compares by identity and
			// destroyItem removes the same view.
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

}
